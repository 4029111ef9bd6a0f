/*
 * Shows the inclusion details of the diamond held by the host DiamondDetailActivity, along with a
 * QR code image. onAttach stores the host. onCreateView then finds the views, copies eight text
 * values from the host's jsonObject and hides the rows that have nothing to show. The QR code is
 * encoded from AppConstant.QRdetails as a 150 by 150 matrix and drawn pixel by pixel into a bitmap
 * in the action bar color.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Deprecated;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONException;

/**
 * Fragment to display Inclusion Information
 */

public class InclusionFragment extends Fragment {

    /**
     * This is set in onAttach and read by setDetails and toBitmap. Both need it, since they read
     * its jsonObject and use it as the context for the color.
     */
    private DiamondDetailActivity diamondDetailActivity;
    private LinearLayout linNatts, linPaintComm, linPainting, linProportion, linRatio, linRemarks;
    private TextView txtNatts, txtPaintComm, txtPainting, txtProportion, txtRatio, txtRemarks, txtKeyToSymbol, txtLabComment;
    private ImageView imgQRCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inclusion_fragment_activity, container, false);
        // A JSONException is caught and printed here, and the inflated view is returned either
        // way.
        try {
            initializeView(view);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initializeView(View view) throws JSONException {
        linNatts = (LinearLayout) view.findViewById(R.id.linNatts);
        linPaintComm = (LinearLayout) view.findViewById(R.id.linPaintComm);
        linPainting = (LinearLayout) view.findViewById(R.id.linPainting);
        linProportion = (LinearLayout) view.findViewById(R.id.linProportion);
        linRatio = (LinearLayout) view.findViewById(R.id.linRatio);
        linRemarks = (LinearLayout) view.findViewById(R.id.linRemarks);
        txtNatts = (TextView) view.findViewById(R.id.txtNatts);
        txtPaintComm = (TextView) view.findViewById(R.id.txtPaintComm);
        txtPainting = (TextView) view.findViewById(R.id.txtPainting);
        txtProportion = (TextView) view.findViewById(R.id.txtProportion);
        txtRatio = (TextView) view.findViewById(R.id.txtRatio);
        txtRemarks = (TextView) view.findViewById(R.id.txtRemarks);
        txtKeyToSymbol = (TextView) view.findViewById(R.id.txtKeyToSymbol);
        txtLabComment = (TextView) view.findViewById(R.id.txtLabComment);
        imgQRCode = (ImageView) view.findViewById(R.id.imgQRCode);

        // The text is filled before the QR code, so the rows are already set if encoding fails,
        // because a WriterException is caught below.
        setDetails();

        QRCodeWriter writer = new QRCodeWriter();
        try {
            // encode returns a 150 by 150 matrix of modules, which toBitmap maps one to one onto
            // pixels.
            BitMatrix bitMatrix = writer.encode(AppConstant.QRdetails, BarcodeFormat.QR_CODE, 150, 150);
            Bitmap bmp = toBitmap(bitMatrix);
            imgQRCode.setImageBitmap(bmp);

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every cell of the matrix and writes one pixel per cell: the action bar color where the
     * cell is set and white elsewhere. A 150 by 150 matrix means 22,500 setPixel calls into an
     * RGB_565 bitmap of the same size.
     */
    public Bitmap toBitmap(BitMatrix matrix) {
        int height = matrix.getHeight();
        int width = matrix.getWidth();
        // The color is looked up through the Deprecated helper, with the host activity as the
        // context.
        int color = new Deprecated(diamondDetailActivity).getColor(R.color.actionbar);
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bmp.setPixel(x, y, matrix.get(x, y) ? color : Color.WHITE);
            }
        }
        return bmp;
    }

    private void setDetails() {
        txtNatts.setText(JSONData.getString(diamondDetailActivity.jsonObject, "natts"));
        txtPaintComm.setText(JSONData.getString(diamondDetailActivity.jsonObject, "paint_comm"));
        txtPainting.setText(JSONData.getString(diamondDetailActivity.jsonObject, "painting"));
        txtProportion.setText(JSONData.getString(diamondDetailActivity.jsonObject, "proportion"));
        txtRatio.setText(JSONData.getString(diamondDetailActivity.jsonObject, "ratio"));
        txtRemarks.setText(JSONData.getString(diamondDetailActivity.jsonObject, "remarks"));
        // The key-to-symbols and lab-comment texts have no hide check, so their views stay visible
        // even when empty.
        txtKeyToSymbol.setText(JSONData.getString(diamondDetailActivity.jsonObject, "key_to_symbols"));
        txtLabComment.setText(JSONData.getString(diamondDetailActivity.jsonObject, "report_comments"));

        // A row is hidden when its value is empty or "-". The natts row is also hidden for user
        // type 3, whatever its value.
        if (txtNatts.getText().toString().length() == 0 || txtNatts.getText().toString().equals("-") || UserDataPreferences.getUserType(getActivity()) == 3) {
            linNatts.setVisibility(View.GONE);
        }
        if (txtPaintComm.getText().toString().length() == 0 || txtPaintComm.getText().toString().equals("-")) {
            linPaintComm.setVisibility(View.GONE);
        }
        if (txtPainting.getText().toString().length() == 0 || txtPainting.getText().toString().equals("-")) {
            linPainting.setVisibility(View.GONE);
        }
        if (txtProportion.getText().toString().length() == 0 || txtProportion.getText().toString().equals("-")) {
            linProportion.setVisibility(View.GONE);
        }
        // The ratio row is hidden every time, even though txtRatio is filled above.
        linRatio.setVisibility(View.GONE);
        if (txtRemarks.getText().toString().length() == 0 || txtRemarks.getText().toString().equals("-")) {
            linRemarks.setVisibility(View.GONE);
        }
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // As in FourCsFragment, only this overload assigns below API 23, so the host is not stored
        // twice on newer versions.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    private void onAttachToContext(Context context) {
        if (context instanceof DiamondDetailActivity) {
            diamondDetailActivity = (DiamondDetailActivity) context;
        }
    }
}
