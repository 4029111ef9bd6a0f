/*
 * Binds the eight views that AppointmentSloteActivity marks with @InjectView to its fields, and
 * clears them again. inject looks up each view by resource id in the given source and casts it to
 * the type of the field it fills. The string passed with each lookup names that field for error
 * messages. reset sets the same eight fields back to null, so the activity must not use them until
 * inject runs again.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

public class AppointmentSloteActivity$$ViewInjector<T extends com.torvoro.dnavinchandra.UserInterface.AppointmentSloteActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required: findRequiredView fails rather than returning null when the source
   * lacks the id. A layout missing one of these views stops injection at that field, and the
   * fields after it stay unset.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.imgbackArrow, "field 'imgbackArrow'");
    target.imgbackArrow = finder.castView(view, R.id.imgbackArrow, "field 'imgbackArrow'");
    view = finder.findRequiredView(source, R.id.txtDate, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.txtDate, "field 'txtDate'");
    view = finder.findRequiredView(source, R.id.imgRightArrow, "field 'imgRightArrow'");
    target.imgRightArrow = finder.castView(view, R.id.imgRightArrow, "field 'imgRightArrow'");
    view = finder.findRequiredView(source, R.id.linearHeadingLayout, "field 'linearHeadingLayout'");
    target.linearHeadingLayout = finder.castView(view, R.id.linearHeadingLayout, "field 'linearHeadingLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.txtNoResult, "field 'txtNoResult'");
    target.txtNoResult = finder.castView(view, R.id.txtNoResult, "field 'txtNoResult'");
  }

  /**
   * Nulling the fields releases this target's hold on the views, which is the reverse of inject.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.imgbackArrow = null;
    target.txtDate = null;
    target.imgRightArrow = null;
    target.linearHeadingLayout = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.txtNoResult = null;
  }
}
