package com.torvoro.dnavinchandra.Adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.UserInterface.ActiveFragment;
import com.torvoro.dnavinchandra.UserInterface.AppointmentActivity;
import com.torvoro.dnavinchandra.UserInterface.AppointmentDetailActivity;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists upcoming appointments. Each entry of dataList is an appointment JSON object string (the
 * fragment adds and replaces entries in place), parsed again on every bind and click.
 * A long press selects one row for cancelling; a tap opens the appointment's details, or moves
 * the selection while one is made.
 */
public class ActiveAdapter extends RecyclerView.Adapter<ActiveAdapter.RecyclerViewHolder> {
    /**
     * Index of the single selected row, or -1 when nothing is selected. ActiveFragment cancels
     * this row and resets it to -1 afterwards.
     */
    public int selectedItems = -1;
    private ArrayList<String> dataList;
    private AppointmentActivity context;
    private ActiveFragment activeFragment;
    private int px8, px4;

    private static final int COLOR_ROW = Color.parseColor("#E6E4E4");
    private static final int COLOR_CANCELLED = Color.parseColor("#F0A0A0");
    private static final int COLOR_SELECTED = Color.parseColor("#BBDEFB");

    public ActiveAdapter(AppointmentActivity context, ArrayList<String> dataList, ActiveFragment activeFragment) {
        this.context = context;
        this.dataList = dataList;
        this.activeFragment = activeFragment;
        px8 = AppConstant.dpToPx(8, context);
        px4 = AppConstant.dpToPx(4, context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.active_appointment_row_list, viewGroup, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder vh, int position) {
        // Each card gets its own margins: 8 dp on the outer edges of the list, 4 dp towards a
        // neighbour, so two cards are 8 dp apart.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) vh.cardViewRow.getLayoutParams();
        int top = position == 0 ? px8 : px4;
        int bottom = position == dataList.size() - 1 ? px8 : px4;
        layoutParams.setMargins(px8, top, px8, bottom);
        vh.cardViewRow.setLayoutParams(layoutParams);

        JSONObject obj = getItem(position);
        if (obj != null) {
            try {
                if (JSONData.getBoolean(obj, "is_cancelled")) {
                    vh.cardViewRow.setCardBackgroundColor(COLOR_CANCELLED);
                } else if (selectedItems == position) {
                    vh.cardViewRow.setCardBackgroundColor(COLOR_SELECTED);
                } else {
                    vh.cardViewRow.setCardBackgroundColor(COLOR_ROW);
                }

                long date = JSONData.getLong(obj, "date");
                long start_time = JSONData.getLong(obj, "start_time");
                long end_time = JSONData.getLong(obj, "end_time");

                vh.txtday.setText("" + AppConstant.day.format(date));
                vh.txtMonth.setText("" + AppConstant.month.format(date));

                // A zero start or end time counts as no time.
                if (!(start_time == 0 || end_time == 0))
                    vh.txtTime.setText(AppConstant.getTime(start_time) + " - " +
                            AppConstant.getTime(end_time));
                else
                    vh.txtTime.setText("");

                // Always set, so a recycled row never keeps another appointment's message.
                vh.txtmessage.setText(JSONData.getString(obj, "message"));

                JSONArray arr = obj.optJSONArray("diamonds");
                int stones = arr == null ? 0 : arr.length();
                vh.txttotalStone.setText("" + stones);
                vh.txtStone.setText(stones == 1 ? "Stone" : "Stones");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Returns null instead of throwing when the string is not valid JSON.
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

    /**
     * Selects the row, or clears the selection when the row is already selected. Cancelled rows
     * cannot be selected, as there is nothing left to cancel.
     */
    private void toggleSelection(int position) {
        JSONObject obj = getItem(position);
        if (obj == null)
            return;
        try {
            if (selectedItems == position) {
                selectedItems = -1;
            } else if (JSONData.getBoolean(obj, "is_cancelled")) {
                AppConstant.showToastShort(context, "Appointment is already cancelled");
                return;
            } else {
                selectedItems = position;
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the details of the appointment at this position. The detail screen lists the
     * appointment's own diamonds plus the stones the host was opened with ("diamonds" extra) that
     * the appointment does not hold yet; "update appointment" merges them into it and answers 13,
     * which reaches AppointmentActivity because it is started with request code 13.
     */
    private void openDetail(int position) {
        JSONObject obj = getItem(position);
        if (obj == null)
            return;
        try {
            Intent i = new Intent(context, AppointmentDetailActivity.class);
            JSONArray diamonds = new JSONArray();
            ArrayList<String> ids = new ArrayList<>();
            JSONArray arr = obj.optJSONArray("diamonds");
            if (arr != null) {
                for (int j = 0; j < arr.length(); j++) {
                    Object id = arr.opt(j);
                    // The detail screen asks for the diamonds by id, so a listed diamond object
                    // is reduced to its id.
                    if (id instanceof JSONObject)
                        id = JSONData.getString((JSONObject) id, "id");
                    diamonds.put(id);
                    ids.add(String.valueOf(id));
                }
            }
            boolean isDisplayAppointment = context.getIntent().getBooleanExtra("isDisplayAppointment", false);
            ArrayList<String> selectedDiamonds = context.getIntent().getStringArrayListExtra("diamonds");
            if (isDisplayAppointment && selectedDiamonds != null) {
                for (String id : selectedDiamonds) {
                    if (!ids.contains(id)) {
                        diamonds.put(id);
                        ids.add(id);
                    }
                }
            }
            i.putExtra("slotDetail", obj.toString());
            i.putExtra("status", "Active");
            i.putExtra("diamonds", diamonds.toString());
            // Updating is offered only for an appointment that is still on, and only when the host
            // came with stones to add to it.
            i.putExtra("isDisplayUpdate", isDisplayAppointment && selectedDiamonds != null
                    && !selectedDiamonds.isEmpty() && !JSONData.getBoolean(obj, "is_cancelled"));
            context.startActivityForResult(i, 13);
            context.overridePendingTransition(R.anim.animation, R.anim.animation2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TypefacedTextView txtday;
        TypefacedTextView txtMonth;
        TypefacedTextView txtTime;
        TypefacedTextView txtmessage;
        TypefacedTextView txttotalStone;
        TypefacedTextView txtStone;
        CardView cardViewRow;

        public RecyclerViewHolder(View v) {
            super(v);
            txtday = (TypefacedTextView) v.findViewById(R.id.txtday);
            txtMonth = (TypefacedTextView) v.findViewById(R.id.txtMonth);
            txtTime = (TypefacedTextView) v.findViewById(R.id.txtTime);
            txtmessage = (TypefacedTextView) v.findViewById(R.id.txtmessage);
            txttotalStone = (TypefacedTextView) v.findViewById(R.id.txttotalStone);
            txtStone = (TypefacedTextView) v.findViewById(R.id.txtStone);
            cardViewRow = (CardView) v.findViewById(R.id.cardViewRow);
            cardViewRow.setOnClickListener(this);
            cardViewRow.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            // While a row is selected, a tap moves or clears the selection instead of opening the
            // details.
            if (selectedItems != -1) {
                toggleSelection(position);
            } else {
                openDetail(position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return false;
            toggleSelection(position);
            return true;
        }
    }
}
