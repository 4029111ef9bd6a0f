/*
 * Shows a certificate verification page inside a web view. onCreate sets the layout, binds the
 * views, and then calls setToolBar, which builds the URL from the intent's "type" and
 * "certification_number" extras. Only after that does initViews load the URL, so the order of
 * those two calls matters. The types "GIA" and "IGI" each select their own lookup site, and any
 * other type gives an empty URL. Leaving through the up button or back finishes the activity with
 * a slide animation.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;

public class ViewPageGIA extends AppCompatActivity {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.webView)
    WebView mWebview;

    /**
     * Assigned only inside setToolBar's toolbar branch, which must run before initViews reads it.
     */
    String UrlNumber = null;
    public static final String TITLE = "Certificate";

    @InjectView(R.id.activity_view_page_gi)
    LinearLayout activityViewPageGi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_page_gi);
        ButterKnife.inject(this);
        setToolBar();
        initViews();
    }

    private void setToolBar() {

        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // The caller must supply a "type" extra, because equals is called on the returned
            // string. For example, type "IGI" with number "12345" yields verify.php?r=12345; the
            // number is appended without URL encoding.
            if (getIntent().getStringExtra("type").equals("GIA")) {
                UrlNumber = "https://www.gia.edu/cs/Satellite?reportno=" + getIntent().getStringExtra("certification_number") + "&childpagename=GIA%2FPage%2FReportCheck&pagename=GIA%2FDispatcher&c=Page&cid=1355954554547";
            } else if (getIntent().getStringExtra("type").equals("IGI")) {
                UrlNumber = "https://www.igiworldwide.com/verify.php?r=" + getIntent().getStringExtra("certification_number");
            } else {
                UrlNumber = "";
            }
        }
        if (AppConstant.isAndroid4())
            getSupportActionBar().setTitle(AppConstant.spanFontRegular(TITLE, this));
        else
            getSupportActionBar().setTitle(TITLE);
    }

    private void initViews() {
        Log.d("Url: ", UrlNumber);
        mWebview.loadUrl(UrlNumber);

        mWebview.getSettings().setJavaScriptEnabled(true); // enable javascript
        // Caps the web view's application cache at 25 MiB, that is 1024 × 1024 × 25 = 26,214,400
        // bytes, stored under the app's cache directory.
        mWebview.getSettings().setAppCacheMaxSize(1024 * 1024 * 25);
        mWebview.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        mWebview.getSettings().setAllowFileAccess(true);
        mWebview.getSettings().setAppCacheEnabled(true);

        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false; // keep navigation inside the WebView
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so the home case reports the item as handled; every other item defers to
        // the superclass result.
        boolean success = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                closeActivity();
                break;
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; closeActivity is still called so that
        // the custom exit transition is applied.
        super.onBackPressed();
        closeActivity();
    }

    public void closeActivity() {
        finish();
        // overridePendingTransition has to follow finish to replace the default exit animation
        // with these two slide animations.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
