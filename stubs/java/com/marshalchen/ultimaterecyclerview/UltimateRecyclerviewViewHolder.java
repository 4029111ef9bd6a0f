// Stands in for UltimateRecyclerviewViewHolder of the library com.marshalchen.ultimaterecyclerview
// (not served in the API these adapters use): a row holder that finds the row's SwipeLayout.
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

/**
 * A row holder. swipeLayout is the row's SwipeLayout, the view with the id recyclerview_swipe
 * (the row itself or one inside it), or null when the row has none.
 */
public class UltimateRecyclerviewViewHolder extends RecyclerView.ViewHolder {

    public SwipeLayout swipeLayout;

    public UltimateRecyclerviewViewHolder(View itemView) {
        super(itemView);
        // The id belongs to the app that uses the library, so it is looked up by name in the
        // row's own package.
        int id = itemView.getResources().getIdentifier("recyclerview_swipe", "id", itemView.getContext().getPackageName());
        View view = id != 0 ? itemView.findViewById(id) : null;
        if (view instanceof SwipeLayout) {
            swipeLayout = (SwipeLayout) view;
        }
    }
}
