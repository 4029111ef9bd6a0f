package com.torvoro.dnavinchandra.customcontroll;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

/**
 * An EditText with a label above it. The label shows the hint once the field holds text, so the
 * hint stays readable after typing. Callers reach the field through getEditText().
 *
 * <p/>
 *
 * XML attributes read from the tag: android:hint (label and hint), android:text (first text),
 * android:inputType, android:imeOptions, android:maxLength, android:textSize and
 * android:textColor (all for the field). The layout attributes are the LinearLayout's own.
 */
public class FloatLabel extends LinearLayout {

    /**
     * obtainStyledAttributes needs the ids in ascending order, so the array is sorted once and
     * each value is found again with binarySearch.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.hint,
            android.R.attr.text,
            android.R.attr.inputType,
            android.R.attr.imeOptions,
            android.R.attr.maxLength,
            android.R.attr.textSize,
            android.R.attr.textColor
    };

    static {
        Arrays.sort(ATTRS);
    }

    private TextView label;
    private EditText editText;

    public FloatLabel(final Context context) {
        super(context);
        init(context, null);
    }

    public FloatLabel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);

        label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // INVISIBLE rather than GONE keeps the label's line, so the field does not jump when the
        // label appears.
        label.setVisibility(INVISIBLE);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new AppCompatEditText(context);
        // A one-line field: callers that set a number input type then change no text (and fire no
        // text watcher) by switching it from the multi-line default.
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            try {
                CharSequence hint = a.getText(index(android.R.attr.hint));
                if (hint != null) {
                    setHint(hint);
                }
                int inputType = a.getInt(index(android.R.attr.inputType), -1);
                if (inputType != -1) {
                    editText.setInputType(inputType);
                }
                int imeOptions = a.getInt(index(android.R.attr.imeOptions), -1);
                if (imeOptions != -1) {
                    editText.setImeOptions(imeOptions);
                }
                int maxLength = a.getInt(index(android.R.attr.maxLength), -1);
                if (maxLength >= 0) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                }
                int textSize = a.getDimensionPixelSize(index(android.R.attr.textSize), -1);
                if (textSize > 0) {
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                ColorStateList textColor = a.getColorStateList(index(android.R.attr.textColor));
                if (textColor != null) {
                    editText.setTextColor(textColor);
                }
                CharSequence text = a.getText(index(android.R.attr.text));
                if (text != null) {
                    editText.setText(text);
                }
            } finally {
                a.recycle();
            }

            // Like the Typefaced* views, only XML-inflated labels use the app font.
            if (!isInEditMode()) {
                final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/regular.otf");
                label.setTypeface(typeface);
                editText.setTypeface(typeface);
            }
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLabel(true);
            }
        });
        updateLabel(false);
    }

    private static int index(int attr) {
        return Arrays.binarySearch(ATTRS, attr);
    }

    private void setHint(CharSequence hint) {
        label.setText(hint);
        editText.setHint(hint);
        label.setTextColor(editText.getHintTextColors());
    }

    /**
     * Shows the label while the field holds text and hides it when the field is empty, when the
     * field's own hint is visible instead.
     */
    private void updateLabel(boolean animate) {
        boolean show = editText.getText().length() > 0 && label.getText().length() > 0;
        if (show && label.getVisibility() != View.VISIBLE) {
            label.setVisibility(View.VISIBLE);
            if (animate) {
                label.setAlpha(0f);
                label.setTranslationY(label.getHeight() / 2f);
                label.animate().alpha(1f).translationY(0f).setDuration(150).start();
            }
        } else if (!show && label.getVisibility() == View.VISIBLE) {
            label.animate().cancel();
            label.setAlpha(1f);
            label.setTranslationY(0f);
            label.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The field inside the label. Text, listeners and input type are set on it.
     */
    public EditText getEditText() {
        return editText;
    }
}
