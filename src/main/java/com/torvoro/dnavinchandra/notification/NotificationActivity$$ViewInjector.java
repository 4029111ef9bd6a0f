/*
 * Binds the three view fields of NotificationActivity for ButterKnife. inject finds each id in the
 * source and casts the view into the matching field, and reset sets the same fields back to null.
 * Each lookup is required, so a layout lacking one of these ids, or holding the wrong view type
 * there, stops injection with an error naming the field.
 */
package com.torvoro.dnavinchandra.notification;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

public class NotificationActivity$$ViewInjector<T extends com.torvoro.dnavinchandra.notification.NotificationActivity>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.txtMessage,
                "field 'txtMessage'");
        target.txtMessage = finder.castView(view, R.id.txtMessage,
                "field 'txtMessage'");
        view = finder.findRequiredView(source, R.id.imgImage, "field 'imgImage'");
        target.imgImage = finder.castView(view, R.id.imgImage, "field 'imgImage'");
    }

    /**
     * Dropping the references lets the views be released once the target no longer needs them.
     */
    @Override
    public void reset(T target) {
        target.toolbar = null;
        target.txtMessage = null;
        target.imgImage = null;
    }
}
