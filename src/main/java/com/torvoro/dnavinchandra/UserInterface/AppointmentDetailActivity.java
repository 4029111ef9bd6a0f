/*
 * Shows one appointment slot and the diamonds attached to it, and lets the user merge the listed
 * diamonds into that appointment. The launching Intent supplies the slot as JSON ("slotDetail"),
 * the diamond ids ("diamonds"), a status string and an isDisplayUpdate flag. onCreate binds the
 * views and fills the header from the slot, then posts the ids to the diamonds by-ids endpoint.
 * Each diamond returned is kept as a JSON string in appointmentDiamondList, which the adapter
 * shows through the Bookends wrapper. The update button sends those diamonds' ids and the slot id
 * to the merge endpoint and, on success, finishes with result code 13.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.Adapter.AppointmentAdapter;
import com.torvoro.dnavinchandra.AsynkTask.PostRequestTask;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Bookends;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;
import com.torvoro.dnavinchandra.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class AppointmentDetailActivity extends AppCompatActivity implements View.OnClickListener{

    @InjectView(R.id.txtdate)
    TypefacedTextView txtdate;
    @InjectView(R.id.txtTime)
    TypefacedTextView txtTime;
    @InjectView(R.id.txtStatus)
    TypefacedTextView txtStatus;
    @InjectView(R.id.main_background_view)
    LinearLayout mainBackgroundView;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    @InjectView(R.id.txtNoResult)
    TypefacedTextView txtNoResult;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.txtUpdateAppointment)
    TypefacedTextView txtUpdateAppointment;

    /**
     * Wrapped by mBookends, which is the adapter actually set on the RecyclerView, so change
     * notifications go to mBookends rather than to this field.
     */
    private AppointmentAdapter adapter;
    public Bookends<AppointmentAdapter> mBookends;
    private RecyclerView.LayoutManager mainLayoutManager;
    private CustomMessageView alertMsgView;
    /**
     * Holds each diamond from the by-ids response as its raw JSON string; updateAppointment later
     * reads the "id" key back out of each entry.
     */
    private ArrayList<String> appointmentDiamondList;
    /**
     * Ids taken from the "diamonds" extra. Stays null when that extra is missing or is not a JSON
     * array, and then no diamonds are requested.
     */
    private JSONArray jsonArrayDiamondId;
    /**
     * The slot's "id" from the slotDetail extra, sent as "appointment" in the merge request.
     */
    private String appointmentId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_detail);
        // Views must be bound before setUpToolbar and initializeView, because both use the
        // injected fields right away.
        ButterKnife.inject(this);
        setUpToolbar();
        initializeView();
        try{
        // Parsing comes after initializeView, so the header is still filled when this fails; the
        // exception is only logged, and getDiamondById then sees null and skips the request.
        jsonArrayDiamondId = new org.json.JSONArray(getIntent().getStringExtra("diamonds"));   }catch (Exception e){e.printStackTrace();}
        getDiamondById();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 12 from a started activity triggers a redraw of the current list; other
        // codes are ignored.
        if(resultCode==12){
            mBookends.notifyDataSetChanged();
        }
    }
    private void setUpToolbar() {

        // The toolbar is looked up again instead of relying only on the injected field; the action
        // bar, home button and title are set up only when it is found.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            setActionbarTitle("Appointment");
        }
    }

    private void setActionbarTitle(String str) {
        getSupportActionBar().setTitle(AppConstant.spanFont(str, this));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen with the same slide animation as the back
            // key.
            case android.R.id.home:

                closeActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onClick(View v) {
        // Only the update text view registers this listener (in initializeView), so any other id
        // falls through without effect.
        switch (v.getId()){
            case R.id.txtUpdateAppointment:
                updateAppointment(v);
                break;
        }
    }

    private void initializeView() {
        alertMsgView = new CustomMessageView(this);
        txtUpdateAppointment.setOnClickListener(this);
        mainLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mainLayoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());
        appointmentDiamondList = new ArrayList<>();
        adapter = new AppointmentAdapter(this,appointmentDiamondList);
        mBookends = new Bookends<>(adapter);
        recyclerView.setAdapter(mBookends);
        try{
            // The slot JSON is expected to hold start_time, end_time and date as longs, plus an
            // id. A JSONException here stops the header setup at that point and is only logged.
            JSONObject item = new JSONObject(getIntent().getStringExtra("slotDetail"));   /*----------get data Of Clicked slot-----------------*/
            long startTime=   JSONData.getLong(item,"start_time");
            long endTime=   JSONData.getLong(item,"end_time");
            long dateSlot = JSONData.getLong(item, "date");
            appointmentId = JSONData.getString(item, "id");
            // The time range is shown as "start - end", with each end formatted by
            // AppConstant.getTime.
            txtTime.setText(AppConstant.getTime(startTime)+" - "+AppConstant.getTime(endTime));
            txtdate.setText(""+AppConstant.dayMon.format(dateSlot).toString());
            Intent intent=getIntent();
            String status = intent.getStringExtra("status");
            txtStatus.setText(status);
            // The update button is hidden when the status is "Expire" or when isDisplayUpdate is
            // false or absent (it defaults to false). For example, status "Pending" with
            // isDisplayUpdate true shows it.
            if(status.equals("Expire")||!intent.getBooleanExtra("isDisplayUpdate",false)){
                txtUpdateAppointment.setVisibility(View.GONE);
            }else{
                txtUpdateAppointment.setVisibility(View.VISIBLE);
            }

        }catch (JSONException e){e.printStackTrace();}
    }

        @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and closeActivity then applies the
        // left-to-right exit animation.
        super.onBackPressed();
        closeActivity();
    }

    private void  closeActivity(){
        // overridePendingTransition is called right after finish so that the exit uses these
        // animations instead of the default ones.
        finish(); overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    //----------------------------    get Diamond Details By id  -----------------

    private boolean getDiamondById(){
        // Without a network the user gets AppConstant's network error and the list stays empty.
        // The boolean return is always true.
        if(AppConstant.isNetworkAvailable(AppointmentDetailActivity.this)){
            try{
                if(jsonArrayDiamondId!=null) {
                    // The request body has the form {"diamonds": [...]}, with the ids exactly as
                    // they came in the extra.
                    String data = new JSONStringer().object().key("diamonds").value(jsonArrayDiamondId).endObject().toString();
                    new PostRequestTask(AppointmentDetailActivity.this,Constants.api+"v1/diamonds/by-ids",data){

                        private CustomProgressDialog progressDialog;
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // The dialog is cancelable, so the user may dismiss it while the
                            // request is still running; that is why onPostExecute checks isShowing
                            // before dismissing.
                            progressDialog = CustomProgressDialog.createProgressBar(AppointmentDetailActivity.this);
                            progressDialog.setCancelable(true);
                            progressDialog.show();

                        }

                        @Override
                        protected void onPostExecute(String[] strings) {
                            super.onPostExecute(strings);
                            try {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // strings[0] carries the HTTP status code and strings[1] the body.
                                // Any code other than 200 leaves the list empty with no message,
                                // and a non-numeric code is caught below and only logged.
                                if (Integer.parseInt(strings[0]) == 200) {


                                    JSONObject jObjResult = new JSONObject(strings[1]);
                                    boolean resultKey = JSONData.getBoolean(jObjResult, "flag");

                                    if (resultKey) {
                                        JSONArray jsonAr = jObjResult.getJSONArray("data");
                                        if (jsonAr.length()>0) {
                                            for (int i = 0; i < jsonAr.length(); i++) {
                                                // Each diamond object is appended as its JSON text.
                                                // With three items returned, the list grows by three
                                                // and one notify on mBookends redraws them.
                                                appointmentDiamondList.add(jsonAr.get(i).toString());
                                            }
                                            mBookends.notifyDataSetChanged();
                                        }else{
                                            // An empty data array and a false flag both swap the
                                            // list for the no-result text.
                                            setRecyclerGone();
                                        }

                                    } else {
                                       setRecyclerGone();
                                    }



                                }

                            }catch (Exception e){e.printStackTrace();}

                        }
                    }.execute();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }else{
            AppConstant.showNetworkError(AppointmentDetailActivity.this);
        }
        return true;
    }

    private void setRecyclerGone(){
        // Shows txtNoResult in place of the RecyclerView; nothing in this class switches them
        // back.
        txtNoResult.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

    }

    //-----------------------   update Appointment  -------------------------------------

    private boolean updateAppointment(View view) {
        if (AppConstant.isNetworkAvailable(AppointmentDetailActivity.this)) {

            try{
                // Ids are rebuilt from the stored JSON strings rather than from
                // jsonArrayDiamondId, so only diamonds the server actually returned are sent for
                // merging.
                JSONArray jsonArray = new JSONArray();
                for(int i=0;i<appointmentDiamondList.size();i++){
                    JSONObject object = new JSONObject(appointmentDiamondList.get(i));
                    String id=JSONData.getString(object, "id");
                    jsonArray.put(id);
                }
                if(jsonArray.length()>0) {
                    // The body has the form {"diamonds": [ids], "appointment": appointmentId}.
                    String data = new JSONStringer().object().key("diamonds").value(jsonArray).key("appointment").value(appointmentId).endObject().toString();
                    new PostRequestTask(AppointmentDetailActivity.this,Constants.api+"v1/customer/appointment/merge",data){
                        private CustomProgressDialog progressDialog;
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            progressDialog = CustomProgressDialog.createProgressBar(AppointmentDetailActivity.this);
                            progressDialog.setCancelable(true);
                            progressDialog.show();

                        }

                        @Override
                        protected void onPostExecute(String[] strings) {
                            super.onPostExecute(strings);
                            try {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (Integer.parseInt(strings[0]) == 200) {

                                    JSONObject jObjResult = new JSONObject(strings[1]);
                                    boolean resultKey = JSONData.getBoolean(jObjResult, "flag");

                                    if (resultKey) {


                                        AppConstant.showToastShort(AppointmentDetailActivity.this,"Successfully update Appointment");
                                        // Result code 13 is set for the launching activity only on
                                        // a successful merge, just before the screen closes.
                                        setResult(13);
                                        closeActivity();


                                    } else {
                                        // A false flag shows the server's "message" text. A
                                        // non-200 status, or any exception in this block, shows
                                        // the generic failure text instead.
                                        alertMsgView.show(JSONData.getString(jObjResult, "message") , "", 300, 1);
                                    }



                                } else {
                                    alertMsgView.show("Unable to update Appointment" , "", 300, 1);
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                                alertMsgView.show("Unable to update Appointment" , "", 300, 1);
                            }

                        }
                    }.execute();
                }else{
                    // Reached when no diamonds are loaded, for example after an empty by-ids
                    // response, a failed request or a missing "diamonds" extra.
                    alertMsgView.show("must select item" , "", 300, 1);
                }
            }catch (Exception e){e.printStackTrace();}


        } else {
            AppConstant.showNetworkError(AppointmentDetailActivity.this);
        }
        return true;
    }


}
