/*
 * Lists diamonds for one of three statuses chosen by tab buttons, loads them from the server page
 * by page, and lets a single row be removed. A tab click sets key, resets page to 1 and calls
 * callApi, which empties diamondList and starts GetTransactionResult. That task posts status, page
 * and limit, then fills the same diamondList that the adapter shows through the Bookends wrapper.
 * A scroll listener fetches the next page at the end of the list while rows remain, and running
 * keeps such loads one at a time. removeConfirmItem posts a removal, and refreshData then drops
 * the row and reloads page 1.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.Adapter.MyDiamondAdapter;
import com.torvoro.dnavinchandra.AsynkTask.PostRequestTask;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Bookends;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.Deprecated;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.JSONParser;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;
import com.torvoro.dnavinchandra.customcontroll.TypedfacedButton;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * The class declares only a constructor that takes the initial tab, which this lint check would
 * otherwise flag.
 */
@SuppressLint("ValidFragment")
public class MyDiamondTabFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "Diamonds";

    @InjectView(R.id.diamondRecyclerView)
    RecyclerView diamondRecyclerView;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    @InjectView(R.id.txtNoResult)
    TypefacedTextView txtNoResult;
    @InjectView(R.id.btnPending)
    TypedfacedButton btnPending;
    @InjectView(R.id.btnConfirm)
    TypedfacedButton btnConfirm;
    @InjectView(R.id.btnReject)
    TypedfacedButton btnReject;

    /**
     * True while a next-page load started by the scroll listener is in flight. onPostExecute
     * clears it only for loads that were not first-page loads.
     */
    private boolean running;
    /**
     * Holds the most recently started load. GetTransactionResult discards its own result unless it
     * is still this task, so a response that arrives after a tab switch or a newer load is
     * ignored.
     */
    private AsyncTask<Void, Void, String[]> task;
    ArrayList<String> diamondList;
    private MyDiamondAdapter myDiamondAdapter;
    public Bookends<MyDiamondAdapter> mBookends;
    /**
     * Chooses the starting tab: 2 opens confirm, 3 opens reject, and every other value opens
     * pending.
     */
    private int selected;

    @InjectView(R.id.layoutCategory)
    LinearLayout layoutCategory;
    @InjectView(R.id.btnDiamondReject)
    TypedfacedButton btnDiamondReject;
    private Deprecated deprecated;

    @InjectView(R.id.linearButtons)
    LinearLayout linearButtons;
    @InjectView(R.id.frameBottom)
    FrameLayout frameBottom;

    /**
     * Sent to the server as status: 1 for confirm, 2 for pending, 3 for reject.
     */
    public int key;
    private int limit = 10;
    /**
     * Number of the next page to request. Each successful load increments it.
     */
    private int page = 1;
    CustomMessageView alertMessgeView;

    public MenuItem menuItem;

    private RecyclerView.LayoutManager mainLayoutManager;
    private int totalItemCount, visibleItemCount, pastVisiblesItems;
    /**
     * The count from the last page-1 response, which bounds further paging.
     */
    private int totalRows;

    @SuppressLint("ValidFragment")
    public MyDiamondTabFragment(int selected) {

        this.selected = selected;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than 0, which is Activity.RESULT_CANCELED, redraws the current list.
        if (resultCode != 0) {
            mBookends.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_filter).setVisible(false);
        menuItem = menu.findItem(R.id.itemRemove);
        menuItem.setVisible(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through a clone of the inflater wrapped in PollsTheme, so the layout takes that
        // theme without changing the activity's own theme.
        ContextThemeWrapper cw = new ContextThemeWrapper(getActivity(), R.style.PollsTheme);
        LayoutInflater localInflater = inflater.cloneInContext(cw);
        View rootView = localInflater.inflate(R.layout.mydiamondtab_fragment, container, false);
        // Created before the adapter, and the adapter is handed this same instance. Later changes
        // to diamondList show up after notifyDataSetChanged.
        diamondList = new ArrayList<>();
        ButterKnife.inject(this, rootView);
        setHasOptionsMenu(true);
        deprecated = new Deprecated(getActivity());
        btnConfirm.setOnClickListener(this);
        btnPending.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        btnDiamondReject.setOnClickListener(this);
        alertMessgeView = new CustomMessageView(getActivity());
        txtNoResult.setText("No Result found.\nTap here to retry");
        mainLayoutManager = new LinearLayoutManager(getActivity());
        diamondRecyclerView.setLayoutManager(mainLayoutManager);
        myDiamondAdapter = new MyDiamondAdapter(diamondList, getActivity(), this);
        mBookends = new Bookends<>(myDiamondAdapter);
        diamondRecyclerView.setAdapter(mBookends);

        // Starting at 0 makes sure the onClick below finds the key changed and loads the chosen
        // tab.
        key = 0;
        if (selected == 1) {
            onClick(btnPending);
        } else if (selected == 2) {
            onClick(btnConfirm);
        } else if (selected == 3) {
            onClick(btnReject);
        } else {
            onClick(btnPending);
        }
        if (AppConstant.isAndroid5())
            btnDiamondReject.setBackground(deprecated.getDrawable(R.drawable.ripple_accent));
        // Checks for more rows only when the scroll state changes, not on every scroll offset.
        diamondRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                visibleItemCount = mainLayoutManager.getChildCount();
                totalItemCount = mainLayoutManager.getItemCount();
                pastVisiblesItems = ((LinearLayoutManager) mainLayoutManager).findFirstVisibleItemPosition();
                // Load the next page once the end of the list is reached and more rows remain
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    if (totalRows > (page - 1) * limit) {
                        if (!running) {
                            if (AppConstant.isNetworkAvailable(getActivity())) {
                                running = true;
                                task = new GetTransactionResult().execute();
                            } else
                                AppConstant.showNetworkError(getActivity());
                        }
                    }
                }
            }
        });
        // The empty-state text doubles as the retry button, and a tap reloads the current tab from
        // page 1.
        txtNoResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callApi();
            }
        });
        return rootView;
    }

    /**
     * When online, the list is cleared and a fresh adapter installed before the load starts. When
     * offline, nothing is cleared, and the no-result text appears only if the list is already
     * empty.
     */
    private void callApi() {
        if (AppConstant.isNetworkAvailable(getActivity())) {
            resetAdapter();
            task = new GetTransactionResult().execute();
        } else {
            AppConstant.showNetworkError(getActivity());
            if (diamondList.size() == 0) {
                txtNoResult.setVisibility(View.VISIBLE);
                diamondRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The boolean parameter key hides the status field of the same name. When the server's flag is
     * true, the row at position is removed and page 1 of the same status is reloaded. When the
     * flag is false, only the message is shown.
     */
    public void refreshData(int responseCode, boolean key, String msg, int position) {
        try {

            if (responseCode == 200) {
                if (key) {
                    page = 1;
                    diamondList.remove(position);
                    mBookends.notifyDataSetChanged();
                    // Assigning task makes this load the current one, so its result is not
                    // discarded as stale. With page set to 1, its response replaces diamondList
                    // instead of appending to it.
                    task = new GetTransactionResult().execute();
                    alertMessgeView.show("", msg, 3000, 0);
                } else
                    alertMessgeView.show(msg, "", 3000, 1);
            } else AppConstant.unableConnectServer(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);

    }
    @Override
    public void onClick(View v) {
        // Each case acts only when the tab actually changes, so tapping the active tab does not
        // reload it.
        switch (v.getId()) {
            case R.id.btnConfirm:
                if (key != 1) {
                    key = 1;
                    page = 1;
                    setBackgroundcolor(btnConfirm);
                    callApi();
                }
                break;
            case R.id.btnReject:
                if (key != 3) {
                    key = 3;
                    page = 1;
                    setBackgroundcolor(btnReject);
                    callApi();
                }
                break;
            case R.id.btnPending:
                if (key != 2) {
                    key = 2;
                    page = 1;
                    setBackgroundcolor(btnPending);
                    callApi();
                }
                break;
        }
    }


    /**
     * Posts jsonSend to the confirm/reject endpoint and shows a progress dialog the user cannot
     * cancel. On HTTP 200, the reply's flag and message go to refreshData together with position.
     * Any other status shows the network error instead.
     */
    public void removeConfirmItem(JSONObject jsonSend, final int position) {
        if (AppConstant.isNetworkAvailable(getActivity())) {
            try {

                new PostRequestTask(getActivity(), Constants.api + "v1/customer/diamond/my-confirm-reject", jsonSend.toString()) {
                    private CustomProgressDialog progressDialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog = CustomProgressDialog.createProgressBar(MyDiamondTabFragment.this.getActivity());
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }

                    @Override
                    protected void onPostExecute(String[] data) {
                        super.onPostExecute(data);
                        try {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            // data[0] holds the HTTP status as text and data[1] holds the response
                            // body. A parse failure is caught below.
                            if (Integer.parseInt(data[0]) == 200) {
                                final JSONObject jsonObject = new JSONObject(data[1]);
                                MyDiamondTabFragment.this.refreshData(Integer.parseInt(data[0]), JSONData.getBoolean(jsonObject,
                                        "flag"), JSONData.getString(jsonObject, "message"), position);
                            } else {
                                AppConstant.showNetworkError(MyDiamondTabFragment.this.getActivity());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppConstant.showNetworkError(getActivity());
        }
    }

    /**
     * The parameter btnConfirm hides the field, so this.btnConfirm names the confirm button
     * itself. All three tabs are first reset to the actionbar colour, and then only the passed
     * button gets the statusbar colour.
     */
    private void setBackgroundcolor(Button btnConfirm) {
        Deprecated deprecated = new Deprecated(getActivity());
        btnPending.setBackgroundColor(deprecated.getColor(R.color.actionbar));
        this.btnConfirm.setBackgroundColor(deprecated.getColor(R.color.actionbar));
        btnReject.setBackgroundColor(deprecated.getColor(R.color.actionbar));
        btnConfirm.setBackgroundColor(deprecated.getColor(R.color.statusbar));
    }

    private void addFooter() {
        // getProgressFooter is checked for null before use. mBookends is checked because the
        // footer goes on the wrapper that is currently installed.
        if (AppConstant.getProgressFooter(getActivity()) != null && mBookends != null) {
            mBookends.addFooter(AppConstant.getProgressFooter(getActivity()));
            mBookends.notifyDataSetChanged();
            // totalItemCount is the value saved by the last scroll event, so the list scrolls to
            // the footer that was just added below those rows.
            diamondRecyclerView.smoothScrollToPosition(totalItemCount);
        }
    }

    private void removeFooter() {
        if (AppConstant.getProgressFooter(getActivity()) != null && mBookends != null) {
            mBookends.removeFooter(AppConstant.getProgressFooter(getActivity()));
            mBookends.notifyDataSetChanged();
        }
    }

    /**
     * The new adapter and Bookends wrap the same diamondList. Replacing mBookends means later
     * footer and notify calls reach the wrapper that is actually shown.
     */
    private void resetAdapter() {
        diamondList.clear();
        myDiamondAdapter = new MyDiamondAdapter(diamondList, getActivity(), this);
        mBookends = new Bookends<>(myDiamondAdapter);
        diamondRecyclerView.setAdapter(mBookends);
    }

    /**
     * Loads one page for the current key. A first-page load shows a dialog and replaces the list,
     * and a later page shows a footer and appends.
     */
    private class GetTransactionResult extends AsyncTask<Void, Void, String[]> {
        private CustomProgressDialog progressDialog;
        private int responseCode;
        /**
         * Captured when the task is created, because page can change before onPostExecute runs. It
         * decides whether this task must dismiss its dialog or remove its footer.
         */
        private final boolean firstPage = page == 1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // execute runs onPreExecute right after construction, so page here matches firstPage.
            if (page == 1) {
                progressDialog = CustomProgressDialog.createProgressBar(getActivity());
                progressDialog.setCancelable(true);
                progressDialog.show();
                txtNoResult.setVisibility(View.GONE);
                diamondRecyclerView.setVisibility(View.GONE);
            } else
                addFooter();
        }

        @Override
        protected String[] doInBackground(Void... params) {
            JSONParser jParser = new JSONParser(getActivity());
            // Stays null when building or sending the request throws. onPostExecute's read of
            // data[0] then lands in its catch, and the screen is left as it was.
            String isSuccess[] = null;
            try {
                // Example body for the pending tab's first page: {"status":2,"page":1,"limit":10}.
                JSONStringer jsonSend = new JSONStringer().object()
                        .key("status").value(key)
                        .key("page").value(page)
                        .key("limit").value(limit)
                        .endObject();

                isSuccess = jParser.sendPostReq(Constants.api + "v1/customer/diamonds/my-confirm", jsonSend.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(String[] data) {
            super.onPostExecute(data);
            try {
                // Cleanup comes before the staleness check, so a discarded task still dismisses
                // its own dialog or footer.
                if (firstPage) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                } else {
                    running = false;
                    removeFooter();
                }
                if (task != this) return;
                if (Integer.parseInt(data[0]) == 200) {
                    JSONObject jsonObject = new JSONObject(data[1]);
                    if (JSONData.getBoolean(jsonObject, "flag")) {
                        JSONObject jsonData = JSONData.getJSONObject(jsonObject, "data");
                        // Only a page-1 response sets totalRows and replaces the list contents.
                        // Later pages are appended through bindJSONArray.
                        if (page == 1) {
                            totalRows = JSONData.getInt(jsonData, "count");
                            AppConstant.copyJSONArray(JSONData.getJSONArray(jsonData, "list"), diamondList);
                        } else {
                            AppConstant.bindJSONArray(JSONData.getJSONArray(jsonData, "list"), diamondList);
                        }
                        // Advanced after every successful flag-true response, including an empty
                        // one. With limit 10 and count 0, page becomes 2, and 0 > 10 stops further
                        // paging.
                        page++;
                        if (diamondList.size() > 0) {
                            txtNoResult.setVisibility(View.GONE);
                            diamondRecyclerView.setVisibility(View.VISIBLE);
                            mBookends.notifyDataSetChanged();
                        } else {
                            diamondList.clear();
                            diamondRecyclerView.setVisibility(View.GONE);
                            txtNoResult.setText("No Result found.");
                            txtNoResult.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // When the flag is false on a later page, the loaded rows are kept and the
                        // footer is already gone.
                        if (page == 1) {
                            diamondList.clear();
                            mBookends.notifyDataSetChanged();
                            diamondRecyclerView.setVisibility(View.GONE);
                            txtNoResult.setText("No Result found.");
                            txtNoResult.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A failed page-1 load empties the list and restores the retry text. A failed
                    // later page changes nothing shown.
                    if (page == 1) {
                        AppConstant.unableConnectServer(getActivity());
                        diamondList.clear();
                        diamondRecyclerView.setVisibility(View.GONE);
                        txtNoResult.setText("No Result found.\nTap here to retry");
                        txtNoResult.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
