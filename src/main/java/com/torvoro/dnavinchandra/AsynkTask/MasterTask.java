/*
 * Downloads the lookup lists for diamond attributes in one POST and stores them in user
 * preferences. The body names eighteen master lists together with the user's store. Only a 200
 * reply whose flag is true replaces the saved masters, and the reply's data object is saved as
 * text. Any failure is logged and leaves the previously saved masters untouched. Nothing is
 * returned to the caller.
 */
package com.torvoro.dnavinchandra.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.JSONParser;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

public class MasterTask extends AsyncTask<Void, Void, Void> {

    private Context context;

    public MasterTask(Context context){
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        JSONParser jParser = new JSONParser(context);
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray masters = new JSONArray();
            masters.put("SHAPE");
            masters.put("COLOR");
            masters.put("FANCY_COLOR");
            masters.put("INTENSITY");
            masters.put("OVERTONE");
            masters.put("CLARITY");
            masters.put("CUT");
            masters.put("POLISH");
            masters.put("SYMMETRY");
            masters.put("SHADES");
            masters.put("H_AND_A");
            masters.put("FLUORESCENCE");
            masters.put("LAB");
            masters.put("CUT_GROUP");
            masters.put("POINTER_MASTER");
            masters.put("LOCATION");
            masters.put("CULET");
            masters.put("GIRDLE");
            // Body shape: {"masters":["SHAPE",...,"GIRDLE"],"store":<store>}.
            jsonObject.put("masters", masters);
            jsonObject.put("store", UserDataPreferences.getUserStore(context));
            String[] data = jParser.sendPostReq(Constants.api + "v1/diamonds/masters", jsonObject.toString());
            if (Integer.parseInt(data[0]) == 200) {
                JSONObject response = new JSONObject(data[1]);
                // A 200 reply with flag false is ignored silently, just like a non-200 reply.
                if(JSONData.getBoolean(response, "flag")){
                    JSONObject data1 = JSONData.getJSONObject(response, "data");
                    UserDataPreferences.saveMasters(context, data1.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
