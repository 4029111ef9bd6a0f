/*
 * Shows a splash layout for one second, then routes to the login screen or the main screen based
 * on stored login state and its age, and finishes itself. When a network is available it first
 * starts three background tasks, which run alongside the delay; the routing does not wait for
 * them. Pressing Back during the delay cancels the routing.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.torvoro.dnavinchandra.AsynkTask.GetDollarPrice;
import com.torvoro.dnavinchandra.AsynkTask.GetRequestTask;
import com.torvoro.dnavinchandra.AsynkTask.GetSettingTask;
import com.torvoro.dnavinchandra.AsynkTask.MasterTask;
import com.torvoro.dnavinchandra.LogInSignUp.LoginActivity;
import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;

import java.util.Calendar;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * Holds the pending routing runnable so onBackPressed can remove it. It is created on the main
     * thread, so the runnable runs there.
     */
    private Handler handler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if(AppConstant.isNetworkAvailable(SplashActivity.this)){
            new MasterTask(SplashActivity.this).execute();
            new GetDollarPrice(SplashActivity.this).execute();
            new GetSettingTask(SplashActivity.this).execute();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(UserDataPreferences.isLogin(SplashActivity.this)){
                    // a login older than 364 days has to be renewed
                    Calendar calendar = Calendar.getInstance();
                    // Dividing by 86400000 ms per day truncates to whole days. A login 364.9 days
                    // old gives 364 and goes to MainActivity, while one 365 days old gives 365 and
                    // goes to LoginActivity.
                    if ((calendar.getTimeInMillis() - UserDataPreferences.getLoginDate(SplashActivity.this)) / 86400000L > 364) {
                        Intent i=new Intent(SplashActivity.this,LoginActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.animation, R.anim.animation2);
                    }else{
                        Intent i=new Intent(SplashActivity.this,MainActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.animation, R.anim.animation2);
                    }
                }else{
                    Intent i=new Intent(SplashActivity.this,LoginActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.animation, R.anim.animation2);
                }
                // Finishing after starting the next screen removes the splash from the back stack,
                // so Back from that screen does not return here.
                finish();
            }
        },1000L);
    }

    @Override
    public void onBackPressed() {
        // the user left before the routing ran: open no screen
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    /**
     * Sends a GET to the getMySetting endpoint, parsing result[0] as the status code and result[1]
     * as the body. The data array is read only when the status is 200 and flag is true, and any
     * parse error is printed and dropped. Returns true in every case, without waiting for the
     * response, whether the request was queued or no network was present.
     */
    private boolean getActiveAppointment() {
        if (AppConstant.isNetworkAvailable(SplashActivity.this)) {
            try {
                new GetRequestTask(SplashActivity.this, Constants.api + "v1/customer/diamond/getMySetting") {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected void onPostExecute(String[] result) {
                        super.onPostExecute(result);
                        try {
                            if (Integer.parseInt(result[0]) == 200) {
                                JSONObject jsonObject = new JSONObject(result[1]);
                                if (JSONData.getBoolean(jsonObject, "flag")) {
                                    jsonObject.getJSONArray("data");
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
        }
        return true;
    }
}
