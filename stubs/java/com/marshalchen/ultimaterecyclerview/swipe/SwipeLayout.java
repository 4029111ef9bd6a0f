// Stands in for swipe.SwipeLayout of the library com.marshalchen.ultimaterecyclerview (no served
// version has closeonScroll()): a row that swipes sideways to reveal a hidden action view.
package com.marshalchen.ultimaterecyclerview.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * A row of two children: the first is the hidden action view, the second the surface that covers
 * it. Dragging the surface towards the left reveals the action view at the right edge; a release
 * past half of it (or a fling to the left) opens the row, otherwise it closes again. In PullOut
 * mode the action view is pulled in beside the surface as it moves.
 *
 * <p/>
 *
 * XML attributes: those of FrameLayout. The action view keeps its own width (e.g. wrap_content);
 * the surface fills the row.
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge {
        Right
    }

    public enum ShowMode {
        PullOut
    }

    public enum Status {
        Open, Close, Middle
    }

    /**
     * Told when a row has been opened by a swipe; the adapter uses it to close the other rows.
     */
    public interface OnOpenListener {
        void onOpen(SwipeLayout layout);
    }

    private final ViewDragHelper dragHelper;
    /**
     * The library offers more edges and modes; the rows here use only these, so the stand-in has
     * only these and lays out for them.
     */
    private DragEdge dragEdge = DragEdge.Right;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    private boolean closeOnScroll = false;
    /**
     * Whether the row should rest open; kept across layouts so a relayout does not close it.
     */
    private boolean open = false;
    private OnOpenListener onOpenListener;
    private RecyclerView scrollParent;

    private final RecyclerView.OnScrollListener closeOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING && getOpenStatus() != Status.Close) {
                close(true);
            }
        }
    };

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
        requestLayout();
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
        requestLayout();
    }

    /**
     * Closes the row whenever the list it sits in starts to be scrolled by the user.
     */
    public void closeonScroll() {
        closeOnScroll = true;
        registerScrollParent();
    }

    /**
     * With false the row ignores swipes; an open row stays as it is.
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setOnOpenListener(OnOpenListener onOpenListener) {
        this.onOpenListener = onOpenListener;
    }

    public Status getOpenStatus() {
        View surface = getSurfaceView();
        if (surface == null) {
            return Status.Close;
        }
        int left = surface.getLeft();
        if (left == getClosedLeft()) {
            return Status.Close;
        }
        if (left == getOpenLeft()) {
            return Status.Open;
        }
        return Status.Middle;
    }

    /**
     * Closes the row, sliding the surface back when smooth is true.
     */
    public void close(boolean smooth) {
        open = false;
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (smooth && ViewCompat.isLaidOut(this)) {
            if (dragHelper.smoothSlideViewTo(surface, getClosedLeft(), surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            dragHelper.abort();
            placeChildren(getClosedLeft());
        }
    }

    private void openRow() {
        open = true;
        View surface = getSurfaceView();
        if (surface != null && dragHelper.smoothSlideViewTo(surface, getOpenLeft(), surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        if (onOpenListener != null) {
            onOpenListener.onOpen(this);
        }
    }

    private View getBottomView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View getSurfaceView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    private int getClosedLeft() {
        return getPaddingLeft();
    }

    private int getOpenLeft() {
        // DragEdge.Right, the only edge: the surface moves left by the action view's width.
        return getPaddingLeft() - getDragDistance();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeChildren(open ? getOpenLeft() : getClosedLeft());
    }

    /**
     * Puts the surface at surfaceLeft and the action view beside its right edge.
     */
    private void placeChildren(int surfaceLeft) {
        View surface = getSurfaceView();
        View bottom = getBottomView();
        if (surface == null || bottom == null) {
            return;
        }
        int top = getPaddingTop();
        surface.layout(surfaceLeft, top, surfaceLeft + surface.getMeasuredWidth(), top + surface.getMeasuredHeight());
        placeBottom(surface);
    }

    private void placeBottom(View surface) {
        View bottom = getBottomView();
        int top = getPaddingTop();
        int height = Math.max(bottom.getMeasuredHeight(), surface.getHeight());
        // PullOut, the only show mode: the action view rides on the surface's right edge.
        int bottomLeft = surface.getRight();
        bottom.layout(bottomLeft, top, bottomLeft + bottom.getMeasuredWidth(), top + height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getSurfaceView() == null) {
            dragHelper.cancel();
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        if (intercept) {
            // A sideways drag belongs to the row, so the list must not scroll with it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getSurfaceView() == null) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerScrollParent();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scrollParent != null) {
            scrollParent.removeOnScrollListener(closeOnScrollListener);
            scrollParent = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Listens to the nearest RecyclerView above this row, once the row is attached to one.
     */
    private void registerScrollParent() {
        if (!closeOnScroll || scrollParent != null) {
            return;
        }
        ViewParent parent = getParent();
        while (parent instanceof ViewGroup) {
            if (parent instanceof RecyclerView) {
                scrollParent = (RecyclerView) parent;
                scrollParent.addOnScrollListener(closeOnScrollListener);
                return;
            }
            parent = parent.getParent();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getSurfaceView() || child == getBottomView();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (child == getSurfaceView()) {
                return Math.max(getOpenLeft(), Math.min(left, getClosedLeft()));
            }
            // Dragging the action view moves it between the surface's open and closed right edges.
            View surface = getSurfaceView();
            int width = surface.getMeasuredWidth();
            return Math.max(getOpenLeft() + width, Math.min(left, getClosedLeft() + width));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return getPaddingTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            View surface = getSurfaceView();
            if (changedView == surface) {
                placeBottom(surface);
            } else {
                // The action view was dragged: the surface follows it.
                int surfaceLeft = left - surface.getMeasuredWidth();
                surface.offsetLeftAndRight(surfaceLeft - surface.getLeft());
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            View surface = getSurfaceView();
            boolean shouldOpen;
            if (xvel < 0) {
                shouldOpen = true;
            } else if (xvel > 0) {
                shouldOpen = false;
            } else {
                shouldOpen = getClosedLeft() - surface.getLeft() > getDragDistance() / 2;
            }
            if (shouldOpen) {
                openRow();
            } else {
                close(true);
            }
        }
    }
}
