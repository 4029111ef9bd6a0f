/*
 * Binds the detail screen's views for the annotation-injection library. inject looks up each
 * required view by resource id in the source, casts it to its field's type and stores it in the
 * target; reset sets the same eight fields back to null. The string passed with each lookup names
 * the field, for the library's error when a view is missing or has the wrong type.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

public class DiamondDetailActivity$$ViewInjector<T extends com.torvoro.dnavinchandra.UserInterface.DiamondDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a layout without one of these ids stops injection at that field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.backLin1, "field 'backLin1'");
    target.backLin1 = (LinearLayout) finder.castView(view, R.id.backLin1, "field 'backLin1'");
    view = (View) finder.findRequiredView(source, R.id.backLin2, "field 'backLin2'");
    target.backLin2 = (LinearLayout) finder.castView(view, R.id.backLin2, "field 'backLin2'");
    view = (View) finder.findRequiredView(source, R.id.backLin3, "field 'backLin3'");
    target.backLin3 = (LinearLayout) finder.castView(view, R.id.backLin3, "field 'backLin3'");
    view = (View) finder.findRequiredView(source, R.id.backLin5, "field 'backLin5'");
    target.backLin5 = (LinearLayout) finder.castView(view, R.id.backLin5, "field 'backLin5'");
    view = (View) finder.findRequiredView(source, R.id.backLin6, "field 'backLin6'");
    target.backLin6 = (LinearLayout) finder.castView(view, R.id.backLin6, "field 'backLin6'");
    view = (View) finder.findRequiredView(source, R.id.layoutBack, "field 'layoutBack'");
    target.layoutBack = (LinearLayout) finder.castView(view, R.id.layoutBack, "field 'layoutBack'");
    view = (View) finder.findRequiredView(source, R.id.detailBottom, "field 'detailBottom'");
    target.detailBottom = (LinearLayout) finder.castView(view, R.id.detailBottom, "field 'detailBottom'");
    view = (View) finder.findRequiredView(source, R.id.txtStoneId, "field 'txtStoneId'");
    target.txtStoneId = (TypefacedTextView) finder.castView(view, R.id.txtStoneId, "field 'txtStoneId'");
  }

  /**
   * Clears every field that inject sets, so the target holds no view references afterwards; the
   * two lists must stay in step.
   */
  @Override public void reset(T target) {
    target.backLin1 = null;
    target.backLin2 = null;
    target.backLin3 = null;
    target.backLin5 = null;
    target.backLin6 = null;
    target.layoutBack = null;
    target.detailBottom = null;
    target.txtStoneId = null;
  }
}
