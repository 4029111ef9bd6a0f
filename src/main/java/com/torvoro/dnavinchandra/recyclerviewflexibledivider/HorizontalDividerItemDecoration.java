/*
 * A DividerItemDecoration that always uses VERTICAL orientation. It can only be created through
 * the nested Builder, which holds the Context until build() is called.
 */
package com.torvoro.dnavinchandra.recyclerviewflexibledivider;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * Draws the list divider under every row of a vertical list.
 */
public class HorizontalDividerItemDecoration extends DividerItemDecoration {

    private HorizontalDividerItemDecoration(Context context) {
        // The orientation names the list's layout direction. VERTICAL therefore gives a horizontal
        // line between stacked rows.
        super(context, VERTICAL);
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(context);
        }
    }
}
