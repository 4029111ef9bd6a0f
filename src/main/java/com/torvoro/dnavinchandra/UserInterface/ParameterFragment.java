/*
 * Shows a diamond's cut and girdle measurements from the JSON object held by the hosting
 * DiamondDetailActivity. Attaching captures that activity, and onCreateView then inflates the
 * layout, binds every view and fills it, in that order. Each field is read through JSONData
 * helpers. Percentages are rounded to two decimals, and zero is treated as no value. Optional rows
 * whose text ends up empty or "-" are collapsed. It also has a helper that maps a lab name to its
 * logo and a method that builds a certificate link from a lab index into certUrl.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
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
import com.torvoro.dnavinchandra.Util.JSONData;

import java.math.BigDecimal;

import org.json.JSONException;

public class ParameterFragment extends Fragment implements View.OnClickListener {

    private TextView txtDepth;
    private TextView txtWidth;
    private TextView txtLength;
    /**
     * Set only when the host is a DiamondDetailActivity; setDetails reads its jsonObject directly,
     * so this fragment must be attached to that activity before its view is created.
     */
    private DiamondDetailActivity diamondDetailActivity;
    /**
     * Written by setUrl; it keeps its previous value when the lab index is not 0 to 2 or when the
     * certificate number lookup throws.
     */
    private String certUrl = "";
    private TextView txtDepthPer;
    private TextView txtTable;
    private TextView txtTablePer;
    private TextView txtCrownAngle;
    private TextView txtPavilionAngle;
    private TextView txtGirdlePer;
    private TextView txtCrownHeight;
    private TextView txtPavilionHeight;
    private TextView txtStartLength;
    private TextView txtLowerHalf;
    private TextView txtGirdle;
    private TextView txtGirdleMax;
    private TextView txtGirdleMin;
    private TextView txtGirdleCondition;
    private TextView txtCuletSize;
    private TextView txtRatio;
    private LinearLayout linRatio;
    private LinearLayout linGirdleMax;
    private LinearLayout linGirdleMin;
    private View viewGirdleMax;
    private View viewGirdleMin;
    private LinearLayout linGirdleCondition;
    private LinearLayout linTable;
    /**
     * Boxed values from JSONData.getDouble; the "== 0" checks in setDetails unbox them.
     */
    private Double depth;
    private Double table;
    private Double girdlePer;

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /**
     * Deprecated in API 23
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Older platforms only call the Activity overload, so the capture is done here just below
        // API 23.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    /**
     * Called when the fragment attaches to the context
     */
    private void onAttachToContext(Context context) {
        if (context instanceof DiamondDetailActivity) {
            diamondDetailActivity = (DiamondDetailActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.parameter_fragment, container, false);
        initializeView(view);
        // Must run after initializeView, since it writes into the fields bound there.
        setDetails();
        return view;
    }

    /**
     * Binds each field to its id in parameter_fragment; findViewById gives null for an id missing
     * from that layout, and setDetails would then fail on it.
     */
    private void initializeView(View view) {
        txtDepth = (TextView) view.findViewById(R.id.txtDepth);
        txtWidth = (TextView) view.findViewById(R.id.txtWidth);
        txtLength = (TextView) view.findViewById(R.id.txtLength);
        txtDepthPer = (TextView) view.findViewById(R.id.txtDepthPer);
        txtTable = (TextView) view.findViewById(R.id.txtTable);
        txtTablePer = (TextView) view.findViewById(R.id.txtTablePer);
        txtCrownAngle = (TextView) view.findViewById(R.id.txtCrownAngle);
        txtPavilionAngle = (TextView) view.findViewById(R.id.txtPavilionAngle);
        txtGirdlePer = (TextView) view.findViewById(R.id.txtGirdlePer);
        txtCrownHeight = (TextView) view.findViewById(R.id.txtCrownHeight);
        txtPavilionHeight = (TextView) view.findViewById(R.id.txtPavilionHeight);
        txtStartLength = (TextView) view.findViewById(R.id.txtStartLength);
        txtLowerHalf = (TextView) view.findViewById(R.id.txtLowerHalf);
        txtGirdle = (TextView) view.findViewById(R.id.txtGirdle);
        txtGirdleMax = (TextView) view.findViewById(R.id.txtGirdleMax);
        txtGirdleMin = (TextView) view.findViewById(R.id.txtGirdleMin);
        txtGirdleCondition = (TextView) view.findViewById(R.id.txtGirdleCondition);
        txtCuletSize = (TextView) view.findViewById(R.id.txtCuletSize);
        txtRatio = (TextView) view.findViewById(R.id.txtRatio);

        linRatio = (LinearLayout) view.findViewById(R.id.linRatio);
        linGirdleMax = (LinearLayout) view.findViewById(R.id.linGirdleMax);
        linGirdleMin = (LinearLayout) view.findViewById(R.id.linGirdleMin);
        viewGirdleMax = (View) view.findViewById(R.id.viewGirdleMax);
        viewGirdleMin = (View) view.findViewById(R.id.viewGirdleMin);
        linGirdleCondition = (LinearLayout) view.findViewById(R.id.linGirdleCondition);
        linTable = (LinearLayout) view.findViewById(R.id.linTable);
    }

    /**
     * Fills every field from the activity's JSON, then hides rows based on the text just set, so
     * the visibility checks must stay after the setText calls.
     */
    private void setDetails() {
        txtDepth.setText(JSONData.getStringDefDash(diamondDetailActivity.jsonObject, "depth"));
        txtWidth.setText(JSONData.getStringDefDash(diamondDetailActivity.jsonObject, "width"));
        txtLength.setText(JSONData.getStringDefDash(diamondDetailActivity.jsonObject, "length"));

        txtRatio.setText(JSONData.getString(diamondDetailActivity.jsonObject, "ratio"));
        // Ratio is read with getString rather than getStringDefDash, so the row is collapsed for
        // both an empty string and a dash.
        if (txtRatio.getText().toString().length() == 0 || txtRatio.getText().toString()
                                                                  .equals("-")) {
            linRatio.setVisibility(View.GONE);
        }

        depth = JSONData.getDouble(diamondDetailActivity.jsonObject, "depth_per");
        // Zero counts as no value and shows "-". Otherwise BigDecimal.valueOf keeps the decimal
        // form of the double, and half-even rounding to scale 2 turns 61.225 into 61.22, 61.235
        // into 61.24 and 62 into 62.00.
        if (depth == 0) {
            txtDepthPer.setText("-");
        } else {
            txtDepthPer.setText(String.valueOf(BigDecimal.valueOf(depth)
                                                         .setScale(2, BigDecimal.ROUND_HALF_EVEN)));
        }

        txtTable.setText(JSONData.getStringDefDash(diamondDetailActivity.jsonObject, "table"));
        table = JSONData.getDouble(diamondDetailActivity.jsonObject, "table_per");
        // Same zero-to-dash rule and two-decimal half-even rounding as depth_per.
        if (table == 0) {
            txtTablePer.setText("-");
        } else {
            txtTablePer.setText(String.valueOf(BigDecimal.valueOf(table)
                                                         .setScale(2, BigDecimal.ROUND_HALF_EVEN)));
        }
        txtCrownAngle.setText(JSONData.getStringDefDash(diamondDetailActivity.jsonObject,
                "crown_angle"));

        txtPavilionAngle.setText(JSONData.getStringDefDash(diamondDetailActivity.jsonObject,
                "pavalion_angle"));

        girdlePer = JSONData.getDouble(diamondDetailActivity.jsonObject, "girdle_per");
        // Unlike depth and table, a zero girdle percentage shows an empty string instead of "-".
        if (girdlePer == 0) {
            txtGirdlePer.setText("");
        } else {
            txtGirdlePer.setText(String.valueOf(BigDecimal.valueOf(girdlePer)
                                                          .setScale(2, BigDecimal.ROUND_HALF_EVEN)));
        }
        txtCrownHeight.setText(JSONData.getStringDefDash(diamondDetailActivity.jsonObject,
                "crown_height"));

        txtPavilionHeight.setText(JSONData.getStringDefDash(diamondDetailActivity.jsonObject,
                "pavalion_height"));

        txtStartLength.setText(JSONData.getStringDefDash(diamondDetailActivity.jsonObject,
                "star_length"));

        txtLowerHalf.setText(JSONData.getStringDefDash(diamondDetailActivity.jsonObject,
                "lower_half"));

        txtGirdle.setText(JSONData.getStringDefDash(diamondDetailActivity.jsonObject, "girdle"));
        txtGirdleMax.setText(JSONData.getStringDefDash(diamondDetailActivity.jsonObject,
                "girdle_max"));

        txtGirdleMin.setText(JSONData.getStringDefDash(diamondDetailActivity.jsonObject,
                "girdle_min"));

        txtGirdleCondition.setText(JSONData.getStringDefDash(diamondDetailActivity.jsonObject,
                "girdle_condition"));

        txtCuletSize.setText(JSONData.getStringDefDash(diamondDetailActivity.jsonObject,
                "culet_size"));

        // The girdle max row and its separator view are hidden together so no stray divider is
        // left behind.
        if (txtGirdleMax.getText().toString().length() == 0 || txtGirdleMax.getText().toString()
                                                                           .equals("-")) {
            linGirdleMax.setVisibility(View.GONE);
            viewGirdleMax.setVisibility(View.GONE);
        }

        // Same rule for the girdle min row and its separator.
        if (txtGirdleMin.getText().toString().length() == 0 || txtGirdleMin.getText().toString()
                                                                           .equals("-")) {
            linGirdleMin.setVisibility(View.GONE);
            viewGirdleMin.setVisibility(View.GONE);
        }

        if (txtGirdleCondition.getText().toString().length() == 0 || txtGirdleCondition.getText()
                                                                                       .toString()
                                                                                       .equals(
                                                                                               "-")) {
            linGirdleCondition.setVisibility(View.GONE);
        }

        // The table row is hidden unconditionally, after txtTable has already been filled.
        linTable.setVisibility(View.GONE);
    }

    /**
     * Matches the lab name case-insensitively against the known labs, so "gia" and "GIA" both show
     * the GIA logo; any other name clears the image. type must not be null, because
     * equalsIgnoreCase is called on it.
     */
    public void setLabImage(ImageView imageView, String type) {
        if (type.equalsIgnoreCase("GIA")) {
            imageView.setImageResource(R.drawable.gia);
        } else if (type.equalsIgnoreCase("HRD")) {
            imageView.setImageResource(R.drawable.hrd);
        } else if (type.equalsIgnoreCase("IGI")) {
            imageView.setImageResource(R.drawable.igi);
        } else if (type.equalsIgnoreCase("EGL")) {
            imageView.setImageResource(R.drawable.egl);
        } else if (type.equalsIgnoreCase("NGTC")) {
            imageView.setImageResource(R.drawable.ngtc);
        } else if (type.equalsIgnoreCase("FOREVERMARK")) {
            imageView.setImageResource(R.drawable.forevermark);
        } else if (type.equalsIgnoreCase("ARGYLE")) {
            imageView.setImageResource(R.drawable.argyle);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Lab index 0 builds a GIA report link from CertificateNo, and 1 adds the stone's "size"
     * rounded by AppConstant.getRoundValue as the weight. Index 2 is a fixed search page with no
     * stone data, and any other index leaves certUrl unchanged.
     */
    private void setUrl(int labId) {
        switch (labId) {
            case 0:
                try {
                    certUrl = "http://dia-img.gemlab.example/lab.aspx?lab=GIA&reportid=" +
                            diamondDetailActivity.jsonObject.getString("CertificateNo");
                } catch (JSONException e) {
                    // A missing CertificateNo makes getString throw, which is only logged, so
                    // certUrl keeps its old value.
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    certUrl = "http://www.hrdantwerplink.be/?record_number=" +
                            diamondDetailActivity.jsonObject.getString("CertificateNo") +
                            "&weight=" +
                            AppConstant.getRoundValue(JSONData.getDouble(diamondDetailActivity.jsonObject, "size"))
                            + "&L=";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                certUrl = "http://www.igiworldwide.com/search_report.aspx";
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
