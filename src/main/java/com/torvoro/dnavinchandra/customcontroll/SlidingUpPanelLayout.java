package com.torvoro.dnavinchandra.customcontroll;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A layout of two children: the first fills the layout, the second is a panel that lies over the
 * bottom of it. While collapsed only the panel's top strip shows; dragging the panel up (or a
 * fling upwards) expands it to cover the whole layout, dragging it down collapses it again. A
 * release in between settles to the nearer end.
 *
 * <p/>
 *
 * XML attributes: those of ViewGroup (padding is ignored). The collapsed strip is as high as the
 * panel's android:minHeight, or 68dp if the panel has none.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * Told how the panel moves. onPanelAnchored is for a stop between the two ends; this layout
     * settles only at the ends, so it does not call it.
     */
    public interface PanelSlideListener {
        /**
         * slideOffset runs from 0 (collapsed) to 1 (expanded).
         */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);
    }

    private static final int DEFAULT_PANEL_HEIGHT_DP = 68;
    private static final int MIN_FLING_VELOCITY_DP = 400;

    private final ViewDragHelper dragHelper;
    private final float density;
    private PanelSlideListener panelSlideListener;
    /**
     * 0 collapsed, 1 expanded; kept across layouts so a relayout does not move the panel.
     */
    private float slideOffset = 0f;
    private boolean expanded = false;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        dragHelper.setMinVelocity(MIN_FLING_VELOCITY_DP * density);
    }

    /**
     * The listener that TrackFragment-style hosts implement; null removes it.
     */
    public void setPanelSlideListener(PanelSlideListener listener) {
        panelSlideListener = listener;
    }

    private View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getCollapsedHeight() {
        View panel = getPanel();
        if (panel != null && ViewCompat.getMinimumHeight(panel) > 0) {
            return ViewCompat.getMinimumHeight(panel);
        }
        return (int) (DEFAULT_PANEL_HEIGHT_DP * density + 0.5f);
    }

    /**
     * The panel's top while collapsed.
     */
    private int getCollapsedTop() {
        return getHeight() - getCollapsedHeight();
    }

    /**
     * The distance the panel travels between its two ends.
     */
    private int getSlideRange() {
        return Math.max(0, getCollapsedTop());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // Both children get the whole area: the content lies under the strip, and the expanded
        // panel covers everything.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(exactWidth, exactHeight);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, width, height);
        }
        View panel = getPanel();
        if (panel != null) {
            int top = getCollapsedTop() - (int) (slideOffset * getSlideRange());
            panel.layout(0, top, width, top + height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View panel = getPanel();
        if (panel == null || panel.getVisibility() != VISIBLE) {
            dragHelper.cancel();
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View panel = getPanel();
        if (panel == null) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        // Touches that start on the panel belong to it; touches on the uncovered content pass on.
        return dragHelper.isViewUnder(panel, (int) ev.getX(), (int) ev.getY());
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void onPanelMoved(int top) {
        int range = getSlideRange();
        slideOffset = range == 0 ? 0f : (float) (getCollapsedTop() - top) / range;
        if (panelSlideListener != null) {
            panelSlideListener.onPanelSlide(getPanel(), slideOffset);
        }
    }

    private void onPanelSettled() {
        boolean nowExpanded = slideOffset >= 1f;
        boolean nowCollapsed = slideOffset <= 0f;
        if (nowExpanded && !expanded) {
            expanded = true;
            if (panelSlideListener != null) {
                panelSlideListener.onPanelExpanded(getPanel());
            }
        } else if (nowCollapsed && expanded) {
            expanded = false;
            if (panelSlideListener != null) {
                panelSlideListener.onPanelCollapsed(getPanel());
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getPanel();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int expandedTop = getCollapsedTop() - getSlideRange();
            return Math.min(Math.max(top, expandedTop), getCollapsedTop());
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getSlideRange();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onPanelMoved(top);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A fling decides the end by its direction; a slow release goes to the nearer end.
            boolean expand;
            if (yvel < 0) {
                expand = true;
            } else if (yvel > 0) {
                expand = false;
            } else {
                expand = slideOffset > 0.5f;
            }
            int target = expand ? getCollapsedTop() - getSlideRange() : getCollapsedTop();
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), target);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                onPanelSettled();
            }
        }
    }
}
