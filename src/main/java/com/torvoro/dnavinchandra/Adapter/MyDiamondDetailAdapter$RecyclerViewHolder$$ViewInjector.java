/*
 * Binds the fourteen views of a diamond row holder: inject looks up each one by resource ID in the
 * given source, casts it to the field's declared type and stores it on the holder, and reset nulls
 * the same fields again. The holder's constructor calls ButterKnife.inject, which runs inject, so
 * every field is set before the holder is first bound.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedCheckedTextView;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

public class MyDiamondDetailAdapter$RecyclerViewHolder$$ViewInjector<T extends MyDiamondDetailAdapter.RecyclerViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required. If an ID is absent from source, findRequiredView throws, and the
   * quoted text names the field in the message. castView also fails when the view's class doesn't
   * match the field type, for example a plain view found where an ImageView is declared.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused as scratch for every lookup; only the cast result is kept on the target.
    View view;
    view = finder.findRequiredView(source, R.id.iconShape, "field 'iconShape'");
    target.iconShape = finder.castView(view, R.id.iconShape, "field 'iconShape'");
    view = finder.findRequiredView(source, R.id.txtParam, "field 'txtParam'");
    target.txtParam = finder.castView(view, R.id.txtParam, "field 'txtParam'");
    view = finder.findRequiredView(source, R.id.txtCut, "field 'txtCut'");
    target.txtCut = finder.castView(view, R.id.txtCut, "field 'txtCut'");
    view = finder.findRequiredView(source, R.id.txtCarat, "field 'txtCarat'");
    target.txtCarat = finder.castView(view, R.id.txtCarat, "field 'txtCarat'");
    view = finder.findRequiredView(source, R.id.iconLab, "field 'iconLab'");
    target.iconLab = finder.castView(view, R.id.iconLab, "field 'iconLab'");
    view = finder.findRequiredView(source, R.id.txtDiscount, "field 'txtDiscount'");
    target.txtDiscount = finder.castView(view, R.id.txtDiscount, "field 'txtDiscount'");
    view = finder.findRequiredView(source, R.id.txtFlorescence, "field 'txtFlorescence'");
    target.txtFlorescence = finder.castView(view, R.id.txtFlorescence, "field 'txtFlorescence'");
    view = finder.findRequiredView(source, R.id.txtPrice, "field 'txtPrice'");
    target.txtPrice = finder.castView(view, R.id.txtPrice, "field 'txtPrice'");
    view = finder.findRequiredView(source, R.id.layoutRow, "field 'layoutRow'");
    target.layoutRow = finder.castView(view, R.id.layoutRow, "field 'layoutRow'");
    view = finder.findRequiredView(source, R.id.txtStoneId, "field 'txtStoneId'");
    target.txtStoneId = finder.castView(view, R.id.txtStoneId, "field 'txtStoneId'");
    view = finder.findRequiredView(source, R.id.txtcart, "field 'txtcart'");
    target.txtcart = finder.castView(view, R.id.txtcart, "field 'txtcart'");
    view = finder.findRequiredView(source, R.id.txtTrack, "field 'txtTrack'");
    target.txtTrack = finder.castView(view, R.id.txtTrack, "field 'txtTrack'");
    view = finder.findRequiredView(source, R.id.txtAppointment, "field 'txtAppointment'");
    target.txtAppointment = finder.castView(view, R.id.txtAppointment, "field 'txtAppointment'");
    // The ID uses underscores while the field is camel case, so the description carries the field
    // name, mainBackgroundView, not the ID name.
    view = finder.findRequiredView(source, R.id.main_background_view, "field 'mainBackgroundView'");
    target.mainBackgroundView = finder.castView(view, R.id.main_background_view, "field 'mainBackgroundView'");
  }

  /**
   * Drops every view reference set by inject, so the holder no longer keeps the row's views; any
   * access to these fields after this throws NullPointerException until inject runs again.
   */
  @Override public void reset(T target) {
    target.iconShape = null;
    target.txtParam = null;
    target.txtCut = null;
    target.txtCarat = null;
    target.iconLab = null;
    target.txtDiscount = null;
    target.txtFlorescence = null;
    target.txtPrice = null;
    target.layoutRow = null;
    target.txtStoneId = null;
    target.txtcart = null;
    target.txtTrack = null;
    target.txtAppointment = null;
    target.mainBackgroundView = null;
  }
}
