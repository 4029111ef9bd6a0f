/*
 * Binds SearchActivity's toolbar, text box and search button by view id when inject runs, and
 * clears those fields again on reset.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypedfacedButton;
import com.torvoro.dnavinchandra.customcontroll.TypefacedEditText;

public class SearchActivity$$ViewInjector<T extends SearchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent; the quoted field name is what its failure
    // message reports.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    view = finder.findRequiredView(source, R.id.btnSearch, "field 'btnSearch'");
    target.btnSearch = finder.castView(view, R.id.btnSearch, "field 'btnSearch'");
  }

  /**
   * Drops the view references so the activity no longer holds them after unbinding.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.editText = null;
    target.btnSearch = null;
  }
}
