/*
 * Shows an indeterminate ProgressBar as a centred, borderless dialog. The spinner is built in code
 * inside a FrameLayout, and the window's background is made transparent so only the spinner is
 * visible.
 */
package com.torvoro.dnavinchandra.Util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A window-less busy indicator: a spinning ProgressBar in the middle of the screen.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        FrameLayout frame = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        frame.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = getWindow();
        if (window != null) {
            // The default dialog frame is replaced by a transparent one, leaving just the spinner.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        // Touches outside do not dismiss it; setCancelable is left unchanged.
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog createProgressBar(Context context) {
        return new CustomProgressDialog(context);
    }
}
