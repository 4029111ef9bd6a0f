/*
 * Binds the twelve view fields of a DiamondFilterFragment to views found by id in a source object,
 * and clears them again later. inject resolves each id through the Finder and casts the result to
 * the field's declared type. reset sets every one of those same fields back to null, so the
 * fragment keeps no view references once its view is gone.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

public class DiamondFilterFragment$$ViewInjector<T extends DiamondFilterFragment> implements ButterKnife.Injector<T> {
  /**
   * Each id goes through findRequiredView, so a layout lacking any of these ids fails here instead
   * of leaving a null field. The quoted description names the field in that failure and in a
   * failed cast. castView takes its target type from the field being assigned, either
   * TypefacedTextView or LinearLayout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt1, "field 'txt1'");
    target.txt1 = finder.castView(view, R.id.txt1, "field 'txt1'");
    view = finder.findRequiredView(source, R.id.txt2, "field 'txt2'");
    target.txt2 = finder.castView(view, R.id.txt2, "field 'txt2'");
    view = finder.findRequiredView(source, R.id.txtAll, "field 'txtAll'");
    target.txtAll = finder.castView(view, R.id.txtAll, "field 'txtAll'");
    view = finder.findRequiredView(source, R.id.txt3, "field 'txt3'");
    target.txt3 = finder.castView(view, R.id.txt3, "field 'txt3'");
    view = finder.findRequiredView(source, R.id.txt4, "field 'txt4'");
    target.txt4 = finder.castView(view, R.id.txt4, "field 'txt4'");
    view = finder.findRequiredView(source, R.id.txtSignUpLogin, "field 'txtSignUpLogin'");
    target.txtSignUpLogin = finder.castView(view, R.id.txtSignUpLogin, "field 'txtSignUpLogin'");
    view = finder.findRequiredView(source, R.id.linGuest, "field 'linGuest'");
    target.linGuest = finder.castView(view, R.id.linGuest, "field 'linGuest'");
    view = finder.findRequiredView(source, R.id.lin1, "field 'lin1'");
    target.lin1 = finder.castView(view, R.id.lin1, "field 'lin1'");
    view = finder.findRequiredView(source, R.id.lin2, "field 'lin2'");
    target.lin2 = finder.castView(view, R.id.lin2, "field 'lin2'");
    view = finder.findRequiredView(source, R.id.lin3, "field 'lin3'");
    target.lin3 = finder.castView(view, R.id.lin3, "field 'lin3'");
    view = finder.findRequiredView(source, R.id.lin4, "field 'lin4'");
    target.lin4 = finder.castView(view, R.id.lin4, "field 'lin4'");
    view = finder.findRequiredView(source, R.id.lin5, "field 'lin5'");
    target.lin5 = finder.castView(view, R.id.lin5, "field 'lin5'");
  }

  /**
   * Reached from ButterKnife.reset in the fragment's onDestroyView, and nulls exactly the fields
   * that inject filled.
   */
  @Override public void reset(T target) {
    target.txt1 = null;
    target.txt2 = null;
    target.txtAll = null;
    target.txt3 = null;
    target.txt4 = null;
    target.txtSignUpLogin = null;
    target.linGuest = null;
    target.lin1 = null;
    target.lin2 = null;
    target.lin3 = null;
    target.lin4 = null;
    target.lin5 = null;
  }
}
