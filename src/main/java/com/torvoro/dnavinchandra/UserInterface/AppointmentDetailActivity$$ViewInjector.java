/*
 * Binds the views of AppointmentDetailActivity's layout to its fields, and clears them again.
 * inject looks up each id in the source through the ButterKnife finder, casts the view to the
 * field's type and assigns it. reset sets all nine fields back to null. The activity reads these
 * fields only after calling ButterKnife.inject, so they hold views between that call and reset.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

public class AppointmentDetailActivity$$ViewInjector<T extends com.torvoro.dnavinchandra.UserInterface.AppointmentDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when an id is absent from the
   * layout, so a layout that drops any of these nine ids breaks binding for the whole screen.
   * castView then converts the view to the field's declared type, for example TypefacedTextView
   * for txtdate.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtdate, "field 'txtdate'");
    target.txtdate = finder.castView(view, R.id.txtdate, "field 'txtdate'");
    view = finder.findRequiredView(source, R.id.txtTime, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.txtTime, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.txtStatus, "field 'txtStatus'");
    target.txtStatus = finder.castView(view, R.id.txtStatus, "field 'txtStatus'");
    view = finder.findRequiredView(source, R.id.main_background_view, "field 'mainBackgroundView'");
    target.mainBackgroundView = finder.castView(view, R.id.main_background_view, "field 'mainBackgroundView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.txtNoResult, "field 'txtNoResult'");
    target.txtNoResult = finder.castView(view, R.id.txtNoResult, "field 'txtNoResult'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.txtUpdateAppointment, "field 'txtUpdateAppointment'");
    target.txtUpdateAppointment = finder.castView(view, R.id.txtUpdateAppointment, "field 'txtUpdateAppointment'");
  }

  /**
   * Drops every view reference set by inject and leaves the target fields null, so code that
   * touches them afterwards must expect null.
   */
  @Override public void reset(T target) {
    target.txtdate = null;
    target.txtTime = null;
    target.txtStatus = null;
    target.mainBackgroundView = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.txtNoResult = null;
    target.toolbar = null;
    target.txtUpdateAppointment = null;
  }
}
