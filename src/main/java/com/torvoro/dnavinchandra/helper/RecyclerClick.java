/*
 * Callback a list adapter uses to report the position of a tapped row.
 */
package com.torvoro.dnavinchandra.helper;

public interface RecyclerClick {
    public void onItemClick(int Position);
}
