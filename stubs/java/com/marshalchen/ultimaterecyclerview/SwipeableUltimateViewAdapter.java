// Stands in for SwipeableUltimateViewAdapter of the library com.marshalchen.ultimaterecyclerview
// (not served in the API these adapters use): a RecyclerView adapter whose rows hold a
// SwipeLayout, with a way to close the rows that are swiped open.
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

/**
 * An adapter of swipeable rows. Subclasses create rows in onCreateViewHolder(ViewGroup) and must
 * call super.onBindViewHolder, which registers the row's SwipeLayout so that closeAllExcept can
 * reach it. Opening one row closes the others.
 *
 * <p/>
 *
 * The header and view-holder methods are the library's hooks for header rows and extra rows;
 * subclasses must supply them, and this stand-in adds no header or extra rows, so it never calls
 * them.
 */
public abstract class SwipeableUltimateViewAdapter extends RecyclerView.Adapter<UltimateRecyclerviewViewHolder> {

    /**
     * The SwipeLayouts of the rows bound so far; weak, so rows dropped by the list are not kept.
     */
    private final WeakHashMap<SwipeLayout, Boolean> swipeLayouts = new WeakHashMap<>();

    private final SwipeLayout.OnOpenListener closeOthers = new SwipeLayout.OnOpenListener() {
        @Override
        public void onOpen(SwipeLayout layout) {
            closeAllExcept(layout);
        }
    };

    public abstract UltimateRecyclerviewViewHolder getViewHolder(View view);

    public abstract UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getAdapterItemCount();

    public abstract long generateHeaderId(int position);

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        SwipeLayout swipeLayout = holder.swipeLayout;
        if (swipeLayout != null) {
            swipeLayouts.put(swipeLayout, Boolean.TRUE);
            swipeLayout.setOnOpenListener(closeOthers);
        }
    }

    /**
     * Closes, with animation, every row that is open or half open, except layout (null closes
     * all).
     */
    public void closeAllExcept(SwipeLayout layout) {
        List<SwipeLayout> layouts = new ArrayList<>(swipeLayouts.keySet());
        layouts.removeAll(Collections.singleton(null));
        for (SwipeLayout swipeLayout : layouts) {
            if (swipeLayout != layout && swipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                swipeLayout.close(true);
            }
        }
    }
}
