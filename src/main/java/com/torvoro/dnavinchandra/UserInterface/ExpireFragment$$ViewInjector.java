/*
 * Binds the four views ExpireFragment needs from a view hierarchy into its fields, and clears them
 * again. inject looks up each id and casts it to its field's type. reset nulls the same fields.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

public class ExpireFragment$$ViewInjector<T extends ExpireFragment> implements ButterKnife.Injector<T>{
  /**
   * findRequiredView is used for every lookup, so a layout lacking any of these ids fails here
   * instead of leaving a null field. The quoted text names that field in the failure.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.txtNoResult, "field 'txtNoResult'");
    target.txtNoResult = finder.castView(view, R.id.txtNoResult, "field 'txtNoResult'");
    view = finder.findRequiredView(source, R.id.relativeMain, "field 'relativeMain'");
    target.relativeMain = finder.castView(view, R.id.relativeMain, "field 'relativeMain'");
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
    target.progressBar = null;
    target.txtNoResult = null;
    target.relativeMain = null;
  }
}
