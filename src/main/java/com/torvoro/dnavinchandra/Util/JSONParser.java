/*
 * Sends GET and POST requests through HttpURLConnection. Each public method opens a configured
 * connection with openConnection, writes a body for POST, then reads the status and body with
 * readResponse, and disconnects in a finally block even when reading throws. Failures to connect,
 * timeouts and I/O errors are thrown to the caller rather than returned as a status.
 */
package com.torvoro.dnavinchandra.Util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP calls to the backend. Every call returns {HTTP status as text, response body}; the
 * body of a non-2xx answer is read from the error stream. The token saved by login is sent in the
 * "Authorization" header when one is saved.
 */
public class JSONParser {

    /**
     * Timeouts are in milliseconds: 15 s to connect, 30 s between reads.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * When this is null, no Authorization header is sent.
     */
    private Context context;

    public JSONParser(Context context) {
        this.context = context;
    }

    public String[] sendGetReq(String url) throws Exception {
        HttpURLConnection connection = openConnection(url, "GET");
        try {
            return readResponse(connection);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * POST with a JSON body.
     */
    public String[] sendPostReq(String url, String json) throws Exception {
        HttpURLConnection connection = openConnection(url, "POST");
        try {
            // A null json is sent as an empty body; the length is counted in UTF-8 bytes, so "é"
            // counts as 2, not 1.
            byte[] body = (json == null ? "" : json).getBytes("UTF-8");
            connection.setDoOutput(true);
            // The fixed length is set before getOutputStream and becomes the Content-Length, so
            // the body is streamed rather than buffered.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
                out.flush();
            } finally {
                out.close();
            }
            return readResponse(connection);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * POST without a body (the parameters travel in the URL).
     */
    public String[] sendPostReq(String url) throws Exception {
        HttpURLConnection connection = openConnection(url, "POST");
        try {
            connection.setDoOutput(true);
            // A zero-length body still has to be declared and its stream closed for the POST to go
            // out with no content.
            connection.setFixedLengthStreamingMode(0);
            connection.getOutputStream().close();
            return readResponse(connection);
        } finally {
            connection.disconnect();
        }
    }

    private HttpURLConnection openConnection(String url, String method) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setUseCaches(false);
        // The JSON content type is also set on GET and bodyless POST requests.
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        connection.setRequestProperty("Accept", "application/json");
        if (context != null) {
            String token = UserDataPreferences.getToken(context);
            if (token != null && token.length() > 0) {
                // The saved token is sent exactly as stored, with no scheme added in front.
                connection.setRequestProperty("Authorization", token);
            }
        }
        return connection;
    }

    private String[] readResponse(HttpURLConnection connection) throws Exception {
        int status = connection.getResponseCode();
        // getErrorStream can return null when the server sends no error body; in that case the
        // body stays "".
        InputStream in = (status >= 200 && status < 300) ? connection.getInputStream() : connection.getErrorStream();
        String body = "";
        if (in != null) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                // The body is always decoded as UTF-8, whatever charset the response declares.
                body = new String(bytes.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        }
        // The status is returned as text, e.g. "404", so callers parse it back if they compare
        // numbers.
        return new String[]{String.valueOf(status), body};
    }
}
