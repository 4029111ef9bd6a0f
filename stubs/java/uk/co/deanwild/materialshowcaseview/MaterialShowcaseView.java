// Stands in for MaterialShowcaseView of the library uk.co.deanwild.materialshowcaseview (not
// served): the dimmed overlay that circles one view and explains it, and resetAll.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A full-screen overlay over an activity: the screen is dimmed except for a circle around the
 * target view, with the hint text and a dismiss button beside it. Tapping the button removes the
 * overlay; all other touches are held back from the screen below while it shows. A target that is
 * not on screen gets no circle; the text then sits in the middle.
 */
public class MaterialShowcaseView extends FrameLayout {

    static final String PREFS_NAME = "material_showcaseview_prefs";

    private static final int MASK_COLOR = 0xDD000000;
    private static final int FADE_MS = 200;

    /**
     * Told once the overlay has been removed by its dismiss button.
     */
    interface OnDismissedListener {
        void onDismissed(MaterialShowcaseView view);
    }

    private final View target;
    private final LinearLayout contentBox;
    private final Paint maskPaint;
    private final Path maskPath = new Path();
    private final Rect targetRect = new Rect();
    private final int[] location = new int[2];
    private final int holePadding;
    private OnDismissedListener onDismissedListener;

    MaterialShowcaseView(Context context, View target, String contentText, String dismissText) {
        super(context);
        this.target = target;
        float density = context.getResources().getDisplayMetrics().density;
        holePadding = (int) (10 * density + 0.5f);
        int margin = (int) (24 * density + 0.5f);

        setWillNotDraw(false);
        // Touches end here, so the screen below cannot be used while the hint shows.
        setClickable(true);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(MASK_COLOR);
        maskPaint.setStyle(Paint.Style.FILL);

        contentBox = new LinearLayout(context);
        contentBox.setOrientation(LinearLayout.VERTICAL);
        contentBox.setPadding(margin, margin / 2, margin, margin / 2);

        TextView contentView = new TextView(context);
        contentView.setText(contentText);
        contentView.setTextColor(0xFFFFFFFF);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        contentBox.addView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView dismissView = new TextView(context);
        dismissView.setText(dismissText);
        dismissView.setTextColor(0xFFFFFFFF);
        dismissView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dismissView.setTypeface(Typeface.DEFAULT_BOLD);
        dismissView.setPadding(0, margin / 2, 0, margin / 2);
        dismissView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        contentBox.addView(dismissView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(contentBox, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /**
     * Forgets every sequence that has been shown, so each shows again from its first hint.
     */
    public static void resetAll(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().clear().apply();
    }

    void setOnDismissedListener(OnDismissedListener listener) {
        onDismissedListener = listener;
    }

    /**
     * Puts the overlay over the whole window of activity.
     */
    void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setAlpha(0f);
        animate().alpha(1f).setDuration(FADE_MS).start();
    }

    private void hide() {
        setClickable(false);
        animate().alpha(0f).setDuration(FADE_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(MaterialShowcaseView.this);
                }
                if (onDismissedListener != null) {
                    onDismissedListener.onDismissed(MaterialShowcaseView.this);
                }
            }
        }).start();
    }

    /**
     * Finds the target's bounds in this overlay's coordinates; false if the target is not on
     * screen.
     */
    private boolean findTarget() {
        if (target == null || !target.isShown() || target.getWidth() == 0 || target.getHeight() == 0) {
            return false;
        }
        getLocationInWindow(location);
        int overlayX = location[0];
        int overlayY = location[1];
        target.getLocationInWindow(location);
        int left = location[0] - overlayX;
        int top = location[1] - overlayY;
        targetRect.set(left, top, left + target.getWidth(), top + target.getHeight());
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = bottom - top;
        int boxHeight = contentBox.getMeasuredHeight();
        int boxTop;
        if (!findTarget()) {
            boxTop = (height - boxHeight) / 2;
        } else {
            int radius = getHoleRadius();
            // The text goes below a target in the upper half and above one in the lower half.
            if (targetRect.centerY() < height / 2) {
                boxTop = targetRect.centerY() + radius;
            } else {
                boxTop = targetRect.centerY() - radius - boxHeight;
            }
            boxTop = Math.max(0, Math.min(boxTop, height - boxHeight));
        }
        contentBox.layout(0, boxTop, right - left, boxTop + boxHeight);
    }

    private int getHoleRadius() {
        return Math.max(targetRect.width(), targetRect.height()) / 2 + holePadding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        maskPath.reset();
        if (findTarget()) {
            maskPath.addCircle(targetRect.centerX(), targetRect.centerY(), getHoleRadius(), Path.Direction.CW);
            // Inverse filling paints everything except the circle.
            maskPath.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.drawPath(maskPath, maskPaint);
        } else {
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        }
    }
}
