/*
 * Runs a multi-page registration screen whose page fragments share one content frame. On a fresh
 * start the first page is added through a back-stack transaction, and later switches show one page
 * and hide another through the public makeFragmentVisible(int, Fragment). That method records the
 * shown page in currentFragment, which decides where back navigation goes and which page receives
 * permission results. The toolbar's up arrow and the system back key both go through backFragment,
 * which steps back one page or finishes the activity from the first page.
 */
package com.torvoro.dnavinchandra.registration;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener {

    UserProfileFragment userFrag;
    CompanyDetailFragment companyFrag;
    DetailKeyPersonFragment detailKeyFrag;
    OtherDetailFragment otherFrag;
    BankDetailFragment bankFrag;

    /**
     * The page treated as visible. It is set on a fresh start, on restore, and by each
     * makeFragmentVisible(int, Fragment) call.
     */
    public Fragment currentFragment;
    private FrameLayout mContentFrame;
    private Toolbar mToolbar;

    private CustomProgressDialog progressDialog;
     JSONObject registrationDetail;
    public int userTypePosition = 0;
    public int kamPosition=0;
    public ArrayList<String> kamList=new ArrayList<>();
    public ArrayList<String> kamIdList=new ArrayList<>();
    public Spinner spinnerKam;

    public String userProfile="";
    public String companyDetail="";
    public String keyPersionDetail="";
    public String bankDetail="";

    public ArrayList<String> companyList=new ArrayList<>();
    public ArrayList<String> businessList=new ArrayList<>();
    public ArrayList<String> tradeAssociationList=new ArrayList<>();

    public ArrayList<String> companyIdList=new ArrayList<>();
    public ArrayList<String> businessIdList=new ArrayList<>();
    public ArrayList<String> tradeAssociationIdList=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_a);

        progressDialog = CustomProgressDialog.createProgressBar(this);
        setUpToolbar();

        // A new empty object is created on every onCreate, including recreation, so nothing in it
        // survives a configuration change.
        registrationDetail=new JSONObject();
        mContentFrame = (FrameLayout) findViewById(R.id.nav_contentframe);
        userFrag = new UserProfileFragment();
        companyFrag = new CompanyDetailFragment();
        detailKeyFrag = new DetailKeyPersonFragment();
        otherFrag = new OtherDetailFragment();
        bankFrag=new BankDetailFragment();
        // On recreation, no page is added here; the restored pages are picked up instead.
        if (savedInstanceState == null) {
            currentFragment = userFrag;
            makeFragmentVisible(currentFragment, "UserProfile");
        } else {
            restoreFragments();
        }
    }

    private void restoreFragments() {
        // The manager can return null here, so the check below avoids iterating a missing list.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) return;
        for (Fragment fragment : fragments) {
            if (fragment instanceof UserProfileFragment) userFrag = (UserProfileFragment) fragment;
            else if (fragment instanceof CompanyDetailFragment) companyFrag = (CompanyDetailFragment) fragment;
            else if (fragment instanceof DetailKeyPersonFragment) detailKeyFrag = (DetailKeyPersonFragment) fragment;
            else if (fragment instanceof OtherDetailFragment) otherFrag = (OtherDetailFragment) fragment;
            else if (fragment instanceof BankDetailFragment) bankFrag = (BankDetailFragment) fragment;
            else continue;
            // Only the five page types reach this line. If several are not hidden, the last one in
            // the manager's list becomes currentFragment.
            if (!fragment.isHidden()) currentFragment = fragment;
        }
    }

    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar ab = getSupportActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle(AppConstant.spanFont("Registration",RegistrationActivity.this));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go only to the page held in currentFragment, so a request started by one page is
        // delivered to whichever page is current when the result arrives.
        currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void makeFragmentVisible(Fragment fragment, String strName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The page is added over the frame and pushed on the back stack under strName.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.animation, R.anim.animation2)
                .addToBackStack(strName)
                .add(R.id.nav_contentframe, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bResult = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow follows the same page-by-page path as the back key.
                backFragment();
                break;
            default:
                bResult = super.onOptionsItemSelected(item);
                break;
        }
        return bResult;
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
    }


    @Override
    public void onBackPressed() {

        // The default back handling is not called, so the back key never pops the entry pushed in
        // makeFragmentVisible(Fragment, String); backFragment alone decides what back does.
        backFragment();
    }

    private void closeActivity() {
        finish();
        // Runs right after finish() so the closing uses these animations.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);

    }
    /**
     * Positions 0 to 3 select the user, company, key-person and bank pages. For example, (1,
     * userFrag) shows companyFrag, hides userFrag and makes companyFrag current. No position
     * selects otherFrag. Any other value shows nothing and leaves currentFragment unchanged, but
     * the given page is still hidden.
     */
    public void makeFragmentVisible(int fragposition, Fragment fragtobeHidden) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.left_to_right, R.anim.right_to_left);
        if (fragposition == 0) {
            currentFragment = userFrag;
            ft.show(userFrag);

        } else if (fragposition == 1) {
            currentFragment = companyFrag;
            ft.show(companyFrag);

        }
        else if(fragposition == 2)
        {
            currentFragment = detailKeyFrag;
            ft.show(detailKeyFrag);
        }
        else if(fragposition == 3)
        {
            currentFragment = bankFrag;
            ft.show(bankFrag);

        }

        // Hiding in the same transaction as the show lets both changes commit and animate
        // together.
        ft.hide(fragtobeHidden);
        ft.commit();
    }

    private void backFragment()
    {
        // Each page goes back one step: company to user, key person to company, bank to key
        // person, and other to bank. For example, with bankFrag current, the call
        // makeFragmentVisible(2, bankFrag) shows detailKeyFrag and hides bankFrag. If
        // currentFragment matches none of these types, back does nothing.
        if (currentFragment instanceof UserProfileFragment)
            closeActivity();

        else if (currentFragment instanceof CompanyDetailFragment)
            makeFragmentVisible(0, companyFrag);

        else if (currentFragment instanceof DetailKeyPersonFragment)
            makeFragmentVisible(1, detailKeyFrag);

        else if (currentFragment instanceof BankDetailFragment)
            makeFragmentVisible(2, bankFrag);

        else if (currentFragment instanceof OtherDetailFragment)
            makeFragmentVisible(3, otherFrag);
    }

}
