/*
 * Shows a list of diamond purchase records, each held as a JSON string, as swipeable cards in a
 * RecyclerView. onCreateViewHolder inflates a row and sets up its swipe layout. onBindViewHolder
 * parses the record at that position again through getItem. It then fills date, carat, price,
 * discount, "less" and final value fields from the record's "meta" object and "diamonds" array.
 * Swiping and the reject action are live only when the owning fragment's key is 2. A reject sends
 * the record's id back to that fragment, and a row tap opens the detail screen with the record's
 * diamonds.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.UserInterface.MyDiamondDetailActivity;
import com.torvoro.dnavinchandra.UserInterface.MyDiamondTabFragment;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;
import com.marshalchen.ultimaterecyclerview.SwipeableUltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDiamondAdapter extends SwipeableUltimateViewAdapter {

    private static final String DIAMONDS_KEY = "diamonds";
    private static final String META_KEY = "meta";
    private static final String RATE_KEY = "rate";
    private static final String TYPE_KEY = "type";
    private static final String VALUE_KEY = "value";
    private static final String amountLabel = " Amount : ";
    private static final String lessLabel = "Less";
    private static final String percentageLabel = " Percentage : ";
    /**
     * Holds the swipe layout of the most recently created holder only. Each call to
     * onCreateViewHolder overwrites it.
     */
    public SwipeLayout swipeLayout;
    /**
     * The raw JSON string of each record. Its size drives getItemCount and the choice of margins
     * for the last card.
     */
    private ArrayList<String> arrayList;
    private Context context;
    private MyDiamondTabFragment myDiamondTabFragment;
    /**
     * 4dp and 8dp converted to pixels once, in the constructor, for the context given there.
     */
    private int px4, px8;
    /**
     * Replaced with a fresh instance on every bind, so the instance made in the constructor is
     * never attached to a card.
     */
    private FrameLayout.LayoutParams layoutParams;

    public MyDiamondAdapter(ArrayList<String> arrayList, Context context, MyDiamondTabFragment fragment) {
        super();
        this.layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.arrayList = arrayList;
        this.context = context;
        this.myDiamondTabFragment = fragment;
        this.px4 = AppConstant.dpToPx(4, context);
        this.px8 = AppConstant.dpToPx(8, context);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.mydiamond_list_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        // The drag edge, show mode and tag are set once per holder here, not per bind. A recycled
        // holder keeps them unchanged.
        swipeLayout=viewHolder.swipeLayout;
        swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.closeonScroll();
        // Tags the swipe layout with the parent's toString(), so every row created for the same
        // parent carries the same tag.
        swipeLayout.setTag(parent+"");

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // Counts every stored string, including ones that getItem later fails to parse. Those rows
        // bind nothing.
        return arrayList.size();
    }

    @Override
    public int getAdapterItemCount() {
        return 0;
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        //do nothing
    }

    /**
     * The card gets 8dp side margins, with an 8dp outer edge on the first and last cards and 4dp
     * elsewhere. Two neighbouring cards are therefore 4dp plus 4dp, or 8dp, apart. In a one-item
     * list, position 0 wins, so that card has 8dp on top and only 4dp at the bottom.
     */
    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        JSONObject mainObj = getItem(position);
        // A string that is not valid JSON makes getItem return null, and the row is left with
        // whatever a recycled holder last showed.
        if (mainObj != null) {

            // each card needs its own params, otherwise later margins overwrite earlier cards
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            if (position == 0) {
                layoutParams.setMargins(px8, px8, px8, px4);
                ((ViewHolder) holder).cardMyDiamond.setLayoutParams(layoutParams);
            } else if (position == arrayList.size() - 1) {
                layoutParams.setMargins(px8, px4, px8, px8);
                ((ViewHolder) holder).cardMyDiamond.setLayoutParams(layoutParams);
            } else {
                layoutParams.setMargins(px8, px4, px8, px4);
                ((ViewHolder) holder).cardMyDiamond.setLayoutParams(layoutParams);
            }
            // Any exception from here on skips the rest of the bind, so the views after the
            // failing step keep the text and visibility from the holder's previous record.
            try {
                // Swiping is enabled only when the fragment's key is 2. The reject click checks
                // the same condition.
                if (myDiamondTabFragment.key == 2) {
                    ((ViewHolder) holder).swipeLayout.setSwipeEnabled(true);
                } else {
                    ((ViewHolder) holder).swipeLayout.setSwipeEnabled(false);
                }
                // The createdAt string is turned into a long once. The same value is then
                // formatted separately into the day, month and year fields.
                long date = AppConstant.isoToLong(JSONData.getString(mainObj, "createdAt"));
                ((ViewHolder) holder).txtday.setText("" + AppConstant.day.format(date).toString());
                ((ViewHolder) holder).txtMonth.setText("" + AppConstant.month.format(date).toString());
                ((ViewHolder) holder).txtYear.setText("" + AppConstant.year.format(date).toString());

                JSONObject metaObject = JSONData.getJSONObject(mainObj, META_KEY);
                ((ViewHolder) holder).txtTotalCarat.setText(AppConstant.getRoundValue(JSONData.getDouble(metaObject, "total_cts")));
                // Average of the diamonds' rap_avg per total carat of the record, shown with the
                // record's rate.
                AppConstant.setCurrencyText(context, ((ViewHolder) holder).txtPricePerCarat, getAverage(JSONData.getJSONArray(mainObj, DIAMONDS_KEY), "rap_avg", metaObject), JSONData.getDouble(metaObject, "rate"));


                // Both helpers read total_discount and adjust_discount and show an adjusted value
                // next to the original only when the two differ after rounding.
                getDiscountText(metaObject, ((ViewHolder) holder).txtTotalDiscount);

                getPricePerCaratText(metaObject, JSONData.getJSONArray(mainObj, DIAMONDS_KEY), ((ViewHolder) holder).txtPricePerCt);

                // The less row is hidden when the record has no adjust_less object. A recycled
                // card that showed it for an earlier record is therefore hidden again.
                if (metaObject.has("adjust_less")) {
                    ((ViewHolder) holder).lessLayout.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).txtLessLabel.setText(getLessLabel(JSONData.getJSONObject(metaObject, "adjust_less")));
                    ((ViewHolder) holder).txtLess.setText(getLessValue(JSONData.getJSONObject(metaObject, "adjust_less")));
                }else{
                    ((ViewHolder) holder).lessLayout.setVisibility(View.GONE);
                }

                // adjust_total_price_per_carat controls both the final price row and the total
                // value row below. Either both show or both are hidden.
                if (metaObject.has("adjust_total_price_per_carat")) {
                    ((ViewHolder) holder).linFinalPrice.setVisibility(View.VISIBLE);
                    AppConstant.setCurrencyText(context, ((ViewHolder) holder).txtFinalPricePerCt, JSONData.getDouble(metaObject, "adjust_total_price_per_carat"), JSONData.getDouble(metaObject, "rate"));
                } else {
                    ((ViewHolder) holder).linFinalPrice.setVisibility(View.GONE);
                }


                ((ViewHolder) holder).txttotalStone.setText("" + JSONData.getJSONArray(mainObj, DIAMONDS_KEY).length());

                if (metaObject.has("adjust_total_price_per_carat")) {
                    ((ViewHolder) holder).linValue.setVisibility(View.VISIBLE);
                    // Total value is the adjusted price per carat times total carats. For example,
                    // 2000 per carat times 1.5 carats gives 3000, displayed with the record's
                    // rate.
                    AppConstant.setCurrencyText(context, ((ViewHolder) holder).txtTotalAmount, JSONData.getDouble(metaObject, "adjust_total_price_per_carat") * JSONData.getDouble(metaObject, "total_cts"), JSONData.getDouble(metaObject, "rate"));
                } else {
                    ((ViewHolder) holder).linValue.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * adjust_less type 1 means a fixed amount. Any other type, including a missing one if
     * JSONData.getInt returns a default, is labelled as a percentage.
     */
    private String getLessLabel(JSONObject object) {
        String type = "Less Amount : ";
        if (JSONData.getInt(object, "type") == 1) {
            type = "Less Amount : ";
        } else {
            type = "Less Percentage : ";
        }

        return type;
    }

    /**
     * The value is read as an int, so a fractional adjust_less value loses its fraction. With type
     * 2 and value 5 the result is "5 %"; with type 1 it is just "5".
     */
    private String getLessValue(JSONObject object) {
        String value = "0";
        if (JSONData.getInt(object, "type") == 1) {
            value = String.valueOf(JSONData.getInt(object, "value"));
        } else {
            value = String.valueOf(JSONData.getInt(object, "value")) + " %";
        }

        return value;
    }

    /**
     * When a nonzero adjusted price per carat exists and the rounded discounts differ, the average
     * discounted price per carat is shown in brackets, followed by the adjusted price. The
     * adjusted price is red when the original discount is larger than the adjusted one and green
     * otherwise. With equal discounts only the adjusted price is shown. With no adjusted price,
     * only the average is shown.
     */
    private void getPricePerCaratText(JSONObject metaObj, JSONArray jsonArray, TextView textView) {

        try {
            double originalDisc = AppConstant.getRoundValueDouble(Math.abs(JSONData.getDouble(metaObj, "total_discount")));
            double adjustDisc = AppConstant.getRoundValueDouble(Math.abs(JSONData.getDouble(metaObj, "adjust_discount")));
            // The absolute value means a negative adjusted price still counts as present. A value
            // of zero falls back to the plain average.
            if (metaObj.has("adjust_price_per_carat") && Math.abs(JSONData.getDouble(metaObj, "adjust_price_per_carat")) > 0) {
                if (originalDisc != adjustDisc) {
                    // metaObj.getDouble("rate") is the org.json call, which throws JSONException
                    // when rate is missing or not numeric. The catch below handles that, and the
                    // text then stays unchanged.
                    textView.setText(Html.fromHtml("( " + AppConstant.getCurrencyText(context, getAverage(jsonArray, "discounted_price", metaObj), JSONData.getDouble(metaObj, "rate")) + " )" +
                            "  " + (originalDisc > adjustDisc ? "<font color=#ff0000>" + AppConstant.getCurrencyText(context, Math.abs(JSONData.getDouble(metaObj, "adjust_price_per_carat")), metaObj.getDouble("rate")) + "</font>" : "<font color=#20ae04>" + AppConstant.getCurrencyText(context, Math.abs(JSONData.getDouble(metaObj, "adjust_price_per_carat")), metaObj.getDouble("rate")) + "</font>")));
                } else {
                    textView.setText(AppConstant.getCurrencyText(context, Math.abs(JSONData.getDouble(metaObj, "adjust_price_per_carat")), JSONData.getDouble(metaObj, "rate")));
                }
            } else {
                textView.setText(AppConstant.getCurrencyText(context, getAverage(jsonArray, "discounted_price", metaObj), JSONData.getDouble(metaObj, "rate")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Discounts are compared as absolute values after rounding. For example, total_discount -12.5
     * against adjust_discount -10 gives 12.5 > 10, so the display is "( 12.5 )  " followed by 10
     * in red. Had the adjustment been 15, it would be green.
     */
    private void getDiscountText(JSONObject metaObj, TextView textView) {
        double originalDisc = AppConstant.getRoundValueDouble(Math.abs(JSONData.getDouble(metaObj, "total_discount")));
        double adjustDisc = AppConstant.getRoundValueDouble(Math.abs(JSONData.getDouble(metaObj, "adjust_discount")));

        // Without an adjust_discount key, only the original rounded discount is shown, whatever
        // the adjust value read above came to.
        if (metaObj.has("adjust_discount") && originalDisc != adjustDisc) {
            textView.setText(Html.fromHtml("( " + AppConstant.getRoundValue(originalDisc) + " )" +
                    "  " + (originalDisc > adjustDisc ? "<font color=#ff0000>" + AppConstant.getRoundValue(adjustDisc) + "</font>" : "<font color=#20ae04>" + AppConstant.getRoundValue(adjustDisc) + "</font>")));
        } else {
            textView.setText(String.valueOf(AppConstant.getRoundValue(originalDisc)));
        }
    }

    /**
     * Sums the given key over every diamond and divides by the record's total carats. Two diamonds
     * at 1000 and 500 with total_cts 0.5 give 1500 / 0.5 = 3000. An entry that is not an object is
     * skipped. Because this is double division, total_cts of 0 yields infinity or NaN rather than
     * an exception.
     */
    private double getAverage(JSONArray jsonArray, String key, JSONObject metaObject) {
        double value = 0.0;
        for (int j = 0; j < jsonArray.length(); j++) {
            try {
                value = value + (JSONData.getDouble(jsonArray.getJSONObject(j), key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value / JSONData.getDouble(metaObject, "total_cts");
    }

    /**
     * Same sum as getAverage but without dividing by total carats.
     */
    private double getTotal(JSONArray jsonArray, String key) {
        double value = 0.0;
        for (int j = 0; j < jsonArray.length(); j++) {
            try {
                value = value + (JSONData.getDouble(jsonArray.getJSONObject(j), key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Parses the stored string anew on every call, so each bind and each click gets its own
     * JSONObject. Edits made to it are not kept in the list. A malformed string gives null; a
     * position outside the list throws.
     */
    public JSONObject getItem(int position) {
        JSONObject objJSON = null;
        try {
            objJSON = new JSONObject(arrayList.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objJSON;
    }

    /**
     * Inner, non-static class, because its click handler uses the adapter's context, fragment and
     * getItem.
     */
    final class ViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {

        @InjectView(R.id.cardMyDiamond)
        CardView cardMyDiamond;
        @InjectView(R.id.main_background_view)
        LinearLayout mainBackgroundView;
        @InjectView(R.id.myDiamondRow)
        LinearLayout myDiamondRow;
        @InjectView(R.id.recyclerview_swipe)
        SwipeLayout recyclerviewSwipe;
        @InjectView(R.id.txtFinalPricePerCt)
        TypefacedTextView txtFinalPricePerCt;
        @InjectView(R.id.txtLess)
        TypefacedTextView txtLess;
        @InjectView(R.id.txtLessLabel)
        TypefacedTextView txtLessLabel;
        @InjectView(R.id.txtMonth)
        TypefacedTextView txtMonth;
        @InjectView(R.id.txtPricePerCarat)
        TypefacedTextView txtPricePerCarat;
        @InjectView(R.id.txtPricePerCt)
        TypefacedTextView txtPricePerCt;
        @InjectView(R.id.txtReject)
        TextView txtReject;
        @InjectView(R.id.txtStone)
        TypefacedTextView txtStone;
        @InjectView(R.id.txtTotalAmount)
        TypefacedTextView txtTotalAmount;
        @InjectView(R.id.txtTotalCarat)
        TypefacedTextView txtTotalCarat;
        @InjectView(R.id.txtTotalDiscount)
        TypefacedTextView txtTotalDiscount;
        @InjectView(R.id.txtYear)
        TypefacedTextView txtYear;
        @InjectView(R.id.txtday)
        TypefacedTextView txtday;
        @InjectView(R.id.txttotalStone)
        TypefacedTextView txttotalStone;
        @InjectView(R.id.lessLayout)
        LinearLayout lessLayout;
        @InjectView(R.id.linFinalPrice)
        LinearLayout linFinalPrice;
        @InjectView(R.id.linValue)
        LinearLayout linValue;


        /**
         * Marked for API 21 only as an annotation; the constructor itself makes no version check.
         */
        @TargetApi(21)
        public ViewHolder(View convertView) {
            super(convertView);
            // Fills every @InjectView field through the matching ViewInjector. It must run before
            // the listeners below are attached, or myDiamondRow and txtReject would still be null.
            ButterKnife.inject(this, convertView);
            myDiamondRow.setOnClickListener(this);
            txtReject.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both actions read the item at getLayoutPosition(), so they use the row's current
            // place in the list.
            switch (v.getId()) {
                case R.id.myDiamondRow:

                    JSONArray array = JSONData.getJSONArray(getItem(getLayoutPosition()), DIAMONDS_KEY);
                    // An empty diamonds array opens nothing. Otherwise the whole array is passed
                    // on as a JSON string under the "diamonds" key.
                    if (array.length() > 0) {

                        //start detail activity
                        Intent intent = new Intent(context, MyDiamondDetailActivity.class);
                        intent.putExtra(DIAMONDS_KEY, array.toString());
                        context.startActivity(intent);
                    }

                    break;

                case R.id.txtReject:
                    // Reject does nothing unless the fragment's key is 2, which is also the only
                    // case in which swiping is enabled.
                    if (myDiamondTabFragment.key == 2) {

                        JSONObject object = getItem(getLayoutPosition());
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // The swipe layout is closed before removal, so the action panel is
                            // not left open on a row.
                            if (recyclerviewSwipe.getOpenStatus() == SwipeLayout.Status.Open) {
                                recyclerviewSwipe.close(true);
                            }

                            // Only the record's id is sent, wrapped as {"confirm_id": id},
                            // together with the row position. Removing the item from the list is
                            // left to the fragment.
                            jsonObject.put("confirm_id", JSONData.getString(object, "id"));
                            myDiamondTabFragment.removeConfirmItem(jsonObject, getLayoutPosition());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
            }
        }
    }
}
