/*
 * Binds the ten row views of an appointment list item to the matching fields of its view holder,
 * and clears them again. inject finds each view in the source by resource id and casts it to the
 * field's type. The quoted field name passed with each lookup goes into the exception raised when
 * the view is absent or of the wrong class. So a row layout lacking one of these ids fails as soon
 * as the holder is built. reset nulls the same fields so the holder drops its view references.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedCheckedTextView;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

public class AppointmentAdapter$RecyclerViewHolder$$ViewInjector<T extends AppointmentAdapter.RecyclerViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Lookups run in the order the holder declares its fields. The first failed lookup or cast
   * throws and stops injection, so every field after it stays unset.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iconShape, "field 'iconShape'");
    target.iconShape = (ImageView) finder.castView(view, R.id.iconShape, "field 'iconShape'");
    view = (View) finder.findRequiredView(source, R.id.txtParam, "field 'txtParam'");
    target.txtParam = (TypefacedTextView) finder.castView(view, R.id.txtParam, "field 'txtParam'");
    view = (View) finder.findRequiredView(source, R.id.txtCut, "field 'txtCut'");
    target.txtCut = (TypefacedTextView) finder.castView(view, R.id.txtCut, "field 'txtCut'");
    view = (View) finder.findRequiredView(source, R.id.txtCarat, "field 'txtCarat'");
    target.txtCarat = (TypefacedTextView) finder.castView(view, R.id.txtCarat, "field 'txtCarat'");
    view = (View) finder.findRequiredView(source, R.id.iconLab, "field 'iconLab'");
    target.iconLab = (ImageView) finder.castView(view, R.id.iconLab, "field 'iconLab'");
    view = (View) finder.findRequiredView(source, R.id.txtDiscount, "field 'txtDiscount'");
    target.txtDiscount = (TypefacedCheckedTextView) finder.castView(view, R.id.txtDiscount, "field 'txtDiscount'");
    view = (View) finder.findRequiredView(source, R.id.txtStoneId, "field 'txtStoneId'");
    target.txtStoneId = (TypefacedTextView) finder.castView(view, R.id.txtStoneId, "field 'txtStoneId'");
    view = (View) finder.findRequiredView(source, R.id.txtFlorescence, "field 'txtFlorescence'");
    target.txtFlorescence = (TypefacedTextView) finder.castView(view, R.id.txtFlorescence, "field 'txtFlorescence'");
    view = (View) finder.findRequiredView(source, R.id.txtPrice, "field 'txtPrice'");
    target.txtPrice = (TypefacedTextView) finder.castView(view, R.id.txtPrice, "field 'txtPrice'");
    view = (View) finder.findRequiredView(source, R.id.layoutRow, "field 'layoutRow'");
    target.layoutRow = (LinearLayout) finder.castView(view, R.id.layoutRow, "field 'layoutRow'");
  }

  /**
   * Must be kept in step with inject, so that any field added there is also cleared here.
   */
  @Override public void reset(T target) {
    target.iconShape = null;
    target.txtParam = null;
    target.txtCut = null;
    target.txtCarat = null;
    target.iconLab = null;
    target.txtDiscount = null;
    target.txtStoneId = null;
    target.txtFlorescence = null;
    target.txtPrice = null;
    target.layoutRow = null;
  }
}
