/*
 * Hosts a screen with a date range, a sales-status radio group and a ViewPager whose only page is
 * a MyDiamondTabFragment. onCreateView inflates the themed layout, puts a calendar icon on both
 * date fields and attaches MyPagerAdapter; the tab strip is hidden. The adapter keeps a reference
 * to the current MyDiamondTabFragment, and onActivityResult uses it to forward results that were
 * not cancelled. getSalesStatus exposes the radio choice to child screens such as
 * MyDealTabFragment.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.R;

import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class MyDiamondFragment extends Fragment {

    public static final String TAG = "My Diamonds";
    @InjectView(R.id.tab_layout)
    TabLayout tabLayout;
    @InjectView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Drives both the page count and the page titles; every title needs a matching case in
     * getItem, or that page is null.
     */
    private String[] TITLES = {"Diamond"};
    private MyDiamondTabFragment myDiamondTabFragment;
    private MyDealTabFragment myDealTabFragment;
    @InjectView(R.id.etFromDate)
    EditText etFromDate;
    @InjectView(R.id.etToDate)
    EditText etToDate;
    @InjectView(R.id.btnSearch)
    Button btnSearch;
    @InjectView(R.id.radioSaleStatus)
    RadioGroup radioSaleStatus;
    @InjectView(R.id.radioPending)
    RadioButton radioPending;
    @InjectView(R.id.radioConfirm)
    RadioButton radioConfirm;
    @InjectView(R.id.checkboxSelectAll)
    CheckBox checkboxSelectAll;
    @InjectView(R.id.txtCaratAmount)
    TextView txtCaratAmount;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("resultCode", requestCode + " mydiamond");
        // Forwards only results that were not cancelled, and only once a tab fragment has been
        // captured by the adapter.
        if (resultCode != Activity.RESULT_CANCELED && myDiamondTabFragment != null)
            myDiamondTabFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Hides four actions from the shared options menu while this screen is shown.
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);

    }

    private static final String SHOWCASE_RADIOBUTTON_ID = "radioButton";

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.PollsTheme);
        final LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.mydiamond_fragment, container, false);

        ButterKnife.inject(this, view);
        setHasOptionsMenu(true);


        final ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(50);


        // One drawable is shared by both date fields. Its bounds must be set because
        // setCompoundDrawables, unlike the intrinsic-bounds variant, draws with whatever bounds
        // the drawable already has.
        final Drawable imgCalendar = new com.torvoro.dnavinchandra.Util.Deprecated(getActivity())
                .getDrawable(R.drawable.icon_calander_gray);
        imgCalendar.setBounds(0, 0, 28, 28);
        etFromDate.setCompoundDrawables(null, null, imgCalendar, null);
        etToDate.setCompoundDrawables(null, null, imgCalendar, null);

        // The child fragment manager nests the pager's pages inside this fragment.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(myPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The tabs are linked to the pager but hidden, since TITLES holds a single entry.
        tabLayout.setVisibility(View.GONE);

        return view;
    }

    /**
     * Returns "Confirmed" only when radioConfirm is checked; otherwise, including when neither
     * button is checked, it returns "Pending".
     */
    String getSalesStatus() {
        return radioConfirm.isChecked() ? "Confirmed" : "Pending";
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Captures the tab fragment even when FragmentStatePagerAdapter restores a saved page
         * without calling getItem.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof MyDiamondTabFragment)
                myDiamondTabFragment = (MyDiamondTabFragment) item;
            return item;
        }

        /**
         * position indexes TITLES directly, so it must be below TITLES.length.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position
            return TITLES[position];
        }

        @Override
        public int getCount() {

            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            String title = TITLES[position];

            Fragment fragment = null;

            switch (title) {

                case "Diamond":
                    // Defaults to 1 with no arguments. When arguments exist but lack "selected",
                    // getInt yields 0.
                    int selectTab = 1;
                    if (getArguments() != null)
                        selectTab = getArguments().getInt("selected");
                    myDiamondTabFragment = new MyDiamondTabFragment(selectTab);
                    fragment = myDiamondTabFragment;
                    break;
            }


            return fragment;
        }
    }
}
