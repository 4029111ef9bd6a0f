/*
 * Collects a new user's registration details on one form and posts them to the server's addkyc
 * endpoint as multipart fields. The country list comes from the host activity's intent. Choosing a
 * country fetches its states, and choosing a state fetches its cities, through background GET
 * tasks whose results fill parallel name and id lists behind the spinners. Selected positions are
 * kept in fields and turned back into ids only when the request body is built. The Submit click
 * runs validation, then a network check, then RegistrationTask, which builds the body with
 * setEntity, sends it and shows the server's message in a dialog.
 */
package com.torvoro.dnavinchandra.registration;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.AsynkTask.GetRequestTask;
import com.torvoro.dnavinchandra.AsynkTask.PostRequestTask;
import com.torvoro.dnavinchandra.LogInSignUp.LoginActivity;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Receives button clicks and spinner selections, and each callback switches on the view id to
 * decide what to do.
 */
public class RegistrationFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemSelectedListener{
    public static final String TAG= "Registration";
    /**
     * Host activity captured on attach; used as the context for adapters, dialogs and network
     * tasks, and for the intent that carries the country list. It stays null if the host is some
     * other activity.
     */
    private NewRegistrationActivity registrationActivity;
    /**
     * Each adapter wraps the matching name list directly, so adding to or clearing that list and
     * calling notifyDataSetChanged is how the spinner contents change.
     */
    ArrayAdapter<String> adapterCity, adapterState, adapterCountry, adapterUserType;

    private Button btnSubmit;

    private EditText etFirstName;

    private EditText etLastName;

    private EditText etEmail;

    private EditText etTelephone;

    private EditText etMobile;

    private EditText etAddress1;

    private EditText etAddress2;

    private RadioGroup radioGroupGender;

    private RadioButton radioButtonMale;

    private RadioButton radioButtonFemale;

    private EditText etPassword;

    private EditText etConfirmPassword;

    private TextView txtNext;

    private EditText etUsername;

    private Spinner spinnerCountry;

    private Spinner spinnerState;

    private Spinner spinnerCity;

    private Spinner spinnerUserType;

    private EditText etFax;

    private Spinner spinnerKam;



    /**
     * Shows the validation messages; it is created in onCreateView, so validation can run only
     * after the view exists.
     */
    private CustomMessageView customMessageView;

    /**
     * Spinner positions, where 0 means the placeholder row; setEntity sends a country, state or
     * city id only when its position is above 0.
     */
    private int countryPosition = 0, statePosition = 0, cityPosition = 0;
    /**
     * Generation counters for the lookups: each new selection bumps them, and a finished request
     * applies its results only if the counter still equals the value it captured when it was
     * created.
     */
    private int countryRequest = 0, stateRequest = 0;

    /**
     * Each name list runs parallel to the id list on the next line: the name at index i is shown
     * in the spinner, and the id at the same index is what gets sent.
     */
    private ArrayList<String> cityList = new ArrayList<>(), stateList = new ArrayList<>(), countryList = new ArrayList<>();
    private ArrayList<String> cityIdList = new ArrayList<>(), stateIdList = new ArrayList<>(), countryIdList = new ArrayList<>();

    private ArrayList<String> userTypeList = new ArrayList<>();
    private ArrayList<String> dataList = new ArrayList<>();
    /**
     * Starts at 3, and nothing in this class changes it, so setEntity sends type 3 unless other
     * code sets this public field.
     */
    public int userTypePosition = 3;

    /**
     * Updated by onItemSelected for the KAM spinner; setEntity does not read it.
     */
    public int kamPosition = 0;
    private ArrayList<String> kamList = new ArrayList<>();
    private ArrayList<String> kamIdList = new ArrayList<>();
    private ArrayAdapter<String> adapterKam;


    /**
     * On newer platforms this overload receives the host; both overloads pass it to
     * onAttachToContext so the field is set whichever one the platform calls.
     */
    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /**
     * The SDK check limits this overload to platforms older than M, where the Context overload may
     * not be the one called.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    /**
     * Keeps the host only if it is a NewRegistrationActivity; with any other host the field stays
     * null, and onCreateView then has no context to build with.
     */
    private void onAttachToContext(Context context) {
        if (context instanceof NewRegistrationActivity) {
            this.registrationActivity = (NewRegistrationActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wrapping the host in ThemeAccentBlack and cloning the inflater makes this layout inflate
        // with that theme, whatever theme the activity uses.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(registrationActivity, R.style.ThemeAccentBlack);
        LayoutInflater localInfalter = inflater.cloneInContext(contextThemeWrapper);
        View view=localInfalter.inflate(R.layout.user_profile_fragment,container,false);
        // Must run before setAdapter, which sets adapters on the spinners this method looks up;
        // listeners are attached only after the adapters are in place.
        initializeView(view);
        setAdapter();

        txtNext.setOnClickListener(this);
        spinnerCountry.setOnItemSelectedListener(this);
        spinnerState.setOnItemSelectedListener(this);
        spinnerCity.setOnItemSelectedListener(this);
        spinnerKam.setOnItemSelectedListener(this);

        customMessageView=new CustomMessageView(registrationActivity);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Builds the country spinner from the intent's JSON entries and seeds the state and city
     * spinners with only their placeholder rows. For example, entries [A inactive, B active, C
     * active] give names ["- Select Country -", B, C] and ids ["0", idB, idC].
     */
    private void setAdapter() {
        try {
            // Each element is a JSON object string with is_active, name and id keys; inactive
            // entries are skipped.
            ArrayList<String> list = registrationActivity.getIntent().getStringArrayListExtra("country");
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    JSONObject jsonObject = new JSONObject(list.get(i));
                    if (JSONData.getBoolean(jsonObject, "is_active")) {
                        // The placeholder and its "0" id are added before the first active
                        // entry. All position > 0 checks assume index 0 is that placeholder.
                        if (countryList.isEmpty()) {
                            countryList.add("- Select Country -");
                            countryIdList.add("0");
                        }
                        countryList.add(JSONData.getString(jsonObject, "name"));
                        countryIdList.add(JSONData.getString(jsonObject, "id"));
                    }
                }
            } else {
                // Without a country list the whole location section is hidden, so the positions
                // stay 0 and no location fields are sent.
                spinnerCountry.setVisibility(View.GONE);
                spinnerState.setVisibility(View.GONE);
                spinnerCity.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // A parse error stops the loop, but the entries added so far are still shown, because
            // the adapter is created after the catch.
            e.printStackTrace();
        }
        adapterCountry = new ArrayAdapter<>(registrationActivity, R.layout.textview, countryList);
        spinnerCountry.setAdapter(adapterCountry);

        // Only the name gets a placeholder here; the country selection handler later clears both
        // lists and adds the placeholder with its "0" id.
        stateList.add("- Select State -");
        adapterState = new ArrayAdapter<>(registrationActivity, R.layout.textview, stateList);
        spinnerState.setAdapter(adapterState);

        cityList.add("- Select City -");
        adapterCity = new ArrayAdapter<>(registrationActivity, R.layout.textview, cityList);
        spinnerCity.setAdapter(adapterCity);
    }

    /**
     * Finds every view the fragment uses and sets which of the shared layout's controls are
     * visible for this one-page form; only Submit gets its click listener here.
     */
    private void initializeView(View view){

        btnSubmit= (Button) view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        etUsername=(EditText)view.findViewById(R.id.etUsername);
        etPassword=(EditText)view.findViewById(R.id.etPassword);
        etConfirmPassword=(EditText)view.findViewById(R.id.etConfirmPassword);
        etFirstName=(EditText)view.findViewById(R.id.etFirstName);
        etLastName=(EditText)view.findViewById(R.id.etLastName);
        etEmail=(EditText)view.findViewById(R.id.etEmail);
        etTelephone=(EditText)view.findViewById(R.id.etTelephone);
        etMobile=(EditText)view.findViewById(R.id.etMobile);
        etAddress1=(EditText)view.findViewById(R.id.etAddress1);
        etAddress2=(EditText)view.findViewById(R.id.etAddress2);
       radioGroupGender=(RadioGroup)view.findViewById(R.id.radioGroupGender);
        radioButtonMale=(RadioButton)view.findViewById(R.id.radioButtonMale);
        radioButtonFemale=(RadioButton)view.findViewById(R.id.radioButtonFemale);

        txtNext=(TextView)view.findViewById(R.id.txtNext);

        spinnerCountry = (Spinner) view.findViewById(R.id.spinnerCountry);
        spinnerState = (Spinner) view.findViewById(R.id.spinnerState);
        spinnerCity = (Spinner) view.findViewById(R.id.spinnerCity);
        spinnerUserType=(Spinner)view.findViewById(R.id.spinnerUserType);
        spinnerKam=(Spinner)view.findViewById(R.id.spinnerKam);

        // The shared layout is set up for the wizard's first step; the one-page form submits
        // with its own login fields and has no user type.
        btnSubmit.setVisibility(View.VISIBLE);
        etUsername.setVisibility(View.VISIBLE);
        etPassword.setVisibility(View.VISIBLE);
        etConfirmPassword.setVisibility(View.VISIBLE);
        txtNext.setVisibility(View.GONE);
        spinnerUserType.setVisibility(View.GONE);

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Country and state selections start the dependent lookup; city and KAM selections only
        // record the position.
        switch(adapterView.getId()){
            case R.id.spinnerCountry:
                // Picking the placeholder again sets countryPosition to 0, so setEntity sends no
                // country.
                countryPosition = position;
                // A new country makes any earlier state and city choice meaningless, so both
                // positions go back to their placeholders.
                statePosition = 0;
                cityPosition = 0;
                // Both counters move, so a state request still running for the old country and a
                // city request for its old state will both drop their results. For example,
                // picking country 2 and then country 3 before the first reply moves countryRequest
                // from 1 to 2, and the reply made under 1 is ignored.
                countryRequest++;
                stateRequest++;
                stateIdList.clear();
                stateList.clear();
                cityIdList.clear();
                cityList.clear();
                // The placeholder name and its "0" id are put back together at index 0, which
                // keeps the parallel lists aligned before any fetched rows are appended.
                stateList.add("- Select State -");
                stateIdList.add("0");
                cityList.add("- Select City -");
                cityIdList.add("0");
                adapterState.notifyDataSetChanged();
                adapterCity.notifyDataSetChanged();

                if (AppConstant.isNetworkAvailable(registrationActivity) && position > 0 && (position - 1) <= countryIdList.size()) {
                    // The id at the selected position goes into the path, giving Constants.api +
                    // "v1/country/<id>/states".
                    new GetRequestTask(registrationActivity,Constants.api+"v1/country/"+countryIdList.get(position)+"/states"){
                        // Captures the counter when the request is created; the comparison in
                        // onPostExecute is what identifies a stale reply.
                        private final int request = countryRequest;
                        private CustomProgressDialog progressDialog;
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            progressDialog=CustomProgressDialog.createProgressBar(registrationActivity);
                            // Cancelling only hides the dialog. The request keeps running, and
                            // onPostExecute appends its results only if no newer selection was made.
                            progressDialog.setCancelable(true);
                            progressDialog.show();
                        }

                        @Override
                        protected void onPostExecute(String[] strings) {
                            super.onPostExecute(strings);
                            try{
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // strings[0] holds the HTTP status and strings[1] the body; rows
                                // are added only for a 200 from the latest selection whose body
                                // has flag true.
                                if(Integer.parseInt(strings[0])==200 && request==countryRequest){
                                    JSONObject jsonObject=new JSONObject(strings[1]);
                                    if(JSONData.getBoolean(jsonObject,"flag")){
                                        JSONObject innerobject=JSONData.getJSONObject(jsonObject,"data");

                                        JSONArray jsonArray=JSONData.getJSONArray(innerobject,"states");
                                        // Only active states are added, each name together with
                                        // its id, so the parallel lists stay the same length.
                                        for(int i=0;i<jsonArray.length();i++){
                                            JSONObject object=jsonArray.getJSONObject(i);
                                            if(JSONData.getBoolean(object,"is_active")) {
                                                stateList.add(JSONData.getString(object, "name"));
                                                stateIdList.add(JSONData.getString(object, "id"));
                                            }
                                        }
                                        adapterState.notifyDataSetChanged();

                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }.execute();
                }

                break;
            case R.id.spinnerState:
                // As with country, selecting the placeholder sets statePosition to 0.
                statePosition=position;
                // Only stateRequest is bumped, because a new state invalidates pending city
                // lookups but not a states lookup for the current country.
                cityPosition = 0;
                stateRequest++;
                cityIdList.clear();
                cityList.clear();
                cityList.add("- Select City -");
                cityIdList.add("0");
                adapterCity.notifyDataSetChanged();

                if (AppConstant.isNetworkAvailable(registrationActivity) && position > 0 && (position - 1) <= stateIdList.size()) {
                    // Same pattern as the country lookup, using the path "v1/state/<id>/cities"
                    // and the data.cities array.
                    new GetRequestTask(registrationActivity,Constants.api+"v1/state/"+stateIdList.get(position)+"/cities"){
                        private final int request = stateRequest;
                        private CustomProgressDialog progressDialog;
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            progressDialog=CustomProgressDialog.createProgressBar(registrationActivity);
                            progressDialog.setCancelable(true);
                            progressDialog.show();
                        }

                        @Override
                        protected void onPostExecute(String[] strings) {
                            super.onPostExecute(strings);
                            try{
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // Replies are ignored unless they are a 200 and no newer country
                                // or state selection has been made since this request was created.
                                if(Integer.parseInt(strings[0])==200 && request==stateRequest){
                                    JSONObject jsonObject=new JSONObject(strings[1]);
                                    if(JSONData.getBoolean(jsonObject,"flag")){
                                        JSONObject innerobject=JSONData.getJSONObject(jsonObject,"data");

                                        JSONArray jsonArray=JSONData.getJSONArray(innerobject,"cities");
                                        for(int i=0;i<jsonArray.length();i++){
                                            JSONObject object=jsonArray.getJSONObject(i);
                                            if(JSONData.getBoolean(object,"is_active")) {
                                                cityList.add(JSONData.getString(object, "name"));
                                                cityIdList.add(JSONData.getString(object, "id"));
                                            }
                                        }
                                        adapterCity.notifyDataSetChanged();

                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }.execute();
                }

                break;
            case R.id.spinnerCity:
                // Only recorded; setEntity sends the city id at this position when it is above 0.
                cityPosition=position;
                break;
            case R.id.spinnerKam:
                    kamPosition=position;
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing that message and,
     * for some fields, moving focus there; it returns true only when every check passes.
     */
    private boolean checkValidation(View view){
        if(etFirstName.getText().toString().trim().length()>0) {
            if(etLastName.getText().toString().trim().length()>0) {

                // Username, password and confirmation are measured untrimmed, unlike the name and
                // email checks, so spaces count toward their lengths.
                if(etUsername.getText().toString().length()>0) {
                    // A password of three characters, spaces included, passes; "ab" shows the
                    // minimum-length message.
                    if (etPassword.getText().toString().length() >= 3) {
                        if(etConfirmPassword.getText().toString().length()>0) {
                            // Exact, case-sensitive comparison of the untrimmed texts.
                            if (etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
                                if (etEmail.getText().toString().trim().length() > 0) {
                                    if (AppConstant.isValidEmailAddress(etEmail.getText().toString())) {
                                        // The mobile number is optional: empty passes, "98765" (5
                                        // characters after trimming) fails, and 10 or more
                                        // characters pass, because only a non-empty value shorter
                                        // than 10 is rejected.
                                        if (etMobile.getText().toString().trim().length() > 0 && etMobile.getText().toString().trim().length()<10) {
                                            customMessageView.show("Mobile no must be 10 digit", "", 100, 1);
                                            etMobile.requestFocus();
                                        }else{
                                            return true;
                                        }
                                    } else {
                                        customMessageView.show("please enter valid email id", "", 100, 1);
                                        etEmail.requestFocus();
                                    }
                                } else {
                                    customMessageView.show("please enter  email id", "", 100, 1);
                                    etEmail.requestFocus();

                                }
                            }else{
                                customMessageView.show("Password not match with confirm Password", "", 100, 1);

                            }
                        }else{
                            customMessageView.show("please enter confirm password", "", 100, 1);

                        }
                    }else{
                        customMessageView.show("please enter minimum 3 character password", "", 100, 1);

                    }
                }else{
                    customMessageView.show("please enter user name", "", 100, 1);

                }

            }else{
                customMessageView.show("please enter last name", "", 100, 1);
                etLastName.requestFocus();
            }
        }else {
            customMessageView.show("please enter first name", "", 100, 1);
            etFirstName.requestFocus();
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                if (checkValidation(view)) {
                    if(AppConstant.isNetworkAvailable(getActivity())) {
                                new RegistrationTask().execute();
                        }else {
                        AppConstant.showNetworkError(getActivity());
                    }
                }
                break;
        }
    }

    private boolean getKam(){
        if(AppConstant.isNetworkAvailable(registrationActivity)){

            try {
            JSONStringer jsonStringer=new JSONStringer().object().key("store").value("56051a946e2b3c7816bad5b0").endObject();
                new PostRequestTask(registrationActivity,Constants.api+"v1/store/kam",jsonStringer.toString()){
                    private CustomProgressDialog progressDialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog = CustomProgressDialog.createProgressBar(registrationActivity);
                        progressDialog.setCancelable(false);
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
                                JSONObject jsonObject = new JSONObject(strings[1]);

                                if (JSONData.getBoolean(jsonObject, "flag")) {
                                    kamIdList.clear();
                                    kamList.clear();
                                    kamIdList.add("0");
                                    kamList.add("- Select KAM -");
                                    JSONObject innerJson=jsonObject.getJSONObject("data");
                                    JSONArray jsonArray=innerJson.getJSONArray("kam");
                                    for(int i=0;i<jsonArray.length();i++){
                                        JSONObject object=jsonArray.getJSONObject(i);
                                        kamIdList.add(JSONData.getString(object,"id"));
                                        kamList.add(JSONData.getString(object,"first_name")+" "+JSONData.getString(object,"last_name"));
                                    }

                                    adapterKam = new ArrayAdapter<>(registrationActivity, R.layout.textview, kamList);
                                    spinnerKam.setAdapter(adapterKam);

                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }.execute();
            } catch (JSONException e) {
            e.printStackTrace();
            }
        }else{
            AppConstant.showNetworkError(registrationActivity);
        }
        return true;
    }

    /**
     * Shows the server's message; with flag true, OK also ends the registration flow and opens the
     * login screen.
     */
    private void displayAlertDialog(String message,final boolean flag){
        AlertDialog.Builder builder= new AlertDialog.Builder(registrationActivity)
                .setTitle("Message")
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(flag){
                            // finishAffinity closes this activity and the ones below it in the
                            // same task, so after the login screen opens, Back does not return to
                            // the form.
                            registrationActivity.finishAffinity();
                            Intent signIn=new Intent(getActivity(),LoginActivity.class);
                            startActivity(signIn);
                            registrationActivity.overridePendingTransition(R.anim.animation,R.anim.animation2);

                        }
                    }
                })
                .setCancelable(true);
        builder.show();
    }

    /**
     * Builds the addkyc request body from the current field values. Empty optional text fields and
     * placeholder spinner positions are left out instead of being sent empty. Any exception stops
     * adding parts, and whatever was added so far is still returned.
     */
    private MultipartEntity setEntity(){

        MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        try{
            String value=etFirstName.getText().toString().trim();
            if(value.length()>0) {
                multipartEntity.addPart("first_name", new StringBody(value));
            }

            value=etLastName.getText().toString().trim();
            if(value.length()>0) {
                multipartEntity.addPart("last_name", new StringBody(value));
            }

            // Only the male button is tested, so any other state, including neither button
            // checked, sends the female button's label.
            value=radioButtonMale.isChecked()?radioButtonMale.getText().toString():radioButtonFemale.getText().toString();
            multipartEntity.addPart("gender", new StringBody(value));

            value=etEmail.getText().toString();
            if(value.length()>0){
                multipartEntity.addPart("email",new StringBody(value));
            }

            value=etTelephone.getText().toString().trim();
            if(value.length()>0){
                multipartEntity.addPart("phone", new StringBody(value));
            }

            value=etMobile.getText().toString().trim();
            if(value.length()>0){
                multipartEntity.addPart("mobile", new StringBody(value));
            }

            // Positions are mapped back to ids through the parallel lists, so the spinner position
            // and the id list have to come from the same fetch.
            if(countryPosition>0){
                multipartEntity.addPart("country", new StringBody(countryIdList.get(countryPosition)));
            }

            if(statePosition>0){
                multipartEntity.addPart("state", new StringBody(stateIdList.get(statePosition)));
            }

            if(cityPosition>0){
                multipartEntity.addPart("city", new StringBody(cityIdList.get(cityPosition)));
            }

            // Username and password are always added, even when empty, unlike the optional fields
            // above.
            multipartEntity.addPart("username",new StringBody(etUsername.getText().toString().trim()));
            // Sent untrimmed, exactly as validation counted it.
            multipartEntity.addPart("password",new StringBody(etPassword.getText().toString()));

            // Sent as the number's text, for example "3" for the default.
            if(this.userTypePosition>0) {
                multipartEntity.addPart("type", new StringBody("" + userTypePosition));
            }

            value=etAddress1.getText().toString().trim();
            JSONObject jsonObject=new JSONObject();
            if(value.length()>0) {
                jsonObject.put("line1",value);
            }

            value=etAddress2.getText().toString().trim();
            if(value.length()>0) {
                jsonObject.put("line2",value);
            }

            if(jsonObject.length()>0) {
                multipartEntity.addPart("address", new StringBody(jsonObject.toString()));
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
        return multipartEntity;
    }

    /**
     * Posts the registration body on a background thread and, back on the UI thread, turns the
     * reply into a dialog; doInBackground returns the body text, or null on any failure.
     */
    class RegistrationTask extends AsyncTask<Void, Void, String>{
        String sResponse;
        /**
         * The progress dialog is built when the task is constructed, so registrationActivity must
         * already be set by then.
         */
        private final CustomProgressDialog dialog = CustomProgressDialog.createProgressBar(registrationActivity);
        InputStream is;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... unsued) {
            // A new client is created for each submission and shut down in the outer finally,
            // whether the request succeeds or fails.
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpContext localContext = new BasicHttpContext();
                String url = Constants.api + "v1/addkyc";
                HttpPost httpPost = new HttpPost(url);
                // setEntity runs here, on the background thread, when the task executes, so it
                // reads the field values as they are at that moment.
                httpPost.setEntity(setEntity());
                HttpResponse response = httpClient.execute(httpPost, localContext);
                try {
                    is = response.getEntity().getContent();
                    // The body is decoded as ISO-8859-1 and read line by line, with a newline
                    // added after each line; the trailing newline does not affect JSON parsing.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                    StringBuilder builder = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line + "\n");
                    }
                    is.close();
                    // Assigned only after the whole body has been read, so a failure while reading
                    // leaves sResponse null and the caller sees the same result as a network
                    // failure.
                    sResponse = builder.toString();
                } catch (Exception e) {
                    Log.e("Buffer Error", "Error converting result " + e.toString());
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception ignored) {
                        }
                    }
                }

                return sResponse;
            } catch (Exception e) {
                Log.e("Do in back" + e.getClass().getName(), e.getMessage(), e);
                return null;
            } finally {
                // Runs after either return, releasing the client's connections.
                httpClient.getConnectionManager().shutdown();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // A null result, from a network error or an unreadable body, shows the connection
                // error.
                if (s != null) {
                    Log.d("Json", s);
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing flag counts as failure, and a missing message becomes the empty
                    // string.
                    boolean flag = jsonObject.has("flag") ? jsonObject.getBoolean("flag") : false;

                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";

                    // Success shows the server's message and then goes to login. A failure with a
                    // message shows that message and stays on the form. A failure without a
                    // message shows a generic error.
                    if (flag) {
                        displayAlertDialog(message, true);

                    } else {
                        if(message.equals("")) {
                            AppConstant.showSingleButtonAlertDialog(registrationActivity, "Error", "Something went wrong.\nPlease try again");
                        }else{
                            displayAlertDialog(message, false);
                        }
                    }

                } else {
                    AppConstant.showSingleButtonAlertDialog(registrationActivity, "Error", "Unable to connect Web Services.\nPlease try again.");
                }
            } catch (Exception e) {
                AppConstant.showSingleButtonAlertDialog(registrationActivity, "Error", "Unable to connect Web Services.\nPlease try again.");
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }
        }
    }
}
