/*
 * Binds the views of one deal list row to the matching fields of a DealAdapter.RecyclerViewHolder,
 * and clears those fields again. The inject method looks up each view by its resource id under the
 * given source and stores it in the holder field of the same name. The reset method sets every
 * field that inject fills back to null, so the holder stops referencing the row's views.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.FloatLabel;
import com.torvoro.dnavinchandra.customcontroll.TypefacedCheckBox;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

/**
 * The type bound ties this injector to DealAdapter.RecyclerViewHolder, whose package-visible
 * fields it assigns directly.
 */
public class DealAdapter$RecyclerViewHolder$$ViewInjector<T extends DealAdapter.RecyclerViewHolder>
        implements ButterKnife.Injector<T> {
    /**
     * Runs when the holder calls ButterKnife.inject(this, itemView), before the holder's
     * constructor touches any of these fields.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every lookup, since each view is only needed long enough to be
        // cast and stored.
        View view;
        // findRequiredView fails with an error when the id is absent from the row layout, and the
        // quoted field description goes into that error's message.
        view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
        // castView converts the found View to the declared field type, which is TypefacedCheckBox
        // here; a view of another type makes the cast fail with the same field description.
        target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
        view = finder.findRequiredView(source, R.id.txtDealName, "field 'txtDealName'");
        target.txtDealName = finder.castView(view, R.id.txtDealName, "field 'txtDealName'");
        view = finder.findRequiredView(source, R.id.txtRapPrice, "field 'txtRapPrice'");
        target.txtRapPrice = finder.castView(view, R.id.txtRapPrice, "field 'txtRapPrice'");
        view = finder.findRequiredView(source, R.id.txtTotalCts, "field 'txtTotalCts'");
        target.txtTotalCts = finder.castView(view, R.id.txtTotalCts, "field 'txtTotalCts'");
        view = finder.findRequiredView(source, R.id.txtTotalPcs, "field 'txtTotalPcs'");
        target.txtTotalPcs = finder.castView(view, R.id.txtTotalPcs, "field 'txtTotalPcs'");
        view = finder.findRequiredView(source, R.id.txtDiscount, "field 'txtDiscount'");
        target.txtDiscount = finder.castView(view, R.id.txtDiscount, "field 'txtDiscount'");
        view = finder.findRequiredView(source, R.id.txtPrice, "field 'txtPrice'");
        target.txtPrice = finder.castView(view, R.id.txtPrice, "field 'txtPrice'");
        view = finder.findRequiredView(source, R.id.txtAmount, "field 'txtAmount'");
        target.txtAmount = finder.castView(view, R.id.txtAmount, "field 'txtAmount'");
        // The three fields starting here are FloatLabel wrappers, and the adapter reaches their
        // input fields through getEditText().
        view = finder.findRequiredView(source, R.id.etDiscount, "field 'etDiscount'");
        target.etDiscount = finder.castView(view, R.id.etDiscount, "field 'etDiscount'");
        view = finder.findRequiredView(source, R.id.etPrice, "field 'etPrice'");
        target.etPrice = finder.castView(view, R.id.etPrice, "field 'etPrice'");
        view = finder.findRequiredView(source, R.id.etAmount, "field 'etAmount'");
        target.etAmount = finder.castView(view, R.id.etAmount, "field 'etAmount'");
        view = finder.findRequiredView(source, R.id.txtKgDiscount, "field 'txtKgDiscount'");
        target.txtKgDiscount = finder.castView(view, R.id.txtKgDiscount, "field 'txtKgDiscount'");
        view = finder.findRequiredView(source, R.id.txtKgPrice, "field 'txtKgPrice'");
        target.txtKgPrice = finder.castView(view, R.id.txtKgPrice, "field 'txtKgPrice'");
        view = finder.findRequiredView(source, R.id.txtKgAmount, "field 'txtKgAmount'");
        target.txtKgAmount = finder.castView(view, R.id.txtKgAmount, "field 'txtKgAmount'");
        view = finder.findRequiredView(source, R.id.adminLayout, "field 'adminLayout'");
        target.adminLayout = finder.castView(view, R.id.adminLayout, "field 'adminLayout'");
        view = finder.findRequiredView(source, R.id.offerRow, "field 'offerRow'");
        target.offerRow = finder.castView(view, R.id.offerRow, "field 'offerRow'");
        // This is the last of the 17 bindings; each view field that reset clears is assigned in
        // this method.
        view = finder.findRequiredView(source, R.id.cardSaveOffer, "field 'cardSaveOffer'");
        target.cardSaveOffer = finder.castView(view, R.id.cardSaveOffer, "field 'cardSaveOffer'");
    }

    /**
     * Sets each of the 17 fields that inject assigns back to null, so the holder no longer points
     * at the row's views after unbinding.
     */
    @Override
    public void reset(T target) {
        target.checkbox = null;
        target.txtDealName = null;
        target.txtRapPrice = null;
        target.txtTotalCts = null;
        target.txtTotalPcs = null;
        target.txtDiscount = null;
        target.txtPrice = null;
        target.txtAmount = null;
        target.etDiscount = null;
        target.etPrice = null;
        target.etAmount = null;
        target.txtKgDiscount = null;
        target.txtKgPrice = null;
        target.txtKgAmount = null;
        target.adminLayout = null;
        target.offerRow = null;
        target.cardSaveOffer = null;
    }
}
