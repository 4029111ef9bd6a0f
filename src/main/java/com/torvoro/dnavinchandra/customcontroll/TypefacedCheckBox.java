package com.torvoro.dnavinchandra.customcontroll;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A CheckBox that shows its text in the app font, fonts/regular.otf from the assets, when it is
 * inflated from XML.
 */
public class TypefacedCheckBox extends CheckBox {
    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context
     *            The Context the view is running in, through which it can
     *            access the current theme, resources, etc.
     */
    public TypefacedCheckBox(final Context context) {
        // Views created in code keep the default typeface, because only the XML constructor
        // applies the font.
        super(context);
    }

    /**
     * Constructor that is called when inflating a view from XML. This version uses a default
     * style of 0, so the only attribute values applied are those in the Context's Theme and the
     * given AttributeSet.
     *
     * @param context
     *            The Context the view is running in, through which it can
     *            access the current theme, resources, etc.
     * @param attrs
     *            The attributes of the XML tag that is inflating the view.
     */
    public TypefacedCheckBox(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // The font is applied only to XML-inflated views outside the layout preview.
        // isInEditMode() is true in the preview, so the asset load is skipped there.
        if (attrs != null && !isInEditMode()) {

            // A new Typeface is loaded from assets/fonts/regular.otf on every construction. If the
            // file is missing, createFromAsset throws and inflation fails.
            final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/regular.otf");

            setTypeface(typeface);
        }

    }

}
