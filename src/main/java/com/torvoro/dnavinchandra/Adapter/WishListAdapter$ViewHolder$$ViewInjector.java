/*
 * Binds the ten view fields of a WishListAdapter.ViewHolder to the views in its row by resource
 * id, and clears them again. inject finds each id in the source with findRequiredView, then casts
 * it to the field's declared type with castView. A row layout that lacks one of these ids
 * therefore fails during binding instead of leaving a null field. reset sets the same ten fields
 * back to null.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

public class WishListAdapter$ViewHolder$$ViewInjector<T extends WishListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each find and cast pair repeats the same id and description string, and the string names the
   * field in the failure message. For example, 'field txtName' is reported when R.id.txtName is
   * missing or has the wrong view type. A new injected field needs its own pair here and a
   * matching line in reset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtDeleteFromWishList, "field 'txtDeleteFromWishList'");
    target.txtDeleteFromWishList = finder.castView(view, R.id.txtDeleteFromWishList, "field 'txtDeleteFromWishList'");
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txtShapeValue, "field 'txtShapeValue'");
    target.txtShapeValue = finder.castView(view, R.id.txtShapeValue, "field 'txtShapeValue'");
    view = finder.findRequiredView(source, R.id.txtSizeValue, "field 'txtSizeValue'");
    target.txtSizeValue = finder.castView(view, R.id.txtSizeValue, "field 'txtSizeValue'");
    view = finder.findRequiredView(source, R.id.txtColorValue, "field 'txtColorValue'");
    target.txtColorValue = finder.castView(view, R.id.txtColorValue, "field 'txtColorValue'");
    view = finder.findRequiredView(source, R.id.txtClarityValue, "field 'txtClarityValue'");
    target.txtClarityValue = finder.castView(view, R.id.txtClarityValue, "field 'txtClarityValue'");
    view = finder.findRequiredView(source, R.id.txtLab, "field 'txtLab'");
    target.txtLab = finder.castView(view, R.id.txtLab, "field 'txtLab'");
    view = finder.findRequiredView(source, R.id.txtExpiryDate, "field 'txtExpiryDate'");
    target.txtExpiryDate = finder.castView(view, R.id.txtExpiryDate, "field 'txtExpiryDate'");
    view = finder.findRequiredView(source, R.id.linWishListMain, "field 'linWishListMain'");
    target.linWishListMain = finder.castView(view, R.id.linWishListMain, "field 'linWishListMain'");
    view = finder.findRequiredView(source, R.id.txtColorText, "field 'txtColorText'");
    target.txtColorText = finder.castView(view, R.id.txtColorText, "field 'txtColorText'");
  }

  /**
   * Drops every view reference that inject set, so the holder keeps no views after reset. Keep
   * this list in step with the fields bound in inject.
   */
  @Override public void reset(T target) {
    target.txtDeleteFromWishList = null;
    target.txtName = null;
    target.txtShapeValue = null;
    target.txtSizeValue = null;
    target.txtColorValue = null;
    target.txtClarityValue = null;
    target.txtLab = null;
    target.txtExpiryDate = null;
    target.linWishListMain = null;
    target.txtColorText = null;
  }
}
