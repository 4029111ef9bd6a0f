/*
 * Shows the user's deals one page at a time and lets them confirm, update or reject the selected
 * deal. Three tab buttons set the status filter (1, 2 or 3), and GetSearchResult posts page, limit
 * and status to the my-deal endpoint. A page-1 load replaces DealList behind a blocking dialog,
 * while scrolling to the end appends later pages and shows a progress footer in the Bookends
 * wrapper. The fields page, running, task, totalRows and status are shared by the listeners and
 * tasks and are always changed on the main thread. Confirm and reject go through a dialog and
 * ApproveRejectDealTask to updateConfirm, which reloads from page 1. Update runs
 * UpdateDealDetailTask(2), which posts each diamond's discount.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.Adapter.DealAdapter;
import com.torvoro.dnavinchandra.Model.DealModel;
import com.torvoro.dnavinchandra.Model.DiamondData;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Bookends;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.Deprecated;
import com.torvoro.dnavinchandra.Util.FlipAnimation;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.JSONParser;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;
import com.torvoro.dnavinchandra.customcontroll.TypedfacedButton;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class KGDealFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "Offer";
    /**
     * Page size sent to the server and used in the scroll check. After page 1 is loaded, page is
     * 2, so another request is made only while totalRows exceeds 15.
     */
    private final int limit = 15;
    /**
     * Static list recreated in every onCreateView. It holds the rows of all pages loaded so far
     * for the current status and is indexed by DealAdapter.selectedItems.
     */
    public static ArrayList<DealModel> DealList;
    /**
     * Adapter actually set on the RecyclerView. It wraps DealAdapter so a progress footer can be
     * attached during later-page loads, and it is the object notified after DealList changes.
     */
    public Bookends<DealAdapter> mBookends;
    /**
     * Filter sent as "status" in the search request. It is set to 0 in onCreateView, so the first
     * tab click, whichever tab it is, passes its status != check and loads.
     */
    public int status;
    @InjectView(R.id.btnAll)
    TypedfacedButton btnAll;
    @InjectView(R.id.btnUnderOffer)
    TypedfacedButton btnUnderOffer;
    @InjectView(R.id.btnClose)
    TypedfacedButton btnClose;
    @InjectView(R.id.layoutCategory)
    LinearLayout layoutCategory;
    @InjectView(R.id.btnConfirm)
    TypedfacedButton btnConfirm;
    @InjectView(R.id.btnUpdate)
    TypedfacedButton btnUpdate;
    @InjectView(R.id.btnReject)
    TypedfacedButton btnReject;
    @InjectView(R.id.linearButtons)
    LinearLayout linearButtons;
    @InjectView(R.id.frameBottom)
    FrameLayout frameBottom;
    @InjectView(R.id.recDealRecyclerView)
    RecyclerView recDealRecyclerView;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    @InjectView(R.id.txtNoResult)
    TypefacedTextView txtNoResult;
    /**
     * Next page to request. A value of 1 means a fresh load that replaces the list, and
     * GetSearchResult increments it only after a successful response.
     */
    private int page = 1;
    /**
     * True while a scroll-triggered page load is in flight, which stops further scroll events from
     * starting another. It is cleared in onPostExecute for pages after the first, or in
     * sendResultRequest when a tab switch cancels that load.
     */
    private boolean running;
    /**
     * Remembers that the action buttons have already been flipped in, so selecting a second deal
     * does not flip the bottom bar again.
     */
    private boolean isShowBackLayout;
    /**
     * Last search task started, kept so it can be cancelled before a new one replaces it.
     */
    private AsyncTask<Void, Void, Void> task;
    private Menu menu;
    private DealAdapter DealAdapter;
    private CustomMessageView alertMsgView;
    private RecyclerView.LayoutManager mainLayoutManager;
    /**
     * totalRows is the server's total count, taken from the page-1 response. The other three are
     * refreshed on every scroll state change and read by addFooter.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount, totalRows;

    /**
     * Hides four items that must already be in the menu. findItem returns null for an id that is
     * absent.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Frag reqCode==>", "" + requestCode);
        // Result code 3 triggers a full reload from page 1 with the current status. RESULT_OK only
        // redraws the rows already loaded.
        if (resultCode == 3) {
            if (AppConstant.isNetworkAvailable(getActivity())) {
                page = 1;
                task = new GetSearchResult(status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                AppConstant.showNetworkError(getActivity());
                if (DealList.size() == 0) {
                    txtNoResult.setVisibility(View.VISIBLE);
                    recDealRecyclerView.setVisibility(View.GONE);
                }
            }

        } else if (resultCode == Activity.RESULT_OK) {
            if (mBookends != null)
                mBookends.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The layout is inflated through a clone of the inflater wrapped in PollsTheme, so its
        // widgets take that theme whatever the host activity's theme is.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.PollsTheme);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(
                R.layout.kgdeal_fragment, container, false);
        // Must run before any of the @InjectView fields is used below.
        ButterKnife.inject(this, rootView);
        // Under offer is highlighted from the start, matching the status 2 load made when no
        // arguments are given.
        setBackgroundcolor(btnUnderOffer);
        alertMsgView = new CustomMessageView(getActivity());
        DealList = new ArrayList<>();
        page = 1;
        status = 0;
        txtNoResult.setText("No Result found.\nTap here to retry");
        txtNoResult.setOnClickListener(this);
        btnAll.setOnClickListener(this);
        btnUnderOffer.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnReject.setOnClickListener(this);

        // The ripple backgrounds are applied only behind this check, because
        // Context.getDrawable(int) exists only from API level 21.
        if (AppConstant.isAndroid5()) {
            btnConfirm.setBackground(getActivity().getDrawable(R.drawable.ripple_accent));
            btnUpdate.setBackground(getActivity().getDrawable(R.drawable.ripple_accent));
            btnReject.setBackground(getActivity().getDrawable(R.drawable.ripple_accent));
        }

        mainLayoutManager = new LinearLayoutManager(getActivity());
        recDealRecyclerView.setLayoutManager(mainLayoutManager);
        // The adapter receives this fragment and the status as it is at this point, which is 0.
        DealAdapter = new DealAdapter(DealList, getActivity(), this, status);
        mBookends = new Bookends<>(DealAdapter);
        recDealRecyclerView.setAdapter(mBookends);

        recDealRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                visibleItemCount = mainLayoutManager.getChildCount();
                totalItemCount = mainLayoutManager.getItemCount();
                pastVisiblesItems = ((LinearLayoutManager) mainLayoutManager).findFirstVisibleItemPosition();
                // End-of-list test. For example, with 5 rows on screen, the first visible at
                // position 10 and an item count of 15, 5 + 10 >= 15 holds and a load may start.
                if (((visibleItemCount + pastVisiblesItems) >= totalItemCount)) {
                    // More pages exist while the total exceeds the rows requested so far. With
                    // totalRows 40: at page 2, 40 > 15 loads; at page 3, 40 > 30 loads; at page 4,
                    // 40 > 45 stops. The running check keeps repeated scroll events from starting
                    // duplicate loads.
                    if ((totalRows > ((page - 1) * limit)) && !running) {
                        if (AppConstant.isNetworkAvailable(getActivity())) {
                            // Set before the task starts, so a scroll event arriving before
                            // onPreExecute cannot pass the check again.
                            running = true;
                            if (task != null) {
                                task.cancel(true);
                            }
                            task = new GetSearchResult(status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            AppConstant.showNetworkError(getActivity());
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recDealRecyclerView.requestFocus();
            }
        });

        // Initial load. A "selected" argument of 1, 2 or 3 is routed through onClick, and since
        // status is still 0 every tab passes its guard. With arguments present but any other
        // value, getInt gives 0 or that value and nothing loads. Without arguments, status 2 is
        // loaded directly.
        if (AppConstant.isNetworkAvailable(getActivity())) {
            if (getArguments() != null) {
                if (getArguments().getInt("selected")==1) {
                    onClick(btnAll);
                } else if (getArguments().getInt("selected")==2) {
                    onClick(btnUnderOffer);
                } else if (getArguments().getInt("selected")==3) {
                    onClick(btnClose);
                }
            } else {
                status = 2;
                task = new GetSearchResult(status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            AppConstant.showNetworkError(getActivity());
            if (DealList.size() == 0) {
                txtNoResult.setVisibility(View.VISIBLE);
                recDealRecyclerView.setVisibility(View.GONE);
            }
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                recDealRecyclerView.requestFocus();
                // An index of -1 means no deal is selected. Otherwise it is a position in
                // DealList.
                if (DealAdapter.selectedItems != -1) {
                    showConfirmationDialog(1, "Approve", DealList.get(DealAdapter.selectedItems).id);
                } else {
                    alertMsgView.show("Please select deal which you want to Confirm.", "", 300, 1);
                }
                break;
            case R.id.btnUpdate:
                recDealRecyclerView.requestFocus();
                if (DealAdapter.selectedItems != -1) {
                    if (AppConstant.isNetworkAvailable(getActivity())) {
                        // Type 2 posts the selected deal's diamonds with their client discounts.
                        // Unlike confirm and reject, no confirmation dialog comes first.
                        new UpdateDealDetailTask(2).execute();
                    } else {
                        AppConstant.showNetworkError(getActivity());
                    }
                } else {
                    AppConstant.showSingleButtonAlertDialog(getActivity(), "Field Error", "Please select deal which you want to update.");
                }
                break;
            case R.id.btnReject:
                recDealRecyclerView.requestFocus();
                if (DealAdapter.selectedItems != -1) {
                    showConfirmationDialog(3, "Reject", DealList.get(DealAdapter.selectedItems).id);
                } else {
                    alertMsgView.show("Please select deal which you want to Reject.", "", 300, 1);
                }
                break;
            case R.id.btnAll:
                // A tab reloads only when it changes the status. Resetting page to 1 makes the
                // result replace the list instead of appending to it.
                if (status != 1) {
                    page = 1;
                    status = 1;
                    this.setBackgroundcolor(btnAll);
                    sendResultRequest();
                }
                break;
            case R.id.btnUnderOffer:
                if (status != 2) {
                    page = 1;
                    status = 2;
                    this.setBackgroundcolor(btnUnderOffer);
                    sendResultRequest();
                }
                break;
            case R.id.btnClose:
                if (status != 3) {
                    page = 1;
                    status = 3;
                    this.setBackgroundcolor(btnClose);
                    sendResultRequest();
                }
                break;
            // Retry tap from the empty-result text. It reloads page 1 of the current status,
            // though through execute() rather than the thread pool executor the other loads use.
            case R.id.txtNoResult:
                page = 1;
                if (AppConstant.isNetworkAvailable(getActivity())) {
                    task = new GetSearchResult(status).execute();
                } else {
                    AppConstant.showNetworkError(getActivity());
                    if (DealList.size() == 0) {
                        txtNoResult.setVisibility(View.VISIBLE);
                        recDealRecyclerView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Type 1 approves and type 3 rejects. message fills both the title and the question text. OK
     * hands type and id to callApi, while Cancel, or dismissing the cancelable dialog, sends
     * nothing.
     */
    private void showConfirmationDialog(final int type, String message, final String id) {
        new android.app.AlertDialog.Builder(getActivity())
                .setTitle(message)
                .setMessage("Are you sure? you want to " + message + " deal")
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callApi(type, id);
                    }

                }).setCancelable(true)
                .show();
    }

    private void callApi(int type, String id) {
        recDealRecyclerView.requestFocus();
        if (AppConstant.isNetworkAvailable(getActivity())) {
            new ApproveRejectDealTask(type, id).execute();
        } else {
            AppConstant.showNetworkError(getActivity());
        }
    }

    /**
     * Resets all three tab buttons to the actionbar colour and then gives btn the statusbar
     * colour, so only the active tab stands out.
     */
    private void setBackgroundcolor(Button btn) {
        Deprecated deprecated = new Deprecated(getActivity());
        btnAll.setBackgroundColor(deprecated.getColor(R.color.actionbar));
        btnUnderOffer.setBackgroundColor(deprecated.getColor(R.color.actionbar));
        btnClose.setBackgroundColor(deprecated.getColor(R.color.actionbar));
        btn.setBackgroundColor(deprecated.getColor(R.color.statusbar));
    }

    /**
     * Cancelling a running AsyncTask means onCancelled runs instead of onPostExecute. A cancelled
     * scroll load would therefore never remove its footer or clear running, so both are done here
     * before the new page-1 load starts.
     */
    private void sendResultRequest() {
        if (AppConstant.isNetworkAvailable(getActivity())) {
            if (task != null) {
                task.cancel(true);
                if (running) {
                    removeFooter();
                    running = false;
                }
            }
            task = new GetSearchResult(status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppConstant.showNetworkError(getActivity());
            if (DealList.size() == 0) {
                txtNoResult.setVisibility(View.VISIBLE);
                recDealRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, so code running after this point, such as a late task
        // callback, must not rely on them.
        ButterKnife.reset(this);
    }

    /**
     * Receives the outcome of an approve or reject request. A 200 with flag true clears the list
     * and the selection, flips the bottom bar back, and reloads page 1 of the current status. A
     * false flag only shows the server message, and any other code reports that the server could
     * not be reached. Exceptions from this work are caught and logged.
     */
    public void updateConfirm(int responseCode, boolean flag, String strMsg) {
        try {
            if (responseCode == 200) {
                if (flag) {
                    alertMsgView.show("Success", strMsg, 5000, 0);
                    page = 1;
                    DealList.clear();
                    DealAdapter.selectedItems = -1;
                    // With selectedItems now -1, setBottomLayout takes its else branch, clearing
                    // isShowBackLayout and flipping the bar.
                    setBottomLayout();
                    task = new GetSearchResult(status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    alertMsgView.show(strMsg, "Message", 3000, 1);
                }
            } else {
                AppConstant.unableConnectServer(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips frameBottom between the category tabs and the action buttons. When layoutCategory is
     * already GONE the animation is reversed, so the call moves back the other way.
     */
    public void showBackLayout() {
        FlipAnimation flipAnimation = new FlipAnimation(layoutCategory, linearButtons);
        if (layoutCategory.getVisibility() == View.GONE) {
            flipAnimation.reverse();
        }
        frameBottom.startAnimation(flipAnimation);
    }

    /**
     * With a deal selected, the flip happens only the first time, tracked by isShowBackLayout.
     * With nothing selected, it clears the flag and flips every time it is called.
     */
    public void setBottomLayout() {
        if (DealAdapter.selectedItems != -1) {
            if (!isShowBackLayout) {
                isShowBackLayout = true;
                showBackLayout();
            }
        } else {
            isShowBackLayout = false;
            showBackLayout();
        }
    }

    /**
     * Adds the progress footer for a later-page load and scrolls to totalItemCount, the count
     * taken at the scroll event that started the load, to bring the footer into view.
     */
    private void addFooter() {
        if (AppConstant.getProgressFooter(getActivity()) != null && mBookends != null) {
            mBookends.addFooter(AppConstant.getProgressFooter(getActivity()));
            mBookends.notifyDataSetChanged();
            recDealRecyclerView.smoothScrollToPosition(totalItemCount);
        }
    }

    private void removeFooter() {
        if (AppConstant.getProgressFooter(getActivity()) != null && mBookends != null) {
            mBookends.removeFooter(AppConstant.getProgressFooter(getActivity()));
            mBookends.notifyDataSetChanged();
        }
    }

    /**
     * Loads one page of deals. The status is fixed when the task is built, but page is read from
     * the fragment when the request is made and again when the result is applied.
     */
    private class GetSearchResult extends AsyncTask<Void, Void, Void> {

        int status;
        private CustomProgressDialog progressDialog;
        private int responseCode;
        private boolean flag;
        private String message;
        /**
         * Filled on the background thread and merged into DealList only in onPostExecute on the
         * main thread.
         */
        private final ArrayList<DealModel> rows = new ArrayList<>();
        /**
         * Total row count reported by the server, read only for page 1.
         */
        private int count;

        public GetSearchResult(int status) {
            this.status = status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A page-1 load hides both the list and the empty text behind a blocking dialog. A
            // later page keeps the list visible and shows the footer.
            if (page == 1) {
                progressDialog = CustomProgressDialog.createProgressBar(getActivity());
                txtNoResult.setVisibility(View.GONE);
                recDealRecyclerView.setVisibility(View.GONE);
                progressDialog.show();
            } else {
                addFooter();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser jParser = new JSONParser(getActivity());
            try {
                // Request body, for example {"page":2,"limit":15,"status":2}.
                JSONStringer jsonStringer = new JSONStringer()
                        .object()
                        .key("page").value(page)
                        .key("limit").value(limit)
                        .key("status").value(status)
                        .endObject();

                // data[0] carries the HTTP status as text and data[1] the body. A non-numeric code
                // makes Integer.valueOf throw, which is caught, leaving responseCode at 0 so the
                // load is treated as failed.
                String[] data = jParser.sendPostReq(Constants.api + "v1/diamonds/my-deal", jsonStringer.toString());
                responseCode = Integer.valueOf(data[0]);
                if (responseCode == 200) {
                    JSONObject jsonObject = new JSONObject(data[1]);
                    flag = JSONData.getBoolean(jsonObject, "flag");
                    message = JSONData.getString(jsonObject, "message");
                    if (flag) {
                        JSONObject object = JSONData.getJSONObject(jsonObject, "data");
                        if (page == 1) {
                            count = JSONData.getInt(object, "count");
                        }
                        JSONArray jsonArray = object.getJSONArray("list");
                        // Rows are collected here and applied in onPostExecute, where the first
                        // page replaces the list and later pages append to it.
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                DealModel model = new DealModel();
                                model.setData(jsonObject1);
                                rows.add(model);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (page == 1) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                } else {
                    // Only a later-page load sets running and adds the footer, so only that path
                    // undoes them.
                    running = false;
                    removeFooter();
                }
                if (responseCode == 200) {
                    if (flag) {
                        if (page == 1) {
                            // The page-1 count becomes the paging bound used by the scroll
                            // listener.
                            totalRows = count;
                            DealList.clear();
                        }
                        DealList.addAll(rows);
                        // Advanced only on success, so a failed later page is requested again with
                        // the same number on the next end-of-list scroll.
                        page++;
                        if (DealList.size() > 0) {
                            txtNoResult.setVisibility(View.GONE);
                            recDealRecyclerView.setVisibility(View.VISIBLE);
                            mBookends.notifyDataSetChanged();
                        } else {
                            // An empty first page shows the no-result text. The list stays hidden
                            // from onPreExecute.
                            txtNoResult.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A false flag is reported only for page 1. A later page with a false flag
                        // leaves the list and page as they were.
                        if (page == 1) {
                            txtNoResult.setText("No Result found.");
                            txtNoResult.setVisibility(View.VISIBLE);
                            alertMsgView.show("", message, 3000, 1);
                        }
                    }
                } else {
                    // A page-1 failure empties the list and shows the retry text. Tapping it
                    // reloads through onClick.
                    if (page == 1) {
                        DealList.clear();
                        recDealRecyclerView.setVisibility(View.VISIBLE);
                        txtNoResult.setVisibility(View.VISIBLE);
                        txtNoResult.setText("No Result found.\nTap here to retry");
                        AppConstant.showNetworkError(getActivity());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs an action on the deal at DealAdapter.selectedItems. Type 1 approves, 2 applies the
     * diamonds' client discounts, and 3 rejects.
     */
    private class UpdateDealDetailTask extends AsyncTask<Void, Void, Void> {

        /**
         * Created with the task object, before onPreExecute shows it.
         */
        private final CustomProgressDialog progressDialog = CustomProgressDialog.createProgressBar(getActivity());
        private int responseCode, type;
        private String message;
        private boolean flag;
        private String[] data;

        public UpdateDealDetailTask(int type) {
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser jParser = new JSONParser(getActivity());
            try {
                JSONObject jsonObjectMain = new JSONObject();
                // The deal is read through the adapter at the selected index when the task runs.
                DealModel model = DealAdapter.getItem(DealAdapter.selectedItems);
                jsonObjectMain.put("deal_id", model.id);

                if (type == 1)
                    data = jParser.sendPostReq(Constants.api + "v1/diamond/approve-deal", jsonObjectMain.toString());
                else if (type == 2) {
                    JSONArray array = new JSONArray();
                    // Produces, for example, "deals":[{"id":…,"discount":…}], one object per
                    // diamond of the deal in list order.
                    for (int i = 0; i < model.diamonds.size(); i++) {
                        DiamondData data = model.diamonds.get(i);
                        JSONObject obj = new JSONObject();
                        obj.put("id", data.id);
                        obj.put("discount", data.clientDiscount);
                        array.put(obj);
                    }
                    jsonObjectMain.put("deals", array);
                    data = jParser.sendPostReq(Constants.api + "v1/diamonds/apply-deal", jsonObjectMain.toString());
                } else if (type == 3)
                    data = jParser.sendPostReq(Constants.api + "v1/diamond/reject-deal", jsonObjectMain.toString());

                // On any exception responseCode remains 0, and onPostExecute reports that the
                // server could not be reached.
                responseCode = Integer.valueOf(data[0]);
                if (responseCode == 200) {
                    JSONObject jsonObject = new JSONObject(data[1]);
                    flag = JSONData.getBoolean(jsonObject, "flag");
                    message = JSONData.getString(jsonObject, "message");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseCode == 200) {
                    // The server's message is shown whenever one came back, even when flag is
                    // false.
                    if (message != null) {
                        alertMsgView.show("", message, 3000, 0);
                    }
                    // Success only clears the selection and redraws. Unlike approve and reject,
                    // the list is not reloaded.
                    if (flag) {
                        DealAdapter.selectedItems = -1;
                        mBookends.notifyDataSetChanged();
                    }

                } else {
                    AppConstant.unableConnectServer(getActivity());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Approves (type 1) or rejects (type 3) the deal whose id the confirmation dialog captured,
     * then hands the result to updateConfirm.
     */
    private class ApproveRejectDealTask extends AsyncTask<Void, Void, Void> {

        private final CustomProgressDialog progressDialog = CustomProgressDialog.createProgressBar(getActivity());
        private int responseCode, type;
        private String message, id;
        private boolean flag;
        private String[] data;

        public ApproveRejectDealTask(int type, String id) {
            this.type = type;
            this.id = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser jParser = new JSONParser(getActivity());
            try {
                JSONObject jsonObjectMain = new JSONObject();
                jsonObjectMain.put("deal_id", id);

                if (type == 1)
                    data = jParser.sendPostReq(Constants.api + "v1/diamond/approve-deal", jsonObjectMain.toString());
                else if (type == 3)
                    data = jParser.sendPostReq(Constants.api + "v1/diamond/reject-deal", jsonObjectMain.toString());

                // A failed request or unparsable code leaves responseCode at 0, which
                // updateConfirm reports as a connection failure.
                responseCode = Integer.valueOf(data[0]);
                if (responseCode == 200) {
                    JSONObject jsonObject = new JSONObject(data[1]);
                    flag = JSONData.getBoolean(jsonObject, "flag");
                    message = JSONData.getString(jsonObject, "message");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // All result handling, including the reload after success, is done by
                // updateConfirm.
                updateConfirm(responseCode, flag, message);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
