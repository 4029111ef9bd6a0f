/*
 * Shows a paged list of deals for the stored user, filtered by the sales status that the owning
 * MyDiamondFragment reports, and loads more pages as the list is scrolled to its end. onCreateView
 * wires a Bookends wrapper around MyDealAdapter and starts the first GetTransactionDealResult. The
 * scroll listener, the retry text and changeSalesStatus start later loads. Each task reads the
 * shared page, limit and totalRows fields in the background. On the main thread it then fills
 * dealList, advances page and toggles the progress bar, the footer and the empty text. When page
 * is 1 the response goes through copyJSONArray; on later pages it goes through bindJSONArray into
 * the same list.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.Adapter.MyDealAdapter;
import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Bookends;
import com.torvoro.dnavinchandra.Util.JSONParser;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lint's ValidFragment check is suppressed because the only constructor takes an argument.
 */
@SuppressLint("ValidFragment")
public class MyDealTabFragment extends Fragment {
    public static final String TAG = "Deal";
    /**
     * Asked for its sales status on every request, so changing the radio choice affects the next
     * load.
     */
    private MyDiamondFragment myDiamondFragment;
    /**
     * The same list instance is handed to MyDealAdapter, so it is filled in place rather than
     * replaced; an empty list drives the "No Result" view.
     */
    private ArrayList<String> dealList = new ArrayList<>();
    @InjectView(R.id.diamondDealRecyclerView)
    RecyclerView diamondDealRecyclerView;


    /**
     * Rows per page, sent as the "rows" query parameter and used to work out how many rows have
     * been loaded.
     */
    private int limit = 15;
    /**
     * Next 1-based page to request; it is advanced only after a 200 response.
     */
    private int page = 1;
    /**
     * Total record count reported by the server; it is set only from a response whose "page" is 1.
     */
    private int totalRows;

    private MainActivity mainActivity;
    private RecyclerView.LayoutManager mainLayoutManager;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Most recently started load; changeSalesStatus cancels it before starting over.
     */
    private AsyncTask<Void, Void, Void> task;
    public MenuItem menuItem;
    @InjectView(R.id.txtNoResult)
    TypefacedTextView txtNoResult;
    private Bookends<MyDealAdapter> mBookends;
    private MyDealAdapter myDealAdapter;

    private int totalItemCount;
    private int pastVisiblesItems;
    private int visibleItemCount;
    /**
     * True while a scroll-triggered page load is in flight, so that further scroll events do not
     * start a duplicate load.
     */
    private boolean running;


    public MyDealTabFragment(MyDiamondFragment myDiamondFragment) {
        this.myDiamondFragment = myDiamondFragment;
    }

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        // On API 23 and above the host is captured here; the Activity overload skips it on those
        // levels.
        onAttachToContext(context);
    }

    /**
     * Deprecated in API 23.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only below API 23 does this overload record the host.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            onAttachToContext(activity);
    }

    /**
     * Called when the fragment attaches to the context
     */
    private void onAttachToContext(Context context) {
        // If the host is not a MainActivity, mainActivity stays null, yet the inflater theme,
        // network checks and requests all use it.
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_filter).setVisible(false);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clones the inflater with PollsTheme, so the layout is styled by that theme rather than
        // the host's.
        final Context contextThemeWrapper = new ContextThemeWrapper(mainActivity, R.style.PollsTheme);
        final LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.mydiamonddeal_fragment, container, false);

        // Must run before any of the three injected views is touched below.
        ButterKnife.inject(this, view);
        setHasOptionsMenu(true);
        // The click listener set further down makes this text a retry button.
        txtNoResult.setText("No Result found.\nTap here to retry");

        mainLayoutManager = new LinearLayoutManager(mainActivity);
        diamondDealRecyclerView.setLayoutManager(mainLayoutManager);
        myDealAdapter = new MyDealAdapter(dealList, mainActivity, this);
        // The adapter is wrapped so that a progress footer can be added for paged loads;
        // notifications go to mBookends, not to myDealAdapter.
        mBookends = new Bookends<>(myDealAdapter);
        diamondDealRecyclerView.setAdapter(mBookends);
        diamondDealRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // These counts are recomputed on every scroll state change, and the addFooter
                // scroll target reuses totalItemCount.
                visibleItemCount = mainLayoutManager.getChildCount();
                totalItemCount = mainLayoutManager.getItemCount();
                pastVisiblesItems = ((LinearLayoutManager) mainLayoutManager).findFirstVisibleItemPosition();

                // The end of the list is reached when the first visible position plus the visible
                // count covers every item. For example, with 15 items, first visible 10 and 5
                // visible, 10 + 5 >= 15.
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    // More rows remain while totalRows exceeds the rows already requested. With
                    // totalRows 40 and limit 15: after two pages, page is 3 and 40 > 30 loads
                    // again; after three pages, 40 > 45 fails and loading stops.
                    if (totalRows > ((page - 1) * limit)) {
                        if (!running) {
                            if (AppConstant.isNetworkAvailable(mainActivity)) {
                                running = true;
                                // Uses the default serial execute(), unlike the first load below.
                                task = new GetTransactionDealResult().execute();
                            } else
                                AppConstant.showNetworkError(mainActivity);
                        }
                    }
                }
            }
        });

        // The first load runs on the shared thread pool executor.
        if (AppConstant.isNetworkAvailable(mainActivity))
            task = new GetTransactionDealResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            if (dealList.size() == 0) {
                txtNoResult.setVisibility(View.VISIBLE);
                diamondDealRecyclerView.setVisibility(View.GONE);
            }

        txtNoResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry restarts from page 1, so onPreExecute shows the full-screen progress bar
                // instead of the footer.
                page = 1;
                if (AppConstant.isNetworkAvailable(mainActivity))
                    task = new GetTransactionDealResult().execute();
                else {
                    AppConstant.showNetworkError(mainActivity);
                    if (dealList.size() == 0) {
                        txtNoResult.setVisibility(View.VISIBLE);
                        diamondDealRecyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });

        return view;
    }

    /**
     * Adds the footer view
     */
    private void addFooter() {
        // Adds the view returned by getProgressFooter, then scrolls to totalItemCount so the
        // footer comes into view.
        if (AppConstant.getProgressFooter(mainActivity) != null && mBookends != null) {
            mBookends.addFooter(AppConstant.getProgressFooter(mainActivity));
            mBookends.notifyDataSetChanged();
            diamondDealRecyclerView.smoothScrollToPosition(totalItemCount);
        }
    }

    /**
     * Removes the footer view
     */
    private void removeFooter() {
        if (AppConstant.getProgressFooter(mainActivity) != null && mBookends != null) {
            // Removes the view returned by a fresh getProgressFooter call.
            mBookends.removeFooter(AppConstant.getProgressFooter(mainActivity));
            mBookends.notifyDataSetChanged();
        }
    }

    /**
     * Restarts the list from page 1 under the current sales status. Unlike the other load paths,
     * it runs no network check first.
     */
    public void changeSalesStatus(){
        page = 1;
        if(task != null){
            task.cancel(true);
            // A footer is present only while a paged load is running, so it is removed only in
            // that case.
            if (running)
                removeFooter();
        }
        running = false;
        task = new GetTransactionDealResult().execute();
    }

    /**
     * Fetches one page of deals off the main thread and applies it to dealList and the views on
     * the main thread.
     */
    private class GetTransactionDealResult extends AsyncTask<Void, Void, Void> {

        /**
         * Stays 0 if the request or its parsing fails before a status is read, and onPostExecute
         * then treats the result as a failure.
         */
        private int responseCode;
        private JSONArray jsonArray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A first page hides both the list and the empty text behind the progress bar; later
            // pages keep the list visible and add the footer.
            if (page == 1) {
                progressBar.setVisibility(View.VISIBLE);
                txtNoResult.setVisibility(View.GONE);
                diamondDealRecyclerView.setVisibility(View.GONE);
            } else
                addFooter();
        }

        @Override
        protected Void doInBackground(Void... voids) {


            JSONParser jParser = new JSONParser(mainActivity);
            try {
                // The result is read as data[0] holding the HTTP status and data[1] holding the
                // body. The user name is URL-encoded as UTF-8.
                String[] data = jParser.sendPostReq(
                        "https://www.dealer.example/wcfservices/GenerelService.svc/GetTransactionDealResult?page=" + page +
                                "&rows=" + limit +
                                "&userName=" + URLEncoder.encode(UserDataPreferences.getUserName(mainActivity), "UTF-8") +
                                "&salesStatus=" + myDiamondFragment.getSalesStatus());
                // A malformed status or body throws, and the catch below absorbs it.
                responseCode = Integer.valueOf(data[0]);
                if (responseCode == 200) {
                    JSONObject jsonObject = new JSONObject(data[1]);
                    // totalRows is refreshed only when the server echoes page 1, so later pages
                    // keep the first count.
                    if (Integer.parseInt(jsonObject.getString("page")) == 1)
                        totalRows = Integer.parseInt(jsonObject.getString("records"));
                    jsonArray = jsonObject.getJSONArray("rows");
                }

            } catch (Exception e) {
                // Any failure is only printed; jsonArray may then remain null.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            try {
                // running is cleared only for later pages, because only scroll-triggered loads,
                // which run once page exceeds 1, set it in normal use.
                if (page == 1)
                    progressBar.setVisibility(View.GONE);
                else {
                    running = false;
                    removeFooter();
                }
                if (responseCode == 200) {
                    if (page == 1)
                        AppConstant.copyJSONArray(jsonArray, dealList);
                    else
                        AppConstant.bindJSONArray(jsonArray, dealList);
                    // Advanced only on success, so a failed later page is requested again on the
                    // next scroll to the end.
                    page++;
                    if (dealList.size() > 0) {
                        txtNoResult.setVisibility(View.GONE);
                        diamondDealRecyclerView.setVisibility(View.VISIBLE);
                        mBookends.notifyDataSetChanged();
                    } else {
                        txtNoResult.setVisibility(View.VISIBLE);
                        diamondDealRecyclerView.setVisibility(View.GONE);
                    }
                } else if (page == 1) {
                    dealList.clear();
                    diamondDealRecyclerView.setVisibility(View.GONE);
                    txtNoResult.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                // Exceptions from view updates or JSON binding are printed, and the views are left
                // as they were.
                e.printStackTrace();
            }
        }
    }
}
