/*
 * Runs a screen where the user types the current password, a new one and the new one again, and
 * asks the server to change it. A button click runs checkPassword, which copies the three texts
 * into the str fields and checks them, then changePassword posts them as JSON. So the fields must
 * be filled before the request is built. When the reply is status 200 with a true flag, the screen
 * shows a toast, opens the login screen, sets result 14 and closes with a slide animation.
 * Otherwise it shows the server's message.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.AsynkTask.PostRequestTask;
import com.torvoro.dnavinchandra.LogInSignUp.LoginActivity;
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

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.etPasswordCurrent)
    TypefacedEditText etPasswordCurrent;

    @InjectView(R.id.etPasswordNew)
    TypefacedEditText etPasswordNew;

    @InjectView(R.id.etPasswordReNew)
    TypefacedEditText etPasswordReNew;

    @InjectView(R.id.linChangePassword)
    LinearLayout linChangePassword;

    @InjectView(R.id.btnChngPassword)
    TypedfacedButton btnChngPassword;

    /**
     * These three fields are written only by checkPassword and read by changePassword, so they
     * hold whatever was typed at the last click.
     */
    private String strPasswordCurrent;
    private String strPasswordNew;
    private String strPasswordReNew;

    private CustomMessageView customMessageView;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Must come after setContentView, because the injected views are looked up in the layout
        // inflated there.
        ButterKnife.inject(this);

        customMessageView=new CustomMessageView(this);

        setUpToolbar();

        btnChngPassword.setOnClickListener(this);
        // Context.getDrawable(int) exists only from API 21, so the ripple background is applied
        // only when this check passes.
        if(AppConstant.isAndroid5()){
            btnChngPassword.setBackground(getDrawable(R.drawable.ripple_accent_round_corner));
        }
    }
    private void setUpToolbar()
    {
        // Looks the toolbar up again after injection; the null check keeps getSupportActionBar
        // from being used when the layout has no toolbar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // The title is passed through AppConstant.spanFont before it is set on the bar.
            setActionbarTitle("Change Password");
        }
    }
    private void setActionbarTitle(String title)
    {
        getSupportActionBar().setTitle(AppConstant.spanFont(title,this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home arrow is consumed here and returns true; every other item goes to the
        // superclass result.
        boolean retVal=true;
        switch (item.getItemId())
        {
            case android.R.id.home:
                closeActivity();
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btnChngPassword:
                checkPassword(view);
                break;

            default:
                break;
        }
    }

    /**
     * Checks in a fixed order: current password non-empty, then new, then re-entered, then new
     * equals re-entered. Only the first failure is shown, and a field of spaces counts as filled.
     * Example: current "abc", new "x1", re-entered "x2" passes the three length checks, fails
     * equals, and shows the match error.
     */
    private void checkPassword(View view) {
        strPasswordCurrent= etPasswordCurrent.getText().toString();
        strPasswordNew= etPasswordNew.getText().toString();
        strPasswordReNew= etPasswordReNew.getText().toString();

        if(strPasswordCurrent.length()>0) {
            if (strPasswordNew.length() > 0) {
                if(strPasswordReNew.length()>0) {
                    // equals is exact and case-sensitive, so "Pass" and "pass" do not match.
                    if (strPasswordNew.equals(strPasswordReNew)) {
                        changePassword();
                    } else {
                        customMessageView.show("Input Match Error!! Password must be same.", "", 100, 1);
                    }
                }
                else
                {
                    customMessageView.show("Please Re-Enter Your New Password", "", 100, 1);
                }
            } else {
                customMessageView.show("Please Enter New Password", "", 100, 1);
            }
        }
        else
        {
            customMessageView.show("Please Enter Current Password.", "", 100, 1);
        }

    }

    private boolean changePassword()
    {
        if (AppConstant.isNetworkAvailable(this))
        {
            try {

                // Builds a body such as {"password":"x1","old_password":"abc"} from the fields set
                // by checkPassword.
                JSONStringer jSONStringer = new JSONStringer().object()
                        .key("password").value(strPasswordNew)
                        .key("old_password").value(strPasswordCurrent)
                        .endObject();

                // The URL is Constants.api followed by the fixed path; the anonymous subclass adds
                // the progress dialog and the reply handling.
                PostRequestTask postRequestTask = new PostRequestTask(this, Constants.api+"v1/changeCustomerPassword", jSONStringer.toString()) {
                    private CustomProgressDialog progressDialog;
                    @Override
                    protected void onPreExecute()
                    {
                        super.onPreExecute();
                        progressDialog = CustomProgressDialog.createProgressBar(ChangePasswordActivity.this);
                        // The dialog can be cancelled by the user, which is why onPostExecute
                        // checks isShowing before dismissing it.
                        progressDialog.setCancelable(true);
                        progressDialog.show();
                    }

                    @Override
                    protected void onPostExecute(String[] response)
                    {
                        super.onPostExecute(response);
                        try {
                            // The dialog is dismissed before any parsing, so it closes even when
                            // the status or body fails to parse.
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();

                            // response[0] holds the status as text. A non-numeric value throws
                            // inside parseInt and is caught below, and any status other than 200
                            // shows nothing.
                            if (Integer.parseInt(response[0]) == 200)
                            {

                                JSONObject main = new JSONObject(response[1]);

                                // Only a true flag counts as success; otherwise the server's
                                // message text is shown as a toast.
                                if(JSONData.getBoolean(main,"flag"))
                                {
                                    AppConstant.showToastShort(ChangePasswordActivity.this,"Successfully change your password");
                                    Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.animation, R.anim.animation2);
                                    // The login screen is started and result 14 is set before this
                                    // activity finishes, so the caller receives 14 when it
                                    // resumes.
                                    setResult(14);
                                    closeActivity();
                                }
                                else
                                {
                                    AppConstant.showToastShort(ChangePasswordActivity.this,JSONData.getString(main,"message"));
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                };
                postRequestTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a network no JSON is built and no request is sent.
            AppConstant.showNetworkError(this);
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // The default back handling is replaced so that leaving also plays the slide animation
        // from closeActivity.
        closeActivity();
    }
    private void closeActivity() {
        finish();
        // overridePendingTransition is called right after finish so the exit uses these two
        // animations.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
