/*
 * Binds the views of KGDealDetailActivity's layout to its package-visible fields, and clears them
 * again. inject looks up each id under source with findRequiredView, which fails with the quoted
 * field name in its message if the view is absent. castView then casts the view to the field's
 * declared type. reset sets the same eight fields back to null.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypedfacedButton;

public class KGDealDetailActivity$$ViewInjector<T extends KGDealDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required. One missing id stops injection with an error naming that field,
    // and the fields assigned before it stay set.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recDealDetailRecyclerView, "field 'recDealDetailRecyclerView'");
    target.recDealDetailRecyclerView = finder.castView(view, R.id.recDealDetailRecyclerView, "field 'recDealDetailRecyclerView'");
    view = finder.findRequiredView(source, R.id.linearButtons, "field 'linearButtons'");
    target.linearButtons = finder.castView(view, R.id.linearButtons, "field 'linearButtons'");
    view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btnConfirm, "field 'btnConfirm'");
    view = finder.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate'");
    target.btnUpdate = finder.castView(view, R.id.btnUpdate, "field 'btnUpdate'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.txtNoResult, "field 'txtNoResult'");
    target.txtNoResult = finder.castView(view, R.id.txtNoResult, "field 'txtNoResult'");
    view = finder.findRequiredView(source, R.id.btnReject, "field 'btnReject'");
    target.btnReject = finder.castView(view, R.id.btnReject, "field 'btnReject'");
  }

  /**
   * Clears exactly the fields inject assigns, so the target no longer holds the views. It uses no
   * finder and works whether or not inject ran first.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.recDealDetailRecyclerView = null;
    target.linearButtons = null;
    target.btnConfirm = null;
    target.btnUpdate = null;
    target.progressBar = null;
    target.txtNoResult = null;
    target.btnReject = null;
  }
}
