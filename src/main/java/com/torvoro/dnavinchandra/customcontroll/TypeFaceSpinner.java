package com.torvoro.dnavinchandra.customcontroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * A Spinner that can report every pick, also a pick of the entry that is already selected. A
 * plain Spinner stays silent then, so the same entry could not be chosen twice in a row. The
 * entries' look (and font) comes from the adapter's item layout.
 *
 * <p/>
 *
 * XML attributes: those of Spinner.
 */
public class TypeFaceSpinner extends Spinner {

    private AdapterView.OnItemSelectedListener evenIfUnchangedListener;

    public TypeFaceSpinner(final Context context) {
        super(context);
    }

    public TypeFaceSpinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the listener as the normal item-selected listener, and also calls it when the popup
     * picks the entry that is already selected.
     */
    public void setOnItemSelectedEvenIfUnchangedListener(AdapterView.OnItemSelectedListener listener) {
        evenIfUnchangedListener = listener;
        setOnItemSelectedListener(listener);
    }

    @Override
    public void setSelection(int position) {
        boolean unchanged = position == getSelectedItemPosition();
        super.setSelection(position);
        if (unchanged) {
            reportUnchanged(position);
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        boolean unchanged = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (unchanged) {
            reportUnchanged(position);
        }
    }

    private void reportUnchanged(int position) {
        // A changed selection reaches the listener through the Spinner itself; only the unchanged
        // case is reported here, so no pick is reported twice.
        if (evenIfUnchangedListener != null && getOnItemSelectedListener() == evenIfUnchangedListener) {
            evenIfUnchangedListener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
