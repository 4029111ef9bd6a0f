/*
 * Binds the toolbar, list, empty-state text and progress bar of NotificationListActivity for
 * ButterKnife. inject finds each id in the source and casts it to the field's type, and reset
 * nulls the same four fields. All four lookups are required. A layout lacking one of these ids, or
 * using the wrong view type for it, stops injection with an error naming the field. After inject
 * has run, each of the four fields holds a view.
 */
package com.torvoro.dnavinchandra.notification;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

public class NotificationListActivity$$ViewInjector<T extends com.torvoro.dnavinchandra.notification.NotificationListActivity>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.recyclerView,
                "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView,
                "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.txtNoDataFound,
                "field 'txtNoDataFound'");
        target.txtNoDataFound = finder.castView(view, R.id.txtNoDataFound,
                "field 'txtNoDataFound'");
        // progressBar is the indicator the list activity shows while a page request is in flight.
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    }

    @Override
    public void reset(T target) {
        target.toolbar = null;
        target.recyclerView = null;
        target.txtNoDataFound = null;
        target.progressBar = null;
    }
}
