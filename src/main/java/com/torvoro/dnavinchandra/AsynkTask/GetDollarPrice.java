package com.torvoro.dnavinchandra.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.JSONParser;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;

import org.json.JSONObject;

/**
 * Fetches the current dollar rate (GET v1/dollar-rate, answer {flag, data:{rate}}) and stores it
 * with UserDataPreferences.saveDollarValue for the rupee prices.
 */
public class GetDollarPrice extends AsyncTask<Void, Void, Void> {

    private Context context;

    public GetDollarPrice(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        JSONParser jParser = new JSONParser(context);
        try {
            String[] data = jParser.sendGetReq(Constants.api + "v1/dollar-rate");
            if (Integer.parseInt(data[0]) == 200) {
                JSONObject response = new JSONObject(data[1]);
                if (JSONData.getBoolean(response, "flag")) {
                    String rate = JSONData.getString(JSONData.getJSONObject(response, "data"), "rate").trim();
                    // getDollarValue parses the stored text, so only a positive number is kept.
                    if (rate.length() > 0 && Double.valueOf(rate) > 0) {
                        UserDataPreferences.saveDollarValue(context, rate);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
