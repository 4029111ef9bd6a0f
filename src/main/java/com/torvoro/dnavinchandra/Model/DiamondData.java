/*
 * Parses one diamond's JSON object into public fields. setData keeps the raw object in
 * diamondObject, then reads each field from the key of the same name in groups by type: booleans,
 * strings, nested JSONObjects, ints and Doubles. Last, it takes adminDiscount and clientDiscount
 * from the tail of the bargains array. Nested values such as shape, color, clarity, lab and
 * location are stored as JSONObjects without further parsing, so callers read their inner keys
 * themselves.
 */
package com.torvoro.dnavinchandra.Model;

import com.torvoro.dnavinchandra.Util.JSONData;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiamondData {

    public String id;
    public Double carat;

    /**
     * Holds the same JSONObject that was passed to setData, not a copy, so later changes to that
     * object show through here.
     */
    public JSONObject diamondObject;
    public Double discount;
    public boolean can_bargain;
    /**
     * adminDiscount and clientDiscount are set only by the bargains loop, never from a top-level
     * key. On a fresh instance either one stays null when no matching bargain is read.
     */
    public Double adminDiscount;
    public Double clientDiscount;
    public String stone_id;
    public String pre_diamond_id;
    public String certification_number;
    public boolean packet_type;
    public int peace;
    public Double rap_price;
    public String source;

    public String shape_description;
    public JSONObject shape;

    public Double table_per;
    public String table;
    public JSONObject symmetry;
    public Double girdle_per;
    public JSONObject cut;
    public JSONObject color;
    public JSONObject clarity;
    public Double depth;
    public Double length;
    public Double width;
    public Double crown_height;
    public Double crown_angle;
    /**
     * Spelled pavalion to match the JSON keys pavalion_height and pavalion_angle read in setData.
     */
    public Double pavalion_height;
    public Double pavalion_angle;
    public JSONObject shade;
    public String girdle_max;
    public String girdle_min;
    public String girdle_condition;
    public String culet_size;
    public String remarks;
    public JSONObject lab;
    public String code;
    public JSONObject location;
    public JSONObject fluorescence;
    public String polish_features;
    public String symmetry_features;
    public JSONObject h_and_a;
    public boolean is_new;
    public String fluor_color;
    public String proportion;
    public String natts;
    public String clarity_status;
    public String color_desc;
    public boolean is_certified;
    public String value;
    public Double depth_per;
    public String key_to_symbols;
    public String report_comments;
    public String inscription;
    public String painting;
    public String ratio;
    public String paint_comm;
    public Double star_length;
    public String synthetic_indicator;
    public int is_confirmed;

    public void setData(JSONObject object) {
        // A null object leaves every field at its current value; on a new instance that means null
        // references, false booleans and zero ints.
        if (object != null) {

            this.diamondObject = object;

            this.is_certified = JSONData.getBoolean(object, "is_certified");
            this.is_new = JSONData.getBoolean(object, "is_new");
            this.packet_type = JSONData.getBoolean(object, "packet_type");
            this.can_bargain = JSONData.getBoolean(object, "can_bargain");

            this.certification_number = JSONData.getString(object, "certification_number");
            this.source = JSONData.getString(object, "source");
            this.symmetry_features = JSONData.getString(object, "symmetry_features");
            this.stone_id = JSONData.getString(object, "stone_id");
            this.pre_diamond_id = JSONData.getString(object, "pre_diamond_id");
            this.inscription = JSONData.getString(object, "inscription");
            this.id = JSONData.getString(object, "id");
            this.synthetic_indicator = JSONData.getString(object, "synthetic_indicator");
            this.key_to_symbols = JSONData.getString(object, "key_to_symbols");
            this.report_comments = JSONData.getString(object, "report_comments");
            this.fluor_color = JSONData.getString(object, "fluor_color");
            this.color_desc = JSONData.getString(object, "color_desc");
            this.code = JSONData.getString(object, "code");
            this.proportion = JSONData.getString(object, "proportion");
            this.shape_description = JSONData.getString(object, "shape_description");
            this.natts = JSONData.getString(object, "natts");
            this.polish_features = JSONData.getString(object, "polish_features");
            this.value = JSONData.getString(object, "value");
            this.girdle_condition = JSONData.getString(object, "girdle_condition");
            this.table = JSONData.getString(object, "table");
            this.girdle_max = JSONData.getString(object, "girdle_max");
            this.culet_size = JSONData.getString(object, "culet_size");
            this.painting = JSONData.getString(object, "painting");
            this.girdle_min = JSONData.getString(object, "girdle_min");
            this.clarity_status = JSONData.getString(object, "clarity_status");
            this.ratio = JSONData.getString(object, "ratio");
            this.remarks = JSONData.getString(object, "remarks");
            this.paint_comm = JSONData.getString(object, "paint_comm");

            this.lab = JSONData.getJSONObject(object, "lab");
            this.fluorescence = JSONData.getJSONObject(object, "fluorescence");
            this.symmetry = JSONData.getJSONObject(object, "symmetry");
            this.shape = JSONData.getJSONObject(object, "shape");
            this.shade = JSONData.getJSONObject(object, "shade");
            this.cut = JSONData.getJSONObject(object, "cut");
            this.color = JSONData.getJSONObject(object, "color");
            this.h_and_a = JSONData.getJSONObject(object, "h_and_a");
            this.clarity = JSONData.getJSONObject(object, "clarity");
            this.location = JSONData.getJSONObject(object, "location");

            this.peace = JSONData.getInt(object, "peace");
            this.is_confirmed = JSONData.getInt(object, "is_confirmed");

            this.depth_per = JSONData.getDouble(object, "depth_per");
            this.discount = JSONData.getDouble(object, "discount");
            this.pavalion_height = JSONData.getDouble(object, "pavalion_height");
            this.carat = JSONData.getDouble(object, "carat");
            this.rap_price = JSONData.getDouble(object, "rap_price");
            this.girdle_per = JSONData.getDouble(object, "girdle_per");
            this.crown_height = JSONData.getDouble(object, "crown_height");
            this.pavalion_angle = JSONData.getDouble(object, "pavalion_angle");
            this.star_length = JSONData.getDouble(object, "star_length");
            this.table_per = JSONData.getDouble(object, "table_per");
            this.crown_angle = JSONData.getDouble(object, "crown_angle");
            this.length = JSONData.getDouble(object, "length");
            this.depth = JSONData.getDouble(object, "depth");
            this.width = JSONData.getDouble(object, "width");


            // For 5 bargains the loop below reads indexes 3 and 4. For 1 bargain it reads index 0,
            // since max(-1, 0) is 0, and for 0 it does not run. If both entries read have byAdmin
            // true, index 4 sets adminDiscount and clientDiscount keeps its earlier value.
            JSONArray array = JSONData.getJSONArray(object, "bargains");

            // Only the last two bargains are read, the older first, so the newest of each kind
            // wins
            for (int i = Math.max(array.length() - 2, 0); i < array.length(); i++) {
                try {
                    JSONObject o = array.getJSONObject(i);
                    // Any entry whose byAdmin does not read as true is treated as a client
                    // bargain.
                    if (JSONData.getBoolean(o, "byAdmin")) {
                        this.adminDiscount = JSONData.getDoubleDefNull(o, "discount");
                    } else {
                        this.clientDiscount = JSONData.getDoubleDefNull(o, "discount");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
