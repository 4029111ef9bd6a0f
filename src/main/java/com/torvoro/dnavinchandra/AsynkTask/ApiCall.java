/*
 * Runs one HTTP request off the main thread through JSONParser and reports the outcome to a
 * ServerResponse callback on the main thread. The request is a GET of apiCall unless isPost is
 * set, in which case jsonData is sent as the POST body. The result array holds the status code as
 * text at index 0 and the body at index 1. A 200 reply whose JSON flag is true goes to Success,
 * and every other outcome goes to Fail.
 */
package com.torvoro.dnavinchandra.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.JSONParser;
import com.torvoro.dnavinchandra.helper.ServerResponse;

import org.json.JSONObject;

/**
 *
 * Web API calling
 */
public class ApiCall extends AsyncTask<Void, Void, String[]> {

    private Context context;
    private String apiCall;
    private boolean isPost;
    private String jsonData;
    private ServerResponse response;

    public ApiCall(Context context, String apiCall, boolean isPost, String jsonData, ServerResponse response){
        this.context = context;
        this.apiCall = apiCall;
        this.isPost = isPost;
        this.jsonData = jsonData;
        this.response = response;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String[] doInBackground(Void... params) {
        JSONParser jParser = new JSONParser(context);
        String[] result;
        try {
            if(!isPost){
                result = jParser.sendGetReq(apiCall);
            }else{
                result = jParser.sendPostReq(apiCall, jsonData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An empty array makes the data[0] read in onPostExecute throw, so a request that
            // throws ends in Fail with the exception text.
            result = new String[]{};
        }
        return result;
    }

    @Override
    protected void onPostExecute(String[] data) {
        super.onPostExecute(data);
        try {
            // Example: {"200", "{\"flag\":false,\"message\":\"x\"}"} reaches Fail("x"), while a
            // code of 404 passes data[1] to Fail without parsing it.
            if (Integer.valueOf(data[0]) == 200) {
                JSONObject jsonObject = new JSONObject(data[1]);
                if (JSONData.getBoolean(jsonObject, "flag")) {
                    response.Success(jsonObject.toString());
                }else{
                    response.Fail(JSONData.getString(jsonObject, "message"));
                }
            } else {
                response.Fail(data[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response.Fail(e.toString());
        }
    }
}
