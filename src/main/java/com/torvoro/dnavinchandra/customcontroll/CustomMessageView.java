/*
 * Shows a top-anchored snackbar over the activity's content view, styled as a green or red banner
 * depending on the message type.
 */
package com.torvoro.dnavinchandra.customcontroll;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.torvoro.dnavinchandra.R;

public class CustomMessageView {

    /**
     * Activity whose content view anchors the snackbar and whose resources supply the background
     * colours.
     */
    Activity context;
    int length = 200;
    TSnackbar snackbar;

    public CustomMessageView(Activity context) {
        this.context = context;
    }


    public void show(String strMessage, String strTitle, int HIDE_DELAY, int msgType) {

        View snackbarView = null;
        // Type 0 shows the title text on green and type 1 shows the message text on red, so only
        // one of the two strings appears per call.
        if (msgType == 0) {
            snackbar = TSnackbar.make(context.findViewById(android.R.id.content), strTitle, -1);

            snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(context.getResources().getColor(R.color.labelGreen));

        } else if (msgType == 1) {
            snackbar = TSnackbar.make(context.findViewById(android.R.id.content), strMessage, -1);

            snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(context.getResources().getColor(R.color.labelRed));
        }

        // The snackbar's own text view is recoloured white so the text reads against either
        // background.
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        snackbar.show();
    }

}
