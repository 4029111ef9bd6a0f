package com.torvoro.dnavinchandra.helper;

/**
 * Interface for the touch helper callback.
 *
 */
public interface ItemTouchHelperAdapter {
    /**
     * Moves an item from one adapter position to another; the boolean reports the outcome.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Called with the adapter position of the item being removed.
     */
    void onItemDismiss(int position);
}
