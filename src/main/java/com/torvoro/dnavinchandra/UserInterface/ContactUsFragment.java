/*
 * Shows a contact form with the user's stored details filled in, along with a set of contact
 * information cards, and posts the form to a server. When attached to MainActivity it keeps that
 * host, which onCreateView uses to theme the layout and build the alert view, and which later runs
 * the request. Views are bound by ButterKnife on create and released on destroy. Tapping the post
 * button or pressing Done in the message field runs checkCompulsoryField. It alerts on the first
 * missing or invalid field or, when all pass, calls sendContact to post the values as JSON in a
 * background task whose result shows in the same alert view.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.AsynkTask.PostRequestTask;
import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;
import com.torvoro.dnavinchandra.customcontroll.TypedfacedButton;
import com.torvoro.dnavinchandra.customcontroll.TypefacedEditText;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ContactUsFragment extends Fragment {
	/**
	 * Set only in onAttachToContext and only when the host is MainActivity. Every place here that
	 * needs a Context or the host reads this field, so it must be set before onCreateView runs.
	 */
	private MainActivity mainActivity;
	public static final String TAG = "Contact Us";
	@InjectView(R.id.txtPara1)
	TypefacedTextView txtPara1;
	@InjectView(R.id.etFirstName)
	TypefacedEditText etFirstName;
	@InjectView(R.id.etLastName)
	TypefacedEditText etLastName;
	@InjectView(R.id.etEmail)
	TypefacedEditText etEmail;
	@InjectView(R.id.etPhone)
	TypefacedEditText etPhone;
	@InjectView(R.id.etMessage)
	TypefacedEditText etMessage;
	@InjectView(R.id.cardInquiry)
	CardView cardInquiry;
	@InjectView(R.id.txtPara2)
	TypefacedTextView txtPara2;
	@InjectView(R.id.txtLocation1)
	TypefacedTextView txtLocation1;
	@InjectView(R.id.txtAddress1)
	TypefacedTextView txtAddress1;
	@InjectView(R.id.txtphone1)
	TypefacedTextView txtphone1;
	@InjectView(R.id.txtemail1)
	TypefacedTextView txtemail1;
	@InjectView(R.id.cardContactInfo)
	CardView cardContactInfo;
	@InjectView(R.id.txtLocation2)
	TypefacedTextView txtLocation2;
	@InjectView(R.id.txtAddress2)
	TypefacedTextView txtAddress2;
	@InjectView(R.id.txtphone2)
	TypefacedTextView txtphone2;
	@InjectView(R.id.txtemail2)
	TypefacedTextView txtemail2;
	@InjectView(R.id.cardContactInfo2)
	CardView cardContactInfo2;

	@InjectView(R.id.txtLocation3)
	TypefacedTextView txtLocation3;
	@InjectView(R.id.txtAddress3)
	TypefacedTextView txtAddress3;
	@InjectView(R.id.txtphone3)
	TypefacedTextView txtphone3;
	@InjectView(R.id.txtEmail3)
	TypefacedTextView txtEmail3;
	@InjectView(R.id.cardContactInfo3)
	CardView cardContactInfo3;

	@InjectView(R.id.txtLocation4)
	TypefacedTextView txtLocation4;
	@InjectView(R.id.txtAddress4)
	TypefacedTextView txtAddress4;
	@InjectView(R.id.txtphone4)
	TypefacedTextView txtphone4;
	@InjectView(R.id.txtEmail4)
	TypefacedTextView txtEmail4;
	@InjectView(R.id.cardContactInfo4)
	CardView cardContactInfo4;

	@InjectView(R.id.txtLocation5)
	TypefacedTextView txtLocation5;
	@InjectView(R.id.txtAddress5)
	TypefacedTextView txtAddress5;
	@InjectView(R.id.txtphone5)
	TypefacedTextView txtphone5;
	@InjectView(R.id.txtEmail5)
	TypefacedTextView txtEmail5;
	@InjectView(R.id.cardContactInfo5)
	CardView cardContactInfo5;

	@InjectView(R.id.txtLocation6)
	TypefacedTextView txtLocation6;
	@InjectView(R.id.txtAddress6)
	TypefacedTextView txtAddress6;
	@InjectView(R.id.txtphone6)
	TypefacedTextView txtphone6;
	@InjectView(R.id.txtEmail6)
	TypefacedTextView txtEmail6;
	@InjectView(R.id.cardContactInfo6)
	CardView cardContactInfo6;

	@InjectView(R.id.txtLocation7)
	TypefacedTextView txtLocation7;
	@InjectView(R.id.txtAddress7)
	TypefacedTextView txtAddress7;
	@InjectView(R.id.txtphone7)
	TypefacedTextView txtphone7;
	@InjectView(R.id.txtEmail7)
	TypefacedTextView txtEmail7;
	@InjectView(R.id.cardContactInfo7)
	CardView cardContactInfo7;

	@InjectView(R.id.txtLocation8)
	TypefacedTextView txtLocation8;
	@InjectView(R.id.txtAddress8)
	TypefacedTextView txtAddress8;
	@InjectView(R.id.txtphone8)
	TypefacedTextView txtphone8;
	@InjectView(R.id.txtEmail8)
	TypefacedTextView txtEmail8;
	@InjectView(R.id.cardContactInfo8)
	CardView cardContactInfo8;
	@InjectView(R.id.btnPostInquiry)
	TypedfacedButton btnPostInquiry;

	/**
	 * Created once per view in onCreateView and shared by the validation messages and the request
	 * result, including the anonymous task's callbacks.
	 */
	private CustomMessageView alertMsgView;

	@TargetApi(23)
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		onAttachToContext(context);
	}

	// Below API 23 only this variant is called by the framework
	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The version check keeps this variant from calling onAttachToContext on M and later, so
		// on those versions only the Context variant above captures the host.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			onAttachToContext(activity);
		}
	}

	private void onAttachToContext(Context context) {

		// Hosts that are not MainActivity are ignored and leave the field as it was.
		if (context instanceof MainActivity) {
			this.mainActivity = (MainActivity) context;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// findItem results are used without a null check, so every one of these four ids must be
		// present in the menu passed in, or this throws a NullPointerException.
		menu.findItem(R.id.action_filter).setVisible(false);
		menu.findItem(R.id.itemRemove).setVisible(false);
		menu.findItem(R.id.itemDelete).setVisible(false);
		menu.findItem(R.id.itemSearch).setVisible(false);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup container, Bundle savedInstanceState) {
		// Wrapping the host in PollsTheme and cloning the inflater with it makes the layout's
		// views resolve their styles from that theme instead of the host's own.
		Context contextThemeWrapper = new ContextThemeWrapper(mainActivity, R.style.PollsTheme);
		LayoutInflater inflater = _inflater.cloneInContext(contextThemeWrapper);
		View view = inflater.inflate(R.layout.contact_us_fragment, container, false);
		// Binding must come before any use of btnPostInquiry, etMessage or the input fields below;
		// onDestroyView undoes it.
		ButterKnife.inject(this, view);
		setHasOptionsMenu(true);
		// Context.getDrawable(int) exists only from API 21, so the ripple background is set only
		// behind this check. Other cases keep the background from the layout.
		if (AppConstant.isAndroid5()) {
			btnPostInquiry.setBackground(mainActivity.getDrawable(R.drawable.ripple_accent_round_corner));
		}
		alertMsgView = new CustomMessageView(mainActivity);
		btnPostInquiry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkCompulsoryField(v);
			}
		});
		etMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done action submits; other IME actions return without validating.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					try {
						checkCompulsoryField(v);
					} catch (Exception e) {
						try {
							e.printStackTrace();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
				// Returning false leaves the action unconsumed, so the system's default handling
				// still runs after the check.
				return false;
			}
		});
		// Runs after binding so the stored values land in the injected fields, replacing whatever
		// text the layout set.
		setContactUsInfo();
		return view;
	}

    /**
     * Checks run in a fixed order and stop at the first failure, showing exactly one alert: first
     * name, last name, email present, email format, phone, message. Length is tested without
     * trimming, so a field holding only spaces passes. For example, first name "Ann" with an empty
     * last name shows "Must enter last name" and sends nothing.
     */
    private void checkCompulsoryField(View v) {
        if (etFirstName.getText().toString().length() > 0) {
            if (etLastName.getText().toString().length() > 0) {
                if (etEmail.getText().toString().length() > 0) {
                    if (AppConstant.isValidEmailAddress(etEmail.getText().toString())) {
                        if (etPhone.getText().toString().length() > 0) {
                            if (etMessage.getText().toString().length() > 0) {
                                    sendContact(v);
                                } else
                                    alertMsgView.show("Must enter message", "", 100, 1);
                            } else
                            alertMsgView.show("Must enter phone no", "", 100, 1);
                    } else
                        alertMsgView.show("Enter valid email id", "", 100, 1);
                } else
                    alertMsgView.show("Must enter email id", "", 100, 1);
            } else
                alertMsgView.show("Must enter last name", "", 100, 1);
        } else
            alertMsgView.show("Must enter first name", "", 100, 1);
    }

	@Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field so the fragment keeps no reference to the old view tree while it
        // has no view; onCreateView binds again the next time it runs.
        ButterKnife.reset(this);
    }

    private boolean sendContact(final View v) {

        // Without a connection no JSON is built and no task starts; only the network error is
        // shown.
        if (AppConstant.isNetworkAvailable(mainActivity)) {
            try {
                // The body is one flat object with keys first_name, last_name, email, phone and
                // message, each taken from the field's current text. JSONStringer can throw
                // JSONException, which the outer catch prints.
                JSONStringer userJson = new JSONStringer()
						.object().key("first_name")
						.value(etFirstName.getText().toString()).
								key("last_name")
								.value(etLastName.getText().toString()).
								key("email")
								.value(etEmail.getText().toString()).
								key("phone")
								.value(etPhone.getText().toString()).key("message")
								.value(etMessage.getText().toString()).endObject();

                // The task receives the host, the full URL made of Constants.api plus the path,
                // and the body string. The anonymous subclass wraps the request in a progress
                // dialog.
                PostRequestTask updatePollTask = new PostRequestTask(mainActivity, Constants.api +
                        "v1/add/contact-us", userJson.toString()) {
                    private CustomProgressDialog progressDialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog = CustomProgressDialog.createProgressBar(ContactUsFragment.this.mainActivity);
                        progressDialog.setCancelable(true);
                        progressDialog.show();
                    }

                    @Override
                    protected void onPostExecute(String[] results) {
                        super.onPostExecute(results);
                        try {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            // results[0] holds the status as text and results[1] holds the
                            // response body. For ["200", body] the body is parsed as JSON, while
                            // any other code, such as "500", shows the network error instead. A
                            // non-numeric status or a body that is not JSON throws an exception,
                            // which the catch below only prints, so no alert appears.
                            if (Integer.parseInt(results[0]) == 200) {
                                JSONObject jObjAddMessage = new JSONObject(results[1]);
                                // flag decides the alert form. When it is true, message goes in
                                // the second argument of show; when it is false, message goes in
                                // the first, the same way validation errors are shown.
                                if (JSONData.getBoolean(jObjAddMessage, "flag")) {
									alertMsgView.show("",
											JSONData.getString(jObjAddMessage, "message"),
											3000, 0);
                                } else
									alertMsgView.show(JSONData.getString(jObjAddMessage, "message"), "",
											300, 1);
                            } else {
                                AppConstant.showNetworkError(ContactUsFragment.this.mainActivity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                updatePollTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            AppConstant.showNetworkError(mainActivity);
        // Returns true on every path, including when there is no network or building the request
        // fails.
        return true;
    }

    private void setContactUsInfo() {
        // The stored profile is read as a JSON string. When it is null, nothing is stored and the
        // fields keep the text from the layout.
        String strProfile = UserDataPreferences.getUserInfo(mainActivity);
        if (strProfile != null) {
            try {
				JSONObject jObjUpdateProfile = new JSONObject(strProfile);
				etFirstName.setText(JSONData.getString(jObjUpdateProfile, "first_name"));
				etLastName.setText(JSONData.getString(jObjUpdateProfile, "last_name"));
				etEmail.setText(JSONData.getString(jObjUpdateProfile, "email"));
				// Phone is filled from the profile's mobile key, while the outgoing request sends
				// it under phone.
				etPhone.setText(JSONData.getString(jObjUpdateProfile, "mobile"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
    }
}
