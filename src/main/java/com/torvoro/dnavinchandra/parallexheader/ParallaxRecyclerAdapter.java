package com.torvoro.dnavinchandra.parallexheader;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A list adapter with an optional header as row 0. The header scrolls at half the speed of the
 * rows, so it seems to lie behind them. Subclasses work with data positions only: position 0 of
 * onBindViewHolderImpl is the first item of the data, never the header, and so is position 0 of
 * OnClickEvent.
 */
public abstract class ParallaxRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_HEADER = 2;
    /**
     * The header moves this fraction of the scrolled distance back down, so it scrolls at half
     * speed.
     */
    private static final float PARALLAX_FACTOR = 0.5f;

    /**
     * Tells a tap on a row, with the row's data position.
     */
    public interface OnClickEvent {
        void onClick(View v, int position);
    }

    private List<T> data;
    private HeaderWrapper headerWrapper;
    private RecyclerView recyclerView;
    private boolean shouldClipView = true;
    private OnClickEvent onClickEvent;

    private final RecyclerView.OnScrollListener parallaxScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            translateHeader();
        }
    };

    public ParallaxRecyclerAdapter(List<T> data) {
        this.data = data;
    }

    public abstract void onBindViewHolderImpl(RecyclerView.ViewHolder viewHolder, ParallaxRecyclerAdapter<T> adapter, int position);

    public abstract RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup viewGroup, ParallaxRecyclerAdapter<T> adapter, int viewType);

    public abstract int getItemCountImpl(ParallaxRecyclerAdapter<T> adapter);

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Puts header in row 0 of recyclerView and moves it with the parallax effect as the list
     * scrolls.
     */
    public void setParallaxHeader(View header, RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(parallaxScrollListener);
        }
        this.recyclerView = recyclerView;
        // Row 0 may keep the holder it already has, so a later header goes into the same wrapper.
        if (headerWrapper == null) {
            headerWrapper = new HeaderWrapper(header);
        } else {
            headerWrapper.setHeader(header);
        }
        applyClipping();
        // There is one header view, so row 0 must keep its holder: a change animation would ask
        // for a second holder to fade into.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        recyclerView.addOnScrollListener(parallaxScrollListener);
        notifyDataSetChanged();
    }

    /**
     * With true (the default) the header is cut off at the bottom of its row as it moves down;
     * with false it stays whole and is drawn under the rows that cover it.
     */
    public void setShouldClipView(boolean shouldClipView) {
        this.shouldClipView = shouldClipView;
        applyClipping();
    }

    private void applyClipping() {
        if (headerWrapper != null) {
            headerWrapper.setClipChildren(shouldClipView);
        }
        // The list clips each row to the row's bounds too, so it must let go as well for the
        // header to show beyond its row.
        if (recyclerView != null) {
            recyclerView.setClipChildren(shouldClipView);
        }
    }

    public void setOnClickEvent(OnClickEvent onClickEvent) {
        this.onClickEvent = onClickEvent;
    }

    private boolean hasHeader() {
        return headerWrapper != null;
    }

    private void translateHeader() {
        if (headerWrapper == null || headerWrapper.getParent() == null) {
            return;
        }
        // getTop() of row 0 turns negative as the list scrolls up; moving the header down by half
        // of it makes the header travel at half speed.
        float offset = -headerWrapper.getTop() * PARALLAX_FACTOR;
        headerWrapper.getHeader().setTranslationY(Math.max(0f, offset));
    }

    @Override
    public int getItemViewType(int position) {
        return hasHeader() && position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            if (headerWrapper.getParent() != null) {
                ((ViewGroup) headerWrapper.getParent()).removeView(headerWrapper);
            }
            return new RecyclerView.ViewHolder(headerWrapper) {
            };
        }
        final RecyclerView.ViewHolder holder = onCreateViewHolderImpl(parent, this, viewType);
        // The adapter's listener replaces any set by the holder, so a row tap always reaches
        // OnClickEvent with the data position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (onClickEvent != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onClickEvent.onClick(v, hasHeader() ? adapterPosition - 1 : adapterPosition);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            translateHeader();
            return;
        }
        onBindViewHolderImpl(holder, this, hasHeader() ? position - 1 : position);
    }

    @Override
    public int getItemCount() {
        return getItemCountImpl(this) + (hasHeader() ? 1 : 0);
    }

    /**
     * The row that holds the header. It is as large as the header and, when clipping, cuts off
     * what the translation pushes below its bottom.
     */
    private static class HeaderWrapper extends FrameLayout {

        private View header;

        HeaderWrapper(View header) {
            super(header.getContext());
            setHeader(header);
            setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        void setHeader(View header) {
            if (this.header != null) {
                removeView(this.header);
            }
            this.header = header;
            if (header.getParent() != null) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            ViewGroup.LayoutParams headerParams = header.getLayoutParams();
            int width = headerParams != null ? headerParams.width : LayoutParams.MATCH_PARENT;
            int height = headerParams != null ? headerParams.height : LayoutParams.WRAP_CONTENT;
            addView(header, new LayoutParams(width, height));
        }

        View getHeader() {
            return header;
        }
    }
}
