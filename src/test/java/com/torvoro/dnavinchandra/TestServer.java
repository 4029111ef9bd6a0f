package com.torvoro.dnavinchandra;

import android.content.Context;

import com.torvoro.dnavinchandra.Util.UserDataPreferences;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubserver.StandInServer;

/**
 * Starts the stand-in server once for the test run, on a free port, and points the app at it through
 * the setting Util.Constants.api reads.
 */
public final class TestServer {

    private static StandInServer server;

    private TestServer() {
    }

    public static synchronized StandInServer start() throws Exception {
        if (server == null) {
            server = StandInServer.startOnFreePort("stubs/server/seed.json");
            System.setProperty("dnavinchandra.api", "http://127.0.0.1:" + server.getPort() + "/");
        }
        return server;
    }

    /**
     * Logs in at the server and saves what LoginActivity saves, for tests of screens behind the login;
     * the login screen itself has its own test.
     */
    public static JSONObject login(Context context, String email, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("dnavinchandra.api") + "v1/login").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("email", email).put("password", password).toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            JSONObject data = new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("data");
            UserDataPreferences.saveUserName(context, data.getJSONObject("user").getString("username"));
            UserDataPreferences.saveLoginStatus(context, true);
            UserDataPreferences.saveUserInfo(context, data.getJSONObject("user"));
            UserDataPreferences.saveLoginDate(context, System.currentTimeMillis());
            UserDataPreferences.saveToken(context, data.getString("token"));
            return data;
        }
    }
}
