/*
 * Runs the app's main screen: a toolbar, a side drawer whose list picks which fragment fills the
 * content frame, and a hub that routes results from child screens. The drawer rows live in content
 * at fixed indices 0 to 10, and the click switch, the bind rules and setAllCount all rely on that
 * order. Each fragment switch goes through makeFragmentVisible, which clears the back stack and
 * replaces the content frame. It is paired with mCurrentSelectedPosition and an adapter refresh so
 * the highlighted row matches the screen. Badge counts come from a network request, are stored in
 * UserDataPreferences and are copied into rows 1 to 5. Logout clears the stored tokens and the
 * notification table before it returns to the login screen.
 */
package com.torvoro.dnavinchandra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvoro.dnavinchandra.AsynkTask.GetDollarPrice;
import com.torvoro.dnavinchandra.AsynkTask.GetRequestTask;
import com.torvoro.dnavinchandra.DataBase.NotificationDbAdapter;
import com.torvoro.dnavinchandra.LogInSignUp.LoginActivity;
import com.torvoro.dnavinchandra.Model.DrawerDetail;
import com.torvoro.dnavinchandra.UserInterface.AboutUsFragment;
import com.torvoro.dnavinchandra.UserInterface.AppointmentActivity;
import com.torvoro.dnavinchandra.UserInterface.CartFragment;
import com.torvoro.dnavinchandra.UserInterface.ContactUsFragment;
import com.torvoro.dnavinchandra.UserInterface.DiamondDetailActivity;
import com.torvoro.dnavinchandra.UserInterface.DiamondFilterFragment;
import com.torvoro.dnavinchandra.UserInterface.FourCsFragment;
import com.torvoro.dnavinchandra.UserInterface.KGDealFragment;
import com.torvoro.dnavinchandra.UserInterface.MyDiamondFragment;
import com.torvoro.dnavinchandra.UserInterface.OurDiamondFragment;
import com.torvoro.dnavinchandra.UserInterface.SearchActivity;
import com.torvoro.dnavinchandra.UserInterface.SettingFragment;
import com.torvoro.dnavinchandra.UserInterface.WishlistFragment;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.notification.NotificationListActivity;
import com.torvoro.dnavinchandra.parallexheader.HeaderLayoutManagerFixed;
import com.torvoro.dnavinchandra.parallexheader.ParallaxRecyclerAdapter;
import com.torvoro.dnavinchandra.registration.UpdateProfileActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private DrawerLayout mDrawerLayout;
    public NavigationView mNavigationView;
    private Toolbar mToolbar;
    private FrameLayout mContentFrame;
    /**
     * Starts from the stored preference, but setUpNavDrawer sets it to true during onCreate, so
     * closeNavigationDrawer closes the drawer from then on.
     */
    private boolean mUserLearnedDrawer;
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    /**
     * Key that onCreate reads from a restored Bundle to get back the highlighted drawer row.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    boolean mFromSavedInstanceState;
    /**
     * Index into content of the highlighted row and of the screen on show. It is -1 while settings
     * is open, so no row is highlighted and any row tap switches screens. It is 0 for Diamonds,
     * where back asks to close the app instead of navigating.
     */
    public int mCurrentSelectedPosition;
    public ParallaxRecyclerAdapter<DrawerDetail> adapter;
    private RecyclerView kgDrawer;
    /**
     * Drawer rows in display order. A count of -1 means no badge. Indices 1 to 5 are overwritten
     * by setAllCount with fresh DrawerDetail objects.
     */
    private List<DrawerDetail> content = new ArrayList<>();
    public int fancyColorCount;
    public Fragment currentFragment;
    private SearchView searchView;
    private LinearLayout navDrawerHeader;
    private ImageView imageViewUser, imgSetting;
    private TextView txtDrawerEmail, txtDrawerName,txtNotification;
    /**
     * Name of the private preferences file shared by saveSharedSetting and readSharedSetting.
     */
    private static final String PREFERENCES_FILE = "appPref";
    private MenuItem itemFilter, itemNotification, itemRemove;
    private View drawer_header;
    /**
     * Raw profile JSON text as last read by setDrawerDetail.
     */
    private String strUpdateProfile;
    /**
     * Text of the last search, returned by the search screen with result code 11 and passed back
     * as the "search" extra the next time search opens. It is null until the first search.
     */
    private String strSearch;
    private RelativeLayout relativeLayoutCart;

    /**
     * apply() writes to disk in the background but updates the in-memory copy at once, so a
     * readSharedSetting call right after this sees the new value.
     */
    public static void saveSharedSetting(Context ctx, String settingName, String settingValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(
                PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(settingName, settingValue);
        editor.apply();
    }

    /**
     * Returns defaultValue when the key has never been saved, for example "false" for the drawer
     * flag on first launch.
     */
    public static String readSharedSetting(Context ctx, String settingName, String defaultValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(
                PREFERENCES_FILE, Context.MODE_PRIVATE);
        return sharedPref.getString(settingName, defaultValue);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            hideMenu();
            currentFragment = new DiamondFilterFragment();
            makeFragmentVisible(currentFragment, "Diamonds");
            Bundle b = new Bundle();
            b.putInt("open", 2);
            // The arguments are attached after commit(). This works because commit only schedules
            // the transaction, so the fragment is not yet active when setArguments runs.
            currentFragment.setArguments(b);
            // Moving the selection to row 0 and notifying the adapter redraws the highlight on the
            // Diamonds row.
            mCurrentSelectedPosition = 0;
            setActionbarTitle("Diamonds");
            adapter.notifyDataSetChanged();
        } else if (resultCode == 9) {
            hideMenu();
            currentFragment = new DiamondFilterFragment();
            makeFragmentVisible(currentFragment, "Diamonds");
            Bundle b = new Bundle();
            b.putInt("open", 9);
            currentFragment.setArguments(b);
            mCurrentSelectedPosition = 0;
            setActionbarTitle("Diamonds");
            adapter.notifyDataSetChanged();
        } else if (resultCode == 1001) {
            setDrawerDetail();
        } else if (resultCode == 11) {
            // A search hit: its text is offered again by the next search, and its first stone
            // opens on the detail screen with the search's action row.
            strSearch = data.getStringExtra("search");
            try {
                // Expects an object whose "data" array holds at least one stone. An empty or
                // missing array throws JSONException, which is caught, so nothing opens.
                JSONObject jsonObject = new JSONObject(data.getStringExtra("data")).getJSONArray("data").getJSONObject(0);
                AppConstant.setQRDetails(jsonObject);
                Intent diamondDetail = new Intent(MainActivity.this, DiamondDetailActivity.class);
                diamondDetail.putExtra("data", jsonObject.toString());
                diamondDetail.putExtra("isFromSearch", true);
                // The detail screen's result returns through this same method and is dispatched by
                // its result code.
                startActivityForResult(diamondDetail, 12);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (resultCode != RESULT_CANCELED) {
            // The fragment on screen gets the result, also one pushed on top of currentFragment.
            getSupportFragmentManager().findFragmentById(R.id.nav_contentframe).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Rereads the stored profile into the drawer header. A null profile leaves the header text as
     * it was. Because onCreate calls this after setting "Hi Guest", any stored first_name replaces
     * that greeting.
     */
    private void setDrawerDetail() {
        strUpdateProfile = UserDataPreferences.getUserInfo(MainActivity.this);
        if (strUpdateProfile != null) {
            try {
                JSONObject jObjUpdateProfile = new JSONObject(strUpdateProfile);
                txtDrawerName.setText(JSONData.getString(jObjUpdateProfile, "first_name"));
                txtDrawerEmail.setText(JSONData.getString(jObjUpdateProfile, "email"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A failure while colouring the toolbar is only logged, so the screen still builds.
        try {
            AppConstant.setToolBarColor(MainActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setUpToolbar();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.nav_drawer);

        View header = getLayoutInflater().inflate(R.layout.drawer_header, kgDrawer, false);
        // The whole header block opens the profile editor; see the listener set further down.
        navDrawerHeader = (LinearLayout) header.findViewById(R.id.navDrawerHeader);
        kgDrawer = (RecyclerView) findViewById(R.id.kgDrawer);

        // Boolean.valueOf gives true only for the text "true" in any case. The "false" default
        // therefore yields false on first run.
        mUserLearnedDrawer = Boolean.valueOf(readSharedSetting(MainActivity.this,
                PREF_USER_LEARNED_DRAWER, "false"));

        // Each time the drawer opens, the keyboard is hidden, the options menu is rebuilt and the
        // badge counts are fetched again, so the numbers shown are current.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                AppConstant.hideKeyboard(MainActivity.this, drawerView);
                invalidateOptionsMenu();
                getAllCount();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        if (getIntent().getStringExtra("open") != null && getIntent().getStringExtra("open").equals("MyDocument")) {
            if (adapter != null) adapter.notifyItemChanged(2);
        } else if (getIntent().getStringExtra("open") != null && getIntent().getStringExtra("open").equals("Dashboard")) {
            if (adapter != null) adapter.notifyItemChanged(0);
        }

        // On recreation the selected row comes back from saved state. The FragmentManager restores
        // the fragments itself, which is why the initial Diamonds fragment is only added when
        // savedInstanceState is null.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }

        // Needs mToolbar, which setUpToolbar set just above.
        setUpNavDrawer();

        // Row order defines the positions used by the click switch, the bind rules and
        // setAllCount. Adding or moving a row means updating all three.
        content.add(new DrawerDetail("Diamonds", -1));
        content.add(new DrawerDetail("Cart", -1));
        content.add(new DrawerDetail("My Diamonds", -1));
        content.add(new DrawerDetail("Appointment", -1));
        content.add(new DrawerDetail("Offer", -1));
        content.add(new DrawerDetail("WishList", -1));
        content.add(new DrawerDetail("Our Diamond", -1));
        content.add(new DrawerDetail("4C'S", -1));
        content.add(new DrawerDetail("About Us", -1));
        content.add(new DrawerDetail("Contact Us", -1));
        content.add(new DrawerDetail("Logout", -1));

        adapter = new ParallaxRecyclerAdapter<DrawerDetail>(content) {
            private com.torvoro.dnavinchandra.Util.Deprecated deprecated = new com.torvoro.dnavinchandra.Util.Deprecated(MainActivity.this);

            @Override
            public void onBindViewHolderImpl(RecyclerView.ViewHolder viewHolder, ParallaxRecyclerAdapter<DrawerDetail> adapter, int position) {
                ((RecyclerViewHolder) viewHolder).txtName.setText(adapter.getData().get(position).getName());
                int count = adapter.getData().get(position).getCount();
                // Zero or more shows the number: a cart count of 3 shows "3" and 0 shows "0". The
                // initial -1 shows nothing.
                if (count >= 0) {
                    ((RecyclerViewHolder) viewHolder).txtCount.setText(count + "");
                } else {
                    ((RecyclerViewHolder) viewHolder).txtCount.setText("");
                }

                if (mCurrentSelectedPosition == position) {
                    ((RecyclerViewHolder) viewHolder).linDrawer.setBackgroundColor(deprecated.getColor(R.color.drawer_selector_color));
                } else {
                    ((RecyclerViewHolder) viewHolder).linDrawer.setBackgroundColor(Color.WHITE);
                }
                // The drawerView part of the row is shown only under rows 0 (Diamonds) and 7
                // (4C'S).
                if (position == 0 || position == 7) {
                    ((RecyclerViewHolder) viewHolder).drawerView.setVisibility(View.VISIBLE);
                } else {
                    ((RecyclerViewHolder) viewHolder).drawerView.setVisibility(View.GONE);
                }
                // Guests do not see rows 1 to 5 (Cart, My Diamonds, Appointment, Offer, WishList),
                // because these rows need an account.
                if (!UserDataPreferences.isLogin(MainActivity.this)&& (position == 1 || position == 2 || position == 3 || position == 4 || position == 5 )) {
                    ((RecyclerViewHolder) viewHolder).linDrawer.setVisibility(View.GONE);
                } else {
                    ((RecyclerViewHolder) viewHolder).linDrawer.setVisibility(View.VISIBLE);
                }
                // For guests the last row reads Login, and the click handler's case 10 takes the
                // matching guest branch.
                if (!UserDataPreferences.isLogin(MainActivity.this)&& position == 10) {
                    ((RecyclerViewHolder) viewHolder).txtName.setText("Login");
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup viewGroup, ParallaxRecyclerAdapter<DrawerDetail> adapter, int viewType) {
                View itemView = LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.drawer_row, viewGroup, false);
                return new RecyclerViewHolder(itemView);
            }

            @Override
            public int getItemCountImpl(ParallaxRecyclerAdapter<DrawerDetail> adapter) {
                // Always 11, the number of rows added above.
                return content.size();
            }

            class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
                TextView txtName, txtCount;
                LinearLayout linDrawer;
                View drawerView;

                public RecyclerViewHolder(View v) {
                    super(v);
                    txtName = (TextView) v.findViewById(R.id.txtDrawer);
                    txtCount = (TextView) v.findViewById(R.id.txtCount);
                    linDrawer = (LinearLayout) v.findViewById(R.id.linDrawer);
                    drawerView = v.findViewById(R.id.drawerView);
                    v.setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                }

            }

        };

        // The drawer closes first, then the position chooses the action. Each fragment case is
        // guarded by a check against the current selection, so tapping the row already shown does
        // not rebuild its fragment.
        adapter.setOnClickEvent(new ParallaxRecyclerAdapter.OnClickEvent() {
            @Override
            public void onClick(View v, int position) {
                closeNavigationDrawer();
                switch (position) {
                    case 0:
                        if (mCurrentSelectedPosition != 0) {
                            // Every fragment case follows the same steps: hide the menu items,
                            // swap the fragment, move the selection, set the title, and refresh
                            // the list so the highlight follows.
                            hideMenu();
                            currentFragment = new DiamondFilterFragment();
                            makeFragmentVisible(currentFragment, "Diamonds");
                            mCurrentSelectedPosition = 0;
                            setActionbarTitle("Diamonds");
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 1:
                        if (mCurrentSelectedPosition != 1) {
                            hideMenu();
                            currentFragment = new CartFragment();
                            makeFragmentVisible(currentFragment, "Cart");
                            mCurrentSelectedPosition = 1;
                            setActionbarTitle("Cart");
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 2:
                        if (mCurrentSelectedPosition != 2) {
                            hideMenu();
                            currentFragment = new MyDiamondFragment();
                            makeFragmentVisible(currentFragment, "My Diamonds");
                            mCurrentSelectedPosition = 2;
                            setActionbarTitle("My Diamonds");
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 3:
                        // Appointment opens as a separate activity with an empty diamond list and
                        // does not change the highlighted row. The login check matches the bind
                        // rule that hides this row for guests.
                        if (UserDataPreferences.isLogin(MainActivity.this)) {
                            Intent i = new Intent(MainActivity.this, AppointmentActivity.class);
                            ArrayList<String> selectedDiamondIds = new ArrayList<>();
                            i.putStringArrayListExtra("diamonds", selectedDiamondIds);
                            i.putExtra("isDisplayAppointment", false);
                            startActivity(i);
                            overridePendingTransition(R.anim.animation, R.anim.animation2);
                        }
                        break;
                    case 4:
                        if (mCurrentSelectedPosition != 4) {
                            hideMenu();
                            currentFragment = new KGDealFragment();
                            makeFragmentVisible(currentFragment, "Offer");
                            mCurrentSelectedPosition = 4;
                            setActionbarTitle("Offer");
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 5:
                        if (mCurrentSelectedPosition != 5) {
                            hideMenu();
                            currentFragment = new WishlistFragment();
                            makeFragmentVisible(currentFragment, "WishList");
                            mCurrentSelectedPosition = 5;
                            setActionbarTitle("WishList");
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 6:
                        if (mCurrentSelectedPosition != 6) {
                            hideMenu();
                            currentFragment = new OurDiamondFragment();
                            makeFragmentVisible(currentFragment, "Our Diamond");
                            mCurrentSelectedPosition = 6;
                            setActionbarTitle("Our Diamond");
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 7:

                        if (mCurrentSelectedPosition != 7) {
                            hideMenu();
                            currentFragment = new FourCsFragment();
                            makeFragmentVisible(currentFragment, "4C'S");
                            mCurrentSelectedPosition = 7;
                            setActionbarTitle("4C'S");
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 8:

                        if (mCurrentSelectedPosition != 8) {
                            hideMenu();
                            currentFragment = new AboutUsFragment();
                            makeFragmentVisible(currentFragment, "About Us");
                            mCurrentSelectedPosition = 8;
                            setActionbarTitle("About Us");
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 9:

                        if (mCurrentSelectedPosition != 9) {
                            hideMenu();
                            currentFragment = new ContactUsFragment();
                            makeFragmentVisible(currentFragment, "Contact Us");
                            mCurrentSelectedPosition = 9;
                            setActionbarTitle("Contact Us");
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 10:
                        // A logged-in user is logged out on the server. A guest is sent to the
                        // login screen and this activity finishes.
                        if (UserDataPreferences.isLogin(MainActivity.this)) {
                            if (AppConstant.isNetworkAvailable(MainActivity.this)) {
                                // Calls the logout endpoint. The progress dialog cannot be
                                // cancelled, so the user waits for the reply.
                                GetRequestTask mAuthTask = new GetRequestTask(MainActivity.this, Constants.api + "v1/logout") {
                                    private CustomProgressDialog progressDialog;

                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        progressDialog = CustomProgressDialog.createProgressBar(MainActivity.this);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                    }

                                    @Override
                                    protected void onPostExecute(String[] strings) {
                                        super.onPostExecute(strings);
                                        try {
                                            if (progressDialog.isShowing())
                                                progressDialog.dismiss();
                                            // strings[0] holds the HTTP status as text and
                                            // strings[1] holds the body. A non-200 status shows
                                            // the server error. A 200 reply whose flag is false
                                            // only dismisses the dialog and leaves the user logged
                                            // in.
                                            if (Integer.parseInt(strings[0]) == 200) {
                                                JSONObject jsonObject = new JSONObject(strings[1]);
                                                if (JSONData.getBoolean(jsonObject, "flag")) {
                                                    // Stored credentials and the notification table are
                                                    // cleared before the login screen starts. finish()
                                                    // then removes this screen, so back does not return
                                                    // to a logged-in view.
                                                    UserDataPreferences.clearAuthPref(MainActivity.this); // clear auth token
                                                    UserDataPreferences.clearEndpointArn(MainActivity.this); // clear EndPointArn
                                                    UserDataPreferences.removeToken(MainActivity.this); // clear token

                                                    Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                                                    NotificationDbAdapter db = new NotificationDbAdapter(MainActivity.this);
                                                    db.open();
                                                    db.resetTable();
                                                    db.close();
                                                    startActivity(loginIntent);
                                                    finish();
                                                    overridePendingTransition(R.anim.animation, R.anim.animation2);
                                                }
                                            } else {
                                                AppConstant.unableConnectServer(MainActivity.this);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                mAuthTask.execute();
                            } else {
                                AppConstant.showNetworkError(MainActivity.this);
                            }
                        } else {
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            overridePendingTransition(R.anim.animation, R.anim.animation2);
                            closeActivity();
                        }
                        break;

                }
            }
        });
        // The layout manager and adapter both receive the header view so it scrolls as the
        // parallax header above the rows.
        HeaderLayoutManagerFixed layoutManagerFixed = new HeaderLayoutManagerFixed(this);
        kgDrawer.setLayoutManager(layoutManagerFixed);
        layoutManagerFixed.setHeaderIncrementFixer(header);

        // Disable clipping of parallax view outside of bounds of this layout
        adapter.setShouldClipView(false);

        adapter.setParallaxHeader(header, kgDrawer);
        // The adapter holds this same content list, so setAllCount's replacements show after
        // notifyDataSetChanged.
        adapter.setData(content);
        kgDrawer.setAdapter(adapter);

        imageViewUser = (ImageView) header.findViewById(R.id.imageViewUser);
        imgSetting = (ImageView) header.findViewById(R.id.imgSetting);

        txtDrawerName = (TextView) header.findViewById(R.id.txtDrawerName);
        txtDrawerEmail = (TextView) header.findViewById(R.id.txtDrawerEmail);

        // The profile editor is started with request code 1001, and its 1001 result refreshes the
        // header in onActivityResult.
        navDrawerHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, UpdateProfileActivity.class);
                startActivityForResult(intent, 1001);
                overridePendingTransition(R.anim.animation, R.anim.animation2);
            }
        });
        // Guests get a greeting with no email and no settings icon. Logged-in users get the
        // settings shortcut.
        if (!UserDataPreferences.isLogin(MainActivity.this)) {
            txtDrawerEmail.setVisibility(View.GONE);
            imgSetting.setVisibility(View.GONE);
            txtDrawerName.setText("Hi Guest");
        } else {
            txtDrawerEmail.setVisibility(View.VISIBLE);
            imgSetting.setVisibility(View.VISIBLE);
            imageViewUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Settings has no drawer row. The selection becomes -1 so no row is highlighted, and
            // every navigation menu item is unchecked. mNavigationView is assigned later in
            // onCreate, which is fine because this only runs on a tap. There is no guard, so each
            // tap builds a new SettingFragment.
            imgSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeNavigationDrawer();
                    mCurrentSelectedPosition = -1;
                    Menu menu = mNavigationView.getMenu();
                    for (int i = 0; i < menu.size(); i++) {
                        MenuItem item = menu.getItem(i);
                        item.setChecked(false);
                    }
                    currentFragment = new SettingFragment();
                    makeFragmentVisible(currentFragment, "Setting");
                    setActionbarTitle("Setting");
                    adapter.notifyDataSetChanged();
                }
            });
            setProfileDetail();
        }
        setDrawerDetail();
        // onBackPressed closes the drawer through this view.
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        mContentFrame = (FrameLayout) findViewById(R.id.nav_contentframe);

        // Only a fresh start opens Diamonds. A recreated activity keeps its restored fragments and
        // selection.
        if (savedInstanceState == null) {
            currentFragment = new DiamondFilterFragment();
            makeFragmentVisible(currentFragment, "Diamonds");
            mCurrentSelectedPosition = 0;
            setActionbarTitle("Diamonds");
            adapter.notifyDataSetChanged();
        }

        if (AppConstant.isNetworkAvailable(MainActivity.this)) {
            getEndPointArn();
        }
        setDrawerDetail();
        new GetDollarPrice(MainActivity.this).execute();
        // Fills the badges. When offline it falls back to counts stored earlier.
        getAllCount();
    }

    /**
     * Reads "open" as an int extra. Values 2 and 9 both show Diamonds, and any other value,
     * including the default 0, changes nothing.
     */
    private void initView() {
        switch (getIntent().getIntExtra("open", 0)) {
            case 2:
                currentFragment = new DiamondFilterFragment();
                makeFragmentVisible(currentFragment, "Diamonds");
                mCurrentSelectedPosition = 0;
                setActionbarTitle("Diamonds");
                adapter.notifyDataSetChanged();
                break;
            case 9:
                currentFragment = new DiamondFilterFragment();
                makeFragmentVisible(currentFragment, "Diamonds");
                mCurrentSelectedPosition = 0;
                setActionbarTitle("Diamonds");
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Finishes with the left-to-right exit animation instead of the forward one used elsewhere.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    private void getEndPointArn() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.action_notification).setVisible(true);

        MenuItem itemNotification = menu.findItem(R.id.action_notification);
        itemNotification.setVisible(true);
        relativeLayoutCart = (RelativeLayout) MenuItemCompat.getActionView(itemNotification);

        relativeLayoutCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotificationActivity();
            }
        });
        return true;
    }

    /**
     * Request code 1. Whatever comes back is dispatched by result code in onActivityResult.
     */
    private void openNotificationActivity() {
        Intent i = new Intent(MainActivity.this, NotificationListActivity.class);
        startActivityForResult(i, 1);
        overridePendingTransition(R.anim.animation, R.anim.animation2);
    }

    private void setNotificationCount() {
        if (txtNotification != null) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itemSearch) {
            Intent i = new Intent(MainActivity.this, SearchActivity.class);
            i.putExtra("search", strSearch);
            startActivityForResult(i, 1);
            overridePendingTransition(R.anim.animation, R.anim.animation2);
        } else if (item.getItemId() == R.id.action_notification) {
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(mNavigationView);
        } else {
            FragmentManager fragMgr = getSupportFragmentManager();
            if (fragMgr.getBackStackEntryCount() > 1) {
                //pop current fragment
                fragMgr.popBackStack();

                //get recent entry name
                String fragmentTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 2).getName();
                Log.d("fragmentTag", "==>" + fragmentTag);
                setActionbarTitle(fragmentTag);
            } else if (mCurrentSelectedPosition == 0) {
                AppConstant.closeAppPopup(MainActivity.this);
            } else {
                hideMenu();
                currentFragment = new DiamondFilterFragment();
                makeFragmentVisible(currentFragment, "Diamonds");
                mCurrentSelectedPosition = 0;
                setActionbarTitle("Diamonds");
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The count does not change until the queued pops run, so the loop queues one pop per existing
     * entry. The replace then runs after them. For example, two entries lead to two pops and then
     * one new entry named strName, whose name onBackPressed later uses as the title.
     */
    private void makeFragmentVisible(Fragment fragment, String strName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.nav_contentframe, fragment).addToBackStack(strName).commit();
    }

    /**
     * Unlike the two-argument version, this keeps the back stack and pushes the fragment on top,
     * so back returns to the previous screen and its title.
     */
    private void makeFragmentVisible(Fragment fragment, String strName, Bundle b) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragment.setArguments(b);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.nav_contentframe, fragment).addToBackStack(strName).commit();
    }

    /**
     * The toolbar's navigation icon opens the drawer. The drawer is then marked as learned in
     * preferences, so mUserLearnedDrawer is true from here on.
     */
    private void setUpNavDrawer() {
        if (mToolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationIcon(R.drawable.ic_drawer);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
            });
        }
        if (!mUserLearnedDrawer) {
            mUserLearnedDrawer = true;
            saveSharedSetting(MainActivity.this, PREF_USER_LEARNED_DRAWER, "true");
        }
    }

    /**
     * The title reads "Dashboard" until the first fragment switch sets its own.
     */
    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            setActionbarTitle("Dashboard");
        }
    }

    public void setActionbarTitle(String string) {
        // The title passes through AppConstant.spanFont before it is shown.
        getSupportActionBar().setTitle(AppConstant.spanFont(string, MainActivity.this));
    }

    /**
     * Only closes once mUserLearnedDrawer is true, which setUpNavDrawer guarantees after onCreate.
     */
    private void closeNavigationDrawer() {
        if (mUserLearnedDrawer) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    private void setProfileDetail() {
    }

    /**
     * Opens the detail screen for the given stone JSON with "value" 0 and no result expected,
     * after storing the JSON through AppConstant.setQRDetails.
     */
    public void showKgDaily(String strJson) {
        AppConstant.setQRDetails(strJson);
        Intent diamondDetail = new Intent(MainActivity.this, DiamondDetailActivity.class);
        diamondDetail.putExtra("data", strJson);
        diamondDetail.putExtra("value", 0);
        startActivity(diamondDetail);
    }

    /**
     * Null checks are needed because these menu items may never have been assigned.
     */
    private void hideMenu() {
        if (itemFilter != null) {
            itemFilter.setVisible(false);
        }
        if (itemRemove != null) {
            itemRemove.setVisible(false);
        }
    }

    /**
     * Fetches the per-section counts. A 200 reply with a true flag stores the new counts first. A
     * false flag, an exception or no network all fall back to the stored counts. A non-200 status
     * leaves the badges unchanged.
     */
    private void getAllCount() {
        if (AppConstant.isNetworkAvailable(MainActivity.this)) {
            try {
                GetRequestTask mAuthTask = new GetRequestTask(MainActivity.this, Constants.api + "v1/customer/my-stuff-counts") {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected void onPostExecute(String[] strings) {
                        super.onPostExecute(strings);
                        try {
                            int responseCode = Integer.parseInt(strings[0]);
                            if (responseCode == 200) {
                                JSONObject jsonObject = new JSONObject(strings[1]);
                                if (JSONData.getBoolean(jsonObject, "flag")) {
                                    JSONObject object = jsonObject.getJSONObject("data");
                                    UserDataPreferences.saveAllCount(MainActivity.this, object);
                                    setAllCount();
                                } else {
                                    setAllCount();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            setAllCount();
                        }
                    }
                };
                mAuthTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
                setAllCount();
            }
        } else {
            setAllCount();
        }
    }

    /**
     * Copies stored counts into rows 1 to 5. For example, stored {"cart":3,"wishlist":0} shows 3
     * on Cart and 0 on WishList. Any exception while parsing is only logged, so the rows keep
     * their previous counts, initially -1 with no badge.
     */
    private void setAllCount() {
        try {
            JSONObject object = new JSONObject(UserDataPreferences.getAllCount(MainActivity.this));
            content.set(1, new DrawerDetail("Cart", JSONData.getInt(object, "cart")));
            content.set(2, new DrawerDetail("My Diamonds", JSONData.getInt(object, "my_diamond")));
            content.set(3, new DrawerDetail("Appointment", JSONData.getInt(object, "appointment")));
            content.set(4, new DrawerDetail("Offer", JSONData.getInt(object, "deal")));
            content.set(5, new DrawerDetail("WishList", JSONData.getInt(object, "wishlist")));
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
