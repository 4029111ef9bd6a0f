/*
 * Lists the filter categories in a side menu, one FilterMenuItem per row, and highlights the
 * chosen one. Each row shows the category name and a badge with how many values are chosen in it.
 * A tap on a row records its position as the selection, redraws all rows and asks the
 * FilterActivity to show that category's panel. The selection index is the only state kept between
 * binds.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvoro.dnavinchandra.Model.FilterMenuItem;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.UserInterface.FilterActivity;
import com.torvoro.dnavinchandra.Util.Deprecated;

import java.util.ArrayList;

public class FilterMenuItemAdapter extends RecyclerView.Adapter<FilterMenuItemAdapter.RecyclerViewHolder> {
    public ArrayList<FilterMenuItem> dataList;
    /**
     * Position of the highlighted row; -1 means none, so no row is highlighted until setSelection
     * is called.
     */
    private int selectedItem = -1;
    private FilterActivity filterActivity;
    /**
     * Colours resolved once here instead of on every bind: backColor for normal rows, actionbar
     * for the selected row's text.
     */
    private int backColor, actionbar;
    private int  itemCount;
    private Deprecated deprecated;

    public FilterMenuItemAdapter(FilterActivity filterActivity, ArrayList<FilterMenuItem> dataList) {
        this.filterActivity = filterActivity;
        this.dataList = dataList;
        deprecated = new Deprecated(filterActivity);
        backColor = deprecated.getColor(R.color.activityBackground);
        actionbar =deprecated.getColor(R.color.actionbar);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public FilterMenuItemAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.filter_menu_item, viewGroup, false);

        return new FilterMenuItemAdapter.RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FilterMenuItemAdapter.RecyclerViewHolder vh, int position) {
        FilterMenuItem filterMenuItem = getItem(position);
        vh.txtLabelItem.setText(filterMenuItem.categoryName);

        // The badge shows only for a positive count, e.g. 2 shows "2", and 0 hides it with GONE,
        // so it takes no space.
        if (filterMenuItem.selectedItemCount > 0) {
            vh.txtItemCount.setVisibility(View.VISIBLE);
            vh.txtItemCount.setText("" + filterMenuItem.selectedItemCount);
        } else {
            vh.txtItemCount.setVisibility(View.GONE);
        }

        // Both branches set the background and the text colour, so a recycled row never keeps the
        // highlight of another position.
        if (position == selectedItem) {
            vh.layoutRow.setBackgroundColor(Color.WHITE);
            vh.txtLabelItem.setTextColor(actionbar);
        } else {
            vh.layoutRow.setBackgroundColor(backColor);
            vh.txtLabelItem.setTextColor(Color.BLACK);
        }
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public FilterMenuItem getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Rebinds every row, because both the old and the new selected rows must change colour.
     */
    public void setSelection(int position) {
        selectedItem = position;
        notifyDataSetChanged();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout layoutRow;
        ImageView iconItem;
        TextView txtItemCount;
        TextView txtLabelItem;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            layoutRow = (RelativeLayout) itemView.findViewById(R.id.layoutRow);
            iconItem = (ImageView) itemView.findViewById(R.id.iconItem);
            txtItemCount = (TextView) itemView.findViewById(R.id.txtItemCount);
            txtLabelItem = (TextView) itemView.findViewById(R.id.txtLabelItem);

            // Only the row layout listens; onClick still checks the id, so other views sharing
            // this listener would be ignored.
            layoutRow.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layoutRow:
                    // The selection is stored before the item is read, because getItem below reads
                    // selectedItem rather than the layout position.
                    setSelection(getLayoutPosition());

                    FilterMenuItem filterMenuItem = getItem(selectedItem);
                    // Hands the activity the item's view type, its name and its index, which it
                    // uses to swap the panel shown next to the menu.
                    filterActivity.manageFrameContainer(filterMenuItem.viewType, filterMenuItem.categoryName, selectedItem);
                    break;
            }
        }
    }
}
