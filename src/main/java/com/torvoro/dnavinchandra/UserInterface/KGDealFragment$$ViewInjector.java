/*
 * Binds each of the twelve views that KGDealFragment marks with @InjectView, which
 * ButterKnife.inject triggers from the fragment's onCreateView. inject looks up every view by
 * resource id in the given source and casts it to the field's declared type. reset nulls the same
 * twelve fields and is reached through ButterKnife.reset in onDestroyView.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypedfacedButton;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

public class KGDealFragment$$ViewInjector<T extends KGDealFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of these ids makes injection
   * fail instead of leaving a field null. The quoted field description is the text ButterKnife
   * puts into that error.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnAll, "field 'btnAll'");
    // castView converts the found View to the field's type, such as TypedfacedButton or
    // RecyclerView. If the layout declares a different widget class for that id, it fails and
    // names the field.
    target.btnAll = finder.castView(view, R.id.btnAll, "field 'btnAll'");
    view = finder.findRequiredView(source, R.id.btnUnderOffer, "field 'btnUnderOffer'");
    target.btnUnderOffer = finder.castView(view, R.id.btnUnderOffer, "field 'btnUnderOffer'");
    view = finder.findRequiredView(source, R.id.btnClose, "field 'btnClose'");
    target.btnClose = finder.castView(view, R.id.btnClose, "field 'btnClose'");
    view = finder.findRequiredView(source, R.id.layoutCategory, "field 'layoutCategory'");
    target.layoutCategory = finder.castView(view, R.id.layoutCategory, "field 'layoutCategory'");
    view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btnConfirm, "field 'btnConfirm'");
    view = finder.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate'");
    target.btnUpdate = finder.castView(view, R.id.btnUpdate, "field 'btnUpdate'");
    view = finder.findRequiredView(source, R.id.btnReject, "field 'btnReject'");
    target.btnReject = finder.castView(view, R.id.btnReject, "field 'btnReject'");
    view = finder.findRequiredView(source, R.id.linearButtons, "field 'linearButtons'");
    target.linearButtons = finder.castView(view, R.id.linearButtons, "field 'linearButtons'");
    view = finder.findRequiredView(source, R.id.frameBottom, "field 'frameBottom'");
    target.frameBottom = finder.castView(view, R.id.frameBottom, "field 'frameBottom'");
    view = finder.findRequiredView(source, R.id.recDealRecyclerView, "field 'recDealRecyclerView'");
    target.recDealRecyclerView = finder.castView(view, R.id.recDealRecyclerView, "field 'recDealRecyclerView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.txtNoResult, "field 'txtNoResult'");
    target.txtNoResult = finder.castView(view, R.id.txtNoResult, "field 'txtNoResult'");
  }

  /**
   * Clearing every bound field lets the fragment drop its references to the destroyed view
   * hierarchy while the fragment object itself lives on.
   */
  @Override public void reset(T target) {
    target.btnAll = null;
    target.btnUnderOffer = null;
    target.btnClose = null;
    target.layoutCategory = null;
    target.btnConfirm = null;
    target.btnUpdate = null;
    target.btnReject = null;
    target.linearButtons = null;
    target.frameBottom = null;
    target.recDealRecyclerView = null;
    target.progressBar = null;
    target.txtNoResult = null;
  }
}
