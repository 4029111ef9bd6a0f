/*
 * Binds a DealDetailAdapter row holder to its views and later clears it again. inject looks up
 * each id in source through the finder, casts the view and stores it on the target holder. reset
 * sets the same fields back to null so the holder no longer refers to those views. The fourteen
 * fields here are all it covers: the holder fetches its check box, client-offer views and three
 * FloatLabel inputs itself with findViewById.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class DealDetailAdapter$RecyclerViewHolder$$ViewInjector<T extends com.torvoro.dnavinchandra.Adapter.DealDetailAdapter.RecyclerViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each pair first finds a required view and then casts it to the field's declared type. The
     * quoted text names the field in the error ButterKnife raises when the id is absent from the
     * layout or the view is of another type, so every id listed must exist in the inflated row.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txtStoneId, "field 'txtStoneId'");
        target.txtStoneId = finder.castView(view, R.id.txtStoneId, "field 'txtStoneId'");
        view = finder.findRequiredView(source, R.id.txtShape, "field 'txtShape'");
        target.txtShape = finder.castView(view, R.id.txtShape, "field 'txtShape'");
        view = finder.findRequiredView(source, R.id.txtSize, "field 'txtSize'");
        target.txtSize = finder.castView(view, R.id.txtSize, "field 'txtSize'");
        view = finder.findRequiredView(source, R.id.txtLab, "field 'txtLab'");
        target.txtLab = finder.castView(view, R.id.txtLab, "field 'txtLab'");
        view = finder.findRequiredView(source, R.id.txtSiCoSy, "field 'txtSiCoSy'");
        target.txtSiCoSy = finder.castView(view, R.id.txtSiCoSy, "field 'txtSiCoSy'");
        view = finder.findRequiredView(source, R.id.txtDiscount, "field 'txtDiscount'");
        target.txtDiscount = finder.castView(view, R.id.txtDiscount, "field 'txtDiscount'");
        view = finder.findRequiredView(source, R.id.txtPrice, "field 'txtPrice'");
        target.txtPrice = finder.castView(view, R.id.txtPrice, "field 'txtPrice'");
        view = finder.findRequiredView(source, R.id.txtAmount, "field 'txtAmount'");
        target.txtAmount = finder.castView(view, R.id.txtAmount, "field 'txtAmount'");
        view = finder.findRequiredView(source, R.id.txtKgDiscount, "field 'txtKgDiscount'");
        target.txtKgDiscount = finder.castView(view, R.id.txtKgDiscount, "field 'txtKgDiscount'");
        view = finder.findRequiredView(source, R.id.txtKgPrice, "field 'txtKgPrice'");
        target.txtKgPrice = finder.castView(view, R.id.txtKgPrice, "field 'txtKgPrice'");
        view = finder.findRequiredView(source, R.id.txtKgAmount, "field 'txtKgAmount'");
        target.txtKgAmount = finder.castView(view, R.id.txtKgAmount, "field 'txtKgAmount'");
        // The last three fields are a LinearLayout, a LinearLayout and a CardView, so castView,
        // typed by the field it is assigned to, returns layout types here rather than text views.
        view = finder.findRequiredView(source, R.id.adminLayout, "field 'adminLayout'");
        target.adminLayout = finder.castView(view, R.id.adminLayout, "field 'adminLayout'");
        view = finder.findRequiredView(source, R.id.offerRow, "field 'offerRow'");
        target.offerRow = finder.castView(view, R.id.offerRow, "field 'offerRow'");
        view = finder.findRequiredView(source, R.id.cardSaveOffer, "field 'cardSaveOffer'");
        target.cardSaveOffer = finder.castView(view, R.id.cardSaveOffer, "field 'cardSaveOffer'");
    }

    /**
     * Nulls exactly the fields inject filled and leaves the holder's self-looked-up views in
     * place.
     */
    @Override public void reset(T target) {
        target.txtStoneId = null;
        target.txtShape = null;
        target.txtSize = null;
        target.txtLab = null;
        target.txtSiCoSy = null;
        target.txtDiscount = null;
        target.txtPrice = null;
        target.txtAmount = null;
        target.txtKgDiscount = null;
        target.txtKgPrice = null;
        target.txtKgAmount = null;
        target.adminLayout = null;
        target.offerRow = null;
        target.cardSaveOffer = null;
    }
}
