/*
 * Collects the first registration step: name, gender, contact details, address, a
 * country/state/city chain and a user type, and hands them to the host RegistrationActivity.
 * Country options come from JSON strings in the activity's intent. Choosing a country or state
 * clears the lower levels and fetches the next one from the server with GetRequestTask, and
 * counters drop replies that arrive after a newer choice. On Next the input is validated and
 * written into the activity's registrationDetail and a readable userProfile summary. The company,
 * business and trade association lists are then fetched when all three are empty, and the company
 * fragment is shown. onAttach must have set registrationActivity before onCreateView runs, since
 * nearly every method goes through it.
 */
package com.torvoro.dnavinchandra.registration;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.AsynkTask.GetRequestTask;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemSelectedListener {

    public static final String TAG = "UserProfile";
    /**
     * Set by initializeView from the inflated layout; they stay null until onCreateView has run.
     */
    private EditText etAddress1,etAddress2,etEmail,etFax,etFirstName,etLastName,etMobile,etTelephone;
    private RadioGroup radioGroupGender;
    private RadioButton radioButtonMale,radioButtonFemale;
    private TextView txtNext;
    private Spinner spinnerCity,spinnerCountry,spinnerState,spinnerUserType;
    /**
     * Each adapter wraps one of the lists below by reference, so clearing or appending to a list
     * followed by notifyDataSetChanged redraws the spinner without replacing the adapter.
     */
    ArrayAdapter<String> adapterCountry,adapterState,adapterCity,adapterUserType;
    /**
     * Current spinner indices, where 0 is the placeholder entry meaning nothing chosen;
     * setUserDetail uses them to index both the name and id lists.
     */
    private int countryPosition=0,statePosition=0,cityPosition=0;
    /**
     * Generation counters for the server lookups. A country change bumps both and a state change
     * bumps only the city counter; a reply is used only if the counter still equals the value
     * captured when its request started. For example, choosing country A sets stateRequestId to 1
     * and choosing B before A's reply sets it to 2, so A's reply sees 1 != 2 and is dropped.
     */
    private int stateRequestId=0,cityRequestId=0;
    /**
     * Display names for the spinners, kept index-aligned with the matching id lists below; index 0
     * holds the placeholder.
     */
    private ArrayList<String> cityList = new ArrayList<>();
    private ArrayList<String> stateList = new ArrayList<>();
    private ArrayList<String> countryList = new ArrayList<>();

    /**
     * Server ids paired by index with the name lists; the placeholder's id is "0".
     */
    private ArrayList<String> cityIdList = new ArrayList<>();
    private ArrayList<String> stateIdList = new ArrayList<>();
    private ArrayList<String> countryIdList = new ArrayList<>();

    /**
     * Fixed user type options; onItemSelected maps their indices to the activity's
     * userTypePosition.
     */
    private ArrayList<String> userTypeList = new ArrayList<>();
    private ArrayList<String> dataList = new ArrayList<>();
    /**
     * Host activity, set in onAttachToContext only when the host is a RegistrationActivity; views,
     * dialogs, shared lists and fragment switching all go through it.
     */
    private RegistrationActivity registrationActivity;

    /**
     * Created in onCreateView and used by checkValidation to show each validation message.
     */
    private CustomMessageView customMessageView;

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads lead to onAttachToContext, which records the host.
        onAttachToContext(context);
    }
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and newer the Context overload already records the host, so this overload does
        // so only below 23 and the assignment isn't repeated.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }
    private void onAttachToContext(Context context) {
        if(context instanceof RegistrationActivity){
            registrationActivity = (RegistrationActivity) context;
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflates through a ContextThemeWrapper so the form's views use the ThemeAccentBlack
        // style whatever theme the activity has.
        Context contextThemeWrapper = new ContextThemeWrapper(registrationActivity, R.style.ThemeAccentBlack);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.user_profile_fragment,viewGroup,false);
        initializeView(view);
        // setAdapter needs the spinners found by initializeView, and the listeners are attached
        // only after the adapters are in place.
        setAdapter();
        txtNext.setOnClickListener(this);
        spinnerCountry.setOnItemSelectedListener(this);
        spinnerState.setOnItemSelectedListener(this);
        spinnerCity.setOnItemSelectedListener(this);
        spinnerUserType.setOnItemSelectedListener(this);
        customMessageView = new CustomMessageView(registrationActivity);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txtNext:
                // Nothing is stored or shown until every check in checkValidation passes.
                if(checkValidation(v)){
                    setUserDetail();
                    // The three activity lists are empty until getConstant has filled them. While
                    // they are empty the masters are fetched first and getConstant shows the
                    // company fragment once the reply arrives; after a successful fetch, later
                    // clicks go straight to the company fragment.
                    if(registrationActivity.companyList.size()==0 && registrationActivity.businessList.size()==0
                            && registrationActivity.tradeAssociationList.size()==0){
                        getConstant();
                    }else {
                        makeFragmentVisible();
                    }
                }
                break;
        }
    }
    @SuppressWarnings("deprecation")
    private void setAdapter() {
        JSONObject obj;
        try {
            ArrayList<String> list = registrationActivity.getIntent().getStringArrayListExtra("country");
            if(list!=null){
                for (int i = 0; i <list.size() ; i++) {
                    obj = new JSONObject(list.get(i));
                    if(JSONData.getBoolean(obj, "is_active")){
                        if(countryList.size()==0){
                            countryList.add("- Select Country -");
                            countryIdList.add("0");
                        }
                        countryList.add(JSONData.getString(obj, "name"));
                        countryIdList.add(JSONData.getString(obj,"id"));
                    }
                }
            }else {
                spinnerCountry.setVisibility(View.GONE);
                spinnerState.setVisibility(View.GONE);
                spinnerCity.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapterCountry = new ArrayAdapter<>(registrationActivity,R.layout.textview,countryList);
        spinnerCountry.setAdapter(adapterCountry);

        // State and city start with only their placeholders; their id lists receive the matching
        // "0" when a country selection resets them.
        stateList.add("- Select State -");
        adapterState = new ArrayAdapter<>(registrationActivity,R.layout.textview,stateList);
        spinnerState.setAdapter(adapterState);

        cityList.add("- Select City -");
        adapterCity = new ArrayAdapter<>(registrationActivity,R.layout.textview,cityList);
        spinnerCity.setAdapter(adapterCity);

        // Index 1 becomes userTypePosition 3 and index 2 becomes 4 in onItemSelected, while index
        // 0 leaves it at 0 and checkValidation rejects it.
        userTypeList.add("- Select user type -");
        userTypeList.add("Customer");
        userTypeList.add("KAM");
        adapterUserType = new ArrayAdapter<>(registrationActivity,R.layout.textview,userTypeList);
        spinnerUserType.setAdapter(adapterUserType);
    }

    private void initializeView(View view) {
        etFirstName = (EditText)view.findViewById(R.id.etFirstName);
        etLastName = (EditText)view.findViewById(R.id.etLastName);
        etEmail = (EditText)view.findViewById(R.id.etEmail);
        etTelephone = (EditText)view.findViewById(R.id.etTelephone);
        etMobile = (EditText)view.findViewById(R.id.etMobile);
        etAddress1 = (EditText)view.findViewById(R.id.etAddress1);
        etAddress2 = (EditText)view.findViewById(R.id.etAddress2);
        radioGroupGender = (RadioGroup)view.findViewById(R.id.radioGroupGender);
        radioButtonMale = (RadioButton)view.findViewById(R.id.radioButtonMale);
        radioButtonFemale = (RadioButton)view.findViewById(R.id.radioButtonFemale);
        txtNext = (TextView)view.findViewById(R.id.txtNext);
        spinnerCountry = (Spinner)view.findViewById(R.id.spinnerCountry);
        spinnerState = (Spinner)view.findViewById(R.id.spinnerState);
        spinnerCity = (Spinner)view.findViewById(R.id.spinnerCity);
        spinnerUserType = (Spinner)view.findViewById(R.id.spinnerUserType);

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves all four spinners, so the branch is chosen by the spinner's view id.
        switch (parent.getId()){
            case R.id.spinnerCountry:
                // A new country invalidates any state or city request still running and resets
                // both lower lists to their placeholders with id "0". Their positions go back to
                // 0, so setUserDetail cannot read a state or city from the previous country.
                countryPosition = position;
                stateRequestId++;
                cityRequestId++;
                statePosition = 0;
                cityPosition = 0;
                stateList.clear();
                stateIdList.clear();
                cityList.clear();
                cityIdList.clear();

                stateList.add("- Select State -");
                stateIdList.add("0");
                cityList.add("- Select City -");
                cityIdList.add("0");
                adapterState.notifyDataSetChanged();
                adapterCity.notifyDataSetChanged();
                if(AppConstant.isNetworkAvailable(registrationActivity)){
                    // Only a real country (position above 0) triggers a lookup; the id comes from
                    // countryIdList at the same index as the chosen name.
                    if(position>0 && position-1<=countryIdList.size()){
                        // Captured so the reply can tell whether a newer country was chosen
                        // meanwhile.
                        final int requestId = stateRequestId;
                        new GetRequestTask(registrationActivity,Constants.api+"v1/country/"+countryIdList.get(position)+"/states"){
                            private CustomProgressDialog progressDialog;
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                progressDialog = CustomProgressDialog.createProgressBar(registrationActivity);
                                // The user can cancel the dialog, but the request still runs and
                                // its reply is still checked.
                                progressDialog.setCancelable(true);
                                progressDialog.show();
                            }
                            @Override
                            protected void onPostExecute(String[] s) {
                                super.onPostExecute(s);
                                try {
                                    // The dialog is closed first, so it goes away even when the
                                    // reply is rejected or fails to parse.
                                    if(progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }
                                    // s[0] is read as the status code and s[1] as the body. The
                                    // reply is applied only on 200 and only if no newer country
                                    // was chosen. The body must carry flag true and data.states;
                                    // inactive states are skipped and the rest are appended after
                                    // the placeholder.
                                    if(Integer.parseInt(s[0])==200 && requestId==stateRequestId){
                                        JSONObject jsonObject = new JSONObject(s[1]);
                                        if(JSONData.getBoolean(jsonObject,"flag")){
                                            jsonObject = JSONData.getJSONObject(jsonObject, "data");
                                            JSONObject object;
                                            JSONArray array = JSONData.getJSONArray(jsonObject,"states");
                                            for (int i = 0; i <array.length() ; i++) {
                                                object = array.getJSONObject(i);
                                                if(JSONData.getBoolean(object, "is_active")){
                                                    stateList.add(JSONData.getString(object, "name"));
                                                    stateIdList.add(JSONData.getString(object,"id"));
                                                }
                                            }
                                            adapterState.notifyDataSetChanged();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }.execute();
                    }
                }
                break;
            case R.id.spinnerState:
                // A new state resets only the city level and invalidates any city request still
                // running; the country and its states stay.
                statePosition = position;
                cityRequestId++;
                cityPosition = 0;
                cityList.clear();
                cityIdList.clear();
                cityList.add("- Select City -");
                cityIdList.add("0");
                adapterCity.notifyDataSetChanged();
                if(AppConstant.isNetworkAvailable(registrationActivity)){
                    // As for countries, only a real state (position above 0) triggers a lookup,
                    // and its id comes from stateIdList at the same index.
                    if(position > 0 && position-1<=stateIdList.size()){
                        final int requestId = cityRequestId;
                        new GetRequestTask(registrationActivity,Constants.api+"v1/state/"+stateIdList.get(position)+"/cities"){
                            private CustomProgressDialog progressDialog;
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                progressDialog = CustomProgressDialog.createProgressBar(registrationActivity);
                                progressDialog.setCancelable(true);
                                progressDialog.show();
                            }
                            @Override
                            protected void onPostExecute(String[] s) {
                                super.onPostExecute(s);
                                try {
                                    if(progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }
                                    // Same checks as the state reply: status 200 and no newer
                                    // state choice since the request began, with cities read from
                                    // data.cities and inactive ones skipped.
                                    if(Integer.parseInt(s[0])==200 && requestId==cityRequestId){
                                        JSONObject jsonObject = new JSONObject(s[1]);
                                        if(JSONData.getBoolean(jsonObject,"flag")){
                                            jsonObject = JSONData.getJSONObject(jsonObject, "data");
                                            JSONObject object;
                                            JSONArray array = JSONData.getJSONArray(jsonObject,"cities");
                                            for (int i = 0; i <array.length() ; i++) {
                                                object = array.getJSONObject(i);
                                                if(JSONData.getBoolean(object, "is_active")){
                                                    cityList.add(JSONData.getString(object, "name"));
                                                    cityIdList.add(JSONData.getString(object,"id"));
                                                }
                                            }
                                            adapterCity.notifyDataSetChanged();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }.execute();
                    }
                }
                break;
            case R.id.spinnerCity:
                // Choosing a city needs no lookup; the position is all that setUserDetail reads.
                cityPosition = position;
                break;
            case R.id.spinnerUserType:
                // Index 1 shows the activity's spinnerKam and sets userTypePosition 3. Index 2
                // hides it, sets 4 and clears kamPosition. The placeholder clears both values.
                // Exceptions from touching spinnerKam are ignored so the position updates still
                // happen.
                if(position>0){
                    if(position==1){
                        try {
                            registrationActivity.spinnerKam.setVisibility(View.VISIBLE);
                        } catch (Exception e) {

                        }
                        registrationActivity.userTypePosition = 3;
                    }else if(position == 2){
                        try {
                            registrationActivity.spinnerKam.setVisibility(View.GONE);
                        } catch (Exception e) {

                        }
                        registrationActivity.userTypePosition = 4;
                        registrationActivity.kamPosition = 0;
                    }
                }
                else {
                    registrationActivity.kamPosition = 0;
                    registrationActivity.userTypePosition = 0;
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * Only when the back stack holds exactly one entry is companyFrag added and pushed. Otherwise it
     * is shown, on the assumption it was added earlier. This fragment is hidden rather than
     * removed, so its entered values are still there when the user comes back.
     */
    private void makeFragmentVisible() {
        FragmentManager fragmentManager = registrationActivity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.animation,R.anim.animation2);
        // currentFragment is updated in both branches, so the activity tracks the company step
        // whether the fragment is newly added or only shown again.
        registrationActivity.currentFragment = registrationActivity.companyFrag;
        if(fragmentManager.getBackStackEntryCount()==1){
            ft.add(R.id.nav_contentframe, registrationActivity.companyFrag);
            ft.addToBackStack("Company Detail");
            Log.d(TAG,"Added to back Stack");
        }else {
            Log.d(TAG,"Fragment showed");
            ft.show(registrationActivity.companyFrag);
        }
        ft.hide(this);
        ft.commit();
    }
    /**
     * Checks run in a fixed order: user type, first name, last name, email present, email format,
     * then mobile. The first failure shows its message, focuses that field (except for user type)
     * and returns false. Mobile is optional: empty passes, 1 to 9 characters fail, and 10 or more
     * pass, so "98765" fails and "9876543210" passes.
     */
    private boolean checkValidation(View v) {
        if (registrationActivity.userTypePosition > 0) {
            if (etFirstName.getText().toString().trim().length() > 0) {
                if (etLastName.getText().toString().trim().length() > 0) {
                    if (etEmail.getText().toString().trim().length() > 0) {
                        if (AppConstant.isValidEmailAddress(etEmail.getText().toString())) {
                            if (etMobile.getText().toString().trim().length() > 0 && etMobile.getText().toString().trim().length() < 10) {
                                customMessageView.show("Mobile no must be 10 digit","", 100, 1);
                                etMobile.requestFocus();
                            } else {
                                return true;
                            }
                        } else {
                            customMessageView.show("please enter valid email id","", 100, 1);
                            etEmail.requestFocus();
                        }
                    } else {
                        customMessageView.show("please enter Email id","", 100, 1);
                        etEmail.requestFocus();
                    }
                } else {
                    customMessageView.show("please enter last name","", 100, 1);
                    etLastName.requestFocus();
                }
            } else {
                customMessageView.show("please enter first name","", 100, 1);
                etFirstName.requestFocus();
            }
        } else {
           customMessageView.show("please select user type","", 100, 1);
        }
        return false;
    }

    private void setUserDetail() {
        String city = "";
        String state = "";
        String country = "";
        JSONObject address = new JSONObject();
        registrationActivity.userProfile="";
        try {
            String str = etFirstName.getText().toString().trim();
            if (str.length() > 0) {
                registrationActivity.registrationDetail.put("first_name", str);
                registrationActivity.userProfile = str;
            }
            str = etLastName.getText().toString().trim();
            if (str.length() > 0) {
                registrationActivity.userProfile = registrationActivity.userProfile + " " + str;
                registrationActivity.registrationDetail.put("last_name", str);
            }
            // When the male button isn't checked, the female text is stored, even if neither
            // button is checked.
            if(radioButtonMale.isChecked()){
                registrationActivity.userProfile = registrationActivity.userProfile+" (Male)"+"\n";
                registrationActivity.registrationDetail.put("gender", radioButtonMale.getText().toString().trim());
            }else {
                registrationActivity.userProfile = registrationActivity.userProfile+" (Female)"+"\n";
                registrationActivity.registrationDetail.put("gender", radioButtonFemale.getText().toString().trim());
            }
            // Unlike the other fields, the email is taken without trimming; checkValidation has
            // already required a valid address.
            str = etEmail.getText().toString();
            if (str.length() > 0) {
                registrationActivity.userProfile = registrationActivity.userProfile + str;
                registrationActivity.registrationDetail.put("email", str);
            }
            str = etTelephone.getText().toString().trim();
            if(str.length()>0){
                registrationActivity.userProfile = registrationActivity.userProfile+"\n"+str+", ";
                registrationActivity.registrationDetail.put("phone", str);
            }else {
                registrationActivity.registrationDetail.remove("phone");
            }
            // The telephone branch already starts a new line and ends with ", ", so mobile follows
            // it on the same line; only without a telephone does mobile need its own line break.
            if(str.length()==0 && etMobile.getText().toString().trim().length()>0){
                registrationActivity.userProfile = registrationActivity.userProfile + "\n";
            }
            str = etMobile.getText().toString().trim();
            // Mobile is stored only at 10 or more characters; shorter non-empty values never get
            // here because checkValidation rejects them.
            if(str.length()>=10){
                registrationActivity.userProfile = registrationActivity.userProfile+str+" ";
                registrationActivity.registrationDetail.put("mobile", str);
            }else {
                registrationActivity.registrationDetail.remove("mobile");
            }
            str = etAddress1.getText().toString().trim();
            if(str.length()>0){
                registrationActivity.userProfile = registrationActivity.userProfile + "\n" + str + " ";
                address.put("line1", str);
            }
            str = etAddress2.getText().toString().trim();
            if(str.length()>0){
                registrationActivity.userProfile = registrationActivity.userProfile + "\n" + str + " ";
                address.put("line2",str);
            }
            // The address object goes in only when at least one line was entered; otherwise any
            // earlier address is removed.
            if(address.length()>0){
                registrationActivity.registrationDetail.put("address", address);
            }else {
                registrationActivity.registrationDetail.remove("address");
            }

            // Each level keeps the name for the summary and the id for registrationDetail, both
            // read at the same position. A position of 0 leaves the name empty and removes the
            // key.
            if(countryPosition>0){
                country = countryList.get(countryPosition);
                registrationActivity.registrationDetail.put("country", countryIdList.get(countryPosition));
            }else {
                registrationActivity.registrationDetail.remove("country");
            }
            if(statePosition>0){
                state = stateList.get(statePosition);
                registrationActivity.registrationDetail.put("state", stateIdList.get(statePosition));
            }else {
                registrationActivity.registrationDetail.remove("state");
            }
            if(cityPosition>0){
                city = cityList.get(cityPosition);
                registrationActivity.registrationDetail.put("city", cityIdList.get(cityPosition));
            }else {
                registrationActivity.registrationDetail.remove("city");
            }
            // The location line is added only when some level is chosen, in the order city, state,
            // country, each followed by ", " except the country.
            if(city.length()>0 || state.length()>0 || country.length()>0){
                registrationActivity.userProfile = registrationActivity.userProfile + "\n";
            }
            if(city.length()>0){
                registrationActivity.userProfile = registrationActivity.userProfile + city + ", ";
            }
            if(state.length()>0){
                registrationActivity.userProfile = registrationActivity.userProfile + state + ", ";
            }
            if(country.length()>0){
                registrationActivity.userProfile = registrationActivity.userProfile + country;
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the company, business and trade association masters into the activity's lists and
     * then shows the company fragment. Without a network it shows the network error and the user
     * stays on this step.
     */
    private boolean getConstant() {
        if(AppConstant.isNetworkAvailable(registrationActivity)){
            try {
                new GetRequestTask(registrationActivity,Constants.api+"v1/getKycMasters"){
                    private CustomProgressDialog progressDialog;
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog = CustomProgressDialog.createProgressBar(registrationActivity);
                        progressDialog.setCancelable(true);
                        progressDialog.show();
                    }
                    @Override
                    protected void onPostExecute(String[] strings) {
                        super.onPostExecute(strings);
                        try {
                            if(progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                            // The reply is used only on status 200 with flag true; otherwise the
                            // lists stay empty and the next Next click fetches again.
                            if(Integer.parseInt(strings[0])==200){
                                JSONObject jsonObject = new JSONObject(strings[1]);
                                if(JSONData.getBoolean(jsonObject,"flag")){
                                    JSONObject jsonData = jsonObject.getJSONObject("data");
                                    JSONObject jsonInnerObject;
                                    try {
                                        // Each of the three sections has its own try, so a missing
                                        // or malformed section leaves its list empty without
                                        // stopping the others.
                                        JSONArray jsonArray = jsonData.getJSONObject("company_type").getJSONArray("sub_masters");
                                        if(jsonArray.length()>0){
                                            // The placeholder with id "0" is added only when the
                                            // section has entries, so an empty section leaves its
                                            // list empty.
                                            registrationActivity.companyList.add("- Select Company Type -");
                                            registrationActivity.companyIdList.add("0");
                                            for (int i=0;i<jsonArray.length();i++){
                                                try {
                                                    // An entry that fails getJSONObject is skipped
                                                    // before either list is touched, which keeps the id
                                                    // and name lists aligned.
                                                    jsonInnerObject = jsonArray.getJSONObject(i);
                                                    registrationActivity.companyIdList.add(JSONData.getString(jsonInnerObject,"id"));
                                                    registrationActivity.companyList.add(JSONData.getString(jsonInnerObject,"name"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try {
                                        JSONArray jsonArray1 = jsonData.getJSONObject("business_type").getJSONArray("sub_masters");
                                        if(jsonArray1.length()>0){
                                            registrationActivity.businessList.add("- Select Business Type -");
                                            registrationActivity.businessIdList.add("0");
                                            for (int i=0;i<jsonArray1.length();i++){
                                                try {
                                                    jsonInnerObject = jsonArray1.getJSONObject(i);
                                                    registrationActivity.businessIdList.add(JSONData.getString(jsonInnerObject,"id"));
                                                    registrationActivity.businessList.add(JSONData.getString(jsonInnerObject,"name"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    try {
                                        JSONArray jsonArray2 = jsonData.getJSONObject("trade_association").getJSONArray("sub_masters");
                                        if(jsonArray2.length()>0){
                                            registrationActivity.tradeAssociationList.add("- Select Trade Association Type -");
                                            registrationActivity.tradeAssociationIdList.add("0");
                                            for (int i=0;i<jsonArray2.length();i++){
                                                try {
                                                    jsonInnerObject = jsonArray2.getJSONObject(i);
                                                    registrationActivity.tradeAssociationIdList.add(JSONData.getString(jsonInnerObject,"id"));
                                                    registrationActivity.tradeAssociationList.add(JSONData.getString(jsonInnerObject,"name"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after every reply, successful or not, so the user always moves on
                        // to the company step once the request completes.
                        makeFragmentVisible();
                    }
                }.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            AppConstant.showNetworkError(registrationActivity);
        }

        return true;
    }

}
