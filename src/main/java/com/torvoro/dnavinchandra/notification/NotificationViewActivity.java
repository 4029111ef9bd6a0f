/*
 * Shows one screen, chosen by the integer "open" extra of the launching intent. onCreate inflates
 * the layout, binds the views and installs the toolbar as the action bar. Then initView maps the
 * code to a Cart, KGDeal or MyDiamond fragment, with an optional "selected" argument and a title.
 * makeFragmentVisible clears the back stack and replaces the content frame, so only one fragment
 * entry exists. Back or the up button finishes the activity with a slide animation.
 */
package com.torvoro.dnavinchandra.notification;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.UserInterface.CartFragment;
import com.torvoro.dnavinchandra.UserInterface.KGDealFragment;
import com.torvoro.dnavinchandra.UserInterface.MyDiamondFragment;
import com.torvoro.dnavinchandra.Util.AppConstant;

public class NotificationViewActivity extends AppCompatActivity {
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.nav_contentframe)
    FrameLayout navContentframe;
    @InjectView(R.id.activity_notification_view)
    RelativeLayout activityNotificationView;

    /**
     * Set only in initView. It stays null when the open code matches no case.
     */
    public Fragment currentFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_view);

        // Binding must come after setContentView so the ids exist, and before setToolBar, which
        // reads the bound toolbar.
        ButterKnife.inject(this);

        setToolBar();

        // Runs after setToolBar because setActionbarTitle calls getSupportActionBar, which is only
        // installed there.
        initView();
    }

    public void setToolBar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    private void initView()
    {
        // A missing extra reads as 0, and 0 or any code without a case leaves the frame empty and
        // the title unchanged. Example: open=17 gives a KGDealFragment with selected=3, a
        // back-stack entry "Offer" and the title "Offer". Codes 5, 12 and 15 all give the same
        // Cart screen.
        switch (getIntent().getIntExtra("open",0))
        {
            case 5:
                currentFragment = new CartFragment();
                makeFragmentVisible(currentFragment, "Cart");
                setActionbarTitle("Cart");
                break;
            case 8:
                currentFragment = new MyDiamondFragment();
                makeFragmentVisible(currentFragment, "My Diamonds");
                Bundle b = new Bundle();
                b.putInt("selected",1);
                currentFragment.setArguments(b);
                setActionbarTitle("Diamonds");
                break;
            case 12:
                currentFragment = new CartFragment();
                makeFragmentVisible(currentFragment, "Cart");
                setActionbarTitle("Cart");
                break;
            case 13:
                currentFragment = new KGDealFragment();
                b = new Bundle();
                b.putInt("selected",2);
                currentFragment.setArguments(b);
                makeFragmentVisible(currentFragment, "Offer");
                setActionbarTitle("Offer");
                break;
            case 14:
                currentFragment = new KGDealFragment();
                b = new Bundle();
                b.putInt("selected",2);
                currentFragment.setArguments(b);
                makeFragmentVisible(currentFragment, "Offer");
                setActionbarTitle("Offer");
                break;
            case 15:
                currentFragment = new CartFragment();
                makeFragmentVisible(currentFragment, "Cart");
                setActionbarTitle("Cart");
                break;
            case 16:
                currentFragment = new KGDealFragment();
                b = new Bundle();
                b.putInt("selected",1);
                currentFragment.setArguments(b);
                makeFragmentVisible(currentFragment, "Offer");
                setActionbarTitle("Offer");
                break;
            case 17:
                currentFragment = new KGDealFragment();
                b = new Bundle();
                b.putInt("selected",3);
                currentFragment.setArguments(b);
                makeFragmentVisible(currentFragment, "Offer");
                setActionbarTitle("Offer");
                break;
            // Codes 19 and 20 differ from 8 only in the selected value (3 and 2 instead of 1) and
            // in the back-stack name.
            case 19:
                currentFragment = new MyDiamondFragment();
                b = new Bundle();
                b.putInt("selected",3);
                currentFragment.setArguments(b);
                makeFragmentVisible(currentFragment, "Deal");
                setActionbarTitle("Diamonds");
                break;
            case 20:
                currentFragment = new MyDiamondFragment();
                b = new Bundle();
                b.putInt("selected",2);
                currentFragment.setArguments(b);
                makeFragmentVisible(currentFragment, "Deal");
                setActionbarTitle("Diamonds");
                break;
        }
    }

    /**
     * popBackStack is asynchronous, so the count read on each pass stays the same and one pop is
     * queued for each existing entry. The replace is committed after those pops, which leaves this
     * fragment as the only back-stack entry, named strName.
     */
    private void makeFragmentVisible(Fragment objFragmentHoliday, String strName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
            fragmentManager.popBackStack();
        }
        fragmentManager.beginTransaction().replace(R.id.nav_contentframe, objFragmentHoliday)
                .addToBackStack(strName).commit();
    }

    @Override
    public void onBackPressed() {
        // The framework first pops the single fragment entry, then closeActivity finishes anyway.
        // One press therefore leaves the screen instead of showing an empty frame.
        super.onBackPressed();
        closeActivity();
    }

    public void closeActivity() {
        finish();
        // Must follow finish() to replace the default exit transition with the slide pair.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isLoad = false;

        // The toolbar's up arrow, enabled in setToolBar, closes the screen the same way as back
        // and reports the event as consumed.
        if (item.getItemId() == android.R.id.home) {
            closeActivity();
            isLoad = true;
        } else {
            isLoad = super.onOptionsItemSelected(item);
        }
        return isLoad;
    }

    public void setActionbarTitle(String strTitle) {
        // AppConstant.isAndroid4 picks between a title styled by spanFontRegular and the plain
        // string. Both branches need the action bar installed by setToolBar.
        if (AppConstant.isAndroid4()) {
            getSupportActionBar().setTitle(AppConstant.spanFontRegular(strTitle, this));
        } else {
            getSupportActionBar().setTitle(strTitle);
        }
    }
}
