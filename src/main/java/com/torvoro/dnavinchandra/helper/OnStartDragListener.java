package com.torvoro.dnavinchandra.helper;

import android.support.v7.widget.RecyclerView;

/**
 * Interface for the start drag listener.
 *
 */
public interface OnStartDragListener {
    /**
     * Receives the holder whose drag should begin.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
