/*
 * A registration page that collects optional bank details and passes them to the host
 * RegistrationActivity. The activity's fields hold all state shared between steps: text summaries,
 * the registrationDetail JSON, the KAM name and id lists, and sibling fragments. Next validates
 * the mobile number, writes the bank fields into that state and then shows otherFrag, first
 * loading the KAM lists from the server when they are empty. Back hides this page and shows
 * detailKeyFrag, and the three edit links ask the activity to switch by index. setDetail copies
 * the earlier summaries into read-only labels on each view creation and resume.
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
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.AsynkTask.PostRequestTask;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class BankDetailFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "Bank Detail";
    /**
     * Set in onAttachToContext only when the host is a RegistrationActivity. Every other method
     * dereferences it, so this fragment depends on that host.
     */
    private RegistrationActivity registrationActivity;
    private EditText etBankName;
    private EditText etAccountType;
    private EditText etAccountNo;
    private EditText etAddress;
    private EditText etMobile;
    private TextView txtBack;
    private TextView txtNext;
    private CustomMessageView customMessageView;
    private TextView txtUserProfile;
    private TextView txtEditUserProfile;
    private TextView txtCompanyDetail;
    private TextView txtEditCompanyDetail;
    private TextView txtKeyPersonDetail;
    private TextView txtEditKeyPersonDetail;

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 the framework also calls onAttach(Context), which stores the host, so this
        // check avoids storing it twice there.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    private void onAttachToContext(Context context) {
        if (context instanceof RegistrationActivity) {
            this.registrationActivity = ((RegistrationActivity) context);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wrapping the host in ThemeAccentBlack and cloning the inflater styles only this layout's
        // widgets and leaves the activity theme as it is.
        Context contextThemeWrapper = new ContextThemeWrapper(registrationActivity, R.style.ThemeAccentBlack);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View rootView = localInflater.inflate(R.layout.bank_detail_fragment, container, false);
        customMessageView = new CustomMessageView(registrationActivity);
        initializeView(rootView);
        txtBack.setOnClickListener(this);
        txtNext.setOnClickListener(this);
        // Filled here and again in onResume, so the labels show the activity's current summaries.
        setDetail();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtBack:
                FragmentManager fragmentManager = registrationActivity.getSupportFragmentManager();
                // Back hides this page rather than removing it, so its field text is kept for a
                // later return.
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.left_to_right, R.anim.right_to_left)
                        .hide(this)
                        .show(registrationActivity.detailKeyFrag)
                        .commit();
                break;
            case R.id.txtNext:
                // Invalid input stops here, with the message already shown. On success the details
                // are saved before the next page appears. The server is asked for KAM data only
                // while kamList is empty, so a later Next reuses the loaded list.
                if(checkValidation(v)) {
                    setBankDetail();
                    if(registrationActivity.kamList.size()>0)
                    {
                        makeFragVisible();
                    }else{
                        getKam();
                    }
                }
                break;
            case R.id.txtEditUserProfile:
                // Each edit link passes its index (0, 1 or 2), together with this fragment, to the
                // activity's makeFragmentVisible.
                registrationActivity.makeFragmentVisible(0,this);
                break;
            case R.id.txtEditCompanyDetail:
                registrationActivity.makeFragmentVisible(1,this);
                break;
            case R.id.txtEditKeyPersonDetail:
                registrationActivity.makeFragmentVisible(2,this);
                break;
        }
    }

    private void makeFragVisible() {
        FragmentManager fragmentManager = registrationActivity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        registrationActivity.currentFragment = registrationActivity.otherFrag;
        ft.setCustomAnimations(R.anim.animation, R.anim.animation2);
        // With exactly 4 back-stack entries, otherFrag is added under a new entry "Other Detail".
        // With any other count it is only shown, which requires it to have been added earlier.
        // This page is hidden in both branches.
        if (fragmentManager.getBackStackEntryCount() == 4) {
            ft.add(R.id.nav_contentframe, registrationActivity.otherFrag);
            ft.addToBackStack("Other Detail");
            Log.d(TAG,"Added to back Stack");
        } else {
            Log.d(TAG,"Fragment showed");
            ft.show(registrationActivity.otherFrag);
        }
        ft.hide(this);
        ft.commit();
    }

    private void initializeView(View rootView)
    {
        etBankName = (EditText) rootView.findViewById(R.id.etBankName);
        etAccountType = (EditText) rootView.findViewById(R.id.etAccountType);
        etAccountNo = (EditText) rootView.findViewById(R.id.etAccountNo);
        etAddress = (EditText) rootView.findViewById(R.id.etAddress);
        etMobile = (EditText) rootView.findViewById(R.id.etMobile);
        txtBack = (TextView) rootView.findViewById(R.id.txtBack);
        txtNext = (TextView) rootView.findViewById(R.id.txtNext);
        txtEditUserProfile = (TextView) rootView.findViewById(R.id.txtEditUserProfile);
        txtUserProfile = (TextView) rootView.findViewById(R.id.txtUserProfile);
        txtEditCompanyDetail = (TextView) rootView.findViewById(R.id.txtEditCompanyDetail);
        txtCompanyDetail = (TextView) rootView.findViewById(R.id.txtCompanyDetail);
        txtEditKeyPersonDetail = (TextView) rootView.findViewById(R.id.txtEditKeyPersonDetail);
        txtKeyPersonDetail = (TextView) rootView.findViewById(R.id.txtKeyPersonDetail);

        txtEditUserProfile.setOnClickListener(this);
        txtEditCompanyDetail.setOnClickListener(this);
        txtEditKeyPersonDetail.setOnClickListener(this);
    }

    private void setBankDetail() {
        JSONObject objBank = new JSONObject();
        // bankDetail is rebuilt from scratch on each save: non-empty fields are joined with
        // newlines, and the final trim removes a leading newline when the bank name is blank.
        // Example: name "ABC Bank", account number "1234" and the rest empty give {"name":"ABC
        // Bank","acc_no":"1234"} and a bankDetail of "ABC Bank\n1234".
        registrationActivity.bankDetail = "";

        try {
            String strBankName = etBankName.getText().toString().trim();
            if (strBankName.length() > 0) {
                objBank.put("name",strBankName);
                registrationActivity.bankDetail += strBankName;
            }
            strBankName = etAccountType.getText().toString().trim();
            if (strBankName.length() > 0) {
                objBank.put("acc_type",strBankName);
                registrationActivity.bankDetail += "\n" + strBankName;
            }
            strBankName = etAccountNo.getText().toString().trim();
            if (strBankName.length() > 0) {
                objBank.put("acc_no",strBankName);
                registrationActivity.bankDetail += "\n" + strBankName;
            }
            strBankName = etAddress.getText().toString().trim();
            if (strBankName.length() > 0) {
                objBank.put("line1",strBankName);
                registrationActivity.bankDetail += "\n" + strBankName;
            }
            strBankName = etMobile.getText().toString().trim();
            // The mobile number is kept only at 10 or more characters. checkValidation has already
            // rejected 1 to 9, so a shorter value here can only be empty.
            if (strBankName.length()>=10) {
                objBank.put("mobile",strBankName);
                registrationActivity.bankDetail += "\n" + strBankName;
            }
            registrationActivity.bankDetail = registrationActivity.bankDetail.trim();
            // The "bank" key is written only when at least one field was filled. JSON errors are
            // printed and swallowed, so the page still proceeds.
            if(objBank.length()>0)
            {
                registrationActivity.registrationDetail.put("bank",objBank);
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    private boolean checkValidation(View view) {
        boolean isTrue = true;
        // An empty number passes, 1 to 9 characters fail with a message, and 10 or more pass,
        // because length is the only check.
        if (etMobile.getText().toString().trim().length() > 0 && etMobile.getText().toString().trim().length() < 10) {
            isTrue = false;
            customMessageView.show("Mobile no must be 10 digit", "", 100, 1);
        }
        return isTrue;
    }

    private boolean getKam() {
        // Without a network only the error is shown, and the page does not advance.
        if (AppConstant.isNetworkAvailable(registrationActivity)) {
            try {
                JSONStringer outputJson = new JSONStringer()
                        .object()
                        .key("store").value("56051a946e2b3c7816bad5b0")
                        .endObject();

                // The body holds the fixed store id. The task's result array is read as the status
                // code at index 0 and the response body at index 1.
                PostRequestTask postRequestTask = new PostRequestTask(registrationActivity, Constants.api + "v1/store/kam", outputJson.toString()) {
                    private CustomProgressDialog progressDialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog = CustomProgressDialog.createProgressBar(registrationActivity);
                        progressDialog.setCancelable(true);
                        progressDialog.show();
                    }

                    @Override
                    protected void onPostExecute(String[] webServicesResponse) {
                        super.onPostExecute(webServicesResponse);
                        try {
                            // The dialog is dismissed before parsing, so it closes even when the
                            // status is not 200 or parsing throws.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (Integer.parseInt(webServicesResponse[0]) == 200) {
                                JSONObject jsonRoot = new JSONObject(webServicesResponse[1]);
                                if (JSONData.getBoolean(jsonRoot, "flag")) {
                                    // Both lists are cleared and refilled together so their
                                    // indexes stay aligned. Index 0 is the "- Select KAM -"
                                    // placeholder with id "0"; with two KAMs returned, indexes 1
                                    // and 2 hold each id and its "first last" name.
                                    registrationActivity.kamIdList.clear();
                                    registrationActivity.kamList.clear();
                                    registrationActivity.kamIdList.add("0");
                                    registrationActivity.kamList.add("- Select KAM -");
                                    JSONObject objData = jsonRoot.getJSONObject("data");
                                    JSONArray kamArry = objData.getJSONArray("kam");
                                    for (int i = 0; i < kamArry.length(); i++) {
                                        JSONObject obj = kamArry.getJSONObject(i);
                                        registrationActivity.kamIdList.add(JSONData.getString(obj,"id"));
                                        registrationActivity.kamList.add(JSONData.getString(obj,"first_name")+" "+JSONData.getString(obj,"last_name"));
                                    }
                                    // Advances only on status 200 with a true flag. Otherwise the
                                    // user stays on this page with no message.
                                    makeFragVisible();
                                }
                            }
                        }catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }

                    }
                };
                postRequestTask.execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppConstant.showNetworkError(registrationActivity);
        }
        return true;
    }

    private void setDetail()
    {
        // Each earlier summary is shown only when it is non-empty. Otherwise its label is GONE, so
        // no blank line takes up space.
        if(registrationActivity.userProfile.length()>0) {
            txtUserProfile.setVisibility(View.VISIBLE);
            txtUserProfile.setText(registrationActivity.userProfile);
        }else{
            txtUserProfile.setVisibility(View.GONE);
        }
        if(registrationActivity.companyDetail.length()>0) {
            txtCompanyDetail.setVisibility(View.VISIBLE);
            txtCompanyDetail.setText(registrationActivity.companyDetail);
        }else{
            txtCompanyDetail.setVisibility(View.GONE);
        }
        if(registrationActivity.keyPersionDetail.length()>0) {
            txtKeyPersonDetail.setVisibility(View.VISIBLE);
            txtKeyPersonDetail.setText(registrationActivity.keyPersionDetail);
        }else{
            txtKeyPersonDetail.setVisibility(View.GONE);
        }
    }
}
