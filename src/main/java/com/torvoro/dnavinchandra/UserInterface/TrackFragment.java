/*
 * Shows a list of tracked diamonds and lets the user act on a selection of them. GetTrackResult
 * downloads the track list into diamondList, which holds one raw JSON string per row, and
 * refreshes the RecyclerView through the Bookends wrapper. setLayoutHeaderData is called with the
 * adapter's selected row indexes. From those rows it rebuilds the request payloads, the
 * eligibility flags and the price summary header. The back-face buttons confirm, remove, compare,
 * open an offer screen or book an appointment for the selection; successful server actions go
 * through updateCartTrack into resetData, which clears every selection list and fetches again.
 * mainActivity must already be set in onAttach before onCreateView runs, because almost every step
 * uses it as the context.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvoro.dnavinchandra.Adapter.TrackSwipeAdapter;
import com.torvoro.dnavinchandra.AsynkTask.PostRequestTask;
import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Bookends;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.Deprecated;
import com.torvoro.dnavinchandra.Util.FlipAnimation;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.JSONParser;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;
import com.torvoro.dnavinchandra.customcontroll.SlidingUpPanelLayout;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every tappable view in the layout, switching on the view id. The
 * PanelSlideListener callbacks are implemented at the end of the class.
 */
public class TrackFragment extends Fragment implements View.OnClickListener, SlidingUpPanelLayout.PanelSlideListener {

    public static final String TAG = "Track";
    private MainActivity mainActivity;
    private RecyclerView diamondRecyclerView;
    private RecyclerView.LayoutManager mainLayoutManager;

    //Loader
    private ProgressBar progressBar;

    /**
     * The adapter keeps its own selectedItems list. The reset and reload paths in this fragment
     * clear that list directly, separately from the fragment's selectedItems.
     */
    private TrackSwipeAdapter adapter;
    /**
     * mBookends, not the adapter, is set on the RecyclerView, so every change notification in this
     * fragment goes through mBookends.notifyDataSetChanged.
     */
    public Bookends<TrackSwipeAdapter> mBookends;
    //DataList
    private ArrayList<String> diamondList;
    private LinearLayout layoutHeader;
    private ImageView imgToggleCalc;
    private TextView txtNoOfStone;
    private TextView txtRNDisc, txtTotalDisc;
    private TextView txtTotalCarat;
    private TextView txtCustomerDisc;
    private TextView txtValue;
    private TextView txtPrice;
    private TextView txtVolumeDisc;
    /**
     * Holds one object with "id" and "stone_id" for each selected row. It is rebuilt on every
     * setLayoutHeaderData call and sent as "diamonds" to the add-cart endpoint. It stays null
     * until the first such call.
     */
    private JSONArray cartTrackArray;
    /**
     * Holds the plain "id" strings of the selected rows. The same array is the "diamonds" body for
     * confirming and the "removed_ids" body for removal.
     */
    private JSONArray confirmArray;
    private ArrayList<String> selectedCartItems;
    private TextView txtNoResult;
    private Deprecated deprecated;
    private CustomMessageView alertMsgView;
    /**
     * Each flag is true only when no selected row blocks the action: in_cart for the cart and
     * is_confirmed 1 or 2 for confirming. Both are computed in setLayoutHeaderData.
     */
    private boolean isCartEligible, isConfirmEligible;
    /**
     * The fragment's copy of the selected positions in diamondList. It is replaced wholesale by
     * setLayoutHeaderData and read by the offer, compare and appointment buttons.
     */
    private ArrayList<Integer> selectedItems = new ArrayList<>();
    /**
     * Rebuilt on each offer tap from the selected rows and passed to OfferActivity as a JSON
     * string.
     */
    private JSONArray selectedItemArray;
    private LinearLayout layoutFront, layoutBack;
    private boolean isShowBackLayout;
    private FrameLayout frameBottom;
    private TextView txtCNBCPrice;
    private ImageView imgReset;
    private TextView filterData;

    /**
     * Runs on every API level in the support library. It funnels into onAttachToContext so that
     * both overloads share one assignment path.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /**
     * The SDK check limits this overload's assignment to releases before API 23 (M), where the
     * Context overload is the newer entry point.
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
     * mainActivity is stored only when the host is a MainActivity. Otherwise it keeps its previous
     * value, which is null on first attach.
     */
    private void onAttachToContext(Context context) {
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        }
    }

    /**
     * Called because onCreateView sets setHasOptionsMenu(true). It hides the filter, remove,
     * delete and search items of the host's menu while this fragment shows.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);
    }

    /**
     * Result code 6 or 7 triggers a full reload whatever the request code. Request 12 with result
     * 12 only repaints the existing rows, which matches the code the offer button saves and
     * requests.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Frag reqCode==>", "" + requestCode);
        if (resultCode == 6 || resultCode == 7) {
            resetData();
        }
        if (requestCode == 12 && resultCode == 12) {
            mBookends.notifyDataSetChanged();
        }
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them. All
     * setup happens in the lifecycle methods instead.
     */
    public TrackFragment() {
    }

    /**
     * The order matters. deprecated must exist before initializeView, which calls
     * deprecated.getColor, and initializeView must run before the fetch because it creates
     * diamondList, the adapter and the views that GetTrackResult touches.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        ContextThemeWrapper cw = new ContextThemeWrapper(mainActivity, R.style.PollsTheme);
        final LayoutInflater localInflater = inflater.cloneInContext(cw);
        View view = localInflater.inflate(R.layout.diamond_fragment, container, false);
        alertMsgView = new CustomMessageView(mainActivity);

        deprecated = new Deprecated(mainActivity);
        initializeView(view);

        // Offline, diamondList was created empty a moment earlier in initializeView, so the size
        // check always passes here and the "No Result" view is shown instead of an empty list.
        if (AppConstant.isNetworkAvailable(mainActivity)) {
            GetTrackResult getTrackResult = new GetTrackResult();
            // THREAD_POOL_EXECUTOR lets this first load run alongside other AsyncTasks. The retry
            // and reset paths use execute(), which queues on the default serial executor.
            getTrackResult.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppConstant.showNetworkError(mainActivity);
            if (diamondList.size() == 0) {
                diamondRecyclerView.setVisibility(View.GONE);
                txtNoResult.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    /**
     * Looks up and wires every view. The bottom bar starts on its back face with sort and filter
     * hidden, and the list is wired to a fresh empty diamondList.
     */
    private void initializeView(View view) {
        layoutFront = (LinearLayout) view.findViewById(R.id.layoutFront);
        layoutBack = (LinearLayout) view.findViewById(R.id.layoutBack);
        layoutBack.setVisibility(View.VISIBLE);
        layoutFront.setVisibility(View.GONE);

        LinearLayout linSort = (LinearLayout) view.findViewById(R.id.sortLayout);
        LinearLayout linFilter = (LinearLayout) view.findViewById(R.id.filterLayout);
        linSort.setVisibility(View.GONE);
        linFilter.setVisibility(View.GONE);

        imgToggleCalc = (ImageView) view.findViewById(R.id.imgToggleCalc);
        imgToggleCalc.setOnClickListener(this);
        layoutHeader = (LinearLayout) view.findViewById(R.id.layoutHeader);
        txtNoOfStone = (TextView) view.findViewById(R.id.txtNoOfStone);
        txtRNDisc = (TextView) view.findViewById(R.id.txtRNDisc);
        txtTotalDisc = (TextView) view.findViewById(R.id.txtTotalDisc);
        txtTotalCarat = (TextView) view.findViewById(R.id.txtTotalCarat);
        txtCustomerDisc = (TextView) view.findViewById(R.id.txtCustomerDisc);
        txtValue = (TextView) view.findViewById(R.id.txtValue);
        txtPrice = (TextView) view.findViewById(R.id.txtPrice);
        txtVolumeDisc = (TextView) view.findViewById(R.id.txtVolumeDisc);
        txtCNBCPrice= (TextView) view.findViewById(R.id.txtCNBCPrice);
        // The rupee sign is followed by the stored dollar value rounded to two decimals with
        // HALF_UP by getRoundValue.
        txtCNBCPrice.setText("\u20b9" + getRoundValue(Double.valueOf(UserDataPreferences.getDollarValue(mainActivity))));
        filterData= (TextView) view.findViewById(R.id.txtFiltered);
        filterData.setText("Tracked Diamonds");

        frameBottom = (FrameLayout) view.findViewById(R.id.frameBottom);

        diamondRecyclerView = (RecyclerView) view.findViewById(R.id.diamondRecyclerView);

        // Declares that the RecyclerView's own size does not depend on its content, so row changes
        // do not trigger a re-measure of the list view itself.
        diamondRecyclerView.setHasFixedSize(true);

        mainLayoutManager = new LinearLayoutManager(mainActivity);
        diamondRecyclerView.setLayoutManager(mainLayoutManager);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        txtNoResult = (TextView) view.findViewById(R.id.txtNoResult);
        txtNoResult.setText("No Result found.\nTap here to retry");

        // The same list object goes to the adapter. The rest of the fragment only clears or
        // refills it and never reassigns the field, so the adapter and the fragment keep referring
        // to one list.
        diamondList = new ArrayList<>();
        adapter = new TrackSwipeAdapter(diamondList, mainActivity, this);
        mBookends = new Bookends<>(adapter);
        diamondRecyclerView.setAdapter(mBookends);

        txtNoResult.setOnClickListener(this);

        LinearLayout backLin1 = (LinearLayout) view.findViewById(R.id.backLin1);
        LinearLayout backLin2 = (LinearLayout) view.findViewById(R.id.backLin2);
        LinearLayout backLin3 = (LinearLayout) view.findViewById(R.id.backLin3);
        LinearLayout backLin4 = (LinearLayout) view.findViewById(R.id.backLin4);
        LinearLayout backLin5 = (LinearLayout) view.findViewById(R.id.backLin5);
        LinearLayout backLin6 = (LinearLayout) view.findViewById(R.id.backLin6);
        LinearLayout backLin7 = (LinearLayout) view.findViewById(R.id.backLin7);
        // The third back button is relabelled "Delete" with a delete icon; its handler (backLin3)
        // posts to the remove-track endpoint.
        ImageView backImg3 = (ImageView) view.findViewById(R.id.backImag3);
        backImg3.setImageResource(R.drawable.icon_delete);
        TextView backBack3 = (TextView) view.findViewById(R.id.backBack3);
        backBack3.setText("Delete");


        // Only backLin1, 3, 4, 5 and 7 get listeners. backLin2 and backLin6 are hidden here.
        backLin1.setOnClickListener(this);
        backLin2.setVisibility(View.GONE);
        backLin3.setOnClickListener(this);
        backLin7.setOnClickListener(this);
        backLin4.setOnClickListener(this);
        backLin6.setVisibility(View.GONE);
        backLin5.setOnClickListener(this);

        // MULTIPLY tinting multiplies each icon pixel by the given color, so white areas take the
        // color and dark areas stay dark.
        ImageView imgExport = (ImageView) view.findViewById(R.id.frontImag2);
        imgExport.setColorFilter(deprecated.getColor(R.color.lingreen), PorterDuff.Mode.MULTIPLY);

        ImageView imgReminder = (ImageView) view.findViewById(R.id.frontImag3);
        imgReminder.setColorFilter(deprecated.getColor(R.color.linorange), PorterDuff.Mode.MULTIPLY);

        ImageView imgBack = (ImageView) view.findViewById(R.id.frontImag4);
        imgBack.setColorFilter(deprecated.getColor(R.color.linyellowdark), PorterDuff.Mode.MULTIPLY);

        ImageView imgFront = (ImageView) view.findViewById(R.id.frontImag5);
        imgFront.setColorFilter(deprecated.getColor(R.color.linred), PorterDuff.Mode.MULTIPLY);

        // The reset icon is shown here and clears the selection through onClick.
        imgReset = (ImageView) view.findViewById(R.id.imgReset);
        imgReset.setOnClickListener(this);
        imgReset.setVisibility(View.VISIBLE);
    }

    /**
     * Most actions check in the same order: login, then a non-empty selection or list, then
     * eligibility, then network, and only then act. When nothing is selected, "Please select
     * diamonds." appears only if the list has rows, so an empty screen stays silent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgReset:
                // Clearing the adapter's list and passing it on empty sends setLayoutHeaderData
                // into its zeroing branch. That branch resets all totals, empties the payload
                // arrays and collapses the header if it is open.
                adapter.selectedItems.clear();
                mBookends.notifyDataSetChanged();
                setLayoutHeaderData(adapter.getSelectedItems(),false);
                break;
            case R.id.backLin1:
                if (UserDataPreferences.isLogin(mainActivity)) {
                    // confirmArray is null until setLayoutHeaderData has run once, and empty when
                    // nothing is selected; both cases fall to the "Please select" branch.
                    if (confirmArray != null && confirmArray.length() > 0) {
                        if (isConfirmEligible) {
                            if(AppConstant.isNetworkAvailable(mainActivity)) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mainActivity)
                                        .setTitle("Confirm")
                                        .setMessage("Are you sure want to confirm?")
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                try {
                                                    JSONObject jsonObject = new JSONObject();
                                                    // The request body is {"diamonds": [id, id, ...]}
                                                    // built from the plain id strings of the current
                                                    // selection.
                                                    jsonObject.put("diamonds", confirmArray);
                                                    // The progress dialog is created by the anonymous
                                                    // task's field initializer when the task is
                                                    // constructed. It is shown in onPreExecute and
                                                    // dismissed in onPostExecute.
                                                    PostRequestTask putRequestTask = new PostRequestTask(mainActivity, Constants.api + "v1/customer/diamonds/addToConfirm", jsonObject.toString()) {
                                                        private CustomProgressDialog progressDialog = CustomProgressDialog.createProgressBar(mainActivity);

                                                        @Override
                                                        protected void onPreExecute() {
                                                            super.onPreExecute();
                                                            progressDialog.show();
                                                        }

                                                        @Override
                                                        protected void onPostExecute(String[] data) {
                                                            super.onPostExecute(data);
                                                            try {
                                                                if (progressDialog.isShowing()) {
                                                                    progressDialog.dismiss();
                                                                }
                                                                // data[0] carries the HTTP status as text and
                                                                // data[1] the body. A missing or unparsable response
                                                                // throws and is only printed, so the user sees no
                                                                // message.
                                                                JSONObject jsonObject = new JSONObject(data[1]);
                                                                // Passing true makes updateCartTrack report success
                                                                // with a dialog rather than the transient message
                                                                // view.
                                                                updateCartTrack(Integer.parseInt(data[0]), JSONData.getBoolean(jsonObject, "flag"), JSONData.getString(jsonObject, "message"), true);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    };
                                                    // execute() queues the task on the default serial
                                                    // AsyncTask executor.
                                                    putRequestTask.execute();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        })
                                        .setCancelable(true);
                                alertDialog.show();
                            } else {
                                AppConstant.showNetworkError(mainActivity);
                            }
                        } else {
                            alertMsgView.show("Some diamonds are already confirmed." , "Message" , 3000 , 1);
                        }
                    } else {
                        if (diamondList.size() > 0) {
                            alertMsgView.show("Please select diamonds." , "Message" , 3000 , 1);
                        }
                    }
                } else {
                    alertMsgView.show( "Please Login to use this feature" , "Message" , 3000 , 1);
                }
                break;
            case R.id.backLin2:
                if (UserDataPreferences.isLogin(mainActivity)) {
                    // Same checks as confirm, but gated by isCartEligible, so one selected row
                    // with in_cart true blocks the whole request.
                    if (cartTrackArray != null && cartTrackArray.length() > 0) {
                        if (isCartEligible) {
                            if(AppConstant.isNetworkAvailable(mainActivity)) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    // The cart body carries objects, {"diamonds": [{"id":...,
                                    // "stone_id":...}, ...]}, unlike the id-only confirm and
                                    // remove bodies.
                                    jsonObject.put("diamonds", cartTrackArray);
                                    PostRequestTask putRequestTask = new PostRequestTask(mainActivity, Constants.api + "v1/diamonds/add-cart", jsonObject.toString()) {
                                        private CustomProgressDialog progressDialog = CustomProgressDialog.createProgressBar(mainActivity);

                                        @Override
                                        protected void onPreExecute() {
                                            super.onPreExecute();
                                            progressDialog.show();
                                        }

                                        @Override
                                        protected void onPostExecute(String[] data) {
                                            super.onPostExecute(data);
                                            try {
                                                if (progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                                JSONObject jsonObject = new JSONObject(data[1]);
                                                updateCartTrack(Integer.parseInt(data[0]), JSONData.getBoolean(jsonObject, "flag"), JSONData.getString(jsonObject, "message"), false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    };
                                    putRequestTask.execute();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                AppConstant.showNetworkError(mainActivity);
                            }
                        } else {
                            alertMsgView.show("Some diamonds are already in cart." , "Message" , 3000 , 1);
                        }
                    } else {
                        if (diamondList.size() > 0) {
                            alertMsgView.show("Please select diamonds." , "Message" , 3000 , 1);
                        }
                    }
                } else {
                    alertMsgView.show( "Please Login to use this feature" , "Message" , 3000 , 1);
                }
                break;
            case R.id.backLin3:
                // Removal has no eligibility check; any non-empty selection can be removed after
                // the dialog is confirmed.
                if (UserDataPreferences.isLogin(mainActivity)) {
                    if (confirmArray != null && confirmArray.length() > 0) {
                        if(AppConstant.isNetworkAvailable(mainActivity)) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mainActivity)
                                    .setTitle("Remove")
                                    .setMessage("Are you sure want to Remove?")
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            try {
                                                JSONObject jsonObject = new JSONObject();
                                                // The same id array used for confirming is sent here
                                                // under the key "removed_ids".
                                                jsonObject.put("removed_ids", confirmArray);
                                                PostRequestTask putRequestTask = new PostRequestTask(mainActivity, Constants.api + "v1/diamond/remove-track", jsonObject.toString()) {
                                                    private CustomProgressDialog progressDialog = CustomProgressDialog.createProgressBar(mainActivity);

                                                    @Override
                                                    protected void onPreExecute() {
                                                        super.onPreExecute();
                                                        progressDialog.show();
                                                    }

                                                    @Override
                                                    protected void onPostExecute(String[] data) {
                                                        super.onPostExecute(data);
                                                        try {
                                                            if (progressDialog.isShowing()) {
                                                                progressDialog.dismiss();
                                                            }
                                                            JSONObject jsonObject = new JSONObject(data[1]);
                                                            updateCartTrack(Integer.parseInt(data[0]), JSONData.getBoolean(jsonObject, "flag"), JSONData.getString(jsonObject, "message"), false);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                };
                                                putRequestTask.execute();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    })
                                    .setCancelable(true);
                            alertDialog.show();
                        } else {
                            AppConstant.showNetworkError(mainActivity);
                        }
                    } else {
                          if (diamondList.size() > 0) {
                              alertMsgView.show("Please select diamonds." , "Message" , 3000 , 1);
                          }
                    }
                } else {
                    alertMsgView.show("Please Login to use this feature" , "Message" , 3000 , 1);
                }
                break;
            case R.id.backLin5:
                if (UserDataPreferences.isLogin(mainActivity)) {
                    // An empty list gives no message at all. A non-empty list with nothing
                    // selected reaches the else branch and asks for a selection.
                    if (diamondList.size() > 0) {
                        if (selectedItems != null && selectedItems.size() > 0) {
                            selectedItemArray = new JSONArray();
                            for(int i=0;i<selectedItems.size();i++){
                                // JSONArray.put(String) stores each row as a string, so
                                // OfferActivity receives an array of JSON strings rather than
                                // nested objects.
                                selectedItemArray.put(diamondList.get(selectedItems.get(i)));
                            }
                            Intent i = new Intent(mainActivity, OfferActivity.class);
                            i.putExtra("data", selectedItemArray.toString());
                            // The saved code 12 and request code 12 pair with the requestCode 12
                            // check in onActivityResult. The activity itself starts OfferActivity,
                            // so its result arrives at the activity first.
                            UserDataPreferences.saveResultCode(mainActivity, 12);
                            mainActivity.startActivityForResult(i, 12);
                            mainActivity.overridePendingTransition(R.anim.animation, R.anim.animation2);
                        } else {
                            if (selectedItems.size() == 0) {
                                alertMsgView.show("Please select diamonds." , "Message" , 3000 , 1);
                            }
                        }
                    }
                } else {
                    alertMsgView.show("Please Login to use this feature" , "Message" , 3000 , 1);
                }
                break;
            case R.id.imgToggleCalc:
                toggleHeaderVisiblity();
                break;
            case R.id.backLin4:
                    // Compare needs no login but needs at least two rows. With exactly one
                    // selected it explains why, and with none it asks for a selection only if rows
                    // exist.
                    if (selectedItems.size() > 0) {
                        if(selectedItems.size()>1){
                        Intent compare = new Intent(getActivity(), DiamondCompareActivity.class);
                        // Both ArrayLists are Serializable, so putExtra stores them under the
                        // Serializable overload. The index list refers to positions in the full
                        // list sent alongside it.
                        compare.putExtra("data_index",selectedItems);
                        compare.putExtra("data",diamondList);
                        getActivity().startActivity(compare);
                            mainActivity.overridePendingTransition(R.anim.animation, R.anim.animation2);
                        }else{
                            alertMsgView.show("Cannot compare single item" , "Message" , 3000 , 1);
                        }
                    } else {
                        if (diamondList.size() > 0) {
                            alertMsgView.show("Please select diamonds." , "Message" , 3000 , 1);
                        }
                    }
                break;
            case R.id.backLin7:
                if (UserDataPreferences.isLogin(mainActivity) ) {
                    // An appointment needs three or more selected rows; a selection of one or two
                    // shows the "more then 2" message.
                    if(selectedItems != null && selectedItems.size() >=3){
                        Intent appointment = new Intent(mainActivity, AppointmentActivity.class);
                        ArrayList<String> selectedDiamondIds = new ArrayList<>();
                        try{
                            for(int i = 0; i< selectedItems.size(); i++) {
                                // Each selected row string is parsed again only to take its "id".
                                // A row that fails to parse stops the loop before the activity is
                                // started.
                                selectedDiamondIds.add(JSONData.getString(new JSONObject(diamondList.get(selectedItems.get(i))),"id"));
                            }
                            appointment.putStringArrayListExtra("diamonds",selectedDiamondIds );
                            appointment.putExtra("isDisplayAppointment", true);
                            // Started through the fragment with request code 1. Of the result
                            // codes, only 6 and 7 change anything in this fragment's
                            // onActivityResult, by triggering a reload.
                            startActivityForResult(appointment, 1);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                        mainActivity.overridePendingTransition(R.anim.animation, R.anim.animation2);
                    } else {
                        if (diamondList.size() > 0) {
                            alertMsgView.show("Must select more then 2 items" , "Message" , 3000 , 1);
                        }
                    }
                } else {
                    alertMsgView.show("Please Login to use this feature" , "Message" , 3000 , 1);
                }
                break;
            case R.id.txtNoResult:
                // Tapping the "No Result" text retries the download. Offline it shows the network
                // error and keeps the empty-state view when the list is empty.
                if (AppConstant.isNetworkAvailable(mainActivity)) {
                    GetTrackResult getTrackResult = new GetTrackResult();
                    getTrackResult.execute();
                } else {
                    AppConstant.showNetworkError(mainActivity);
                    if (diamondList.size() == 0) {
                        diamondRecyclerView.setVisibility(View.GONE);
                        txtNoResult.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * The test uses the header's current visibility. The header expands only when it is GONE and
     * it is set VISIBLE before AppConstant.expand; any other state calls AppConstant.collapse.
     */
    public void toggleHeaderVisiblity() {
        if (layoutHeader.getVisibility() == View.GONE) {
            imgToggleCalc.setImageResource(R.drawable.icon_arrow_up);
            layoutHeader.setVisibility(View.VISIBLE);
            AppConstant.expand(layoutHeader);
        } else {
            imgToggleCalc.setImageResource(R.drawable.icon_arrow_down);
            AppConstant.collapse(layoutHeader);
        }
    }

    /**
     * Called with a list of row positions in diamondList. It copies them into selectedItems and
     * rebuilds cartTrackArray and confirmArray from scratch, so the payloads always match the last
     * selection passed in. For a non-empty selection it sums carats and prices and writes the
     * discount chain into the header. isChecked only affects whether the header auto-expands.
     */
    public void setLayoutHeaderData(ArrayList<Integer> selectedItem, boolean isChecked) {
        selectedItems.clear();
        selectedItems.addAll(selectedItem);
        cartTrackArray = new JSONArray();
        confirmArray = new JSONArray();
        if (selectedItem.size() > 0) {
            if (layoutHeader.getVisibility() == View.GONE) {
                // The header opens by itself only when it is hidden, the change came from checking
                // a row, and the selection now has exactly one row.
                if(isChecked) {
                    if(selectedItem.size()==1) {
                        imgToggleCalc.setImageResource(R.drawable.icon_arrow_up);
                        layoutHeader.setVisibility(View.VISIBLE);
                        AppConstant.expand(layoutHeader);
                    }
                }
            }
            try {
                double size = 0;
                double rapnetcaratprice;
                double C_rapnetprice;
                double discount;
                double totalCarat = 0;
                double avgPrice = 0;
                double C_avgPrice = 0;
                for (int i = 0; i < selectedItem.size(); i++) {
                    try {
                        JSONObject item = new JSONObject(diamondList.get(selectedItem.get(i)));
                        JSONObject object = new JSONObject();
                        object.put("id", JSONData.getString(item, "id"));
                        object.put("stone_id", JSONData.getString(item, "stone_id"));
                        cartTrackArray.put(object);
                        confirmArray.put(JSONData.getString(item, "id"));
                        // Both flags are reset to true at the first row and then can only turn
                        // false, so they are the AND over all selected rows. An empty selection
                        // skips the loop and leaves their old values, but the confirm and cart
                        // handlers test the array length before reading them.
                        if (i == 0) {
                            isCartEligible = true;
                            isConfirmEligible = true;
                        }
                        if (isCartEligible) {
                            isCartEligible = !JSONData.getBoolean(item, "in_cart");
                        }
                        if (isConfirmEligible) {
                            // is_confirmed values 1 and 2 both block confirming, while any other
                            // value such as 0 allows it.
                            isConfirmEligible = !(JSONData.getInt(item, "is_confirmed") == 1 || JSONData.getInt(item, "is_confirmed") == 2);
                        }
                        size = JSONData.getDouble(item, "carat");
                        rapnetcaratprice = JSONData.getDouble(item, "rap_price");
                        discount = JSONData.getDouble(item, "discount");
                        // The stored discount is a signed percentage added to the list price, so a
                        // negative value lowers it. A rap_price of 1000 with discount -20 gives
                        // 1000 + 1000 * -20 / 100 = 800.
                        C_rapnetprice = rapnetcaratprice + rapnetcaratprice * discount / 100;
                        // Each stone's carat and both of its value figures are rounded to two
                        // decimals with HALF_EVEN before being added. The totals are therefore
                        // sums of rounded per-stone amounts; for example, 0.125 rounds to 0.12
                        // under HALF_EVEN, whereas getRoundValue's HALF_UP would give 0.13.
                        totalCarat += Double.valueOf(String.valueOf(BigDecimal
                                .valueOf(size)
                                .setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        avgPrice += Double.valueOf(String.valueOf(BigDecimal.
                                valueOf(rapnetcaratprice * size)
                                .setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        C_avgPrice += Double.valueOf(String.valueOf(BigDecimal.
                                valueOf(C_rapnetprice * size)
                                .setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // backDisc is the overall discount of the selection against list price. One stone
                // of 1.5 carat at rap_price 1000 and discount -20 gives avgPrice 1500.00 and
                // C_avgPrice 1200.00, so backDisc = 1200 / 1500 * 100 - 100 = -20.00.
                double backDisc = Double.valueOf(getRoundValue((C_avgPrice / avgPrice) * 100 - 100));
                double onlineDisc = Double.valueOf(getRoundValue(UserDataPreferences.getOnlineDiscount(mainActivity)));
                double cashDisc = Double.valueOf(getRoundValue(UserDataPreferences.getCashDiscount(mainActivity)));
                double customerDisc = Double.valueOf(getRoundValue(UserDataPreferences.getCustomerDiscount(mainActivity)));
                txtNoOfStone.setText(String.valueOf(selectedItem.size()));
                txtTotalCarat.setText(getRoundValue(totalCarat));
                // txtCustomerDisc receives the average list price per carat (1500 / 1.5 = 1000.00
                // in the example) and txtPrice the average discounted price per carat (800.00).
                AppConstant.setCurrencyText(mainActivity, txtCustomerDisc, Double.valueOf(getRoundValue(avgPrice / totalCarat)));
                AppConstant.setCurrencyText(mainActivity, txtPrice, Double.valueOf(getRoundValue(C_avgPrice / totalCarat)));

                // size now holds the per-carat amount after each discount is applied in turn
                size = ((Double.valueOf(getRoundValue(avgPrice)) * (100 + backDisc)) / (100 * totalCarat));
                txtRNDisc.setText(getRoundValue(backDisc));
                // Each stored discount multiplies the running per-carat amount by (100 + d) / 100,
                // so discounts compound rather than add. Continuing the example from 800, an
                // online discount of -2 gives 784, and cash and customer discounts of 0 keep it
                // there. Discounts of -2 and -3 together give 0.98 * 0.97 = 0.9506, a cut of 4.94
                // % rather than 5 %.
                size = ((100 + onlineDisc) * size / 100);
                size = ((100 + cashDisc) * size / 100);
                size = ((100 + customerDisc) * size / 100);

                // The volume discount is looked up from the total value after all earlier
                // discounts (784 * 1.5 = 1176 in the example), so changing those discounts can
                // change it.
                Double volumeDiscount = UserDataPreferences.getVolumeDiscount(mainActivity, size * totalCarat);
                txtVolumeDisc.setText(getRoundValue(volumeDiscount));
                size = ((100 + volumeDiscount) * size / 100);

                // The per-carat amount is rounded to two decimals before multiplying by
                // totalCarat. With a volume discount of -1, 784 becomes 776.16, and the value
                // shown is 776.16 * 1.5 = 1164.24.
                AppConstant.setCurrencyText(mainActivity, txtValue, Double.valueOf(Double.valueOf(getRoundValue(size)) * (totalCarat)));

                // The total discount compares the final value with the summed list value: -100 +
                // 100 * 776.16 * 1.5 / 1500 = -22.384, shown as "-22.38 %".
                txtTotalDisc.setText(getRoundValue(-100 + (100 * (size) * totalCarat / avgPrice)) + " %");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With nothing selected every figure is reset to zero text, and an open header
            // collapses.
            txtNoOfStone.setText("0");
            txtTotalCarat.setText("0.00");
            txtPrice.setText("0.00");
            txtRNDisc.setText("0.00 %");
            txtCustomerDisc.setText("0.00");
            txtVolumeDisc.setText("0.00 %");
            txtTotalDisc.setText("0.00 %");
            txtValue.setText("0.00");
            if (layoutHeader.getVisibility() == View.VISIBLE) {
                imgToggleCalc.setImageResource(R.drawable.icon_arrow_down);
                AppConstant.collapse(layoutHeader);
            }
        }
    }

    /**
     * The flip runs between the front and back faces of the bottom bar. reverse() is called when
     * the front face is hidden, so the animation direction follows whichever face is showing.
     */
    public void showBackLayout() {
        FlipAnimation flipAnimation = new FlipAnimation(layoutFront, layoutBack);
        if (layoutFront.getVisibility() == View.GONE) {
            flipAnimation.reverse();
        }
        frameBottom.startAnimation(flipAnimation);
    }

    /**
     * Rounds to two decimals with HALF_UP and returns the text, for example 2.345 gives "2.35" and
     * -22.384 gives "-22.38". A null argument, NaN or infinity throws inside the try, and the
     * method then returns null.
     */
    private String getRoundValue(Double value) {
        String roundValue=null;
        try {
            roundValue=String.valueOf(BigDecimal
                    .valueOf(value)
                    .setScale(2, BigDecimal.ROUND_HALF_UP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return roundValue;
    }

    /**
     * Clears the rows, the adapter's selection and the fragment's selection before refetching, so
     * stale indexes cannot point into the reloaded list. Offline, the list was just cleared, so
     * the empty-state view always appears.
     */
    private void resetData() {
            diamondList.clear();
            adapter.selectedItems.clear();
            selectedItems.clear();
        if (AppConstant.isNetworkAvailable(mainActivity)) {
            GetTrackResult getTrackResult = new GetTrackResult();
            getTrackResult.execute();
        } else {
            AppConstant.showNetworkError(mainActivity);
            if (diamondList.size() == 0) {
                diamondRecyclerView.setVisibility(View.GONE);
                txtNoResult.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Downloads the track list. onPreExecute hides the content and shows a progress dialog,
     * doInBackground issues the GET, and onPostExecute decides between filling the list and
     * showing the empty-state text.
     */
    public class GetTrackResult extends AsyncTask<Void, Void, String[]> {
        private CustomProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built per run and set cancellable, so the user can dismiss it while
            // the request continues.
            progressDialog = CustomProgressDialog.createProgressBar(mainActivity);
            progressDialog.setCancelable(true);
            progressDialog.show();
            // Both views are hidden for the duration of the load. The catch block in onPostExecute
            // depends on the RecyclerView being hidden here in order to show the retry text.
            txtNoResult.setVisibility(View.GONE);
            diamondRecyclerView.setVisibility(View.GONE);
        }

        @Override
        protected String[] doInBackground(Void... params) {
            JSONParser jParser = new JSONParser(mainActivity);
            String[] s = null;

            try {
                s = jParser.sendGetReq(Constants.api + "v1/diamonds/get_track_list");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;

        }

        @Override
        protected void onPostExecute(String[] data) {
            super.onPostExecute(data);
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only status 200 with "flag" true and a non-empty "data" array fills the list.
                // Every other outcome empties it or leaves the retry text.
                if (Integer.valueOf(data[0]) == 200) {
                    JSONObject jsonObject = new JSONObject(data[1]);
                    if (JSONData.getBoolean(jsonObject, "flag")) {
                        JSONArray jsonArray = JSONData.getJSONArray(jsonObject, "data");
                        if (jsonArray.length() > 0) {
                            txtNoResult.setVisibility(View.GONE);
                            diamondRecyclerView.setVisibility(View.VISIBLE);
                            // The new rows, the list and the adapter's selection are handed to
                            // AppConstant.copyJSONArray. The header is recomputed from the
                            // adapter's selection before the repaint, so totals and checked rows
                            // refer to the same positions.
                            AppConstant.copyJSONArray(jsonArray, diamondList, adapter.selectedItems);
                            setLayoutHeaderData(adapter.getSelectedItems(),false);
                            mBookends.notifyDataSetChanged();
                            if (layoutHeader.getVisibility() == View.GONE) {
                                imgToggleCalc.setImageResource(R.drawable.icon_arrow_up);
                                AppConstant.expand(layoutHeader);
                            }
                        } else {
                            // An empty result clears the rows and the selection and drops the
                            // retry hint from the text. The click listener stays attached, so
                            // tapping it still refetches.
                            diamondList.clear();
                            diamondRecyclerView.setVisibility(View.GONE);
                            txtNoResult.setText("No Result found.");
                            txtNoResult.setVisibility(View.VISIBLE);
                            adapter.selectedItems.clear();
                            setLayoutHeaderData(adapter.getSelectedItems(),false);
                            if (layoutHeader.getVisibility() == View.VISIBLE) {
                                imgToggleCalc.setImageResource(R.drawable.icon_arrow_down);
                                AppConstant.collapse(layoutHeader);
                            }
                        }
                    } else {
                        // A response whose "flag" is false is handled the same way as an empty
                        // list.
                        diamondList.clear();
                        diamondRecyclerView.setVisibility(View.GONE);
                        txtNoResult.setText("No Result found.");
                        txtNoResult.setVisibility(View.VISIBLE);
                        adapter.selectedItems.clear();
                        setLayoutHeaderData(adapter.getSelectedItems(),false);
                        if (layoutHeader.getVisibility() == View.VISIBLE) {
                            imgToggleCalc.setImageResource(R.drawable.icon_arrow_down);
                            AppConstant.collapse(layoutHeader);
                        }
                    }
                } else {
                    // Non-200 status: the rows are cleared and the retry hint is shown. The
                    // selection lists and header figures are not recomputed in this branch.
                    diamondList.clear();
                    diamondRecyclerView.setVisibility(View.GONE);
                    txtNoResult.setText("No Result found.\nTap here to retry");
                    txtNoResult.setVisibility(View.VISIBLE);
                    if (layoutHeader.getVisibility() == View.VISIBLE) {
                        imgToggleCalc.setImageResource(R.drawable.icon_arrow_down);
                        AppConstant.collapse(layoutHeader);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (diamondRecyclerView.getVisibility() != View.VISIBLE) {
                    txtNoResult.setText("No Result found.\nTap here to retry");
                    txtNoResult.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shared result handler for the confirm, add-cart and remove requests. key is the response's
     * "flag", and isConform chooses a single-button dialog over the transient message for success.
     * Success always reloads through resetData. A non-200 status sets the retry text and reports a
     * connection problem, and a 200 with flag false shows the server's message.
     */
    public void updateCartTrack(int responseCode, boolean key, String strMsg, boolean isConform) {
        try {
            if (responseCode == 200 && key) {
                if (isConform) {
                    AppConstant.showSingleButtonAlertDialog(getActivity(), "Conform Done.", strMsg);
                } else {
                    alertMsgView.show("" , strMsg , 5000 , 0);
                }
                resetData();
            } else {
                if (responseCode != 200) {
                    txtNoResult.setText("No Result found.\nTap here to retry");
                    AppConstant.unableConnectServer(mainActivity);
                } else if (!key) {
                    txtNoResult.setText("No Result found.");
                    alertMsgView.show(strMsg , "Message" , 3000 , 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four panel callbacks have empty bodies, so panel slide, collapse, expand and anchor
     * events leave this fragment's state unchanged.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelCollapsed(View panel) {

    }

    @Override
    public void onPanelExpanded(View panel) {

    }

    @Override
    public void onPanelAnchored(View panel) {

    }

}
