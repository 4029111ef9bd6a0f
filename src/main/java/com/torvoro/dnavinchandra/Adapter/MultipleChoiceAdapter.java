/*
 * Lists named options as check boxes, one per JSON string, and tracks which positions are checked.
 * Selected positions are kept as strings, e.g. "3", in a list that outlives scrolling, so a
 * recycled row is re-checked from it on bind. A count badge owned by the caller shows the number
 * chosen; in fancy mode that number is MainActivity's shared fancyColorCount, otherwise the list's
 * size. Callers read the selection with getSelectedItems, preload it with setAdapterView or clear
 * it with clearAdapterView.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.Deprecated;
import com.torvoro.dnavinchandra.Util.JSONData;

import java.util.ArrayList;

import org.json.JSONObject;

public class MultipleChoiceAdapter extends RecyclerView.Adapter<MultipleChoiceAdapter.RecyclerViewHolder> {

    /**
     * Holds checked positions as decimal strings; contains and remove match on string equality, so
     * "3" and 3 never mix.
     */
    private ArrayList<String> selectedItems;
    private int activityBackground;
    private TextView txtCount;
    private MainActivity mainActivity;
    public ArrayList<String> dataList;
    private Deprecated deprecated;
    /**
     * When true, check changes also move mainActivity.fancyColorCount and the badge shows that
     * shared count.
     */
    private Boolean fancy = false;

    public MultipleChoiceAdapter(MainActivity mainActivity, ArrayList<String> dataList, TextView txtCount) {
        this.mainActivity = mainActivity;
        this.dataList = dataList;
        this.txtCount = txtCount;
        selectedItems = new ArrayList<>();

        deprecated = new Deprecated(mainActivity);
        activityBackground = deprecated.getColor(R.color.activityBackground);
    }

    public MultipleChoiceAdapter(MainActivity mainActivity, ArrayList<String> dataList, TextView txtCount, boolean fancy) {
        this.mainActivity = mainActivity;
        this.dataList = dataList;
        this.txtCount = txtCount;
        this.fancy = fancy;
        selectedItems = new ArrayList<>();

        deprecated = new Deprecated(mainActivity);
        activityBackground = deprecated.getColor(R.color.activityBackground);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public MultipleChoiceAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.checkbox, viewGroup, false);

        return new MultipleChoiceAdapter.RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {

        JSONObject allColorMasterobj = getItem(position);
        if (allColorMasterobj != null) {
            JSONData.getString(allColorMasterobj, "id");
            String name = JSONData.getString(allColorMasterobj, "name");
            holder.checkBox.setText(name);

            // A new listener is installed on every bind, before setChecked below runs, so the
            // state restored there reaches this row's own listener. The listener bound to a
            // recycled box's previous position is already gone and cannot change that position's
            // selection.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        //checked
                        holder.checkBox.setBackgroundColor(activityBackground);
                        // The contains check keeps each position in the list once and stops
                        // fancyColorCount from counting it twice when the box is set checked
                        // again.
                        if (!selectedItems.contains("" + position)){
                            selectedItems.add("" + position);
                            if (fancy)
                                mainActivity.fancyColorCount++;
                        }
                    }
                    else {
                        //unchecked
                        holder.checkBox.setBackgroundColor(Color.WHITE);
                        if (selectedItems.contains("" + position)){
                            selectedItems.remove("" + position);
                            if (fancy)
                                mainActivity.fancyColorCount--;
                        }
                    }

                    // The badge is hidden at zero and shows the number otherwise; with positions 2
                    // and 5 checked in normal mode the list is ["2","5"] and the badge shows "2".
                    if (fancy) {
                        if (mainActivity.fancyColorCount == 0) {
                            txtCount.setVisibility(View.GONE);
                        } else {
                            txtCount.setVisibility(View.VISIBLE);
                            txtCount.setText("" + mainActivity.fancyColorCount);
                        }

                    }
                    else{
                        if (selectedItems.size()==0){
                            txtCount.setVisibility(View.GONE);
                        }
                        else {
                            txtCount.setVisibility(View.VISIBLE);
                            txtCount.setText("" + selectedItems.size());
                        }
                    }
                }
            });

            // Restores the stored state. The listener above sees the same state the list already
            // holds, so it adds and removes nothing and only refreshes the row colour and badge.
            if (selectedItems.contains("" + position)) {
                holder.checkBox.setBackgroundColor(activityBackground);
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setBackgroundColor(Color.WHITE);
            }
        }

    }

    /**
     * Returns the live list, not a copy, so callers see and can change the adapter's selection.
     */
    public ArrayList<String> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Hides the badge, empties the selection and rebinds, so every visible box is redrawn
     * unchecked.
     */
    public void clearAdapterView() {
        txtCount.setVisibility(View.GONE);
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds the given position strings to the current selection, updates the badge the same way a
     * check change does, then rebinds so the boxes show the new state.
     */
    public void setAdapterView(ArrayList<String> filteredList) {
        selectedItems.addAll(filteredList);
        if(selectedItems.size() > 0){
            Log.d("==>",""+selectedItems.get(0));
        }
        if (fancy) {
            if (mainActivity.fancyColorCount == 0) {
                txtCount.setVisibility(View.GONE);
            } else {
                txtCount.setVisibility(View.VISIBLE);
                txtCount.setText("" + mainActivity.fancyColorCount);
            }
        }
        else if (selectedItems.size() == 0) {
            txtCount.setVisibility(View.GONE);
        } else {
            txtCount.setVisibility(View.VISIBLE);
            txtCount.setText("" + selectedItems.size());
        }

        notifyDataSetChanged();
    }

    /**
     * Returns null when the string is not valid JSON or the position is out of range, since any
     * Exception is caught; onBindViewHolder then leaves that row as it was.
     */
    public JSONObject getItem(int position) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(dataList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public RecyclerViewHolder(View v) {
            super(v);
            checkBox = (CheckBox) v.findViewById(R.id.checkbox);
        }

    }


}
