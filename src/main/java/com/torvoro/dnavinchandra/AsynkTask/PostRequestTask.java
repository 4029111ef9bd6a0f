/*
 * Posts param as the body to url through JSONParser on a background thread and returns the
 * status/body array; with no onPostExecute here, callers obtain the result themselves.
 */
package com.torvoro.dnavinchandra.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.torvoro.dnavinchandra.Util.JSONParser;

public class PostRequestTask extends AsyncTask<Void, Void, String[]> {

    private Context context;
    private String param;
    private String url;

    public PostRequestTask(Context context, String url, String param){
        this.context = context;
        this.url = url;
        this.param = param;
    }

    @Override
    protected String[] doInBackground(Void... params) {
        // Null rather than an empty array when the request throws, so check it before indexing.
        String[] result = null;
        try {
            JSONParser jParser = new JSONParser(context);
            result = jParser.sendPostReq(url, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
