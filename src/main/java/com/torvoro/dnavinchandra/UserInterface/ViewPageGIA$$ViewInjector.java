/*
 * Binds the certificate screen's toolbar, root layout and web view by id and casts each to its
 * field type, and nulls the three fields on reset. inject needs the activity's content view set
 * first, because a missing id throws.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;

public class ViewPageGIA$$ViewInjector<T extends ViewPageGIA> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        // The layout id activity_view_page_gi is stored in the field activityViewPageGi.
        view = finder.findRequiredView(source, R.id.activity_view_page_gi, "field 'activityViewPageGi'");
        target.activityViewPageGi = finder.castView(view, R.id.activity_view_page_gi, "field 'activityViewPageGi'");
        // The id webView goes into the field mWebview; the quoted description names the field, not
        // the id.
        view = finder.findRequiredView(source, R.id.webView, "field 'mWebview'");
        target.mWebview = finder.castView(view, R.id.webView, "field 'mWebview'");
    }

    @Override public void reset(T target) {
        target.toolbar = null;
        target.activityViewPageGi = null;
        target.mWebview = null;
    }
}
