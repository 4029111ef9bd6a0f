/*
 * Fills a diamond detail screen from the JSON object held by its host DiamondDetailActivity. The
 * host is captured when the fragment attaches. onCreateView then inflates the layout, binds the
 * views, and calls setDetails. setDetails reads each attribute through the JSONData helpers, hides
 * rows whose value is empty, picks a lab logo, and works out per-carat and total prices from rap
 * price, discount, carat and the stored customer and volume discounts. Tapping the stone id or the
 * certificate number opens ViewPageGIA with the certificate number and lab name, so the fragment
 * must be hosted by a DiamondDetailActivity before its view is created.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.torvoro.dnavinchandra.Util.UserDataPreferences;

import java.math.BigDecimal;

public class StoneFragment extends Fragment implements View.OnClickListener {
    /**
     * Host reference through which every data read reaches jsonObject. It is set only in
     * onAttachToContext.
     */
    private DiamondDetailActivity diamondDetailActivity;
    private TextView txtStoneId, txtCut, txtCarat, txtPolish, txtSymmetry, txtFluor, txtShapeDesc, txtColorDesc, txtClarityStatus, txtPolishFeatures, txtSymmetryFeatures, txtFlourColor, txtHA, txtShade, txtLocation, txtCertNo, txtInscriptionNo, txtRapPrice, txtDiscount, txtPrice, txtValue;
    private LinearLayout linCarat, linShapeDesc, linColorDesc, linClarityStatus, linPolishFeatures, linSymmetryFeatures, linFlourColor, linHA, linShade;
    private ImageView iconLab;
    /**
     * Discount percentage read in setDetails. It is used both for the displayed discount and to
     * derive the per-carat price.
     */
    private Double disc;
    private String strHA;

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The version check keeps the deprecated overload as the recording path only on older
        // platforms.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    private void onAttachToContext(Context context) {
        // Any other host leaves diamondDetailActivity null, and setDetails and onClick both read
        // through it.
        if (context instanceof DiamondDetailActivity) {
            diamondDetailActivity = (DiamondDetailActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment machinery adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.stone_fragment_activity, container, false);
        initializeView(view);
        // Must follow initializeView, since setDetails writes into the views bound there.
        setDetails();
        return view;
    }

    private void initializeView(View view) {
        txtStoneId = (TextView) view.findViewById(R.id.txtStoneId);
        txtCut = (TextView) view.findViewById(R.id.txtCut);
        txtCarat = (TextView) view.findViewById(R.id.txtCarat);
        txtPolish = (TextView) view.findViewById(R.id.txtPolish);
        txtSymmetry = (TextView) view.findViewById(R.id.txtSymmetry);
        txtFluor = (TextView) view.findViewById(R.id.txtFluor);
        txtShapeDesc = (TextView) view.findViewById(R.id.txtShapeDesc);
        txtColorDesc = (TextView) view.findViewById(R.id.txtColorDesc);
        txtClarityStatus = (TextView) view.findViewById(R.id.txtClarityStatus);
        txtPolishFeatures = (TextView) view.findViewById(R.id.txtPolishFeatures);
        txtSymmetryFeatures = (TextView) view.findViewById(R.id.txtSymmetryFeatures);
        txtFlourColor = (TextView) view.findViewById(R.id.txtFlourColor);
        txtHA = (TextView) view.findViewById(R.id.txtHA);
        txtShade = (TextView) view.findViewById(R.id.txtShade);
        txtLocation = (TextView) view.findViewById(R.id.txtLocation);
        txtCertNo = (TextView) view.findViewById(R.id.txtCertNo);
        txtInscriptionNo = (TextView) view.findViewById(R.id.txtInscriptionNo);
        txtRapPrice = (TextView) view.findViewById(R.id.txtRapPrice);
        txtDiscount = (TextView) view.findViewById(R.id.txtDiscount);
        txtPrice = (TextView) view.findViewById(R.id.txtPrice);
        txtValue = (TextView) view.findViewById(R.id.txtValue);
        linCarat = (LinearLayout) view.findViewById(R.id.linCarat);
        linShapeDesc = (LinearLayout) view.findViewById(R.id.linShapeDesc);
        linColorDesc = (LinearLayout) view.findViewById(R.id.linColorDesc);
        linClarityStatus = (LinearLayout) view.findViewById(R.id.linClarityStatus);
        linPolishFeatures = (LinearLayout) view.findViewById(R.id.linPolishFeatures);
        linSymmetryFeatures = (LinearLayout) view.findViewById(R.id.linSymmetryFeatures);
        linFlourColor = (LinearLayout) view.findViewById(R.id.linFlourColor);
        linHA = (LinearLayout) view.findViewById(R.id.linHA);

        linShade = (LinearLayout) view.findViewById(R.id.linShade);
        iconLab = (ImageView) view.findViewById(R.id.iconLab);
        // Only these two views are clickable, and onClick handles both ids.
        txtStoneId.setOnClickListener(this);
        txtCertNo.setOnClickListener(this);
    }

    private void setDetails() {
        txtStoneId.setText(JSONData.getString(diamondDetailActivity.jsonObject, "stone_id"));
        // Graded attributes are nested objects whose display text is under "name", so each one is
        // read in two steps.
        txtCut.setText(JSONData.getString(JSONData.getJSONObject(diamondDetailActivity.jsonObject, "cut"), "name"));
        txtPolish.setText(JSONData.getString(JSONData.getJSONObject(diamondDetailActivity.jsonObject, "polish"), "name"));
        txtSymmetry.setText(JSONData.getString(JSONData.getJSONObject(diamondDetailActivity.jsonObject, "symmetry"), "name"));
        txtFluor.setText(JSONData.getString(JSONData.getJSONObject(diamondDetailActivity.jsonObject, "fluorescence"), "name"));
        txtShapeDesc.setText(JSONData.getString(JSONData.getJSONObject(diamondDetailActivity.jsonObject, "shape"), "name"));
        txtCarat.setText(JSONData.getString(diamondDetailActivity.jsonObject, "carat"));
        txtShapeDesc.setText(JSONData.getString(JSONData.getJSONObject(diamondDetailActivity.jsonObject, "shape"), "name"));
        txtClarityStatus.setText(JSONData.getString(JSONData.getJSONObject(diamondDetailActivity.jsonObject, "clarity"), "name"));

        // Each lin row wraps a label and its value, so a row with an empty value is hidden as a
        // whole rather than shown blank.
        if (txtShapeDesc.getText().toString().length() == 0) {
            linShapeDesc.setVisibility(View.GONE);
        }
        txtColorDesc.setText(JSONData.getString(JSONData.getJSONObject(diamondDetailActivity.jsonObject, "color"), "name"));
        if (txtColorDesc.getText().toString().length() == 0) {
            linColorDesc.setVisibility(View.GONE);
        }

        if (txtClarityStatus.getText().toString().length() == 0) {
            linClarityStatus.setVisibility(View.GONE);
        }
        // The polish and symmetry feature rows are hidden whatever the data holds.
        linPolishFeatures.setVisibility(View.GONE);
        linSymmetryFeatures.setVisibility(View.GONE);
        txtFlourColor.setText(JSONData.getString(diamondDetailActivity.jsonObject, "fluor_color"));
        if (txtFlourColor.getText().toString().length() == 0) {
            linFlourColor.setVisibility(View.GONE);
        }
        txtHA.setText(JSONData.getString(JSONData.getJSONObject(diamondDetailActivity.jsonObject, "h_and_a"), "name"));
        if (txtHA.getText().toString().length() == 0) {
            linHA.setVisibility(View.GONE);
        }
        txtShade.setText(JSONData.getString(JSONData.getJSONObject(diamondDetailActivity.jsonObject, "shade"), "name"));
        if (txtShade.getText().toString().length() == 0) {
            linShade.setVisibility(View.GONE);
        }
        txtLocation.setText(JSONData.getString(JSONData.getJSONObject(diamondDetailActivity.jsonObject, "location"), "name"));
        // The lab name picks one of the bundled logos, as matched in setLabImage.
        setLabImage(iconLab, JSONData.getString(JSONData.getJSONObject(diamondDetailActivity.jsonObject, "lab"), "name"));
        txtCertNo.setText(JSONData.getString(diamondDetailActivity.jsonObject, "certification_number"));
        txtInscriptionNo.setText(JSONData.getString(diamondDetailActivity.jsonObject, "inscription"));


        disc = JSONData.getDouble(diamondDetailActivity.jsonObject, "discount");

        // A zero discount shows as a blank field instead of "0.00". Otherwise the value is rounded
        // half-even to two places, e.g. -32.456 becomes -32.46.
        if (disc == 0) {
            txtDiscount.setText("");
        } else {
            txtDiscount.setText(String.valueOf(BigDecimal.valueOf(disc).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
        }

        Double totalCarat = JSONData.getDouble(diamondDetailActivity.jsonObject, "carat");
        Double rapPrice = JSONData.getDouble(diamondDetailActivity.jsonObject, "rap_price");
        // The discount is a signed percentage added to the rap price. For rap 5000 and discount
        // -30, the price is 5000 + (5000 × -30 / 100) = 3500 per carat.
        Double priceValue = rapPrice + ((rapPrice * disc) / 100);
        // Zero amounts are not written, so those fields keep whatever text the layout gives them.
        if (rapPrice != 0) {
            AppConstant.setCurrencyText(getActivity(), txtRapPrice, rapPrice);
        }
        if (priceValue != 0) {
            AppConstant.setCurrencyText(getActivity(), txtPrice, priceValue);
        }
        // Recomputes the percentage from the two prices, e.g. 3500 / 5000 × 100 - 100 = -30.
        Double strDiscount = AppConstant.getRoundValueDouble(((priceValue / rapPrice * 100) - 100));
        Double customerDisc = AppConstant.getRoundValueDouble(UserDataPreferences.getCustomerDiscount(diamondDetailActivity));
        // The total is the per-carat price times the carat weight, e.g. 3500 × 1.2 = 4200. A
        // customer discount of -2 then gives 4200 × 98 / 100 = 4116.
        Double finalAmount = priceValue * totalCarat;
        finalAmount = (finalAmount * (100 + customerDisc)) / 100;
        // The volume discount is looked up with the amount after the customer discount, so the two
        // steps must stay in this order. A returned -1 turns 4116 into 4074.84.
        finalAmount = (finalAmount * (100 + UserDataPreferences.getVolumeDiscount(diamondDetailActivity, finalAmount))) / 100;

        // Uses the host activity as the context for formatting, where the lines above pass
        // getActivity().
        AppConstant.setCurrencyText(diamondDetailActivity, txtValue, finalAmount);
    }

    /**
     * Matches the lab name case-insensitively against a fixed set of labs. Any other name clears
     * the image, so the view never keeps an earlier logo.
     */
    public void setLabImage(ImageView image, String lab) {
        if (lab.equalsIgnoreCase("GIA")) {
            image.setImageResource(R.drawable.gia);
        } else if (lab.equalsIgnoreCase("HRD")) {
            image.setImageResource(R.drawable.hrd);
        } else if (lab.equalsIgnoreCase("IGI")) {
            image.setImageResource(R.drawable.igi);
        } else if (lab.equalsIgnoreCase("EGL")) {
            image.setImageResource(R.drawable.egl);
        } else if (lab.equalsIgnoreCase("NGTC")) {
            image.setImageResource(R.drawable.ngtc);
        } else if (lab.equalsIgnoreCase("FOREVERMARK")) {
            image.setImageResource(R.drawable.forevermark);
        } else if (lab.equalsIgnoreCase("ARGYLE")) {
            image.setImageResource(R.drawable.argyle);
        } else {
            image.setImageDrawable(null);
        }
    }

    @Override
    public void onClick(View view) {
        // Both ids launch the same certificate page, carrying the certificate number and the lab
        // name as "type".
        switch (view.getId()) {
            case R.id.txtStoneId:
                startActivity(new Intent(getActivity(), ViewPageGIA.class).putExtra("certification_number", JSONData.getString(diamondDetailActivity.jsonObject, "certification_number")).putExtra("type", JSONData.getString(JSONData.getJSONObject(diamondDetailActivity.jsonObject, "lab"), "name")));
                // Called right after startActivity so that the custom enter and exit animations
                // apply to this launch.
                this.getActivity().overridePendingTransition(R.anim.animation, R.anim.animation2);
                break;
            case R.id.txtCertNo:
                startActivity(new Intent(getActivity(), ViewPageGIA.class).putExtra("certification_number", JSONData.getString(diamondDetailActivity.jsonObject, "certification_number")).putExtra("type", JSONData.getString(JSONData.getJSONObject(diamondDetailActivity.jsonObject, "lab"), "name")));
                // Same transition as the stone id case, applied to the launch just started from
                // the certificate number.
                this.getActivity().overridePendingTransition(R.anim.animation, R.anim.animation2);
                break;
        }
    }
}
