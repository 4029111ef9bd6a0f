package com.torvoro.dnavinchandra.parallexheader;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A vertical LinearLayoutManager for a list whose row 0 is a header much taller than the other
 * rows. LinearLayoutManager estimates the scroll position from the average height of the rows on
 * screen, so the scroll bar jumps when the header scrolls out. With the header given, the scroll
 * offset and range count the header at its real height and every other row at a row's height.
 */
public class HeaderLayoutManagerFixed extends LinearLayoutManager {

    private View header;

    public HeaderLayoutManagerFixed(Context context) {
        super(context);
    }

    /**
     * The header shown as row 0. Its height is read on each scroll, also while it is off screen.
     */
    public void setHeaderIncrementFixer(View header) {
        this.header = header;
    }

    /**
     * The height of a row that is not the header, read from the rows on screen; 0 if only the
     * header is on screen.
     */
    private int getRowHeight() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (getPosition(child) > 0) {
                return getDecoratedMeasuredHeight(child);
            }
        }
        return 0;
    }

    private boolean canFix() {
        return header != null && getOrientation() == VERTICAL && getChildCount() > 0
                && header.getHeight() > 0 && getRowHeight() > 0;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (!canFix()) {
            return super.computeVerticalScrollOffset(state);
        }
        int first = findFirstVisibleItemPosition();
        View firstView = findViewByPosition(first);
        if (firstView == null) {
            return super.computeVerticalScrollOffset(state);
        }
        int above = first == 0 ? 0 : header.getHeight() + (first - 1) * getRowHeight();
        return above + getPaddingTop() - getDecoratedTop(firstView);
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        if (!canFix()) {
            return super.computeVerticalScrollRange(state);
        }
        return header.getHeight() + Math.max(0, state.getItemCount() - 1) * getRowHeight();
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        if (!canFix()) {
            return super.computeVerticalScrollExtent(state);
        }
        return Math.min(computeVerticalScrollRange(state), getHeight() - getPaddingTop() - getPaddingBottom());
    }
}
