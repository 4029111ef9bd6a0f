/*
 * Shows the customer's upcoming appointments in a list and lets them cancel the selected one or
 * open the slot-booking screen. On view creation it binds views, builds the adapter over a shared
 * list of JSON strings, then posts a request for the upcoming list; the response fills that list
 * in place and the adapter is refreshed. Cancelling posts the selected appointment's id and, on
 * success, rewrites that row's JSON with is_cancelled set rather than removing it. The host must
 * be an AppointmentActivity, whose intent supplies the button flag and the diamonds list.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.Adapter.ActiveAdapter;
import com.torvoro.dnavinchandra.AsynkTask.PostRequestTask;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.Deprecated;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;
import com.torvoro.dnavinchandra.customcontroll.TypedfacedButton;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class ActiveFragment extends Fragment implements View.OnClickListener {

    public static final String TAG =
            "Active";
    @InjectView(R.id.btnCancel)
    TypedfacedButton btnCancel;
    @InjectView(R.id.btnGetAppointMent)
    FloatingActionButton btnGetAppointMent;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    @InjectView(R.id.txtNoResult)
    TypefacedTextView txtNoResult;
    /**
     * Public so that its selection index selectedItems can be read and reset here; -1 means no row
     * is selected.
     */
    public ActiveAdapter adapter;
    /**
     * Set only when the host is an AppointmentActivity; every later step uses it as context, so it
     * must be non-null by onCreateView.
     */
    AppointmentActivity appointmentActivity;
    private RecyclerView.LayoutManager mainLayoutManager;
    private Deprecated deprecated;
    /**
     * Each element is one appointment as a JSON string. The same list is handed to the adapter, so
     * changes made here show after notifyDataSetChanged.
     */
    private ArrayList<String> activeAppointmentList;
    private CustomMessageView customMessageView;
    /**
     * Read from the host intent's isDisplayAppointment extra, defaulting to false. It decides
     * whether the floating button is shown at all and whether scrolling may bring it back.
     */
    boolean isDisplayAppointmentBtn = false;


    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 only this overload carries the host, so the shared setup runs here; from 23
        // on, the Context overload handles it.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    private void onAttachToContext(Context context) {
        if (context instanceof AppointmentActivity)
            appointmentActivity = (AppointmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wrapping the host in PollsTheme and cloning the inflater makes the inflated layout use
        // that style whatever the host's theme is.
        Context contextThemeWrapper = new ContextThemeWrapper(appointmentActivity,
                R.style.PollsTheme);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.active_appointment_fragment, container, false);
        setHasOptionsMenu(true);
        // Fields must be bound and the flag read before initializeView, which uses both. The fetch
        // comes last because its callback fills the adapter created there.
        ButterKnife.inject(this, view);
        isDisplayAppointmentBtn = appointmentActivity.getIntent().getBooleanExtra("isDisplayAppointment", false);
        initializeView();
        getActiveAppointment();
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields through the injector's reset, so any callback arriving later
        // sees null views.
        ButterKnife.reset(this);
    }



    private void initializeView() {
        deprecated = new Deprecated(appointmentActivity);
        customMessageView = new CustomMessageView(appointmentActivity);
        mainLayoutManager = new LinearLayoutManager(appointmentActivity);
        recyclerView.setLayoutManager(mainLayoutManager);
        activeAppointmentList = new ArrayList<>();
        // A fresh list and adapter are built on each view creation, so a recreated view starts
        // empty until the fetch refills it.
        adapter = new ActiveAdapter(appointmentActivity, activeAppointmentList, this);
        recyclerView.setAdapter(adapter);
        btnGetAppointMent.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnCancel.setVisibility(View.VISIBLE);
        try {
            if (isDisplayAppointmentBtn) {
                // The button is made visible before the showcase starts, so an exception from the
                // showcase, which the catch only prints, still leaves it shown.
                btnGetAppointMent.setVisibility(View.VISIBLE);
                ShowcaseConfig config = new ShowcaseConfig();
                config.setDelay(10);

                // The sequence highlights the floating button after a 10 ms delay; the string
                // argument is the sequence's id.
                MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), "asd");
                sequence.setConfig(config);
                sequence.addSequenceItem(btnGetAppointMent, "Click to Seek Appointment for selected Diamonds.", "GOT IT");
                sequence.start();
            } else {
                btnGetAppointMent.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppConstant.isAndroid5()) {
            btnCancel.setBackground(deprecated.getDrawable(R.drawable.ripple_accent));
        }

        // Hide the floating button while scrolling, show it again when scrolling stops
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any non-idle state, such as dragging or settling, slides the button away. On
                // idle it returns only when the flag allows it, so a button that should stay
                // hidden stays hidden.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isDisplayAppointmentBtn)
                        showViews();
                } else {
                    hideViews();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void hideViews() {
        // Assumes the button's parent is a RelativeLayout, or the cast throws. The shift is twice
        // the height plus the bottom margin: a 56 px button with a 16 px margin moves 112 + 16 =
        // 128 px down, clear of its resting place.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnGetAppointMent.getLayoutParams();
        int fabBottomMargin = lp.bottomMargin;
        btnGetAppointMent.animate().translationY(btnGetAppointMent.getHeight() * 2 + fabBottomMargin).setInterpolator(new AccelerateInterpolator(2)).start();
    }

    private void showViews() {
        // Resetting translation to zero returns the button to its laid-out position; the
        // decelerating interpolator mirrors the accelerating hide.
        btnGetAppointMent.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                // -1 is the adapter's no-selection value. Cancelling needs a selected row because
                // its index picks the appointment to send.
                if (adapter.selectedItems != -1) {
                    cancelAppointment();
                } else {
                    customMessageView.show("Please select appointment", "", 300, 1);
                }
                break;
            case R.id.btnGetAppointMent:
                Intent i = new Intent(appointmentActivity, AppointmentSloteActivity.class);
                // The diamonds list from the host's own intent is passed through unchanged. The
                // result comes back to the host activity under request code 13, not to this
                // fragment.
                i.putStringArrayListExtra("diamonds", appointmentActivity.getIntent().getStringArrayListExtra("diamonds"));
                appointmentActivity.startActivityForResult(i, 13);
                appointmentActivity.overridePendingTransition(R.anim.animation, R.anim.animation2);
                break;
        }
    }


    /**
     * Swaps the list for the no-result message. It is used alike for an empty list, a false flag,
     * a non-200 status and a failed parse.
     */
    private void setRecyclerGone() {
        txtNoResult.setText("No Result found.");
        txtNoResult.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private boolean getActiveAppointment() {
        if (AppConstant.isNetworkAvailable(appointmentActivity)) {
            try {
                JSONObject reqObj = new JSONObject();
                // Asks for page 1 with a limit of 1000, so one request is meant to cover all
                // upcoming appointments.
                reqObj.put("page", 1);
                reqObj.put("limit", 1000);
                new PostRequestTask(appointmentActivity, Constants.api + "v1/customer/appointment/upcoming", reqObj.toString()) {
                    private CustomProgressDialog progressDialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // A cancelable progress dialog covers the request; onPostExecute dismisses
                        // it first if it is still showing.
                        progressDialog = CustomProgressDialog.createProgressBar(appointmentActivity);
                        progressDialog.setCancelable(true);
                        progressDialog.show();
                    }

                    @Override
                    protected void onPostExecute(String[] strings) {
                        super.onPostExecute(strings);
                        try {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            // strings[0] holds the HTTP status and strings[1] the body. Only a 200
                            // whose JSON flag is true and whose data.list is non-empty fills the
                            // list; every other outcome shows the no-result message.
                            if (Integer.parseInt(strings[0]) == 200) {
                                JSONObject jsonObject = new JSONObject(strings[1]);
                                if (JSONData.getBoolean(jsonObject, "flag")) {
                                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // Elements are appended as JSON strings to the list
                                            // the adapter already holds, then one refresh shows
                                            // them all.
                                            activeAppointmentList.add(jsonArray.get(i).toString());
                                        }
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        setRecyclerGone();
                                    }

                                } else {
                                    setRecyclerGone();
                                }
                            } else {
                                setRecyclerGone();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // reset nulls txtNoResult after the view is destroyed, so the message
                            // is shown only while the view is still bound.
                            if (txtNoResult != null)
                                setRecyclerGone();
                        }
                    }
                }.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a network the list stays empty and only the network error is shown; the
            // no-result message is not set.
            AppConstant.showNetworkError(appointmentActivity);
        }
        return true;
    }


    private boolean cancelAppointment() {
        if (AppConstant.isNetworkAvailable(appointmentActivity)) {
            try {
                // The index is captured before sending, so the callback updates the row selected
                // at request time even if the selection changes meanwhile.
                final int selectedIndex = adapter.selectedItems;
                JSONObject object = new JSONObject(activeAppointmentList.get(selectedIndex));
                JSONObject obj = new JSONObject();
                // The stored row's id field is sent as appointment_id.
                obj.put("appointment_id", JSONData.getString(object, "id"));
                new PostRequestTask(appointmentActivity, Constants.api + "v1/customer/appointment/schedulesCancel", obj.toString()) {
                    private CustomProgressDialog progressDialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog = CustomProgressDialog.createProgressBar(appointmentActivity);
                        progressDialog.setCancelable(true);
                        progressDialog.show();
                    }

                    @Override
                    protected void onPostExecute(String[] strings) {
                        super.onPostExecute(strings);
                        try {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            if (Integer.parseInt(strings[0]) == 200) {
                                JSONObject jsonObject = new JSONObject(strings[1]);
                                String message = JSONData.getString(jsonObject, "message");
                                if (JSONData.getBoolean(jsonObject, "flag")) {
                                    // The row stays in the list. Its JSON is rebuilt with
                                    // is_cancelled set to true and written back at the same index.
                                    // The selection is then cleared, so another cancel needs a new
                                    // pick.
                                    JSONObject jobj = new JSONObject(activeAppointmentList.get(selectedIndex));
                                    jobj.put("is_cancelled", true);
                                    activeAppointmentList.set(selectedIndex, jobj.toString());
                                    adapter.selectedItems = -1;
                                    adapter.notifyDataSetChanged();
                                    customMessageView.show("", message, 300, 0);
                                } else {
                                    // On a false flag the server's message is shown as the error.
                                    // A non-200 status is reported as a network error instead.
                                    customMessageView.show(message, "", 300, 1);
                                }

                            } else {
                                AppConstant.showNetworkError(appointmentActivity);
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
            AppConstant.showNetworkError(appointmentActivity);
        }
        return true;
    }


}
