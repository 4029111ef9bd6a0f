/*
 * Fills the thirteen view fields of the deal-row holder from an inflated row, and clears them
 * again. inject looks up each id with findRequiredView, which in ButterKnife throws if the layout
 * lacks that id, and then castView converts the found view to the field's declared type. reset
 * nulls the same thirteen fields so the holder stops referencing the views. The holder's
 * constructor starts this binding through ButterKnife.inject(this, view).
 */
package com.torvoro.dnavinchandra.Adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

public class MyDealAdapter$RecyclerViewHolder$$ViewInjector<T extends MyDealAdapter.RecyclerViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup, and each value is assigned to its field
        // straight away.
        View view;
        // The quoted string only labels the field in the exception ButterKnife raises when the id
        // is missing, so it must name the same field as the assignment below it.
        view = finder.findRequiredView(source, R.id.rowMyDeal, "field 'rowMyDeal'");
        // rowMyDeal is the view the adapter attaches the click listener to and recolours on
        // selection, so binding it is needed before any bind call.
        target.rowMyDeal = finder.castView(view, R.id.rowMyDeal, "field 'rowMyDeal'");
        view = finder.findRequiredView(source, R.id.cardMyDeal, "field 'cardMyDeal'");
        target.cardMyDeal = finder.castView(view, R.id.cardMyDeal, "field 'cardMyDeal'");
        view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
        // The checkbox carries the single-selection listener, so an id mismatch here would fail at
        // holder creation rather than at bind time.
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
        view = finder.findRequiredView(source, R.id.txtKgDiscount, "field 'txtKgDiscount'");
        target.txtKgDiscount = finder.castView(view, R.id.txtKgDiscount, "field 'txtKgDiscount'");
        view = finder.findRequiredView(source, R.id.txtKgPrice, "field 'txtKgPrice'");
        target.txtKgPrice = finder.castView(view, R.id.txtKgPrice, "field 'txtKgPrice'");
        view = finder.findRequiredView(source, R.id.txtKgAmount, "field 'txtKgAmount'");
        target.txtKgAmount = finder.castView(view, R.id.txtKgAmount, "field 'txtKgAmount'");
    }

    @Override
    public void reset(T target) {
        // Every field set in inject is nulled here, and the two lists must stay in step when a
        // view is added or removed.
        target.rowMyDeal = null;
        target.cardMyDeal = null;
        target.checkbox = null;
        target.txtDealName = null;
        target.txtRapPrice = null;
        target.txtTotalCts = null;
        target.txtTotalPcs = null;
        target.txtDiscount = null;
        target.txtPrice = null;
        target.txtAmount = null;
        target.txtKgDiscount = null;
        target.txtKgPrice = null;
        target.txtKgAmount = null;
    }
}
