/*
 * Shows a paged list of offers for the signed-in user with multi-select, and lets the user delete,
 * update or confirm the selected ones. onCreateView wires the views and starts GetSearchResult,
 * which posts for one page, stores each row as a JSON string in kgOfferList and advances page.
 * Scrolling to the end fetches further pages while totalRows exceeds what was already requested.
 * The selection lives in the adapter's selectedItems as string row indices and is shared by the
 * select-all checkbox, the delete menu item and the three actions. DeleteOfferTask and
 * UpdateOfferTask post the selected offers and show the server's Key/Value reply, and a successful
 * delete also removes the rows locally.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.Adapter.KGOfferAdapter;
import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Bookends;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONParser;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class KGOfferFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "SAVE OFFER";
    private View view;
    private ArrayList<String> kgOfferList;
    private KGOfferAdapter kgOfferAdapter;
    private Bookends<KGOfferAdapter> mBookends;
    /**
     * Sent as StoneStatus only when non-empty; the initial load sets it to empty.
     */
    private String stoneStatus;
    /**
     * Latest page-loading task, kept so a scroll-triggered load can cancel the previous one before
     * starting.
     */
    private AsyncTask<Void, Void, Void> task;
    /**
     * True while a scroll-triggered page load is in flight, which blocks further scroll loads; it
     * is cleared in onPostExecute only for pages after the first.
     */
    private boolean running;
    private RecyclerView.LayoutManager mainLayoutManager;
    /**
     * Refreshed on each scroll state change and used by the end-of-list test; totalItemCount is
     * also the scroll target when the footer is added.
     */
    private int pastVisiblesItems;
    private int totalItemCount;
    /**
     * Page size, sent as rows in each request.
     */
    private int limit = 15;
    /**
     * 1-based number of the next page to request. It advances only after a successful load and is
     * reset to 1 for a retry or a reload.
     */
    private int page = 1;
    private int visibleItemCount;
    /**
     * Total record count reported with page 1; together with limit and page it decides whether
     * another page exists.
     */
    private int totalRows;
    private Menu menu;
    /**
     * Delete action from the options menu; selectAllRow shows it only while something is selected.
     */
    public MenuItem menuItem;
    private CustomMessageView alertMsgView;
    /**
     * Set while the checkbox is changed by code rather than by the user, so that unchecking it
     * does not wipe the existing selection.
     */
    private boolean isCheckedChange;

    @InjectView(R.id.checkboxSelectAll)
    CheckBox checkboxSelectAll;

    @InjectView(R.id.recKGOfferRecyclerView)
    RecyclerView recKGOfferRecyclerView;

    @InjectView(R.id.progressBar)
    ProgressBar progressBar;

    @InjectView(R.id.txtNoResult)
    TypefacedTextView txtNoResult;

    @InjectView(R.id.btnConfirm)
    Button btnConfirm;

    @InjectView(R.id.btnUpdate)
    Button btnUpdate;

    MainActivity mainActivity;

    /**
     * Both onAttach overloads funnel into onAttachToContext so that mainActivity is set before
     * onCreateView uses it as the context.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 only this overload forwards the host; on newer levels the Context overload
        // has already done so.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    /**
     * Keeps the host only when it is a MainActivity; for any other host, mainActivity stays null.
     */
    private void onAttachToContext(Context context) {
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wraps the host in PollsTheme and clones the inflater with it, so the layout is inflated
        // with that theme whatever the host's own theme is.
        final Context contextThemeWrapper = new ContextThemeWrapper(mainActivity, R.style.PollsTheme);
        final LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        view = localInflater.inflate(R.layout.fragment_save_offer, container, false);
        // Must follow inflation, because it fills the @InjectView fields from this view and every
        // line below uses them.
        ButterKnife.inject(this, view);

        // Lets onCreateOptionsMenu run, which captures the delete item.
        setHasOptionsMenu(true);
        // Every check change, whether made by the user or by code, goes through selectAllRow;
        // isCheckedChange tells the two apart when the box is unchecked.
        checkboxSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                selectAllRow();
            }
        });

        alertMsgView = new CustomMessageView(mainActivity);
        kgOfferList = new ArrayList<>();

        txtNoResult.setText("No Result found.\nTap here to retry");
        txtNoResult.setOnClickListener(this);

        btnConfirm.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);

        mainLayoutManager = new LinearLayoutManager(mainActivity);
        recKGOfferRecyclerView.setLayoutManager(mainLayoutManager);

        // The adapter shares kgOfferList and receives this fragment. The RecyclerView sees the
        // adapter only through Bookends, which can add the loading footer, so data changes are
        // notified on mBookends.
        kgOfferAdapter = new KGOfferAdapter(kgOfferList, mainActivity, this);
        mBookends = new Bookends<KGOfferAdapter>(kgOfferAdapter);
        recKGOfferRecyclerView.setAdapter(mBookends);
        recKGOfferRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recKGOfferRecyclerView.requestFocus();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                visibleItemCount = mainLayoutManager.getChildCount();
                totalItemCount = mainLayoutManager.getItemCount();
                pastVisiblesItems = ((LinearLayoutManager) mainLayoutManager).findFirstVisibleItemPosition();

                // load the next page once the end of the list is reached
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount &&
                        totalRows > (page - 1) * limit && !running) {
                    // Reached once the end-of-list test passes and more rows remain. With
                    // totalRows 40 and limit 15, page 2 checks 40 > 15 and page 3 checks 40 > 30,
                    // so both load, while page 4 checks 40 > 45 and stops.
                    if (AppConstant.isNetworkAvailable(mainActivity)) {
                        // Raised before the task starts so further scroll events cannot start a
                        // second load of the same page.
                        running = true;
                        if (task != null) {
                            task.cancel(true);
                        }
                        // The thread-pool executor lets this load run alongside other tasks
                        // instead of queuing behind them on AsyncTask's serial executor.
                        task = new GetSearchResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppConstant.showNetworkError(mainActivity);
                    }
                }
            }
        });

        if (AppConstant.isNetworkAvailable(mainActivity)) {
            //loading offer
            stoneStatus = "";
            task = new GetSearchResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Offline on first load: the retry text replaces the list when there are no rows to
            // show.
            AppConstant.showNetworkError(mainActivity);
            if (kgOfferList.size() == 0) {
                txtNoResult.setVisibility(View.VISIBLE);
                recKGOfferRecyclerView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Checks the box only when every row is selected, for example 5 of 5; an empty list with no
     * selection also matches. The flag keeps a resulting uncheck from clearing a partial selection
     * in selectAllRow.
     */
    public void checkCheckboxSelectAll() {
        isCheckedChange = true;
        if (kgOfferAdapter.selectedItems.size() == kgOfferList.size()) {
            checkboxSelectAll.setChecked(true);
        } else {
            checkboxSelectAll.setChecked(false);
        }
        isCheckedChange = false;
    }

    /**
     * When checked, replaces the selection with every index as a string, e.g. "0","1","2" for
     * three rows. When the user unchecks the box, the selection is cleared; when code unchecks it
     * (isCheckedChange), the selection is kept. The delete item is then shown only if anything
     * remains selected.
     */
    private void selectAllRow() {
        if (checkboxSelectAll.isChecked()) {
            kgOfferAdapter.selectedItems.clear();
            for (int i = 0; i < kgOfferList.size(); i++) {
                kgOfferAdapter.selectedItems.add(i + "");
            }
            mBookends.notifyDataSetChanged();
        } else if (!isCheckedChange) {
            kgOfferAdapter.selectedItems.clear();
            mBookends.notifyDataSetChanged();
        }
        if (kgOfferAdapter.selectedItems.size() > 0) {
            menuItem.setVisible(true);
        } else {
            menuItem.setVisible(false);
        }
    }

    /**
     * Handles the confirm, update and retry taps. Confirm and update first refuse an empty
     * selection and then require the network.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                recKGOfferRecyclerView.requestFocus();
                if (kgOfferAdapter.selectedItems.size() > 0) {
                    if (AppConstant.isNetworkAvailable(mainActivity)) {
                        new AlertDialog.Builder(mainActivity)
                                .setTitle("Confirm")
                                .setMessage("Are you sure want to Confirm?")
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        dialogInterface.dismiss();
                                        String strLstStockId = "";
                                        boolean isInShow = false;
                                        // Joins OfferID values of the selected rows with commas,
                                        // e.g. ids 5 and 9 give "5,9". The first row whose
                                        // availablestatus is "In show" (any case) stops the loop
                                        // and triggers the warning instead. A row that fails to
                                        // parse is printed and skipped.
                                        for (int i = 0; i < kgOfferAdapter.selectedItems.size(); i++) {
                                            try {
                                                //converting stored json string to json object
                                                JSONObject jObject = new JSONObject(kgOfferList.get(Integer.parseInt(kgOfferAdapter.selectedItems.get(i))));
                                                // A missing or null availablestatus counts as empty,
                                                // so such a row is treated as available.
                                                String availableStatus = jObject.has("availablestatus") ? jObject.isNull("availablestatus") ? "" : jObject.getString("availablestatus") : "";
                                                if (availableStatus.equalsIgnoreCase("In show")) {
                                                    isInShow = true;
                                                    break;
                                                } else {
                                                    if (strLstStockId.equals("")) {
                                                        strLstStockId = jObject.getString("OfferID");
                                                    } else {
                                                        strLstStockId += "," + jObject.getString("OfferID");
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (isInShow) {
                                            alertMsgView.show("Some of the selected stone(s) those are on In show, so please select only available stone(s).", "You can't add data for confirmation.", 5000, 1);
                                        }
                                    }
                                })
                                .setCancelable(true)
                                .show();
                    } else {
                        AppConstant.showNetworkError(mainActivity);
                    }
                } else {
                    AppConstant.showSingleButtonAlertDialog(mainActivity, "Field Error",
                            "Please select offer which you want to confirm.");
                }
                break;
            case R.id.btnUpdate:
                recKGOfferRecyclerView.requestFocus();
                if (kgOfferAdapter.selectedItems.size() > 0) {
                    if (AppConstant.isNetworkAvailable(mainActivity)) {
                        // Sends each selected row's requested discount, price and amount; unlike
                        // delete and confirm, no confirmation dialog comes first.
                        new UpdateOfferTask().execute();
                    } else {
                        AppConstant.showNetworkError(mainActivity);
                    }
                } else {
                    AppConstant.showSingleButtonAlertDialog(mainActivity, "Field Error",
                            "Please select offer which you want to update.");
                }
                break;
            case R.id.txtNoResult:
                // Retry always starts from page 1, so GetSearchResult shows the full-screen
                // progress and takes its page-1 path; this call uses the default serial executor.
                page = 1;
                if (AppConstant.isNetworkAvailable(mainActivity)) {
                    task = new GetSearchResult().execute();
                } else {
                    AppConstant.showNetworkError(mainActivity);
                    if (kgOfferList.size() == 0) {
                        txtNoResult.setVisibility(View.VISIBLE);
                        recKGOfferRecyclerView.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Handles the reply to a confirm request. On HTTP 200 with key true, it shows value as a
     * success, clears the list and the selection, and reloads from page 1. A non-200 code reports
     * a server error, and 200 with key false shows value as the message.
     */
    public void updateConfirm(int responseCode, boolean key, String value) {
        try {
            if (responseCode == 200 && key) {
                alertMsgView.show("Success", value, 5000, 0);
                page = 1;
                kgOfferList.clear();
                kgOfferAdapter.selectedItems.clear();
                task = new GetSearchResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (responseCode != 200) {
                AppConstant.unableConnectServer(mainActivity);
            } else if (!key) {
                alertMsgView.show(value, "Message", 3000, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides filter, remove and search on this screen and keeps the delete item in menuItem,
        // which selectAllRow toggles, so the menu must exist before selectAllRow runs.
        MenuItem filter = menu.findItem(R.id.action_filter);
        filter.setVisible(false);
        MenuItem remove = menu.findItem(R.id.itemRemove);
        remove.setVisible(false);
        MenuItem search = menu.findItem(R.id.itemSearch);
        search.setVisible(false);
        menuItem = menu.findItem(R.id.itemDelete);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (AppConstant.isNetworkAvailable(mainActivity)) {
                    if (kgOfferAdapter.selectedItems.size() > 0) {
                        new AlertDialog.Builder(mainActivity)
                                .setTitle("Delete")
                                .setMessage("Are you sure want to delete?")
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        new DeleteOfferTask().execute();
                                    }
                                })
                                .setCancelable(true)
                                .show();
                    } else {
                        AppConstant.showSingleButtonAlertDialog(mainActivity, "Field Error",
                                "Please select item which you want to delete.");
                    }
                } else {
                    AppConstant.showNetworkError(mainActivity);
                }
                // Returning false leaves the click unconsumed, so normal menu dispatch still
                // follows.
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views through the generated reset; after this, the view fields are
        // null.
        ButterKnife.reset(this);
    }

    /**
     * Shows the shared progress footer below the rows while a later page loads and scrolls to it.
     * Nothing happens if the footer or mBookends is missing.
     */
    private void addFooter() {
        if (AppConstant.getProgressFooter(mainActivity) != null) {
            if (mBookends != null) {
                mBookends.addFooter(AppConstant.getProgressFooter(mainActivity));
                mBookends.notifyDataSetChanged();
                // The target is the item count taken at the last scroll event, which points at or
                // past the end of the rows.
                recKGOfferRecyclerView.smoothScrollToPosition(totalItemCount);
            }
        }
    }

    private void removeFooter() {
        if (AppConstant.getProgressFooter(mainActivity) != null) {
            if (mBookends != null) {
                mBookends.removeFooter(AppConstant.getProgressFooter(mainActivity));
                mBookends.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads one page. onPreExecute shows full-screen progress for page 1 or the footer for later
     * pages. doInBackground posts the request and keeps the status code and rows. onPostExecute
     * merges the rows into kgOfferList and advances page.
     */
    private class GetSearchResult extends AsyncTask<Void, Void, Void> {
        private int responseCode;
        private JSONArray rows;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (page == 1) {
                progressBar.setVisibility(View.VISIBLE);
                txtNoResult.setVisibility(View.GONE);
                recKGOfferRecyclerView.setVisibility(View.GONE);
            } else {
                addFooter();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser jParser = new JSONParser(mainActivity);
            try {
                JSONStringer searchCondition = null;
                // StoneStatus joins the condition only when a non-empty status has been set.
                if (stoneStatus != null && !stoneStatus.equals("")) {
                    searchCondition = new JSONStringer().object().key("SearchUserName")
                            .value(UserDataPreferences.getUserName(mainActivity)).key("isFancySearch").value(false)
                            .key("StoneStatus").value(stoneStatus).endObject();
                } else {
                    searchCondition = new JSONStringer().object().key("SearchUserName")
                            .value(UserDataPreferences.getUserName(mainActivity)).key("isFancySearch").value(false).endObject();
                }
                // Page number and page size travel in the query string, with the user name
                // URL-encoded so spaces or symbols cannot break it.
                String strUrl = "https://www.offers.example/wcfservices/GenerelService.svc/GetOffer?page=" + page + "&rows=" + limit +
                        "&userName=" + URLEncoder.encode(UserDataPreferences.getUserName(mainActivity), "UTF-8") + "&isCustomer=true";
                // The reply is read as a pair: element 0 is the HTTP status code and element 1 is
                // the body.
                String[] strResponse = jParser.sendPostReq(strUrl);
                responseCode = Integer.valueOf(strResponse[0]);
                if (responseCode == 200) {
                    JSONObject jObj = new JSONObject(strResponse[1]);
                    // totalRows is taken only from a page-1 reply, so later pages do not change
                    // the paging limit.
                    if (Integer.parseInt(jObj.getString("page")) == 1) {
                        totalRows = Integer.parseInt(jObj.getString("records"));
                    }
                    rows = jObj.getJSONArray("rows");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a parse error, becomes code 0, so onPostExecute takes the
                // failure path.
                responseCode = 0;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Page 1 hides the full-screen progress. Later pages clear running and drop the
                // footer, so a failed later page can be retried by the next scroll.
                if (page == 1) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    running = false;
                    removeFooter();
                }
                if (responseCode == 200) {
                    // Page 1 goes through copyJSONArray and later pages through bindJSONArray,
                    // both filling kgOfferList, which the adapter shares.
                    if (page == 1) {
                        AppConstant.copyJSONArray(rows, kgOfferList);
                    } else {
                        AppConstant.bindJSONArray(rows, kgOfferList);
                    }
                    // Incremented only on success, so a failed page is requested again under the
                    // same number.
                    page++;
                    if (kgOfferList.size() > 0) {
                        txtNoResult.setVisibility(View.GONE);
                        checkboxSelectAll.setVisibility(View.VISIBLE);
                        recKGOfferRecyclerView.setVisibility(View.VISIBLE);
                        // Re-runs selectAllRow as a code change: if select-all is checked, the new
                        // rows become selected too; if not, the existing selection stays.
                        isCheckedChange = true;
                        selectAllRow();
                        isCheckedChange = false;
                        mBookends.notifyDataSetChanged();
                    } else {
                        checkboxSelectAll.setVisibility(View.GONE);
                        txtNoResult.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failure on page 1 empties the list and shows the retry text; a failed
                    // later page leaves the rows already shown.
                    if (page == 1) {
                        kgOfferList.clear();
                        checkboxSelectAll.setVisibility(View.GONE);
                        recKGOfferRecyclerView.setVisibility(View.VISIBLE);
                        txtNoResult.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //DeleteOfferTask
    private class DeleteOfferTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dialog;
        private int responseCode;
        private String value;
        private boolean key;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(mainActivity);
            dialog.setMessage("Please wait...");
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser jParser = new JSONParser(mainActivity);
            try {
                // Builds the query pair lstOfferID=id1,id2,... by adding a comma after each id and
                // cutting off the last one, e.g. ids 12 and 34 give lstOfferID=12,34. A missing or
                // null OfferID adds only its comma.
                String offer_id = "lstOfferID=";
                for (int i = 0; i < kgOfferAdapter.selectedItems.size(); i++) {
                    JSONObject jObject = kgOfferAdapter.getItem(Integer.parseInt(kgOfferAdapter.
                            selectedItems.get(i)));
                    if (jObject != null) {
                        offer_id += (jObject.has("OfferID") ?
                                jObject.isNull("OfferID") ? "" : jObject.getInt("OfferID") : "") + ",";
                    }
                }
                offer_id = offer_id.substring(0, offer_id.length() - 1);

                String strUrl = "https://www.offers.example/wcfservices/GenerelService.svc/RemoveOffer?userName=" + URLEncoder.encode(UserDataPreferences.getUserName(mainActivity), "UTF-8") + "&" + offer_id;
                String[] strResponse = jParser.sendPostReq(strUrl);
                responseCode = Integer.valueOf(strResponse[0]);
                if (responseCode == 200) {
                    JSONObject jObject = new JSONObject(strResponse[1]);
                    // Key defaults to false and Value to null when either is absent or null, so an
                    // incomplete reply counts as not done and shows no text.
                    key = jObject.has("Key") ? jObject.isNull("Key") ? false :
                            jObject.getBoolean("Key") : false;
                    value = jObject.has("Value") ? jObject.isNull("Value") ? null :
                            jObject.getString("Value") : null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (responseCode == 200) {
                    if (key) {
                        // Each removal shifts later rows down, so the indices from
                        // getSelectedRevSeq must come highest first for every removal to hit its
                        // intended row, e.g. removing 4 and then 1.
                        ArrayList<String> seqRow = kgOfferAdapter.getSelectedRevSeq();
                        for (int j = 0; j < seqRow.size(); j++) {
                            kgOfferList.remove(Integer.parseInt(seqRow.get(j)));
                        }
                        kgOfferAdapter.selectedItems.clear();
                    }
                    mBookends.notifyDataSetChanged();
                    if (value != null) {
                        AppConstant.showToastShort(mainActivity, value);
                    }
                    // Select-all is hidden once a successful delete leaves the list empty.
                    if (key) {
                        if (kgOfferList.size() > 0) {
                            checkboxSelectAll.setVisibility(View.VISIBLE);
                        } else {
                            checkboxSelectAll.setVisibility(View.GONE);
                        }
                    }
                } else {
                    AppConstant.unableConnectServer(mainActivity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //UpdateOfferTask
    private class UpdateOfferTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created when the task is constructed, which happens on the UI thread in onClick, before
         * onPreExecute shows it.
         */
        private final CustomProgressDialog progressDialog = CustomProgressDialog.createProgressBar(mainActivity);
        private int responseCode;
        private String value;
        private boolean key;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser jParser = new JSONParser(mainActivity);
            try {
                // Builds one object per selected row with Offerid, Discount, Price and Amount. A
                // missing or null request value is sent as 0.0, and a missing or null OfferID as
                // an empty string; e.g. a row with RequestPrice 1200 and no RequestDiscount sends
                // Discount 0.0 and Price 1200.0.
                JSONStringer jGson = new JSONStringer().array();
                for (int i = 0; i < kgOfferAdapter.selectedItems.size(); i++) {
                    JSONObject jObject = kgOfferAdapter.getItem(Integer.parseInt(kgOfferAdapter.
                            selectedItems.get(i)));
                    if (jObject != null) {
                        Double requestDiscount = jObject.has("RequestDiscount") ?
                                jObject.isNull("RequestDiscount") ? 0.0 :
                                        jObject.getDouble("RequestDiscount") : 0.0;
                        Double requestPrice = jObject.has("RequestPrice") ?
                                jObject.isNull("RequestPrice") ? 0.0 :
                                        jObject.getDouble("RequestPrice") : 0.0;
                        Double requestAmount = jObject.has("Requestamount") ?
                                jObject.isNull("Requestamount") ? 0.0 :
                                        jObject.getDouble("Requestamount") : 0.0;

                        jGson.object().key("Offerid").value(jObject.has("OfferID") ?
                                jObject.isNull("OfferID") ? "" : jObject.getInt("OfferID") : "")
                                .key("Discount").value(requestDiscount)
                                .key("Price").value(requestPrice)
                                .key("Amount").value(requestAmount)
                                .endObject();
                    }
                }
                jGson.endArray();
                JSONObject jsonObjectMain = new JSONObject();
                // Wraps the array as {"EditOffer": [...]} and sends it as the POST body, whereas
                // the list and delete requests carry everything in the query string.
                jsonObjectMain.put("EditOffer", new JSONArray(jGson.toString()));
                String strUrl = "https://www.offers.example/wcfservices/GenerelService.svc/UpdateOffer?userName=" + URLEncoder.encode(UserDataPreferences.getUserName(mainActivity), "UTF-8") + "&isCustomer=true";
                String[] strResponse = jParser.sendPostReq(strUrl, jsonObjectMain.toString());
                responseCode = Integer.valueOf(strResponse[0]);
                if (responseCode == 200) {
                    JSONObject jObject = new JSONObject(strResponse[1]);
                    key = jObject.has("Key") ? jObject.isNull("Key") ? false :
                            jObject.getBoolean("Key") : false;
                    value = jObject.has("Value") ? jObject.isNull("Value") ? null :
                            jObject.getString("Value") : null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Dismissal has its own try, so a failure there does not prevent the result from
                // being handled.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (responseCode == 200) {
                    // On success the selection is cleared and select-all is unchecked. If the box
                    // was checked, unchecking it runs selectAllRow, which finds nothing selected
                    // and hides the delete item.
                    if (key) {
                        kgOfferAdapter.selectedItems.clear();
                        mBookends.notifyDataSetChanged();
                        checkboxSelectAll.setChecked(false);
                    }
                    if (value != null) {
                        alertMsgView.show("", value, 3000, 0);
                    }
                } else {
                    AppConstant.unableConnectServer(mainActivity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
