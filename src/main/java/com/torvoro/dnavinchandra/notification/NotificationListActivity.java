/*
 * Shows the user's notifications as a paged list. The list is read back from a local database and
 * topped up from the server ten entries at a time. callNotificationHttpCall requests pages,
 * NotificationDataSet stores each response, and fillArrlist rebuilds the list. The fields page,
 * totalRows, running and loading decide whether scrolling to the end asks for another page.
 * Tapping a row asks the server to mark it visited, then opens a screen or returns a result
 * according to the entry's activity type. Nothing is loaded unless a user token is saved.
 */
package com.torvoro.dnavinchandra.notification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.Adapter.NotificationAdapter;
import com.torvoro.dnavinchandra.AsynkTask.ApiCall;
import com.torvoro.dnavinchandra.DataBase.NotificationDbAdapter;
import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.Model.Notification;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.UserInterface.AppointmentDetailActivity;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;
import com.torvoro.dnavinchandra.helper.RecyclerClick;
import com.torvoro.dnavinchandra.helper.ServerResponse;
import com.torvoro.dnavinchandra.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class NotificationListActivity extends AppCompatActivity {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.txtNoDataFound)
    TypefacedTextView txtNoDataFound;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * The rows the adapter draws. fillArrlist refills this same object in place, so it must exist
     * before initRecycler passes it to the adapter.
     */
    private ArrayList<Notification> arrayList;
    NotificationDbAdapter dbAdapter;
    /**
     * Next page to request, counting from 1. It advances only after a successful response has been
     * handled, so a failed request retries the same page.
     */
    private int page = 1;
    /**
     * Total number of notifications reported in the server's count field. With ten per page, more
     * remain to load while totalRows > (page - 1) * 10.
     */
    private int totalRows = 0;
    /**
     * True only while fillArrlist rebuilds the list from the database; the scroll listener does
     * not request a page in the meantime.
     */
    private boolean running = false;
    /**
     * True while a notification list request is in flight; the scroll listener skips loading while
     * it is set.
     */
    private boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifcation);
        ButterKnife.inject(this);
        setToolBar();
        initViews();
    }

    /**
     * Installs the toolbar as the action bar with an up arrow, which onOptionsItemSelected handles
     * as home. The title goes through AppConstant.spanFontRegular only when AppConstant.isAndroid4
     * is true.
     */
    public void setToolBar() {
        // ToolBar
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            if (AppConstant.isAndroid4()) {
                getSupportActionBar().setTitle(AppConstant.spanFontRegular(getString(R.string.notification), this));
            } else {
                getSupportActionBar().setTitle(getString(R.string.notification));
            }
        }
    }

    /**
     * dbAdapter and arrayList are created here, before anything uses them. With a saved non-empty
     * token, the stored rows are read first, a fresh page is requested and the list is attached.
     * Without a token the screen shows only the no-data text and makes no request.
     */
    public void initViews() {
        dbAdapter = new NotificationDbAdapter(this);
        arrayList = new ArrayList<>();
        if (UserDataPreferences.getToken(this) != null && UserDataPreferences.getToken(this).length() > 0) {
            // This runs before initRecycler, so the adapter is still null and fillArrlist skips
            // notifyRecyclerView. The stored rows are already in the list when the adapter is
            // attached.
            fillArrlist();
            callNotificationHttpCall();
            initRecycler();
        } else {
            recyclerView.setVisibility(View.GONE);
            txtNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    public void setRipple() {
    }

    public void closeActivity() {
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                closeActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A tap reports the row position, and the id of the row at that position is passed to
        // calNotificationDetail.
        recyclerView.setAdapter(new NotificationAdapter(this, arrayList, new RecyclerClick() {

            @Override
            public void onItemClick(int Position) {
                calNotificationDetail(arrayList.get(Position).getId());
            }
        }));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Despite its name this is the first visible position. First position plus visible
                // count reaches the item count once the last row is on screen.
                int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                // Example with 25 notifications: after the first page, page is 2 and 25 > 10
                // requests page 2. Next, 25 > 20 requests page 3. After that, 25 > 30 is false, so
                // scrolling stops loading. The running and loading flags stop a reload or an
                // in-flight request from triggering a second request.
                if ((visibleItemCount + lastVisibleItem) >= totalItemCount && totalRows > (page - 1) * 10 && !running && !loading)
                    callNotificationHttpCall();
            }
        });
    }

    /**
     * Sends {"notifications":[id]} to the mark-visited endpoint. On success the returned data
     * array is stored, the list is rebuilt from the database so the row's new state shows, and the
     * same array chooses the next screen. A failure shows the server message in a dialog. With no
     * network, only the network error is shown.
     */
    private void calNotificationDetail(String id) {
        if (AppConstant.isNetworkAvailable(this)) {
            try {
                JSONStringer jsonStringer = new JSONStringer().object()
                        .key("notifications").value(new JSONArray().put(id))
                        .endObject();
                new ApiCall(this, Constants.api + "v1/notification/mark-visited", true, jsonStringer.toString(), new ServerResponse() {

                    @Override
                    public void Success(String result) {
                        try {

                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray array = JSONData.getJSONArray(jsonObject, "data");
                            // Storing must come before the reload, because fillArrlist reads only
                            // from the database.
                            NotificationDataSet(array);
                            arrayList.clear();
                            fillArrlist();
                            OpenNotificationDetails(array);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void Fail(String erm) {
                        AppConstant.showSingleButtonAlertDialog(NotificationListActivity.this, "Message", erm);
                    }
                }).execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppConstant.showNetworkError(this);
        }
    }

    /**
     * Reads activity_type from the first element of the array and picks the destination. Types 1,
     * 3 to 8 and 12 to 20 open NotificationViewActivity with that type in the "open" extra. Types
     * 2 and 9 set the activity result code to the type and close. Types 10, 11 and 22 look up the
     * schedule whose id is at reference.schedule.id. Any other type, such as 21, does nothing. Any
     * error, including an empty array, is only logged.
     */
    private void OpenNotificationDetails(JSONArray activity_type) {
        Intent intent = null;
        try {
            switch (activity_type.getJSONObject(0).getInt("activity_type")) {
                case 1:
                    intent = new Intent(NotificationListActivity.this, NotificationViewActivity.class);
                    intent.putExtra("open", 1);
                    break;
                case 2:
                    // The caller receives the result code, here 2. This screen closes instead of
                    // starting another one.
                    setResult(2, new Intent(NotificationListActivity.this, MainActivity.class));
                    closeActivity();
                    break;
                case 3:
                    intent = new Intent(NotificationListActivity.this, NotificationViewActivity.class);
                    intent.putExtra("open", 3);
                    break;
                case 4:
                    intent = new Intent(NotificationListActivity.this, NotificationViewActivity.class);
                    intent.putExtra("open", 4);
                    break;
                case 5:
                    intent = new Intent(NotificationListActivity.this, NotificationViewActivity.class);
                    intent.putExtra("open", 5);
                    break;
                case 6:
                    intent = new Intent(NotificationListActivity.this, NotificationViewActivity.class);
                    intent.putExtra("open", 6);
                    break;
                case 7:
                    intent = new Intent(NotificationListActivity.this, NotificationViewActivity.class);
                    intent.putExtra("open", 7);
                    break;
                case 8:
                    intent = new Intent(NotificationListActivity.this, NotificationViewActivity.class);
                    intent.putExtra("open", 8);
                    break;
                case 9:
                    setResult(9, new Intent(NotificationListActivity.this, MainActivity.class));
                    closeActivity();
                    break;
                case 10:
                    if (activity_type.length() > 0) {
                        // For a first element of {"reference":{"schedule":{"id":"s1"}}}, this
                        // requests schedule s1.
                        getScheduleDetails(JSONData.getString(JSONData.getJSONObject(JSONData.getJSONObject(activity_type.getJSONObject(0), "reference"), "schedule"), "id"));
                    }
                    break;
                case 11:
                    if (activity_type.length() > 0) {
                        getScheduleDetails(JSONData.getString(JSONData.getJSONObject(JSONData.getJSONObject(activity_type.getJSONObject(0), "reference"), "schedule"), "id"));
                    }
                    break;
                case 12:
                    intent = new Intent(NotificationListActivity.this, NotificationViewActivity.class);
                    intent.putExtra("open", 12);
                    break;
                case 13:
                    intent = new Intent(NotificationListActivity.this, NotificationViewActivity.class);
                    intent.putExtra("open", 13);
                    break;
                case 14:
                    intent = new Intent(NotificationListActivity.this, NotificationViewActivity.class);
                    intent.putExtra("open", 14);
                    break;
                case 15:
                    intent = new Intent(NotificationListActivity.this, NotificationViewActivity.class);
                    intent.putExtra("open", 15);
                    break;
                case 16:
                    intent = new Intent(NotificationListActivity.this, NotificationViewActivity.class);
                    intent.putExtra("open", 16);
                    break;
                case 17:
                    intent = new Intent(NotificationListActivity.this, NotificationViewActivity.class);
                    intent.putExtra("open", 17);
                    break;
                case 18:
                    intent = new Intent(NotificationListActivity.this, NotificationViewActivity.class);
                    intent.putExtra("open", 18);
                    break;
                case 19:
                    intent = new Intent(NotificationListActivity.this, NotificationViewActivity.class);
                    intent.putExtra("open", 19);
                    break;
                case 20:
                    intent = new Intent(NotificationListActivity.this, NotificationViewActivity.class);
                    intent.putExtra("open", 20);
                    break;
                case 22:
                    if (activity_type.length() > 0) {
                        getScheduleDetails(JSONData.getString(JSONData.getJSONObject(JSONData.getJSONObject(activity_type.getJSONObject(0), "reference"), "schedule"), "id"));
                    }
                    break;

            }
            // Only the cases that built an intent start a screen; the result cases and the
            // schedule cases leave intent null.
            if (intent != null) {
                startActivity(intent);
                overridePendingTransition(R.anim.animation, R.anim.animation2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one schedule, with its id appended to the get-schedule path, and opens
     * AppointmentDetailActivity with it. A failure shows the server message in a dialog.
     */
    private void getScheduleDetails(final String scheduleId) {
        new ApiCall(this, Constants.api + "v1/customer/appointment/get-schedule/" + scheduleId, false, "", new ServerResponse() {
            @Override
            public void Success(String result) {
                try {
                    Log.d("MAIN ACTIVITY", "Success: " + result);
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject dataObject = JSONData.getJSONObject(jsonObject, "data");
                    JSONArray diamondArray = JSONData.getJSONArray(dataObject, "diamonds");
                    // The extras carry the diamonds array and the whole data object as JSON text,
                    // a fixed status of Active, and isDisplayUpdate, which is true only when
                    // is_cancelled is false.
                    Intent intent = new Intent(NotificationListActivity.this, AppointmentDetailActivity.class)
                            .putExtra("diamonds", diamondArray.toString()).putExtra("slotDetail", dataObject.toString())
                            .putExtra("status", "Active").putExtra("isDisplayUpdate", !JSONData.getBoolean(dataObject, "is_cancelled"));
                    startActivity(intent);
                    overridePendingTransition(R.anim.animation, R.anim.animation2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Fail(String erm) {
                AppConstant.showSingleButtonAlertDialog(NotificationListActivity.this, "Message", erm);
            }
        }).execute();
    }

    /**
     * Turns each server entry into a Notification and writes the batch through insUpdate within
     * one open and close of the database. A JSONException while reading the array skips the whole
     * batch. Errors here are only logged and never reach the caller.
     */
    private void NotificationDataSet(JSONArray array) {
        try {
            // This is a local list; the field of the same name, which the adapter shows, is not
            // touched here.
            ArrayList<Notification> arrayList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject setObj = array.getJSONObject(i);
                Notification notification = new Notification();
                notification.setId(JSONData.getString(setObj, "id"));
                // The createdAt string is converted by AppConstant.getTimeStamp and stored as
                // text.
                notification.setDate("" + AppConstant.getTimeStamp(JSONData.getString(setObj, "createdAt")));
                notification.setMessage(JSONData.getString(setObj, "message"));
                // The reference object is kept as JSON text in the detail field.
                notification.setDetail(JSONData.getJSONObject(setObj, "reference").toString());
                notification.setModuleType(JSONData.getInt(setObj, "activity_type"));
                notification.setIsRead(JSONData.getBoolean(setObj, "is_read"));
                notification.setVisited(JSONData.getBoolean(setObj, "is_visited"));
                arrayList.add(notification);
            }
            try {
                dbAdapter.open();
                dbAdapter.insUpdate(arrayList);
                dbAdapter.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the current page with a limit of ten. loading is set before the call and cleared in
     * both callbacks, which keeps the scroll listener from sending a second request meanwhile.
     * With no network, nothing is sent and loading is left unchanged.
     */
    public void callNotificationHttpCall() {
        if (AppConstant.isNetworkAvailable(this)) {
            try {
                JSONStringer jsonStringer = new JSONStringer().object()
                        .key("page").value(page).key("limit").value(10)
                        .endObject();
                progressBar.setVisibility(View.VISIBLE);
                loading = true;
                new ApiCall(this, Constants.api + "v1/notification/list", true, jsonStringer.toString(), new ServerResponse() {

                    @Override
                    public void Success(String result) {
                        try {
                            progressBar.setVisibility(View.GONE);
                            loading = false;
                            // Resets the saved notification count to zero once a page has arrived.
                            UserDataPreferences.saveNotificationCount(getApplicationContext(), 0);
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject data = JSONData.getJSONObject(jsonObject, "data");
                            JSONArray array = JSONData.getJSONArray(data, "list");
                            // count is the server's total across all pages; the scroll listener
                            // uses it to decide whether another page exists.
                            totalRows = JSONData.getInt(data, "count");
                            NotificationDataSet(array);
                            fillArrlist();
                            // Advanced last, so if an exception escapes an earlier step the same
                            // page is requested again.
                            page++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void Fail(String erm) {
                        // A failure clears the same state as a success but leaves page unchanged.
                        progressBar.setVisibility(View.GONE);
                        loading = false;
                        AppConstant.showSingleButtonAlertDialog(NotificationListActivity.this, "Message", erm);
                    }
                }).execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppConstant.showNetworkError(this);
        }
    }

    /**
     * Reloads the list from the local database
     */
    public void fillArrlist() {
        // The list is replaced by the whole database list, which already holds the earlier pages.
        try {
            // Set first, so the scroll listener sees that a reload is in progress while the
            // database is being read.
            running = true;
            dbAdapter.open();
            arrayList.clear();
            arrayList.addAll(dbAdapter.getList());
            dbAdapter.close();
            // The adapter is null only during initViews, before initRecycler attaches it.
            if (recyclerView.getAdapter() != null)
                notifyRecyclerView();
            running = false;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between the list and the no-data text by list size. An empty list hides the list
     * view instead of redrawing it.
     */
    private void notifyRecyclerView() {
        if (arrayList.size() == 0) {
            txtNoDataFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            txtNoDataFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Redraws every row, since the whole list was replaced.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
