/*
 * Fetches url with a GET through JSONParser on a background thread and returns the status/body
 * array for the caller to read.
 */
package com.torvoro.dnavinchandra.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.torvoro.dnavinchandra.Util.JSONParser;

public class GetRequestTask extends AsyncTask<Void, Void, String[]> {

    private Context context;
    private String url;

    public GetRequestTask(Context context, String url){
        this.context = context;
        this.url = url;
    }

    @Override
    protected String[] doInBackground(Void... params) {
        // Stays null when creating the parser or sending the request throws, so callers must check
        // for null before indexing.
        String[] result = null;
        try {
            JSONParser jParser = new JSONParser(context);
            result = jParser.sendGetReq(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
