/*
 * Collects details of a key person as the step after the company details in the
 * RegistrationActivity flow. The screen also shows read-only summaries of the two previous steps
 * (userProfile and companyDetail), each with an edit link that hands control back to the activity.
 * Pressing Next validates email and mobile, writes a "key_person" JSON object into
 * registrationDetail, and writes a newline-joined summary into keyPersionDetail. It then adds or
 * shows bankFrag and hides this fragment, while Back shows companyFrag. Activity fields are read
 * from onCreateView onward, so attachment to a RegistrationActivity must come first.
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

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;

import org.json.JSONObject;

public class DetailKeyPersonFragment extends Fragment implements  View.OnClickListener {
    public final static String TAG="Detail of key Person";
    private TextView txtGovId;
    private TextView txtBack;
    private TextView txtNext;
    private RegistrationActivity registrationActivity;
    private EditText etSalesPersonName,  etMobile, etEmail, etPassport, etTaxIdNo,etPhone;

    private TextView txtEditUserProfile;

    private TextView txtUserProfile;
    private TextView txtEditCompanyDetail;

    private TextView txtCompanyDetail;
    private CustomMessageView customMessageView;

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);

    }
    /**
     * Called alone on older platforms. The check keeps onAttachToContext from running a second
     * time on API 23 and later.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(Build.VERSION.SDK_INT<23)
        {
            onAttachToContext(activity);
        }
    }
    /**
     * registrationActivity stays null when the host is any other kind of activity.
     */
    private void onAttachToContext(Context context)
    {
        if(context instanceof RegistrationActivity)
        {

            this.registrationActivity=(RegistrationActivity)context;
        }

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through a ThemeAccentBlack wrapper so this layout's styling does not depend on
        // the activity theme.
        Context themedContext = new ContextThemeWrapper(registrationActivity, R.style.ThemeAccentBlack);
        LayoutInflater localInflater = inflater.cloneInContext(themedContext);
        View  rootView = localInflater.inflate(R.layout.detail_keyperson_fragment, container, false);
        customMessageView=new CustomMessageView(registrationActivity);
        initializeView(rootView);
        txtBack.setOnClickListener(this);
        txtNext.setOnClickListener(this);
        // The summaries are refreshed here and again in onResume.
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
        switch(v.getId())
        {
            case R.id.txtBack:
                // Back hides this fragment and shows companyFrag without adding a back stack
                // entry.
                FragmentManager fragmentManager = registrationActivity.getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.left_to_right,R.anim.right_to_left)
                        .hide(this)
                        .show(registrationActivity.companyFrag)
                        .commit();
                break;
            case R.id.txtNext:
                // The data is saved and the flow moves on only when both checks pass.
                if(checkValidation(v)) {
                    setKeyPersionDetail();
                    makeFragVisible();
                }
                break;
            case R.id.txtEditUserProfile:
                // The two edit links pass index 0 or 1 to the activity, together with this
                // fragment.
                registrationActivity.makeFragmentVisible(0,this);

                break;
            case R.id.txtEditCompanyDetail:
                registrationActivity.makeFragmentVisible(1,this);

                break;
        }
    }
    /**
     * Sets currentFragment to bankFrag before the transaction that reveals it.
     */
    private void makeFragVisible(){


        FragmentManager fragmentManager = registrationActivity.getSupportFragmentManager();
        FragmentTransaction ft=fragmentManager.beginTransaction();
        registrationActivity.currentFragment=registrationActivity.bankFrag;
        ft.setCustomAnimations(R.anim.animation,R.anim.animation2);
        // A count of 3 marks the first visit: bankFrag is added and pushed as "Bank Detail",
        // making the count 4. On a later Next the count is already 4, so the fragment is only
        // shown.
        if(fragmentManager.getBackStackEntryCount()==3)
        {
            ft.add(R.id.nav_contentframe, registrationActivity.bankFrag);
            ft.addToBackStack("Bank Detail");
            Log.d(TAG,"Added to back Stack");
        }else
        {
            Log.d(TAG,"Fragment showed");
            ft.show(registrationActivity.bankFrag);
        }
        // Hiding this fragment in the same commit leaves one step visible.
        ft.hide(this);

        ft.commit();
    }
    private void initializeView(View view)
    {
        etSalesPersonName=(EditText)view.findViewById(R.id.etSalesPersonName);
        etMobile=(EditText)view.findViewById(R.id.etMobile);
        etEmail=(EditText)view.findViewById(R.id.etEmail);
        etPassport=(EditText)view.findViewById(R.id.etPassport);
        etTaxIdNo=(EditText)view.findViewById(R.id.etTaxIdNo);
        etPhone=(EditText)view.findViewById(R.id.etPhone);
        txtGovId=(TextView) view.findViewById(R.id.txtGovId);
        txtBack=(TextView) view.findViewById(R.id.txtBack);
        txtNext=(TextView) view.findViewById(R.id.txtNext);
        txtEditUserProfile=(TextView)view.findViewById(R.id.txtEditUserProfile);
        txtUserProfile=(TextView)view.findViewById(R.id.txtUserProfile);
        txtEditCompanyDetail=(TextView)view.findViewById(R.id.txtEditCompanyDetail);
        txtCompanyDetail=(TextView)view.findViewById(R.id.txtCompanyDetail);
        txtEditUserProfile.setOnClickListener(this);
        txtEditCompanyDetail.setOnClickListener(this);
    }
    /**
     * Starts from a new object and an empty summary each time, so a second save replaces the
     * first. Blank fields are omitted.
     */
    private void setKeyPersionDetail(){
        JSONObject keyPerson = new JSONObject();
        registrationActivity.keyPersionDetail="";
        try {
            String temp="";
            temp=etSalesPersonName.getText().toString().trim();
            if(temp.length()>0)
            {
                keyPerson.put("name", temp);
                registrationActivity.keyPersionDetail=registrationActivity.keyPersionDetail+temp;
            }
            temp=etEmail.getText().toString().trim();
            if(temp.length()>0)
            {
                keyPerson.put("email", temp);
                registrationActivity.keyPersionDetail=registrationActivity.keyPersionDetail+"\n"+temp;

            }
            temp=etPhone.getText().toString().trim();
            if(temp.length()>0)
            {
                keyPerson.put("phone", temp);
                // Ends the phone with ", " so the mobile can follow on the same line.
                registrationActivity.keyPersionDetail=registrationActivity.keyPersionDetail+"\n"+temp+", ";

            }
            // temp still holds the phone here. A blank phone with a mobile present starts a new
            // line. Example: phone "" with mobile "9876543210" appends "\n9876543210".
            if(temp.length()==0&& etMobile.getText().toString().trim().length()>0)
            {
                registrationActivity.keyPersionDetail=registrationActivity.keyPersionDetail+"\n";

            }
            temp=etMobile.getText().toString().trim();
            // Mobiles of 1–9 characters were already rejected by checkValidation, so this check
            // only skips an empty field.
            if(temp.length()>=10)
            {
                keyPerson.put("mobile",temp);

                registrationActivity.keyPersionDetail=registrationActivity.keyPersionDetail+temp;

            }

            temp=etTaxIdNo.getText().toString().trim();
            if(temp.length()>0)
            {
                keyPerson.put("tax_no",temp);
                registrationActivity.keyPersionDetail=registrationActivity.keyPersionDetail+"\n"+temp;

            }
            temp=etPassport.getText().toString().trim();
            if(temp.length()>0)
            {
                keyPerson.put("passport",temp);
                registrationActivity.keyPersionDetail=registrationActivity.keyPersionDetail+"\n"+temp;

            }
            // Removes the leading newline that appears when the name is blank.
            registrationActivity.keyPersionDetail=registrationActivity.keyPersionDetail.trim();
            // An empty object removes "key_person", so data from an earlier save does not remain.
            if(keyPerson.length()>0)
            {
                registrationActivity.registrationDetail.put("key_person",keyPerson);
            }else {
                registrationActivity.registrationDetail.remove("key_person");
            }
        }catch (Exception e)
        {
            // JSON errors are printed and ignored, which leaves a partial summary.
            e.printStackTrace();
        }
    }
    /**
     * Same rules as the company step: both messages can show, and empty fields pass.
     */
    private boolean checkValidation(View view){
        boolean isValid=true;
        if(etEmail.getText().toString().trim().length()>0&&!AppConstant.isValidEmailAddress(etEmail.getText().toString()))
        {
            isValid=false;
            customMessageView.show("please enter valid email id", "", 300, 1);

        }
        if(etMobile.getText().toString().trim().length()>0&&etMobile.getText().toString().trim().length()<10)
        {
            isValid=false;
            customMessageView.show("Mobile no must be 10 digit", "", 300, 1);

        }

        return isValid;
    }

    private void setDetail() {
        if (registrationActivity.userProfile.length() > 0) {
            txtUserProfile.setVisibility(View.VISIBLE);
            txtUserProfile.setText(registrationActivity.userProfile);
        } else {
            txtUserProfile.setVisibility(View.GONE);
        }
        // Shows the company step's summary. It is hidden when that summary is empty, such as after
        // saving the company step with every field blank.
        if(registrationActivity.companyDetail.length()>0)
        {
            txtCompanyDetail.setVisibility(View.VISIBLE);
            txtCompanyDetail.setText(registrationActivity.companyDetail);
        }else {
            txtCompanyDetail.setVisibility(View.GONE);
        }

    }
}
