/*
 * Shows a base adapter's rows followed by footer rows, as one RecyclerView adapter. Almost every
 * call is split by position: below the base adapter's current count it goes to the base adapter
 * unchanged, and at or above it the position minus that count indexes mFooters. Footer view types
 * are FOOTER_TYPE_BASE plus the footer's index, so onCreateViewHolder can recognise them and build
 * a FooterViewHolder, whose bind moves the footer view into its own container. addFooter and
 * removeFooter send their own insert and remove notifications.
 */
package com.torvoro.dnavinchandra.Util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a RecyclerView adapter and shows extra footer views after its rows. Row positions are
 * the base adapter's own, and the base adapter's change notifications are passed on, so callers
 * may notify either the base adapter or this wrapper.
 */
public class Bookends<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Footer view types count up from here, far away from the small types adapters use. */
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE;

    /**
     * Forwarding the base adapter's notifications is enough because footers always sit after its
     * rows, so its positions are also this adapter's positions.
     */
    private final T mBase;
    private final List<View> mFooters = new ArrayList<>();

    public Bookends(T base) {
        super();
        mBase = base;
        mBase.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // The moved range is sent as single-item moves, each offset by i; from 2 to 5 with
                // a count of 2 gives moves (2,5) then (3,6).
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i, toPosition + i);
                }
            }
        });
    }

    /**
     * Adds a footer after the rows. Adding a view that is already a footer does nothing.
     */
    public void addFooter(View view) {
        // Null and a footer already in the list are ignored, so no insert is notified for them.
        if (view == null || mFooters.contains(view)) {
            return;
        }
        mFooters.add(view);
        // The new footer is last, so with 10 base rows the first footer is inserted at 10 and the
        // second at 11.
        notifyItemInserted(mBase.getItemCount() + mFooters.size() - 1);
    }

    /**
     * Removes a footer added before (the same view object). Other views are ignored.
     */
    public void removeFooter(View view) {
        int index = mFooters.indexOf(view);
        if (index < 0) {
            return;
        }
        mFooters.remove(index);
        // The base count is unchanged by the removal, so the removed row was at base count plus
        // its old index.
        notifyItemRemoved(mBase.getItemCount() + index);
    }

    private boolean isFooterType(int viewType) {
        // With two footers only Integer.MIN_VALUE and Integer.MIN_VALUE + 1 count as footer types;
        // the range shrinks or grows as footers are removed or added.
        return viewType >= FOOTER_TYPE_BASE && viewType < FOOTER_TYPE_BASE + mFooters.size();
    }

    @Override
    public int getItemCount() {
        return mBase.getItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        int baseCount = mBase.getItemCount();
        if (position < baseCount) {
            return mBase.getItemViewType(position);
        }
        // With 10 base rows, position 11 is footer index 1 and gets type Integer.MIN_VALUE + 1.
        return FOOTER_TYPE_BASE + (position - baseCount);
    }

    @Override
    public long getItemId(int position) {
        int baseCount = mBase.getItemCount();
        if (position < baseCount) {
            return mBase.getItemId(position);
        }
        // Footer rows have no stable id.
        return RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder starts with an empty container; the footer view itself is only put in at bind
        // time.
        if (isFooterType(viewType)) {
            FrameLayout container = new FrameLayout(parent.getContext());
            // RecyclerView.LayoutParams make each footer row full width and as tall as its footer.
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(container);
        }
        return mBase.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int baseCount = mBase.getItemCount();
        if (position < baseCount) {
            mBase.onBindViewHolder(holder, position);
        } else {
            ((FooterViewHolder) holder).bind(mFooters.get(position - baseCount));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int baseCount = mBase.getItemCount();
        if (position < baseCount) {
            // Payloads go to the base adapter; footers ignore them and are rebound in full.
            mBase.onBindViewHolder(holder, position, payloads);
        } else {
            ((FooterViewHolder) holder).bind(mFooters.get(position - baseCount));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Footer holders were not created by the base adapter, so recycle, attach and detach
        // callbacks are passed on only for the base adapter's own holders.
        if (!(holder instanceof FooterViewHolder)) {
            mBase.onViewRecycled(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterViewHolder)) {
            mBase.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterViewHolder)) {
            mBase.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The base adapter is told about the RecyclerView this wrapper is attached to, as if it
        // were attached directly.
        mBase.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mBase.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Holds a footer inside its own container, so the same footer view can move between rows
     * (or lists) without ever having two parents.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout container;

        FooterViewHolder(FrameLayout container) {
            super(container);
            this.container = container;
        }

        void bind(View footer) {
            // Already in this container, so nothing needs to move.
            if (footer.getParent() == container) {
                return;
            }
            // A view may have only one parent, and addView fails on a view that still has one, so
            // the footer is first taken out of its current parent, such as another holder's
            // container.
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            // Clearing first keeps at most one footer in the container when the holder is reused
            // for a different footer.
            container.removeAllViews();
            container.addView(footer);
        }
    }
}
