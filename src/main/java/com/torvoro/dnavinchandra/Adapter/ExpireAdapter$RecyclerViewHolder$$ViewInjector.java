/*
 * Binds the eight row views of an ExpireAdapter holder from a layout source by resource id, and
 * clears them again. ButterKnife calls inject when the holder is built and reset when the binding
 * is released. Every lookup is required, so a row layout lacking any of these ids fails during
 * inject rather than leaving a field null.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

public class ExpireAdapter$RecyclerViewHolder$$ViewInjector<T extends com.torvoro.dnavinchandra.Adapter.ExpireAdapter.RecyclerViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Finds each view with findRequiredView, then casts it to the field's type with castView; the
     * quoted field name goes into the error raised when a view is missing or of the wrong type.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.txtday, "field 'txtday'");
        target.txtday = (TypefacedTextView) finder.castView(view, R.id.txtday, "field 'txtday'");
        view = (View) finder.findRequiredView(source, R.id.txtMonth, "field 'txtMonth'");
        target.txtMonth = (TypefacedTextView) finder.castView(view, R.id.txtMonth, "field 'txtMonth'");
        view = (View) finder.findRequiredView(source, R.id.txtTime, "field 'txtTime'");
        target.txtTime = (TypefacedTextView) finder.castView(view, R.id.txtTime, "field 'txtTime'");
        view = (View) finder.findRequiredView(source, R.id.txtmessage, "field 'txtmessage'");
        target.txtmessage = (TypefacedTextView) finder.castView(view, R.id.txtmessage, "field 'txtmessage'");
        view = (View) finder.findRequiredView(source, R.id.txttotalStone, "field 'txttotalStone'");
        target.txttotalStone = (TypefacedTextView) finder.castView(view, R.id.txttotalStone, "field 'txttotalStone'");
        view = (View) finder.findRequiredView(source, R.id.txtStone, "field 'txtStone'");
        target.txtStone = (TypefacedTextView) finder.castView(view, R.id.txtStone, "field 'txtStone'");
        view = (View) finder.findRequiredView(source, R.id.main_background_view, "field 'mainBackgroundView'");
        target.mainBackgroundView = (LinearLayout) finder.castView(view, R.id.main_background_view, "field 'mainBackgroundView'");
        view = (View) finder.findRequiredView(source, R.id.cardViewRow, "field 'cardViewRow'");
        target.cardViewRow = (CardView) finder.castView(view, R.id.cardViewRow, "field 'cardViewRow'");
    }

    /**
     * Sets every field injected above back to null, so the holder no longer refers to the row's
     * views.
     */
    @Override public void reset(T target) {
        target.txtday = null;
        target.txtMonth = null;
        target.txtTime = null;
        target.txtmessage = null;
        target.txttotalStone = null;
        target.txtStone = null;
        target.mainBackgroundView = null;
        target.cardViewRow = null;
    }
}
