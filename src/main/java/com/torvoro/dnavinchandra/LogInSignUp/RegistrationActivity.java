/*
 * Runs a sign-up screen with two collapsible form sections, one for personal details and one for
 * address details, plus three chained spinners for country, state and city. Countries arrive as
 * JSON strings in the launching intent's "country" extra. Picking a country fetches its states,
 * and picking a state fetches its cities, through GetRequestTask; each reply fills the parallel
 * name and id lists behind a spinner. Tapping sign up, when the network is available, validates
 * the fields in a fixed order and posts a JSON body through PostRequestTask. It then shows the
 * server's message and closes the screen when the reply's flag is true. A new selection resets the
 * lists that depend on it and marks older lookups as stale, so a late reply cannot mix old and new
 * places.
 */
package com.torvoro.dnavinchandra.LogInSignUp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvoro.dnavinchandra.AsynkTask.GetRequestTask;
import com.torvoro.dnavinchandra.AsynkTask.PostRequestTask;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener and the spinner selection listener for its own views, so onClick
 * and onItemSelected each branch on the view id.
 */
public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * The two form sections that onClick collapses and expands.
     */
    private LinearLayout linPersonalDetail, linAddressDetail;
    /**
     * Header pairs for each section. Taps swap which one of each pair is visible: the "above"
     * header collapses its section and the "centre" header expands it.
     */
    private TextView txtPDabove, txtPDcentre, txtADabove, txtADcentre;
    private Button btnSignup;
    private RadioGroup radioGroupGender;
    private RadioButton radioButtonMale, radioButtonFemale;
    private EditText etFirstName, etLastName, etUsername, etEmail, etMobile, etPhone,
            etPassword, etConfirmPassword, etLine1, etLine2;

    /**
     * The city spinner has no selection listener; its choice is read only when sign up is tapped.
     */
    private Spinner spinnerCity, spinnerState, spinnerCountry;

    /**
     * Each adapter wraps its list directly, so lists must be changed in place and followed by
     * notifyDataSetChanged; replacing a list object would leave its spinner showing the old one.
     */
    ArrayAdapter<String> adapterCity, adapterState, adapterCountry;
    /**
     * Display names for the spinners. When a list has a placeholder, it sits at index 0 ahead of
     * the real entries.
     */
    private ArrayList<String> cityList = new ArrayList<>(),
            stateList = new ArrayList<>(),
            countryList = new ArrayList<>();

    /**
     * Ids aligned with the name lists but without a placeholder, so spinner position p maps to id
     * index p - 1. For example, position 2 gives cityIdList.get(1).
     */
    private ArrayList<String>  cityIdList = new ArrayList<>(),
            stateIdList = new ArrayList<>(),
            countryIdList = new ArrayList<>();

    private Toolbar mToolbar;

    // The latest state and city lookups; a response from any other lookup is ignored.
    private Object stateRequest, cityRequest;

    /**
     * A snapshot of the form, refilled by checkValidation on every sign-up tap.
     */
    private String strFirstName, strLastName, strGender,
            strUsername, strEmailAddress, strMobile, strPhone,
            strPassword, strConfirmPassword, strLine1, strLine2,
            strCity, strState, strCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        setUpToolbar();

        txtPDabove = (TextView) findViewById(R.id.txtPDabove);
        txtPDcentre = (TextView) findViewById(R.id.txtPDcentre);
        linPersonalDetail = (LinearLayout) findViewById(R.id.linPersonalDetail);
        btnSignup = (Button) findViewById(R.id.btnSignup);

        // Context.getDrawable(int) only exists from API 21, so older devices keep the button's
        // background from the layout.
        if(AppConstant.isAndroid5()) {
            btnSignup.setBackground(getDrawable(R.drawable.ripple_accent_round_corner));
        }

        radioButtonMale = (RadioButton) findViewById(R.id.radioButtonMale);
        etFirstName = (EditText) findViewById(R.id.etFirstName);
        etLastName = (EditText) findViewById(R.id.etLastName);
        etUsername = (EditText) findViewById(R.id.etUsername);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etMobile = (EditText) findViewById(R.id.etMobile);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
        etLine1 = (EditText) findViewById(R.id.etLine1);
        etLine2 = (EditText) findViewById(R.id.etLine2);

        txtADabove = (TextView) findViewById(R.id.txtADabove);
        txtADcentre = (TextView) findViewById(R.id.txtADcentre);
        linAddressDetail = (LinearLayout) findViewById(R.id.linAddressDetail);

        // All four section headers and the sign-up button share the single onClick dispatcher
        // below.
        txtPDabove.setOnClickListener(this);
        txtPDcentre.setOnClickListener(this);
        txtADabove.setOnClickListener(this);
        txtADcentre.setOnClickListener(this);
        btnSignup.setOnClickListener(this);

        spinnerCity = (Spinner) findViewById(R.id.spinnerCity);
        spinnerState = (Spinner) findViewById(R.id.spinnerState);
        spinnerCountry = (Spinner) findViewById(R.id.spinnerCountry);

        // One try covers the whole loop. A missing extra or a malformed entry stops parsing there
        // and keeps whatever was added before it; for example, a bad third entry leaves the active
        // countries from the first two.
        try
        {
            ArrayList<String>  countries = getIntent().getStringArrayListExtra("country");
            for(int i=0; i<countries.size(); i++) {
                JSONObject country = new JSONObject(countries.get(i));
                // Inactive countries are skipped entirely, so a name is never added without its id
                // and the two lists stay aligned.
                if(JSONData.getBoolean(country, "is_active")) {
                    // The placeholder goes before the first active country
                    if(countryList.isEmpty()) {
                        // With no active countries, the country list stays empty and holds no
                        // placeholder at all.
                        countryList.add("- Select Country -");
                    }
                    countryList.add(JSONData.getString(country, "name"));
                    countryIdList.add(JSONData.getString(country, "id"));
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }


        adapterCountry = new ArrayAdapter<String>(this, R.layout.textview, countryList);
        spinnerCountry.setAdapter(adapterCountry);

        // State and city start with only their placeholders until a country lookup fills them.
        stateList.add("- Select State -");

        adapterState = new ArrayAdapter<String>(this, R.layout.textview, stateList);
        spinnerState.setAdapter(adapterState);

        cityList.add("- Select City -");
        adapterCity = new ArrayAdapter<String>(this, R.layout.textview, cityList);
        spinnerCity.setAdapter(adapterCity);

        // Adding the listeners after the adapters means any selection event already sees populated
        // lists.
        spinnerCountry.setOnItemSelectedListener(this);
        spinnerState.setOnItemSelectedListener(this);
    }

    private void setUpToolbar()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // Without a toolbar in the layout, no up button is shown and the title is not set.
        if (mToolbar != null)
        {
            setSupportActionBar(mToolbar);

            ActionBar actionBar = getSupportActionBar();


            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            // The title text is passed through AppConstant.spanFont before being shown.
            actionBar.setTitle(AppConstant.spanFont("Registration", this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // The toolbar's up arrow closes the screen with the same slide animation that the back
            // key uses, and returns true so the event is not handled again.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.spinnerCountry:
                // Clearing the lookup markers makes any state or city request still in flight
                // return early when it finishes.
                stateRequest = null;
                cityRequest = null;
                // Cities are cleared as well, so the city spinner never shows places from the
                // previously chosen country.
                stateIdList.clear();
                stateList.clear();
                cityIdList.clear();
                cityList.clear();

                // The placeholders are restored so the rule that position p maps to id index p - 1
                // still holds.
                stateList.add("- Select State -");
                cityList.add("- Select City -");

                adapterState.notifyDataSetChanged();
                adapterCity.notifyDataSetChanged();
                // Position 0 is the placeholder and sends no request. Choosing position 3, for
                // example, requests states for countryIdList.get(2).
                if(AppConstant.isNetworkAvailable(this) && i > 0 && i - 1 <= countryIdList.size()) {
                    new GetRequestTask(this, Constants.api + "v1/country/" + countryIdList.get(i - 1) + "/states") {

                        private CustomProgressDialog progressDialog;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            progressDialog = CustomProgressDialog.createProgressBar(RegistrationActivity.this);
                            // Cancelable so the user can dismiss a slow lookup. The response still
                            // fills the list if it arrives later and is the latest lookup.
                            progressDialog.setCancelable(true);
                            // Recorded as the latest state lookup just before its dialog shows; a
                            // later country choice replaces or clears this marker.
                            stateRequest = this;
                            progressDialog.show();
                        }

                        @Override
                        protected void onPostExecute(String[] result) {
                            super.onPostExecute(result);
                            try
                            {
                                // The dialog is dismissed before the staleness check, so even a
                                // superseded lookup closes its own dialog.
                                if(progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (stateRequest != this) {
                                    return;
                                }
                                // result[0] holds the HTTP status as text and result[1] the body.
                                // A non-200 status or a false flag leaves only the placeholder,
                                // with no message to the user, and a non-numeric status is caught
                                // below.
                                if (Integer.parseInt(result[0]) == 200)
                                {
                                    JSONObject jsonObject = new JSONObject(result[1]);
                                    if ((JSONData.getBoolean(jsonObject, "flag")))
                                    {
                                        JSONObject data = JSONData.getJSONObject(jsonObject, "data");
                                        JSONArray states = JSONData.getJSONArray(data, "states");

                                        for(int i=0; i<states.length(); i++)
                                        {
                                            JSONObject state = states.getJSONObject(i);
                                            // Active states are appended after the placeholder;
                                            // their names and ids are added together to keep the
                                            // lists aligned.
                                            if(JSONData.getBoolean(state, "is_active")) {
                                                stateList.add(JSONData.getString(state, "name"));
                                                stateIdList.add(JSONData.getString(state, "id"));
                                            }
                                        }

                                        adapterState.notifyDataSetChanged();
                                    }
                                }
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    }.execute();
                }
                break;

            // Changing the state resets only the cities; the chosen country and its states are
            // kept.
            case R.id.spinnerState:
                cityRequest = null;
                cityIdList.clear();
                cityList.clear();
                cityList.add("- Select City -");
                adapterCity.notifyDataSetChanged();

                // Mirrors the country branch: the placeholder sends nothing, and position p
                // requests cities for stateIdList.get(p - 1).
                if(AppConstant.isNetworkAvailable(this) && i > 0 && i - 1 <= stateIdList.size()) {
                    new GetRequestTask(this, Constants.api + "v1/state/" + stateIdList.get(i - 1) + "/cities") {

                        private CustomProgressDialog progressDialog;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            progressDialog = CustomProgressDialog.createProgressBar(RegistrationActivity.this);
                            progressDialog.setCancelable(true);
                            // Marks this request as the latest city lookup, so replies from
                            // earlier state choices are dropped.
                            cityRequest = this;
                            progressDialog.show();
                        }

                        @Override
                        protected void onPostExecute(String[] result) {
                            super.onPostExecute(result);
                            try
                            {
                                // As with states, the dialog closes before the staleness check, so
                                // a superseded lookup still clears it.
                                if(progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (cityRequest != this) {
                                    return;
                                }
                                // A non-200 status or a false flag leaves the city spinner with
                                // only its placeholder.
                                if (Integer.parseInt(result[0]) == 200)
                                {
                                    JSONObject jsonObject = new JSONObject(result[1]);
                                    if ((JSONData.getBoolean(jsonObject, "flag")))
                                    {
                                        JSONObject data = JSONData.getJSONObject(jsonObject, "data");
                                        JSONArray cities = JSONData.getJSONArray(data, "cities");

                                        for(int i=0; i<cities.length(); i++)
                                        {
                                            JSONObject city = cities.getJSONObject(i);
                                            // Only active cities are listed, with name and id
                                            // appended together.
                                            if(JSONData.getBoolean(city, "is_active")) {
                                                cityList.add(JSONData.getString(city, "name"));
                                                cityIdList.add(JSONData.getString(city, "id"));
                                            }
                                        }

                                        adapterCity.notifyDataSetChanged();
                                    }
                                }
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    }.execute();
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            // Collapsing swaps the personal-details header from "above" to "centre".
            case R.id.txtPDabove:
                txtPDabove.setVisibility(View.GONE);
                txtPDcentre.setVisibility(View.VISIBLE);
                AppConstant.collapse(linPersonalDetail);
                Log.d("RegistrationActivity", "1");
                break;
            case R.id.txtPDcentre:
                txtPDcentre.setVisibility(View.GONE);
                txtPDabove.setVisibility(View.VISIBLE);
                // The section is made visible before AppConstant.expand runs on it.
                linPersonalDetail.setVisibility(View.VISIBLE);
                AppConstant.expand(linPersonalDetail);
                Log.d("RegistrationActivity", "2");
                break;
            case R.id.txtADabove:
                txtADabove.setVisibility(View.GONE);
                txtADcentre.setVisibility(View.VISIBLE);
                // The address section collapses the same way the personal section does.
                AppConstant.collapse(linAddressDetail);
                Log.d("RegistrationActivity", "3");
                break;
            case R.id.txtADcentre:
                txtADcentre.setVisibility(View.GONE);
                txtADabove.setVisibility(View.VISIBLE);
                linAddressDetail.setVisibility(View.VISIBLE);
                AppConstant.expand(linAddressDetail);
                break;
            // Without a network, only the error is shown and no field is read or checked.
            case R.id.btnSignup:
                if(AppConstant.isNetworkAvailable(this))
                {
                    checkValidation();
                }
                else
                {
                    AppConstant.showNetworkError(this);
                }
                break;

        }
    }

    /**
     * Reads every input, then checks in order: username present, email present, email matches the
     * pattern, password present, confirmation equal. The first failure shows a toast and stops.
     * Only after all pass does it build the body and post it; the other fields are optional.
     */
    private void checkValidation()
    {
        strFirstName = etFirstName.getText().toString().trim();
        strLastName = etLastName.getText().toString().trim();
        // Gender is "Female" whenever the male button is unchecked, including when neither button
        // is checked.
        strGender = radioButtonMale.isChecked() ? "Male" : "Female";
        strUsername = etUsername.getText().toString().trim();
        strEmailAddress = etEmail.getText().toString().trim();
        strMobile = etMobile.getText().toString().trim();
        strPhone = etPhone.getText().toString().trim();
        // Passwords are not trimmed, so leading and trailing spaces count and must match exactly
        // in both fields.
        strPassword = etPassword.getText().toString();
        strConfirmPassword = etConfirmPassword.getText().toString();
        strLine1 = etLine1.getText().toString().trim();
        strLine2 = etLine2.getText().toString().trim();

        // The placeholder at position 0 gives null, and the key is then left out of the body.
        // Position 1 gives countryIdList.get(0).
        strCountry = spinnerCountry.getSelectedItemPosition() > 0 ? countryIdList.get(spinnerCountry.getSelectedItemPosition() - 1) : null;
        strState = spinnerState.getSelectedItemPosition() > 0 ? stateIdList.get(spinnerState.getSelectedItemPosition() - 1) : null;
        strCity = spinnerCity.getSelectedItemPosition() > 0 ? cityIdList.get(spinnerCity.getSelectedItemPosition() - 1) : null;

        if (strUsername.length() > 0)
        {
            if(strEmailAddress.length() > 0)
            {
                // String.matches must match the whole address against this pattern, not just a
                // part of it.
                String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
                if(strEmailAddress.matches(EMAIL_REGEX))
                {
                    if(strPassword.length() > 0)
                    {
                        // The comparison is exact and case-sensitive.
                        if(strConfirmPassword.equals(strPassword))
                        {
                                                        try {
                                                            // Username, gender, email and password are always
                                                            // sent; the remaining keys depend on what was filled
                                                            // in.
                                                            JSONObject jsonObject = new JSONObject();
                                                            jsonObject.put("username", strUsername);
                                                            jsonObject.put("gender", strGender);
                                                            jsonObject.put("email", strEmailAddress);
                                                            jsonObject.put("password", strPassword);
                                                            // Trimmed text that is empty is treated as not
                                                            // given, and its key is omitted.
                                                            if(strFirstName.length() > 0) {
                                                                jsonObject.put("first_name", strFirstName);
                                                            }
                                                            if(strLastName.length() > 0) {
                                                                jsonObject.put("last_name", strLastName);
                                                            }
                                                            if(strPhone.length() > 0) {
                                                                jsonObject.put("phone", strPhone);
                                                            }
                                                            if(strMobile.length() > 0) {
                                                                jsonObject.put("mobile", strMobile);
                                                            }
                                                            if(strLine1.length() > 0) {
                                                                JSONObject address = new JSONObject();
                                                                address.put("line1", strLine1);
                                                                address.put("line2", strLine2);
                                                                jsonObject.put("address", address);
                                                            }
                                                            if(strCountry != null) {
                                                                jsonObject.put("country", strCountry);
                                                            }
                                                            if(strState != null) {
                                                                jsonObject.put("state", strState);
                                                            }
                                                            if(strCity != null) {
                                                                jsonObject.put("city", strCity);
                                                            }

                                                            // Posts the JSON text to the signup endpoint built
                                                            // from Constants.api.
                                                            new PostRequestTask(this, Constants.api+"v1/signup", jsonObject.toString()) {
                                                                private CustomProgressDialog progressDialog;
                                                                @Override
                                                                protected void onPreExecute() {
                                                                    super.onPreExecute();
                                                                    progressDialog = CustomProgressDialog.createProgressBar(RegistrationActivity.this);
                                                                    // Not cancelable, so the form cannot be tapped again
                                                                    // while a signup request is pending.
                                                                    progressDialog.setCancelable(false);
                                                                    progressDialog.show();
                                                                }

                                                                @Override
                                                                protected void onPostExecute(String[] result) {
                                                                    super.onPostExecute(result);
                                                                    try {
                                                                        if (progressDialog.isShowing()) {
                                                                            progressDialog.dismiss();
                                                                        }
                                                                        // Any status other than 200 is reported through
                                                                        // AppConstant.unableConnectServer, whatever the body
                                                                        // says.
                                                                        if (Integer.parseInt(result[0]) == 200)
                                                                        {
                                                                            // Declared final so the dialog's button listener can
                                                                            // read the flag later.
                                                                            final JSONObject jsonObject = new JSONObject(result[1]);
                                                                            String message = JSONData.getString(jsonObject, "message");
                                                                            // A 200 reply with a missing or blank message shows
                                                                            // nothing and leaves the screen open.
                                                                            if(message != null && message.trim().length() > 0) {
                                                                                new AlertDialog.Builder(RegistrationActivity.this).setTitle("Message").setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                                        dialog.dismiss();
                                                                                        // A true flag closes the screen on OK, and a false
                                                                                        // flag keeps the form open for corrections. Because
                                                                                        // the dialog is cancelable, dismissing it with back
                                                                                        // skips this handler and the screen stays open even
                                                                                        // when the flag is true.
                                                                                        if(JSONData.getBoolean(jsonObject, "flag")) {
                                                                                            finish();
                                                                                            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                                                                                        }
                                                                                    }
                                                                                }).setCancelable(true)
                                                                                        .show();
                                                                            }
                                                                        }
                                                                        else {
                                                                            AppConstant.unableConnectServer(RegistrationActivity.this);
                                                                        }
                                                                    }
                                                                    catch (Exception ex) {
                                                                        ex.printStackTrace();
                                                                    }
                                                                }
                                                            }.execute();
                                                        }
                                                        catch (Exception ex)
                                                        {
                                                            // JSONObject.put declares JSONException; if it is
                                                            // thrown, nothing is posted and no message is shown.
                                                            ex.printStackTrace();
                                                        }
                        }
                        else {
                            // Reached when the confirmation differs from the password, including
                            // when the confirmation is blank.
                            AppConstant.showToastShort(this, "Confirm Password do not match");
                        }
                    }
                    else {
                        AppConstant.showToastShort(this, "Please enter password");
                    }
                }
                else {
                    AppConstant.showToastShort(this, "Please enter valid email address");
                }
            }
            else {
                AppConstant.showToastShort(this, "Please enter email address");
            }
        }
        else {
            AppConstant.showToastShort(this, "Please enter username");
        }
    }

    static class ViewHolder {
        TextView textView;
    }

    /**
     * The back key uses the same slide animation as the toolbar's up arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
