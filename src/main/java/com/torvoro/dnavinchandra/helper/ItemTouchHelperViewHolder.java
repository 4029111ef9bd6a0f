package com.torvoro.dnavinchandra.helper;

/**
 * Interface for the touch helper viewHolder.
 *
 */
public interface ItemTouchHelperViewHolder {
    /**
     * Paired with onItemClear, which receives the matching end of the selected state.
     */
    void onItemSelected();

    void onItemClear();
}
