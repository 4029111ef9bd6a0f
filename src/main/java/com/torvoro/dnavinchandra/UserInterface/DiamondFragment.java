package com.torvoro.dnavinchandra.UserInterface;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvoro.dnavinchandra.Adapter.DiamondSwipeAdapter;
import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Bookends;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import java.util.ArrayList;

/**
 * Diamond result list with sort and filter dialogs, scroll-driven paging and a header summarising
 * the selected stones.
 */
public class DiamondFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        DatePickerDialog.OnDateSetListener, TextWatcher, View.OnFocusChangeListener {

    public Bookends<DiamondSwipeAdapter> mBookends;

    /**
     * Page size for each search call. It is also used with page in the scroll check to tell
     * whether more rows remain.
     */
    private int limit = 20; //limit of items in one call
    /**
     * page starts at 1 and is reset to 1 whenever the sort changes.
     */
    private int page = 1, key = 1;
    /**
     * True while a page request is outstanding. It gates further scroll-triggered loads.
     */
    private boolean running; //checks for if the next set of items are loading or not
    private String searchKey;
    private AsyncTask<Void, Void, String[]> task;

    private LinearLayout toast_layout;
    private CustomProgressDialog progressDialog;

    private LinearLayout filter_shape, filter_carat, filter_color, filter_shades, filter_clarity, filter_lab, filter_cut, filter_fluorescence, filter_ha, filter_advance;
    private LinearLayout layout, layoutFront, layoutBack;
    private TextView txtLabelShape, txtLabelCarat, txtLabelColor, txtLabelShade, txtLabelClarity, txtLabelLab, txtLabelCut, txtLabelFluo, txtLabelHA, txtLableAdvance;
    private LinearLayout layoutHeader;
    private TextView txtNoOfStone, txtRNDisc, txtSorted, filterData, txtTotalDisc, txtTotalCarat,
            txtCustomerDisc, txtValue, txtPrice, txtVolumeDisc, txtCNBCPrice;

    private View footer;
    private boolean isSort;
    private int selected_id, totalItemCount, visibleItemCount, pastVisiblesItems, totalRows;
    private ArrayList<String> diamondList;
    private DiamondSwipeAdapter adapter;
    private RecyclerView diamondRecyclerView;
    private ProgressBar progressBar;
    private RecyclerView.LayoutManager mainLayoutManager;
    private TextView txtNoResult;
    private ImageView imgToggle, imgReset;
    private ArrayList<Integer> selectedItems = new ArrayList<>();

    private FrameLayout frameBottom;
    private LinearLayout frontLin1, frontLin2, frontLin3, frontLin4, frontLin5;
    private LinearLayout backLin1, backLin2, backLin3, backLin4, backLin5, backLin6, backLin7;
    private ImageView frontImag2, frontImag3, frontImag4, frontImag5;
    private LinearLayout sortLayout, filterLayout;
    private MainActivity mainActivity;
    private Dialog sortDialog, filterDialog;

    private Button btnClear, btnApply;
    private RelativeLayout layoutShape, layoutCarat, layoutColor, layoutShade, layoutClarity, layoutLab, layoutCut, layoutFluo, layoutHA, layoutAdvance;
    private ImageView iconShape, iconCarat, iconColor, iconShade, iconClarity, iconLab, iconCut, iconFluo, iconHA, iconAdvance;
    private TextView txtShapeCount, txtCaratCount, txtColorCount, txtShadeCount, txtClarityCount, txtLabCount, txtCutCount, txtFluoCount, txtHACount, txtAdvanceCount;
    private com.torvoro.dnavinchandra.Util.Deprecated deprecated;

    /**
     * Binds every view of the fragment layout and sets up the list, paging and the front/back
     * bars. mainActivity and deprecated must both be non-null before this runs, because both are
     * dereferenced here.
     */
    private void initializeView(View view) {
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
        // Double.valueOf throws if the stored dollar value is null or not a number, so the
        // preference must hold a parseable value before this view is built.
        txtCNBCPrice.setText("\u20b9 " + getRoundValue(Double.valueOf(UserDataPreferences.getDollarValue(mainActivity))));

        txtSorted = (TextView) view.findViewById(R.id.txtSorted);
        // Selected state is what lets a marquee-ellipsized TextView keep scrolling without focus.
        txtSorted.setSelected(true);

        filterData = (TextView) view.findViewById(R.id.txtFiltered);
        filterData.setSelected(true);

        //recyclerview and its footer view
        diamondRecyclerView = (RecyclerView) view.findViewById(R.id.diamondRecyclerView);
        // The list's own size does not depend on how many items the adapter holds, so RecyclerView
        // can skip re-measuring it on content changes.
        diamondRecyclerView.setHasFixedSize(true);
        mainLayoutManager = new LinearLayoutManager(mainActivity);
        diamondRecyclerView.setLayoutManager(mainLayoutManager);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        txtNoResult = (TextView) view.findViewById(R.id.txtNoResult);
        txtNoResult.setOnClickListener(this);
        txtNoResult.setText("No Result found.\nTap here to retry");

        // Inflated with a null parent, so layout params from the footer XML root are not applied
        // here.
        footer = mainActivity.getLayoutInflater().inflate(R.layout.list_footer_progress_bar, null);
        diamondList = new ArrayList<>();
        adapter = new DiamondSwipeAdapter(diamondList, mainActivity, this);
        // The RecyclerView gets the Bookends wrapper, not the DiamondSwipeAdapter itself.
        // diamondList is the list the adapter was built with.
        mBookends = new Bookends<DiamondSwipeAdapter>(adapter);
        diamondRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        diamondRecyclerView.setAdapter(mBookends);


        /**************  setting front and back layouts view **************/
        layoutFront = (LinearLayout) view.findViewById(R.id.layoutFront);
        layoutBack = (LinearLayout) view.findViewById(R.id.layoutBack);
        layout = (LinearLayout) view.findViewById(R.id.layout);

        if (UserDataPreferences.isLogin(mainActivity)) {
            layoutFront.setVisibility(View.VISIBLE);
            frameBottom.setVisibility(View.VISIBLE);

        } else {
            // Logged-out users see no front bar or bottom frame, so the list layout is stretched
            // to fill its parent with zero margins.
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
        // backLin6 starts hidden but still gets a click listener, so showing it later needs no
        // extra wiring.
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
                super.onScrollStateChanged(recyclerView, newState);

                // Only logged-in users page through results, which matches the front bar and
                // bottom frame being shown only after login.
                if (UserDataPreferences.isLogin(mainActivity)) {
                    visibleItemCount = mainLayoutManager.getChildCount();
                    totalItemCount = mainLayoutManager.getItemCount();
                    // This cast requires mainLayoutManager to remain a LinearLayoutManager.
                    pastVisiblesItems = ((LinearLayoutManager) mainLayoutManager).findFirstVisibleItemPosition();
                    // Asks for more only when the last visible row reaches the end of the list and
                    // the server reports rows beyond those already requested. With limit 20 and
                    // page 3, another call is made only while totalRows exceeds 40.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && totalRows > ((page - 1) * limit))
                        if (!running && searchKey == null) {
                            if (AppConstant.isNetworkAvailable(mainActivity)) {
                                // Set before execute() so that further scroll events arriving
                                // before the task starts cannot launch a second request.
                                running = true;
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

        // The first front item starts highlighted, matching key = 1.
        setBackgroundcolor(frontLin1);
        // The ripple backgrounds are applied only when AppConstant.isAndroid5() is true. Older
        // versions keep the backgrounds from the layout.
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
     * Builds the sort dialog on first use and reuses it afterwards. hide() is used instead of
     * dismiss() so the same instance can be shown again.
     */
    private void openSortPopup() {
        if (sortDialog == null) {

            sortDialog = new Dialog(mainActivity);
            sortDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sortDialog.setContentView(R.layout.sort_view);

            final RadioGroup radioGrpSort = (RadioGroup) sortDialog.findViewById(R.id.radioGrpSort);
            TextView txtCancel = (TextView) sortDialog.findViewById(R.id.txtCancel);
            TextView txtOk = (TextView) sortDialog.findViewById(R.id.txtOk);

            // mainActivity.getDrawable(int) exists only from API 21, so it stays inside this
            // version check.
            if (AppConstant.isAndroid5()) {
                txtCancel.setBackground(mainActivity.getDrawable(R.drawable.ripple_accent));
                txtOk.setBackground(mainActivity.getDrawable(R.drawable.ripple_accent));
            }

            radioGrpSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                }
            });

            txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortDialog.hide();
                }
            });

            txtOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming the sort that is already applied just closes the dialog and
                    // triggers no reload.
                    if (selected_id == radioGrpSort.getCheckedRadioButtonId()) {
                        sortDialog.hide();
                    } else {
                        // The new id is stored before the request is sent, so a second OK with the
                        // same choice is ignored.
                        selected_id = radioGrpSort.getCheckedRadioButtonId();
                        sortDialog.hide();
                        // A changed sort restarts paging from the first page and resets the front
                        // bar to its first item with key 1, then fetches again.
                        page = 1;
                        isSort = true;
                        txtSorted.setText(((RadioButton) sortDialog.findViewById(radioGrpSort.getCheckedRadioButtonId())).getText().toString());

                        setBackgroundcolor(frontLin1);
                        setBackLayoutVisibility(backLin1, false);
                        key = 1;
                        sendRequestGetSearchResult();

                        // Selections refer to rows of the old ordering, so they are cleared and
                        // the header totals are recomputed from the now empty selection.
                        adapter.selectedItems.clear();
                        setLayoutHeaderData(adapter.getSelectedItems(), false);
                    }
                }
            });
        } else if (sortDialog.isShowing()) {
            sortDialog.hide();
        }
        sortDialog.show();
    }

    /**
     * Builds the full-screen filter dialog once. The filter fields are assigned only on this first
     * call, and later calls only hide an open dialog.
     */
    private void openFilterPopup() {
        if (filterDialog == null) {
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

            btnApply.setOnClickListener(this);

            initFrameLayoutView();
            // Shape is the section arranged when the dialog is first built.
            arrangeGUIFilter(layoutShape, filter_shape, iconShape, R.drawable.f_icon_shape_c, txtLabelShape);
        } else if (filterDialog.isShowing()) {
            filterDialog.hide();
        }
    }
}
