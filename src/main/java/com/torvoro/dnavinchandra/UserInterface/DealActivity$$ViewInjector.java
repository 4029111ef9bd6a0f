/*
 * Binds each view field of a DealActivity to the view with the matching resource id, and clears
 * those fields again. inject looks up each id in the given source through the finder, casts the
 * view to the field's declared type and assigns it. reset sets the same thirteen fields back to
 * null. The text passed with each lookup names the field, so a missing or mistyped view is
 * reported by that field name.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.FloatLabel;

public class DealActivity$$ViewInjector<T extends DealActivity> implements ButterKnife.Injector<T> {
    /**
     * Each lookup uses findRequiredView, so an id absent from the source fails the whole injection
     * rather than leaving that field null; fields already assigned before the failure keep their
     * views.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch reference is reused for every lookup; only the cast result is stored on the
        // target.
        View view;
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = (View) finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
        target.txtName = (TextView) finder.castView(view, R.id.txtName, "field 'txtName'");
        view = (View) finder.findRequiredView(source, R.id.txtTotalCarat, "field 'txtTotalCarat'");
        target.txtTotalCarat = (TextView) finder.castView(view, R.id.txtTotalCarat, "field 'txtTotalCarat'");
        view = (View) finder.findRequiredView(source, R.id.txtTotalPcs, "field 'txtTotalPcs'");
        target.txtTotalPcs = (TextView) finder.castView(view, R.id.txtTotalPcs, "field 'txtTotalPcs'");
        view = (View) finder.findRequiredView(source, R.id.txtOfferPricePerCt, "field 'txtOfferPricePerCt'");
        target.txtOfferPricePerCt = (TextView) finder.castView(view, R.id.txtOfferPricePerCt, "field 'txtOfferPricePerCt'");
        view = (View) finder.findRequiredView(source, R.id.txtKgDiscount, "field 'txtKgDiscount'");
        target.txtKgDiscount = (TextView) finder.castView(view, R.id.txtKgDiscount, "field 'txtKgDiscount'");
        view = (View) finder.findRequiredView(source, R.id.txtKgPrice, "field 'txtKgPrice'");
        target.txtKgPrice = (TextView) finder.castView(view, R.id.txtKgPrice, "field 'txtKgPrice'");
        view = (View) finder.findRequiredView(source, R.id.txtKgAmount, "field 'txtKgAmount'");
        target.txtKgAmount = (TextView) finder.castView(view, R.id.txtKgAmount, "field 'txtKgAmount'");
        // The three offer inputs are cast to FloatLabel, so the layout must use that control for
        // these ids or castView fails with the field name in its message.
        view = (View) finder.findRequiredView(source, R.id.etOfferDiscount, "field 'etOfferDiscount'");
        target.etOfferDiscount = (FloatLabel) finder.castView(view, R.id.etOfferDiscount, "field 'etOfferDiscount'");
        view = (View) finder.findRequiredView(source, R.id.etOfferPrice, "field 'etOfferPrice'");
        target.etOfferPrice = (FloatLabel) finder.castView(view, R.id.etOfferPrice, "field 'etOfferPrice'");
        view = (View) finder.findRequiredView(source, R.id.etOfferAmount, "field 'etOfferAmount'");
        target.etOfferAmount = (FloatLabel) finder.castView(view, R.id.etOfferAmount, "field 'etOfferAmount'");
        view = (View) finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
        target.btnCancel = (Button) finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
        view = (View) finder.findRequiredView(source, R.id.btnDone, "field 'btnDone'");
        target.btnDone = (Button) finder.castView(view, R.id.btnDone, "field 'btnDone'");
    }

    /**
     * Nulls exactly the fields inject assigned, dropping the activity's references to its views;
     * the views themselves are left untouched.
     */
    @Override public void reset(T target) {
        target.mToolbar = null;
        target.txtName = null;
        target.txtTotalCarat = null;
        target.txtTotalPcs = null;
        target.txtOfferPricePerCt = null;
        target.txtKgDiscount = null;
        target.txtKgPrice = null;
        target.txtKgAmount = null;
        target.etOfferDiscount = null;
        target.etOfferPrice = null;
        target.etOfferAmount = null;
        target.btnCancel = null;
        target.btnDone = null;
    }
}
