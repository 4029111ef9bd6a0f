/*
 * Binds the fragment's view fields to the widgets of an inflated layout, and later clears them.
 * inject looks up each id in the source through the finder, casts the view to the field's type and
 * stores it on the target. reset sets the same ten fields back to null. The fragment calls these
 * through ButterKnife.inject in onCreateView and ButterKnife.reset in onDestroyView, so the fields
 * are usable only between those two calls.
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

public class MyDiamondTabFragment$$ViewInjector<T extends com.torvoro.dnavinchandra.UserInterface.MyDiamondTabFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, so a layout lacking any of
    // these ids stops binding at that field. The quoted string names the field in the error raised
    // for a missing view or a view of the wrong type.
    view = finder.findRequiredView(source, R.id.diamondRecyclerView, "field 'diamondRecyclerView'");
    target.diamondRecyclerView = finder.<RecyclerView>castView(view, R.id.diamondRecyclerView, "field 'diamondRecyclerView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.<ProgressBar>castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.txtNoResult, "field 'txtNoResult'");
    target.txtNoResult = finder.<TypefacedTextView>castView(view, R.id.txtNoResult, "field 'txtNoResult'");
    view = finder.findRequiredView(source, R.id.btnPending, "field 'btnPending'");
    target.btnPending = finder.<TypedfacedButton>castView(view, R.id.btnPending, "field 'btnPending'");
    view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm'");
    target.btnConfirm = finder.<TypedfacedButton>castView(view, R.id.btnConfirm, "field 'btnConfirm'");
    view = finder.findRequiredView(source, R.id.btnReject, "field 'btnReject'");
    target.btnReject = finder.<TypedfacedButton>castView(view, R.id.btnReject, "field 'btnReject'");
    view = finder.findRequiredView(source, R.id.layoutCategory, "field 'layoutCategory'");
    target.layoutCategory = finder.<LinearLayout>castView(view, R.id.layoutCategory, "field 'layoutCategory'");
    view = finder.findRequiredView(source, R.id.btnDiamondReject, "field 'btnDiamondReject'");
    target.btnDiamondReject = finder.<TypedfacedButton>castView(view, R.id.btnDiamondReject, "field 'btnDiamondReject'");
    view = finder.findRequiredView(source, R.id.linearButtons, "field 'linearButtons'");
    target.linearButtons = finder.<LinearLayout>castView(view, R.id.linearButtons, "field 'linearButtons'");
    view = finder.findRequiredView(source, R.id.frameBottom, "field 'frameBottom'");
    target.frameBottom = finder.<FrameLayout>castView(view, R.id.frameBottom, "field 'frameBottom'");
  }

  @Override
  public void reset(T target) {
    // Nulling every field drops the target's references to the destroyed view hierarchy. Any read
    // of these fields before the next inject sees null.
    target.diamondRecyclerView = null;
    target.progressBar = null;
    target.txtNoResult = null;
    target.btnPending = null;
    target.btnConfirm = null;
    target.btnReject = null;
    target.layoutCategory = null;
    target.btnDiamondReject = null;
    target.linearButtons = null;
    target.frameBottom = null;
  }
}
