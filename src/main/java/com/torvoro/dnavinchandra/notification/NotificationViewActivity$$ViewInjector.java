/*
 * Binds three views of NotificationViewActivity's layout to its package-visible fields through
 * ButterKnife. inject looks up each id as a required view and casts it to the field's declared
 * type, and reset sets the same three fields back to null.
 */
package com.torvoro.dnavinchandra.notification;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;

public class NotificationViewActivity$$ViewInjector<T extends NotificationViewActivity>
        implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder,
            final T target, Object source) {
        View view;
        // Each lookup is required, so a layout that lacks one of these ids fails here instead of
        // leaving the field null. The description string names the field in that error.
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.nav_contentframe, "field 'navContentframe'");
        target.navContentframe = (FrameLayout) finder.castView(view, R.id.nav_contentframe, "field 'navContentframe'");
        view = (View) finder.findRequiredView(source, R.id.activity_notification_view, "field 'activityNotificationView'");
        target.activityNotificationView = (RelativeLayout) finder.castView(view, R.id.activity_notification_view, "field 'activityNotificationView'");
    }

    @Override public void reset(T target) {
        target.toolbar = null;
        target.navContentframe = null;
        target.activityNotificationView = null;
    }
}
