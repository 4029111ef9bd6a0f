/*
 * Hosts a filter screen with a menu of eight categories and a frame container showing one category
 * fragment at a time. Each category's viewType (A to D) picks the fragment class and its name
 * becomes the fragment's TAG. manageFrameContainer reuses the tracked fragment for a category or
 * adds a new one, hides the current one and shows it, so each category keeps its state while the
 * screen lives. Clear calls clearData on every tracked fragment. Apply resets filterDiscription,
 * calls applyFilter on each one, and returns filterDiscription and filterRequestObject to the
 * caller with result code 14.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.torvoro.dnavinchandra.Adapter.FilterMenuItemAdapter;
import com.torvoro.dnavinchandra.Model.FilterMenuItem;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.filter.FilterTypeAFragment;
import com.torvoro.dnavinchandra.filter.FilterTypeBFragment;
import com.torvoro.dnavinchandra.filter.FilterTypeCFragment;
import com.torvoro.dnavinchandra.filter.FilterTypeDFragment;
import com.torvoro.dnavinchandra.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FilterActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private RecyclerView menuItemRecyclerView;
    /**
     * Menu entries in display order. An entry's index is the "position" stored in its fragment's
     * arguments, used to set TAG again on restored fragments.
     */
    public ArrayList<FilterMenuItem> filterMenuItems = new ArrayList<>();
    private FilterMenuItemAdapter filterMenuItemAdapter;
    private Button btnClear, btnApply;
    /**
     * Sent back to the caller as its JSON string when Apply succeeds.
     */
    public JSONObject filterRequestObject = new JSONObject();
    /**
     * "All Diamonds" is the placeholder bindFilterDiscription tests to decide between replacing
     * and appending. Apply resets the field to it.
     */
    public String filterDiscription = "All Diamonds";
    /**
     * Every category fragment created or restored here. It is searched by class and TAG so that
     * each category gets at most one fragment.
     */
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    /**
     * The fragment now shown. It is hidden when another category is opened, and opening it again
     * does nothing.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        setUpToolbar();
        initializeView();
    }

    private void setUpToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            setActionbarTitle("Filter");
        }
    }

    private void setActionbarTitle(String title) {
        getSupportActionBar().setTitle(AppConstant.spanFont(title, this));
    }

    private void initializeView() {
        menuItemRecyclerView = (RecyclerView) findViewById(R.id.menuItemRecyclerView);
        menuItemRecyclerView.setHasFixedSize(true);
        menuItemRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        menuItemRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());

        // Several categories share viewType A and differ only by name, so each gets its own
        // FilterTypeAFragment. Carat is the one entry whose last argument is null.
        filterMenuItems.add(new FilterMenuItem("A", "Shape", 0, UserDataPreferences.getFilterCategoryItemData(this, "SHAPE")));
        filterMenuItems.add(new FilterMenuItem("D", "Carat", 0, null));
        filterMenuItems.add(new FilterMenuItem("B", "Color", 0, UserDataPreferences.getFilterCategoryItemData(this, "COLOR")));
        filterMenuItems.add(new FilterMenuItem("A", "Clarity", 0, UserDataPreferences.getFilterCategoryItemData(this, "CLARITY")));
        filterMenuItems.add(new FilterMenuItem("A", "Lab", 0, UserDataPreferences.getFilterCategoryItemData(this, "LAB")));
        filterMenuItems.add(new FilterMenuItem("C", "Cut", 0, UserDataPreferences.getFilterCategoryItemData(this, "CUT")));
        filterMenuItems.add(new FilterMenuItem("A", "Fluorescence", 0, UserDataPreferences.getFilterCategoryItemData(this, "FLUORESCENCE")));
        filterMenuItems.add(new FilterMenuItem("A", "H & A", 0, UserDataPreferences.getFilterCategoryItemData(this, "H_AND_A")));

        filterMenuItemAdapter = new FilterMenuItemAdapter(this, filterMenuItems);
        menuItemRecyclerView.setAdapter(filterMenuItemAdapter);

        FilterMenuItem filterMenuItem = filterMenuItems.get(0);
        int selectedPosition = 0;
        // Fragments restored after recreation are tracked again, keyed by their "position" argument.
        List<Fragment> restoredFragments = getSupportFragmentManager().getFragments();
        if (restoredFragments != null) {
            for (Fragment restored : restoredFragments) {
                // Only the four category fragment types are tracked; any other restored fragment
                // is skipped.
                if (!(restored instanceof FilterTypeAFragment || restored instanceof FilterTypeBFragment
                        || restored instanceof FilterTypeCFragment || restored instanceof FilterTypeDFragment))
                    continue;
                // TAG is a plain field and does not survive recreation, so it is set again from
                // the menu item at the saved position. The fragment that is not hidden becomes
                // current and selected.
                int restoredPosition = restored.getArguments().getInt("position");
                String restoredCategoryID = filterMenuItems.get(restoredPosition).categoryName;
                if (restored instanceof FilterTypeAFragment) {
                    ((FilterTypeAFragment) restored).TAG = restoredCategoryID;
                } else if (restored instanceof FilterTypeBFragment) {
                    ((FilterTypeBFragment) restored).TAG = restoredCategoryID;
                } else if (restored instanceof FilterTypeCFragment) {
                    ((FilterTypeCFragment) restored).TAG = restoredCategoryID;
                } else {
                    ((FilterTypeDFragment) restored).TAG = restoredCategoryID;
                }
                fragmentArrayList.add(restored);
                if (!restored.isHidden()) {
                    currentFragment = restored;
                    selectedPosition = restoredPosition;
                }
            }
        }
        // Opens the first category on a fresh launch, and marks the shown category selected.
        if (fragmentArrayList.isEmpty())
            manageFrameContainer(filterMenuItem.viewType, filterMenuItem.categoryName, 0);
        // When no visible fragment was restored, the selection stays at 0, matching the first
        // category opened just above.
        filterMenuItemAdapter.setSelection(selectedPosition);

        btnClear = (Button) findViewById(R.id.btnClear);
        btnApply = (Button) findViewById(R.id.btnApply);

        btnClear.setOnClickListener(this);
        btnApply.setOnClickListener(this);
    }

    /**
     * Example: opening Shape and then Clarity, both viewType A, creates two FilterTypeAFragment
     * instances tagged "Shape" and "Clarity". Going back to Shape shows the first one and hides
     * Clarity. A viewType other than A to D does nothing.
     */
    public void manageFrameContainer(String viewType, String categoryID, int position) {
        if (viewType.equals("A")) {
            Fragment fragment = null;
            // fragment is nulled at the end of every unmatched pass, so after the loop it holds
            // the match or null.
            for (int i = 0; i < fragmentArrayList.size(); i++) {
                fragment = fragmentArrayList.get(i);
                if (fragment instanceof FilterTypeAFragment) {
                    if (((FilterTypeAFragment) fragment).TAG.equals(categoryID)) {
                        break;
                    }
                }
                fragment = null;
            }
            if (fragment != null) {
                if (fragment == currentFragment)
                    return;
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (fragment == null) {
                fragment = new FilterTypeAFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                fragment.setArguments(bundle);
                ((FilterTypeAFragment) fragment).TAG = categoryID;
                fragmentArrayList.add(fragment);
                // A new fragment is added and put on the back stack under its category name. An
                // existing one is only shown again.
                ft.add(R.id.frameContainer, fragment).addToBackStack(categoryID);
                Log.d(categoryID, "Added to back Stack");
            } else {
                Log.d(categoryID, "Fragment showed");
                ft.show(fragment);
            }
            // Hiding the previous fragment in the same transaction lets one commit swap the shown
            // category. The B, C and D branches queue the hide before the add or show.
            if (currentFragment != null)
                ft.hide(currentFragment);
            ft.commit();
            // currentFragment is updated as soon as commit is called, even though the commit runs
            // later. The reuse check above reads this field, not the fragment manager.
            currentFragment = fragment;
        } else if (viewType.equals("B")) {
            Fragment fragment = null;
            for (int i = 0; i < fragmentArrayList.size(); i++) {
                fragment = fragmentArrayList.get(i);
                if (fragment instanceof FilterTypeBFragment) {
                    if (((FilterTypeBFragment) fragment).TAG.equals(categoryID)) {
                        break;
                    }
                }
                fragment = null;
            }
            if (fragment != null) {
                if (fragment == currentFragment)
                    return;
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (currentFragment != null)
                ft.hide(currentFragment);
            if (fragment == null) {
                fragment = new FilterTypeBFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                fragment.setArguments(bundle);
                ((FilterTypeBFragment) fragment).TAG = categoryID;
                fragmentArrayList.add(fragment);
                ft.add(R.id.frameContainer, fragment).addToBackStack(categoryID);
                Log.d(categoryID, "Added to back Stack");
            } else {
                Log.d(categoryID, "Fragment showed");
                ft.show(fragment);
            }
            ft.commit();
            currentFragment = fragment;
        } else if (viewType.equals("C")) {
            Fragment fragment = null;
            for (int i = 0; i < fragmentArrayList.size(); i++) {
                fragment = fragmentArrayList.get(i);
                if (fragment instanceof FilterTypeCFragment) {
                    if (((FilterTypeCFragment) fragment).TAG.equals(categoryID)) {
                        break;
                    }
                }
                fragment = null;
            }
            if (fragment != null) {
                if (fragment == currentFragment)
                    return;
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (currentFragment != null)
                ft.hide(currentFragment);
            if (fragment == null) {
                fragment = new FilterTypeCFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                fragment.setArguments(bundle);
                ((FilterTypeCFragment) fragment).TAG = categoryID;
                fragmentArrayList.add(fragment);
                ft.add(R.id.frameContainer, fragment).addToBackStack(categoryID);
                Log.d(categoryID, "Added to back Stack");
            } else {
                Log.d(categoryID, "Fragment showed");
                ft.show(fragment);
            }
            ft.commit();
            currentFragment = fragment;
        } else if (viewType.equals("D")) {
            Fragment fragment = null;
            for (int i = 0; i < fragmentArrayList.size(); i++) {
                fragment = fragmentArrayList.get(i);
                if (fragment instanceof FilterTypeDFragment) {
                    if (((FilterTypeDFragment) fragment).TAG.equals(categoryID)) {
                        break;
                    }
                }
                fragment = null;
            }
            if (fragment != null) {
                if (fragment == currentFragment)
                    return;
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (currentFragment != null)
                ft.hide(currentFragment);
            if (fragment == null) {
                fragment = new FilterTypeDFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                fragment.setArguments(bundle);
                ((FilterTypeDFragment) fragment).TAG = categoryID;
                fragmentArrayList.add(fragment);
                ft.add(R.id.frameContainer, fragment).addToBackStack(categoryID);
                Log.d(categoryID, "Added to back Stack");
            } else {
                Log.d(categoryID, "Fragment showed");
                ft.show(fragment);
            }
            ft.commit();
            currentFragment = fragment;
        }
    }

    /**
     * Positions at or past the end of the menu are ignored. A valid one updates that item's count
     * and redraws the whole menu.
     */
    public void setSelectionCount(int position, int count) {
        if (position < filterMenuItems.size()) {
            filterMenuItems.get(position).selectedItemCount = count;
            filterMenuItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the summary as colName followed by colKey and four spaces per entry. The first
     * non-empty key replaces the placeholder. Example: ("x", "A") then ("y", "B") gives "Ax    By
     * ". A null or empty colKey changes nothing.
     */
    public void bindFilterDiscription(String colKey, String colName) {
        if (colKey != null) {
            if (colKey.length() > 0) {
                if (filterDiscription.equals("All Diamonds")) {
                    filterDiscription = colName + colKey + "    ";
                } else {
                    filterDiscription = filterDiscription + colName + colKey + "    ";
                }
            }
        }
    }

    /**
     * The toolbar's up button closes the screen with the same slide animation as Back. Other items
     * get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.closeActivity();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClear:
                // Clear resets every tracked fragment but keeps the screen open and returns
                // nothing.
                for (int i = 0; i < fragmentArrayList.size(); i++) {
                    Fragment fragment = fragmentArrayList.get(i);
                    if (fragment instanceof FilterTypeAFragment) {
                        ((FilterTypeAFragment) fragment).clearData();
                    } else if (fragment instanceof FilterTypeBFragment) {
                        ((FilterTypeBFragment) fragment).clearData();
                    } else if (fragment instanceof FilterTypeCFragment) {
                        ((FilterTypeCFragment) fragment).clearData();
                    } else if (fragment instanceof FilterTypeDFragment) {
                        ((FilterTypeDFragment) fragment).clearData();
                    }
                }
                break;
            case R.id.btnApply:
                // Without a network, Apply only shows the error and keeps the screen open.
                if (AppConstant.isNetworkAvailable(this)) {
                    // Reset before the applyFilter pass, so each Apply starts the summary again
                    // from the placeholder.
                    filterDiscription = "All Diamonds";
                    for (int i = 0; i < fragmentArrayList.size(); i++) {
                        Fragment fragment = fragmentArrayList.get(i);
                        if (fragment instanceof FilterTypeAFragment) {
                            ((FilterTypeAFragment) fragment).applyFilter();
                        } else if (fragment instanceof FilterTypeBFragment) {
                            ((FilterTypeBFragment) fragment).applyFilter();
                        } else if (fragment instanceof FilterTypeCFragment) {
                            ((FilterTypeCFragment) fragment).applyFilter();
                        } else if (fragment instanceof FilterTypeDFragment) {
                            ((FilterTypeDFragment) fragment).applyFilter();
                        }
                    }
                    Intent i = new Intent();
                    i.putExtra("filterDiscription", filterDiscription);
                    i.putExtra("filterRequestObject", filterRequestObject.toString());
                    // Result code 14 carries both extras, with filterRequestObject as its JSON
                    // string. No result is set on the Back or up paths.
                    setResult(14, i);
                    finish();
                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                } else {
                    AppConstant.showNetworkError(this);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default Back handling runs first, then closeActivity finishes the screen anyway, so
        // Back always closes the filter.
        super.onBackPressed();
        this.closeActivity();
    }

    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
