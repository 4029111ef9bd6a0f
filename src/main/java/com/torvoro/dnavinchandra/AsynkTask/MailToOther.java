/*
 * Sends a mail request for a list of stock ids to the server while a progress dialog is shown,
 * then hands the HTTP status and the server's Key flag back to the screen that started it. The two
 * constructors differ only in whether a DiamondFragment or a DiamondDetailActivity receives
 * updateMail, and each sets just one of them. doInBackground fills responseCode and key, and
 * onPostExecute reads them on the main thread after dismissing the dialog.
 */
package com.torvoro.dnavinchandra.AsynkTask;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.torvoro.dnavinchandra.UserInterface.DiamondDetailActivity;
import com.torvoro.dnavinchandra.UserInterface.DiamondFragment;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONParser;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;

import org.json.JSONObject;
import org.json.JSONStringer;

public class MailToOther extends AsyncTask<Void, Void, Void> {

    /**
     * Stays false unless a 200 reply parses and carries Key, so every failure reports false.
     */
    private boolean key = false;
    private Context context;
    private DiamondDetailActivity detailActivity;
    private DiamondFragment diamFrag;
    private final CustomProgressDialog progressDialog;
    private String BodyMessage;
    private String StockIdList;
    private String Subject;
    private String ToEmailId;
    /**
     * Stays 0 if the request throws before the status is parsed, so a 0 reaching updateMail means
     * no status was read.
     */
    private int responseCode;

    public MailToOther(Context context, DiamondDetailActivity detailActivity, String BodyMessage, String StockIdList, String Subject, String ToEmailId){
        this.context = context;
        this.BodyMessage = BodyMessage;
        this.StockIdList = StockIdList;
        this.Subject = Subject;
        this.ToEmailId = ToEmailId;
        this.detailActivity = detailActivity;

        this.progressDialog = CustomProgressDialog.createProgressBar(this.context);
    }

    public MailToOther(Context context, DiamondFragment diamFrag, String BodyMessage, String StockIdList, String Subject, String ToEmailId){
        this.context = context;
        this.BodyMessage = BodyMessage;
        this.StockIdList = StockIdList;
        this.Subject = Subject;
        this.ToEmailId = ToEmailId;
        this.diamFrag = diamFrag;

        this.progressDialog = CustomProgressDialog.createProgressBar(this.context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        JSONParser jParser = new JSONParser(context);
        try {
            JSONStringer jStringer = new JSONStringer().object()
                    .key("BodyMessage").value(BodyMessage)
                    .key("StockIdList").value(StockIdList)
                    .key("Subject").value(Subject)
                    .key("ToEmailId").value(ToEmailId)
                    .endObject();
            // The user name from preferences is URL-encoded into the query string, and the four
            // fields travel as the JSON body.
            String[] data = jParser.sendPostReq("http://www.diamond-service.example/wcfservices/GenerelService.svc/MailToOther?userName=" + Uri.encode(UserDataPreferences.getUserName(context)), jStringer.toString());
            // Parsed before any check, so a reply whose first element is not a number jumps to the
            // catch with responseCode still 0.
            responseCode = Integer.valueOf(data[0]);
            if (responseCode == 200) {
                JSONObject jsonObject = new JSONObject(data[1]);
                key = jsonObject.getBoolean("Key");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Any exception from dismissing is caught and logged so that the callback below still
        // runs.
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fragment takes precedence if both are set; if neither is set, the result is dropped.
        if (diamFrag != null)
            diamFrag.updateMail(responseCode, key);
        else if (detailActivity != null)
            detailActivity.updateMail(responseCode, key);
    }
}
