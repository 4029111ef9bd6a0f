/*
 * Binds the twelve views of one offer row to the matching fields of an
 * OfferAdapter.RecyclerViewHolder, and clears those fields again. inject finds each id under
 * source through the finder, then casts the view to the field's declared type and assigns it.
 * reset nulls the same twelve fields. The holder's constructor calls ButterKnife.inject, so every
 * field is filled before the constructor sets the click listener on offerRow.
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
 * T is bounded by the holder type so that inject and reset can write its package-visible fields
 * directly.
 */
public class OfferAdapter$RecyclerViewHolder$$ViewInjector<T extends com.torvoro.dnavinchandra.Adapter.OfferAdapter.RecyclerViewHolder> implements ButterKnife.Injector<T> {

    /**
     * Each lookup is required, so a layout that lacks one of these ids ends the whole bind instead
     * of leaving a field null. The quoted field name is the text used in the resulting error, and
     * castView fails in the same way when the view's class does not match the field.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // id.checkboxOfferItem
        view = finder.findRequiredView(source, R.id.checkboxOfferItem, "field 'checkboxOfferItem'");
        target.checkboxOfferItem = (TypefacedCheckBox) finder.castView(view, R.id.checkboxOfferItem, "field 'checkboxOfferItem'");
        // id.txtStoneId
        view = finder.findRequiredView(source, R.id.txtStoneId, "field 'txtStoneId'");
        target.txtStoneId = (TypefacedTextView) finder.castView(view, R.id.txtStoneId, "field 'txtStoneId'");
        // id.txtOfferCarat
        view = finder.findRequiredView(source, R.id.txtOfferCarat, "field 'txtOfferCarat'");
        target.txtOfferCarat = (TypefacedTextView) finder.castView(view, R.id.txtOfferCarat, "field 'txtOfferCarat'");
        // id.txtRapPrice
        view = finder.findRequiredView(source, R.id.txtRapPrice, "field 'txtRapPrice'");
        target.txtRapPrice = (TypefacedTextView) finder.castView(view, R.id.txtRapPrice, "field 'txtRapPrice'");
        // id.txtDiscPer
        view = finder.findRequiredView(source, R.id.txtDiscPer, "field 'txtDiscPer'");
        target.txtDiscPer = (TypefacedTextView) finder.castView(view, R.id.txtDiscPer, "field 'txtDiscPer'");
        // id.txtPrice
        view = finder.findRequiredView(source, R.id.txtPrice, "field 'txtPrice'");
        target.txtPrice = (TypefacedTextView) finder.castView(view, R.id.txtPrice, "field 'txtPrice'");
        // id.txtAmount
        view = finder.findRequiredView(source, R.id.txtAmount, "field 'txtAmount'");
        target.txtAmount = (TypefacedTextView) finder.castView(view, R.id.txtAmount, "field 'txtAmount'");
        // id.etOfferDiscount
        view = finder.findRequiredView(source, R.id.etOfferDiscount, "field 'etOfferDiscount'");
        target.etOfferDiscount = (FloatLabel) finder.castView(view, R.id.etOfferDiscount, "field 'etOfferDiscount'");
        // id.etOfferPrice
        view = finder.findRequiredView(source, R.id.etOfferPrice, "field 'etOfferPrice'");
        target.etOfferPrice = (FloatLabel) finder.castView(view, R.id.etOfferPrice, "field 'etOfferPrice'");
        // id.etOfferAmount
        view = finder.findRequiredView(source, R.id.etOfferAmount, "field 'etOfferAmount'");
        target.etOfferAmount = (FloatLabel) finder.castView(view, R.id.etOfferAmount, "field 'etOfferAmount'");
        // id.offerRow
        view = finder.findRequiredView(source, R.id.offerRow, "field 'offerRow'");
        target.offerRow = (LinearLayout) finder.castView(view, R.id.offerRow, "field 'offerRow'");
        // id.cardQuestion
        view = finder.findRequiredView(source, R.id.cardQuestion, "field 'cardQuestion'");
        target.cardQuestion = (CardView) finder.castView(view, R.id.cardQuestion, "field 'cardQuestion'");
    }

    /**
     * Sets each field from inject back to null. Any field added to inject needs a matching line
     * here.
     */
    @Override
    public void reset(T target) {
        target.checkboxOfferItem = null;
        target.txtStoneId = null;
        target.txtOfferCarat = null;
        target.txtRapPrice = null;
        target.txtDiscPer = null;
        target.txtPrice = null;
        target.txtAmount = null;
        target.etOfferDiscount = null;
        target.etOfferPrice = null;
        target.etOfferAmount = null;
        target.offerRow = null;
        target.cardQuestion = null;
    }
}
