/*
 * A DividerItemDecoration that always uses HORIZONTAL orientation. It can only be created through
 * the nested Builder, which holds the Context until build() is called.
 */
package com.torvoro.dnavinchandra.recyclerviewflexibledivider;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * Draws the list divider right of every column of a horizontal list.
 */
public class VerticalDividerItemDecoration extends DividerItemDecoration {

    private VerticalDividerItemDecoration(Context context) {
        // The orientation names the list's layout direction. HORIZONTAL therefore gives a vertical
        // line between side-by-side columns.
        super(context, HORIZONTAL);
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(context);
        }
    }
}
