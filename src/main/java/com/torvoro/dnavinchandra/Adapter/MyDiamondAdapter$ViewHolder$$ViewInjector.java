/*
 * Binds every view of a diamond list row into the matching field of MyDiamondAdapter.ViewHolder,
 * and clears those fields again. inject looks up each id through the finder, casts the view to the
 * field's declared type and assigns it. reset sets the same twenty-one fields back to null. The
 * two methods must list the same fields, so a view added to the holder needs both a lookup in
 * inject and a null assignment in reset.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

/**
 * The type bound lets the same injector fill any subclass of the holder, because only the fields
 * declared on MyDiamondAdapter.ViewHolder are touched.
 */
public class MyDiamondAdapter$ViewHolder$$ViewInjector<T extends MyDiamondAdapter.ViewHolder> implements ButterKnife.Injector<T> {

    /**
     * Called from ButterKnife.inject in the holder's constructor, so every field is set before the
     * constructor attaches its click listeners. The lookups run one after another; a failure on
     * one id leaves the fields after it unset.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // The quoted field text is only the description used in the finder's error message when an
        // id cannot be found or cast. It has no effect on which field receives the view.
        View view = (View) finder.findRequiredView(source, R.id.txtReject, "field 'txtReject'");
        // castView checks the found view against the field type. A layout that changes txtReject
        // to a different widget class fails here, not later in bind code.
        target.txtReject = (TextView) finder.castView(view, R.id.txtReject, "field 'txtReject'");
        view = (View) finder.findRequiredView(source, R.id.main_background_view, "field 'mainBackgroundView'");
        target.mainBackgroundView = (LinearLayout) finder.castView(view, R.id.main_background_view, "field 'mainBackgroundView'");
        view = (View) finder.findRequiredView(source, R.id.txtday, "field 'txtday'");
        target.txtday = (TypefacedTextView) finder.castView(view, R.id.txtday, "field 'txtday'");
        view = (View) finder.findRequiredView(source, R.id.txtMonth, "field 'txtMonth'");
        target.txtMonth = (TypefacedTextView) finder.castView(view, R.id.txtMonth, "field 'txtMonth'");
        view = (View) finder.findRequiredView(source, R.id.txtYear, "field 'txtYear'");
        target.txtYear = (TypefacedTextView) finder.castView(view, R.id.txtYear, "field 'txtYear'");
        view = (View) finder.findRequiredView(source, R.id.txtTotalCarat, "field 'txtTotalCarat'");
        target.txtTotalCarat = (TypefacedTextView) finder.castView(view, R.id.txtTotalCarat, "field 'txtTotalCarat'");
        view = (View) finder.findRequiredView(source, R.id.txtPricePerCt, "field 'txtPricePerCt'");
        target.txtPricePerCt = (TypefacedTextView) finder.castView(view, R.id.txtPricePerCt, "field 'txtPricePerCt'");
        view = (View) finder.findRequiredView(source, R.id.txtPricePerCarat, "field 'txtPricePerCarat'");
        target.txtPricePerCarat = (TypefacedTextView) finder.castView(view, R.id.txtPricePerCarat, "field 'txtPricePerCarat'");
        view = (View) finder.findRequiredView(source, R.id.txtTotalAmount, "field 'txtTotalAmount'");
        target.txtTotalAmount = (TypefacedTextView) finder.castView(view, R.id.txtTotalAmount, "field 'txtTotalAmount'");
        view = (View) finder.findRequiredView(source, R.id.txttotalStone, "field 'txttotalStone'");
        target.txttotalStone = (TypefacedTextView) finder.castView(view, R.id.txttotalStone, "field 'txttotalStone'");
        view = (View) finder.findRequiredView(source, R.id.txtStone, "field 'txtStone'");
        target.txtStone = (TypefacedTextView) finder.castView(view, R.id.txtStone, "field 'txtStone'");
        // The layout id recyclerview_swipe is stored in recyclerviewSwipe. This is the layout that
        // the reject click closes before the item is removed.
        view = (View) finder.findRequiredView(source, R.id.recyclerview_swipe, "field 'recyclerviewSwipe'");
        target.recyclerviewSwipe = (SwipeLayout) finder.castView(view, R.id.recyclerview_swipe, "field 'recyclerviewSwipe'");
        view = (View) finder.findRequiredView(source, R.id.myDiamondRow, "field 'myDiamondRow'");
        target.myDiamondRow = (LinearLayout) finder.castView(view, R.id.myDiamondRow, "field 'myDiamondRow'");
        // cardMyDiamond is the view whose layout params the adapter replaces on every bind to set
        // the card margins.
        view = (View) finder.findRequiredView(source, R.id.cardMyDiamond, "field 'cardMyDiamond'");
        target.cardMyDiamond = (CardView) finder.castView(view, R.id.cardMyDiamond, "field 'cardMyDiamond'");
        view = (View) finder.findRequiredView(source, R.id.txtTotalDiscount, "field 'txtTotalDiscount'");
        target.txtTotalDiscount = (TypefacedTextView) finder.castView(view, R.id.txtTotalDiscount, "field 'txtTotalDiscount'");
        view = (View) finder.findRequiredView(source, R.id.lessLayout, "field 'lessLayout'");
        target.lessLayout = (LinearLayout) finder.castView(view, R.id.lessLayout, "field 'lessLayout'");
        view = (View) finder.findRequiredView(source, R.id.linFinalPrice, "field 'linFinalPrice'");
        target.linFinalPrice = (LinearLayout) finder.castView(view, R.id.linFinalPrice, "field 'linFinalPrice'");
        view = (View) finder.findRequiredView(source, R.id.linValue, "field 'linValue'");
        target.linValue = (LinearLayout) finder.castView(view, R.id.linValue, "field 'linValue'");
        view = (View) finder.findRequiredView(source, R.id.txtLessLabel, "field 'txtLessLabel'");
        target.txtLessLabel = (TypefacedTextView) finder.castView(view, R.id.txtLessLabel, "field 'txtLessLabel'");
        view = (View) finder.findRequiredView(source, R.id.txtLess, "field 'txtLess'");
        target.txtLess = (TypefacedTextView) finder.castView(view, R.id.txtLess, "field 'txtLess'");
        view = (View) finder.findRequiredView(source, R.id.txtFinalPricePerCt, "field 'txtFinalPricePerCt'");
        target.txtFinalPricePerCt = (TypefacedTextView) finder.castView(view, R.id.txtFinalPricePerCt, "field 'txtFinalPricePerCt'");
    }

    /**
     * Drops every reference taken in inject. Afterwards any bind or click code that reads these
     * fields sees null until inject runs again.
     */
    @Override
    public void reset(T target) {
        target.txtReject = null;
        target.mainBackgroundView = null;
        target.txtday = null;
        target.txtMonth = null;
        target.txtYear = null;
        target.txtTotalCarat = null;
        target.txtPricePerCt = null;
        target.txtPricePerCarat = null;
        target.txtTotalAmount = null;
        target.txttotalStone = null;
        target.txtStone = null;
        target.recyclerviewSwipe = null;
        target.myDiamondRow = null;
        target.cardMyDiamond = null;
        target.txtTotalDiscount = null;
        target.lessLayout = null;
        target.linFinalPrice = null;
        target.linValue = null;
        target.txtLessLabel = null;
        target.txtLess = null;
        target.txtFinalPricePerCt = null;
    }
}
