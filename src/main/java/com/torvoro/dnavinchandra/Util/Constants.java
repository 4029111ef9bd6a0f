package com.torvoro.dnavinchandra.Util;

/**
 * Fixed values shared by the app.
 */
public class Constants {

    /**
     * Base URL of the backend, always ending in "/" so callers can append paths such as
     * "v1/countries". It is read from the JVM/system setting "dnavinchandra.api"; without that
     * setting it points at this machine.
     */
    public static String api = withSlash(System.getProperty("dnavinchandra.api", "http://127.0.0.1:8080/"));

    private static String withSlash(String url) {
        if (url == null || url.trim().length() == 0) {
            return "http://127.0.0.1:8080/";
        }
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }
}
