/*
 * Helpers for Robolectric screen tests. waitFor runs the main looper in a polling loop until a
 * condition holds or fifteen seconds pass. snackbar and text read the contents of TextViews.
 * layout forces a measure and layout pass on a RecyclerView so that its rows exist; row and
 * scrollStopped both depend on it.
 */
package com.torvoro.dnavinchandra;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the screen tests share: waiting for answers, reading texts and driving lists. */
final class Screens {

    private Screens() {
    }

    /** Idles the main looper until the condition holds: AsyncTask results arrive through it. */
    static void waitFor(BooleanSupplier done) {
        waitFor("the screen", done);
    }

    static void waitFor(String what, BooleanSupplier done) {
        // The deadline is fifteen seconds from now. The condition is checked before the clock, so
        // a condition already true on the first pass returns even after a slow idle.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                // The real sleep gives other threads, such as background work or the server's
                // reply, time to progress between idles.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt turns into a test failure rather than a silent return.
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the message bar (CustomMessageView) on the screen, or "" when none shows. */
    static String snackbar(Activity activity) {
        TextView bar = (TextView) activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return bar == null ? "" : bar.getText().toString();
    }

    static String text(View parent, int id) {
        // A missing view ends in a NullPointerException, not "". Use snackbar for views that may
        // be absent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        // A list that has not been laid out has width and height 0. In that case a 480 by 800 box
        // is used, and EXACTLY specs force the list to take it.
        int width = list.getWidth() > 0 ? list.getWidth() : 480;
        int height = list.getHeight() > 0 ? list.getHeight() : 800;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
    }

    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // The holder is null when the row is not attached. Scrolling to it and laying out
            // again binds it, so the second lookup can find it.
            list.scrollToPosition(position);
            layout(list);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        if (holder == null) {
            throw new AssertionError("row " + position + " is not laid out");
        }
        return holder.itemView;
    }

    /** Tells the list's scroll listeners that a scroll came to rest, as a finger lifted does. */
    @SuppressWarnings("unchecked")
    static void scrollStopped(RecyclerView list) throws Exception {
        layout(list);
        java.lang.reflect.Field field = RecyclerView.class.getDeclaredField("mScrollListeners");
        field.setAccessible(true);
        // mScrollListeners is RecyclerView's private list and is read by reflection. It is copied
        // first so that a listener which removes itself during the callback does not disturb the
        // loop.
        for (RecyclerView.OnScrollListener l : new ArrayList<>((List<RecyclerView.OnScrollListener>) field.get(list))) {
            l.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        }
    }
}
