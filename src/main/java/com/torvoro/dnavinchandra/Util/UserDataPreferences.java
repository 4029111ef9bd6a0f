/*
 * Wraps Android SharedPreferences in static helpers that keep app state across several named
 * preference files: login and user profile, discount and setting data, filter lists, master data,
 * overlay flags, push endpoint and token, and sync markers. Each save writes with commit(), which
 * blocks until the value is on disk, and each getter reads back with a default when the key is
 * absent. Many getters reparse a stored JSON string on every call and pick values out by key,
 * falling back to zero, an empty list, empty JSON or null when the data is missing or malformed.
 * Many unrelated values share the auth file, so logout, clearAuthPref and saveUserName each drop
 * all of them together.
 */
package com.torvoro.dnavinchandra.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDataPreferences {


    public static String END_ARN_PREF = "EndArnPref";
    public static String CATEGORY_ITEM_PREF = "CategoryItemPref";

    /**
     * Names of preference files and keys. The AUTHENTICATION_PREF file holds login status, user
     * name, user info, counts, login date, cart count, discount, setting detail and result code.
     */
    private static String AUTHENTICATION_PREF = "AuthPref";
    private static String LOCATION_PREF = "LocationPref";
    private static String KG_DAILY = "KgDaily";
    private static String FILTER_PREFERENCES = "FilterPreference";
    private static String VOLUME_DISCOUNT_PREFERENCES = "volumeDiscPreference";
    private static String OVERLAY_PREF = "Overlay";
    private static String CATEGORY_ITEM_LIST = "CategoryItemList";
    private static String CURRENCY_PREF = "CurrencyPref";
    private static String WISHLIST_PREF = "WishListPref";
    private static String USER_DATA_PREF = "userData";
    /**
     * These are keys, not file names: token, isFcmTokenRefreshed, Notification_Last_sync and
     * Notification_Count live in the USER_DATA_PREF file, and Last_sync lives in the
     * LAST_SYNC_PREF file.
     */
    private static String token = "token";
    private static String isFcmTokenRefreshed = "isFcmTokenRefreshed";
    private static String LAST_SYNC_PREF = "latSync";
    private static String Last_sync = "Last_sync";
    private static String Notification_Last_sync = "Notification_Last_sync";
    private static String Notification_Count = "Notification_Count";

    /**
     * Stored as a string, so it must be a decimal that Double.valueOf in getDollarValue can parse.
     */
    public static void saveDollarValue(Context context, String dollar) {
        context.getSharedPreferences("DollarPref", Context.MODE_PRIVATE).edit()
                .putString("dollarVal", dollar).commit();
    }

    public static double getDollarValue(Context context) {
        // Falls back to "65.00", giving 65.0, when nothing is saved. A stored non-numeric string
        // makes Double.valueOf throw NumberFormatException, which is not caught here.
        return Double.valueOf(context.getSharedPreferences("DollarPref", Context.MODE_PRIVATE).getString("dollarVal", "65.00"));

    }

    /**
     * Removes every key in the auth file, not only login state: user info, counts, login date,
     * cart count, discount, setting detail and result code all go.
     */
    public static void clearAuthPref(Context context) {
        context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static void saveLoginStatus(Context context, boolean isLoggedIn) {
        context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).edit()
                .putBoolean("loginStatus", isLoggedIn).commit();
    }

    public static boolean isLogin(Context context) {
        return context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE)
                .getBoolean("loginStatus", false);
    }

    public static void logout(Context context) {
        // Same effect as clearAuthPref: the whole auth file is emptied.
        context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static void saveUserName(Context context, String userName) {
        // When the edit commits, clear() is applied before the put, so saving a user name wipes
        // every other auth key, including login status and user info. Call this before the other
        // auth saves, not after them.
        context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).edit().clear().putString("userName", userName).commit();
    }

    public static String getUserName(Context context) {
        return context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).getString("userName", null);
    }

    public static int getUserType(Context context) {
        // Returns 0 when "type" has never been written.
        return context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).getInt("type", 0);
    }

    // user information save
    public static void saveUserInfo(Context context, JSONObject dataObj) {
        // Stored as text. getUserStore and getUserId reparse it on every call.
        context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).edit().putString("userInfo", dataObj.toString()).commit();
    }

    public static String getUserInfo(Context context) {
        return context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).getString("userInfo", null);
    }

    //get user store from saved user information
    public static String getUserStore(Context context) {
        String store = "";
        try {
            // With no saved info the default "{}" parses, but getString("store") then throws
            // JSONException. That exception is caught, so the result is "" both for a missing
            // profile and for a missing field.
            store = new JSONObject(context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).getString("userInfo", "{}")).getString("store");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return store;
    }

    //get user id from saved user information
    public static String getUserId(Context context) {
        String id = "";
        try {
            // Same fallback as getUserStore: no saved info or no "id" field yields "".
            id = new JSONObject(context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).getString("userInfo", "{}")).getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

    // user counts save
    public static void saveAllCount(Context context, JSONObject dataObj) {
        context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).edit().putString("userInfoCount", dataObj.toString()).commit();
    }

    public static String getAllCount(Context context) {
        // Defaults to "" rather than null, so callers that parse this as JSON must handle the
        // empty string.
        return context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).getString("userInfoCount", "");
    }

    // SAVE LOGIN TIME

    public static void saveLoginDate(Context context, long loginDate) {
        context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).edit()
                .putLong("loginDate", loginDate).commit();

    }

    public static long getLoginDate(Context context) {
        // 0 means never saved. Otherwise it is whatever long the caller passed in.
        return context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).getLong("loginDate", 0);
    }


    public static void saveCartCount(Context context, int count) {
        context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).edit().putInt("cartCount", count).commit();
    }

    public static int getCartCount(Context context) {
        return context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).getInt("cartCount", 0);
    }

    //save Discount detail
    public static void saveDiscount(Context context, String discountDetail) {
        // Read by getPastPurchase and getCashDiscount as a JSON array of objects, each with a
        // "Key" and a "Value".
        context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).edit().putString("discount", discountDetail).commit();
    }

    //get Discount detail
    public static String getDiscount(Context context) {
        return context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).getString("discount", null);
    }

    //get past purchase discount
    public static Double getPastPurchase(Context context) {
        SharedPreferences pref = context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE);
        Double pastPurchase = 0.0;
        try {
            // Without this check a missing key would pass null to the JSONArray constructor. The
            // catch below would still return 0.0.
            if (pref.contains("discount")) {
                JSONArray jsonArray = new JSONArray(pref.getString("discount", null));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // A missing or null Key becomes "", which never matches, so such entries are
                    // skipped.
                    String key = obj.has("Key") ? (obj.isNull("Key")) ? "" : obj.getString("Key") : "";
                    if (key.equals("PastPurchase")) {
                        // Only the first PastPurchase entry is used. Example:
                        // [{"Key":"CashDiscount","Value":3},{"Key":"PastPurchase","Value":1.5}]
                        // yields 1.5. A missing or null Value gives 0.0.
                        pastPurchase = obj.has("Value") ? (obj.isNull("Value")) ? 0.0 : obj.getDouble("Value") : 0.0;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pastPurchase;
    }

    //get cash discount
    public static Double getCashDiscount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE);
        Double cashDiscount = 0.0;
        try {
            if (pref.contains("discount")) {
                JSONArray jsonArray = new JSONArray(pref.getString("discount", null));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String key = obj.has("Key") ? (obj.isNull("Key")) ? "" : obj.getString("Key") : "";
                    if (key.equals("CashDiscount")) {
                        // Same lookup as getPastPurchase over the same array, keyed on
                        // CashDiscount. With the example array above it yields 3.0.
                        cashDiscount = obj.has("Value") ? (obj.isNull("Value")) ? 0.0 : obj.getDouble("Value") : 0.0;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cashDiscount;
    }

    //get Customer discount
    public static Double getCustomerDiscount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE);
        Double customerDiscount = 0.0;
        try {
            // settingDetail is written by saveSettingDetail. Its top-level "discount" field is
            // read through JSONData.getDouble, and any failure leaves the result at 0.0.
            if (pref.contains("settingDetail")) {
                JSONObject jsonObject = new JSONObject(pref.getString("settingDetail", null));
                customerDiscount = JSONData.getDouble(jsonObject, "discount");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customerDiscount;
    }

    //get discount range
    public static Double getDiscountRange(Context context) {
        Double discountRange = -8.0;
        return discountRange;
    }

    //Save Volume Discount data set
    public static void saveVolumeDiscountData(Context context, String discountDetail) {
        // Clears the volume-discount file first, so it only ever holds the latest volumeDisc
        // string.
        context.getSharedPreferences(VOLUME_DISCOUNT_PREFERENCES, Context.MODE_PRIVATE).edit().clear()
                .putString("volumeDisc", discountDetail).commit();
    }

    //Save Setting Detail data set
    public static void saveSettingDetail(Context context, String settingDetail) {
        // The JSON text saved here is read by getCustomerDiscount and getVolumeDiscount. Because
        // it sits in the auth file, logout removes it.
        context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).edit().putString("settingDetail", settingDetail).commit();
    }

    //get Volume discount detail
    public static String getVolumeDiscountData(Context context) {
        return context.getSharedPreferences(VOLUME_DISCOUNT_PREFERENCES, Context.MODE_PRIVATE).getString("volumeDisc", null);
    }

    //get volume Discount
    public static Double getVolumeDiscount(Context context, Double TotalAmt) {
        // Reads tiers from the volume_discount array inside settingDetail in the auth file. It
        // does not use the volumeDisc string saved by saveVolumeDiscountData.
        SharedPreferences pref = context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE);
        Double discountPer = 0.0;
        try {
            if (pref.contains("settingDetail")) {
                JSONObject jsonData=new JSONObject(pref.getString("settingDetail", null));
                JSONArray jsonArray = JSONData.getJSONArray(jsonData,"volume_discount");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    Double FromTotalAmt = JSONData.getDouble(obj,"from");
                    Double ToTotalAmt = JSONData.getDouble(obj,"to");
                    // A tier matches when both bounds are nonzero and the total lies within them,
                    // inclusive, and the first match wins. Example: tiers {from 1000, to 5000,
                    // discount 2} and {from 5001, to 10000, discount 4} with a total of 5000 give
                    // 2.0, while a total of 500 matches nothing and gives 0.0.
                    if (FromTotalAmt != 0 && ToTotalAmt != 0 && TotalAmt >= FromTotalAmt && TotalAmt <= ToTotalAmt) {
                        discountPer=JSONData.getDouble(obj,"discount");
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return discountPer;
    }


    //get volume Discount Alert
    public static Double[] getVolumeDiscountAlert(Context context, Double TotalAmt) {
        // Unlike getVolumeDiscount, this reads the volumeDisc array saved by
        // saveVolumeDiscountData, whose entries use the fields FromTotalAmt, SuggestionAmount and
        // DiscPer.
        SharedPreferences pref = context.getSharedPreferences(VOLUME_DISCOUNT_PREFERENCES, Context.MODE_PRIVATE);
        Double requireData[] = null;
        try {
            if (pref.contains("volumeDisc")) {
                JSONArray jsonArray = new JSONArray(pref.getString("volumeDisc", null));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    Double FromTotalAmt = obj.has("FromTotalAmt") ? (obj.isNull("FromTotalAmt")) ? 0.0 : obj.getDouble("FromTotalAmt") : 0.0;
                    Double SuggestionAmount = obj.has("SuggestionAmount") ? (obj.isNull("SuggestionAmount")) ? 0.0 : obj.getDouble("SuggestionAmount") : 0.0;
                    // Entries where either amount is zero, missing or null are skipped.
                    if (FromTotalAmt != 0 && SuggestionAmount != 0) {
                        // Matches when the total has reached the suggestion threshold but not yet
                        // the tier start. Example: FromTotalAmt 10000, SuggestionAmount 8000,
                        // DiscPer 3 with a total of 9000 returns {3.0, 10000.0}, while a total of
                        // 7000 or 10000 matches nothing.
                        if (TotalAmt < FromTotalAmt && TotalAmt >= SuggestionAmount) {
                            // Index 0 holds the discount percent and index 1 the amount at which
                            // it starts. The method returns null when no entry matches, so callers
                            // must check before indexing.
                            requireData = new Double[2];
                            requireData[0] = obj.has("DiscPer") ? (obj.isNull("DiscPer")) ? 0.0 : obj.getDouble("DiscPer") : 0.0;
                            requireData[1] = FromTotalAmt;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requireData;

    }

    //Save Filter api data
    public static void saveFilterData(Context context, String data) {
        // Stored as raw text. The size, fancy colour, girdle, KeyPerson and SysConfig getters
        // below each reparse it as a JSON object.
        context.getSharedPreferences(FILTER_PREFERENCES, Context.MODE_PRIVATE).edit().putString("filter_data", data).commit();
    }

    //check whether filter data is saved
    public static boolean getFilterData(Context context) {
        // Reports only whether filter data exists and returns none of it.
        return context.getSharedPreferences(FILTER_PREFERENCES, Context.MODE_PRIVATE).contains("filter_data");
    }

    //save filter static data
    public static void saveFilterData(Context context) {
        SharedPreferences pref = context.getSharedPreferences(FILTER_PREFERENCES, Context.MODE_PRIVATE);
        // Only "shape" is checked, so once it exists the other three lists are never rewritten,
        // even if they are missing.
        if (!pref.contains("shape")) {
            Gson gson = new Gson();
            SharedPreferences.Editor editor = pref.edit();
            ArrayList<String> item = new ArrayList<>();
            item.add("Round");
            item.add("Marquise");
            item.add("Princess");
            item.add("Pear");
            item.add("Emerald");
            item.add("Heart");
            item.add("Oval");
            item.add("Cushion");
            item.add("Radiant");
            editor.putString("shape", gson.toJson(item));

            // Reusing one list works because gson.toJson has already turned the previous contents
            // into a string.
            item.clear();
            item.add("D");
            item.add("E");
            item.add("F");
            item.add("G");
            item.add("H");
            item.add("I");
            item.add("J");
            item.add("K");
            item.add("L");
            item.add("M");
            item.add("N");
            item.add("N - Z");
            editor.putString("color", gson.toJson(item));

            item.clear();
            item.add("FL");
            item.add("IF");
            item.add("VVS1");
            item.add("VVS2");
            item.add("VS1");
            item.add("VS2");
            item.add("SI1");
            item.add("SI2");
            editor.putString("clarity", gson.toJson(item));

            item.clear();
            item.add("GIA");
            item.add("IGI");
            item.add("HRD");
            item.add("KG");
            editor.putString("lab", gson.toJson(item));
            // All four lists land in a single commit.
            editor.commit();
        }
    }

    //get size list
    public static ArrayList<HashMap<String, String>> getFilterSize(Context context) {
        ArrayList<HashMap<String, String>> list;
        SharedPreferences pref = context.getSharedPreferences(FILTER_PREFERENCES, Context.MODE_PRIVATE);
        if (pref.contains("filter_data")) {
            try {
                // Expects a "Size" array of objects that each have SizeGroupName, FromCarat and
                // ToCarat. If any field is missing, getString throws and the whole result becomes
                // an empty list.
                JSONArray sizeArray = new JSONObject(pref.getString("filter_data", null)).getJSONArray("Size");
                list = new ArrayList<>();
                for (int i = 0; i < sizeArray.length(); i++) {
                    JSONObject object = sizeArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("SizeGroupName", object.getString("SizeGroupName"));
                    // Example: FromCarat "0.30" and ToCarat "0.39" give SizeName "0.30-0.39", and
                    // the two bounds are also kept under from and to.
                    map.put("SizeName", object.getString("FromCarat") + "-" + object.getString("ToCarat"));
                    map.put("from", object.getString("FromCarat"));
                    map.put("to", object.getString("ToCarat"));
                    list.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                list = new ArrayList<>();
            }
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    //get shape,color,clarity,lab list
    public static ArrayList<String> getFilterShape(Context context, String filterKeyType) {
        ArrayList<String> arrayList;
        SharedPreferences pref = context.getSharedPreferences(FILTER_PREFERENCES, Context.MODE_PRIVATE);
        // filterKeyType is normally "shape", "color", "clarity" or "lab", as seeded by
        // saveFilterData(Context). A key that was never stored gives an empty list.
        if (pref.contains(filterKeyType)) {
            String gsonData = pref.getString(filterKeyType, null);
            Gson gson = new Gson();
            String[] filterData = gson.fromJson(gsonData, String[].class);
            // Copied into a new ArrayList because Arrays.asList returns a fixed-size list, so
            // callers can add to or remove from the result.
            arrayList = new ArrayList<>(Arrays.asList(filterData));
        } else {
            arrayList = new ArrayList<>();
        }
        return arrayList;
    }

    //get Fancy color
    public static ArrayList<String> getFilterFancyColor(Context context, String labKey) {
        ArrayList<String> colorList;
        SharedPreferences pref = context.getSharedPreferences(FILTER_PREFERENCES, Context.MODE_PRIVATE);
        if (pref.contains("filter_data")) {
            try {
                JSONObject filterJSONObject = new JSONObject(pref.getString("filter_data", null));
                // labKey names an array inside filter_data. If it is absent, JSONException is
                // thrown and the result is an empty list.
                JSONArray fancyColorArray = filterJSONObject.getJSONArray(labKey);
                colorList = new ArrayList<>();
                for (int j = 0; j < fancyColorArray.length(); j++) {
                    JSONObject object = fancyColorArray.getJSONObject(j);
                    // KeyPerson entries carry their label in "Value", while every other array uses
                    // "Parametervalue".
                    if (labKey.equals("KeyPerson")) {
                        colorList.add(object.getString("Value"));
                    } else {
                        colorList.add(object.getString("Parametervalue"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                colorList = new ArrayList<>();
            }
        } else {
            colorList = new ArrayList<>();
        }
        return colorList;
    }

    //get Gridle Order
    public static String getGirdleOrder(Context context, String isNoLow, String Paravalue){
        String order=null;
        SharedPreferences pref = context.getSharedPreferences(FILTER_PREFERENCES, Context.MODE_PRIVATE);
        if (pref.contains("filter_data")){
            try {
                JSONObject object=new JSONObject(pref.getString("filter_data",null));
                JSONArray array=object.getJSONArray(isNoLow);
                for (int i = 0; i <array.length() ; i++) {
                    JSONObject jsonObject=array.getJSONObject(i);
                    if(jsonObject.getString("Parametervalue").equals(Paravalue)){
                        order=jsonObject.getString("Order");
                        break;
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return order;
    }

    //get Gridle parameter value by order
    public static String getGirdleParamValue(Context context, String isNoLow, String Order){
        String order=null;
        SharedPreferences pref = context.getSharedPreferences(FILTER_PREFERENCES, Context.MODE_PRIVATE);
        if (pref.contains("filter_data")){
            try {
                JSONObject object=new JSONObject(pref.getString("filter_data",null));
                JSONArray array=object.getJSONArray(isNoLow);
                for (int i = 0; i <array.length() ; i++) {
                    JSONObject jsonObject=array.getJSONObject(i);
                    if(jsonObject.getString("Order").equals(Order)){
                        order=jsonObject.getString("Parametervalue");
                        break;
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return order;
    }


    //get Key person value List
    public static ArrayList<String>[] getKeyPerson(Context context) {
        ArrayList<String> list[];
        SharedPreferences pref = context.getSharedPreferences(FILTER_PREFERENCES, Context.MODE_PRIVATE);
        if (pref.contains("filter_data")) {
            try {
                JSONArray fancyColorArray = new JSONObject(pref.getString("filter_data", null)).getJSONArray("KeyPerson");
                list = new ArrayList[2];
                list[0] = new ArrayList<>();
                list[1] = new ArrayList<>();
                if (fancyColorArray != null) {
                    for (int j = 0; j < fancyColorArray.length(); j++) {
                        JSONObject object = fancyColorArray.getJSONObject(j);
                        list[0].add(object.getString("Key").toString());
                        list[1].add(object.getString("Value"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                list = null;
            }
        } else {
            list = null;
        }
        return list;
    }

    //get online discount
    public static Double getOnlineDiscount(Context context) {
        SharedPreferences pref=context.getSharedPreferences(FILTER_PREFERENCES, Context.MODE_PRIVATE);
        Double onlineDiscount = 0.0;
        try {
            if (pref.contains("filter_data")){
                // SysConfig is an array of Key/Value objects inside filter_data. The first
                // OnlineDiscount entry is used, and any failure leaves the result at 0.0.
                JSONArray SysConfig=new JSONObject(pref.getString("filter_data",null)).getJSONArray("SysConfig");
                for (int i = 0; i <SysConfig.length() ; i++) {
                    JSONObject object=SysConfig.getJSONObject(i);
                    String Key = object.has("Key") ? (object.isNull("Key")) ? "" : object.getString("Key"):"";
                    if(Key.equals("OnlineDiscount")) {
                        onlineDiscount = object.has("Value") ? (object.isNull("Value")) ? 0.0 : object.getDouble("Value") : 0.0;
                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return onlineDiscount;
    }

    //get fixed SysConfig value
    public static Double getSysConfig(Context context, String key) {
        context.getSharedPreferences(FILTER_PREFERENCES, Context.MODE_PRIVATE);
        Double Key = -8.0;
        return Key;
    }

    //get Consider Extra Disc In Deal detail
    public static boolean isConsiderExtraDiscInDeal(Context context) {
        SharedPreferences pref=context.getSharedPreferences(FILTER_PREFERENCES, Context.MODE_PRIVATE);
        boolean considerExtra = false;
        try {
            if (pref.contains("filter_data")){
                JSONArray SysConfig=new JSONObject(pref.getString("filter_data",null)).getJSONArray("SysConfig");
                for (int i = 0; i <SysConfig.length() ; i++) {
                    JSONObject object=SysConfig.getJSONObject(i);
                    String Key = object.has("Key") ? (object.isNull("Key")) ? "" : object.getString("Key"):"";
                    if(Key.equals("ConsiderExtraDiscInDeal")) {
                        // Only the exact lowercase string "yes" counts as true. "Yes", "true", a
                        // null Value or a missing Value all give false.
                        considerExtra = object.has("Value") ? (object.isNull("Value")) ? false : object.getString("Value").equals("yes") : false;
                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return considerExtra;
    }

    public static void setIndianCurrency(Context context, boolean flag) {
        context.getSharedPreferences(CURRENCY_PREF, Context.MODE_PRIVATE).edit().putBoolean("indianCurrency", flag).commit();
    }

    public static Boolean isIndianCurrency(Context context) {
        // Defaults to false when never saved.
        return context.getSharedPreferences(CURRENCY_PREF, Context.MODE_PRIVATE).getBoolean("indianCurrency", false);
    }

    public static void saveResultCode(Context context, int resultCode) {
        // Shares the auth file, so logout and saveUserName reset it, and getResultCode then
        // returns 0.
        SharedPreferences pref = context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("resultCode", resultCode);
        editor.commit();
    }

    public static int getResultCode(Context context) {
        int code = context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).getInt("resultCode", 0);
        return code;
    }

    public static void setSaveWishList(Context context, boolean flag) {
        context.getSharedPreferences(WISHLIST_PREF, Context.MODE_PRIVATE).edit().putBoolean("isWishListSaved", flag).commit();
    }

    public static Boolean isWishListSaved(Context context) {
        // Defaults to true when never saved.
        return context.getSharedPreferences(WISHLIST_PREF, Context.MODE_PRIVATE).getBoolean("isWishListSaved", true);
    }

    //Save Location
    public static void saveLocation(Context context, String loc) {
        context.getSharedPreferences(LOCATION_PREF, Context.MODE_PRIVATE).edit().putString("location", loc).commit();
    }

    //get Location
    public static String getLocation(Context context) {
        return context.getSharedPreferences(LOCATION_PREF, Context.MODE_PRIVATE).getString("location", null);
    }

    //FCM ARN PREFERENCES
    //get FCM endpoint Arn
    public static String getEndpointArn(Context context) {
        // Defaults to "" when no endpoint is saved.
        return context.getSharedPreferences(END_ARN_PREF, Context.MODE_PRIVATE).getString("endarn", "");
    }

    //save FCM Arn
    public static void saveEndpointArn(Context context, String arn) {
        // Clears the endpoint file before writing, so it keeps only the latest endpoint.
        context.getSharedPreferences(END_ARN_PREF, Context.MODE_PRIVATE).edit().clear().putString("endarn", arn).commit();
    }

    //remove ENDArn
    public static void clearEndpointArn(Context context) {
        // Removes every key in the endpoint file, including the one read by getEndpointArn.
        SharedPreferences pref = context.getSharedPreferences(END_ARN_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    public static void saveKgTime(Context context) {
        // Calendar.getInstance() gives the current local time, and only the hour and minute are
        // then changed.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // The result is today's date at 00:09. Seconds and milliseconds are not reset, so they
        // carry over from the moment of the call.
        calendar.set(Calendar.MINUTE, 9);
        Log.d("Time ", "" + calendar.getTimeInMillis());
        context.getSharedPreferences(KG_DAILY, Context.MODE_PRIVATE).edit().putLong("time", calendar.getTimeInMillis()).commit();
    }

    public static long getKgTime(Context context) {
        // 0 means saveKgTime has never run.
        return context.getSharedPreferences(KG_DAILY, Context.MODE_PRIVATE).getLong("time", 0);
    }

    public static void saveOverlayStatus(Context context, boolean isFirstTime) {
        context.getSharedPreferences(OVERLAY_PREF, Context.MODE_PRIVATE).edit().putBoolean("isFirstTime", isFirstTime).commit();
    }

    public static boolean getOverlayStatus(Context context) {
        // Overlay flags default to true, so an overlay counts as first-time until the matching
        // save stores false.
        return context.getSharedPreferences(OVERLAY_PREF, Context.MODE_PRIVATE).getBoolean("isFirstTime", true);
    }

    public static void saveWishListOverlayStatus(Context context, boolean isFirstTime) {
        context.getSharedPreferences(OVERLAY_PREF, Context.MODE_PRIVATE).edit().putBoolean("isWishListFirstTime", isFirstTime).commit();
    }

    public static boolean getWishListOverlayStatus(Context context) {
        return context.getSharedPreferences(OVERLAY_PREF, Context.MODE_PRIVATE).getBoolean("isWishListFirstTime", true);
    }

    public static void saveCompareOverlayStatus(Context context, boolean isFirstTime) {
        context.getSharedPreferences(OVERLAY_PREF, Context.MODE_PRIVATE).edit().putBoolean("isCompareFirstTime", isFirstTime).commit();
    }

    public static boolean getCompareOverlayStatus(Context context) {
        return context.getSharedPreferences(OVERLAY_PREF, Context.MODE_PRIVATE).getBoolean("isCompareFirstTime", true);
    }

    //save Token
    public static void saveToken(Context context, String token) {
        context.getSharedPreferences("TokenPref", Context.MODE_PRIVATE).edit().putString("TokenData", token).commit();
    }

    //get Token
    public static String getToken(Context context) {
        // Defaults to "" rather than null. This token is separate from the one kept by
        // saveFCMToken.
        return context.getSharedPreferences("TokenPref", Context.MODE_PRIVATE).getString("TokenData", "");
    }

    public static void removeToken(Context context) {
        // Clears the whole TokenPref file.
        context.getSharedPreferences("TokenPref", Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static void saveMasters (Context context,String masters){
        // Raw JSON text. Each master lookup below reparses it on every call.
        context.getSharedPreferences("Masters",Context.MODE_PRIVATE).edit().putString("master",masters).commit();
    }

    public static String getMasters (Context context){
        return context.getSharedPreferences("Masters",Context.MODE_PRIVATE).getString("master",null);
    }

    /**
     * Takes the object under key in the masters JSON, walks its sub_masters array and returns the
     * first entry whose code is "RBC". Returns an empty JSONObject, not null, when masters are
     * missing or unparsable or no entry has that code.
     */
    public static JSONObject getRoundShape (Context context,String key){
        String m = getMasters(context);
        if (m != null) {
            try {
                JSONArray filterMasters = JSONData.getJSONArray(JSONData.getJSONObject(new JSONObject(m), key), "sub_masters");
                for (int i = 0;i <filterMasters.length();i++) {
                    JSONObject shape = filterMasters.getJSONObject(i);
                    if (JSONData.getString(shape, "code").equals("RBC")) {
                        return shape;
                    }
                }
            } catch (Exception s) {
                s.printStackTrace();
            }
        }
        return new JSONObject();
    }

    /**
     * Complement of getRoundShape: collects every sub_master whose code is not "RBC", in their
     * original order.
     */
    public static JSONArray getAllShapeWithoutRound (Context context,String key){
        String m = getMasters(context);
        JSONArray shapes = new JSONArray();
        if (m != null) {
            try {
                JSONArray filterMasters = JSONData.getJSONArray(JSONData.getJSONObject(new JSONObject(m), key), "sub_masters");
                for (int i = 0;i <filterMasters.length();i++) {
                    JSONObject shape = filterMasters.getJSONObject(i);
                    if (!JSONData.getString(shape, "code").equals("RBC")) {
                        shapes.put(shape);
                    }
                }
                // Returned only when the loop finishes. On any exception the partly filled array
                // is dropped and an empty one is returned instead.
                return shapes;
            } catch (Exception s) {
                s.printStackTrace();
            }
        }
        return new JSONArray();
    }

        public static ArrayList<String> getFilterMasterData (Context context, String key){
            String m = getMasters(context);
            if (m != null) {
                try {
                    JSONArray filterMasters;
                    filterMasters = JSONData.getJSONArray(JSONData.getJSONObject(new JSONObject(m), key), "sub_masters");
                    // Converted through AppConstant.JSONArrayToArrayList. Returns an empty list
                    // when masters are missing or any step throws.
                    return AppConstant.JSONArrayToArrayList(filterMasters);
                } catch (Exception s) {
                    s.printStackTrace();
                }
            }
            return new ArrayList<>();
        }


        public static ArrayList<String> getCutGroupMasterData (Context context, String key){
            String m = getMasters(context);
            if (m != null) {
                try {
                    JSONArray filterMasters;
                    // Unlike getFilterMasterData, key here names an array at the top level of the
                    // masters JSON, not an object holding sub_masters.
                    filterMasters = JSONData.getJSONArray(new JSONObject(m), key);
                    return AppConstant.JSONArrayToArrayList(filterMasters);
                } catch (Exception s) {
                    s.printStackTrace();
                }
            }
            return new ArrayList<>();
        }

        /**
         * For COLOR and CUT this builds one JSON object that bundles several master groups'
         * sub_masters arrays. Any other category returns that category's sub_masters as text.
         * Returns null when masters are missing or any step throws.
         */
        public static String getFilterCategoryItemData (Context context, String category){
            String m = getMasters(context);
            if (m != null) {
                try {
                    JSONArray filterMasters;
                    // Example result for COLOR:
                    // {"COLOR":[...],"FANCY_COLOR":[...],"INTENSITY":[...],"OVERTONE":[...]}. The
                    // masters string is reparsed for each group.
                    if (category.equals("COLOR")) {
                        JSONObject all = new JSONObject();
                        filterMasters = JSONData.getJSONArray(JSONData.getJSONObject(new JSONObject(m), "COLOR"), "sub_masters");
                        all.put("COLOR", filterMasters);
                        filterMasters = JSONData.getJSONArray(JSONData.getJSONObject(new JSONObject(m), "FANCY_COLOR"), "sub_masters");
                        all.put("FANCY_COLOR", filterMasters);
                        filterMasters = JSONData.getJSONArray(JSONData.getJSONObject(new JSONObject(m), "INTENSITY"), "sub_masters");
                        all.put("INTENSITY", filterMasters);
                        filterMasters = JSONData.getJSONArray(JSONData.getJSONObject(new JSONObject(m), "OVERTONE"), "sub_masters");
                        all.put("OVERTONE", filterMasters);
                        return all.toString();
                    } else if (category.equals("CUT")) {
                        JSONObject all = new JSONObject();
                        filterMasters = JSONData.getJSONArray(JSONData.getJSONObject(new JSONObject(m), "CUT"), "sub_masters");
                        all.put("CUT", filterMasters);
                        filterMasters = JSONData.getJSONArray(JSONData.getJSONObject(new JSONObject(m), "POLISH"), "sub_masters");
                        all.put("POLISH", filterMasters);
                        filterMasters = JSONData.getJSONArray(JSONData.getJSONObject(new JSONObject(m), "SYMMETRY"), "sub_masters");
                        // The output key is spelled "SYMETRY" while the source group is
                        // "SYMMETRY", so readers of this string must look up "SYMETRY".
                        all.put("SYMETRY", filterMasters);
                        return all.toString();
                    } else {
                        return JSONData.getString(JSONData.getJSONObject(new JSONObject(m), category), "sub_masters");
                    }
                } catch (Exception s) {
                    s.printStackTrace();
                }
            }
            return null;
        }

        public static void saveFCMToken(Context context, String Arn){
        // Stored under the key "token" in the userData file, apart from the TokenPref entry used
        // by saveToken.
        context.getSharedPreferences(USER_DATA_PREF,Context.MODE_PRIVATE).edit().putString(token,Arn).commit();
    }

    public static String getFCMToken(Context context){
        return context.getSharedPreferences(USER_DATA_PREF,Context.MODE_PRIVATE).getString(token,null);
    }

    public static void saveFcmTokenRefreshed ( Context context, boolean isTokenRefreshed){
        context.getSharedPreferences(USER_DATA_PREF,Context.MODE_PRIVATE).edit().putBoolean(isFcmTokenRefreshed,isTokenRefreshed).commit();
    }

    public static boolean getIsFcmTokenRefreshed (Context context){
        // Defaults to true when never saved.
        return context.getSharedPreferences(USER_DATA_PREF,Context.MODE_PRIVATE).getBoolean(isFcmTokenRefreshed,true);
    }

    public static void saveLastSync (Context context, String last_sync){
        context.getSharedPreferences(LAST_SYNC_PREF,Context.MODE_PRIVATE).edit().putString(Last_sync,last_sync).commit();
    }

    public static String getLastSync (Context context){
        // Defaults to the string "0". This marker has its own file, while the notification marker
        // sits in userData.
        return context.getSharedPreferences(LAST_SYNC_PREF,Context.MODE_PRIVATE).getString(Last_sync,"0");
    }

    public static void saveNotificationLastSync (Context context, String last_sync){
        context.getSharedPreferences(USER_DATA_PREF,Context.MODE_PRIVATE).edit().putString(Notification_Last_sync,last_sync).commit();
    }

    public static String getNotificationLastSync (Context context){
        // Also defaults to "0", but it is kept in userData, apart from getLastSync's file.
        return context.getSharedPreferences(USER_DATA_PREF,Context.MODE_PRIVATE).getString(Notification_Last_sync,"0");
    }

    public static void saveNotificationCount(Context context, int notification_count){
        context.getSharedPreferences(USER_DATA_PREF,Context.MODE_PRIVATE).edit().putInt(Notification_Count, notification_count).commit();
    }

    public static int getNotificationCount(Context context){
        // Defaults to 0 when no count has been saved.
        return context.getSharedPreferences(USER_DATA_PREF,Context.MODE_PRIVATE).getInt(Notification_Count, 0);
    }
}
