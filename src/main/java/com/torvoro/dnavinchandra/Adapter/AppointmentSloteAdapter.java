/*
 * Lists appointment time slots, each stored as a JSON string, and hands taps on a free slot to the
 * hosting activity's booking popup. Each bind parses the slot and shows its start and end times.
 * It then marks the slot as free or not through its background and clickability. The holder
 * forwards taps on the time area to the activity with the row's position.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.UserInterface.AppointmentSloteActivity;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Deprecated;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentSloteAdapter extends RecyclerView.Adapter<AppointmentSloteAdapter.RecyclerViewHolder> {
    private AppointmentSloteActivity context;
    private Deprecated deprecated;
    private JSONObject item;
    private ArrayList<String> dataList;
    private int unselect;


    private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private int select;
    private int px8;

    public AppointmentSloteAdapter(AppointmentSloteActivity context, ArrayList<String> data) {
        this.context = context;
        this.dataList = data;
        // The 8 dp size and the unselect colour are resolved once, from the activity's resources.
        px8 = AppConstant.dpToPx(8,context);
        deprecated = new Deprecated(context);
        unselect  = deprecated.getColor(R.color.unselect);

    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        @InjectView(R.id.sloteTimeText)
        TypefacedTextView sloteTimeText;
        @InjectView(R.id.LinearLayoutTime)
        LinearLayout LinearLayoutTime;
        @InjectView(R.id.linearLayoutRow)
        LinearLayout linearLayoutRow;


        public RecyclerViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
           // Both the whole row and the time area get this listener, but onClick handles only the
           // time area's id, so taps elsewhere on the row do nothing.
           v.setOnClickListener(this);
            LinearLayoutTime.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.LinearLayoutTime:
                    // Passes the row's current layout position, so the activity looks up the slot
                    // by that index.
                    context.showAppointmentPopup(getLayoutPosition());
                    break;
            }

        }
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.appointment_slote_row, viewGroup, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder vh, int i) {
        item = getItem(i);
        try {

            if (item != null) {

                long start = JSONData.getLong(item, "start");
                long end = JSONData.getLong(item, "end");
                // If either time is 0 the text is blanked instead of formatted; both must be
                // non-zero to show "start - end".
                if(start != 0&&end !=0)
                {
                    Log.d("Start",  AppConstant.getTime(start));
                    Log.d("End", AppConstant.getTime(end));
                    vh.sloteTimeText.setText(AppConstant.getTime(start) + " - " + AppConstant.getTime(end));
                }else
                {
                    vh.sloteTimeText.setText("");
                }
                // Clickability is set in both branches because holders are reused: a row made
                // unclickable for a full slot would otherwise stay that way when bound to a free
                // one.
                if(JSONData.getBoolean(item, "is_available"))
                {
                    vh.LinearLayoutTime.setClickable(true);
                    vh.LinearLayoutTime.setBackground(deprecated.getDrawable(R.drawable.et_text_border_round_corner));
                }else
                {
                    vh.LinearLayoutTime.setBackground(deprecated.getDrawable(R.drawable.et_text_border_round_unselect));
                    vh.LinearLayoutTime.setClickable(false);
                }



            }
        } catch (Exception ex) {

            // Errors are only logged, and the views keep what they showed before.
            ex.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Returns null for text that is not valid JSON, and onBindViewHolder then leaves the row
     * untouched.
     */
    public JSONObject getItem(int index) {
        try {
            return new JSONObject(dataList.get(index));
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }


}
