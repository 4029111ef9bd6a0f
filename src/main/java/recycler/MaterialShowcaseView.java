package recycler;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A one-time hint over a whole activity: the screen is dimmed except for a highlighted area, and
 * an optional picture, the hint text and a dismiss button sit beside it. Tapping the button (or,
 * with no button, the hint anywhere) removes the hint; the screen below takes no touches
 * meanwhile. A hint built with singleUse(id)
 * is remembered in shared preferences once dismissed and is not shown again for that id until
 * resetAll.
 */
public class MaterialShowcaseView extends FrameLayout {

    private static final String PREFS_NAME = "recycler_showcase_prefs";
    private static final String FIRED_PREFIX = "fired_";

    /**
     * The shape value of setTarget that highlights the rectangle; any other value highlights a
     * circle around the point.
     */
    private static final int SHAPE_RECTANGLE = 1;

    private static final int MASK_COLOR = 0xDD000000;
    private static final int FADE_MS = 200;

    private final Paint maskPaint;
    private final Path maskPath = new Path();
    private final RectF highlight = new RectF();
    private final int[] location = new int[2];
    private final LinearLayout contentBox;
    private final ImageView imageView;
    private final TextView contentView;
    private final TextView dismissView;

    private View target;
    /**
     * The highlight's centre, in window coordinates.
     */
    private Point targetPoint;
    /**
     * {centre x, top, width, height} of the highlighted rectangle, in window coordinates.
     */
    private int[] targetRect;
    private int shape;
    private boolean useAutoRadius = true;
    private int radius;
    private long delay;
    private String singleUseId;

    private MaterialShowcaseView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int margin = (int) (24 * density + 0.5f);
        radius = (int) (48 * density + 0.5f);

        setWillNotDraw(false);
        // Touches end here, so the screen below cannot be used while the hint shows. Without a
        // dismiss button, a tap anywhere dismisses the hint.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissView.getVisibility() != VISIBLE) {
                    hide();
                }
            }
        });

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(MASK_COLOR);
        maskPaint.setStyle(Paint.Style.FILL);

        contentBox = new LinearLayout(context);
        contentBox.setOrientation(LinearLayout.VERTICAL);
        contentBox.setGravity(Gravity.CENTER_HORIZONTAL);
        contentBox.setPadding(margin, margin / 2, margin, margin / 2);

        imageView = new ImageView(context);
        imageView.setVisibility(GONE);
        contentBox.addView(imageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextColor(0xFFFFFFFF);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        contentBox.addView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dismissView = new TextView(context);
        dismissView.setTextColor(0xFFFFFFFF);
        dismissView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dismissView.setTypeface(Typeface.DEFAULT_BOLD);
        dismissView.setPadding(0, margin / 2, 0, margin / 2);
        dismissView.setVisibility(GONE);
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
     * Forgets every singleUse id, so each of those hints shows again.
     */
    public static void resetAll(Context context) {
        getPrefs(context).edit().clear().apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private boolean hasFired() {
        return singleUseId != null && getPrefs(getContext()).getBoolean(FIRED_PREFIX + singleUseId, false);
    }

    private void setFired() {
        if (singleUseId != null) {
            getPrefs(getContext()).edit().putBoolean(FIRED_PREFIX + singleUseId, true).apply();
        }
    }

    private void show(final Activity activity) {
        if (hasFired()) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                decor.addView(MaterialShowcaseView.this, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                setAlpha(0f);
                animate().alpha(1f).setDuration(FADE_MS).start();
            }
        }, delay);
    }

    private void hide() {
        setFired();
        setClickable(false);
        animate().alpha(0f).setDuration(FADE_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(MaterialShowcaseView.this);
                }
            }
        }).start();
    }

    /**
     * Works out the highlighted area in this overlay's coordinates; false if there is none.
     */
    private boolean findHighlight() {
        getLocationInWindow(location);
        int overlayX = location[0];
        int overlayY = location[1];
        if (shape == SHAPE_RECTANGLE && targetRect != null && targetRect.length >= 4) {
            float left = targetRect[0] - targetRect[2] / 2f - overlayX;
            float top = targetRect[1] - overlayY;
            highlight.set(left, top, left + targetRect[2], top + targetRect[3]);
            return true;
        }
        if (targetPoint != null) {
            float circleRadius = radius;
            if (useAutoRadius && target != null && target.getWidth() > 0) {
                circleRadius = Math.max(target.getWidth(), target.getHeight()) / 2f;
            }
            float x = targetPoint.x - overlayX;
            float y = targetPoint.y - overlayY;
            highlight.set(x - circleRadius, y - circleRadius, x + circleRadius, y + circleRadius);
            return true;
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = bottom - top;
        int boxHeight = contentBox.getMeasuredHeight();
        int boxTop;
        if (!findHighlight()) {
            boxTop = (height - boxHeight) / 2;
        } else if (highlight.centerY() < height / 2f) {
            // Below a highlight in the upper half, above one in the lower half.
            boxTop = (int) highlight.bottom;
        } else {
            boxTop = (int) highlight.top - boxHeight;
        }
        boxTop = Math.max(0, Math.min(boxTop, height - boxHeight));
        contentBox.layout(0, boxTop, right - left, boxTop + boxHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        maskPath.reset();
        if (findHighlight()) {
            if (shape == SHAPE_RECTANGLE) {
                // With a rectangle the radius rounds its corners; 0 keeps them square.
                float corner = useAutoRadius ? 0 : radius;
                maskPath.addRoundRect(highlight, corner, corner, Path.Direction.CW);
            } else {
                maskPath.addOval(highlight, Path.Direction.CW);
            }
            // Inverse filling paints everything except the highlight.
            maskPath.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.drawPath(maskPath, maskPaint);
        } else {
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        }
    }

    /**
     * Builds a hint for an activity; show() puts it up.
     */
    public static class Builder {

        private final Activity activity;
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            this.activity = activity;
            showcaseView = new MaterialShowcaseView(activity);
        }

        /**
         * The view the hint is about, the highlight's centre (window coordinates), the rectangle
         * {centre x, top, width, height} (window coordinates) and the shape: 1 highlights the
         * rectangle, anything else a circle around the point.
         */
        public Builder setTarget(View target, Point point, int[] rect, int shape) {
            showcaseView.target = target;
            showcaseView.targetPoint = point;
            showcaseView.targetRect = rect;
            showcaseView.shape = shape;
            return this;
        }

        public Builder setDismissText(String dismissText) {
            showcaseView.dismissView.setText(dismissText);
            showcaseView.dismissView.setVisibility(VISIBLE);
            return this;
        }

        /**
         * With true a circle is sized to the target view; with false setRadius gives the circle's
         * radius, or the rectangle's corner radius.
         */
        public Builder setUseAutoRadius(boolean useAutoRadius) {
            showcaseView.useAutoRadius = useAutoRadius;
            return this;
        }

        public Builder setRadius(int radius) {
            showcaseView.radius = radius;
            return this;
        }

        /**
         * A picture shown above the hint text.
         */
        public Builder setImage(Drawable image) {
            showcaseView.imageView.setImageDrawable(image);
            showcaseView.imageView.setVisibility(image != null ? VISIBLE : GONE);
            return this;
        }

        public Builder setContentText(String contentText) {
            showcaseView.contentView.setText(contentText);
            return this;
        }

        /**
         * The wait in milliseconds before the hint appears.
         */
        public Builder setDelay(int delay) {
            showcaseView.delay = delay;
            return this;
        }

        /**
         * Shows the hint only until it is dismissed once under this id.
         */
        public Builder singleUse(String id) {
            showcaseView.singleUseId = id;
            return this;
        }

        public MaterialShowcaseView show() {
            showcaseView.show(activity);
            return showcaseView;
        }
    }
}
