// Stands in for TSnackbar of the library com.androidadvance.topsnackbar (not served): a short
// message bar that fades in at the top of the screen's content and hides itself again.
package com.androidadvance.topsnackbar;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * A message bar at the top of the content view. make builds it, show puts it on screen, and it
 * goes away after its duration. The bar's TextView has the id snackbar_text, the id the
 * design library's bar uses too, so callers can restyle the text. Only one bar shows at a time:
 * showing a bar removes the one before it.
 */
public class TSnackbar {

    /**
     * The durations, as in the design library: -2 stays until replaced, -1 short, 0 long; any
     * other value is a time in milliseconds.
     */
    private static final int LENGTH_INDEFINITE = -2;
    private static final int LENGTH_SHORT = -1;
    private static final int LENGTH_LONG = 0;
    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;
    private static final int ANIMATION_MS = 250;

    /**
     * The bar on screen; weak, so a bar left on a closed screen does not keep that screen.
     */
    private static WeakReference<TSnackbar> current;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final int duration;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int horizontal = (int) (12 * density + 0.5f);
        int vertical = (int) (14 * density + 0.5f);

        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackgroundColor(0xFF323232);
        view.setClickable(true);

        TextView textView = new TextView(context);
        textView.setId(android.support.design.R.id.snackbar_text);
        textView.setText(text);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setMaxLines(2);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        view.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * Builds a bar for the content view that holds view (view itself if it is that container).
     * duration is -1 (short), 0 (long), -2 (until replaced) or a time in milliseconds.
     */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = findParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        return new TSnackbar(parent, text, duration);
    }

    /**
     * The nearest CoordinatorLayout, or else the window's content frame, at or above view.
     */
    private static ViewGroup findParent(View view) {
        ViewGroup fallback = null;
        View candidate = view;
        while (candidate != null) {
            if (candidate instanceof CoordinatorLayout) {
                return (ViewGroup) candidate;
            }
            if (candidate instanceof FrameLayout) {
                if (candidate.getId() == android.R.id.content) {
                    return (ViewGroup) candidate;
                }
                fallback = (ViewGroup) candidate;
            }
            candidate = candidate.getParent() instanceof View ? (View) candidate.getParent() : null;
        }
        return fallback;
    }

    /**
     * The bar itself; its background colour can be changed before show.
     */
    public View getView() {
        return view;
    }

    public void show() {
        TSnackbar shown = current != null ? current.get() : null;
        if (shown != null && shown != this) {
            shown.removeNow();
        }
        current = new WeakReference<>(this);
        if (view.getParent() == null) {
            if (parent instanceof CoordinatorLayout) {
                CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.TOP;
                parent.addView(view, params);
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
                parent.addView(view, params);
            }
        }
        // The bar is drawn above its siblings and fades in.
        view.bringToFront();
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(ANIMATION_MS).start();

        view.removeCallbacks(hideRunnable);
        if (duration != LENGTH_INDEFINITE) {
            int millis = duration == LENGTH_SHORT ? SHORT_DURATION_MS
                    : duration == LENGTH_LONG ? LONG_DURATION_MS : duration;
            view.postDelayed(hideRunnable, millis);
        }
    }

    private void dismiss() {
        view.animate().alpha(0f).setDuration(ANIMATION_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeNow();
            }
        }).start();
    }

    private void removeNow() {
        view.removeCallbacks(hideRunnable);
        view.animate().cancel();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (current != null && current.get() == this) {
            current = null;
        }
    }
}
