/*
 * Represents a deal parsed from JSON. setData reads id, user and status and builds a fresh
 * DiamondData list from the diamonds array. The eleven Double totals for amounts, discounts,
 * prices, rapPrice and totalCarat are public fields that setData never sets; clearTemp resets them
 * to null.
 */
package com.torvoro.dnavinchandra.Model;

import com.torvoro.dnavinchandra.Util.JSONData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealModel {
    public String id;
    public String user;
    public ArrayList<DiamondData> diamonds;
    public int status;
    public Double adminAmount, clientAmount, avgAmount;
    public Double adminDiscount, clientDiscount, avgDiscount;
    public Double adminPrice, clientPrice, avgPrice;
    public Double totalCarat, rapPrice;

    public void setData(JSONObject data) {

        this.id = JSONData.getString(data, "id");
        this.user = JSONData.getString(data, "user");
        this.status = JSONData.getInt(data, "status");

        // A new list is created on each call, so calling setData again drops the diamonds from any
        // earlier call instead of appending to them.
        this.diamonds = new ArrayList<>();

        JSONArray array = JSONData.getJSONArray(data, "diamonds");
        for (int i = 0; i < array.length(); i++) {
            try {
                DiamondData model = new DiamondData();
                model.setData(array.getJSONObject(i));

                this.diamonds.add(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nulls all eleven Double fields and leaves id, user, status and diamonds unchanged.
     */
    public void clearTemp() {
        this.adminAmount = null;
        this.clientAmount = null;
        this.avgAmount = null;

        this.adminPrice = null;
        this.clientPrice = null;
        this.avgPrice = null;

        this.adminDiscount = null;
        this.clientDiscount = null;
        this.avgDiscount = null;

        this.rapPrice = null;
        this.totalCarat = null;

    }
}
