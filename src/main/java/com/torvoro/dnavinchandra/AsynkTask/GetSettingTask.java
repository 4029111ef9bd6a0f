package com.torvoro.dnavinchandra.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.JSONParser;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;

import org.json.JSONObject;

/**
 * Fetches the customer's settings (GET v1/customer/diamond/getMySetting, answer
 * {flag, data:{discount:number, volume_discount:[{from, to, discount}]}}) and stores the data
 * object with UserDataPreferences.saveSettingDetail, where the customer and volume discounts are
 * read from.
 */
public class GetSettingTask extends AsyncTask<Void, Void, Void> {

    private Context context;

    public GetSettingTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        JSONParser jParser = new JSONParser(context);
        try {
            String[] data = jParser.sendGetReq(Constants.api + "v1/customer/diamond/getMySetting");
            if (Integer.parseInt(data[0]) == 200) {
                JSONObject response = new JSONObject(data[1]);
                if (JSONData.getBoolean(response, "flag")) {
                    // The readers parse settingDetail as an object, so only an object is stored.
                    JSONObject setting = JSONData.getJSONObjectDefNull(response, "data");
                    if (setting != null) {
                        UserDataPreferences.saveSettingDetail(context, setting.toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
