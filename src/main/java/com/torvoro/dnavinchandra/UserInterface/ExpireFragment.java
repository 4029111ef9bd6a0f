/*
 * Shows a paged list of archived appointments in a RecyclerView wrapped by a Bookends adapter.
 * onCreateView binds the views, builds the list and adapter through initializeView, then requests
 * page 1. A scroll listener requests each later page once the end of the list is in view and the
 * server's count says more rows remain. getExpireAppointment posts page and limit, appends each
 * returned array element as a JSON string to the shared list, and advances page after each flagged
 * reply. Page 1 shows a dialog while loading, and later pages show a footer spinner.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.Adapter.ExpireAdapter;
import com.torvoro.dnavinchandra.AsynkTask.PostRequestTask;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Bookends;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpireFragment extends Fragment {
    public static final String TAG = "Expire";
    /**
     * Set only when the host is an AppointmentActivity. It is the context for every view, adapter
     * and request below, so it stays null under any other host.
     */
    AppointmentActivity appointmentActivity;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    @InjectView(R.id.txtNoResult)
    TypefacedTextView txtNoResult;
    @InjectView(R.id.relativeMain)
    RelativeLayout relativeMain;
    private RecyclerView.LayoutManager mainLayoutManager;
    private ArrayList<String> expireAppointmentList;
    private ExpireAdapter adapter;

    private com.torvoro.dnavinchandra.Util.Deprecated deprecated;
    /**
     * limit is the page size sent with each request. page is the next page to fetch; it starts at
     * 1 and goes up after each flagged reply.
     */
    private int limit = 10, page = 1;
    /**
     * These three fields are a snapshot of the layout manager, taken on each scroll-state change
     * to test whether the last rows are visible.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    /**
     * Set true only by the scroll listener before its request and cleared at the start of every
     * reply, so scrolling cannot start a second request while one is pending.
     */
    private boolean running = false;
    public Bookends<ExpireAdapter> mBookends;
    /**
     * The server's total row count, read only from the page-1 reply. Together with page and limit
     * it decides whether more pages exist.
     */
    private int totalRows;

    /**
     * Both attach overloads lead to onAttachToContext. The Activity overload below does so only
     * below API 23 (M).
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    private void onAttachToContext(Context context) {
        if (context instanceof AppointmentActivity) {
            this.appointmentActivity = (AppointmentActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is cloned onto a theme wrapper, so this layout is styled with PollsTheme
        // whatever the host's theme is.
        final Context contextThemeWrapper = new ContextThemeWrapper(appointmentActivity, R.style.PollsTheme);
        final LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.active_appointment_fragment, container, false);
        this.setHasOptionsMenu(true);
        // Views must be bound before initializeView, which reads them. The first page is then
        // requested before the view is returned.
        ButterKnife.inject(this, rootView);
        initializeView();
        getExpireAppointment();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields once the view is gone. This is why the reply's error path
        // checks txtNoResult before touching views.
        ButterKnife.reset(this);
    }

    /**
     * Resets the list, the adapter and page to a fresh state each time the view is created. The
     * adapter holds expireAppointmentList, so rows added later show after notifyDataSetChanged is
     * called on the Bookends wrapper.
     */
    private void initializeView() {
        deprecated = new com.torvoro.dnavinchandra.Util.Deprecated(appointmentActivity);
        relativeMain.setBackgroundColor(deprecated.getColor(R.color.white));
        mainLayoutManager = new LinearLayoutManager(appointmentActivity);
        recyclerView.setLayoutManager(mainLayoutManager);
        expireAppointmentList = new ArrayList<>();
        page = 1;
        adapter = new ExpireAdapter(appointmentActivity, expireAppointmentList);
        mBookends = new Bookends<>(adapter);
        recyclerView.setAdapter(mBookends);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging only happens for a logged-in user. With limit 10 and totalRows 25: after
                // page 1, page is 2 and 25 > 10, so page 2 loads. Then 25 > 20, so page 3 loads.
                // Then page is 4 and 25 > 30 is false, so loading stops.
                if (UserDataPreferences.isLogin(appointmentActivity)) {
                    visibleItemCount = mainLayoutManager.getChildCount();
                    totalItemCount = mainLayoutManager.getItemCount();
                    pastVisiblesItems = ((LinearLayoutManager) mainLayoutManager).findFirstVisibleItemPosition();

                    // The end is reached when the first visible position plus the visible child
                    // count covers the wrapper's item count.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && ((totalRows > ((page - 1) * limit)) && !running)) {
                        if (AppConstant.isNetworkAvailable(appointmentActivity)) {
                            running = true;
                            getExpireAppointment();
                        } else {
                            AppConstant.showNetworkError(appointmentActivity);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the shared progress footer below the list and scrolls toward totalItemCount, the count
     * captured at the last scroll check. It needs both a footer and the wrapper.
     */
    private void addFooter() {
        if (AppConstant.getProgressFooter(appointmentActivity) != null) {
            if (mBookends != null) {
                mBookends.addFooter(AppConstant.getProgressFooter(appointmentActivity));
                recyclerView.smoothScrollToPosition(totalItemCount);
            }
        }
    }

    /**
     * Runs on every outcome of a later-page request, success or failure, so the spinner never
     * outlives its request.
     */
    private void removeFooter() {
        if (AppConstant.getProgressFooter(appointmentActivity) != null) {
            if (mBookends != null) {
                mBookends.removeFooter(AppConstant.getProgressFooter(appointmentActivity));
                mBookends.notifyDataSetChanged();
            }
        }
    }

    /**
     * Always returns true. With no network nothing is sent, and the no-result text replaces the
     * list whatever page is due.
     */
    private boolean getExpireAppointment() {
        if (AppConstant.isNetworkAvailable(appointmentActivity)) {
            try {
                JSONObject reqObj = new JSONObject();
                // Asks for the next page; the page field also decides dialog versus footer and
                // whether the count is read.
                reqObj.put("page", page);
                reqObj.put("limit", limit);
                new PostRequestTask(appointmentActivity, Constants.api + "v1/customer/appointment/archive", reqObj.toString()) {
                    private CustomProgressDialog progressDialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                        // Page 1 blocks with a cancelable dialog. Later pages show the footer
                        // instead, so the loaded rows stay visible.
                        if (page == 1) {
                            progressDialog = CustomProgressDialog.createProgressBar(appointmentActivity);
                            progressDialog.setCancelable(true);
                            progressDialog.show();
                        } else {
                            addFooter();
                        }
                    }

                    @Override
                    protected void onPostExecute(String[] response) {
                        super.onPostExecute(response);
                        try {
                            // Cleared before any parsing, so an error or empty reply does not
                            // leave scroll paging locked.
                            running = false;
                            // Only page 1 opened the dialog, so only then is it dismissed.
                            if (page == 1)
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();

                            // response[0] is parsed as the status and response[1] as the JSON
                            // body. Any status other than 200 is handled like an empty result.
                            if (Integer.parseInt(response[0]) == 200) {
                                JSONObject jsonObject = new JSONObject(response[1]);
                                if (JSONData.getBoolean(jsonObject, "flag")) {
                                    JSONObject object = jsonObject.getJSONObject("data");
                                    // The count is read once, from page 1, and is kept for the
                                    // scroll listener's test.
                                    if (page == 1)
                                        totalRows = JSONData.getInt(object, "count");

                                    JSONArray jsonArray = object.getJSONArray("archive");
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // Each element is stored as its JSON string, and these
                                            // strings are what the adapter receives.
                                            expireAppointmentList.add(jsonArray.get(i).toString());
                                        }
                                        if (page == 1) {
                                            mBookends.notifyDataSetChanged();
                                        } else {
                                            mBookends.notifyDataSetChanged();
                                            removeFooter();
                                        }
                                    } else {
                                        // An empty page 1 shows the no-result text. An empty later
                                        // page only drops the footer.
                                        if (page == 1) {
                                            expireAppointmentList.clear();
                                            setRecyclerGone();
                                        } else {
                                            removeFooter();
                                        }
                                    }
                                    // page advances after any flagged reply, even one with an
                                    // empty array.
                                    page++;
                                } else {
                                    if (page == 1) {
                                        expireAppointmentList.clear();
                                        setRecyclerGone();
                                    } else {
                                        removeFooter();
                                    }
                                }
                            } else {
                                if (page == 1) {
                                    expireAppointmentList.clear();
                                    setRecyclerGone();
                                } else {
                                    removeFooter();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse and cast errors land here. txtNoResult is checked first
                            // because onDestroyView may already have nulled the views.
                            if (page == 1) {
                                expireAppointmentList.clear();
                                if (txtNoResult != null)
                                    setRecyclerGone();
                            } else {
                                removeFooter();
                            }
                        }
                    }
                }.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a network the list is hidden even if earlier pages are already showing.
            setRecyclerGone();
        }
        return true;
    }

    private void setRecyclerGone() {
        txtNoResult.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }
}
