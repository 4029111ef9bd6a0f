/*
 * Binds the six view fields of KGOfferFragment from an inflated layout and clears them again.
 * inject must run after inflation, and reset runs when the view goes away, so both list the same
 * fields.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.view.View;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;

public class KGOfferFragment$$ViewInjector<T extends KGOfferFragment> implements ButterKnife.Injector<T> {

    /**
     * Each field is found by its resource id under source and cast to the field's declared type.
     * findRequiredView fails with the quoted field description when an id is absent, so a layout
     * lacking any of these ids cannot be bound.
     */
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.checkboxSelectAll, "field 'checkboxSelectAll'");
        target.checkboxSelectAll = finder.castView(view, R.id.checkboxSelectAll, "field 'checkboxSelectAll'");
        view = finder.findRequiredView(source, R.id.recKGOfferRecyclerView, "field 'recKGOfferRecyclerView'");
        target.recKGOfferRecyclerView = finder.castView(view, R.id.recKGOfferRecyclerView, "field 'recKGOfferRecyclerView'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.txtNoResult, "field 'txtNoResult'");
        target.txtNoResult = finder.castView(view, R.id.txtNoResult, "field 'txtNoResult'");
        view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm'");
        target.btnConfirm = finder.castView(view, R.id.btnConfirm, "field 'btnConfirm'");
        view = finder.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate'");
        target.btnUpdate = finder.castView(view, R.id.btnUpdate, "field 'btnUpdate'");
    }

    /**
     * Sets every bound field back to null so the fragment holds no reference to the destroyed view
     * hierarchy.
     */
    @Override public void reset(T target) {
        target.checkboxSelectAll = null;
        target.recKGOfferRecyclerView = null;
        target.progressBar = null;
        target.txtNoResult = null;
        target.btnConfirm = null;
        target.btnUpdate = null;
    }
}
