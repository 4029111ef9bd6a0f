/*
 * Binds the five view fields of an ActiveFragment to views found by id in a given source, and
 * clears them again. ButterKnife calls inject when the fragment binds its layout and reset when it
 * unbinds, so the fragment's fields are non-null only between those two calls.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypedfacedButton;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

public class ActiveFragment$$ViewInjector<T extends ActiveFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required: findRequiredView throws when the id is missing from the source,
        // and castView throws when the found view is not of the field's type. The quoted field
        // name goes into those error messages.
        View view = (View) finder.findRequiredView(source, R.id.btnGetAppointMent, "field 'btnGetAppointMent'");
        target.btnGetAppointMent
                = ((FloatingActionButton) finder.castView(view, R.id.btnGetAppointMent, "field 'btnGetAppointMent'"));
        view = (View) finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
        target.btnCancel
                = ((TypedfacedButton) finder.castView(view, R.id.btnCancel, "field 'btnCancel'"));
        view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView
                = ((RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'"));
        view = (View) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar
                = ((ProgressBar) finder.castView(view, R.id.progressBar, "field 'progressBar'"));
        view = (View) finder.findRequiredView(source, R.id.txtNoResult, "field 'txtNoResult'");
        target.txtNoResult
                = ((TypefacedTextView) finder.castView(view, R.id.txtNoResult, "field 'txtNoResult'"));
    }

    @Override
    public void reset(T target) {
        // Nulling every bound field drops the fragment's references to the old views and marks it
        // as unbound.
        target.btnGetAppointMent = null;
        target.btnCancel = null;
        target.recyclerView = null;
        target.progressBar = null;
        target.txtNoResult = null;
    }
}
