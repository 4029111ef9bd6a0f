/*
 * Binds each view of an offer row to the matching field of a KGOfferAdapter.RecyclerViewHolder,
 * and clears those fields again. ButterKnife calls inject with a finder over the row's root view.
 * Each of the seventeen fields is looked up by its resource id and cast to that field's declared
 * type. reset sets the same seventeen fields back to null.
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

public class KGOfferAdapter$RecyclerViewHolder$$ViewInjector<T extends KGOfferAdapter.RecyclerViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each field takes two steps. findRequiredView looks the id up under source and fails with the
     * quoted field name if the layout lacks it. castView then casts the view to the field's type,
     * so a layout whose view type doesn't match also fails here rather than later in the adapter.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The one local view is reused for every lookup; it only carries the result from
        // findRequiredView to castView.
        view = finder.findRequiredView(source, R.id.checkboxStoneID, "field 'checkboxStoneID'");
        target.checkboxStoneID = finder.castView(view, R.id.checkboxStoneID, "field 'checkboxStoneID'");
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
        // These three fields are FloatLabel, not text views; the adapter reaches the editable text
        // inside them through getEditText.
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
        // offerRow and cardSaveOffer are the containers the adapter tags with the row's JSON
        // object; offerRow also takes the row click and the selection colour.
        view = finder.findRequiredView(source, R.id.offerRow, "field 'offerRow'");
        target.offerRow = finder.castView(view, R.id.offerRow, "field 'offerRow'");
        view = finder.findRequiredView(source, R.id.cardSaveOffer, "field 'cardSaveOffer'");
        target.cardSaveOffer = finder.castView(view, R.id.cardSaveOffer, "field 'cardSaveOffer'");
    }

    /**
     * Nulls every field inject set, so the holder no longer refers to the row's views. No field
     * depends on another, so the order of the assignments doesn't matter.
     */
    @Override public void reset(T target) {
        target.checkboxStoneID = null;
        target.txtStoneId = null;
        target.txtShape = null;
        target.txtSize = null;
        target.txtLab = null;
        target.txtSiCoSy = null;
        target.txtDiscount = null;
        target.txtPrice = null;
        target.txtAmount = null;
        target.etDiscount = null;
        target.etPrice = null;
        target.etAmount = null;
        target.txtKgDiscount = null;
        target.txtKgPrice = null;
        target.txtKgAmount = null;
        target.offerRow = null;
        target.cardSaveOffer = null;
    }
}
