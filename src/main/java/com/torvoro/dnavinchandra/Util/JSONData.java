package com.torvoro.dnavinchandra.Util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe readers for server JSON. None of them throws: a null object, a missing key or a JSON
 * null gives the default of the getter ("" / 0 / false / empty object / empty array).
 */
public class JSONData {

    private static boolean isAbsent(JSONObject object, String key) {
        return object == null || key == null || !object.has(key) || object.isNull(key);
    }

    /**
     * The value as text; numbers, booleans, objects and arrays give their JSON text. "" when
     * absent.
     */
    public static String getString(JSONObject object, String key) {
        if (isAbsent(object, key)) {
            return "";
        }
        return object.optString(key, "");
    }

    /**
     * Like getString, but "-" when the value is absent or blank.
     */
    public static String getStringDefDash(JSONObject object, String key) {
        String value = getString(object, key);
        return value.trim().length() == 0 ? "-" : value;
    }

    /**
     * true only for a JSON true or the text "true" (any case).
     */
    public static boolean getBoolean(JSONObject object, String key) {
        if (isAbsent(object, key)) {
            return false;
        }
        return object.optBoolean(key, false);
    }

    /**
     * Numbers and numeric text are accepted; fractions are truncated. 0 otherwise.
     */
    public static int getInt(JSONObject object, String key) {
        if (isAbsent(object, key)) {
            return 0;
        }
        return object.optInt(key, 0);
    }

    /**
     * Numbers and numeric text are accepted. 0 otherwise.
     */
    public static long getLong(JSONObject object, String key) {
        if (isAbsent(object, key)) {
            return 0L;
        }
        return object.optLong(key, 0L);
    }

    /**
     * Numbers and numeric text are accepted. 0.0 otherwise.
     */
    public static double getDouble(JSONObject object, String key) {
        if (isAbsent(object, key)) {
            return 0.0;
        }
        double value = object.optDouble(key, 0.0);
        return Double.isNaN(value) ? 0.0 : value;
    }

    /**
     * Like getDouble, but null when the value is absent or not a number.
     */
    public static Double getDoubleDefNull(JSONObject object, String key) {
        if (isAbsent(object, key)) {
            return null;
        }
        double value = object.optDouble(key, Double.NaN);
        return Double.isNaN(value) ? null : value;
    }

    /**
     * The nested object, or an empty object when absent or not an object.
     */
    public static JSONObject getJSONObject(JSONObject object, String key) {
        if (isAbsent(object, key)) {
            return new JSONObject();
        }
        JSONObject value = object.optJSONObject(key);
        return value == null ? new JSONObject() : value;
    }

    /**
     * The nested object, or null when absent or not an object.
     */
    public static JSONObject getJSONObjectDefNull(JSONObject object, String key) {
        if (isAbsent(object, key)) {
            return null;
        }
        return object.optJSONObject(key);
    }

    /**
     * The nested array, or an empty array when absent or not an array.
     */
    public static JSONArray getJSONArray(JSONObject object, String key) {
        if (isAbsent(object, key)) {
            return new JSONArray();
        }
        JSONArray value = object.optJSONArray(key);
        return value == null ? new JSONArray() : value;
    }
}
