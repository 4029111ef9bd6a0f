/*
 * Shows a paged list of diamonds fetched by POST from the search endpoint, and lets a signed-in
 * user act on the stones they select. GetSearchResult sends either the filter that buildJsonString
 * made from the filter dialog or an empty object, always adding page, limit, the active bottom tab
 * as key and an optional sort; diamondList holds one JSON object per stone as text. Scrolling to
 * the end asks for the next page until totalRows is reached. setLayoutHeaderData receives the
 * selected positions, computes the price summary and rebuilds the id arrays that the confirm, cart
 * and track actions post. Filter choices survive between dialog openings as position lists such as
 * strShapeList, written by buildJsonString or fillWishList and read back by
 * setFilterValueOnDialog, so openFilterPopup must have built the dialog before any clear, restore
 * or build method runs.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvoro.dnavinchandra.Adapter.DiamondSwipeAdapter;
import com.torvoro.dnavinchandra.Adapter.MultipleChoiceAdapter;
import com.torvoro.dnavinchandra.AsynkTask.MailToOther;
import com.torvoro.dnavinchandra.AsynkTask.PostRequestTask;
import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.Model.FilterCut;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Bookends;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.FlipAnimation;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.JSONParser;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;
import com.torvoro.dnavinchandra.customcontroll.FloatLabel;
import com.torvoro.dnavinchandra.customcontroll.TypeFaceSpinner;
import com.torvoro.dnavinchandra.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Diamond result list with sort and filter dialogs, scroll-driven paging and a header summarising
 * the selected stones.
 *
 * One instance is the shared listener for the filter dialog's clicks, check changes, date picks,
 * text edits and focus changes, so each handler has to tell its source view apart.
 *
 * Diamond list screen. It handles list actions (confirm, cart, track, offer, mail, compare,
 * appointment), the tabs, the sort and filter dialogs and the expiry date picker.
 *
 * Filter screen for diamonds. Shape, color, shade, clarity, lab, fluorescence and HA are
 * multi-choice lists, and carat is a list of from-to ranges held as rows in linearCarat.
 *
 * Screen that collects diamond search options and turns them into a filter JSON object and a
 * readable summary line. It implements the click, check, date, text and focus listener interfaces
 * for its own views.
 *
 * Fragment that lists diamonds and keeps the filter selections. Most selections are kept as lists
 * of positions, stored as strings, into the matching master lists.
 */
public class DiamondFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        DatePickerDialog.OnDateSetListener, TextWatcher, View.OnFocusChangeListener {

    /**
     * Wraps adapter so a progress footer can be attached while a later page loads. The
     * RecyclerView holds this wrapper, so row changes are announced through it rather than through
     * adapter.
     */
    public Bookends<DiamondSwipeAdapter> mBookends;

    /**
     * Page size for each search call. It is also used with page in the scroll check to tell
     * whether more rows remain.
     *
     * Each request asks for 20 rows; page starts at 1 and counts up after each successful load.
     */
    private int limit = 20; //limit of items in one call
    /**
     * page starts at 1 and is reset to 1 whenever the sort changes.
     *
     * page counts result pages from 1. key is the active tab, 1 to 5, starting on the first.
     */
    private int page = 1, key = 1;
    /**
     * Set just before the scroll listener starts a later page. It is cleared when that page
     * returns or when a newer search cancels the task, so only one page request runs at a time.
     */
    private boolean running; //checks for if the next set of items are loading or not
    /**
     * The scroll listener loads more pages only while this is null; GetSearchResult sets it back
     * to null before every request.
     */
    private String searchKey;
    /**
     * The most recent search task. Starting a new search cancels it first, and a cancelled
     * AsyncTask skips onPostExecute, so a slow old response cannot overwrite the newer list.
     */
    private AsyncTask<Void, Void, String[]> task;

    private LinearLayout toast_layout;
    /**
     * Full-screen spinner used only for page-1 loads; later pages show the list footer instead.
     */
    private CustomProgressDialog progressDialog;

    /**
     * Panels of the filter dialog, one per section; arrangeGUIFilter shows one at a time and hides
     * the rest.
     */
    private LinearLayout filter_shape, filter_carat, filter_color, filter_shades, filter_clarity, filter_lab, filter_cut, filter_fluorescence, filter_ha, filter_advance;
    private LinearLayout layout, layoutFront, layoutBack;
    /**
     * Section tab labels in the filter dialog: black when idle, the bar color when their section
     * is open.
     */
    private TextView txtLabelShape, txtLabelCarat, txtLabelColor, txtLabelShade, txtLabelClarity, txtLabelLab, txtLabelCut, txtLabelFluo, txtLabelHA, txtLableAdvance;
    /**
     * Price summary panel above the list. imgToggle collapses and expands it, and it opens by
     * itself when the first stone is checked.
     */
    private LinearLayout layoutHeader;
    /**
     * Header fields filled by setLayoutHeaderData; txtSorted shows the active sort label and
     * filterData the filter summary line.
     */
    private TextView txtNoOfStone, txtRNDisc, txtSorted, filterData, txtTotalDisc, txtTotalCarat,
            txtCustomerDisc, txtValue, txtPrice, txtVolumeDisc, txtCNBCPrice;

    private View footer;
    /**
     * Once a sort is chosen this stays true until a tab switch runs clearData; checkSorting adds
     * the sort array only while it is set.
     */
    private boolean isSort;
    /**
     * selected_id holds the radio button id last applied in the sort dialog, 0 before any choice.
     * totalRows is the server count from the last page-1 load and caps scroll paging. The other
     * three are scratch values filled by the scroll listener, and addFooter reuses totalItemCount.
     */
    private int selected_id, totalItemCount, visibleItemCount, pastVisiblesItems, totalRows;
    /**
     * One entry per listed stone, each a JSON object stored as text. Selected positions, the
     * compare screen and the header totals all index into this list, so a page-1 reload also drops
     * the selection.
     */
    private ArrayList<String> diamondList;
    private DiamondSwipeAdapter adapter;
    private RecyclerView diamondRecyclerView;
    private ProgressBar progressBar;
    /**
     * The scroll listener reads the child count and first visible position from this manager.
     */
    private RecyclerView.LayoutManager mainLayoutManager;
    /**
     * Shown instead of the list when a page-1 load yields nothing or fails; tapping it retries.
     */
    private TextView txtNoResult;
    /**
     * imgToggle opens and closes the price header; imgReset clears the current selection.
     */
    private ImageView imgToggle, imgReset;
    /**
     * Copy of the adapter's selected positions, refreshed by setLayoutHeaderData and read by the
     * action handlers.
     */
    private ArrayList<Integer> selectedItems = new ArrayList<>();

    /**
     * Holds the front tab row and the back action row; showBackLayout animates this frame when
     * flipping between them.
     */
    private FrameLayout frameBottom;
    /**
     * Front row tabs 1 to 5; the active one's number is the key sent with each search.
     */
    private LinearLayout frontLin1, frontLin2, frontLin3, frontLin4, frontLin5;
    /**
     * Back row actions: confirm, cart, track, compare, offer, email and appointment.
     */
    private LinearLayout backLin1, backLin2, backLin3, backLin4, backLin5, backLin6, backLin7;
    private ImageView frontImag2, frontImag3, frontImag4, frontImag5;
    private LinearLayout sortLayout, filterLayout;
    /**
     * Set only when the host activity is a MainActivity; nearly every method dereferences it.
     */
    private MainActivity mainActivity;
    /**
     * Both dialogs are built on first use and then kept, hidden rather than dismissed, so their
     * widgets keep state between openings. clearData drops sortDialog so that the next sort opens
     * fresh.
     */
    private Dialog sortDialog, filterDialog;

    private Button btnClear, btnApply;
    /**
     * Section tabs, icons and count badges in the filter dialog; each badge shows how many picks
     * its section has.
     */
    private RelativeLayout layoutShape, layoutCarat, layoutColor, layoutShade, layoutClarity, layoutLab, layoutCut, layoutFluo, layoutHA, layoutAdvance;
    private ImageView iconShape, iconCarat, iconColor, iconShade, iconClarity, iconLab, iconCut, iconFluo, iconHA, iconAdvance;
    private TextView txtShapeCount, txtCaratCount, txtColorCount, txtShadeCount, txtClarityCount, txtLabCount, txtCutCount, txtFluoCount, txtHACount, txtAdvanceCount;
    /**
     * Supplies colors and drawables; it must exist before initializeView runs.
     */
    private com.torvoro.dnavinchandra.Util.Deprecated deprecated;

    /**
     * Receives the host as a Context and stores it through onAttachToContext.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /**
     * On M and later the Context overload already stores the host, so this overload only does it
     * on older releases.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    /**
     * Any other host leaves mainActivity null.
     */
    private void onAttachToContext(Context context) {
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        }
    }

    /**
     * The search item shows here only. Its view is looked up once the toolbar has built the
     * menu, because the back bar showcase points at it.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The shared toolbar menu also carries filter, remove and delete items, which this screen
        // hides.
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        // Until this posted lookup runs, itemSearch is null, and showcaseBackBottom passes
        // whatever it holds at that moment to the showcase sequence.
        mainActivity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                itemSearch = mainActivity.findViewById(R.id.itemSearch);
            }
        });
    }

    /**
     * Result 1 (offer sent), result 3 (the detail screen changed the stone) and any return from
     * the appointment screen (request 1) reload the list from page 1 and drop the selection.
     * Request and result 12 match the offer screen left without sending and only redraw the rows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Frag reqCode==>", "" + requestCode);
        // Request code 1 reloads whatever the appointment screen returned, including a cancel.
        if (requestCode == 1 || resultCode == 1 || resultCode == 3) {
            resetData();
        } else if (requestCode == 12 && resultCode == 12) {
            mBookends.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is never called for this fragment and the toolbar
        // items stay as the activity left them.
        setHasOptionsMenu(true);
        // Inflating through a cloned inflater with this theme wrapper applies PollsTheme to this
        // layout only, leaving the activity theme unchanged.
        ContextThemeWrapper cw = new ContextThemeWrapper(mainActivity, R.style.PollsTheme);
        LayoutInflater localInflater = inflater.cloneInContext(cw);
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        View view = localInflater.inflate(R.layout.diamond_fragment, container, false);
        // Message view used by the action handlers and the result callbacks for short notices; it
        // exists before any of them can run.
        alertMsgView = new CustomMessageView(mainActivity);
        // initializeView dereferences deprecated, so it is created first.
        deprecated = new com.torvoro.dnavinchandra.Util.Deprecated(mainActivity);
        initializeView(view);

        // A preset search (a tile of the diamond menu or a saved wishlist) fills the filter and
        // runs that search itself; otherwise the first page of all diamonds is loaded.
        Bundle b = getArguments();
        if (b != null && b.getString("wishListSearchData") != null) {
            fillWishList(b);
        } else {
            sendRequestGetSearchResult();
        }
        return view;
    }

    /**
     * Drops the selection, so the header shows zeros and the bottom bar flips back to the front
     * tabs, then reloads the list from page 1 with the current tab, sort and filter. When offline,
     * the retry view is shown, because the list was just emptied.
     */
    private void resetData() {
        // page 1 makes GetSearchResult show the full spinner and take the reply as a fresh list
        // rather than an extension.
        page = 1;
        diamondList.clear();
        // Selection is cleared in the adapter before the header is redrawn, so setLayoutHeaderData
        // sees an empty list and zeroes every total.
        adapter.selectedItems.clear();
        mBookends.notifyDataSetChanged();
        setLayoutHeaderData(adapter.getSelectedItems(), false);
        sendRequestGetSearchResult();
    }

    private void initializeView(View view) {
        // Cancelable, so the user can close the spinner while a page-1 search is still running;
        // the request itself keeps going.
        progressDialog = CustomProgressDialog.createProgressBar(mainActivity);
        progressDialog.setCancelable(true);

        //sort,filter option view
        sortLayout = (LinearLayout) view.findViewById(R.id.sortLayout);
        filterLayout = (LinearLayout) view.findViewById(R.id.filterLayout);
        frameBottom = (FrameLayout) view.findViewById(R.id.frameBottom);
        toast_layout = (LinearLayout) view.findViewById(R.id.toast_layout);

        //sorted, filtered views as header list
        layoutHeader = (LinearLayout) view.findViewById(R.id.layoutHeader);
        txtNoOfStone = (TextView) view.findViewById(R.id.txtNoOfStone);
        txtRNDisc = (TextView) view.findViewById(R.id.txtRNDisc);
        txtTotalDisc = (TextView) view.findViewById(R.id.txtTotalDisc);
        txtTotalCarat = (TextView) view.findViewById(R.id.txtTotalCarat);
        txtCustomerDisc = (TextView) view.findViewById(R.id.txtCustomerDisc);
        txtValue = (TextView) view.findViewById(R.id.txtValue);
        txtPrice = (TextView) view.findViewById(R.id.txtPrice);
        txtVolumeDisc = (TextView) view.findViewById(R.id.txtVolumeDisc);
        txtCNBCPrice = (TextView) view.findViewById(R.id.txtCNBCPrice);
        // Shows the stored dollar rate rounded to two decimals by getRoundValue, after a currency
        // sign.
        txtCNBCPrice.setText("\u20b9 " + getRoundValue(Double.valueOf(UserDataPreferences.getDollarValue(mainActivity))));

        txtSorted = (TextView) view.findViewById(R.id.txtSorted);
        // A TextView only runs a marquee ellipsis while it is selected, so the selected state is
        // set once here.
        txtSorted.setSelected(true);

        filterData = (TextView) view.findViewById(R.id.txtFiltered);
        filterData.setSelected(true);

        //recyclerview and its footer view
        diamondRecyclerView = (RecyclerView) view.findViewById(R.id.diamondRecyclerView);
        // The list's own size does not change with its content, which lets RecyclerView skip
        // relayout of its parent on updates.
        diamondRecyclerView.setHasFixedSize(true);
        mainLayoutManager = new LinearLayoutManager(mainActivity);
        diamondRecyclerView.setLayoutManager(mainLayoutManager);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        txtNoResult = (TextView) view.findViewById(R.id.txtNoResult);
        // The no-result text doubles as a retry button; onClick restarts the search at page 1.
        txtNoResult.setOnClickListener(this);
        txtNoResult.setText("No Result found.\nTap here to retry");

        footer = mainActivity.getLayoutInflater().inflate(R.layout.list_footer_progress_bar, null);
        diamondList = new ArrayList<>();
        // The adapter is built on diamondList and receives this fragment.
        adapter = new DiamondSwipeAdapter(diamondList, mainActivity, this);
        // RecyclerView gets the Bookends wrapper rather than the adapter itself, so addFooter and
        // removeFooter can attach the paging spinner.
        mBookends = new Bookends<DiamondSwipeAdapter>(adapter);
        diamondRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        diamondRecyclerView.setAdapter(mBookends);


        /**************  setting front and back layouts view **************/
        layoutFront = (LinearLayout) view.findViewById(R.id.layoutFront);
        layoutBack = (LinearLayout) view.findViewById(R.id.layoutBack);
        layout = (LinearLayout) view.findViewById(R.id.layout);

        // Signed-in users get the bottom tab bar. Guests get neither bar, and the list's layout
        // params are replaced with zero-margin full-size ones so it fills the screen.
        if (UserDataPreferences.isLogin(mainActivity)) {
            layoutFront.setVisibility(View.VISIBLE);
            frameBottom.setVisibility(View.VISIBLE);

        } else {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            param.setMargins(0, 0, 0, 0);
            layout.setLayoutParams(param);
            frameBottom.setVisibility(View.GONE);
            layoutFront.setVisibility(View.GONE);
        }

        frontLin1 = (LinearLayout) view.findViewById(R.id.frontLin1);
        frontLin2 = (LinearLayout) view.findViewById(R.id.frontLin2);
        frontLin3 = (LinearLayout) view.findViewById(R.id.frontLin3);
        frontLin4 = (LinearLayout) view.findViewById(R.id.frontLin4);
        frontLin5 = (LinearLayout) view.findViewById(R.id.frontLin5);

        backLin1 = (LinearLayout) view.findViewById(R.id.backLin1);
        backLin2 = (LinearLayout) view.findViewById(R.id.backLin2);
        backLin3 = (LinearLayout) view.findViewById(R.id.backLin3);
        backLin4 = (LinearLayout) view.findViewById(R.id.backLin4);
        backLin5 = (LinearLayout) view.findViewById(R.id.backLin5);
        backLin6 = (LinearLayout) view.findViewById(R.id.backLin6);
        backLin7 = (LinearLayout) view.findViewById(R.id.backLin7);
        // The email action starts hidden; setBackLayoutVisibility never touches backLin6, so it
        // stays hidden across tab switches.
        backLin6.setVisibility(View.GONE);

        sortLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);

        backLin1.setOnClickListener(this);
        backLin2.setOnClickListener(this);
        backLin3.setOnClickListener(this);
        backLin4.setOnClickListener(this);
        backLin5.setOnClickListener(this);
        backLin6.setOnClickListener(this);
        backLin7.setOnClickListener(this);

        frontLin1.setOnClickListener(this);
        frontLin2.setOnClickListener(this);
        frontLin3.setOnClickListener(this);
        frontLin4.setOnClickListener(this);
        frontLin5.setOnClickListener(this);

        //setting colors of icons in front layout
        ImageView frontImag2 = (ImageView) view.findViewById(R.id.frontImag2);
        // MULTIPLY tints each tab icon with its own color while keeping the icon's shading.
        frontImag2.setColorFilter(deprecated.getColor(R.color.linyellowdark), PorterDuff.Mode.MULTIPLY);

        ImageView frontImag3 = (ImageView) view.findViewById(R.id.frontImag3);
        frontImag3.setColorFilter(deprecated.getColor(R.color.linsilver), PorterDuff.Mode.MULTIPLY);

        ImageView frontImag4 = (ImageView) view.findViewById(R.id.frontImag4);
        frontImag4.setColorFilter(deprecated.getColor(R.color.linorange), PorterDuff.Mode.MULTIPLY);

        ImageView frontImag5 = (ImageView) view.findViewById(R.id.frontImag5);
        frontImag5.setColorFilter(deprecated.getColor(R.color.lingreen), PorterDuff.Mode.MULTIPLY);

        //to get next set of items on list scroll call
        diamondRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging is checked when the scroll state changes, not on every scrolled pixel,
                // and only for signed-in users.
                super.onScrollStateChanged(recyclerView, newState);

                if (UserDataPreferences.isLogin(mainActivity)) {
                    // Visible count plus first visible position reaching the item count means the
                    // last row is on screen.
                    visibleItemCount = mainLayoutManager.getChildCount();
                    totalItemCount = mainLayoutManager.getItemCount();
                    pastVisiblesItems = ((LinearLayoutManager) mainLayoutManager).findFirstVisibleItemPosition();
                    // page has already moved past each loaded page, so (page - 1) * limit is the
                    // number of rows asked for so far. Example with totalRows 45: after page 1
                    // page is 2 and 20 < 45 loads more; after page 3 page is 4 and 60 > 45 stops
                    // paging.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && totalRows > ((page - 1) * limit))
                        if (!running && searchKey == null) {
                            if (AppConstant.isNetworkAvailable(mainActivity)) {
                                running = true;
                                // Stored so that a later search can cancel this page load.
                                task = new GetSearchResult().execute();
                            } else
                                AppConstant.showNetworkError(mainActivity);
                        }
                }
            }
        });

        imgToggle = (ImageView) view.findViewById(R.id.imgToggleCalc);
        imgToggle.setOnClickListener(this);
        imgReset = (ImageView) view.findViewById(R.id.imgReset);
        imgReset.setOnClickListener(this);
        imgReset.setVisibility(View.VISIBLE);

        // Tab 1 starts highlighted to match the initial key of 1.
        setBackgroundcolor(frontLin1);
        // Ripple backgrounds are applied only on releases where the platform supports them.
        if (AppConstant.isAndroid5()) {
            backLin1.setBackground(deprecated.getDrawable(R.drawable.ripple_accent));
            backLin2.setBackground(deprecated.getDrawable(R.drawable.ripple_accent));
            backLin3.setBackground(deprecated.getDrawable(R.drawable.ripple_accent));
            backLin4.setBackground(deprecated.getDrawable(R.drawable.ripple_accent));
            backLin5.setBackground(deprecated.getDrawable(R.drawable.ripple_accent));
            backLin6.setBackground(deprecated.getDrawable(R.drawable.ripple_accent));
            backLin7.setBackground(deprecated.getDrawable(R.drawable.ripple_accent));
        }
    }

    /**
     * Builds the sort dialog once and shows it. The chosen sort takes effect only on OK, and only
     * when it differs from the one already applied.
     */
    private void openSortPopup() {
        if (sortDialog == null) {

            sortDialog = new Dialog(mainActivity);
            // Transparent window background, so only the layout's own shape shows.
            sortDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sortDialog.setContentView(R.layout.sort_view);

            final RadioGroup radioGrpSort = (RadioGroup) sortDialog.findViewById(R.id.radioGrpSort);
            TextView txtCancel = (TextView) sortDialog.findViewById(R.id.txtCancel);
            TextView txtOk = (TextView) sortDialog.findViewById(R.id.txtOk);

            if (AppConstant.isAndroid5()) {
                txtCancel.setBackground(mainActivity.getDrawable(R.drawable.ripple_accent));
                txtOk.setBackground(mainActivity.getDrawable(R.drawable.ripple_accent));
            }

            // Checking a radio button does nothing by itself; OK reads the checked id.
            radioGrpSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                }
            });

            txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hide keeps the dialog and its radio state for the next opening.
                    sortDialog.hide();
                }
            });

            txtOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pressing OK with the same choice just closes, so no reload happens.
                    if (selected_id == radioGrpSort.getCheckedRadioButtonId()) {
                        sortDialog.hide();
                    } else {
                        selected_id = radioGrpSort.getCheckedRadioButtonId();
                        sortDialog.hide();
                        // A new sort restarts on tab 1 from page 1; the tab highlight, back
                        // actions and key are reset before the search, so the request carries key
                        // 1.
                        page = 1;
                        isSort = true;
                        // The chosen radio button's label becomes the sort line above the list.
                        txtSorted.setText(((RadioButton) sortDialog.findViewById(radioGrpSort.getCheckedRadioButtonId())).getText().toString());

                        setBackgroundcolor(frontLin1);
                        setBackLayoutVisibility(backLin1, false);
                        key = 1;
                        sendRequestGetSearchResult();

                        // The previous selection points at rows that the new sort reorders, so it
                        // is dropped and the header zeroed.
                        adapter.selectedItems.clear();
                        setLayoutHeaderData(adapter.getSelectedItems(), false);
                    }
                }
            });
        } else if (sortDialog.isShowing()) {
            // An already showing dialog is hidden and then shown again below.
            sortDialog.hide();
        }
        sortDialog.show();
    }

    /**
     * Builds the filter dialog once, wires every section tab to onClick and fills the sections
     * through initFrameLayoutView. When the dialog exists already it only hides a showing one;
     * showing it is left to the caller, which lets fillWishList use the widgets without the dialog
     * appearing.
     */
    private void openFilterPopup() {
        if (filterDialog == null) {
            // Full-screen theme; the dialog is kept after creation, so its lists and carat rows
            // persist between openings.
            filterDialog = new Dialog(mainActivity, R.style.MyAppTheme);
            filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            filterDialog.setContentView(R.layout.filter_popup);
            filter_shape = (LinearLayout) filterDialog.findViewById(R.id.filter_shape);
            filter_carat = (LinearLayout) filterDialog.findViewById(R.id.filter_carat);
            filter_color = (LinearLayout) filterDialog.findViewById(R.id.filter_color);
            filter_shades = (LinearLayout) filterDialog.findViewById(R.id.filter_shades);
            filter_clarity = (LinearLayout) filterDialog.findViewById(R.id.filter_clarity);
            filter_lab = (LinearLayout) filterDialog.findViewById(R.id.filter_lab);
            filter_cut = (LinearLayout) filterDialog.findViewById(R.id.filter_cut);
            filter_fluorescence = (LinearLayout) filterDialog.findViewById(R.id.filter_fluorescence);
            filter_ha = (LinearLayout) filterDialog.findViewById(R.id.filter_ha);
            filter_advance = (LinearLayout) filterDialog.findViewById(R.id.filter_advance);

            layoutShape = (RelativeLayout) filterDialog.findViewById(R.id.layoutShape);
            iconShape = (ImageView) filterDialog.findViewById(R.id.iconShape);
            txtShapeCount = (TextView) filterDialog.findViewById(R.id.txtShapeCount);
            txtLabelShape = (TextView) filterDialog.findViewById(R.id.txtLabelShape);

            layoutCarat = (RelativeLayout) filterDialog.findViewById(R.id.layoutCarat);
            iconCarat = (ImageView) filterDialog.findViewById(R.id.iconCarat);
            txtCaratCount = (TextView) filterDialog.findViewById(R.id.txtCaratCount);
            txtLabelCarat = (TextView) filterDialog.findViewById(R.id.txtLabelCarat);

            layoutColor = (RelativeLayout) filterDialog.findViewById(R.id.layoutColor);
            iconColor = (ImageView) filterDialog.findViewById(R.id.iconColor);
            txtColorCount = (TextView) filterDialog.findViewById(R.id.txtColorCount);
            txtLabelColor = (TextView) filterDialog.findViewById(R.id.txtLabelColor);

            layoutShade = (RelativeLayout) filterDialog.findViewById(R.id.layoutShade);
            iconShade = (ImageView) filterDialog.findViewById(R.id.iconShade);
            txtShadeCount = (TextView) filterDialog.findViewById(R.id.txtShadeCount);
            txtLabelShade = (TextView) filterDialog.findViewById(R.id.txtLabelShade);

            layoutClarity = (RelativeLayout) filterDialog.findViewById(R.id.layoutClarity);
            iconClarity = (ImageView) filterDialog.findViewById(R.id.iconClarity);
            txtClarityCount = (TextView) filterDialog.findViewById(R.id.txtClarityCount);
            txtLabelClarity = (TextView) filterDialog.findViewById(R.id.txtLabelClarity);

            layoutLab = (RelativeLayout) filterDialog.findViewById(R.id.layoutLab);
            iconLab = (ImageView) filterDialog.findViewById(R.id.iconLab);
            txtLabCount = (TextView) filterDialog.findViewById(R.id.txtLabCount);
            txtLabelLab = (TextView) filterDialog.findViewById(R.id.txtLabelLab);

            layoutCut = (RelativeLayout) filterDialog.findViewById(R.id.layoutCut);
            iconCut = (ImageView) filterDialog.findViewById(R.id.iconCut);
            txtCutCount = (TextView) filterDialog.findViewById(R.id.txtCutCount);
            txtLabelCut = (TextView) filterDialog.findViewById(R.id.txtLabelCut);

            layoutFluo = (RelativeLayout) filterDialog.findViewById(R.id.layoutFluo);
            iconFluo = (ImageView) filterDialog.findViewById(R.id.iconFluo);
            txtFluoCount = (TextView) filterDialog.findViewById(R.id.txtFluoCount);
            txtLabelFluo = (TextView) filterDialog.findViewById(R.id.txtLabelFluo);

            layoutHA = (RelativeLayout) filterDialog.findViewById(R.id.layoutHA);
            iconHA = (ImageView) filterDialog.findViewById(R.id.iconHA);
            txtHACount = (TextView) filterDialog.findViewById(R.id.txtHACount);
            txtLabelHA = (TextView) filterDialog.findViewById(R.id.txtLabelHA);

            layoutAdvance = (RelativeLayout) filterDialog.findViewById(R.id.layoutAdvance);
            iconAdvance = (ImageView) filterDialog.findViewById(R.id.iconAdvance);
            txtAdvanceCount = (TextView) filterDialog.findViewById(R.id.txtAdvaceCount);
            txtLableAdvance = (TextView) filterDialog.findViewById(R.id.txtLabelAdvance);

            btnClear = (Button) filterDialog.findViewById(R.id.btnClear);
            btnApply = (Button) filterDialog.findViewById(R.id.btnApply);

            // All section tabs route to onClick, which opens the matching panel and records the
            // section number.
            layoutShape.setOnClickListener(this);
            layoutCarat.setOnClickListener(this);
            layoutColor.setOnClickListener(this);
            layoutShade.setOnClickListener(this);
            layoutClarity.setOnClickListener(this);
            layoutLab.setOnClickListener(this);
            layoutCut.setOnClickListener(this);
            layoutFluo.setOnClickListener(this);
            layoutAdvance.setOnClickListener(this);
            layoutHA.setOnClickListener(this);

            // btnClear is wired later, at the end of initFrameLayoutView, once every list it
            // clears exists.
            btnApply.setOnClickListener(this);

            // Master lists and adapters are created here; every clear, restore and build method
            // depends on them.
            initFrameLayoutView();
            // Shape is the section shown on first opening.
            arrangeGUIFilter(layoutShape, filter_shape, iconShape, R.drawable.f_icon_shape_c, txtLabelShape);
        } else if (filterDialog.isShowing()) {
            filterDialog.hide();
        }
    }

    /**
     * From and to fields for each advanced range, in pairs.
     */
    private FloatLabel etFromPrice, etToPrice, etFromBack, etToBack, etFromTable, etToTable,
            etFromDepth, etToDepth, etFromLength, etToLength, etFromWidth, etToWidth,
            etFromDepthMeasurement, etToDepthMeasurement, etFromRatio, etToRatio,
            etFromCrAngle, etToCrAngle, etFromCrHeight, etToCrHeight, etFromPavAngle,
            etToPavAngle, etFromPavDepth, etToPavDepth, etFromGirdlePercentage, etToGirdlePercentage;
    /**
     * Order matters: buildJsonString saves the texts and setFilterValueOnDialog restores them by
     * index in this list.
     */
    private ArrayList<FloatLabel> advanceFloatLableList = new ArrayList<FloatLabel>();
    /**
     * Condition and date buttons show "- Select -" when empty; the advance badge and
     * buildJsonString compare against that exact text.
     */
    private Button btnClose, btnDone, btFromGirdle, btToGirdle, btCuletCondition, btGirdleCondition, btTingle, btMilky, btFromDate, btToDate;
    /**
     * Advanced check boxes; each checked one counts toward the advance badge.
     */
    private CheckBox checkLetestListing, checkInShow, checkHeartAndArrowS, checkNoBgm;
    /**
     * Master entries for culet and girdle conditions as JSON text, each with a parallel list of
     * names; a stored position indexes both lists of a pair.
     */
    private ArrayList<String> culetList, culetNameList, girdleList, girdleNameList;

    /**
     * Binds the advanced range fields, condition buttons and check boxes in the filter dialog and
     * loads the culet and girdle masters.
     */
    private void initFilterAdvanceLayoutView() {
        etFromPrice = (FloatLabel) filterDialog.findViewById(R.id.etFromPrice);
        etToPrice = (FloatLabel) filterDialog.findViewById(R.id.etToPrice);
        etFromBack = (FloatLabel) filterDialog.findViewById(R.id.etFromBack);
        etToBack = (FloatLabel) filterDialog.findViewById(R.id.etToBack);
        etFromTable = (FloatLabel) filterDialog.findViewById(R.id.etFromTable);
        etToTable = (FloatLabel) filterDialog.findViewById(R.id.etToTable);
        etFromDepth = (FloatLabel) filterDialog.findViewById(R.id.etFromDepth);
        etToDepth = (FloatLabel) filterDialog.findViewById(R.id.etToDepth);
        etFromLength = (FloatLabel) filterDialog.findViewById(R.id.etFromLength);
        etToLength = (FloatLabel) filterDialog.findViewById(R.id.etToLength);
        etFromWidth = (FloatLabel) filterDialog.findViewById(R.id.etFromWidth);
        etToWidth = (FloatLabel) filterDialog.findViewById(R.id.etToWidth);
        etFromDepthMeasurement = (FloatLabel) filterDialog.findViewById(R.id.etFromDepthMeasurement);
        etToDepthMeasurement = (FloatLabel) filterDialog.findViewById(R.id.etToDepthMeasurement);
        etFromRatio = (FloatLabel) filterDialog.findViewById(R.id.etFromRatio);
        etToRatio = (FloatLabel) filterDialog.findViewById(R.id.etToRatio);
        etFromCrAngle = (FloatLabel) filterDialog.findViewById(R.id.etFromCrAngle);
        etToCrAngle = (FloatLabel) filterDialog.findViewById(R.id.etToCrAngle);
        etFromCrHeight = (FloatLabel) filterDialog.findViewById(R.id.etFromCrHeight);
        etToCrHeight = (FloatLabel) filterDialog.findViewById(R.id.etToCrHeight);
        etFromPavAngle = (FloatLabel) filterDialog.findViewById(R.id.etFromPavAngle);
        etToPavAngle = (FloatLabel) filterDialog.findViewById(R.id.etToPavAngle);
        etFromPavDepth = (FloatLabel) filterDialog.findViewById(R.id.etFromPavDepth);
        etToPavDepth = (FloatLabel) filterDialog.findViewById(R.id.etToPavDepth);
        etFromGirdlePercentage = (FloatLabel) filterDialog.findViewById(R.id.etFromGirdlePercentage);
        etToGirdlePercentage = (FloatLabel) filterDialog.findViewById(R.id.etToGirdlePercentage);

        advanceFloatLableList.add(etFromPrice);
        advanceFloatLableList.add(etToPrice);
        advanceFloatLableList.add(etFromBack);
        advanceFloatLableList.add(etToBack);
        advanceFloatLableList.add(etFromTable);
        advanceFloatLableList.add(etToTable);
        advanceFloatLableList.add(etFromDepth);
        advanceFloatLableList.add(etToDepth);
        advanceFloatLableList.add(etFromLength);
        advanceFloatLableList.add(etToLength);
        advanceFloatLableList.add(etFromWidth);
        advanceFloatLableList.add(etToWidth);
        advanceFloatLableList.add(etFromDepthMeasurement);
        advanceFloatLableList.add(etToDepthMeasurement);
        advanceFloatLableList.add(etFromRatio);
        advanceFloatLableList.add(etToRatio);
        advanceFloatLableList.add(etFromCrAngle);
        advanceFloatLableList.add(etToCrAngle);
        advanceFloatLableList.add(etFromCrHeight);
        advanceFloatLableList.add(etToCrHeight);
        advanceFloatLableList.add(etFromPavAngle);
        advanceFloatLableList.add(etToPavAngle);
        advanceFloatLableList.add(etFromPavDepth);
        advanceFloatLableList.add(etToPavDepth);
        advanceFloatLableList.add(etFromGirdlePercentage);
        advanceFloatLableList.add(etToGirdlePercentage);

        // Each range field counts toward the advance badge through onTextChanged, shares the focus
        // listener and accepts decimal numbers only.
        for (int i = 0; i < advanceFloatLableList.size(); i++) {
            Log.d("position",
                    ""
                            + "==>" + i);
            advanceFloatLableList.get(i).getEditText().addTextChangedListener(this);
            advanceFloatLableList.get(i).getEditText().setOnFocusChangeListener(this);
            advanceFloatLableList.get(i).getEditText().setInputType(
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
            );
        }

        // Condition, thickness and date buttons all use this fragment's onClick; culet and girdle
        // conditions open the selection popup from there.
        btFromGirdle = (Button) filterDialog.findViewById(R.id.btFromGirdle);
        btToGirdle = (Button) filterDialog.findViewById(R.id.btToGirdle);
        btCuletCondition = (Button) filterDialog.findViewById(R.id.btCuletCondition);
        btGirdleCondition = (Button) filterDialog.findViewById(R.id.btGirdleCondition);
        btTingle = (Button) filterDialog.findViewById(R.id.btTingle);
        btTingle.setSelected(true);
        btMilky = (Button) filterDialog.findViewById(R.id.btMilky);
        btMilky.setSelected(true);
        btFromDate = (Button) filterDialog.findViewById(R.id.btFromDate);
        btToDate = (Button) filterDialog.findViewById(R.id.btToDate);
        btnClose = (Button) filterDialog.findViewById(R.id.btnClose);
        btnDone = (Button) filterDialog.findViewById(R.id.btnDone);

        checkLetestListing = (CheckBox) filterDialog.findViewById(R.id.checkLetestListing);
        checkInShow = (CheckBox) filterDialog.findViewById(R.id.checkInShow);
        checkHeartAndArrowS = (CheckBox) filterDialog.findViewById(R.id.checkHeartAndArrowS);
        checkNoBgm = (CheckBox) filterDialog.findViewById(R.id.checkNoBgm);

        // These four boxes also go through onCheckedChanged, which recounts the advance badge for
        // them.
        checkLetestListing.setOnCheckedChangeListener(this);
        checkInShow.setOnCheckedChangeListener(this);
        checkHeartAndArrowS.setOnCheckedChangeListener(this);
        checkNoBgm.setOnCheckedChangeListener(this);
        btFromGirdle.setOnClickListener(this);
        btToGirdle.setOnClickListener(this);
        btCuletCondition.setOnClickListener(this);
        btGirdleCondition.setOnClickListener(this);
        btTingle.setOnClickListener(this);
        btMilky.setOnClickListener(this);
        btFromDate.setOnClickListener(this);
        btToDate.setOnClickListener(this);

        // Condition masters come from stored filter master data; names are extracted once for the
        // single-choice popups.
        culetList = UserDataPreferences.getFilterMasterData(mainActivity, "CULET");
        girdleList = UserDataPreferences.getFilterMasterData(mainActivity, "GIRDLE");

        culetNameList = new ArrayList<String>();
        girdleNameList = new ArrayList<String>();
        getNameFromJsonArray(culetList, culetNameList);
        getNameFromJsonArray(girdleList, girdleNameList);
    }

    /**
     * Fills saveList with the name field of each JSON entry, in the same order as arrayList. A
     * parse failure ends the loop at that entry, so the entries after it get no name.
     */
    private void getNameFromJsonArray(ArrayList<String> arrayList, ArrayList<String> saveList) {
        try {
            for (int i = 0; i < arrayList.size(); i++) {
                saveList.add(JSONData.getString(new JSONObject(arrayList.get(i)), "name"));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Switches the filter dialog to one section: every tab gets the plain background, idle icon
     * and black label and every panel is hidden, then the given tab is highlighted with its
     * selected icon and its panel shown. The keyboard is hidden first, since the previous panel
     * may have had a focused field.
     */
    private void arrangeGUIFilter(RelativeLayout relativelayout, LinearLayout linearlayout, ImageView imageview, int icon, TextView textview) {
        AppConstant.hideKeyboard(mainActivity, relativelayout);
        int bg_color = deprecated.getColor(R.color.activityBackground);
        layoutShape.setBackgroundColor(bg_color);
        layoutCarat.setBackgroundColor(bg_color);
        layoutColor.setBackgroundColor(bg_color);
        layoutShade.setBackgroundColor(bg_color);
        layoutClarity.setBackgroundColor(bg_color);
        layoutLab.setBackgroundColor(bg_color);
        layoutCut.setBackgroundColor(bg_color);
        layoutFluo.setBackgroundColor(bg_color);
        layoutHA.setBackgroundColor(bg_color);
        layoutAdvance.setBackgroundColor(bg_color);

        iconShape.setImageResource(R.drawable.f_icon_shape);
        iconCarat.setImageResource(R.drawable.f_icon_carat);
        iconColor.setImageResource(R.drawable.f_icon_color);
        iconClarity.setImageResource(R.drawable.f_icon_clarity);
        iconShade.setImageResource(R.drawable.f_icon_color);
        iconLab.setImageResource(R.drawable.f_icon_lab);
        iconCut.setImageResource(R.drawable.f_icon_cut);
        iconFluo.setImageResource(R.drawable.f_icon_flurosence);
        iconHA.setImageResource(R.drawable.f_icon_location);
        iconAdvance.setImageResource(R.drawable.f_icon_cut);

        txtLabelShape.setTextColor(Color.BLACK);
        txtLabelCarat.setTextColor(Color.BLACK);
        txtLabelColor.setTextColor(Color.BLACK);
        txtLabelShade.setTextColor(Color.BLACK);
        txtLabelClarity.setTextColor(Color.BLACK);
        txtLabelLab.setTextColor(Color.BLACK);
        txtLabelCut.setTextColor(Color.BLACK);
        txtLabelFluo.setTextColor(Color.BLACK);
        txtLabelHA.setTextColor(Color.BLACK);
        txtLableAdvance.setTextColor(Color.BLACK);

        filter_shape.setVisibility(View.GONE);
        filter_carat.setVisibility(View.GONE);
        filter_color.setVisibility(View.GONE);
        filter_shades.setVisibility(View.GONE);
        filter_clarity.setVisibility(View.GONE);
        filter_lab.setVisibility(View.GONE);
        filter_cut.setVisibility(View.GONE);
        filter_fluorescence.setVisibility(View.GONE);
        filter_ha.setVisibility(View.GONE);
        filter_advance.setVisibility(View.GONE);

        relativelayout.setBackgroundColor(Color.WHITE);
        linearlayout.setVisibility(View.VISIBLE);
        imageview.setImageResource(icon);
        textview.setTextColor(deprecated.getColor(R.color.actionbar));
    }


    /**
     * True while a filter is applied; GetSearchResult then sends filteredJStringer as the request
     * body, otherwise an empty object plus paging.
     */
    private boolean isFilter;

    /**
     * Rebuilt by setLayoutHeaderData on every selection change: cartTrackArray holds id and
     * stone_id objects for selected stones in neither cart nor track, confirmArray the id of every
     * selected stone. selectedItemArray is built when the offer screen opens.
     */
    private JSONArray cartTrackArray, selectedItemArray, confirmArray;

    /**
     * Null until a date is picked; the first picker opens ten days ahead, and cancelling sets it
     * back to null.
     */
    private Calendar calExpiryDate;
    /**
     * Built by showWishListDialog only when the stored preference allows it; otherwise null.
     */
    private Dialog wishListDialog;
    private DatePickerDialog datePickerDialog;
    /**
     * Created in onCreateView before any handler can use it.
     */
    private CustomMessageView alertMsgView;

    // Handles clicks on the list actions, the filter dialog and the expiry date picker
    @Override
    public void onClick(View v) {
        // One switch serves list actions, bottom tabs, filter dialog controls and the wish-list
        // dialog buttons, because each of these views has this fragment as its click listener.
        switch (v.getId()) {
            // Section numbers used across the dialog: 0 shape, 1 shade, 2 color, 3 clarity, 4 lab,
            // 5 cut, 6 HA, 7 fluorescence, 8 carat, 9 advance. buildJsonString copies the current
            // one into final_selected_param, and setFilterValueOnDialog switches on it to reopen
            // that section.
            case R.id.layoutCarat:
                selected_filterParam = 8;
                arrangeGUIFilter(layoutCarat, filter_carat, iconCarat, R.drawable.f_icon_carat_c, txtLabelCarat);
                break;
            // Only resets the widgets; isFilter and the last built filter stay in force until
            // Apply runs again.
            case R.id.btnClear:
                clearFilterDialog();
                break;
            case R.id.btnApply:
                AppConstant.hideKeyboard(mainActivity, btnApply);
                if (AppConstant.isNetworkAvailable(mainActivity)) {
                    // Apply can reorder or replace rows, so an existing selection is dropped
                    // before searching.
                    if (adapter.selectedItems.size() > 0) {
                        adapter.selectedItems.clear();
                        mBookends.notifyDataSetChanged();
                        setLayoutHeaderData(adapter.getSelectedItems(), false);
                    }
                    callFilterSearch();
                } else {
                    AppConstant.showNetworkError(mainActivity);
                }
                break;

            case R.id.backLin1: // Confirm

                // Confirm needs a signed-in user, a non-empty confirmArray and isConfirmEligible,
                // which looks only at the first selected stone. After the user agrees, the ids are
                // posted to addToConfirm and the reply goes to updateCartTrack with isConfirm
                // true.
                if (UserDataPreferences.isLogin(mainActivity)) {

                    if (confirmArray != null && confirmArray.length() > 0) {
                        if (isConfirmEligible()) {
                            if (AppConstant.isNetworkAvailable(mainActivity)) {
                                new AlertDialog.Builder(mainActivity).setTitle("Confirm").setMessage("Are you sure want to confirm?").setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        try {
                                            // Body is {"diamonds": [ids]}. A JSONException here
                                            // can only come from building the body, and then no
                                            // request is sent.
                                            new PostRequestTask(mainActivity, Constants.api + "v1/customer/diamonds/addToConfirm", new JSONObject().put("diamonds", confirmArray).toString()) {

                                                // Each request has its own spinner, separate from
                                                // the fragment's page-1 spinner.
                                                private CustomProgressDialog progressDialog = CustomProgressDialog.createProgressBar(mainActivity);

                                                @Override
                                                protected void onPreExecute() {
                                                    super.onPreExecute();
                                                    progressDialog.show();
                                                }

                                                @Override
                                                protected void onPostExecute(String[] strings) {
                                                    super.onPostExecute(strings);
                                                    try {

                                                        // The spinner closes before parsing, so it goes away
                                                        // even when the reply is null or not JSON; such
                                                        // replies end in the catch with no message.
                                                        if (progressDialog.isShowing()) progressDialog.dismiss();
                                                        JSONObject jsonObject = new JSONObject(strings[1]);
                                                        updateCartTrack(Integer.parseInt(strings[0]), JSONData.getBoolean(jsonObject, "flag"), JSONData.getString(jsonObject, "message"), true);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }.execute();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).setCancelable(true).show();
                            } else
                                AppConstant.showNetworkError(mainActivity);
                        } else {
                            // The wording depends on whether one or several stones are selected.
                            if (selectedItems.size() == 1)
                                alertMsgView.show("Selected Diamond is already confirmed.", "Message", 3000, 1);
                            else
                                alertMsgView.show("Some of the selected Diamonds are already confirmed.", "Message", 3000, 1);
                        }
                    } else if (diamondList.size() > 0) {
                        // Nothing selected gives an empty confirmArray; with an empty list the tap
                        // does nothing at all.
                        alertMsgView.show("Please select diamonds.", "Message", 3000, 1);
                    }
                } else
                    alertMsgView.show("Please Login to use this feature", "Message", 3000, 1);
                break;

            case R.id.backLin2: // Add To Cart

                if (UserDataPreferences.isLogin(mainActivity)) {

                    // cartTrackArray skips stones already in cart or track, so an empty array with
                    // a selection means every chosen stone is already there; the messages below
                    // tell the cases apart by selection size.
                    if (cartTrackArray != null && cartTrackArray.length() > 0) {
                        if (AppConstant.isNetworkAvailable(mainActivity)) {
                            try {
                                // Body is {"diamonds": [{"id", "stone_id"}, ...]}; the reply goes
                                // to updateCartTrack with isConfirm false.
                                new PostRequestTask(mainActivity, Constants.api + "v1/diamonds/add-cart", new JSONObject().put("diamonds", cartTrackArray).toString()) {

                                    private CustomProgressDialog progressDialog = CustomProgressDialog.createProgressBar(mainActivity);

                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        progressDialog.show();
                                    }

                                    @Override
                                    protected void onPostExecute(String[] strings) {
                                        super.onPostExecute(strings);
                                        try {

                                            if (progressDialog.isShowing())
                                                progressDialog.dismiss();
                                            JSONObject jsonObject = new JSONObject(strings[1]);

                                            updateCartTrack(Integer.parseInt(strings[0]), JSONData.getBoolean(jsonObject, "flag"), JSONData.getString(jsonObject, "message"), false);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.execute();


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else
                            AppConstant.showNetworkError(mainActivity);
                    } else if (diamondList.size() > 0) {
                        if (selectedItems.size() == 1)
                            alertMsgView.show("Selected Diamond is already in your Track or Cart.", "Message", 3000, 1);
                        else if (selectedItems.size() == 0)
                            alertMsgView.show("Please select diamonds.", "Message", 3000, 1);
                        else
                            alertMsgView.show("Some of the selected Diamonds are already in your Track or Cart.", "Message", 3000, 1);
                    }
                } else
                    alertMsgView.show("Please Login to use this feature", "Message", 3000, 1);
                break;
            case R.id.backLin3: // Add To Track

                // Same flow as Add To Cart, posted to the track endpoint with the same array.
                if (UserDataPreferences.isLogin(mainActivity)) {

                    if (cartTrackArray != null && cartTrackArray.length() > 0) {
                        if (AppConstant.isNetworkAvailable(mainActivity)) {
                            try {
                                new PostRequestTask(mainActivity, Constants.api + "v1/diamonds/add-track", new JSONObject().put("diamonds", cartTrackArray).toString()) {

                                    private CustomProgressDialog progressDialog = CustomProgressDialog.createProgressBar(mainActivity);

                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        progressDialog.show();
                                    }

                                    @Override
                                    protected void onPostExecute(String[] strings) {
                                        super.onPostExecute(strings);
                                        try {

                                            if (progressDialog.isShowing()) progressDialog.dismiss();
                                            JSONObject jsonObject = new JSONObject(strings[1]);
                                            updateCartTrack(Integer.parseInt(strings[0]), JSONData.getBoolean(jsonObject, "flag"), JSONData.getString(jsonObject, "message"), false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.execute();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else
                            AppConstant.showNetworkError(mainActivity);
                    } else if (diamondList.size() > 0) {
                        if (selectedItems.size() == 1)
                            alertMsgView.show("Selected Diamond is already in your Track or Cart.", "Message", 3000, 1);
                        else if (selectedItems.size() == 0)
                            alertMsgView.show("Please select diamonds.", "Message", 3000, 1);
                        else
                            alertMsgView.show("Some of the selected Diamonds are already in your Track or Cart.", "Message", 3000, 1);
                    }
                } else
                    alertMsgView.show("Please Login to use this feature", "Message", 3000, 1);
                break;

            case R.id.backLin5: // Make an Offer
                if (UserDataPreferences.isLogin(mainActivity)) {

                    // Sends the full JSON of each selected stone as one JSON array under "data".
                    // Result code 12 is stored and used as the request code, matching the 12/12
                    // branch of onActivityResult that only redraws rows.
                    if (diamondList.size() > 0) {
                        if (selectedItems != null && selectedItems.size() > 0) {
                            selectedItemArray = new JSONArray();
                            for (int i = 0; i < selectedItems.size(); i++) {
                                selectedItemArray.put(diamondList.get(selectedItems.get(i)));
                            }
                            Intent i = new Intent(mainActivity, OfferActivity.class);
                            i.putExtra("data", selectedItemArray.toString());
                            UserDataPreferences.saveResultCode(mainActivity, 12);
                            // Started through the activity rather than this fragment, so the
                            // result is delivered to the activity's onActivityResult.
                            mainActivity.startActivityForResult(i, 12);
                            mainActivity.overridePendingTransition(R.anim.animation, R.anim.animation2);
                        } else if (selectedItems.size() == 0)
                            alertMsgView.show("Please select diamonds.", "Message", 3000, 1);
                    }
                } else
                    alertMsgView.show("Please Login to use this feature", "Message", 3000, 1);
                break;
            case R.id.backLin6: // Send by Email
                if (UserDataPreferences.isLogin(mainActivity)) {

                        if (AppConstant.isNetworkAvailable(mainActivity)) {
                            String strLstStockId = "";
                            showMailDialog(strLstStockId);

                        } else
                            AppConstant.showNetworkError(mainActivity);
                } else
                    alertMsgView.show("Please Login to use this feature", "Message", 3000, 1);
                break;
            case R.id.sortLayout: // Sort option
                openSortPopup();
                break;
            case R.id.filterLayout: // Filter option

                // First opening builds the dialog. Later openings clear it and, when a filter is
                // applied, refill it from the saved lists, so the dialog shows the last applied
                // filter rather than edits that were never applied.
                if (filterDialog == null)
                    openFilterPopup();
                else {
                    if (filterDialog.isShowing())
                        filterDialog.hide();
                    // Clearing first matters because setFilterValueOnDialog appends carat rows and
                    // re-checks boxes; without it saved choices would stack on leftovers.
                    clearFilterDialog();
                }
                // Without an applied filter the dialog opens on Shape.
                if (isFilter)
                    setFilterValueOnDialog();
                else
                    arrangeGUIFilter(layoutShape, filter_shape, iconShape, R.drawable.f_icon_shape_c, txtLabelShape);
                filterDialog.show();
                break;
            case R.id.imgToggleCalc:
                toggleHeaderVisiblity();
                break;
            case R.id.imgReset: // Reset selected Stone
                // Clears only the selection; the list and page are kept.
                adapter.selectedItems.clear();
                mBookends.notifyDataSetChanged();
                setLayoutHeaderData(adapter.getSelectedItems(), false);
                break;
            case R.id.frontLin1:
                // A tab acts only when it differs from key. It drops sort and filter via
                // clearData, hides the action that does not fit the tab (tab 2 cart, tab 3 track,
                // tab 4 offer, tab 5 appointment; tab 1 shows all) and reloads from page 1 with
                // the new key.
                if (key != 1) {
                    key = 1;
                    clearData();
                    setBackLayoutVisibility(backLin1, false);
                    setBackgroundcolor(frontLin1);
                    resetData();
                }
                break;
            case R.id.frontLin2:
                if (key != 2) {
                    key = 2;
                    clearData();
                    setBackLayoutVisibility(backLin2, true);
                    setBackgroundcolor(frontLin2);
                    resetData();
                }
                break;
            case R.id.frontLin3:
                if (key != 3) {
                    key = 3;
                    clearData();
                    setBackLayoutVisibility(backLin3, true);
                    setBackgroundcolor(frontLin3);
                    resetData();
                }
                break;
            case R.id.frontLin4:
                if (key != 4) {
                    key = 4;
                    clearData();
                    setBackLayoutVisibility(backLin5, true);
                    setBackgroundcolor(frontLin4);
                    resetData();
                }
                break;
            case R.id.frontLin5:
                if (key != 5) {
                    key = 5;
                    clearData();
                    setBackLayoutVisibility(backLin7, true);
                    setBackgroundcolor(frontLin5);
                    resetData();
                }
                break;
            case R.id.backLin4:
                // Compare needs two or more selected stones; one gives a notice, none gives the
                // select prompt only when the list has rows. Positions and the whole list are
                // passed, so the compare screen reads stones by index.
                if (selectedItems.size() > 0) if(selectedItems.size() > 1 ) {
                    Intent compare = new Intent(getActivity(), DiamondCompareActivity.class);
                    compare.putExtra("data_index", selectedItems);
                    compare.putExtra("data", diamondList);
                    getActivity().startActivity(compare);
                    mainActivity.overridePendingTransition(R.anim.animation,
                            R.anim.animation2);
                } else {
                    alertMsgView.show("Cannot compare single item", "Message",
                            3000, 1);
                }else if(diamondList.size() > 0){
                    alertMsgView.show("Please select diamonds.", "Message", 3000, 1);
                }
                break;
            case R.id.backLin7: // Make an Appointment
                if (UserDataPreferences.isLogin(mainActivity)) {

                    // Needs three or more selected stones; their id fields go to the appointment
                    // screen. It is started from this fragment with request code 1, so
                    // onActivityResult reloads the list on return.
                    if (selectedItems.size() >= 3) {
                        Intent i = new Intent(mainActivity, AppointmentActivity.class);
                        ArrayList<String> selectedDiamondIds = new ArrayList<>();
                        try {
                            for (int j = 0; j < selectedItems.size(); j++) {
                                selectedDiamondIds.add(JSONData.getString(new JSONObject(diamondList.get(selectedItems.get(j))), "id"));
                            }

                            i.putStringArrayListExtra("diamonds", selectedDiamondIds);
                            i.putExtra("isDisplayAppointment", true);
                            startActivityForResult(i,1);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        mainActivity.overridePendingTransition(R.anim.animation, R.anim.animation2);
                    } else if (diamondList.size() > 0)
                        alertMsgView.show("Must select more then 2 items", "Message", 3000,
                                1);

                } else
                    alertMsgView.show("Please Login to use this feature", "Message", 3000, 1);
                break;
            case R.id.btCuletCondition:
                // Culet and girdle conditions use the single-choice form of the popup.
                openSingleSelectionPopup(culetNameList, btCuletCondition, "Culet Condition");
                break;
            case R.id.btGirdleCondition:
                openSingleSelectionPopup(girdleNameList, btGirdleCondition, "Girdle Condition");
                break;

            case R.id.layoutShape:
                selected_filterParam = 0;
                arrangeGUIFilter(layoutShape, filter_shape, iconShape, R.drawable.f_icon_shape_c, txtLabelShape);
                break;
            case R.id.layoutColor:
                selected_filterParam = 2;
                arrangeGUIFilter(layoutColor, filter_color, iconColor, R.drawable.f_icon_color_c, txtLabelColor);
                break;
            case R.id.layoutClarity:
                selected_filterParam = 3;
                arrangeGUIFilter(layoutClarity, filter_clarity, iconClarity, R.drawable.f_icon_clarity_c, txtLabelClarity);
                break;
            case R.id.layoutLab:
                selected_filterParam = 4;
                arrangeGUIFilter(layoutLab, filter_lab, iconLab, R.drawable.f_icon_lab_c, txtLabelLab);
                break;
            case R.id.layoutCut:
                selected_filterParam = 5;
                arrangeGUIFilter(layoutCut, filter_cut, iconCut, R.drawable.f_icon_cut_c, txtLabelCut);
                break;
            case R.id.layoutFluo:
                selected_filterParam = 7;
                arrangeGUIFilter(layoutFluo, filter_fluorescence, iconFluo, R.drawable.f_icon_flurosence_c, txtLabelFluo);
                break;
            case R.id.layoutShade:
                selected_filterParam = 1;
                arrangeGUIFilter(layoutShade, filter_shades, iconShade, R.drawable.f_icon_color_c, txtLabelShade);
                break;
            case R.id.layoutAdvance:
                selected_filterParam = 9;
                arrangeGUIFilter(layoutAdvance, filter_advance, iconAdvance, R.drawable.f_icon_cut_c, txtLableAdvance);
                break;
            case R.id.layoutHA:
                selected_filterParam = 6;
                arrangeGUIFilter(layoutHA, filter_ha, iconHA, R.drawable.f_icon_location_c, txtLabelHA);
                break;
            case R.id.txtNoResult:
                // Retry starts again at page 1, so the full spinner shows and the reply is taken
                // as a fresh list.
                page = 1;
                if (AppConstant.isNetworkAvailable(mainActivity)) {
                   task = new GetSearchResult().execute();
                }else {
                    AppConstant.showNetworkError(mainActivity);
                    // Offline with nothing loaded keeps the retry text visible.
                    if(diamondList.size() == 0){
                        diamondRecyclerView.setVisibility(View.GONE);
                        txtNoResult.setVisibility(View.VISIBLE);
                    }
                }

                break;

            case R.id.txtExpiryDate:

                // Opens the expiry picker on the chosen date, or ten days from now on first use.
                // The minimum date is tomorrow, so today and earlier days cannot be picked;
                // cancelling clears the chosen date and restores the label.
                if (calExpiryDate == null) {
                    calExpiryDate = Calendar.getInstance();
                    calExpiryDate.add(Calendar.DATE, 10);
                }
                // This fragment is the date listener, so onDateSet stores the pick in
                // calExpiryDate.
                datePickerDialog = new DatePickerDialog(mainActivity, this, calExpiryDate.get(Calendar.YEAR), calExpiryDate.get(Calendar.MONTH), calExpiryDate.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        calExpiryDate = null;
                        txtExpiryDate.setText("Expiry Date");
                    }
                });
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, 1);
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                datePickerDialog.setTitle("Expiry Date");
                datePickerDialog.show();

                break;
            case R.id.btnWishListOk:
                // addWishList validates the name and date and then posts the saved search.
                addWishList();
                break;
            case R.id.btnWishListCancel:
                wishListDialog.dismiss();
                break;
        }
    }


    private TextView txtExpiryDate;

    /**
     * Filter built by the last buildJsonString call; GetSearchResult reparses it for each request
     * while isFilter is true.
     */
    private JSONStringer filteredJStringer;
    private EditText etWishListName;
    /**
     * The default stands for no filter and is compared by exact text in bindFilterDiscription.
     *
     * Default summary text. buildJsonString resets to it at the start of every call.
     */
    private String filterDiscription = "All Diamonds", diamond_search_id;
    /**
     * Checked turns off future wish-list prompts: addWishList stores the inverse as the saved
     * preference.
     */
    private CheckBox checkboxNeverRemind;
    /**
     * Rebuilt by buildJsonString; callFilterSearch refuses a non-empty filter unless both hold at
     * least one entry. checkIsSizeConflict also rebuilds caratArray from the carat rows.
     */
    private JSONArray shapeArray, caratArray;
    /**
     * Section that was open when the filter was last built; setFilterValueOnDialog reopens it.
     */
    private int final_selected_param = 0;
    /**
     * Names picked in the multi-choice popups for btTingle and btMilky; null means nothing picked.
     */
    private ArrayList<String> selectedTingleList,selectedMilkyList;
    /**
     * Positions into the culet and girdle master lists, -1 for no choice; buildJsonString sends
     * the id at that position.
     */
    private int culetConditionPosition, girdleConditionPosition;

    /**
     * Shows a list popup of names for one advanced-filter button. btTingle and btMilky allow
     * several picks, every other button one. tempArrayList holds the names currently checked and
     * seeds the checks each time a row is drawn; Done writes the choice back to the button text
     * and position fields and recounts the advance badge.
     */
    private void openSingleSelectionPopup(final ArrayList<String> listToShow, final Button btn, String popupTitle) {
        // Names checked while the popup is open; nothing is saved until Done.
        final ArrayList<String> tempArrayList=new ArrayList<>();
        final Dialog listFilterDialog = new Dialog(mainActivity);
        listFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listFilterDialog.setContentView(R.layout.filter_spinner_popup);
        // Transparent window, so only the popup layout's own background shows.
        listFilterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        listFilterDialog.setCancelable(true);
        listFilterDialog.show();

        TextView txtTitle = (TextView) listFilterDialog.findViewById(R.id.txtTitle);
        txtTitle.setText(popupTitle);

        // These local buttons shadow the fragment's btnClose and btnDone fields.
        Button btnClose = (Button) listFilterDialog.findViewById(R.id.btnClose);
        Button btnDone = (Button) listFilterDialog.findViewById(R.id.btnDone);
        final ListView listFilterItem=(ListView) listFilterDialog.findViewById(R.id.listStockFilterData);
        LinearLayout layout=(LinearLayout) listFilterDialog.findViewById(R.id.linearButtons);

        // Multi-select popups start from the saved selection, single-select ones from the button text
        if(btn==btTingle || btn==btMilky){
            if(btn==btTingle){
                if(selectedTingleList!=null){
                    tempArrayList.addAll(selectedTingleList);
                }
            }else{
                if(selectedMilkyList!=null) {
                    tempArrayList.addAll(selectedMilkyList);
                }
            }
        }else{
            // Single choice starts from the button's text; a text that matches no name leaves
            // every row unchecked.
            tempArrayList.add(btn.getText().toString());
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainActivity,
                android.R.layout.simple_list_item_single_choice, listToShow) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A holder is built once per new row view, setting the check-mark drawable and
                // text color.
                if (convertView == null) {
                    convertView = super.getView(position, convertView, parent);
                    ViewHolder vh = new ViewHolder();
                    vh.textView = (CheckedTextView) convertView.findViewById(android.R.id.text1);
                    vh.textView.setCheckMarkDrawable(R.drawable.checkbox_selector);
                    vh.textView.setTextColor(Color.parseColor("#606060"));
                    convertView.setTag(vh);
                } else {
                    ViewHolder tag = (ViewHolder) convertView.getTag();
                }

                // ListView check state is re-synced with tempArrayList every time a row is drawn,
                // so tempArrayList must follow every click or rows would flip back when redrawn.
                if (tempArrayList.contains(listToShow.get(position))) {
                    listFilterItem.setItemChecked(position, true);
                } else {
                    listFilterItem.setItemChecked(position, false);
                }

                // A second super.getView call reuses convertView and binds the row text.
                return super.getView(position, convertView, parent);
            }
        };

        if(btn==btTingle || btn==btMilky){
            Log.d("In If==>","==>");
            // Multi-choice mode lets several rows stay checked; Done reads them through
            // getCheckedItemPositions.
            listFilterItem.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }else{
            Log.d("In Else==>","==>");
            listFilterItem.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
        // Item clicks go to the ListView rather than to views inside the rows.
        listFilterItem.setItemsCanFocus(false);
        listFilterItem.setAdapter(adapter);
        listFilterItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Multi choice adds or removes the tapped name to mirror its new check state;
                // single choice replaces the previous name with a newly checked one.
                if(btn==btTingle || btn==btMilky){
                    if (listFilterItem.isItemChecked(position)) {
                        if(!tempArrayList.contains(listToShow.get(position))){
                            tempArrayList.add(listToShow.get(position));
                        }
                    }else{
                        if(tempArrayList.contains(listToShow.get(position))){
                            tempArrayList.remove(listToShow.get(position));
                        }
                    }
                }else{
                    if (listFilterItem.isItemChecked(position)) {
                        if(!tempArrayList.contains(listToShow.get(position))){
                            tempArrayList.clear();
                            tempArrayList.add(listToShow.get(position));
                        }
                    }
                }

            }
        });

        // Unchecks every row and empties tempArrayList; the popup stays open and the button keeps
        // its old text until Done.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparseBooleanArray checked = listFilterItem.getCheckedItemPositions();
                for (int i = 0; i < checked.size(); i++) {
                    int position = checked.keyAt(i);
                    if (checked.valueAt(i)) {
                        listFilterItem.setItemChecked(position, false);
                    }
                }
                tempArrayList.clear();
                adapter.notifyDataSetChanged();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Multi choice rebuilds the saved list from the checked positions and joins the
                // names with commas, e.g. "A,B" once the trailing comma is cut; no checks restore
                // "- Select -". Single choice stores the checked position and name, or -1 and "-
                // Select -".
                if(btn==btTingle || btn==btMilky){
                    SparseBooleanArray checked = listFilterItem.getCheckedItemPositions();
                    String checkedString = "";
                    if(btn==btTingle){
                        selectedTingleList=new ArrayList<String>();
                    }else{
                        selectedMilkyList=new ArrayList<String>();
                    }

                    for (int i = 0; i < checked.size(); i++) {
                        int position = checked.keyAt(i);
                        if (checked.valueAt(i)){
                            checkedString=checkedString+""+listToShow.get(position)+",";
                            if(btn==btTingle){
                                selectedTingleList.add(listToShow.get(position));
                            }else{
                                selectedMilkyList.add(listToShow.get(position));
                            }
                        }
                    }
                    if(!checkedString.equals("")) {
                        checkedString=checkedString.substring(0,checkedString.length()-1);
                        btn.setText(checkedString);

                    }else{
                        btn.setText("- Select -");
                    }
                }else{
                    // Reset first, so an empty choice leaves -1 behind.
                    if(btn==btCuletCondition){
                        culetConditionPosition=-1;
                    }else if(btn==btGirdleCondition){
                        girdleConditionPosition=-1;
                    }

                    // getCheckedItemPosition is -1 when no row is checked.
                    if (listFilterItem.getCheckedItemPosition() >= 0){
                        if(btn==btCuletCondition){
                            culetConditionPosition=listFilterItem.getCheckedItemPosition();
                        }else if(btn==btGirdleCondition){
                            girdleConditionPosition=listFilterItem.getCheckedItemPosition();
                        }
                        btn.setText(listToShow.get(listFilterItem.getCheckedItemPosition()));
                    }else{
                        if(btn==btCuletCondition){
                            culetConditionPosition=-1;
                        }else if(btn==btGirdleCondition){
                            girdleConditionPosition=-1;
                        }
                        btn.setText("- Select -");
                    }
                }
                listFilterDialog.dismiss();
                // Button texts count toward the advance badge, so it is recomputed after every
                // change.
                setAdvanceFilterCount();
            }
        });
    }

    /**
     * Holds the row's CheckedTextView for reuse.
     */
    private static class ViewHolder {
        CheckedTextView textView;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Only etFromPrice has a case; a focus change on it shows a short toast, and the other
        // fields do nothing.
        switch (view.getId()) {
            case R.id.etFromPrice:{
                AppConstant.showToastShort(mainActivity,"kghf");
            }
            break;
        }
    }

    /**
     * backLin6 keeps whatever visibility it had. Only the listed ones are forced visible before
     * the optional hide.
     */
    private void setBackLayoutVisibility(LinearLayout linearLayout, boolean isAll) {
        backLin1.setVisibility(View.VISIBLE);
        backLin2.setVisibility(View.VISIBLE);
        backLin3.setVisibility(View.VISIBLE);
        backLin4.setVisibility(View.VISIBLE);
        backLin5.setVisibility(View.VISIBLE);
        backLin7.setVisibility(View.VISIBLE);
        // With isAll true the given action is hidden; tab 1 passes false, so all six listed
        // actions show.
        if (isAll) linearLayout.setVisibility(View.GONE);
    }

    /**
     * Resets sort and filter state for a tab switch. The sort dialog is dropped so it is rebuilt
     * with no checked choice, and the filter widgets are cleared; the saved selection lists stay,
     * but with isFilter false they are not restored when the filter opens next.
     */
    private void clearData() {
        if (sortDialog != null)
            sortDialog.dismiss();
        sortDialog = null;
        selected_id = 0;
        isFilter = false;
        isSort = false;
        filterData.setText("");
        txtSorted.setText("");
        if (filterDialog != null) {

            clearFilterDialog();
        }

    }

    /**
     * Saves the search that returned no result as a wish list. Name and expiry date are required;
     * without a diamond_search_id the dialog just hides.
     */
    private void addWishList() {
        String wishListName = etWishListName.getText().toString().trim();

        if (wishListName.length() == 0) {
            AppConstant.showToastLong(mainActivity, "Please enter wishlist name.");
            return;
        }
        if (calExpiryDate == null) {
            AppConstant.showToastLong(mainActivity, "Please select Expiry date.");
            return;
        }
        // diamond_search_id comes from the last empty page-1 result and is cleared by every new
        // search.
        if (diamond_search_id == null) {
            if (wishListDialog != null && wishListDialog.isShowing())
                wishListDialog.hide();
            return;
        }
        if (AppConstant.isNetworkAvailable(mainActivity)) {
            // The preference is written before the request, so it holds even when the post fails.
            UserDataPreferences.setSaveWishList(mainActivity, !checkboxNeverRemind.isChecked());
            // Dismissed before the request, so only the request spinner shows while it runs.
            wishListDialog.dismiss();
            try {
                // Body has diamond_search_id, name and expire_date, the date as epoch milliseconds
                // from calExpiryDate.
                JSONStringer param = new JSONStringer().object().key("diamond_search_id").value(diamond_search_id)
                        .key("name").value(wishListName).key("expire_date").value(calExpiryDate.getTimeInMillis()).endObject();

                PostRequestTask addWishListTask = new PostRequestTask(mainActivity, Constants.api + "v1/diamonds/wishlist/add", param.toString()) {

                    private CustomProgressDialog progressDialog = CustomProgressDialog.createProgressBar(DiamondFragment.this.mainActivity);

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog.show();
                    }

                    @Override
                    protected void onPostExecute(String[] response) {
                        super.onPostExecute(response);
                        try {
                            if (progressDialog.isShowing()) progressDialog.dismiss();
                            int serverStatus = Integer.parseInt(response[0]);
                            // Only status 200 shows the server message; any other status shows the
                            // connection error.
                            if (serverStatus == 200) {
                                JSONObject object = new JSONObject(response[1]);
                                alertMsgView.show("", JSONData.getString(object, "message"), 300, 0);
                            } else {
                                AppConstant.unableConnectServer(DiamondFragment.this.mainActivity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                addWishListTask.execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppConstant.showNetworkError(mainActivity);
        }
    }


    /**
     * Turns the dialog into a filter and runs it from page 1 on tab 1. A null build searches
     * without a filter; "{}" means nothing was chosen and is sent as an empty filter with isFilter
     * true; anything else needs at least one shape and one carat range.
     */
    private void callFilterSearch() {
        filteredJStringer = buildJsonString();
        if (filteredJStringer == null) {
            // Reset to the Shape section, so the dialog reopens there.
            final_selected_param = new Integer(0);
            isFilter = false;
        } else if (filteredJStringer.toString().equals("{}")) {
            final_selected_param = new Integer(0);
            isFilter = true;
        } else {
            AppConstant.hideKeyboard(mainActivity, btnApply);
            // shapeArray and caratArray were just rebuilt by buildJsonString. On these early
            // returns the dialog stays open and isFilter keeps its old value, and the summary that
            // buildJsonString already wrote is set back to the default.
            if (shapeArray.length() <= 0) {
                AppConstant.showToastLong(mainActivity, "Please select Shape");
                filterData.setText(filterDiscription = "All Diamonds");
                return;
            }
            if (caratArray.length() == 0) {
                AppConstant.showToastLong(mainActivity, "Please add Carat");
                filterData.setText(filterDiscription = "All Diamonds");
                return;
            }
            isFilter = true;
        }
        // Filter results always show on tab 1 with every listed back action visible.
        key = 1;
        page = 1;
        setBackgroundcolor(frontLin1);
        setBackLayoutVisibility(backLin1, false);
        // The running search is cancelled; a cancelled page load never reaches onPostExecute, so
        // its footer is removed and running cleared here.
        if (task != null) {
            task.cancel(true);
            if (running)
                removeFooter();
            running = false;
        }
        task = new GetSearchResult().execute();
        // Hidden, not dismissed, so the dialog keeps its widgets.
        if (filterDialog.isShowing())
            filterDialog.hide();
    }

    /**
     * Paints every tab in the bar color and the given tab in the status bar color to mark it
     * active.
     */
    private void setBackgroundcolor(LinearLayout ln) {
        frontLin1.setBackgroundColor(deprecated.getColor(R.color.actionbar));
        frontLin2.setBackgroundColor(deprecated.getColor(R.color.actionbar));
        frontLin3.setBackgroundColor(deprecated.getColor(R.color.actionbar));
        frontLin4.setBackgroundColor(deprecated.getColor(R.color.actionbar));
        frontLin5.setBackgroundColor(deprecated.getColor(R.color.actionbar));
        ln.setBackgroundColor(deprecated.getColor(R.color.statusbar));

    }

    /**
     * Paints the back actions in the light color and the given one in the pressed color; backLin7
     * is not part of the reset.
     */
    private void setBackgroundcolorBack(LinearLayout ln) {
        backLin1.setBackgroundColor(deprecated.getColor(R.color.light_actionbar));
        backLin2.setBackgroundColor(deprecated.getColor(R.color.light_actionbar));
        backLin3.setBackgroundColor(deprecated.getColor(R.color.light_actionbar));
        backLin4.setBackgroundColor(deprecated.getColor(R.color.light_actionbar));
        backLin5.setBackgroundColor(deprecated.getColor(R.color.light_actionbar));
        backLin6.setBackgroundColor(deprecated.getColor(R.color.light_actionbar));
        ln.setBackgroundColor(deprecated.getColor(R.color.action_press));
    }

    /**
     * Starts a search with the current tab, sort and filter after cancelling the previous task.
     * Offline with an empty list it shows the retry text instead.
     */
    private void sendRequestGetSearchResult() {
        if (AppConstant.isNetworkAvailable(mainActivity)) {
            if (task != null) {
                task.cancel(true);
                if (running)
                    removeFooter();
                running = false;
            }
            // Stored so the next search can cancel it.
            task = new GetSearchResult().execute();
        } else {
            AppConstant.showNetworkError(mainActivity);
            if (diamondList.size() == 0) {
                diamondRecyclerView.setVisibility(View.GONE);
                txtNoResult.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Preset carat ranges shown as "from - to" text from the POINTER_MASTER data.
     */
    private TypeFaceSpinner spinnerCarat;
    private RecyclerView shapeRecyclerView, fancyColorRecyclerView, shadesRecyclerView, fluoRecyclerView,
                         clarityRecyclerView, labRecyclerView, haRecyclerView, colorRecyclerView,
                         fancyIntencityRecyclerView, fancyOvertoneRecyclerView;
    /**
     * Reassigned for each list, since every RecyclerView needs its own layout manager.
     */
    private RecyclerView.LayoutManager myLayoutManager;
    /**
     * One multiple-choice adapter per list section; their selected positions feed buildJsonString
     * and are set again by setFilterValueOnDialog.
     */
    private MultipleChoiceAdapter adapterShape, adapterColor, adapterFancyColor, adapterFancyIntensity,
                                  adapterFluo, adapterLab, adapterShade, adapterClarity, adapterHA,
                                  adapterFancyOvertone;
    /**
     * radioGroupMainColor picks plain or fancy color; radioGroupFancyColor picks which fancy list
     * is visible.
     */
    private RadioGroup radioGroupMainColor, radioGroupFancyColor;
    private RadioButton radioColor, radioFancy, radioFancyColor, radioFancyIntensity, radioFancyOvertone;
    /**
     * Master entries per section as JSON text, loaded from stored filter master data; the saved
     * lists hold positions into these.
     */
    private ArrayList<String> shapeList, colorList, fancyColorList, fancyIntensityList, fancyOvertoneList,
                              shadesList, clarityList, labList, fluoList, haList;
    /**
     * Preset carat ranges as JSON text with from and to.
     */
    private ArrayList<String> strCaratPointerList = new ArrayList<>();

    /**
     * Display strings for spinnerCarat, parallel to strCaratPointerList.
     */
    private String[] strCaratPointerArray;

    // Sets up the filter dialog's lists, carat range entries and color radio groups.
    private void initFrameLayoutView() {
        // Shape
        myLayoutManager = new LinearLayoutManager(mainActivity);
        // Each multiple-choice adapter receives its section's count TextView along with the master
        // list.
        shapeRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.shapeRecyclerView);
        shapeRecyclerView.setHasFixedSize(true);
        shapeRecyclerView.setLayoutManager(myLayoutManager);
        shapeRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mainActivity).build());
        shapeList = UserDataPreferences.getFilterMasterData(mainActivity, "SHAPE");
        adapterShape = new MultipleChoiceAdapter(mainActivity, shapeList,txtShapeCount);
        shapeRecyclerView.setAdapter(adapterShape);

        // Carat
        final EditText etFromCarat = (EditText) filterDialog.findViewById(R.id.etFromCarat);
        final EditText etToCarat = (EditText) filterDialog.findViewById(R.id.etToCarat);
        Button btnAdd = (Button) filterDialog.findViewById(R.id.btnAdd);
        linearCarat = (LinearLayout) filterDialog.findViewById(R.id.linearCarat);
        // The add button is hidden; ranges are added by the keyboard Done action on etToCarat or
        // by picking a preset.
        btnAdd.setVisibility(View.GONE);

        // A JSONException stops filling, leaving the rest of the array null.
        strCaratPointerList = UserDataPreferences.getCutGroupMasterData(mainActivity, "POINTER_MASTER");
        strCaratPointerArray = new String[strCaratPointerList.size()];
        try {
            for(int i = 0; i < strCaratPointerList.size(); i++) {
                JSONObject jsonObject = new JSONObject(strCaratPointerList.get(i));
                strCaratPointerArray[i] = JSONData.getString(jsonObject, "from") + " - " + JSONData.getString(jsonObject, "to") ;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        spinnerCarat = (TypeFaceSpinner) filterDialog.findViewById(R.id.spinnerCarat);
        ArrayAdapter arrayAdapter = new ArrayAdapter(mainActivity, R.layout.spinner_textview, strCaratPointerArray);
        spinnerCarat.setAdapter(arrayAdapter);
        // The listener is attached only after a post, and position 0 is set first without
        // animation, so the initial selection does not add a range by itself.
        spinnerCarat.setOnItemSelectedListener(null);
        spinnerCarat.setSelection(0, false);
        spinnerCarat.post(new Runnable() {
            public void run() {
                spinnerCarat.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View v, final int position, long id) {
                        // A preset is added only when it overlaps no existing row;
                        // checkIsSizeConflict also rebuilds caratArray and strCarat from the rows.
                        if(!checkIsSizeConflict(""+ strCaratPointerArray[position])) {
                            final View view = mainActivity.getLayoutInflater().inflate(R.layout.filter_carat_item, null, false);
                            final TextView textView = (TextView) view.findViewById(R.id.textView);
                            textView.setText(""+ strCaratPointerArray[position]);
                            // Tapping the right-hand drawable removes the carat range
                            textView.setOnTouchListener(new View.OnTouchListener() {
                                @SuppressLint("ClickableViewAccessibility")
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // Index 2 of getCompoundDrawables is the right-hand drawable.
                                    final int DRAWABLE_RIGHT = 2;
                                    boolean isTouched = false;
                                    int action = event.getAction();
                                    try {
                                        if (action == MotionEvent.ACTION_DOWN) {
                                            // A touch within the drawable's width from the right
                                            // edge removes the row. Example: view width 300 and
                                            // drawable width 48 remove on x >= 252. A row without
                                            // a right drawable throws inside the try and the touch
                                            // is not consumed.
                                            if (event.getX() >= (textView.getWidth() - textView.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                                                linearCarat.removeView(view);
                                                if (linearCarat.getChildCount() > 0) {
                                                    txtCaratCount.setVisibility(View.VISIBLE);
                                                    txtCaratCount.setText("" + linearCarat.getChildCount());
                                                } else {
                                                    txtCaratCount.setVisibility(View.GONE);
                                                }
                                                isTouched = true;
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                        isTouched = false;
                                        Log.e("On Touch", e.toString());
                                    }
                                    return isTouched;
                                }
                            });
                            etToCarat.setText("");
                            etFromCarat.setText("");
                            // The row is added, the range fields cleared and the carat badge set
                            // to the row count.
                            linearCarat.addView(view);
                            etFromCarat.requestFocus();
                            if (linearCarat.getChildCount() > 0) {
                                txtCaratCount.setVisibility(View.VISIBLE);
                                txtCaratCount.setText("" + linearCarat.getChildCount());
                            } else {
                                txtCaratCount.setVisibility(View.GONE);
                            }
                        } else {
                            AppConstant.showToastShort(mainActivity, "Size range conflict");
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                });
            }
        });


        // Adds a typed range when the keyboard Done action fires on the To field. Example: "0.50"
        // and "0.99" add the row "0.50 - 0.99"; an empty or non-numeric field, a To of 0, From
        // above To, or an overlap shows a toast instead. Returning false leaves the action to
        // default handling as well.
        etToCarat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String strFrom = etFromCarat.getText().toString().trim();
                    String strTo = etToCarat.getText().toString().trim();

                    if (strFrom.length() > 0) {
                        if (strTo.length() > 0) {
                            Double from;
                            Double to;
                            try {
                                from = Double.valueOf(strFrom);
                                to = Double.valueOf(strTo);
                            } catch (NumberFormatException e) {
                                AppConstant.showToastLong(mainActivity, "Please enter valid Carat.");
                                return false;
                            }

                            // A To of 0 is refused even when From is also 0.
                            if (to == 0) {
                                AppConstant.showToastLong(mainActivity, "Invalid To Size");
                            } else {
                                if (from > to) {
                                    AppConstant.showToastLong(mainActivity, "FROM carat can't be greater than TO carat.");
                                } else {
                                    if (!checkIsSizeConflict(strFrom + " - " + strTo)) {

                                        final View view = mainActivity.getLayoutInflater().inflate(R.layout.filter_carat_item, null, false);
                                        final TextView textView = (TextView) view.findViewById(R.id.textView);
                                        textView.setText(strFrom + " - " + strTo);
                                        // Tapping the right-hand drawable removes the carat range
                                        textView.setOnTouchListener(new View.OnTouchListener() {
                                            @SuppressLint("ClickableViewAccessibility")
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                final int DRAWABLE_RIGHT = 2;
                                                boolean isTouched = false;
                                                int action = event.getAction();
                                                try {
                                                    if (action == MotionEvent.ACTION_DOWN) {
                                                        if (event.getX() >= (textView.getWidth() - textView.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                                                            linearCarat.removeView(view);
                                                            if (linearCarat.getChildCount() > 0) {
                                                                txtCaratCount.setVisibility(View.VISIBLE);
                                                                txtCaratCount.setText("" + linearCarat.getChildCount());
                                                            } else {
                                                                txtCaratCount.setVisibility(View.GONE);
                                                            }
                                                            isTouched = true;
                                                        }
                                                    }
                                                } catch (NullPointerException e) {
                                                    isTouched = false;
                                                    Log.e("On Touch", e.toString());
                                                }
                                                return isTouched;
                                            }
                                        });
                                        etToCarat.setText("");
                                        etFromCarat.setText("");
                                        linearCarat.addView(view);
                                        AppConstant.hideKeyboard(mainActivity, filterDialog.getCurrentFocus());
                                        etFromCarat.requestFocus();
                                        if (linearCarat.getChildCount() > 0) {
                                            txtCaratCount.setVisibility(View.VISIBLE);
                                            txtCaratCount.setText("" + linearCarat.getChildCount());
                                        } else {
                                            txtCaratCount.setVisibility(View.GONE);
                                        }
                                    } else {
                                        AppConstant.showToastShort(mainActivity, "Size range conflict");
                                    }
                                }
                            }
                        } else {
                            AppConstant.showToastLong(mainActivity, "Please enter TO Carat.");
                        }
                    } else {
                        AppConstant.showToastLong(mainActivity, "Please enter FROM Carat.");
                    }
                }
                return false;
            }
        });


        // Color
        radioGroupMainColor = (RadioGroup) filterDialog.findViewById(R.id.radioGroupMainColor);
        radioColor = (RadioButton) filterDialog.findViewById(R.id.radioColor);
        radioFancy = (RadioButton) filterDialog.findViewById(R.id.radioFancy);
        radioGroupFancyColor = (RadioGroup) filterDialog.findViewById(R.id.radioGroupFancyColor);
        radioFancyColor = (RadioButton) filterDialog.findViewById(R.id.radioFancyColor);
        radioFancyIntensity = (RadioButton) filterDialog.findViewById(R.id.radioFancyIntensity);
        radioFancyOvertone = (RadioButton) filterDialog.findViewById(R.id.radioFancyOvertone);

        myLayoutManager = new LinearLayoutManager(mainActivity);
        colorRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.colorRecyclerView);
        colorRecyclerView.setHasFixedSize(true);
        colorRecyclerView.setLayoutManager(myLayoutManager);
        colorRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mainActivity).build());
        colorList = UserDataPreferences.getFilterMasterData(mainActivity, "COLOR");
        adapterColor = new MultipleChoiceAdapter(mainActivity, colorList,txtColorCount);
        colorRecyclerView.setAdapter(adapterColor);

        myLayoutManager = new LinearLayoutManager(mainActivity);
        fancyColorRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.fancyColorRecyclerView);
        fancyColorRecyclerView.setHasFixedSize(true);
        fancyColorRecyclerView.setLayoutManager(myLayoutManager);
        fancyColorRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mainActivity).build());
        fancyColorList = UserDataPreferences.getFilterMasterData(mainActivity, "FANCY_COLOR");
        adapterFancyColor = new MultipleChoiceAdapter(mainActivity, fancyColorList,txtColorCount, true);
        fancyColorRecyclerView.setAdapter(adapterFancyColor);

        myLayoutManager = new LinearLayoutManager(mainActivity);
        fancyIntencityRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.fancyIntencityRecyclerView);
        fancyIntencityRecyclerView.setHasFixedSize(true);
        fancyIntencityRecyclerView.setLayoutManager(myLayoutManager);
        fancyIntencityRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mainActivity).build());
        fancyIntensityList = UserDataPreferences.getFilterMasterData(mainActivity, "INTENSITY");
        adapterFancyIntensity = new MultipleChoiceAdapter(mainActivity, fancyIntensityList,txtColorCount, true);
        fancyIntencityRecyclerView.setAdapter(adapterFancyIntensity);

        myLayoutManager = new LinearLayoutManager(mainActivity);
        fancyOvertoneRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.fancyOvertoneRecyclerView);
        fancyOvertoneRecyclerView.setHasFixedSize(true);
        fancyOvertoneRecyclerView.setLayoutManager(myLayoutManager);
        fancyOvertoneRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mainActivity).build());
        fancyOvertoneList = UserDataPreferences.getFilterMasterData(mainActivity, "OVERTONE");
        adapterFancyOvertone = new MultipleChoiceAdapter(mainActivity, fancyOvertoneList,txtColorCount,true);
        fancyOvertoneRecyclerView.setAdapter(adapterFancyOvertone);


        // Whenever the kind changes, clearAdapterView runs on all four color lists and
        // mainActivity.fancyColorCount is zeroed.
        radioGroupMainColor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                adapterColor.clearAdapterView();
                adapterFancyColor.clearAdapterView();
                adapterFancyIntensity.clearAdapterView();
                adapterFancyOvertone.clearAdapterView();
                mainActivity.fancyColorCount = 0;

                if(checkedId == R.id.radioColor) {
                    toggleColorRecyclerView(colorRecyclerView);
                    radioGroupFancyColor.setVisibility(View.GONE);
                } else if(checkedId == R.id.radioFancy) {
                    // Fancy shows the sub-choice group and the list for whichever sub-choice is
                    // checked.
                    radioGroupFancyColor.setVisibility(View.VISIBLE);
                    if (radioGroupFancyColor.getCheckedRadioButtonId() == R.id.radioFancyColor) {
                        toggleColorRecyclerView(fancyColorRecyclerView);
                    } else if (radioGroupFancyColor.getCheckedRadioButtonId() == R.id.radioFancyIntensity) {
                        toggleColorRecyclerView(fancyIntencityRecyclerView);
                    } else if (radioGroupFancyColor.getCheckedRadioButtonId() == R.id.radioFancyOvertone) {
                        toggleColorRecyclerView(fancyOvertoneRecyclerView);
                    }
                }
            }
        });

        radioGroupFancyColor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Sub-choices only switch the visible list; picks in the other fancy lists are
                // kept.
                if(checkedId == R.id.radioFancyColor) {
                    toggleColorRecyclerView(fancyColorRecyclerView);;
                } else if (checkedId == R.id.radioFancyIntensity) {
                    toggleColorRecyclerView(fancyIntencityRecyclerView);
                } else if (checkedId == R.id.radioFancyOvertone) {
                    toggleColorRecyclerView(fancyOvertoneRecyclerView);
                }
            }
        });


        // Shades
        myLayoutManager = new LinearLayoutManager(mainActivity);
        shadesRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.shadesRecyclerView);
        shadesRecyclerView.setHasFixedSize(true);
        shadesRecyclerView.setLayoutManager(myLayoutManager);
        shadesRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mainActivity).build());
        shadesList = UserDataPreferences.getFilterMasterData(mainActivity, "SHADES");
        adapterShade = new MultipleChoiceAdapter(mainActivity, shadesList,txtShadeCount);
        shadesRecyclerView.setAdapter(adapterShade);

        // Clarity
        myLayoutManager = new LinearLayoutManager(mainActivity);
        clarityRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.clarityRecyclerView);
        clarityRecyclerView.setHasFixedSize(true);
        clarityRecyclerView.setLayoutManager(myLayoutManager);
        clarityRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mainActivity).build());
        clarityList = UserDataPreferences.getFilterMasterData(mainActivity, "CLARITY");
        adapterClarity = new MultipleChoiceAdapter(mainActivity, clarityList,txtClarityCount);
        clarityRecyclerView.setAdapter(adapterClarity);

        // LAB
        myLayoutManager = new LinearLayoutManager(mainActivity);
        labRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.labRecyclerView);
        labRecyclerView.setHasFixedSize(true);
        labRecyclerView.setLayoutManager(myLayoutManager);
        labRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mainActivity).build());
        labList = UserDataPreferences.getFilterMasterData(mainActivity, "LAB");
        adapterLab = new MultipleChoiceAdapter(mainActivity, labList,txtLabCount);
        labRecyclerView.setAdapter(adapterLab);

        // Cut-Pol-Sym
        initFilterCutLayoutView();

        // FLUO
        myLayoutManager = new LinearLayoutManager(mainActivity);
        fluoRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.fluoRecyclerView);
        fluoRecyclerView.setHasFixedSize(true);
        fluoRecyclerView.setLayoutManager(myLayoutManager);
        fluoRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mainActivity).build());
        fluoList = UserDataPreferences.getFilterMasterData(mainActivity, "FLUORESCENCE");
        adapterFluo = new MultipleChoiceAdapter(mainActivity, fluoList,txtFluoCount);
        fluoRecyclerView.setAdapter(adapterFluo);

        // HA
        myLayoutManager = new LinearLayoutManager(mainActivity);
        haRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.haRecyclerView);
        haRecyclerView.setHasFixedSize(true);
        haRecyclerView.setLayoutManager(myLayoutManager);
        haRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mainActivity).build());
        haList = UserDataPreferences.getFilterMasterData(mainActivity, "LOCATION");
        adapterHA = new MultipleChoiceAdapter(mainActivity, haList,txtHACount);
        haRecyclerView.setAdapter(adapterHA);

        // ADVANCE Filter
        initFilterAdvanceLayoutView();

        // Wired after every list exists, since clearFilterDialog touches all of them.
        btnClear.setOnClickListener(this);
    }

    /**
     * All cut-related check boxes in fixed order: cut, then polish, then symmetry, then cut group.
     * Code elsewhere finds a box by offset; with 5 cut, 4 polish and 4 symmetry boxes, polish i
     * sits at 5 + i, symmetry i at 9 + i and group i at 13 + i. The offsets hold only if every
     * master entry produced a box.
     */
    private ArrayList<CheckBox> cutCheckBoxList = new ArrayList<>();
    /**
     * Parallel to cutCheckBoxList, pairing each box with its id and a type: 1 cut group, 2 cut, 3
     * polish, 4 symmetry. Each box's view id is its index here, which onCheckedChanged uses to
     * find the entry.
     */
    private ArrayList<FilterCut> cutCheckBoxList1 = new ArrayList<>();
    /**
     * Shortcut boxes that check every EX or every VG box across the cut, polish and symmetry rows.
     */
    private CheckBox checkbox3EX, checkbox3VG;
    /**
     * Count shown on the Advance tab badge; see setAdvanceFilterCount.
     */
    private int advanceFilterCount;
    /**
     * Rows that receive the generated cut, cut group, polish and symmetry boxes.
     */
    private LinearLayout linearCut;
    private LinearLayout linearCutGroup;
    private LinearLayout linearPolish;
    private LinearLayout linearSymmetry;
    /**
     * Master JSON for each grade row; their sizes define the offsets into cutCheckBoxList.
     */
    private ArrayList<String> cutList, polishList, symmetryList;
    private ArrayList<String> cutGroupList;
    private Calendar uploadFromCal, uploadToCal;
    private Date uploadFromDate, uploadToDate;

    /**
     * Empties every range field, resets the buttons to "- Select -", unchecks the four boxes and
     * clears the popup lists, dates and condition positions. Each setText fires onTextChanged, and
     * a final recount hides the badge.
     */
    private void clearAdvanceFrameLayout() {
        for (int i = 0; i < advanceFloatLableList.size(); i++) {
            advanceFloatLableList.get(i).getEditText().setText("");
        }

        btFromGirdle.setText("- Select -");
        btToGirdle.setText("- Select -");
        btCuletCondition.setText("- Select -");
        btGirdleCondition.setText("- Select -");
        btTingle.setText("- Select -");
        btFromDate.setText("- Select -");
        btToDate.setText("- Select -");
        btMilky.setText("- Select -");
        checkLetestListing.setChecked(false);
        checkInShow.setChecked(false);
        checkHeartAndArrowS.setChecked(false);
        checkNoBgm.setChecked(false);
        etFromPrice.requestFocus();
        selectedTingleList = null;
        selectedMilkyList = null;
        uploadFromDate = null;
        uploadToDate = null;
        uploadFromCal = null;
        uploadToCal = null;

        culetConditionPosition = -1;
        girdleConditionPosition = -1;


        setAdvanceFilterCount();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Any edit in any advanced range field recounts the advance badge.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setAdvanceFilterCount();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Counts each filled range field, with from and to counted separately, each button not showing
     * "- Select -" and each checked box. Example: price from 100 and to 500 plus In Show checked
     * gives 3. A count of 0 hides the badge.
     */
    private void setAdvanceFilterCount() {
        advanceFilterCount = 0;
        for (int i = 0; i < advanceFloatLableList.size(); i++) {
            if (!advanceFloatLableList.get(i).getEditText().getText().toString().equals(""))
                advanceFilterCount++;
        }
        if (!btFromGirdle.getText().toString().equals("- Select -")) advanceFilterCount++;
        if (!btToGirdle.getText().toString().equals("- Select -")) advanceFilterCount++;
        if (!btCuletCondition.getText().toString().equals("- Select -")) advanceFilterCount++;
        if (!btGirdleCondition.getText().toString().equals("- Select -")) advanceFilterCount++;
        if (!btTingle.getText().toString().equals("- Select -")) advanceFilterCount++;
        if (!btMilky.getText().toString().equals("- Select -")) advanceFilterCount++;
        if (!btFromDate.getText().toString().equals("- Select -")) advanceFilterCount++;
        if (!btToDate.getText().toString().equals("- Select -")) advanceFilterCount++;
        if (checkLetestListing.isChecked()) advanceFilterCount++;
        if (checkInShow.isChecked()) advanceFilterCount++;
        if (checkHeartAndArrowS.isChecked()) advanceFilterCount++;
        if (checkNoBgm.isChecked()) advanceFilterCount++;
        txtAdvanceCount.setText("" + advanceFilterCount);
        if (advanceFilterCount == 0) txtAdvanceCount.setVisibility(View.GONE);
        else txtAdvanceCount.setVisibility(View.VISIBLE);

    }

    /**
     * Creates one check box per cut, polish, symmetry and cut-group master entry and adds it to
     * the matching row, in the order the offsets in cutCheckBoxList rely on. An entry whose JSON
     * fails to parse is skipped.
     */
    private void initFilterCutLayoutView() {
        checkbox3EX = (CheckBox) filterDialog.findViewById(R.id.checkbox3EX);
        checkbox3VG = (CheckBox) filterDialog.findViewById(R.id.checkbox3VG);
        checkbox3EX.setOnCheckedChangeListener(this);
        checkbox3VG.setOnCheckedChangeListener(this);

        linearCut = (LinearLayout) filterDialog.findViewById(R.id.linearCut);
        linearCutGroup = (LinearLayout) filterDialog.findViewById(R.id.linearCutGroup);
        linearPolish = (LinearLayout) filterDialog.findViewById(R.id.linearPolish);
        linearSymmetry = (LinearLayout) filterDialog.findViewById(R.id.linearSymmetry);


        // The rows are emptied first; the box lists are only appended to.
        linearCutGroup.removeAllViews();
        linearCut.removeAllViews();
        linearPolish.removeAllViews();
        linearSymmetry.removeAllViews();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 8 dp gap before each box, converted to pixels.
        layoutParams.setMargins(AppConstant.dpToPx(8, mainActivity), 0, 0, 0);

        cutList = UserDataPreferences.getFilterMasterData(mainActivity, "CUT");
        for (int i = 0; i < cutList.size(); i++) {
            try {
                JSONObject c = new JSONObject(cutList.get(i));
                View layout = mainActivity.getLayoutInflater().inflate(R.layout.typefacedcheckbox, null, false);
                CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkbox);
                // The tag holds the master id, the text the short code shown to the user.
                checkBox.setTag(JSONData.getString(c, "id"));
                checkBox.setText(JSONData.getString(c, "code"));
                checkBox.setOnCheckedChangeListener(this);
               // The view id is the box's index in cutCheckBoxList1, taken before the box is added
               // there.
               checkBox.setId(cutCheckBoxList1.size());
                cutCheckBoxList.add(checkBox);
                cutCheckBoxList1.add(new FilterCut(checkBox, JSONData.getString(c, "id"), 2));
                // Boxes labelled EX or VG in any of the three grade rows join the lists driven by
                // the 3EX and 3VG shortcuts.
                if (checkBox.getText().equals("EX")) cutCheckBox3EXList.add(checkBox);
                else if (checkBox.getText().equals("VG")) cutCheckBox3VGList.add(checkBox);
                linearCut.addView(checkBox, layoutParams);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        polishList = UserDataPreferences.getFilterMasterData(mainActivity, "POLISH");
        for (int i = 0; i < polishList.size(); i++) {
            try {
                JSONObject c = new JSONObject(polishList.get(i));
                View layout = mainActivity.getLayoutInflater().inflate(R.layout.typefacedcheckbox, null, false);
                CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkbox);
                checkBox.setTag(JSONData.getString(c, "id"));
                checkBox.setText(JSONData.getString(c, "code"));
                checkBox.setOnCheckedChangeListener(this);
                checkBox.setId(cutCheckBoxList1.size());
                cutCheckBoxList.add(checkBox);
                cutCheckBoxList1.add(new FilterCut(checkBox, JSONData.getString(c, "id"), 3));
                if (checkBox.getText().equals("EX")) cutCheckBox3EXList.add(checkBox);
                else if (checkBox.getText().equals("VG")) cutCheckBox3VGList.add(checkBox);
                linearPolish.addView(checkBox, layoutParams);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        symmetryList = UserDataPreferences.getFilterMasterData(mainActivity, "SYMMETRY");
        for (int i = 0; i < symmetryList.size(); i++) {
            try {
                JSONObject c = new JSONObject(symmetryList.get(i));
                View layout = mainActivity.getLayoutInflater().inflate(R.layout.typefacedcheckbox, null, false);
                CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkbox);
                checkBox.setTag(JSONData.getString(c, "id"));
                checkBox.setText(JSONData.getString(c, "code"));
                checkBox.setId(cutCheckBoxList1.size());
                checkBox.setOnCheckedChangeListener(this);
                cutCheckBoxList.add(checkBox);
                cutCheckBoxList1.add(new FilterCut(checkBox, JSONData.getString(c, "id"), 4));
                if (checkBox.getText().equals("EX")) cutCheckBox3EXList.add(checkBox);
                else if (checkBox.getText().equals("VG")) cutCheckBox3VGList.add(checkBox);
                linearSymmetry.addView(checkBox, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        //-------------Cut group------------
        cutGroupList = UserDataPreferences.getCutGroupMasterData(mainActivity, "CUT_GROUP");
        for (int i = 0; i < cutGroupList.size(); i++) {
            try {
                JSONObject c = new JSONObject(cutGroupList.get(i));
                View layout = mainActivity.getLayoutInflater().inflate(R.layout.typefacedcheckbox, null, false);
                CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkbox);
                checkBox.setTag(JSONData.getString(c, "id"));
                checkBox.setId(cutCheckBoxList1.size());
                // Cut groups show their name rather than a code and never join the EX or VG lists.
                checkBox.setText(JSONData.getString(c, "name"));
                checkBox.setOnCheckedChangeListener(this);
                cutCheckBoxList.add(checkBox);
                cutCheckBoxList1.add(new FilterCut(checkBox, JSONData.getString(c, "id"), 1));
                linearCutGroup.addView(checkBox, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows only the given color list and hides the other three.
     */
    private void toggleColorRecyclerView(RecyclerView recyclerView) {
        colorRecyclerView.setVisibility(View.GONE);
        fancyColorRecyclerView.setVisibility(View.GONE);
        fancyIntencityRecyclerView.setVisibility(View.GONE);
        fancyOvertoneRecyclerView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }


    /**
     * Calls clearAdapterView on every list adapter, removes the carat rows, unchecks the cut boxes
     * and resets the advanced fields. Saved selection lists and isFilter are left alone, so the
     * dialog can be refilled from them. It needs the built dialog, since it touches every adapter.
     */
    private void clearFilterDialog() {
        mainActivity.fancyColorCount = 0;
        adapterShape.clearAdapterView();
        linearCarat.removeAllViews();
        txtCaratCount.setVisibility(View.GONE);


        adapterColor.clearAdapterView();
        adapterFancyColor.clearAdapterView();
        adapterFancyIntensity.clearAdapterView();
        adapterFancyOvertone.clearAdapterView();

        adapterShade.clearAdapterView();
        adapterClarity.clearAdapterView();
        adapterLab.clearAdapterView();

        clearCutFrameLayout();
        clearAdvanceFrameLayout();

        adapterFluo.clearAdapterView();
        adapterHA.clearAdapterView();
    }

    private void clearCutFrameLayout() {
        for (int i = 0; i < cutCheckBoxList.size(); i++) {
            if (cutCheckBoxList.get(i).isChecked()) cutCheckBoxList.get(i).setChecked(false);
        }
    }

    /**
     * Expanding sets the header visible before AppConstant.expand; collapsing is left entirely to
     * AppConstant.collapse.
     */
    public void toggleHeaderVisiblity() {
        if (layoutHeader.getVisibility() == View.GONE) {
            imgToggle.setImageResource(R.drawable.icon_arrow_up);
            layoutHeader.setVisibility(View.VISIBLE);
            AppConstant.expand(layoutHeader);
        } else {
            imgToggle.setImageResource(R.drawable.icon_arrow_down);
            AppConstant.collapse(layoutHeader);
        }
    }

    /**
     * Refreshes the price header for the selected positions and rebuilds the id arrays used by
     * confirm, cart and track. It also flips the bottom bar: to the actions when something is
     * selected, back to the tabs when nothing is, except on tab 4 where it never flips.
     */
    public void setLayoutHeaderData(ArrayList<Integer> selectedItem, boolean isChecked) {
        selectedItems.clear();
        selectedItems.addAll(selectedItem);
        // Both arrays are rebuilt from scratch, so a stone deselected since the last call drops
        // out of them.
        cartTrackArray = new JSONArray();
        confirmArray = new JSONArray();

        if (selectedItem.size() > 0) {
            // The flip runs only when the tabs are showing, so repeated selections do not flip the
            // bar back.
            if (key != 4)
                if (UserDataPreferences.isLogin(mainActivity) && layoutFront.getVisibility() == View.VISIBLE)
                    showBackLayout();
            // The action showcase runs with a selection, when the actions are on screen.
            showcaseBackBottom();
            // isChecked marks a newly added selection; with the header collapsed it opens only on
            // the first checked stone.
            if (layoutHeader.getVisibility() == View.GONE && isChecked && selectedItem.size() == 1) {
                imgToggle.setImageResource(R.drawable.icon_arrow_up);
                layoutHeader.setVisibility(View.VISIBLE);
                AppConstant.expand(layoutHeader);
            }

            try {
                double totalCarat = 0, avgPrice = 0, C_avgPrice = 0;
                for (int i = 0; i < selectedItem.size(); i++) {
                    try {

                        // Each selected position is parsed from diamondList; a stone that fails to
                        // parse is skipped and adds nothing to the totals.
                        JSONObject dia = new JSONObject(diamondList.get(selectedItem.get(i)));

                        // Stones already in cart or track are left out of cartTrackArray, but
                        // every stone goes into confirmArray.
                        if (!JSONData.getBoolean(dia, "in_cart") && !JSONData.getBoolean(dia, "in_track")) {

                            JSONObject pac = new JSONObject();
                            pac.put("id", JSONData.getString(dia, "id"));
                            pac.put("stone_id", JSONData.getString(dia, "stone_id"));
                            cartTrackArray.put(pac);
                        }
                        confirmArray.put(JSONData.getString(dia, "id"));

                        double diacaratsize = JSONData.getDouble(dia, "carat");
                        double rapnetprice = JSONData.getDouble(dia, "rap_price");
                        double discount = JSONData.getDouble(dia, "discount");
                        // Customer rap price applies the stone's discount percent. Example: rap
                        // 5000 with discount -30 gives 3500.
                        double C_rapnetprice = rapnetprice + (rapnetprice * discount / 100);

                        // Each carat and value is rounded to two places, half-even, before it is
                        // summed.
                        totalCarat += Double.valueOf(String.valueOf(BigDecimal.valueOf(diacaratsize).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        avgPrice += Double.valueOf(String.valueOf(BigDecimal.valueOf(rapnetprice * diacaratsize).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        C_avgPrice += Double.valueOf(String.valueOf(BigDecimal.valueOf(C_rapnetprice * diacaratsize).setScale(2, BigDecimal.ROUND_HALF_EVEN)));


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Trace for one stone of 1.00 carat, rap 5000, discount -30: totals 1.00, 5000 and
                // 3500, discount 3500/5000*100 - 100 = -30.00. With avgPrice 0 the division is not
                // finite, getRoundValue returns null, Double.valueOf throws and the catch leaves
                // every header field unchanged.
                double rapnetDiscount = Double.valueOf(getRoundValue(Double.valueOf((C_avgPrice / avgPrice) * 100 - 100)));
                double customerDisc = Double.valueOf(getRoundValue(UserDataPreferences.getCustomerDiscount(mainActivity)));
                txtNoOfStone.setText(selectedItem.size() + "");

                txtTotalCarat.setText(getRoundValue(Double.valueOf(totalCarat)));//total carat
                // txtCustomerDisc shows the rap value per carat and txtPrice the discounted value
                // per carat: 5000 and 3500 in the trace.
                AppConstant.setCurrencyText(mainActivity, txtCustomerDisc, Double.valueOf(getRoundValue(Double.valueOf(avgPrice / totalCarat))));
                AppConstant.setCurrencyText(mainActivity, txtPrice, Double.valueOf(getRoundValue(Double.valueOf(C_avgPrice / totalCarat))));
                // Starting price per carat is avgPrice scaled by the rap discount: 5000 * 70 / 100
                // = 3500 in the trace.
                double finalAmount = (Double.valueOf(getRoundValue(Double.valueOf(avgPrice))) * (100 + rapnetDiscount)) / (100 * totalCarat); //customer price
                txtRNDisc.setText(getRoundValue(Double.valueOf(rapnetDiscount)));//rapnet discount

                //customer discount
                finalAmount = ((100 + customerDisc) * finalAmount) / 100;

                //volume discount

                Double volumeDisc = UserDataPreferences.getVolumeDiscount(mainActivity, finalAmount * totalCarat);
                // Customer and volume discounts, both percentages added to 100, apply in turn.
                // With customer -2 the trace gives 3500 * 98 / 100 = 3430; the volume discount is
                // looked up for the total 3430 * 1.00, and with -1 the price becomes 3395.70.
                txtVolumeDisc.setText(getRoundValue(volumeDisc));
                finalAmount = ((100 + volumeDisc) * finalAmount) / 100;
                   Log.d("Diamonds", "setLayoutHeaderData: "+finalAmount+"*"+totalCarat+"="+(finalAmount * totalCarat));
                // Value shows the discount-adjusted total before customer and volume discounts,
                // 3500 in the trace.
                AppConstant.setCurrencyText(mainActivity, txtValue, Double.valueOf(C_avgPrice));
                // Overall discount against the rap value: -100 + 100 * 3395.70 / 5000 = -32.086,
                // shown as "-32.09 %" after half-up rounding.
                txtTotalDisc.setText(getRoundValue(Double.valueOf(-100 + 100 * (finalAmount * totalCarat) / avgPrice)) + " %");

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // An empty selection zeroes every field and collapses the header if it is open.
            txtNoOfStone.setText("0");
            txtTotalCarat.setText("0.00");
            txtPrice.setText("0.00");
            txtRNDisc.setText("0.00 %");
            txtCustomerDisc.setText("0.00");
            txtVolumeDisc.setText("0.00 %");
            txtTotalDisc.setText("0.00 %");
            txtValue.setText("0.00");
            if (layoutHeader.getVisibility() == View.VISIBLE) {
                imgToggle.setImageResource(R.drawable.icon_arrow_down);
                AppConstant.collapse(layoutHeader);
            }
            // Flips back to the tabs only when they are hidden, again except on tab 4.
            if (key != 4)
                if (UserDataPreferences.isLogin(mainActivity) && layoutFront.getVisibility() == View.GONE)
                    showBackLayout();

        }
    }

    /**
     * Answers from the first selected stone that parses: the loop returns in that pass, true when
     * the stone is not in the cart. An empty selection gives false.
     */
    private boolean isCaratEligible() {
        for (int i = 0; i < selectedItems.size(); i++) {
            try {
                JSONObject dia = new JSONObject(diamondList.get(selectedItems.get(i)));
                if (!JSONData.getBoolean(dia, "in_cart")) {
                    return true;
                } else {
                    return false;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Also decided by the first selected stone that parses: true only when it is in neither cart
     * nor track.
     */
    private boolean isTrackEligible() {
        for (int i = 0; i < selectedItems.size(); i++) {
            try {
                JSONObject dia = new JSONObject(diamondList.get(selectedItems.get(i)));
                if (JSONData.getBoolean(dia, "in_track") || JSONData.getBoolean(dia, "in_cart")) {
                    return false;
                } else {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Decided by the first selected stone that parses: false when its is_confirmed is 1 or 2, true
     * otherwise. With several stones selected, the later ones are not looked at.
     */
    private boolean isConfirmEligible() {
        for (int i = 0; i < selectedItems.size(); i++) {
            try {
                JSONObject dia = new JSONObject(diamondList.get(selectedItems.get(i)));
                if (JSONData.getInt(dia, "is_confirmed") == 1 || JSONData.getInt(dia, "is_confirmed") == 2) {
                    return false;
                } else {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Runs a flip from the tabs to the actions, reversed when the tabs are already hidden, so one
     * call toggles in either direction.
     */
    public void showBackLayout() {
        FlipAnimation animation = new FlipAnimation(layoutFront, layoutBack);
        if (layoutFront.getVisibility() == View.GONE) {
            animation.reverse();
        }
        frameBottom.startAnimation(animation);
    }

    /**
     * Two decimals, half-up, as text: 12.345 gives "12.35" and 3 gives "3.00". Returns null when
     * conversion fails, for example on NaN or a null argument.
     */
    private String getRoundValue(Double mStr) {
        String value = null;
        try {
            value = String.valueOf(BigDecimal.valueOf(mStr).setScale(2, BigDecimal.ROUND_HALF_UP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Every cut, polish and symmetry box labelled EX; checking 3EX checks them all, and checking
     * the last unchecked one checks 3EX.
     */
    private ArrayList<CheckBox> cutCheckBox3EXList = new ArrayList<>();
    private ArrayList<CheckBox> cutCheckBox3VGList = new ArrayList<>();

    /**
     * Raised just before this class unchecks a box itself; the callback that follows skips the EX
     * and VG syncing and lowers it again.
     */
    private boolean onlyUnchecked3X;

    /**
     * Shared check handler for the cut-related boxes, the 3EX and 3VG shortcuts and the four
     * advanced boxes. It keeps each shortcut in step with its EX or VG boxes, recolors the label,
     * updates the Cut badge and the group-versus-grade enabling, and recounts the advance badge
     * for the advanced boxes.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.getId();

        // Set while this handler changes checkboxes itself, so the resulting callback is skipped once
        if (!onlyUnchecked3X) {
            // Checking 3EX checks each EX box, and each of those callbacks runs this method again.
            // Checking an EX box checks 3EX once every EX box is checked.
            if (isChecked) {
                buttonView.setTextColor(Color.WHITE);

                if (buttonView.getId() == R.id.checkbox3EX) {
                    for (int i = 0; i < cutCheckBox3EXList.size(); i++) {
                        cutCheckBox3EXList.get(i).setChecked(true);
                    }
                } else if (buttonView.getId() == R.id.checkbox3VG) {
                    for (int i = 0; i < cutCheckBox3VGList.size(); i++) {
                        cutCheckBox3VGList.get(i).setChecked(true);
                    }
                } else if (cutCheckBox3EXList.contains(buttonView)) {
                    boolean temp = false;
                    for (int i = 0; i < cutCheckBox3EXList.size(); i++) {
                        if (!cutCheckBox3EXList.get(i).isChecked()) {
                            temp = false;
                            break;
                        } else {
                            temp = true;
                        }
                    }
                    if (temp) {
                        checkbox3EX.setChecked(true);
                    }
                } else if (cutCheckBox3VGList.contains(buttonView)) {
                    boolean temp = false;
                    for (int i = 0; i < cutCheckBox3VGList.size(); i++) {
                        if (!cutCheckBox3VGList.get(i).isChecked()) {
                            temp = false;
                            break;
                        } else {
                            temp = true;
                        }
                    }
                    if (temp) {
                        checkbox3VG.setChecked(true);
                    }

                }

            } else {
                // Unchecking 3EX or 3VG unchecks its boxes, raising the flag before each one so
                // every nested callback skips the sync. Trace with three EX boxes: flag up, box 1
                // unchecked, its callback lowers the flag; the same repeats for boxes 2 and 3.
                buttonView.setTextColor(Color.BLACK);

                if (buttonView.getId() == R.id.checkbox3EX) {
                    for (int i = 0; i < cutCheckBox3EXList.size(); i++) {
                        onlyUnchecked3X = true;
                        cutCheckBox3EXList.get(i).setTextColor(Color.BLACK);
                        cutCheckBox3EXList.get(i).setChecked(false);
                    }

                } else if (buttonView.getId() == R.id.checkbox3VG) {
                    for (int i = 0; i < cutCheckBox3VGList.size(); i++) {
                        onlyUnchecked3X = true;
                        cutCheckBox3VGList.get(i).setTextColor(Color.BLACK);
                        cutCheckBox3VGList.get(i).setChecked(false);
                    }
                }

                // A single EX or VG box unchecked by the user also unchecks its shortcut, with the
                // flag up so the shortcut's callback does not uncheck the other boxes.
                if (!onlyUnchecked3X) {
                    if (cutCheckBox3EXList.contains(buttonView)) {
                        if (checkbox3EX.isChecked()) {
                            onlyUnchecked3X = true;
                            checkbox3EX.setTextColor(Color.BLACK);
                            checkbox3EX.setChecked(false);
                        }

                    } else if (cutCheckBox3VGList.contains(buttonView)) {
                        if (checkbox3VG.isChecked()) {
                            onlyUnchecked3X = true;
                            checkbox3VG.setTextColor(Color.BLACK);
                            checkbox3VG.setChecked(false);
                        }
                    }
                }
            }
        } else {
            onlyUnchecked3X = false;
        }

        // The Cut badge counts checked boxes in cutCheckBoxList; 3EX and 3VG are not in it and
        // never count.
        int totalChecked = 0;
        for (int i = 0; i < cutCheckBoxList.size(); i++) {
            if (cutCheckBoxList.get(i).isChecked()) {
                totalChecked++;
            }
        }

        // Only boxes in cutCheckBoxList have ids that index cutCheckBoxList1.
        if (cutCheckBoxList.contains(buttonView))
            changeCheckEnable(cutCheckBoxList1.get(buttonView.getId()).getType(), totalChecked);

        if (totalChecked == 0) {
            txtCutCount.setVisibility(View.GONE);
        } else {
            txtCutCount.setVisibility(View.VISIBLE);
            txtCutCount.setText("" + totalChecked);
        }

        // The advanced boxes share this listener, so their changes are counted here.
        if (buttonView == checkLetestListing || buttonView == checkInShow || buttonView == checkHeartAndArrowS || buttonView == checkNoBgm)
            setAdvanceFilterCount();

    }

    /**
     * Cut groups and single grades are exclusive. With anything checked, type 1 enables only group
     * boxes and greys the rest, any other type does the reverse; with nothing checked every box is
     * enabled. Example: checking one group (type 1, total 1) disables all cut, polish and symmetry
     * boxes, and unchecking it (total 0) enables them again.
     */
    private void changeCheckEnable(int type, int totalChecked) {
        for (int i = 0; i < cutCheckBoxList1.size(); i++) {
            if (totalChecked > 0) {
                if (type == 1) {
                    if (cutCheckBoxList1.get(i).getType() == 1) {
                        cutCheckBoxList1.get(i).getCheckBox().setEnabled(true);
                        cutCheckBoxList1.get(i).getCheckBox().setTextColor(deprecated.getColor(android.R.color.black));
                    } else {
                        cutCheckBoxList1.get(i).getCheckBox().setEnabled(false);
                        cutCheckBoxList1.get(i).getCheckBox().setTextColor(deprecated.getColor(R.color.grayGardiant));
                    }
                } else {
                    if (cutCheckBoxList1.get(i).getType() == 1) {
                        cutCheckBoxList1.get(i).getCheckBox().setEnabled(false);
                        cutCheckBoxList1.get(i).getCheckBox().setTextColor(deprecated.getColor(R.color.grayGardiant));
                    } else {
                        cutCheckBoxList1.get(i).getCheckBox().setEnabled(true);
                        cutCheckBoxList1.get(i).getCheckBox().setTextColor(deprecated.getColor(android.R.color.black));
                    }
                }
            } else {

                cutCheckBoxList1.get(i).getCheckBox().setEnabled(true);
                cutCheckBoxList1.get(i).getCheckBox().setTextColor(deprecated.getColor(android.R.color.black));
            }
        }
    }

    /**
     * Asks for a wish-list name and expiry date only when the stored preference allows prompting;
     * otherwise wishListDialog is set to null. OK, Cancel and the date label all route to onClick.
     */
    private void showWishListDialog() {

        if (UserDataPreferences.isWishListSaved(mainActivity)) {

            wishListDialog = new Dialog(mainActivity, R.style.MyAppTheme);
            wishListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            wishListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            wishListDialog.setContentView(R.layout.wishlist_dialog);
            wishListDialog.setCancelable(true);
            wishListDialog.show();

            etWishListName = (EditText) wishListDialog.findViewById(R.id.etWishListName);
            txtExpiryDate = (TextView) wishListDialog.findViewById(R.id.txtExpiryDate);
            checkboxNeverRemind = (CheckBox) wishListDialog.findViewById(R.id.checkboxNeverRemind);
            Button btnWishListOk = (Button) wishListDialog.findViewById(R.id.btnWishListOk);
            Button btnWishListCancel = (Button) wishListDialog.findViewById(R.id.btnWishListCancel);

            if (AppConstant.isAndroid5()) {
                btnWishListOk.setBackground(mainActivity.getDrawable(R.drawable.ripple_accent));
                btnWishListCancel.setBackground(mainActivity.getDrawable(R.drawable.ripple_accent));
            }

            btnWishListOk.setOnClickListener(this);
            btnWishListCancel.setOnClickListener(this);
            txtExpiryDate.setOnClickListener(this);

        } else {
            wishListDialog = null;
        }

    }

    /**
     * Adds label and value to the summary, followed by four spaces; the first addition replaces
     * "All Diamonds". Example: shape "A,B" then carat "0.50 - 0.99" give "Shape:A,B    Carat:0.50
     * - 0.99    ". A null or empty value adds nothing.
     */
    private void bindFilterDiscription(String value, String label) {
        if (value != null && !value.equals("")) {
            if (filterDiscription.equals("All Diamonds")) {
                filterDiscription = label + value + "    ";
            } else {
                filterDiscription += label + value + "    ";
            }
        }
    }


    /**
     * Section currently open in the filter dialog, numbered as in onClick.
     */
    private int selected_filterParam = 0;
    /**
     * Master ids sent in the last built filter, one array per section.
     */
    private JSONArray colorArray,fancyColorArray,intensityArray,overtoneArray,clarityArray,labArray,fluorescenceArray,shadeArray,locationArray,cutArray,polishArray,symmetryArray,cutGroupArray;
    /**
     * Saved picks as positions, stored as text, into shapeList; written by buildJsonString or
     * fillWishList and read back by setFilterValueOnDialog. The other str...List fields further
     * down follow the same scheme for their master lists.
     */
    private ArrayList<String> strShapeList = new ArrayList<>();
    /**
     * Saved carat rows as their "from - to" text.
     */
    private ArrayList<String> strCaratList = new ArrayList<>();
    /**
     * Comma-joined names or codes for the summary line; strCULET_CONDITION_TO and
     * strGirdleCondition keep the button texts for restoring.
     */
    private String strColor,strFancyColor,strFancyColorIntensity,strFancyColorOvertone,strClarity,strLab,strFluorescence,strShade, strLoc,strCut, strPolish, strSymmetry, strCutGroup,strShape,strCarat,strCULET_CONDITION_TO,strGirdleCondition;
    /**
     * True when the last build had the fancy radio checked with at least one fancy pick; restoring
     * checks the matching radio.
     */
    private boolean lastCheckIsFancy;
    /**
     * Raw texts of the advanced range fields from the last build.
     */
    private String PRICE_FROM,PRICE_TO,BACK_FROM,BACK_TO,TABLEPER_FROM,TABLEPER_TO,DEPTHPER_FROM,DEPTHPER_TO,LENGTH_FROM,LENGTH_TO,WIDTH_FROM,WIDTH_TO,DEPTH_FROM,DEPTH_TO,
    RATIO_FROM,RATIO_TO,CROWN_ANGLE_FROM,CROWN_ANGLE_TO,PAV_DEPTH_FROM,PAV_DEPTH_TO,PAV_ANGLE_FROM,PAV_ANGLE_TO,CROWN_HEIGHT_FROM,CROWN_HEIGHT_TO,GIRDLE_PER_FROM,GIRDLE_PER_TO;

    // Builds the search filter JSON from the selected options and the entered ranges,
    // and refreshes the filter summary text. Returns null on a JSON error.
    private JSONStringer buildJsonString() {
        JSONStringer jStringer = null;
        try {
            // The summary starts over at the default on every call.
            filterDiscription="All Diamonds";
                // Remembers which section was open, so the dialog reopens there.
                final_selected_param = new Integer(selected_filterParam);
                // Each section below adds its key only when something is chosen, so a dialog with
                // nothing chosen builds "{}".
                jStringer = new JSONStringer().object();

                strShapeList.clear();
                strShape="";
                shapeArray=new JSONArray();
                ArrayList<String> shapesSelectedData = adapterShape.getSelectedItems();

                // Positions are parsed back into indexes into shapeList and each master id is
                // collected. The key is written at the last element, after all ids are in
                // shapeArray; if that last entry fails to parse, no shape key is written.
                for (int i=0;i<shapesSelectedData.size();i++) {
                    strShapeList.add(shapesSelectedData.get(i));
                    try {
                        JSONObject job = new JSONObject(shapeList.get(Integer.parseInt(shapesSelectedData.get(i))));
                        shapeArray.put(JSONData.getString(job, "id"));
                        if(i== shapesSelectedData.size()-1) {
                            strShape=strShape+JSONData.getString(job, "name");
                            jStringer.key("shape").value(shapeArray);
                        }
                        else
                            strShape=strShape+JSONData.getString(job, "name")+",";
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            bindFilterDiscription(strShape,"Shape:");
            strCarat="";
                strCaratList.clear();
                caratArray=new JSONArray();
                // Each carat row's text is split on " - " into numbers, e.g. "0.50 - 0.99" becomes
                // {"from": 0.5, "to": 0.99}.
                for(int i=0;i<linearCarat.getChildCount();i++)
                {
                    TextView carat=linearCarat.getChildAt(i).findViewById(R.id.textView);
                    String caratStr=carat.getText().toString();
                    if(i==0)
                        strCarat=caratStr;
                    else
                        strCarat=strCarat+", "+caratStr;
                    String[]al=caratStr.split(" - ");
                    Log.d("==>"+al[0],"==>"+caratStr);
                    JSONObject jo=new JSONObject();
                    jo.put("from",Double.valueOf(al[0]));
                    jo.put("to",Double.valueOf(al[1]));
                    strCaratList.add(caratStr);
                    caratArray.put(jo);
                }
                bindFilterDiscription(strCarat,"Carat:");
                if(caratArray.length()>0)
                    jStringer.key("carat").value(caratArray);




                // Read before the color lists, from the radio and the shared fancy count.
                if(radioGroupMainColor.getCheckedRadioButtonId()==R.id.radioFancy && mainActivity.fancyColorCount>0)
                    lastCheckIsFancy=true;
                else
                    lastCheckIsFancy=false;

                strColorList.clear();
                strColor = "";
                colorArray = new JSONArray();
                ArrayList<String> colorSelectedData = adapterColor.getSelectedItems();
                for (int i = 0; i < colorSelectedData.size(); i++) {
                    strColorList.add(colorSelectedData.get(i));
                    try {
                        JSONObject job = new JSONObject(colorList.get(Integer.parseInt(colorSelectedData.get(i))));
                        colorArray.put(JSONData.getString(job, "id"));
                        if (i == colorSelectedData.size() - 1) {
                            strColor = strColor + JSONData.getString(job, "name");
                            jStringer.key("color").value(colorArray);
                        }
                        else
                            strColor = strColor + JSONData.getString(job, "name")+",";
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            bindFilterDiscription(strColor,"Color:");

                strFancyColorList.clear();
                strFancyColor = "";
                fancyColorArray = new JSONArray();

                ArrayList<String> fancySelectedData = adapterFancyColor.getSelectedItems();
                for (int i = 0; i < fancySelectedData.size(); i++) {
                    if (i == 0)
                        strFancyColor = "";
                    strFancyColorList.add(fancySelectedData.get(i));

                    try {
                        JSONObject job = new JSONObject(fancyColorList.get(Integer.parseInt(fancySelectedData.get(i))));
                        fancyColorArray.put(JSONData.getString(job, "id"));

                        if (i == fancySelectedData.size() - 1) {
                            strFancyColor = strFancyColor + JSONData.getString(job, "name");
                            jStringer.key("fancycolor").value(fancyColorArray);
                        }
                        else
                            strFancyColor = strFancyColor + JSONData.getString(job, "name") + ",";
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            bindFilterDiscription(strFancyColor,"Fancy Color:");

                strFancyColorIntensityList.clear();
                strFancyColorIntensity = "";
                intensityArray = new JSONArray();

                ArrayList<String> intensitySelectedData = adapterFancyIntensity.getSelectedItems();
                for (int i = 0; i < intensitySelectedData.size(); i++) {
                    if (i == 0)
                        strFancyColorIntensity = "";
                    strFancyColorIntensityList.add(intensitySelectedData.get(i));
                    try {
                        JSONObject job = new JSONObject(fancyIntensityList.get(Integer.parseInt(intensitySelectedData.get(i))));
                        intensityArray.put(JSONData.getString(job, "id"));
                        if (i == intensitySelectedData.size() - 1) {
                            strFancyColorIntensity = strFancyColorIntensity + JSONData.getString(job, "name");
                            jStringer.key("intensity").value(intensityArray);
                        }
                        else
                            strFancyColorIntensity = strFancyColorIntensity + JSONData.getString(job, "name") + ",";
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            bindFilterDiscription(strFancyColorIntensity,"Fancy Intensity:");

                strFancyColorOvertoneList.clear();
                strFancyColorOvertone = "";
                overtoneArray = new JSONArray();

                ArrayList<String> overtoneSelectedData = adapterFancyOvertone.getSelectedItems();
                for (int i = 0; i < overtoneSelectedData.size(); i++) {
                    if (i == 0)
                        strFancyColorOvertone = "";
                    strFancyColorOvertoneList.add(overtoneSelectedData.get(i));
                    try {
                        JSONObject job = new JSONObject(fancyOvertoneList.get(Integer.parseInt(overtoneSelectedData.get(i))));
                        overtoneArray.put(JSONData.getString(job, "id"));

                        if (i == overtoneSelectedData.size() - 1) {
                            strFancyColorOvertone = strFancyColorOvertone + JSONData.getString(job, "name");
                            jStringer.key("overtone").value(overtoneArray);
                        }
                        else
                            strFancyColorOvertone = strFancyColorOvertone + JSONData.getString(job, "name") + ",";
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            bindFilterDiscription(strFancyColorOvertone,"Fancy Overtone:");
                if (colorArray != null)
                {
                   if(colorArray.length()>0) {
                       jStringer.key("color").value(colorArray);
                   }

                }


                strClarityList.clear();
                strClarity = "";
                clarityArray = new JSONArray();

                ArrayList<String> claritySelectedData = adapterClarity.getSelectedItems();
                for (int i = 0; i < claritySelectedData.size(); i++) {
                    strClarityList.add(claritySelectedData.get(i));
                    try {
                        JSONObject job = new JSONObject(clarityList.get(Integer.parseInt(claritySelectedData.get(i))));
                        clarityArray.put(JSONData.getString(job, "id"));
                        if (i == claritySelectedData.size() - 1) {
                            strClarity = strClarity + JSONData.getString(job, "name");
                            jStringer.key("clarity").value(clarityArray);
                        }
                        else
                            strClarity = strClarity + JSONData.getString(job, "name") + ",";
                        } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            bindFilterDiscription(strClarity,"Clarity:");

                strLabList.clear();
                strLab = "";
                labArray = new JSONArray();
                ArrayList<String> labSelectedData = adapterLab.getSelectedItems();
                for (int i = 0; i < labSelectedData.size(); i++) {
                    strLabList.add(labSelectedData.get(i));
                    try {
                        JSONObject job = new JSONObject(labList.get(Integer.parseInt(labSelectedData.get(i))));
                        labArray.put(JSONData.getString(job, "id"));
                        if (i == labSelectedData.size() - 1) {
                            strLab = strLab + JSONData.getString(job, "name");
                            jStringer.key("lab").value(labArray);
                        }
                        else
                            strLab = strLab + JSONData.getString(job, "name") + ",";
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            bindFilterDiscription(strLab,"Lab:");



                strFluorescenceList.clear();
                strFluorescence = "";
                fluorescenceArray = new JSONArray();

                ArrayList<String> fluorescenceSelectedData = adapterFluo.getSelectedItems();
                for (int i = 0; i < fluorescenceSelectedData.size(); i++) {
                    strFluorescenceList.add(fluorescenceSelectedData.get(i));
                    try {
                        JSONObject job = new JSONObject(fluoList.get(Integer.parseInt(fluorescenceSelectedData.get(i))));
                        fluorescenceArray.put(JSONData.getString(job, "id"));
                        if (i == fluorescenceSelectedData.size() - 1) {
                            strFluorescence = strFluorescence + JSONData.getString(job, "name");
                            jStringer.key("fluorescence").value(fluorescenceArray);
                        }
                        else
                            strFluorescence = strFluorescence + JSONData.getString(job, "name") + ",";
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            bindFilterDiscription(strFluorescence,"Fluorescence:");

                strShadeList.clear();
                strShade = "";
                shadeArray = new JSONArray();

                ArrayList<String> shadeSelectedData = adapterShade.getSelectedItems();
                for (int i = 0; i < shadeSelectedData.size(); i++) {
                    strShadeList.add(shadeSelectedData.get(i));
                    try {
                        JSONObject job = new JSONObject(shadesList.get(Integer.parseInt(shadeSelectedData.get(i))));
                        shadeArray.put(JSONData.getString(job, "id"));
                        if (i == shadeSelectedData.size() - 1) {
                            strShade = strShade + JSONData.getString(job, "name");
                            jStringer.key("shade").value(shadeArray);
                        }
                        else
                            strShade = strShade + JSONData.getString(job, "name") + ",";
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            bindFilterDiscription(strShade,"Shade:");

                stLocationList.clear();
                strLoc = "";
                locationArray = new JSONArray();

                ArrayList<String> locationSelectedData = adapterHA.getSelectedItems();
                for (int i = 0; i < locationSelectedData.size(); i++) {
                    stLocationList.add(locationSelectedData.get(i));
                    try {
                        JSONObject job = new JSONObject(haList.get(Integer.parseInt(locationSelectedData.get(i))));
                        locationArray.put(JSONData.getString(job, "id"));
                        if (i == locationSelectedData.size() - 1) {
                            strLoc = strLoc + JSONData.getString(job, "name");
                            jStringer.key("location").value(locationArray);
                        }
                        else
                            strLoc = strLoc + JSONData.getString(job, "name") + ",";
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            bindFilterDiscription(strLoc,"Location:");

                strCut="";
                cutArray=new JSONArray();
                strCutList.clear();

                // Cut boxes occupy the first cutList.size() entries of cutCheckBoxList; the saved
                // positions are indexes within the cut row.
                for(int i=0;i<cutList.size();i++)
                    if(cutCheckBoxList.get(i).isChecked()){
                        strCutList.add(i+"");
                        try {
                            JSONObject job = new JSONObject(cutList.get(i));
                            cutArray.put(JSONData.getString(job, "id"));
                            strCut =strCut+JSONData.getString(job,"code")+",";
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }

                if(cutArray.length()>0){
                    // Drops the trailing comma, so "EX,VG," becomes "EX,VG".
                    strCut=strCut.substring(0,strCut.length()-1);
                    jStringer.key("cut").value(cutArray);
                }

            bindFilterDiscription(strCut,"Cut:");

                strPolish="";
                polishArray = new JSONArray();
                strPolishList.clear();
                for(int i=0;i<polishList.size();i++)
                    if(cutCheckBoxList.get(cutList.size()+i).isChecked()){
                        strPolishList.add(i+"");
                        try {
                            JSONObject job = new JSONObject(polishList.get(i));
                            polishArray.put(JSONData.getString(job, "id"));
                            strPolish =strPolish+JSONData.getString(job,"code")+",";
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }

                if(polishArray.length()>0){
                    strPolish=strPolish.substring(0,strPolish.length()-1);
                    jStringer.key("polish").value(polishArray);
                }
            bindFilterDiscription(strPolish,"Polish:");

                strSymmetry= "";
                symmetryArray = new JSONArray();
                strSymmetryList.clear();
                for(int i=0;i<symmetryList.size();i++)
                    if(cutCheckBoxList.get(cutList.size()+i+polishList.size()).isChecked()){
                        strSymmetryList.add(i+"");
                        try {
                            JSONObject job = new JSONObject(symmetryList.get(i));
                            symmetryArray.put(JSONData.getString(job, "id"));
                            strSymmetry =strSymmetry+JSONData.getString(job,"code")+",";
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }

                if(symmetryArray.length()>0){
                    strSymmetry = strSymmetry.substring(0,strSymmetry.length()-1);
                    jStringer.key("symmetry").value(symmetryArray);
                }
            bindFilterDiscription(strSymmetry,"Symmetry:");

                strCutGroup="";
                cutGroupArray = new JSONArray();
                strCutGroupList.clear();
                // Cut groups only count when no single cut, polish or symmetry is checked
                if(cutArray.length()==0&&polishArray.length()==0&&symmetryArray.length()==0)
                for(int i=0;i<cutGroupList.size();i++)
                    if(cutCheckBoxList.get(cutList.size()+i+polishList.size()+symmetryList.size()).isChecked()){
                        // Group i follows the cut, polish and symmetry boxes in cutCheckBoxList.
                        strCutGroupList.add(i+"");
                        try {
                            JSONObject job = new JSONObject(cutGroupList.get(i));
                            cutGroupArray.put(JSONData.getString(job, "id"));
                            strCutGroup=strCutGroup+JSONData.getString(job,"name")+",";
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }

                if(cutGroupArray.length()>0){
                    strCutGroup=strCutGroup.substring(0,strCutGroup.length()-1);
                    jStringer.key("cut_group").value(cutGroupArray);
                }
            bindFilterDiscription(strCutGroup,"Cut Group :");
                // Raw texts are saved in list order, so setFilterValueOnDialog can restore them by
                // index.
                strAdvanceEdittextDataList.clear();
                for(int i=0;i<advanceFloatLableList.size();i++){
                    strAdvanceEdittextDataList.add(advanceFloatLableList.get(i).getEditText().getText().toString());
                }

                //PRICE_FROM
                PRICE_FROM = etFromPrice.getEditText().getText().toString();
                PRICE_TO = etToPrice.getEditText().getText().toString();
                JSONObject tempObjectFrom = new JSONObject();
                if (!PRICE_FROM.equals("") && !PRICE_TO.equals("")) {
                    tempObjectFrom.put("from", PRICE_FROM);
                    tempObjectFrom.put("to", PRICE_TO);
                    jStringer.key("price").value(tempObjectFrom);
                    bindFilterDiscription("from : "+PRICE_FROM+" to: "+PRICE_TO,"Price:");
                }

                BACK_FROM = etFromBack.getEditText().getText().toString();
                BACK_TO = etToBack.getEditText().getText().toString();
                JSONObject tempObjectFrom1 = new JSONObject();
                if (!BACK_FROM.equals("") && !BACK_TO.equals("")) {
                    tempObjectFrom1.put("from", BACK_FROM);
                    tempObjectFrom1.put("to", BACK_TO);
                    // The back range goes under the discount key.
                    jStringer.key("discount").value(tempObjectFrom1);
                    bindFilterDiscription("from : "+BACK_FROM+" to: "+BACK_TO,"Back:");
                }
                TABLEPER_FROM = etFromTable.getEditText().getText().toString();
                TABLEPER_TO = etToTable.getEditText().getText().toString();
                JSONObject tempObjectFrom2 = new JSONObject();
                if (!TABLEPER_FROM.equals("") && !TABLEPER_TO.equals("")) {
                    tempObjectFrom2.put("from", TABLEPER_FROM);
                    tempObjectFrom2.put("to", TABLEPER_TO);
                    jStringer.key("table").value(tempObjectFrom2);
                    bindFilterDiscription("from : "+TABLEPER_FROM+" to: "+TABLEPER_TO,"Table:");
                }
                DEPTHPER_FROM = etFromDepth.getEditText().getText().toString();
                DEPTHPER_TO = etToDepth.getEditText().getText().toString();
                JSONObject tempObjectFrom3 = new JSONObject();
                if (!DEPTHPER_FROM.equals("") && !DEPTHPER_TO.equals("")) {
                    tempObjectFrom3.put("from", DEPTHPER_FROM);
                    tempObjectFrom3.put("to", DEPTHPER_TO);
                    // Depth percentage and depth measurement both use the summary label "Depth:"
                    // but different request keys.
                    jStringer.key("depthpercentage").value(tempObjectFrom3);
                    bindFilterDiscription("from : "+DEPTHPER_FROM+" to: "+DEPTHPER_TO,"Depth:");
                }
                LENGTH_FROM = etFromLength.getEditText().getText().toString();
                LENGTH_TO = etToLength.getEditText().getText().toString();
                JSONObject tempObjectFrom4 = new JSONObject();
                if (!LENGTH_FROM.equals("") && !LENGTH_TO.equals("")) {
                    tempObjectFrom4.put("from", LENGTH_FROM);
                    tempObjectFrom4.put("to", LENGTH_TO);
                    jStringer.key("length").value(tempObjectFrom4);
                    bindFilterDiscription("from : "+LENGTH_FROM+" to: "+LENGTH_TO,"Length:");
                }
                WIDTH_FROM = etFromWidth.getEditText().getText().toString();
                WIDTH_TO = etToWidth.getEditText().getText().toString();
                JSONObject tempObjectFrom5 = new JSONObject();
                if (!WIDTH_FROM.equals("") && !WIDTH_TO.equals("")) {
                    tempObjectFrom5.put("from", WIDTH_FROM);
                    tempObjectFrom5.put("to", WIDTH_TO);
                    jStringer.key("width").value(tempObjectFrom5);
                    bindFilterDiscription("from : "+WIDTH_FROM+" to: "+WIDTH_TO,"Width:");
                }
                DEPTH_FROM = etFromDepthMeasurement.getEditText().getText().toString();
                DEPTH_TO = etToDepthMeasurement.getEditText().getText().toString();
                JSONObject tempObjectFrom6 = new JSONObject();
                if (!DEPTH_FROM.equals("") && !DEPTH_TO.equals("")) {
                    tempObjectFrom6.put("from", DEPTH_FROM);
                    tempObjectFrom6.put("to", DEPTH_TO);
                    jStringer.key("depth").value(tempObjectFrom6);
                    bindFilterDiscription("from : "+DEPTH_FROM+" to: "+DEPTH_TO,"Depth:");
                }
                RATIO_FROM = etFromRatio.getEditText().getText().toString();
                RATIO_TO = etToRatio.getEditText().getText().toString();
                JSONObject tempObjectFrom7 = new JSONObject();
                if (!RATIO_FROM.equals("") && !RATIO_TO.equals("")) {
                    tempObjectFrom7.put("from", RATIO_FROM);
                    tempObjectFrom7.put("to", RATIO_TO);
                    jStringer.key("ratio").value(tempObjectFrom7);
                    bindFilterDiscription("from : "+RATIO_FROM+" to: "+RATIO_TO,"Ratio:");
                }

                // Culet is sent as one master id taken from the stored position, only while the
                // button shows a choice.
                if(culetConditionPosition>=0&&!btCuletCondition.getText().toString().equals("- Select -")){
                        JSONObject job = new JSONObject(culetList.get(culetConditionPosition));
                        jStringer.key("culet").value(JSONData.getString(job, "id"));

                }
                CROWN_ANGLE_FROM = etFromCrAngle.getEditText().getText().toString();
                CROWN_ANGLE_TO = etToCrAngle.getEditText().getText().toString();
                JSONObject tempObjectFrom8 = new JSONObject();
                if (!CROWN_ANGLE_FROM.equals("") && !CROWN_ANGLE_TO.equals("")) {
                    tempObjectFrom8.put("from", CROWN_ANGLE_FROM);
                    tempObjectFrom8.put("to", CROWN_ANGLE_TO);
                    jStringer.key("crownangle").value(tempObjectFrom8);
                    bindFilterDiscription("from : "+CROWN_ANGLE_FROM+" to: "+CROWN_ANGLE_TO,"Crown angle:");
                }
                CROWN_HEIGHT_FROM = etFromCrHeight.getEditText().getText().toString();
                CROWN_HEIGHT_TO = etToCrHeight.getEditText().getText().toString();
                JSONObject tempObjectFrom9 = new JSONObject();
                if (!CROWN_HEIGHT_FROM.equals("") && !CROWN_HEIGHT_TO.equals("")) {
                    tempObjectFrom9.put("from", CROWN_HEIGHT_FROM);
                    tempObjectFrom9.put("to", CROWN_HEIGHT_TO);
                    jStringer.key("crownheight").value(tempObjectFrom9);
                    bindFilterDiscription("from : "+CROWN_HEIGHT_FROM+" to: "+CROWN_HEIGHT_TO,"Crown height:");
                }
                PAV_ANGLE_FROM = etFromPavAngle.getEditText().getText().toString();
                PAV_ANGLE_TO = etToPavAngle.getEditText().getText().toString();
                JSONObject tempObjectFrom10 = new JSONObject();
                if (!PAV_ANGLE_FROM.equals("") && !PAV_ANGLE_TO.equals("")) {
                    tempObjectFrom10.put("from", PAV_ANGLE_FROM);
                    tempObjectFrom10.put("to", PAV_ANGLE_TO);
                    jStringer.key("pavilionangle").value(tempObjectFrom10);
                    bindFilterDiscription("from : "+PAV_ANGLE_FROM+" to: "+PAV_ANGLE_TO,"Pavilion angle:");
                }
                PAV_DEPTH_FROM = etFromPavDepth.getEditText().getText().toString();
                PAV_DEPTH_TO = etToPavDepth.getEditText().getText().toString();
                JSONObject tempObjectFrom11 = new JSONObject();
                if (!PAV_DEPTH_FROM.equals("") && !PAV_DEPTH_TO.equals("")) {
                    tempObjectFrom11.put("from", PAV_DEPTH_FROM);
                    tempObjectFrom11.put("to", PAV_DEPTH_TO);
                    jStringer.key("paviliondepth").value(tempObjectFrom11);
                    bindFilterDiscription("from : "+PAV_DEPTH_FROM+" to: "+PAV_DEPTH_TO,"Pavilion depth:");
                }
                GIRDLE_PER_FROM = etFromGirdlePercentage.getEditText().getText().toString();
                GIRDLE_PER_TO = etToGirdlePercentage.getEditText().getText().toString();
                JSONObject tempObjectFrom12 = new JSONObject();
                if (!GIRDLE_PER_FROM.equals("") && !GIRDLE_PER_TO.equals("")) {
                    tempObjectFrom12.put("from", GIRDLE_PER_FROM);
                    tempObjectFrom12.put("to", GIRDLE_PER_TO);
                    jStringer.key("girdlepercentage").value(tempObjectFrom12);
                    bindFilterDiscription("from : "+GIRDLE_PER_FROM+" to: "+GIRDLE_PER_TO,"girdle(%):");
                }
                // Girdle condition works the same way against girdleList.
                if(girdleConditionPosition>=0&&!btGirdleCondition.getText().toString().equals("- Select -"))
                {
                        JSONObject job = new JSONObject(girdleList.get(girdleConditionPosition));
                        jStringer.key("girdle").value(JSONData.getString(job, "id"));


                }
                // Button texts are kept so the dialog can restore them and recover the positions
                // by name.
                strCULET_CONDITION_TO = btCuletCondition.getText().toString();
                strGirdleCondition = btGirdleCondition.getText().toString();
            // The summary is written even when callFilterSearch later rejects the filter.
            filterData.setText(filterDiscription);
            jStringer.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON failure null is returned, and callFilterSearch then searches without a
            // filter.
            jStringer = null;
        }
        return jStringer;
    }

   /**
    * Carat range rows, one inflated item per range; its TextView holds the "from - to" text.
    */
   private LinearLayout linearCarat;

    private ArrayList<String> strColorList = new ArrayList<>();
    private ArrayList<String> strFancyColorList = new ArrayList<>();
    private ArrayList<String> strFancyColorIntensityList = new ArrayList<>();
    private ArrayList<String> strFancyColorOvertoneList = new ArrayList<>();
    private ArrayList<String> strShadeList = new ArrayList<>();
    private ArrayList<String> strClarityList = new ArrayList<>();
    private ArrayList<String> strLabList = new ArrayList<>();
    private ArrayList<String> strCutList = new ArrayList<>();
    private ArrayList<String> strPolishList = new ArrayList<>();
    private ArrayList<String> strSymmetryList = new ArrayList<>();
    private ArrayList<String> strCutGroupList = new ArrayList<>();
    private ArrayList<String> strFluorescenceList = new ArrayList<>();
    private ArrayList<String> stLocationList = new ArrayList<>();
    /**
     * Advanced field texts in advanceFloatLableList order.
     */
    private ArrayList<String> strAdvanceEdittextDataList = new ArrayList<>();
    /**
     * Restored into the girdle thickness buttons when non-null.
     */
    private String strGIRDLE_THICK_FROM, strGIRDLE_THICK_TO;

    /**
     * Refills the dialog from the saved lists. It appends carat rows and re-checks boxes, so the
     * dialog must be freshly built or cleared first.
     */
    private void setFilterValueOnDialog() {
        // The tab the dialog last closed on becomes the current tab again, so reopening shows the
        // same section. Values outside 0 to 9 leave every section unarranged.
        selected_filterParam = new Integer(final_selected_param);
        switch (final_selected_param) {
            case 0:
                arrangeGUIFilter(layoutShape, filter_shape, iconShape, R.drawable.f_icon_shape_c, txtLabelShape);
                break;
            case 1:
                arrangeGUIFilter(layoutShade, filter_shades, iconShade, R.drawable.f_icon_color_c, txtLabelShade);
                break;
            case 2:
                arrangeGUIFilter(layoutColor, filter_color, iconColor, R.drawable.f_icon_color_c, txtLabelColor);
                break;
            case 3:
                arrangeGUIFilter(layoutClarity, filter_clarity, iconClarity, R.drawable.f_icon_clarity_c, txtLabelClarity);
                break;
            case 4:
                arrangeGUIFilter(layoutLab, filter_lab, iconLab, R.drawable.f_icon_lab_c, txtLabelLab);
                break;
            case 5:
                arrangeGUIFilter(layoutCut, filter_cut, iconCut, R.drawable.f_icon_cut_c, txtLabelCut);
                break;
            case 6:
                arrangeGUIFilter(layoutHA, filter_ha, iconHA, R.drawable.f_icon_location_c, txtLabelHA);
                break;
            case 7:
                arrangeGUIFilter(layoutFluo, filter_fluorescence, iconFluo, R.drawable.f_icon_flurosence_c, txtLabelFluo);
                break;
            case 8:
                arrangeGUIFilter(layoutCarat, filter_carat, iconCarat, R.drawable.f_icon_carat_c, txtLabelCarat);
                break;
            case 9:
                arrangeGUIFilter(layoutAdvance, filter_advance, iconAdvance, R.drawable.f_icon_cut_c, txtLableAdvance);
        }
        adapterShape.setAdapterView(strShapeList);
        // Each saved range becomes a new row with the same removal touch handling as a typed one.
        for (int i = 0; i < strCaratList.size(); i++) {
            final View view = mainActivity.getLayoutInflater().inflate(R.layout.filter_carat_item, null, false);
            final TextView textView = (TextView) view.findViewById(R.id.textView);
            textView.setText(strCaratList.get(i));
            textView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int DRAWABLE_RIGHT = 2;
                    // A touch on the right-hand drawable removes this carat range
                    try {
                        if (event.getAction() == MotionEvent.ACTION_DOWN
                                && event.getX() >= (textView.getWidth() - textView.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            linearCarat.removeView(view);
                            if (linearCarat.getChildCount() > 0) {
                                txtCaratCount.setVisibility(View.VISIBLE);
                                txtCaratCount.setText("" + linearCarat.getChildCount());
                            } else {
                                txtCaratCount.setVisibility(View.GONE);
                            }
                            return true;
                        }
                    } catch (NullPointerException e) {
                        Log.e("On Touch", e.toString());
                    }
                    return false;
                }
            });
            linearCarat.addView(view);
        }
        // The carat badge follows the number of restored rows.
        if (strCaratList.size() > 0) {
            txtCaratCount.setVisibility(View.VISIBLE);
            txtCaratCount.setText("" + strCaratList.size());
        } else {
            txtCaratCount.setVisibility(View.GONE);
        }
        // The radio is set before the color lists, because its change listener calls
        // clearAdapterView on every color list and would wipe picks restored earlier.
        if (lastCheckIsFancy)
            radioFancy.setChecked(true);
        else
            radioColor.setChecked(true);
        // Only one kind is restored: any plain color wins, otherwise the fancy lists and their
        // shared count.
        if (strColorList.size() > 0)
            adapterColor.setAdapterView(strColorList);
        else {
            mainActivity.fancyColorCount = strFancyColorList.size() + strFancyColorIntensityList.size() + strFancyColorOvertoneList.size();
            adapterFancyColor.setAdapterView(strFancyColorList);
            adapterFancyIntensity.setAdapterView(strFancyColorIntensityList);
            adapterFancyOvertone.setAdapterView(strFancyColorOvertoneList);
        }
        adapterClarity.setAdapterView(strClarityList);
        adapterLab.setAdapterView(strLabList);
        adapterFluo.setAdapterView(strFluorescenceList);
        adapterShade.setAdapterView(strShadeList);
        adapterHA.setAdapterView(stLocationList);
        // Each saved grade re-checks its box, which runs onCheckedChanged; changeCheckEnable(2, 1)
        // then disables the group boxes. Both lists hold the same box, so the second setChecked
        // fires no further callback.
        for (int i = 0; i < cutList.size(); i++) {
            if (strCutList.contains("" + i)) {
                cutCheckBoxList.get(i).setChecked(true);
                cutCheckBoxList1.get(i).getCheckBox().setChecked(true);
                changeCheckEnable(2, 1);
            }
        }
        for (int i = 0; i < polishList.size(); i++) {
            if (strPolishList.contains("" + i)) {
                cutCheckBoxList.get(cutList.size() + i).setChecked(true);
                cutCheckBoxList1.get(cutList.size() + i).getCheckBox().setChecked(true);
                changeCheckEnable(2, 1);
            }
        }
        for (int i = 0; i < symmetryList.size(); i++) {
            if (strSymmetryList.contains("" + i)) {
                cutCheckBoxList.get(cutList.size() + i + polishList.size()).setChecked(true);
                cutCheckBoxList1.get(cutList.size() + i + polishList.size()).getCheckBox().setChecked(true);
                changeCheckEnable(2, 1);
            }
        }
        for (int i = 0; i < cutGroupList.size(); i++) {
            if (strCutGroupList.contains("" + i)) {
                cutCheckBoxList.get(cutList.size() + i + polishList.size() + symmetryList.size()).setChecked(true);
                cutCheckBoxList1.get(cutList.size() + i + polishList.size() + symmetryList.size()).getCheckBox().setChecked(true);
                // A saved group instead disables the single grades.
                changeCheckEnable(1, 1);
            }
        }
        // Field texts go back by index; each setText fires onTextChanged.
        for (int i = 0; i < strAdvanceEdittextDataList.size(); i++) {
            advanceFloatLableList.get(i).getEditText().setText(strAdvanceEdittextDataList.get(i));
        }
        if (strGIRDLE_THICK_FROM != null)
            btFromGirdle.setText(strGIRDLE_THICK_FROM);
        if (strGIRDLE_THICK_TO != null)
            btToGirdle.setText(strGIRDLE_THICK_TO);
        if (strCULET_CONDITION_TO != null) {
            btCuletCondition.setText(strCULET_CONDITION_TO);
            // Positions are found again by name; indexOf gives -1 when the text is not a listed
            // name, which buildJsonString treats as no choice.
            culetConditionPosition = culetNameList.indexOf(strCULET_CONDITION_TO);
        }
        if (strGirdleCondition != null) {
            btGirdleCondition.setText(strGirdleCondition);
            girdleConditionPosition = girdleNameList.indexOf(strGirdleCondition);
        }
        setAdvanceFilterCount();

    }

    /**
     * Applies a saved search passed in the arguments. The dialog is built but not shown so its
     * master lists exist; a background task maps each saved id to its position in the master list;
     * then the UI thread restores the dialog, builds the filter and runs the search.
     */
    private void fillWishList(Bundle b) {
        try {
            final String data = b.getString("wishListSearchData");
            if (data != null) {
                // Building the dialog here fills shapeList and the other master lists that the
                // background task reads.
                if (filterDialog == null) {
                    openFilterPopup();
                }
                // Set before the search starts, so GetSearchResult sends the built filter.
                isFilter = true;
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            // An exception anywhere stops mapping at that section; sections before
                            // it keep what was added.
                            JSONObject wishListObj = new JSONObject(data);
                            JSONArray shapeArray = JSONData.getJSONArray(wishListObj, "shape");
                            ArrayList<String> tempId = new ArrayList<>();
                            for (int i = 0; i < shapeList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(shapeList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < shapeArray.length(); i++) {
                                JSONObject jsonObject = shapeArray.getJSONObject(i);
                                // Each saved entry is an object with an id; an id missing from the
                                // master list maps to position -1, stored as "-1".
                                strShapeList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray caratArray = JSONData.getJSONArray(wishListObj, "carat");
                            for (int i = 0; i < caratArray.length(); i++) {
                                JSONObject jsonObject = caratArray.getJSONObject(i);
                                // Carat ranges are kept as "from - to" text, the same form the
                                // rows use.
                                strCaratList.add(JSONData.getString(jsonObject, "from") + " - " + JSONData.getString(jsonObject, "to"));
                            }
                            JSONArray colorArray = JSONData.getJSONArray(wishListObj, "color");
                            tempId.clear();
                            for (int i = 0; i < colorList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(colorList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < colorArray.length(); i++) {
                                JSONObject jsonObject = colorArray.getJSONObject(i);
                                strColorList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray fancyColorArray = JSONData.getJSONArray(wishListObj, "fancycolor");
                            tempId.clear();
                            for (int i = 0; i < fancyColorList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(fancyColorList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < fancyColorArray.length(); i++) {
                                // Any fancy entry sets lastCheckIsFancy, so the fancy radio is
                                // restored.
                                if (i == 0)lastCheckIsFancy=true;
                                JSONObject jsonObject = fancyColorArray.getJSONObject(i);
                                strFancyColorList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray intensityArray = JSONData.getJSONArray(wishListObj, "intensity");
                            tempId.clear();
                            for (int i = 0; i < fancyIntensityList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(fancyIntensityList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < intensityArray.length(); i++) {
                                if (i == 0)lastCheckIsFancy=true;
                                JSONObject jsonObject = intensityArray.getJSONObject(i);
                                strFancyColorIntensityList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray overtoneArray = JSONData.getJSONArray(wishListObj, "overtone");
                            tempId.clear();
                            for (int i = 0; i < fancyOvertoneList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(fancyOvertoneList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < overtoneArray.length(); i++) {
                                if (i == 0)lastCheckIsFancy=true;
                                JSONObject jsonObject = overtoneArray.getJSONObject(i);
                                strFancyColorOvertoneList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray clarityArray = JSONData.getJSONArray(wishListObj, "clarity");
                            tempId.clear();
                            for (int i = 0; i < clarityList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(clarityList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < clarityArray.length(); i++) {
                                JSONObject jsonObject = clarityArray.getJSONObject(i);
                                strClarityList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray labArray = JSONData.getJSONArray(wishListObj, "lab");
                            tempId.clear();
                            for (int i = 0; i < labList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(labList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < labArray.length(); i++) {
                                JSONObject jsonObject = labArray.getJSONObject(i);
                                strLabList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray cutArray = JSONData.getJSONArray(wishListObj, "cut");
                            tempId.clear();
                            for (int i = 0; i < cutList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(cutList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < cutArray.length(); i++) {
                                JSONObject jsonObject = cutArray.getJSONObject(i);
                                strCutList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray polishArray = JSONData.getJSONArray(wishListObj, "polish");
                            tempId.clear();
                            for (int i = 0; i < polishList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(polishList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < polishArray.length(); i++) {
                                JSONObject jsonObject = polishArray.getJSONObject(i);
                                strPolishList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray symmetryArray = JSONData.getJSONArray(wishListObj, "symmetry");
                            tempId.clear();
                            for (int i = 0; i < symmetryList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(symmetryList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < symmetryArray.length(); i++) {
                                JSONObject jsonObject = symmetryArray.getJSONObject(i);
                                strSymmetryList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray fluoArray = JSONData.getJSONArray(wishListObj, "fluorescence");
                            tempId.clear();
                            for (int i = 0; i < fluoList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(fluoList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < fluoArray.length(); i++) {
                                JSONObject jsonObject = fluoArray.getJSONObject(i);
                                strFluorescenceList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray shadeArray = JSONData.getJSONArray(wishListObj, "shade");
                            tempId.clear();
                            for (int i = 0; i < shadesList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(shadesList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < shadeArray.length(); i++) {
                                JSONObject jsonObject = shadeArray.getJSONObject(i);
                                strShadeList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray haArray = JSONData.getJSONArray(wishListObj, "location");
                            tempId.clear();
                            for (int i = 0; i < haList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(haList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < haArray.length(); i++) {
                                JSONObject jsonObject = haArray.getJSONObject(i);
                                stLocationList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // onPostExecute runs after doInBackground has finished, so the lists it
                        // filled are complete here.
                        setFilterValueOnDialog();
                        filteredJStringer = buildJsonString();
                        if (AppConstant.isNetworkAvailable(mainActivity)) {
                            // Runs on the thread-pool executor, so it does not queue behind other
                            // AsyncTasks on the default serial executor. It is not stored in task,
                            // so a later search does not cancel it.
                            new GetSearchResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            AppConstant.showNetworkError(mainActivity);
                            if (diamondList.size() == 0) {
                                diamondRecyclerView.setVisibility(View.GONE);
                                txtNoResult.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mail form opened by showMailDialog; updateMail dismisses it.
     */
    private Dialog mailDialog;
    /**
     * While true, an empty page-1 result skips the wish-list prompt; GetSearchResult resets it to
     * false after that result.
     */
    private boolean isWishList;
    /**
     * Toolbar search view, looked up after the menu is built and used as a showcase target.
     */
    private View itemSearch;


    /**
     * Loads one page of results. Page 1 shows the full spinner and hides the list, later pages
     * show the footer; the request carries the applied filter or an empty object plus paging, tab
     * and sort; page advances only on a successful reply.
     */
    public class GetSearchResult extends AsyncTask<Void, Void, String[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared before each search, so a search id from an earlier empty result cannot be
            // saved with this one.
            searchKey = null;
            diamond_search_id = null;
            if(page == 1){
                progressDialog.show();
                txtNoResult.setVisibility(View.GONE);
                diamondRecyclerView.setVisibility(View.GONE);
            } else {
                addFooter();
            }
        }

        /**
         * Adds page, limit and key to every request and, when a sort is set, a one-entry sort
         * array. Example: page 2 on tab 1 sorted by radioPriceAsc adds "page": 2, "limit": 20,
         * "key": 1, "sort": [{"price_per_carat": "asc"}]. An id that matches no branch sends [{}].
         */
        private void checkSorting(JSONObject jStruct) {
            try {
                jStruct.put("page", page);
                jStruct.put("limit", limit);
                jStruct.put("key", key);
                if (isSort) {
                    JSONArray jSortArray = new JSONArray();
                    JSONObject jStruct1 = new JSONObject();
                    if (selected_id == R.id.radioCreatedAtDesc) {
                        jStruct1.put("createdAt", "desc");
                    } else if (selected_id == R.id.radioPriceAsc) {
                        jStruct1.put("price_per_carat", "asc");
                    } else if (selected_id == R.id.radioPriceDesc) {
                        jStruct1.put("price_per_carat", "desc");
                    } else if (selected_id == R.id.radioCaratAsc) {
                        jStruct1.put("carat", "asc");
                    } else if (selected_id == R.id.radioCaratDesc) {
                        jStruct1.put("carat", "desc");
                    } else if (selected_id == R.id.radioDiscountDesc) {
                        jStruct1.put("discount", "asc");
                    }
                    jSortArray.put(jStruct1);
                    jStruct.put("sort", jSortArray);
                }
            } catch (Exception e) { e.printStackTrace();  }
        }

        @Override
        protected String[] doInBackground(Void... strings) {
            JSONParser jParser = new JSONParser(mainActivity);
            try {
                JSONObject jStruct = null;
                Log.d("=>Call Api","");
                if(isFilter){
                    // The saved filter is reparsed into a new object, so adding paging fields
                    // never changes filteredJStringer.
                    jStruct = new JSONObject(filteredJStringer.toString());
                }else {
                    jStruct = new JSONObject();
                }
                checkSorting(jStruct);
                // The reply is a two-element array, status text then body; null is returned if an
                // exception occurs first.
                return jParser.sendPostReq(Constants.api + "v1/diamond/search", jStruct.toString());

            } catch (Exception e) { e.printStackTrace();  }
            return null;
        }

        @Override
        protected void onPostExecute(String[] param) {
            super.onPostExecute(param);
            try {

                // Page 1 closes the spinner; later pages clear running and remove the footer, so
                // paging can continue after any outcome.
                if(page == 1){
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }else {
                    running = false;
                    removeFooter();
                }

                // param[0] is the HTTP status as text and param[1] the body. A null result from
                // doInBackground is handled like a failed status below.
                if(param != null && Integer.valueOf(param[0]) == 200) {

                    // A 200 body holds flag and a data object with list and count.
                    JSONObject jObject = new JSONObject(param[1]);
                    JSONObject dataObject = JSONData.getJSONObject(jObject, "data");
                    if (JSONData.getBoolean(jObject, "flag")) {

                        JSONArray jArray = JSONData.getJSONArray(dataObject, "list");
                        // Page 1 passes the rows to copyJSONArray and clears the selection, since
                        // old positions may point at other stones; later pages go through
                        // bindJSONArray. On tabs 4 and 5 totalRows is 0, which stops scroll paging
                        // after page 1.
                        if (page == 1) {
                            if (key == 4 || key == 5) {
                                totalRows = 0;
                            } else {
                                // count is the server's total for the whole query, not for this
                                // page.
                                totalRows = JSONData.getInt(dataObject, "count");
                            }
                            adapter.selectedItems.clear();
                            AppConstant.copyJSONArray(jArray, diamondList);
                        } else {
                            AppConstant.bindJSONArray(jArray, diamondList);
                        }

                        // page advances only after a successful load, so a failed later page is
                        // asked for again on the next scroll.
                        page++;
                        if (diamondList.size() > 0) {
                            // The tab showcase runs once rows exist.
                            showcaseFrontBottom();
                            txtNoResult.setVisibility(View.GONE);
                            diamondRecyclerView.setVisibility(View.VISIBLE);
                            mBookends.notifyDataSetChanged();
                        } else {
                            diamondRecyclerView.setVisibility(View.GONE);
                            txtNoResult.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // flag false on page 1 counts as no results: the list is emptied and the
                        // returned search id kept, so the user can be offered a wish list. Later
                        // pages with flag false change nothing.
                        if (page == 1) {
                            txtNoResult.setText("No Result found.");
                            diamondList.clear();
                            diamondRecyclerView.setVisibility(View.GONE);
                            txtNoResult.setVisibility(View.VISIBLE);
                            // data.diamond_search holds the id that addWishList posts.
                            diamond_search_id = JSONData.getString(dataObject, "diamond_search");
                            Log.d("isLogin==>","==>"+UserDataPreferences.isLogin(mainActivity));
                            Log.d("isWishListSaved==>","==>"+UserDataPreferences.isWishListSaved(mainActivity));
                            Log.d("diamond_search_id==>","==>"+diamond_search_id);
                            Log.d("page==>","==>"+page);
                            // Prompts only signed-in users who allow it, with a non-empty search
                            // id, and not while isWishList is set.
                            if (UserDataPreferences.isLogin(mainActivity) && UserDataPreferences.isWishListSaved(mainActivity) && (diamond_search_id != null && diamond_search_id.length() > 0) && !isWishList) {
                                showWishListDialog();
                            }
                            // isWishList lasts for one empty result only.
                            isWishList = false;
                        }
                    }

                } else {
                    // A null reply or a status other than 200: page 1 shows the retry text, later
                    // pages keep their rows.
                    if (page == 1) {
                        diamondList.clear();
                        diamondRecyclerView.setVisibility(View.GONE);
                        txtNoResult.setText("No Result found.\nTap here to retry");
                        txtNoResult.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception e) { e.printStackTrace(); }
        }
    }


    /**
     * Adds the shared progress footer and scrolls to the position just past the last counted row,
     * where the footer sits. Nothing happens when AppConstant returns no footer.
     */
    private void addFooter() {
        if(AppConstant.getProgressFooter(mainActivity) != null && mBookends != null){
            mBookends.addFooter(AppConstant.getProgressFooter(mainActivity));
            mBookends.notifyDataSetChanged();
            diamondRecyclerView.smoothScrollToPosition(totalItemCount);
        }
    }


    /**
     * Removes the same shared footer instance that addFooter added.
     */
    private void removeFooter() {
        if(AppConstant.getProgressFooter(mainActivity) != null && mBookends != null){
            mBookends.removeFooter(AppConstant.getProgressFooter(mainActivity));
            mBookends.notifyDataSetChanged();
        }
    }


    /**
     * Shows the outcome of a confirm request: success with the server message and a reload, a
     * connection error for any status other than 200, or the server message when flag is false.
     */
    public void updateConfirm(int statusCode, boolean isSuccess, String msg) {
        try {
            if (statusCode == 200 && isSuccess) {
                alertMsgView.show("Success", msg, 5000, 0);
                resetData();
            }else if (statusCode != 200) {
                AppConstant.unableConnectServer(mainActivity);
            }else if (!isSuccess) {
                alertMsgView.show(msg, "Message", 3000, 1);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles replies of the confirm, cart and track posts. Success shows a dialog for confirm or
     * a brief notice otherwise, then reloads from page 1, which clears the selection. Failures
     * also set the no-result text: the retry form after a status other than 200, the plain form
     * when flag is false.
     */
    public void updateCartTrack(int statusCode, boolean isSuccess, String msg, boolean isConfirm) {
        try {
            if (statusCode == 200 && isSuccess) {
                if (isConfirm){
                    AppConstant.showSingleButtonAlertDialog(getActivity(), "Conform Done.", msg);
                } else {
                    alertMsgView.show("", msg, 5000, 0);
                }
                resetData();
            }else if (statusCode != 200) {
                txtNoResult.setText("No Result found.\nTap here to retry");
                AppConstant.unableConnectServer(mainActivity);
            }else if (!isSuccess) {
                txtNoResult.setText("No Result found.");
                alertMsgView.show(msg, "Message", 3000, 1);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the send-by-email form. OK needs a network, all three fields filled and an address
     * matching the pattern, then hands the fields and id to MailToOther along with this fragment.
     */
    private void showMailDialog(final String id) {

        mailDialog = new Dialog(mainActivity, R.style.MyAppTheme);
        mailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mailDialog.setContentView(R.layout.mail_dialog);
        mailDialog.setCancelable(true);
        mailDialog.show();

        final EditText etMailAddress = (EditText) mailDialog.findViewById(R.id.etMailAddress);
        final EditText etMailMessage = (EditText) mailDialog.findViewById(R.id.etMailMessage);
        final EditText etMailSubject = (EditText) mailDialog.findViewById(R.id.etMailSubject);
        Button btnMailOk = (Button) mailDialog.findViewById(R.id.btnMailOk);

        btnMailOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppConstant.isNetworkAvailable(mainActivity)) {
                    if (etMailAddress.getText().length() > 0 && etMailMessage.getText().length() > 0 && etMailSubject.getText().length() > 0) {

                        if (etMailAddress.getText().toString().matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$")) {
                            new MailToOther(mainActivity, DiamondFragment.this, etMailMessage.getText().toString(), id, etMailSubject.getText().toString(), etMailAddress.getText().toString()).execute();
                        } else {
                            alertMsgView.show("Please enter valid Email Address.", "Message", 2000, 1);
                        }

                    } else {
                        alertMsgView.show("Please fill all the necessary fields.", "Message", 3000, 1);
                    }
                } else {
                    AppConstant.showNetworkError(mainActivity);
                }
            }
        });
    }


    /**
     * Closes the mail form first, then reports the result; a success also reloads from page 1.
     */
    public void updateMail(int statusCode, boolean isSuccess) {
        try {
            mailDialog.dismiss();
            if (statusCode == 200 && isSuccess) {
                alertMsgView.show("", "Email successfully sent", 3000, 0);
                if(mailDialog != null){
                    resetData();
                }
            }else if (statusCode != 200) {
                AppConstant.unableConnectServer(mainActivity);
            } else if (!isSuccess) {
                alertMsgView.show("An error occurred", "Message", 3000, 1);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Introduces the five tabs to signed-in users. The sequence is keyed by its id string, and the
     * library shows a keyed sequence only once.
     */
    private void showcaseFrontBottom() {
        if(UserDataPreferences.isLogin(getActivity())){
            ShowcaseConfig config = new ShowcaseConfig();
            config.setDelay(10);
            MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(mainActivity, "frontbottomasdassddasd");
            sequence.setConfig(config);
            sequence.addSequenceItem(frontLin1, "Click to view all the Diamonds.", "GOT IT");
            sequence.addSequenceItem(frontLin2, "Click to view Diamond(s) that are in your Cart.", "GOT IT");
            sequence.addSequenceItem(frontLin3, "Click to view Diamond(s) that are Tracked by you.", "GOT IT");
            sequence.addSequenceItem(frontLin4, "Click to view Diamond(s) that are offer permitted.", "GOT IT");
            sequence.addSequenceItem(frontLin5, "Click to view Diamond(s) that are in your Appointments.", "GOT IT");
            sequence.start();
        }
    }


    /**
     * Introduces the actions, the calculator toggle, search and reset, again once per id;
     * itemSearch is whatever the posted menu lookup has stored by then.
     */
    private void showcaseBackBottom() {
        if(UserDataPreferences.isLogin(getActivity())){
            ShowcaseConfig config = new ShowcaseConfig();
            config.setDelay(10);
            MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(mainActivity, "backbottomaasa");
            sequence.setConfig(config);
            sequence.addSequenceItem(backLin1, "Add Diamond(s) to Confirm.", "GOT IT");
            sequence.addSequenceItem(backLin2, "Add Diamond(s) to Cart.", "GOT IT");
            sequence.addSequenceItem(backLin3, "Add Diamond(s) to Track.", "GOT IT");
            sequence.addSequenceItem(backLin4, "Use it to compare multiple Diamonds.", "GOT IT");
            sequence.addSequenceItem(backLin5, "Use it to add your offer for Diamond(s).", "GOT IT");
            sequence.addSequenceItem(backLin7, "Request Appointment.", "GOT IT");
            sequence.addSequenceItem(imgToggle, "Click to Hide/Show Calculator.", "GOT IT");
            sequence.addSequenceItem(itemSearch, "Click to Search Diamonds", "GOT IT");
            sequence.addSequenceItem(imgReset, "Click to clear selected Diamonds", "GOT IT");
            sequence.start();
        }
    }


    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // calExpiryDate exists here, since onClick creates it before showing the picker. Setting
        // year, month and day keeps its time of day, which expire_date carries in milliseconds.
        calExpiryDate.set(year, month, dayOfMonth);
        // The label is day/month/year with the month plus one, because Calendar months start at 0.
        txtExpiryDate.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
    }


    // Returns true when the given "from - to" carat range overlaps a range already added to linearCarat.
    private boolean checkIsSizeConflict(String caratNewFromTo) {

         // Besides checking, this rebuilds caratArray and strCarat from every row in linearCarat
         // and appends each row's text not yet in strCaratList. With no rows it returns false and leaves
         // strCarat unchanged.
         caratArray = new JSONArray();
         // The new range is split on " - " and needs both parts.
         String[] caratNew = caratNewFromTo.split(" - ");
         String fromToCarat;
         try {
            // Rows are read back into caratArray and strCarat in row order; a row's text is added
            // to strCaratList only if absent.
            for (int i = 0; i < linearCarat.getChildCount(); i++) {
                View view = linearCarat.getChildAt(i);
                TextView textView = (TextView) view.findViewById(R.id.textView);
                fromToCarat = textView.getText().toString();
                if(i == 0){
                    strCarat = fromToCarat;
                } else {
                    strCarat += ", "+fromToCarat;
                }
                String[] caratArr = fromToCarat.split(" - ");
                Log.d("==>" + caratArr[0], "==>" + fromToCarat);
                JSONObject jStruct = new JSONObject();
                jStruct.put("from", Double.valueOf(caratArr[0]));
                jStruct.put("to", Double.valueOf(caratArr[1]));
                if (!strCaratList.contains(fromToCarat))
                    strCaratList.add(fromToCarat);
                caratArray.put(jStruct);
            }
        // Bounds are inclusive, so ranges that only touch still conflict. Example with the row
        // 0.50 - 0.99: new 0.90 - 1.20 hits the fourth test (0.99 >= 0.90 and 0.50 <= 0.90), new
        // 0.99 - 1.20 also hits it, and new 1.00 - 1.20 passes every test and is added.
        for (int i = 0; i < caratArray.length(); i++) {
            JSONObject carat = caratArray.getJSONObject(i);
            if((JSONData.getDouble(carat,"from") >= Double.parseDouble(caratNew[0]) && JSONData.getDouble(carat,"to") <= Double.parseDouble(caratNew[1]))){
                return true;
            }else if ((JSONData.getDouble(carat,"from") >= Double.parseDouble(caratNew[0]) && JSONData.getDouble(carat,"to") >= Double.parseDouble(caratNew[1])) && JSONData.getDouble(carat,"from") <= Double.parseDouble(caratNew[1])){
                return true;
            }else if ((JSONData.getDouble(carat,"from") <= Double.parseDouble(caratNew[0]) && JSONData.getDouble(carat,"to") >= Double.parseDouble(caratNew[1]))){
                return true;
            }else if ((JSONData.getDouble(carat,"to") >= Double.parseDouble(caratNew[0]) && JSONData.getDouble(carat,"from") <= Double.parseDouble(caratNew[0]))){
                return true;
            }else if ((JSONData.getDouble(carat,"to") >= Double.parseDouble(caratNew[0]) && JSONData.getDouble(carat,"to") <= Double.parseDouble(caratNew[1]))){
                return true;
            }
        }
        } catch(JSONException e){
            e.printStackTrace();
        }
        return false;
    }
}
