package com.torvoro.dnavinchandra.Util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Resource lookups that work on every API level (the plain getColor/getDrawable of Resources are
 * deprecated on newer ones).
 */
public class Deprecated {

    private Context context;

    public Deprecated(Context context) {
        this.context = context;
    }

    public int getColor(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
