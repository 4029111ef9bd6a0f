/*
 * Shows filter values as check boxes for a panel of FilterActivity and records which positions are
 * checked. Each holder's listener reads its row position when the box changes, adds or removes
 * that position as a string, and reports to whichever fragment built the adapter. On bind, a row's
 * box is set from the stored positions, so the checks survive scrolling and recycling.
 * clearAdapterView empties the selection and redraws.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.UserInterface.FilterActivity;
import com.torvoro.dnavinchandra.Util.Deprecated;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.filter.FilterTypeAFragment;
import com.torvoro.dnavinchandra.filter.FilterTypeBFragment;

import java.util.ArrayList;

import org.json.JSONObject;

public class MultipleChoiceFilterAdapter extends RecyclerView.Adapter<MultipleChoiceFilterAdapter.RecyclerViewHolder> {
    /**
     * dataList holds one JSON string per row; selectedItems holds checked positions as decimal
     * strings such as "0" or "4".
     */
    private ArrayList<String> dataList, selectedItems;
    private FilterActivity filterActivity;
    /**
     * Only the fragment passed to the chosen constructor is set, and the other stays null;
     * onCheckedChanged uses the null check to pick which one to notify.
     */
    private FilterTypeAFragment filterTypeAFragment;
    private FilterTypeBFragment filterTypeBFragment;
    private int background_activity;

    public MultipleChoiceFilterAdapter(FilterActivity filterActivity, ArrayList<String> dataList, FilterTypeAFragment filterTypeAFragment) {
        this.filterActivity = filterActivity;
        this.dataList = dataList;
        selectedItems = new ArrayList<>();
        this.filterTypeAFragment = filterTypeAFragment;
        // The checked-row background, resolved once per adapter.
        background_activity = new Deprecated(filterActivity).getColor(R.color.activityBackground);
    }

    public MultipleChoiceFilterAdapter(FilterActivity filterActivity, ArrayList<String> dataList, FilterTypeBFragment filterTypeBFragment) {
        this.filterActivity = filterActivity;
        this.dataList = dataList;
        selectedItems = new ArrayList<>();
        this.filterTypeBFragment = filterTypeBFragment;
        background_activity = new Deprecated(filterActivity).getColor(R.color.activityBackground);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public MultipleChoiceFilterAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.checkbox, viewGroup, false);
        return new MultipleChoiceFilterAdapter.RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        JSONObject allColorMasterobj = getItem(position);
        if (allColorMasterobj != null) {
            JSONData.getString(allColorMasterobj, "id");
            String name = JSONData.getString(allColorMasterobj, "name");
            holder.checkBox.setText(name);

            // Both branches set the checked state and the background, so a recycled box never
            // shows another row's state.
            if (selectedItems.contains("" + position)) {
                holder.checkBox.setBackgroundColor(background_activity);
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Returns the live list, so callers share the adapter's selection rather than a snapshot.
     */
    public ArrayList<String> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Parses the row's string on each call; any failure, including an index out of range, gives
     * null.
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

    /**
     * Empties the selection and rebinds so every visible box shows unchecked; the fragments are
     * not told of the new count here.
     */
    public void clearAdapterView() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        CheckBox checkBox;

        public RecyclerViewHolder(View v) {
            super(v);
            checkBox = (CheckBox) v.findViewById(R.id.checkbox);
            // Set once for the holder's lifetime, not per bind; the position is therefore read at
            // event time from getLayoutPosition.
            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            int getPosition = getLayoutPosition();
            if (b) {
                //checked
                checkBox.setBackgroundColor(background_activity);
                // Guarded so a position is stored once; a repeated check adds nothing and the
                // count stays right.
                if (!selectedItems.contains("" + getPosition))
                    selectedItems.add("" + getPosition);
            } else {
                //unchecked
                checkBox.setBackgroundColor(Color.WHITE);
                if (selectedItems.contains("" + getPosition))
                    selectedItems.remove("" + getPosition);
            }

            // The A fragment receives the new count, e.g. 2 after checking rows 0 and 3; the B
            // fragment is only told that something changed and gets no argument.
            if (filterTypeAFragment != null)
                filterTypeAFragment.setSelectionCount(selectedItems.size());
            else if(filterTypeBFragment != null)
                filterTypeBFragment.setSelectionCount();
        }
    }
}
