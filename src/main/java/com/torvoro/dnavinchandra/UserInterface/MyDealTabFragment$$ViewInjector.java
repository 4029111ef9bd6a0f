/*
 * Binds the three views that MyDealTabFragment uses to its fields, and clears them again. inject
 * finds each view by id with findRequiredView, which reports a missing view using the quoted field
 * description. It then casts the view to the field's declared type.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

public class MyDealTabFragment$$ViewInjector<T extends MyDealTabFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks up the view by id and then casts it. So the layout must contain every id,
    // with a view type that matches its field.
    view = finder.findRequiredView(source, R.id.diamondDealRecyclerView, "field 'diamondDealRecyclerView'");
    target.diamondDealRecyclerView = finder.castView(view, R.id.diamondDealRecyclerView, "field 'diamondDealRecyclerView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.txtNoResult, "field 'txtNoResult'");
    target.txtNoResult = finder.castView(view, R.id.txtNoResult, "field 'txtNoResult'");
  }

  /**
   * Nulls the same three fields that inject sets, so the fragment no longer holds references to
   * these views.
   */
  @Override public void reset(T target) {
    target.diamondDealRecyclerView = null;
    target.progressBar = null;
    target.txtNoResult = null;
  }
}
