/*
 * Shows a week of appointment slots for the diamonds passed in the starting intent, lets the user
 * step from day to day, and books a chosen slot. onCreate binds the views, builds the list and
 * starts getAppointmentSlots. The GET result fills appointmentDate with one JSON string per day,
 * and setAppointmentAdapter parses one day into appointmentSloteList, which the adapter shows.
 * currentPosition picks the day and is shared by the arrow buttons, the popup and the booking
 * request, so the date shown is the date sent. showAppointmentPopup collects a person count and a
 * message and calls bookAppointment, which posts them and on success ends the activity with result
 * code 13.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.Adapter.AppointmentSloteAdapter;
import com.torvoro.dnavinchandra.AsynkTask.GetRequestTask;
import com.torvoro.dnavinchandra.AsynkTask.PostRequestTask;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class AppointmentSloteActivity extends AppCompatActivity implements View.OnClickListener{
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.imgbackArrow)
    ImageView imgbackArrow;
    @InjectView(R.id.txtDate)
    TypefacedTextView txtDate;
    @InjectView(R.id.imgRightArrow)
    ImageView imgRightArrow;
    @InjectView(R.id.linearHeadingLayout)
    LinearLayout linearHeadingLayout;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    @InjectView(R.id.txtNoResult)
    TypefacedTextView txtNoResult;
    private RecyclerView.LayoutManager mainLayoutManager;
    /**
     * Each entry is one day as a JSON object string, read here for its "date" in milliseconds and
     * its "slots" array, kept in server order.
     */
    private ArrayList<String> appointmentDate;
    /**
     * Index into appointmentDate of the day on screen; onClick keeps it between 0 and size - 1.
     */
    private int currentPosition = 0;
    private AppointmentSloteAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is only cleared and refilled in
     * place, never replaced; notifyDataSetChanged then picks up the new day.
     */
    private ArrayList<String> appointmentSloteList;
    /**
     * Stays null if the intent data does not parse, and then the booking button sends nothing.
     */
    private JSONArray jsonArrayDiamond;
    CustomMessageView customMessageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_slote);
        ButterKnife.inject(this);
        setUpToolbar();
        initializeView();
        customMessageView = new CustomMessageView(this);
        imgbackArrow.setOnClickListener(this);
        imgRightArrow.setOnClickListener(this);
        String diamondsJson;
        try {
            // The list's toString form, elements inside square brackets separated by a comma and a
            // space, is what gets parsed as a JSON array.
            diamondsJson =  getIntent().getStringArrayListExtra("diamonds").toString();
            jsonArrayDiamond = new JSONArray(diamondsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getAppointmentSlots();
    }

    private void setUpToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            setActionbarTitle("Appointment");
        }
    }
    private void setActionbarTitle(String title) {
        getSupportActionBar().setTitle(AppConstant.spanFont(title, this));
    }

    /**
     * The toolbar's up arrow goes through closeActivity, so it gets the same exit transition as
     * the back key.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                closeActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initializeView(){
        mainLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mainLayoutManager);
        appointmentDate = new ArrayList<>();
        appointmentSloteList = new ArrayList<>();
        adapter = new AppointmentSloteAdapter(this, appointmentSloteList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super already finishes the activity; closeActivity still runs so its custom exit
        // transition replaces the default one.
        closeActivity();
    }

    private void closeActivity()
    {
        finish();
        // overridePendingTransition has to come right after finish to take effect for this exit.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    /**
     * position indexes the slots of the day currently shown, not appointmentDate.
     */
    public void showAppointmentPopup(final int position) {
        final Dialog appointmentInfo = new Dialog(this);
        appointmentInfo.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        appointmentInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appointmentInfo.setContentView(R.layout.appointment_popup_layout);
        appointmentInfo.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        appointmentInfo.setCancelable(true);
        appointmentInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        TextView txtAppointmentTime = (TextView) appointmentInfo.findViewById(R.id.txtAppointmentTime);
        // This local txtDate is the popup's view and shadows the header field of the same name for
        // the rest of this method.
        TextView txtDate = (TextView) appointmentInfo.findViewById(R.id.txtDate);
        TextView txtAddress = (TextView) appointmentInfo.findViewById(R.id.txtaddress);
        final EditText etPerson = (EditText) appointmentInfo.findViewById(R.id.etPerson);
        final EditText etMessage = (EditText) appointmentInfo.findViewById(R.id.etMessage);
        TextView txtCancel = (TextView) appointmentInfo.findViewById(R.id.txtCancel);
        TextView txtGetAppointment = (TextView)appointmentInfo.findViewById(R.id.txtGetAppointment);
        // The person count starts at one, and the focus listener below puts it back if the field
        // is left empty.
        etPerson.setText("1");

        if (AppConstant.isAndroid5()) {
            txtCancel.setBackground(getDrawable(R.drawable.ripple_accent));
            txtGetAppointment.setBackground(getDrawable(R.drawable.ripple_accent));
        }

        // restore the default of one person when the field is left empty
        etPerson.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if(!hasFocus) {
                        if(etPerson.getText().length() == 0) {
                            etPerson.setText("1");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appointmentInfo.dismiss();
            }
        });

        txtGetAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etPerson.requestFocus();
                String person = etPerson.getText().toString().trim();
                String message = etMessage.getText().toString().trim();

                // Checks run in order and stop at the first failure. An empty person field gives
                // "please enter person". "0", "-2" or "abc" parse to zero or less and give
                // "minimum 1 person". "2" with an empty message gives "please enter message". If
                // the diamonds array is missing or empty, no message appears and the dialog stays
                // open.
                if(person.length() > 0) {
                    if(parsePersons(person) > 0) {
                        if(message.length() > 0) {
                            if(jsonArrayDiamond != null && jsonArrayDiamond.length() > 0) {
                                bookAppointment(position, person, message);
                                // The dialog closes as soon as the request starts, before any
                                // reply, so a failed booking means opening it again.
                                appointmentInfo.dismiss();
                            }
                        } else
                            customMessageView.show("please enter message", "", 300, 1);
                    } else
                        customMessageView.show("please enter minimum 1 person", "", 300, 1);
                } else
                    customMessageView.show("please enter person", "", 300, 1);

                // The keyboard is hidden on every tap, whether or not validation passed.
                AppConstant.hideKeyboard(AppointmentSloteActivity.this, view);
            }
        });

        JSONObject item = getItem(position);

        if(item != null) {
            try {
                long startTime = JSONData.getLong(item, "start");
                long endTime   = JSONData.getLong(item, "end");

                // A zero start or end clears the time text instead of showing a half-empty range.
                if(startTime != 0 && endTime != 0) {
                    txtAppointmentTime.setText(AppConstant.time.format(startTime).toString() + " - " + AppConstant.time.format(endTime).toString());
                } else {
                    txtAppointmentTime.setText("");
                }

                // The date comes from the day in the header, not from the slot, so it matches what
                // the user stepped to; if it is not positive, the popup's date view keeps its
                // layout text.
                long date = JSONData.getLong(new JSONObject(appointmentDate.get(currentPosition)), "date");

                if(date > 0) {
                    txtDate.setText("" + AppConstant.dayMonth.format(date).toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        appointmentInfo.show();
    }

    @Override
    public void onClick(View view) {
        // Each arrow moves one day and stops at the ends. With seven days, tapping right at index
        // 6 does nothing, and so does tapping back at 0. The animation direction differs for each
        // arrow.
        switch (view.getId()) {
            case R.id.imgbackArrow:
                if(currentPosition > 0) {
                    currentPosition--;
                    txtDate.startAnimation(AnimationUtils.loadAnimation(AppointmentSloteActivity.this, R.anim.right_animation));
                    setAppointmentAdapter(appointmentDate.get(currentPosition));
                }
                break;

            case R.id.imgRightArrow:
                if(currentPosition < appointmentDate.size() - 1) {
                    currentPosition++;
                    txtDate.startAnimation(AnimationUtils.loadAnimation(AppointmentSloteActivity.this, R.anim.left_animation));
                    setAppointmentAdapter(appointmentDate.get(currentPosition));
                }
                break;
        }
    }

    /**
     * Offline, only the network error is shown and the list stays empty. res is read as the status
     * code in text at index 0 and the body at index 1.
     */
    private boolean getAppointmentSlots() {
        if(AppConstant.isNetworkAvailable(this)) {
            try {
                new GetRequestTask(this, Constants.api + "v1/diamonds/schedule/getWeeklySchedules") {
                    private CustomProgressDialog progressDialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog = CustomProgressDialog.createProgressBar(AppointmentSloteActivity.this);
                        progressDialog.setCancelable(true);
                        progressDialog.show();
                    }

                    @Override
                    protected void onPostExecute(String[] res) {
                        super.onPostExecute(res);
                        try {
                            // The progress dialog is dismissed first, so it closes even when
                            // parsing below throws.
                            if(progressDialog.isShowing())
                                progressDialog.dismiss();

                            // Any status other than 200 leaves the screen as it was, with no
                            // message.
                            if(Integer.parseInt(res[0]) == 200) {
                                JSONObject jsonObject = new JSONObject(res[1]);

                                if (JSONData.getBoolean(jsonObject, "flag") == true) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    if (jsonArray.length() > 0) {
                                        // Clearing first keeps a repeated load from appending to
                                        // the old days.
                                        appointmentDate.clear();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject appointmentObject = jsonArray.getJSONObject(i);
                                            appointmentDate.add(appointmentObject.toString());
                                        }
                                        // The first day is shown; currentPosition starts at 0, so
                                        // it points at this same day.
                                        setAppointmentAdapter(appointmentDate.get(0));
                                    } else {
                                        // Both an empty data array and a false flag end in the "No
                                        // Result found." state.
                                        setRecyclerGone();
                                    }
                                } else {
                                    setRecyclerGone();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }.execute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            AppConstant.showNetworkError(this);
        }
        return true;
    }

    /**
     * Returns true on every path. If the slot cannot be read, slot_id stays "" and date stays 0,
     * and the request is still sent with those values.
     */
    private boolean bookAppointment(int position, String persons, String message) {
        if(AppConstant.isNetworkAvailable(this)) {
            String slot_id = "";
            long date = 0;
            JSONObject item = getItem(position);

            if(item != null) {
                try {
                    slot_id = JSONData.getString(item, "slot_id");
                    date = JSONData.getLong(new JSONObject(appointmentDate.get(currentPosition)), "date");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // Builds a body like
                // {"diamonds":[...],"date":1700000000000,"slot":"...","persons":"2","message":"..."}.
                // persons goes as the trimmed text typed, not as a number.
                JSONStringer jsonStringer = new JSONStringer()
                        .object()
                        .key("diamonds").value(jsonArrayDiamond)
                        .key("date").value(date)
                        .key("slot").value(slot_id)
                        .key("persons").value(persons)
                        .key("message").value(message)
                        .endObject();

                new PostRequestTask(this, Constants.api + "v1/diamonds/schedule/book", jsonStringer.toString()) {
                    private CustomProgressDialog progressDialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog = CustomProgressDialog.createProgressBar(AppointmentSloteActivity.this);
                        progressDialog.setCancelable(true);
                        progressDialog.show();
                    }

                    @Override
                    protected void onPostExecute(String[] res) {
                        super.onPostExecute(res);
                        try {
                            if(progressDialog.isShowing())
                                progressDialog.dismiss();

                            if(Integer.parseInt(res[0]) == 200) {
                                JSONObject jsonObject = new JSONObject(res[1]);

                                if(JSONData.getBoolean(jsonObject, "flag") == true) {
                                    AppConstant.showToastShort(AppointmentSloteActivity.this, JSONData.getString(jsonObject, "message"));
                                    // Result code 13 tells the starting activity that a booking
                                    // went through before this screen closes.
                                    setResult(13);
                                    closeActivity();
                                } else {
                                    // On a false flag, the server's message stays up for 3000 ms,
                                    // while the user remains on the slot list.
                                    customMessageView.show(JSONData.getString(jsonObject, "message"), "", 3000, 1);
                                }

                            }else {
                                // Here any status other than 200 is reported as a network error.
                                AppConstant.showNetworkError(AppointmentSloteActivity.this);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }.execute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            AppConstant.showNetworkError(this);
        }
        return true;
    }

    /**
     * date is one day's JSON string from appointmentDate. If "slots" is missing, getJSONArray
     * throws before the clear, so the previous day's slots and header stay on screen.
     */
    private void setAppointmentAdapter(String date) {
        JSONArray jsonArray;
        try {
            JSONObject object = new JSONObject(date);
           long dateInmills = JSONData.getLong(object, "date");

            jsonArray = object.getJSONArray("slots");
            appointmentSloteList.clear();
            if(jsonArray.length() > 0) {
                for(int i = 0 ; i < jsonArray.length() ; i++) {
                    appointmentSloteList.add(jsonArray.getJSONObject(i).toString());
                }
            }

            // The header shows the day stepped onto, also when it has no slots.
            txtDate.setText("" + AppConstant.dayMonth.format(dateInmills).toString());
            // With no slots, the header date still changes but the list is swapped for the
            // no-result text.
            if(appointmentSloteList.size() > 0) {
                txtNoResult.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                setRecyclerGone();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the list without touching appointmentSloteList; on every path that reaches it, that
     * list is already empty.
     */
    private void setRecyclerGone() {
        txtNoResult.setText("No Result found.");
        txtNoResult.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Gives 0 for text that is not an int, so the caller treats it like zero people. For example,
     * "3" gives 3, "three" gives 0, and "99999999999" overflows an int and also gives 0.
     */
    private static int parsePersons(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Parses the slot at position in the current day. It returns null when the stored string is
     * not valid JSON. position must lie within appointmentSloteList, or get throws, since only
     * JSONException is caught.
     */
    public JSONObject getItem(int position) {
        try {
            return new JSONObject(appointmentSloteList.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
