/*
 * Lets the user edit their stored profile and send the changes to the server. onCreateView binds
 * the views, fills them from the user info JSON in UserDataPreferences, and starts a countries
 * request whose reply builds the country spinner. Choosing a country fetches its states and
 * choosing a state fetches its cities, so the three spinners form a cascade driven through
 * onItemSelected. Each spinner keeps a display list and a parallel id list, and the saved country,
 * state and city ids in userDetail decide which row is preselected as each list loads. On submit,
 * onClick validates the names and mobile number, builds a JSON body from the fields and the
 * selected ids, and updateProfile posts it, saving the returned data and closing the activity on
 * success.
 */
package com.torvoro.dnavinchandra.registration;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for the submit button and as item-selected listener for all three
 * spinners, branching on the view id in each callback.
 */
public class UpdateProfileFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    public static final String TAG = "UserProfile";
    /**
     * Set only when the host is an UpdateProfileActivity; onCreateView, the adapters and the state
     * and city requests all use it as their context.
     */
    private UpdateProfileActivity updateProfileActivity;
    private RadioGroup radioGroupGender;
    private RadioButton radioButtonMale, radioButtonFemale;
    private Spinner spinnerCountry, spinnerState, spinnerCity;
    /**
     * Selected rows, each used as an index into both the name list and the id list of its spinner;
     * position 0 is the placeholder row, whose id is "0".
     */
    private int countryPosition=0, statePosition=0, cityPosition=0;
    /**
     * Request counters: each new state or city request takes the next value, and a reply whose
     * captured value no longer matches is ignored, so only the latest selection fills a list.
     */
    private int stateRequestId = 0, cityRequestId = 0;
    ArrayAdapter<String> adapterCountry, adapterState, adapterCity;
    /**
     * The name lists back the adapters directly, so the state and city lists are cleared and
     * refilled in place and followed by notifyDataSetChanged. Each name list must stay the same
     * length as its id list so that one position reads both.
     */
    private ArrayList<String> cityList = new ArrayList<>();
    private ArrayList<String> stateList = new ArrayList<>();
    private ArrayList<String> countryList = new ArrayList<>();
    private ArrayList<String> cityIdList = new ArrayList<>();
    private ArrayList<String> stateIdList = new ArrayList<>();
    private ArrayList<String> countryIdList = new ArrayList<>();
    private ArrayList<String> dataList = new ArrayList<>();

    private EditText etFirstName, etLastName, etEmail, etTelephone, etMobile, etAddress1, etAddress2, etFax;
    private TextView txtNext;
    private Button btnSubmit;
    private CustomMessageView customMessageView;
    /**
     * Stored user info parsed in setUpdateDetail; its country, state and city ids choose which
     * rows are preselected when each list loads.
     */
    private JSONObject userDetail;

    /**
     * Receives a Context and records the host activity through onAttachToContext.
     */
    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The SDK check leaves the assignment to the Context overload on API 23 and up.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(context);
        }
    }

    private void onAttachToContext(Context context) {
        // A host of any other type leaves updateProfileActivity null.
        if (context instanceof UpdateProfileActivity) {
            updateProfileActivity = (UpdateProfileActivity) context;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through a cloned inflater wrapped in a ContextThemeWrapper applies the
        // ThemeAccentBlack style to this layout only.
        Context contextThemeWrapper = new ContextThemeWrapper(updateProfileActivity, R.style.ThemeAccentBlack);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.update_profile_fragment, container, false);

        // initializeView must run first, because setUpdateDetail writes into the views and the
        // countries reply fills the spinners. setUpdateDetail runs before getCountry so that
        // userDetail is already set when setAdapter looks for the saved country.
        initializeView(rootView);
        setUpdateDetail();
        getCountry();
        // The listeners are attached here, but the spinners get adapters only when the countries
        // reply reaches setAdapter, so the cascade starts then.
        spinnerCountry.setOnItemSelectedListener(this);
        spinnerState.setOnItemSelectedListener(this);
        spinnerCity.setOnItemSelectedListener(this);

        // Created after the views; used by checkValidation and by the update reply.
        customMessageView = new CustomMessageView(updateProfileActivity);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is registered with this listener, in initializeView.
        switch (view.getId()) {
            case R.id.btnSubmit:
                // The body is built only after checkValidation passes; when it fails,
                // checkValidation has already shown its own message.
                if (checkValidation(view)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The user id comes from the stored user info, not from any field. The
                        // email is displayed in the form but is not put into this body.
                        JSONObject dataObject = new JSONObject(UserDataPreferences.getUserInfo(getActivity()));
                        jsonObject.put("id", JSONData.getString(dataObject,"id"));
                        jsonObject.put("first_name", etFirstName.getText().toString().trim());
                        jsonObject.put("last_name", etLastName.getText().toString().trim());
                        // Any state other than Male being checked, including neither button, sends
                        // female.
                        if (radioButtonMale.isChecked()) {
                            jsonObject.put("gender","male");
                        } else {
                                jsonObject.put("gender", "female");
                        }
                        // Phone and mobile are sent untrimmed, unlike the names and the address
                        // lines.
                        jsonObject.put("phone", etTelephone.getText().toString());
                        jsonObject.put("mobile", etMobile.getText().toString());
                        JSONObject jsonAddress = new JSONObject();
                        jsonAddress.put("line1", etAddress1.getText().toString().trim());
                        jsonAddress.put("line2", etAddress2.getText().toString().trim());
                        jsonObject.put("address", jsonAddress);
                        // Each id is read at the selected position. A position beyond the end of
                        // the id list sends an empty string, and the placeholder row sends "0".
                        // For example, country position 2 with ids ["0","5","7"] sends "7".
                        if (cityIdList.size() > cityPosition) {
                            jsonObject.put("city", cityIdList.get(cityPosition));
                        } else {
                            jsonObject.put("city", "");
                        }
                        if (stateIdList.size() > statePosition) {
                            jsonObject.put("state", stateIdList.get(statePosition));
                        } else {
                            jsonObject.put("state", "");
                        }
                        if (countryIdList.size() > countryPosition) {
                            jsonObject.put("country", countryIdList.get(countryPosition));
                        } else {
                            jsonObject.put("country", "");
                        }
                        updateProfile(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Takes the countries as strings, one per element of the reply's data array, and parses each
     * one back into a JSONObject.
     */
    private void setAdapter(ArrayList<String> arrayList) {
        try {
            if (arrayList != null) {
                for (int i = 0; i < arrayList.size(); i++) {
                    JSONObject jsonObject = new JSONObject(arrayList.get(i));
                    // Inactive countries are skipped entirely, so they take no position in either
                    // list.
                    if (JSONData.getBoolean(jsonObject, "is_active")) {
                        // The placeholder with id "0" is added before the first active element.
                        // This keeps countryList and countryIdList the same length.
                        if (countryList.isEmpty()) {
                            countryList.add("- Select Country -");
                            countryIdList.add("0");
                        }
                        countryList.add(JSONData.getString(jsonObject, "name"));
                        countryIdList.add(JSONData.getString(jsonObject, "id"));
                        // For example, active countries with ids 5 and 7 and a saved country of
                        // "7" give ids ["0","5","7"] and countryPosition 2. If no id matches, the
                        // position keeps its previous value, which is 0 on first load.
                        if (JSONData.getString(userDetail, "country").equals(JSONData.getString(jsonObject, "id"))) {
                            countryPosition = countryIdList.size() - 1;
                        }
                    }
                }
            } else {
                // A null list hides all three spinners, but the adapters are still attached below.
                spinnerCountry.setVisibility(View.GONE);
                spinnerState.setVisibility(View.GONE);
                spinnerCity.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A parse failure ends the loop early, but the countries already added are kept and
            // shown.
            e.printStackTrace();
        }

        adapterCountry = new ArrayAdapter<String>(updateProfileActivity, R.layout.textview, countryList);
        spinnerCountry.setAdapter(adapterCountry);
        // Attaching the adapter and selecting a row makes the spinner report a selection, which
        // runs the country branch of onItemSelected and starts the states request.
        spinnerCountry.setSelection(countryPosition);
        // These placeholders have no matching id entry. The country branch of onItemSelected
        // clears both lists and re-adds the placeholder and its id together.
        stateList.add("- Select State -");
        adapterState = new ArrayAdapter<String>(updateProfileActivity, R.layout.textview, stateList);
        spinnerState.setAdapter(adapterState);
        cityList.add("- Select City -");
        adapterCity = new ArrayAdapter<String>(updateProfileActivity, R.layout.textview, cityList);
        spinnerCity.setAdapter(adapterCity);
    }

    private void initializeView(View view) {
        etFirstName = (EditText) view.findViewById(R.id.etFirstName);
        etLastName = (EditText) view.findViewById(R.id.etLastName);
        etEmail = (EditText) view.findViewById(R.id.etEmail);
        etTelephone = (EditText) view.findViewById(R.id.etTelephone);
        etMobile = (EditText) view.findViewById(R.id.etMobile);
        etAddress1 = (EditText) view.findViewById(R.id.etAddress1);
        etAddress2 = (EditText) view.findViewById(R.id.etAddress2);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        radioGroupGender = (RadioGroup) view.findViewById(R.id.radioGroupGender);
        radioButtonMale = (RadioButton) view.findViewById(R.id.radioButtonMale);
        radioButtonFemale = (RadioButton) view.findViewById(R.id.radioButtonFemale);

        spinnerCountry = (Spinner) view.findViewById(R.id.spinnerCountry);
        spinnerState = (Spinner) view.findViewById(R.id.spinnerState);
        spinnerCity = (Spinner) view.findViewById(R.id.spinnerCity);
    }

    /**
     * No action is taken, so the positions keep their last values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, View view, final int i, long l) {
        // The three branches form the cascade: the country branch resets and reloads states, the
        // state branch resets and reloads cities, and the city branch only records its position.
        switch (adapterView.getId()) {
            case R.id.spinnerCountry:
                // Position 0 is the placeholder. Choosing it stores position 0 and clears the
                // state and city lists below.
                countryPosition = i;
                // Incrementing both counters makes any pending state or city reply stale, since
                // either one would describe the old country.
                final int stateRequest = ++stateRequestId;
                cityRequestId++;
                // Both lists are reset to a single placeholder with id "0", which keeps the name
                // and id lists aligned and keeps position 0 meaning no choice.
                stateIdList.clear();
                stateList.clear();
                cityIdList.clear();
                cityList.clear();
                stateList.add("- Select State -");
                stateIdList.add("0");
                cityList.add("- Select City -");
                cityIdList.add("0");
                adapterState.notifyDataSetChanged();
                adapterCity.notifyDataSetChanged();
                // No request is made for the placeholder (i of 0) or without a network, so the
                // state and city spinners then show only their placeholders.
                if (AppConstant.isNetworkAvailable(updateProfileActivity) && i > 0 && i-1 <= countryIdList.size()) {
                    // Position i indexes countryIdList directly because the name and id lists both
                    // start with the placeholder.
                    new GetRequestTask(updateProfileActivity, Constants.api+"v1/country/"+countryIdList.get(i)+"/states") {
                        private CustomProgressDialog progressDialog;
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            progressDialog = CustomProgressDialog.createProgressBar(updateProfileActivity);
                            // This dialog can be cancelled, unlike the dialogs for the countries
                            // request and the profile update.
                            progressDialog.setCancelable(true);
                            progressDialog.show();
                        }

                        @Override
                        protected void onPostExecute(String[] strings) {
                            super.onPostExecute(strings);
                            try {
                                // The dialog is dismissed before the staleness check, so an
                                // outdated reply still closes its own dialog.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // A response for an earlier country selection is dropped.
                                if (stateRequest != stateRequestId) {
                                    return;
                                }
                                // strings[0] holds the status code and strings[1] the body. A
                                // parse error or a missing element lands in the catch below.
                                if (Integer.parseInt(strings[0]) == 200) {
                                    JSONObject jsonObject = new JSONObject(strings[1]);
                                    if (JSONData.getBoolean(jsonObject, "flag")) {
                                        // Both positions are reset before the loop, so a saved
                                        // state that is not in this country leaves row 0 selected.
                                        statePosition = 0;
                                        cityPosition = 0;
                                        JSONObject dataObject = JSONData.getJSONObject(jsonObject, "data");
                                        JSONArray jsonStateArray = JSONData.getJSONArray(dataObject, "states");

                                        for (int j = 0; j < jsonStateArray.length(); j++) {
                                            JSONObject stateObject = jsonStateArray.getJSONObject(j);
                                            // Active states are appended after the placeholder,
                                            // and the last one whose id equals the saved state
                                            // becomes statePosition.
                                            if (JSONData.getBoolean(stateObject, "is_active")) {
                                                stateList.add(JSONData.getString(stateObject, "name"));
                                                stateIdList.add(JSONData.getString(stateObject, "id"));
                                                if (JSONData.getString(userDetail, "state").equals(JSONData.getString(stateObject, "id"))) {
                                                    statePosition = stateIdList.size() - 1;
                                                }
                                            }
                                        }
                                        adapterState.notifyDataSetChanged();
                                        // Selecting the saved state makes the spinner report it,
                                        // which runs the state branch and loads that state's
                                        // cities.
                                        spinnerState.setSelection(statePosition);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.execute();
                }

                break;

            case R.id.spinnerState:
                // Clearing the city lists and bumping cityRequestId drops any city reply that
                // belongs to the previous state.
                statePosition = i;
                final int cityRequest = ++cityRequestId;
                cityIdList.clear();
                cityList.clear();
                cityList.add("- Select City -");
                cityIdList.add("0");
                adapterCity.notifyDataSetChanged();
                // Same guard as for countries: the placeholder state or a missing network sends no
                // request.
                if (AppConstant.isNetworkAvailable(updateProfileActivity) && i > 0 && i-1 <= stateIdList.size()) {
                    new GetRequestTask(updateProfileActivity, Constants.api+"v1/state/"+stateIdList.get(i)+"/cities") {
                        private CustomProgressDialog progressDialog;
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            progressDialog = CustomProgressDialog.createProgressBar(updateProfileActivity);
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
                                // Unlike the state reply, the staleness check is combined with the
                                // status check, so a stale reply is skipped the same way as a
                                // non-200 one.
                                if (Integer.parseInt(strings[0]) == 200 && cityRequest == cityRequestId) {
                                    JSONObject jsonObject = new JSONObject(strings[1]);
                                    if (JSONData.getBoolean(jsonObject, "flag")) {
                                        cityPosition = 0;
                                        JSONObject dataObject = JSONData.getJSONObject(jsonObject, "data");
                                        JSONArray jsonCityArray = JSONData.getJSONArray(dataObject, "cities");

                                        for (int j = 0; j < jsonCityArray.length(); j++) {
                                            JSONObject cityObject = jsonCityArray.getJSONObject(j);
                                            if (JSONData.getBoolean(cityObject, "is_active")) {
                                                cityList.add(JSONData.getString(cityObject, "name"));
                                                cityIdList.add(JSONData.getString(cityObject, "id"));
                                                // The last active city matching the saved city id is
                                                // preselected; if none matches, row 0 stays
                                                // selected.
                                                if (JSONData.getString(userDetail, "city").equals(JSONData.getString(cityObject, "id"))) {
                                                    cityPosition = cityIdList.size() - 1;
                                                }
                                            }
                                        }
                                        adapterCity.notifyDataSetChanged();
                                        spinnerCity.setSelection(cityPosition);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.execute();
                }
                break;

            case R.id.spinnerCity:
                // Only the position is recorded here; onClick reads the city id from it.
                cityPosition = i;
                break;
        }
    }

    /**
     * Checks the first name, then the last name, then the mobile number, and shows a message and
     * focuses the field for the first failure only. Mobile is optional: an empty value passes, and
     * a non-empty one passes with 10 or more characters after trimming. For example, "98765" fails
     * and "98765432101" passes.
     */
    private boolean checkValidation(View v) {
        boolean isFlag = true;
        String errorMessage = "";
        if (etFirstName.getText().toString().trim().length() > 0) {

            if (etLastName.getText().toString().trim().length() > 0) {

                if (etMobile.getText().toString().trim().length() > 0) {

                    if (etMobile.getText().toString().trim().length() < 10) {
                        errorMessage = "Mobile no must be 10 digit";
                        customMessageView.show(errorMessage, "", 100, 1);
                        etMobile.requestFocus();
                        isFlag = false;
                    }

                }

            } else {
                errorMessage = "please enter last name";
                customMessageView.show(errorMessage, "", 100, 1);
                etLastName.requestFocus();
                isFlag = false;
            }
        } else {
            errorMessage = "please enter first name";
            customMessageView.show(errorMessage, "", 100, 1);
            etFirstName.requestFocus();
            isFlag = false;
        }
        return isFlag;
    }

    /**
     * Runs once from onCreateView. If the stored string does not parse, userDetail keeps its old
     * value (null on first load) and the fields keep their layout values.
     */
    private void setUpdateDetail() {
        try {
            try {
                JSONObject jsonObject = new JSONObject(UserDataPreferences.getUserInfo(getActivity()));
                userDetail = jsonObject;
                etFirstName.setText(JSONData.getString(jsonObject, "first_name"));
                etLastName.setText(JSONData.getString(jsonObject, "last_name"));
                // Gender is compared case-insensitively, and anything other than male, including
                // an empty string, checks Female.
                if (JSONData.getString(jsonObject, "gender").toLowerCase().equals("male")) {
                    radioButtonMale.setChecked(true);
                } else {
                    radioButtonFemale.setChecked(true);
                }
                etEmail.setText(JSONData.getString(jsonObject, "email"));
                etTelephone.setText(JSONData.getString(jsonObject, "phone"));
                etMobile.setText(JSONData.getString(jsonObject, "mobile"));
                // Both address lines are read from a nested address object, matching the shape
                // that onClick sends.
                JSONObject jsonAddress = JSONData.getJSONObject(jsonObject, "address");
                etAddress1.setText(JSONData.getString(jsonAddress, "line1"));
                etAddress2.setText(JSONData.getString(jsonAddress, "line2"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a network only an error is shown, and the spinners never get adapters.
     */
    private void getCountry() {
        if (AppConstant.isNetworkAvailable(getActivity())) {
            new GetRequestTask(getActivity(), Constants.api + "v1/countries") {
                private CustomProgressDialog progressDialog;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog = CustomProgressDialog.createProgressBar(getActivity());
                    // This dialog cannot be cancelled, unlike the state and city dialogs.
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
                            // The data array is converted to a list and passed to setAdapter,
                            // which builds the country lists and attaches all three adapters.
                            setAdapter(AppConstant.JSONArrayToArrayList(JSONData.getJSONArray(jsonObject, "data")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.execute();
        } else {
            AppConstant.showNetworkError(getActivity());
        }
    }

    /**
     * Posts the body built in onClick. Success means a 200 status together with a true flag in the
     * reply.
     */
    private void updateProfile(final JSONObject jsonObject) {
        if (AppConstant.isNetworkAvailable(getActivity())) {
            new PostRequestTask(getActivity(), Constants.api + "v1/user/update-profile", jsonObject.toString()) {
                private CustomProgressDialog progressDialog;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog = CustomProgressDialog.createProgressBar(getActivity());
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
                            try {
                                    JSONObject jsonObject = new JSONObject(strings[1]);
                                    if (JSONData.getBoolean(jsonObject, "flag")) {
                                        // The returned data replaces the stored user info, and
                                        // result code 1001 is set on the host before the activity
                                        // closes.
                                        UserDataPreferences.saveUserInfo(getActivity(), JSONData.getJSONObject(jsonObject, "data"));
                                        ((UpdateProfileActivity) getActivity()).setResult(1001);
                                        ((UpdateProfileActivity) getActivity()).closeActivity();
                                    } else {
                                        // A false flag or a non-200 status shows the same message
                                        // and leaves the form open for another try.
                                        customMessageView.show("Unable to update profile", "", 100, 1);
                                    }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            customMessageView.show("Unable to update profile", "", 100, 1);
                        }
                    } catch (Exception e) {
                        // Covers failures such as a status that cannot be parsed as an integer;
                        // these are only printed.
                        e.printStackTrace();
                    }
                }
            }.execute();
        } else {
            AppConstant.showNetworkError(getActivity());
        }
    }
}
