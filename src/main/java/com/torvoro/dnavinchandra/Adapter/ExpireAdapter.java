/*
 * Shows expired appointments in a RecyclerView of cards, one per JSON string in the list given by
 * the activity. Each bind parses its row's string again, and sets margins, a colour for cancelled
 * or normal, the day, month, time range, message and stone count. Tapping a card parses the same
 * row again and opens the appointment detail screen with the slot's JSON, an "Expire" status and
 * its diamonds. The list is read on each bind and count, so changes to it show once the adapter is
 * notified.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.UserInterface.AppointmentActivity;
import com.torvoro.dnavinchandra.UserInterface.AppointmentDetailActivity;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Deprecated;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpireAdapter extends RecyclerView.Adapter<ExpireAdapter.RecyclerViewHolder> {
    /**
     * Each entry is one appointment as raw JSON text, parsed on demand by getItem.
     */
    private ArrayList<String> dataList;
    private FrameLayout.LayoutParams layoutParams;
    /**
     * Margins in pixels for 8 dp and 4 dp, worked out once from the activity's display density.
     */
    private int px8, px4;
    private AppointmentActivity context;

    private Deprecated deprecated;
    public ExpireAdapter(AppointmentActivity context, ArrayList<String> dataList) {
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        this.context = context;
        this.dataList = dataList;
        px8 = AppConstant.dpToPx(8, context);
        px4 = AppConstant.dpToPx(4, context);
        deprecated = new Deprecated(context);
    }

    @Override
    public ExpireAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row's layout params be sized against
        // the RecyclerView without adding the view twice.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.active_appointment_row_list, viewGroup, false);

        return new ExpireAdapter.RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder vh, int position) {

        // Edge cards get 8 dp on their outer side and 4 dp on the sides facing a neighbour, so the
        // gap between two cards adds up to 8 dp. A one-row list takes the first branch and so gets
        // 4 dp at the bottom. Each row gets its own params, as setMargins changes the object.
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (position == 0) {
            layoutParams.setMargins(px8, px8, px8, px4);
        } else if (position == dataList.size() - 1) {
            layoutParams.setMargins(px8, px4, px8, px8);
        } else {
            layoutParams.setMargins(px8, px4, px8, px4);
        }
        vh.cardViewRow.setLayoutParams(layoutParams);

        // A null result means the string did not parse; the card then keeps only the margins set
        // above.
        JSONObject obj = getItem(position);
        if (obj != null) {
            try {
                // Cancelled appointments get a red-tinted card and all others a light grey one;
                // both branches set a colour, so a recycled card never keeps the previous row's
                // tint.
                if(JSONData.getBoolean(obj,"is_cancelled")){
                    vh.cardViewRow.setCardBackgroundColor(Color.parseColor("#F0A0A0"));
                }else{
                    vh.cardViewRow.setCardBackgroundColor(Color.parseColor("#E6E4E4"));
                }
                long date = JSONData.getLong(obj, "date");
                long start_time = JSONData.getLong(obj, "start_time");
                long end_time = JSONData.getLong(obj, "end_time");

                vh.txtday.setText("" + AppConstant.day.format(date).toString());
                vh.txtMonth.setText("" + AppConstant.month.format(date).toString());

                // The range is shown only when both times are non-zero; a start_time of 0, for
                // example, gives an empty label instead of a range starting at 0.
                if (!(start_time == 0 || end_time == 0))
                    vh.txtTime.setText(AppConstant.getTime(start_time) + " - " +
                            AppConstant.getTime(end_time));
                else
                    vh.txtTime.setText("");

                String msg = JSONData.getString(obj, "message");
                // Set also when empty, so a recycled row does not keep another row's message.
                vh.txtmessage.setText(msg);

                // getJSONArray throws when "diamonds" is missing. The stone labels are then left
                // empty; the color, day, month, time and message set above stay.
                vh.txttotalStone.setText("");
                vh.txtStone.setText("");
                JSONArray arr = obj.getJSONArray("diamonds");
                // The count and noun agree: 1 diamond shows "1" and "Stone", 3 show "3" and
                // "Stones", and an empty array shows "0" and "Stones".
                vh.txttotalStone.setText("" + arr.length());
                vh.txtStone.setText(arr.length() == 1 ? "Stone" : "Stones");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * From API 23 (Marshmallow) it uses Context.getColor; older releases lack it and fall back to
     * Resources.getColor.
     */
    public static final int getColor(Context context, int id) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= 23) {
            return context.getColor(id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Parses the string at this position fresh on every call, so results are never shared between
     * callers; returns null if the text is not valid JSON.
     */
    public JSONObject getItem(int position) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(dataList.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(R.id.txtday)
        TypefacedTextView txtday;
        @InjectView(R.id.txtMonth)
        TypefacedTextView txtMonth;
        @InjectView(R.id.txtTime)
        TypefacedTextView txtTime;
        @InjectView(R.id.txtmessage)
        TypefacedTextView txtmessage;
        @InjectView(R.id.txttotalStone)
        TypefacedTextView txttotalStone;
        @InjectView(R.id.txtStone)
        TypefacedTextView txtStone;
        @InjectView(R.id.cardViewRow)
        CardView cardViewRow;

        @InjectView(R.id.main_background_view)
        LinearLayout mainBackgroundView;

        public RecyclerViewHolder(View v) {
            super(v);

            // Must run before the click listener is set below, because cardViewRow is only filled
            // in by this inject call.
            ButterKnife.inject(this, v);
            v.setOnClickListener(this);
            // Both the row root and the card get this listener, but onClick acts only on the
            // card's id, so taps that land elsewhere on the root do nothing.
            cardViewRow.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cardViewRow:
                    // The row's current layout position picks the item, so the click opens
                    // whatever that row is showing now.
                    JSONObject obj = getItem(getLayoutPosition());
                    Intent i = new Intent(context, AppointmentDetailActivity.class);
                    try {
                        // Read first: if "diamonds" is missing the throw skips every putExtra
                        // below, and the detail screen still starts, but with no extras at all.
                        JSONArray arr = obj.getJSONArray("diamonds");

                        i.putExtra("slotDetail", obj.toString());
                        i.putExtra("status", "Expire");
                        i.putExtra("diamonds", arr.toString());
                        i.putExtra("isDisplayUpdate", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    context.startActivity(i);
                    // Called after startActivity so the custom enter and exit animations apply to
                    // this transition.
                    context.overridePendingTransition(R.anim.animation, R.anim.animation2);
                    break;
            }
        }
    }
}
