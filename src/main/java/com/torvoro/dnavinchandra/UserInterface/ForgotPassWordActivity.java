/*
 * Lets a user set a new password by entering their email, the new password twice and the code sent
 * for a forgotten password. A click on the button runs checkPassword, which checks the inputs in a
 * fixed order and calls setPassword only when all of them pass. setPassword then posts the values
 * to the server in a background task. The four str fields carry the entered text from
 * checkPassword to setPassword. Leaving through the toolbar home button, the back key or a
 * successful reply all goes through closeActivity, so the same slide animation plays each time.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.AsynkTask.PostRequestTask;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;
import com.torvoro.dnavinchandra.customcontroll.TypedfacedButton;
import com.torvoro.dnavinchandra.customcontroll.TypefacedEditText;

import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Activity to set a new password using the forgot code
 */

public class ForgotPassWordActivity extends AppCompatActivity implements View.OnClickListener {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.etEmailId)
    TypefacedEditText etEmailId;
    @InjectView(R.id.etPasswordNew)
    TypefacedEditText etPasswordNew;
    @InjectView(R.id.etPasswordReNew)
    TypefacedEditText etPasswordReNew;
    @InjectView(R.id.etForgotCode)
    TypefacedEditText etForgotCode;
    @InjectView(R.id.btnChngPassword)
    TypedfacedButton btnChngPassword;
    @InjectView(R.id.linChangePassword)
    LinearLayout linChangePassword;

    private CustomMessageView customMessageView;

    /**
     * checkPassword fills these just before it calls setPassword, so they hold the text as of the
     * last button press.
     */
    private String strEmailId, strPasswordNew, strPasswordReNew, strForgotCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass_word);
        ButterKnife.inject(this);
        // The email is pre-filled from the "email" intent extra. It stays editable and is read
        // back from the field on submit.
        etEmailId.setText(getIntent().getStringExtra("email"));

        customMessageView = new CustomMessageView(this);
        setUpToolbar();

        btnChngPassword.setOnClickListener(this);
    }

    private void setUpToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // When the layout has no toolbar view, all action-bar setup and the title are skipped.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            setActionbarTitle("Forgot Password");
        }
    }

    private void setActionbarTitle(String title) {
        getSupportActionBar().setTitle(AppConstant.spanFont(title, this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the up arrow enabled in setUpToolbar, and it closes the screen
            // the same way the back key does.
            case android.R.id.home:
                closeActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnChngPassword:
                checkPassword(view);
                break;
        }
    }

    private void checkPassword(View view) {
        strEmailId = etEmailId.getText().toString();
        strPasswordNew = etPasswordNew.getText().toString();
        strPasswordReNew = etPasswordReNew.getText().toString();
        strForgotCode = etForgotCode.getText().toString();

        if (strEmailId.length() > 0) {
            if (AppConstant.isValidEmailAddress(strEmailId)) {
                if (strPasswordNew.length() > 0) {
                    if (strPasswordReNew.length() > 0) {
                        if (strPasswordNew.equals(strPasswordReNew)) {
                            if (strForgotCode.length() > 0) {
                                setPassword();
                            } else {
                                customMessageView.show("Please enter forgot code", "", 300, 1);
                            }
                        } else {
                            customMessageView.show("Input Match Error!! Password must be same", "", 300, 1);
                        }
                    } else {
                        customMessageView.show("Please Re-Enter Your New Password", "", 300, 1);
                    }
                } else {
                    customMessageView.show("Please Enter New Password", "", 300, 1);
                }
            } else {
                customMessageView.show("Please Enter Valid Email Id", "", 300, 1);
            }
        } else {
            customMessageView.show("Please Enter Email Id", "", 300, 1);
        }
    }

    /**
     * When no network is available it only shows a network error. Otherwise it sends the email,
     * forget_key and password as a JSON body to the v1/setPassword endpoint and returns at once,
     * and onPostExecute handles the outcome. It returns true on every path, and checkPassword
     * ignores the value.
     */
    private boolean setPassword() {
        if (AppConstant.isNetworkAvailable(ForgotPassWordActivity.this)) {
            try {
                JSONStringer jsonStringer = new JSONStringer()
                        .object()
                        .key("email").value(strEmailId)
                        .key("forget_key").value(strForgotCode)
                        .key("password").value(strPasswordNew)
                        .endObject();

                new PostRequestTask(ForgotPassWordActivity.this, Constants.api + "v1/setPassword", jsonStringer.toString()) {
                    private CustomProgressDialog progressDialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog = CustomProgressDialog.createProgressBar(ForgotPassWordActivity.this);
                        // Cancelling the dialog only hides it. The task keeps running, which is
                        // why onPostExecute checks isShowing before it dismisses the dialog.
                        progressDialog.setCancelable(true);
                        progressDialog.show();
                    }

                    @Override
                    protected void onPostExecute(String[] result) {
                        super.onPostExecute(result);
                        try {
                            if (progressDialog.isShowing() == true) {
                                progressDialog.dismiss();
                            }

                            // result[0] holds the HTTP status as text and result[1] holds the
                            // body. Only a 200 reply is read: the screen closes when its "flag" is
                            // true, and otherwise the server's "message" is shown as a toast. Any
                            // other status, or a failure while parsing either value, leaves the
                            // screen open with nothing shown.
                            if (Integer.parseInt(result[0]) == 200) {
                                JSONObject jsonObject = new JSONObject(result[1]);
                                if (JSONData.getBoolean(jsonObject, "flag")) {
                                    closeActivity();
                                } else {
                                    AppConstant.showToastShort(ForgotPassWordActivity.this, JSONData.getString(jsonObject, "message"));
                                }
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
            AppConstant.showNetworkError(ForgotPassWordActivity.this);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private void closeActivity() {
        finish();
        // The transition is set right after finish, so the closing activity uses these slide
        // animations in place of the default ones.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
