package com.torvoro.dnavinchandra.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a 1px line under every row of a vertical list except the last, and leaves 1px of room
 * for it below each such row.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_COLOR = 0xFFDDDDDD;
    private static final int DIVIDER_SIZE = 1;

    private final Paint paint;

    private HorizontalDividerItemDecoration() {
        paint = new Paint();
        paint.setColor(DIVIDER_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    private static boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        return position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(view, parent, state) ? 0 : DIVIDER_SIZE);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Hidden rows (GONE views still take a slot) and the last row get no line.
            if (child.getVisibility() != View.VISIBLE || isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + DIVIDER_SIZE, paint);
        }
    }

    /**
     * Builds the decoration. The line is 1px of a light grey whatever the screen density, so the
     * context is not needed for it.
     */
    public static class Builder {

        public Builder(Context context) {
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration();
        }
    }
}
