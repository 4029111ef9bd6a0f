/*
 * Shows one deal's diamonds in a list and lets the user approve it, reject it or send updated
 * discounts for it. onCreate takes the deal from KGDealFragment.DealList at the intent's
 * "position" extra, wraps a DealDetailAdapter in a Bookends wrapper, and hides the button row for
 * status 1 or 3. Approve and reject go through a confirmation dialog, update goes straight
 * through, and all three reach callApi, which starts UpdateDealDetailTask with a type code. The
 * task posts to the server off the main thread and, when the server returns a true flag, finishes
 * the activity with a result code read from UserDataPreferences.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.Adapter.DealDetailAdapter;
import com.torvoro.dnavinchandra.Model.DealModel;
import com.torvoro.dnavinchandra.Model.DiamondData;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Bookends;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.JSONParser;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;
import com.torvoro.dnavinchandra.customcontroll.TypedfacedButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class KGDealDetailActivity extends AppCompatActivity implements View.OnClickListener {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.recDealDetailRecyclerView)
    RecyclerView recDealDetailRecyclerView;

    @InjectView(R.id.linearButtons)
    LinearLayout linearButtons;

    @InjectView(R.id.btnConfirm)
    Button btnConfirm;

    @InjectView(R.id.btnUpdate)
    Button btnUpdate;

    @InjectView(R.id.progressBar)
    ProgressBar progressBar;

    @InjectView(R.id.txtNoResult)
    TextView txtNoResult;

    @InjectView(R.id.btnReject)
    TypedfacedButton btnReject;

    /**
     * Starts as an empty list but is replaced in onCreate by the selected deal's own diamonds
     * list, which the adapter is built on.
     */
    private ArrayList<DiamondData> dealDetailList;
    private RecyclerView.LayoutManager mainLayoutManager;
    private DealDetailAdapter adapter;
    private AsyncTask<Void, Void, Void> task;
    private int totalRows;

    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    private int limit = 15, page = 1;
    private DealModel dealModel;

    /**
     * Deal status copied from the model in onCreate. A value of 1 or 3 hides the action buttons,
     * and the status is also passed to the adapter.
     */
    private int status = 0;
    private CustomMessageView alertMsgView;

    public Bookends<DealDetailAdapter> mBookends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_detail);
        ButterKnife.inject(this);
        alertMsgView = new CustomMessageView(this);

        setUpToolbar();

        dealDetailList = new ArrayList<DiamondData>();
        mainLayoutManager = new LinearLayoutManager(this);
        recDealDetailRecyclerView.setLayoutManager(mainLayoutManager);

        // The deal is found by index in the shared KGDealFragment.DealList. A missing "position"
        // extra falls back to index 0, and get throws IndexOutOfBoundsException if the list is
        // empty.
        dealModel = KGDealFragment.DealList.get(getIntent().getIntExtra("position", 0));

        status = dealModel.status;

        dealDetailList = dealModel.diamonds;

        adapter = new DealDetailAdapter(dealDetailList, KGDealDetailActivity.this, status,dealModel);
        // The RecyclerView gets the Bookends wrapper rather than the adapter itself, so footers
        // added later sit around the deal rows without changing the adapter's own items.
        mBookends = new Bookends<>(adapter);
        recDealDetailRecyclerView.setAdapter(mBookends);

        btnConfirm.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        btnReject.setOnClickListener(this);

        // getDrawable(int) on a Context needs API 21, so the ripple backgrounds are set only when
        // AppConstant.isAndroid5 returns true.
        if (AppConstant.isAndroid5()) {
            btnConfirm.setBackground(getDrawable(R.drawable.ripple_accent));
            btnUpdate.setBackground(getDrawable(R.drawable.ripple_accent));
            btnReject.setBackground(getDrawable(R.drawable.ripple_accent));
        }

        // Status 1 or 3 hides the approve, update and reject row. Any other status, including 0,
        // shows it; a deal with status 2, for example, keeps the buttons.
        if (status == 1 || status == 3)
            linearButtons.setVisibility(View.GONE);
        else
            linearButtons.setVisibility(View.VISIBLE);
    }


    /**
     * Runs the request only when AppConstant reports a network. Otherwise it shows the network
     * error and starts no task, so no progress dialog appears. type is passed unchanged to
     * UpdateDealDetailTask.
     */
    private void callApi(int type) {
        recDealDetailRecyclerView.requestFocus();
        if (AppConstant.isNetworkAvailable(this)) {
            new UpdateDealDetailTask(type).execute();
        } else {
            AppConstant.showNetworkError(this);
        }
    }

    /**
     * Installs the toolbar as the support action bar with an up arrow and a fixed title. The whole
     * block is skipped if findViewById returns null.
     */
    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Offer Detail");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;
        // Only the up arrow is handled here, and it leaves through closeActivity just like the
        // back key. Other items go to the superclass, whose answer is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                closeActivity();
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
        }
        return returnVal;
    }

    @Override
    public void onClick(View view) {
        // Approve and reject ask for confirmation first, with type codes 1 and 3. Update sends
        // code 2 at once, with no dialog.
        switch (view.getId()) {
            case R.id.btnConfirm:
                showConfirmationDialog(1, "Approve");
                break;

            case R.id.btnUpdate:
                callApi(2);
                break;
            case R.id.btnReject:
                showConfirmationDialog(3, "Reject");
                break;
        }

    }

    /**
     * message is both the dialog title and the verb in its text; "Reject" gives "Are you sure? you
     * want to Reject deal". Cancel, the back key or a tap outside only closes the dialog. Only OK
     * calls callApi with the captured type.
     */
    private void showConfirmationDialog(final int type, String message) {
        new AlertDialog.Builder(this)
                .setTitle(message)
                .setMessage("Are you sure? you want to " + message + " deal")
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                callApi(type);
                            }
                        }).setCancelable(true).show();
    }


    // type: 1 = approve, 2 = update discounts, 3 = reject
    private class UpdateDealDetailTask extends AsyncTask<Void, Void, Void> {

        /**
         * Built together with the task, which callApi does on the main thread. Because the dialog
         * is cancelable, the user may close it before the request ends, and onPostExecute checks
         * isShowing before dismissing it.
         */
        private final CustomProgressDialog progressDialog = CustomProgressDialog.createProgressBar(KGDealDetailActivity.this);
        /**
         * Filled by JSONParser.sendPostReq. As read below, index 0 holds the HTTP status as text
         * and index 1 holds the response body.
         */
        private String data[];
        private boolean flag;
        /**
         * Stays 0 unless a status was parsed, so any failure in doInBackground ends in the
         * unable-to-connect branch of onPostExecute.
         */
        private int responseCode;
        private String message;
        private int type;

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
        protected Void doInBackground(Void... voids) {
            JSONParser jParser = new JSONParser(KGDealDetailActivity.this);
            try {
                JSONObject jsonObjectMain = new JSONObject();
                // Every request body carries deal_id; only the update request adds more fields.
                jsonObjectMain.put("deal_id", dealModel.id);
                if (type == 1) {
                    data = jParser.sendPostReq(Constants.api + "v1/diamond/approve-deal", jsonObjectMain.toString());
                } else if (type == 2) {
                    JSONArray array = new JSONArray();
                    // Rows are read from the inner adapter, so a footer on the Bookends wrapper is
                    // never sent. Each row becomes {"id": ..., "discount": ...} using the
                    // clientDiscount currently held in its DiamondData; two rows, for example,
                    // give a "deals" array of two objects.
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        DiamondData diamondData = adapter.getItem(i);
                        JSONObject obj = new JSONObject();
                        obj.put("id", diamondData.id);
                        obj.put("discount", diamondData.clientDiscount);
                        array.put(obj);
                    }
                    jsonObjectMain.put("deals", array);
                    data = jParser.sendPostReq(Constants.api + "v1/diamonds/apply-deal", jsonObjectMain.toString());
                } else if (type == 3) {
                    data = jParser.sendPostReq(Constants.api + "v1/diamond/reject-deal", jsonObjectMain.toString());
                }
                // Integer.valueOf throws on a non-numeric status, and data[0] throws if no request
                // was sent. The catch below swallows both, leaving responseCode at 0.
                responseCode = Integer.valueOf(data[0]);
                // flag and message are read only for a 200 response. Otherwise they keep their
                // defaults of false and null.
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // There are three outcomes. A 200 with flag true shows the server message as a
                // toast, returns the result code stored in UserDataPreferences and closes with the
                // slide animation. A 200 with flag false keeps the screen open and shows the
                // message in alertMsgView. Any other code, including 0 after an exception, shows
                // the unable-to-connect error.
                if (responseCode == 200) {
                    if (flag) {
                        AppConstant.showToastShort(KGDealDetailActivity.this, message);
                        Intent i = new Intent();
                        setResult(UserDataPreferences.getResultCode(KGDealDetailActivity.this), i);
                        KGDealDetailActivity.this.finish();
                        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    } else {
                        alertMsgView.show(message, "", 300, 1);
                    }
                } else {
                    AppConstant.unableConnectServer(KGDealDetailActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addFooter() {
        // The footer is added only when AppConstant supplies one and the wrapper exists.
        // notifyDataSetChanged goes to the wrapper because that is the adapter the RecyclerView
        // holds.
        if (AppConstant.getProgressFooter(this) != null&&mBookends!=null) {
            mBookends.addFooter(AppConstant.getProgressFooter(this));
            mBookends.notifyDataSetChanged();
            recDealDetailRecyclerView.smoothScrollToPosition(totalItemCount);
        }
    }

    private void removeFooter() {
        // Uses the same guard as addFooter, but does not scroll.
        if (AppConstant.getProgressFooter(this) != null&&mBookends!=null) {
            mBookends.removeFooter(AppConstant.getProgressFooter(this));
            mBookends.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * The back arrow and the back key leave through here; a successful request keeps its own
     * result code and finishes directly.
     */
    private void closeActivity() {
        // RESULT_OK is returned on every manual exit, whether or not a request was sent. The
        // animation call comes after finish so that it applies to this exit.
        setResult(RESULT_OK);
        KGDealDetailActivity.this.finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
