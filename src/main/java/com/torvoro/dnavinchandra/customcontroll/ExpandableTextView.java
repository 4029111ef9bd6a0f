package com.torvoro.dnavinchandra.customcontroll;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

/**
 * A block of text that shows only its first lines until it is tapped. A tap on the text or on the
 * arrow below it expands the whole text, and the next tap collapses it again. The arrow is shown
 * only when the text is longer than the collapsed lines.
 *
 * <p/>
 *
 * The children are built here, so the XML tag has none. XML attributes read from the tag:
 * android:maxLines (lines shown while collapsed, 4 if absent), android:text, android:textSize and
 * android:textColor (for the text). The layout attributes are the LinearLayout's own.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int DEFAULT_COLLAPSED_LINES = 4;

    /**
     * obtainStyledAttributes needs the ids in ascending order, so the array is sorted once and
     * each value is found again with binarySearch.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.maxLines,
            android.R.attr.text,
            android.R.attr.textSize,
            android.R.attr.textColor
    };

    static {
        Arrays.sort(ATTRS);
    }

    private TextView textView;
    private ImageButton toggle;
    private int collapsedLines = DEFAULT_COLLAPSED_LINES;
    private boolean collapsed = true;
    /**
     * True when the text or the width changed, so the next measure must count the lines again.
     */
    private boolean relayout = true;
    private int lastWidthSpec;

    public ExpandableTextView(final Context context) {
        super(context);
        init(context, null);
    }

    public ExpandableTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);

        textView = new TextView(context);
        textView.setOnClickListener(this);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        toggle = new ImageButton(context);
        toggle.setBackgroundColor(0);
        toggle.setImageResource(android.R.drawable.arrow_down_float);
        toggle.setContentDescription("Expand");
        toggle.setOnClickListener(this);
        toggle.setVisibility(GONE);
        LayoutParams toggleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        toggleParams.gravity = Gravity.RIGHT;
        addView(toggle, toggleParams);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            try {
                int maxLines = a.getInt(index(android.R.attr.maxLines), -1);
                if (maxLines > 0) {
                    collapsedLines = maxLines;
                }
                int textSize = a.getDimensionPixelSize(index(android.R.attr.textSize), -1);
                if (textSize > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                ColorStateList textColor = a.getColorStateList(index(android.R.attr.textColor));
                if (textColor != null) {
                    textView.setTextColor(textColor);
                }
                CharSequence text = a.getText(index(android.R.attr.text));
                if (text != null) {
                    textView.setText(text);
                }
            } finally {
                a.recycle();
            }

            // Like the Typefaced* views, only XML-inflated text uses the app font.
            if (!isInEditMode()) {
                textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/regular.otf"));
            }
        }
        applyState();
    }

    private static int index(int attr) {
        return Arrays.binarySearch(ATTRS, attr);
    }

    /**
     * Replaces the text and collapses the view to its first lines.
     */
    public void setText(CharSequence text) {
        textView.setText(text);
        collapsed = true;
        relayout = true;
        applyState();
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        // Taps on a text that fits in the collapsed lines change nothing.
        if (toggle.getVisibility() != VISIBLE) {
            return;
        }
        collapsed = !collapsed;
        relayout = true;
        applyState();
    }

    private void applyState() {
        textView.setMaxLines(collapsed ? collapsedLines : Integer.MAX_VALUE);
        toggle.setImageResource(collapsed ? android.R.drawable.arrow_down_float : android.R.drawable.arrow_up_float);
        toggle.setContentDescription(collapsed ? "Expand" : "Collapse");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (widthMeasureSpec != lastWidthSpec) {
            lastWidthSpec = widthMeasureSpec;
            relayout = true;
        }
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;

        // The full text is measured first to learn whether it needs more than the collapsed
        // lines. Only then is the arrow shown and the line limit applied.
        textView.setMaxLines(Integer.MAX_VALUE);
        toggle.setVisibility(GONE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (textView.getLineCount() > collapsedLines) {
            toggle.setVisibility(VISIBLE);
            applyState();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
