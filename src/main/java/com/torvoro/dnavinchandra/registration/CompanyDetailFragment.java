/*
 * Collects a company's details as one step of a multi-screen registration flow hosted by
 * RegistrationActivity, with which it shares state through public fields. Pressing Next validates
 * email and mobile, then writes the input twice: as a "company" JSON object inside the activity's
 * registrationDetail, and as a newline-joined summary in companyDetail that the next step
 * displays. It then adds or shows the key-person fragment and hides this one. Spinner choices are
 * kept as positions and later turned into ids through the activity's id lists. The fragment reads
 * activity fields from onCreateView onward, so it must be attached to a RegistrationActivity
 * first.
 */
package com.torvoro.dnavinchandra.registration;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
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
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;

import org.json.JSONObject;

public class CompanyDetailFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemSelectedListener {
    public static final String TAG = "Company Detail";


    private TextView txtBack;
    private TextView txtNext;
   private TextView txtUserProfile;
    private EditText etCompanyName,
            etCompanyAddress1,
            etCompanyAddress2,
            etTelephone, etMobile, etEmail, etMemberName, etMemberId;
    private Spinner spinnerCompany;
    private Spinner spinnerBusiness;
    private Spinner spinnerTradeAssociation;
    private RegistrationActivity registrationActivity;
    private TextView txtEditUserProfile;

    private TextInputLayout tilMemberName;
    private TextInputLayout tilMemberId;
    private CustomMessageView customMessageView;
    /**
     * Selected index of each spinner, where 0 means nothing usable is chosen. setCompanyDetail
     * writes an id only when the index is above 0.
     */
    private int companyPosition=0;
    private int businessPosition=0;
    private int tradeAssociationPosition=0;
    ArrayAdapter<String> adapterCompany;
    ArrayAdapter<String> adapterBusiness;
    ArrayAdapter<String> adapterTradeAssociation;

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /**
     * Older platforms call only this overload. The version check leaves API 23 and later to the
     * Context overload, so onAttachToContext is not run twice there.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    /**
     * If the host is not a RegistrationActivity, registrationActivity stays null, and nearly every
     * other method dereferences it.
     */
    private void onAttachToContext(Context context) {

        if (context instanceof RegistrationActivity) {

            this.registrationActivity = (RegistrationActivity) context;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the profile header on every resume, in addition to the call made while the
        // view is created.
        setDetail();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wrapping the activity in ThemeAccentBlack makes this layout inflate with that theme,
        // whatever theme the activity uses.
        Context themedContext = new ContextThemeWrapper(registrationActivity, R.style.ThemeAccentBlack);
        LayoutInflater localInflater = inflater.cloneInContext(themedContext);
        View rootView = localInflater.inflate(R.layout.company_detail_fragment, container, false);
        // Must run before the listener and setDetail calls below, because those use the view
        // fields it assigns. It also hides any spinner whose list is empty.
        initializeView(rootView);
        customMessageView=new CustomMessageView(registrationActivity);
        txtBack.setOnClickListener(this);
        txtNext.setOnClickListener(this);
        spinnerCompany.setOnItemSelectedListener(this);
        spinnerBusiness.setOnItemSelectedListener(this);
        spinnerTradeAssociation.setOnItemSelectedListener(this);
        setDetail();
        FragmentManager fragmentManager =getActivity().getSupportFragmentManager();
        Log.d(TAG, "fragment  count after:" + fragmentManager.getBackStackEntryCount());
        // Binds the spinners to the activity's lists. An index chosen here is later used to read
        // the matching id list, so each name list and its id list must stay aligned.
        setAdapter();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtBack:
                // Back hides this fragment and shows userFrag in one animated transaction. Nothing
                // is pushed, so the back stack count is unchanged.
                FragmentManager fragmentManager = registrationActivity.getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.left_to_right, R.anim.right_to_left)
                        .hide(this)
                        .show(registrationActivity.userFrag)
                        .commit();
                break;
            case R.id.txtNext:
                // The data is saved and the flow moves on only if validation passes. Otherwise the
                // messages are shown and this screen stays put.
                if (checkValidation(v)) {
                    setCompanyDetail();
                    makeFragVisible();
                }
                break;
            case R.id.txtEditUserProfile:
                registrationActivity.makeFragmentVisible(0,this);

                break;
        }
    }

    /**
     * Sets the activity's currentFragment to the key-person fragment before committing the
     * transaction that reveals it.
     */
    private void makeFragVisible() {


        FragmentManager fragmentManager = registrationActivity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.animation, R.anim.animation2);
        registrationActivity.currentFragment = registrationActivity.detailKeyFrag;
        // A back stack count of 2 is treated as the first arrival here. In that case the
        // key-person fragment is added and pushed, which makes the count 3. If the user goes Back
        // and then presses Next again, the count is 3, so the already-added fragment is only
        // shown.
        if (fragmentManager.getBackStackEntryCount() == 2) {
            ft.add(R.id.nav_contentframe, registrationActivity.detailKeyFrag);
            ft.addToBackStack(DetailKeyPersonFragment.TAG);
            Log.d(TAG, "Added to back Stack");
        } else {
            Log.d(TAG, "Fragment showed");
            ft.show(registrationActivity.detailKeyFrag);
        }
        // Hiding this fragment in the same transaction leaves only the next step visible in
        // nav_contentframe.
        ft.hide(this);

        ft.commit();
    }

    private void setAdapter()
	{
		// Each adapter uses the activity's list directly with the R.layout.textview row layout.
		adapterCompany = new ArrayAdapter<String>(registrationActivity,
				R.layout.textview, registrationActivity.companyList);
		spinnerCompany.setAdapter(adapterCompany);

		adapterBusiness = new ArrayAdapter<String>(registrationActivity,
				R.layout.textview, registrationActivity.businessList);
		spinnerBusiness.setAdapter(adapterBusiness);
        adapterTradeAssociation = new ArrayAdapter<String>(registrationActivity,
                R.layout.textview, registrationActivity.tradeAssociationList);
        spinnerTradeAssociation.setAdapter(adapterTradeAssociation);




	}

    private void initializeView(View view) {
        etCompanyName = (EditText) view.findViewById(R.id.etCompanyName);

        etCompanyAddress1 = (EditText) view.findViewById(R.id.etCompanyAddress1);
        etCompanyAddress2 = (EditText) view.findViewById(R.id.etCompanyAddress2);

        etTelephone = (EditText) view.findViewById(R.id.etTelephone);
        etMobile = (EditText) view.findViewById(R.id.etMobile);

        etEmail = (EditText) view.findViewById(R.id.etEmail);
        etMemberName = (EditText) view.findViewById(R.id.etMemberName);

        etMemberId = (EditText) view.findViewById(R.id.etMemberId);



        spinnerCompany = (Spinner) view.findViewById(R.id.spinnerCompany);
        spinnerBusiness = (Spinner) view.findViewById(R.id.spinnerBusiness);
        spinnerTradeAssociation = (Spinner) view.findViewById(R.id.spinnerTradeAssociation);
        txtBack = (TextView) view.findViewById(R.id.txtBack);
        txtNext = (TextView) view.findViewById(R.id.txtNext);

        txtEditUserProfile = (TextView) view.findViewById(R.id.txtEditUserProfile);
        txtUserProfile = (TextView) view.findViewById(R.id.txtUserProfile);
        txtEditUserProfile.setOnClickListener(this);
        // A hidden spinner never fires a selection, so its position stays 0 and setCompanyDetail
        // sends no id for it.
        if (registrationActivity.companyList.size() > 0) {
            spinnerCompany.setVisibility(View.VISIBLE);
        } else {
            spinnerCompany.setVisibility(View.GONE);
        }
        if (registrationActivity.businessList.size() > 0) {
            spinnerBusiness.setVisibility(View.VISIBLE);
        } else {
            spinnerBusiness.setVisibility(View.GONE);
        }
        if (registrationActivity.tradeAssociationList.size() > 0) {
            spinnerTradeAssociation.setVisibility(View.VISIBLE);
        } else {
            spinnerTradeAssociation.setVisibility(View.GONE);
        }


    }

    /**
     * Rebuilds everything from scratch on each call: a new JSON object and an empty summary.
     * Saving again after edits therefore replaces earlier values, and blank fields are left out
     * rather than sent empty.
     */
    private void setCompanyDetail() {
        JSONObject company = new JSONObject();
        JSONObject address = new JSONObject();
        registrationActivity.companyDetail = "";
        try {
            String temp = "";
            temp = etCompanyName.getText().toString().trim();
            if (temp.length() > 0) {
                company.put("name", temp);
                registrationActivity.companyDetail = registrationActivity.companyDetail + temp;

            }
            temp = etCompanyAddress1.getText().toString().trim();
            if (temp.length() > 0) {
                address.put("line1", temp);
                registrationActivity.companyDetail = registrationActivity.companyDetail + "\n" + temp;
            }
            temp = etCompanyAddress2.getText().toString().trim();
            if (temp.length() > 0) {
                address.put("line2", temp);
                registrationActivity.companyDetail = registrationActivity.companyDetail + "\n" + temp;

            }
            // The address is nested only when at least one address line was entered.
            if (address.length() > 0) {
                company.put("address", address);
            }
            temp = etEmail.getText().toString().trim();
            if (temp.length() > 0) {
                company.put("email", temp);
                registrationActivity.companyDetail = registrationActivity.companyDetail + "\n" + temp;

            }

            temp = etTelephone.getText().toString().trim();
            if (temp.length() > 0) {
                company.put("phone", temp);
                // The phone is followed by ", " so that the mobile number lands on the same
                // summary line.
                registrationActivity.companyDetail = registrationActivity.companyDetail + "\n" + temp + ", ";

            }
            // At this point temp still holds the phone. If the phone is blank but a mobile was
            // typed, a new line is started for it. Example: phone "123" with mobile "9876543210"
            // gives "\n123, 9876543210", while a blank phone gives "\n9876543210".
            if (temp.length() == 0 && etMobile.getText().toString().trim().length() > 0) {
                registrationActivity.companyDetail = registrationActivity.companyDetail + "\n";

            }
            temp = etMobile.getText().toString().trim();
            // checkValidation already rejects mobiles of 1–9 characters, so in practice this check
            // only skips an empty field.
            if (temp.length() >= 10) {
                company.put("mobile", temp);
                registrationActivity.companyDetail = registrationActivity.companyDetail + temp;
            }
            if (companyPosition > 0) {
                // The spinner position indexes companyIdList directly. The next two blocks do the
                // same with their own lists.
                company.put("type", registrationActivity.companyIdList.get(companyPosition));
            } else {
                company.remove("type");
            }
            if (businessPosition > 0) {
                company.put("business_type", registrationActivity.businessIdList.get(businessPosition));
            } else {
                company.remove("business_type");
            }
            if (tradeAssociationPosition > 0) {
                company.put("member_type", registrationActivity.tradeAssociationIdList.get(tradeAssociationPosition));
            } else {
                company.remove("member_type");
            }
            temp = etMemberName.getText().toString().trim();
            if (temp.length() > 0) {
                company.put("trd_name", temp);
                registrationActivity.companyDetail = registrationActivity.companyDetail + "\n" + temp;

            }
            temp = etMemberId.getText().toString().trim();
            if (temp.length() > 0) {
                company.put("trd_number", temp);
                registrationActivity.companyDetail = registrationActivity.companyDetail + "\n" + temp;

            }
            registrationActivity.companyDetail = registrationActivity.companyDetail.trim();
            // An empty company object removes the key, so data from an earlier save does not
            // remain in registrationDetail.
            if (company.length() > 0) {

                registrationActivity.registrationDetail.put("company", company);
            } else {
                registrationActivity.registrationDetail.remove("company");
            }
        } catch (Exception e) {
            // JSON errors are printed and swallowed. Whatever was built before the failure stays
            // in companyDetail.
            e.printStackTrace();
        }
    }
    /**
     * Both checks always run, so both messages can appear together. Empty email and empty mobile
     * both pass, since those fields are optional.
     */
    private boolean checkValidation(View view){
        boolean isValid=true;
        if(etEmail.getText().toString().trim().length()>0&&!AppConstant.isValidEmailAddress(etEmail.getText().toString()))
        {
            isValid=false;
            customMessageView.show("please enter valid email id", "", 100, 1);

        }
        if(etMobile.getText().toString().trim().length()>0&&etMobile.getText().toString().trim().length()<10)
        {
            isValid=false;
            customMessageView.show("Mobile no must be 10 digit", "", 100, 1);

        }

        return isValid;
    }

    private void setDetail() {

        // Shows the summary saved by the user-profile step, or hides the view when it is empty.
        // userProfile must be non-null.
        if (registrationActivity.userProfile.length() > 0) {
            txtUserProfile.setVisibility(View.VISIBLE);
            txtUserProfile.setText(registrationActivity.userProfile);
        } else {
            txtUserProfile.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


        // Dispatches on the spinner's id. Any position that is not above 0 is stored as 0.
        switch (parent.getId()) {
            case R.id.spinnerCompany:
                if(position>0){
                    companyPosition=position;
                }else {
                    companyPosition=0;
                }
                break;
            case R.id.spinnerBusiness:
                if(position>0){
                    businessPosition=position;
                }else {
                    businessPosition=0;
                }
                break;
            case R.id.spinnerTradeAssociation:
                if(position>0){
                    tradeAssociationPosition=position;
                }else {
                    tradeAssociationPosition=0;
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
