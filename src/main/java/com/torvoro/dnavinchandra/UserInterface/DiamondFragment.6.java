package com.torvoro.dnavinchandra.UserInterface;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.torvoro.dnavinchandra.Adapter.MultipleChoiceAdapter;
import com.torvoro.dnavinchandra.Model.FilterCut;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.FlipAnimation;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.FloatLabel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiamondFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
        , DatePickerDialog.OnDateSetListener, TextWatcher, View.OnFocusChangeListener {
    private ArrayList<CheckBox> cutCheckBoxList = new ArrayList<>();
    private ArrayList<FilterCut> cutCheckBoxList1 = new ArrayList<>();

    private ArrayList<String> diamondList;
    private FrameLayout frameBottom;
    private CheckBox checkbox3EX, checkbox3VG;

    private com.torvoro.dnavinchandra.MainActivity mainActivity;
    private LinearLayout linearCarat, layoutBack, layoutFront;
    private ImageView imgToggle;
    private TextView txtAdvanceCount, txtCaratCount;
    private RecyclerView colorRecyclerView, fancyColorRecyclerView, fancyIntencityRecyclerView, fancyOvertoneRecyclerView;
    private Dialog filterDialog;
    private LinearLayout layoutHeader;
    private int key = 1;
    private TextView txtNoOfStone, txtTotalCarat, txtPrice, txtRNDisc, txtCustomerDisc, txtVolumeDisc, txtTotalDisc, txtValue;
    private ArrayList<Integer> selectedItems = new ArrayList<>();
    private JSONArray cartTrackArray, confirmArray;
    private int advanceFilterCount;
    private ArrayList<FloatLabel> advanceFloatLableList = new ArrayList<>();
    private FloatLabel etFromPrice;
    private LinearLayout linearCut;
    private LinearLayout linearCutGroup;
    private LinearLayout linearPolish;
    private LinearLayout linearSymmetry;
    private ArrayList<String> cutList, polishList, symmetryList;
    private ArrayList<String> cutGroupList;
    private Button btFromGirdle, btToGirdle, btCuletCondition, btGirdleCondition;
    private Button btToDate, btFromDate;
    private Calendar uploadFromCal, uploadToCal;
    private Date uploadFromDate, uploadToDate;
    private Button btMilky, btTingle;
    private ArrayList<String> selectedTingleList, selectedMilkyList;
    private int culetConditionPosition, girdleConditionPosition;
    private CheckBox checkLetestListing, checkInShow, checkHeartAndArrowS, checkNoBgm;

    private void clearAdvanceFrameLayout() {
        for (int i = 0; i < advanceFloatLableList.size(); i++) {
            // Clearing each field also fires onTextChanged on fields that have this watcher, so
            // the count is recomputed per field. The final call below still covers the buttons and
            // check boxes.
            advanceFloatLableList.get(i).getEditText().setText("");
        }

        btFromGirdle.setText("- Select -");
        btToGirdle.setText("- Select -");
        btCuletCondition.setText("- Select -");
        btGirdleCondition.setText("- Select -");
        btTingle.setText("- Select -");
        btFromDate.setText("- Select -");
        btToDate.setText("- Select -");
        btMilky.setText("- Select -");
        checkLetestListing.setChecked(false);
        checkInShow.setChecked(false);
        checkHeartAndArrowS.setChecked(false);
        checkNoBgm.setChecked(false);
        etFromPrice.requestFocus();
        selectedTingleList = null;
        selectedMilkyList = null;
        uploadFromDate = null;
        uploadToDate = null;
        uploadFromCal = null;
        uploadToCal = null;

        // -1 marks that no culet or girdle condition is picked.
        culetConditionPosition = -1;
        girdleConditionPosition = -1;


        // Recount after every label and box is reset, so the badge disappears.
        setAdvanceFilterCount();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke in an advance field recounts the badge.
        setAdvanceFilterCount();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The count is rebuilt from scratch every time, so it never drifts. A button counts as set
     * whenever its label differs from "- Select -", so that text must match what
     * clearAdvanceFrameLayout writes.
     */
    private void setAdvanceFilterCount() {
        advanceFilterCount = 0;
        for (int i = 0; i < advanceFloatLableList.size(); i++) {
            if (!advanceFloatLableList.get(i).getEditText().getText().toString().equals(""))
                advanceFilterCount++;
        }
        if (!btFromGirdle.getText().toString().equals("- Select -")) advanceFilterCount++;
        if (!btToGirdle.getText().toString().equals("- Select -")) advanceFilterCount++;
        if (!btCuletCondition.getText().toString().equals("- Select -")) advanceFilterCount++;
        if (!btGirdleCondition.getText().toString().equals("- Select -")) advanceFilterCount++;
        if (!btTingle.getText().toString().equals("- Select -")) advanceFilterCount++;
        if (!btMilky.getText().toString().equals("- Select -")) advanceFilterCount++;
        if (!btFromDate.getText().toString().equals("- Select -")) advanceFilterCount++;
        if (!btToDate.getText().toString().equals("- Select -")) advanceFilterCount++;
        if (checkLetestListing.isChecked()) advanceFilterCount++;
        if (checkInShow.isChecked()) advanceFilterCount++;
        if (checkHeartAndArrowS.isChecked()) advanceFilterCount++;
        if (checkNoBgm.isChecked()) advanceFilterCount++;
        txtAdvanceCount.setText("" + advanceFilterCount);
        // The badge is hidden when no advance filter is set.
        if (advanceFilterCount == 0) txtAdvanceCount.setVisibility(View.GONE);
        else txtAdvanceCount.setVisibility(View.VISIBLE);

    }

    private MultipleChoiceAdapter adapterShape, adapterClarity, adapterLab;
    private MultipleChoiceAdapter adapterFancyColor, adapterColor, adapterFancyIntensity, adapterFancyOvertone;
    private MultipleChoiceAdapter adapterShade, adapterHA, adapterFluo;

    private void initFilterCutLayoutView() {
        checkbox3EX = (CheckBox) filterDialog.findViewById(R.id.checkbox3EX);
        checkbox3VG = (CheckBox) filterDialog.findViewById(R.id.checkbox3VG);
        checkbox3EX.setOnCheckedChangeListener(this);
        checkbox3VG.setOnCheckedChangeListener(this);

        linearCut = (LinearLayout) filterDialog.findViewById(R.id.linearCut);
        linearCutGroup = (LinearLayout) filterDialog.findViewById(R.id.linearCutGroup);
        linearPolish = (LinearLayout) filterDialog.findViewById(R.id.linearPolish);
        linearSymmetry = (LinearLayout) filterDialog.findViewById(R.id.linearSymmetry);


        // Clearing the containers keeps repeated calls from duplicating rows. cutCheckBoxList and
        // cutCheckBoxList1 are not cleared, so they keep growing across calls.
        linearCutGroup.removeAllViews();
        linearCut.removeAllViews();
        linearPolish.removeAllViews();
        linearSymmetry.removeAllViews();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params object with an 8dp left margin is shared by every generated check box.
        layoutParams.setMargins(AppConstant.dpToPx(8, mainActivity), 0, 0, 0);

        cutList = UserDataPreferences.getFilterMasterData(mainActivity, "CUT");
        for (int i = 0; i < cutList.size(); i++) {
            try {
                JSONObject c = new JSONObject(cutList.get(i));
                View layout = mainActivity.getLayoutInflater().inflate(R.layout.typefacedcheckbox, null, false);
                CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkbox);
                checkBox.setTag(JSONData.getString(c, "id"));
                checkBox.setText(JSONData.getString(c, "code"));
                checkBox.setOnCheckedChangeListener(this);
               // The view id equals the box's index in cutCheckBoxList1, so the id can locate its
               // FilterCut. The type codes are 1 cut group, 2 cut, 3 polish and 4 symmetry.
               checkBox.setId(cutCheckBoxList1.size());
                cutCheckBoxList.add(checkBox);
                cutCheckBoxList1.add(new FilterCut(checkBox, JSONData.getString(c, "id"), 2));
                linearCut.addView(checkBox, layoutParams);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        polishList = UserDataPreferences.getFilterMasterData(mainActivity, "POLISH");
        for (int i = 0; i < polishList.size(); i++) {
            try {
                JSONObject c = new JSONObject(polishList.get(i));
                View layout = mainActivity.getLayoutInflater().inflate(R.layout.typefacedcheckbox, null, false);
                CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkbox);
                checkBox.setTag(JSONData.getString(c, "id"));
                checkBox.setText(JSONData.getString(c, "code"));
                checkBox.setOnCheckedChangeListener(this);
                checkBox.setId(cutCheckBoxList1.size());
                cutCheckBoxList.add(checkBox);
                cutCheckBoxList1.add(new FilterCut(checkBox, JSONData.getString(c, "id"), 3));
                linearPolish.addView(checkBox, layoutParams);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        symmetryList = UserDataPreferences.getFilterMasterData(mainActivity, "SYMMETRY");
        for (int i = 0; i < symmetryList.size(); i++) {
            try {
                JSONObject c = new JSONObject(symmetryList.get(i));
                View layout = mainActivity.getLayoutInflater().inflate(R.layout.typefacedcheckbox, null, false);
                CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkbox);
                checkBox.setTag(JSONData.getString(c, "id"));
                checkBox.setText(JSONData.getString(c, "code"));
                checkBox.setId(cutCheckBoxList1.size());
                checkBox.setOnCheckedChangeListener(this);
                cutCheckBoxList.add(checkBox);
                cutCheckBoxList1.add(new FilterCut(checkBox, JSONData.getString(c, "id"), 4));
                linearSymmetry.addView(checkBox, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        //-------------Cut group------------
        cutGroupList = UserDataPreferences.getCutGroupMasterData(mainActivity, "CUT_GROUP");
        for (int i = 0; i < cutGroupList.size(); i++) {
            try {
                JSONObject c = new JSONObject(cutGroupList.get(i));
                View layout = mainActivity.getLayoutInflater().inflate(R.layout.typefacedcheckbox, null, false);
                CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkbox);
                checkBox.setTag(JSONData.getString(c, "id"));
                checkBox.setId(cutCheckBoxList1.size());
                // Cut groups show their "name", while cut, polish and symmetry show their "code".
                checkBox.setText(JSONData.getString(c, "name"));
                checkBox.setOnCheckedChangeListener(this);
                cutCheckBoxList.add(checkBox);
                cutCheckBoxList1.add(new FilterCut(checkBox, JSONData.getString(c, "id"), 1));
                linearCutGroup.addView(checkBox, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void toggleColorRecyclerView(RecyclerView recyclerView) {
        // All four lists are hidden first, because the one passed in is one of them and must end
        // up the only visible list.
        colorRecyclerView.setVisibility(View.GONE);
        fancyColorRecyclerView.setVisibility(View.GONE);
        fancyIntencityRecyclerView.setVisibility(View.GONE);
        fancyOvertoneRecyclerView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }


    private void clearFilterDialog() {
        // Resetting fancyColorCount on the activity keeps it in step with the cleared fancy color
        // adapter.
        mainActivity.fancyColorCount = 0;
        adapterShape.clearAdapterView();
        linearCarat.removeAllViews();
        txtCaratCount.setVisibility(View.GONE);


        adapterColor.clearAdapterView();
        adapterFancyColor.clearAdapterView();
        adapterFancyIntensity.clearAdapterView();
        adapterFancyOvertone.clearAdapterView();

        adapterShade.clearAdapterView();
        adapterClarity.clearAdapterView();
        adapterLab.clearAdapterView();

        clearCutFrameLayout();
        clearAdvanceFrameLayout();

        adapterFluo.clearAdapterView();
        adapterHA.clearAdapterView();
    }

    private void clearCutFrameLayout() {
        for (int i = 0; i < cutCheckBoxList.size(); i++) {
            // Only checked boxes are touched, so onCheckedChanged fires once per box that was
            // actually on.
            if (cutCheckBoxList.get(i).isChecked()) cutCheckBoxList.get(i).setChecked(false);
        }
    }

    public void toggleHeaderVisiblity() {
        if (layoutHeader.getVisibility() == View.GONE) {
            imgToggle.setImageResource(R.drawable.icon_arrow_up);
            layoutHeader.setVisibility(View.VISIBLE);
            AppConstant.expand(layoutHeader);
        } else {
            imgToggle.setImageResource(R.drawable.icon_arrow_down);
            AppConstant.collapse(layoutHeader);
        }
    }

    public void setLayoutHeaderData(ArrayList<Integer> selectedItem, boolean isChecked) {
        selectedItems.clear();
        selectedItems.addAll(selectedItem);
        cartTrackArray = new JSONArray();
        confirmArray = new JSONArray();

        if (selectedItem.size() > 0) {
            // Key 4 never flips the bottom panel. Otherwise, for a logged-in user, a non-empty
            // selection flips it to the back only while the front is showing.
            if (key != 4)
                if (UserDataPreferences.isLogin(mainActivity) && layoutFront.getVisibility() == View.VISIBLE)
                    showBackLayout();
            showcaseBackBottom();
            // The header opens by itself only when the first stone is checked into an empty
            // selection while it is hidden.
            if (layoutHeader.getVisibility() == View.GONE && isChecked && selectedItem.size() == 1) {
                imgToggle.setImageResource(R.drawable.icon_arrow_up);
                layoutHeader.setVisibility(View.VISIBLE);
                AppConstant.expand(layoutHeader);
            }

            try {
                double totalCarat = 0, avgPrice = 0, C_avgPrice = 0;
                for (int i = 0; i < selectedItem.size(); i++) {
                    try {

                        // Selected positions index into diamondList. A stone that fails to parse
                        // is skipped and adds nothing to any total.
                        JSONObject dia = new JSONObject(diamondList.get(selectedItem.get(i)));

                        // Only stones that are neither in the cart nor tracked go into the
                        // cart/track request. Every selected stone goes into confirmArray.
                        if (!JSONData.getBoolean(dia, "in_cart") && !JSONData.getBoolean(dia, "in_track")) {

                            JSONObject pac = new JSONObject();
                            pac.put("id", JSONData.getString(dia, "id"));
                            pac.put("stone_id", JSONData.getString(dia, "stone_id"));
                            cartTrackArray.put(pac);
                        }
                        confirmArray.put(JSONData.getString(dia, "id"));

                        double diacaratsize = JSONData.getDouble(dia, "carat");
                        double rapnetprice = JSONData.getDouble(dia, "rap_price");
                        double discount = JSONData.getDouble(dia, "discount");
                        // The discount is a signed percentage added to the rap price, so rap 1000
                        // with discount -20 gives 800 per carat.
                        double C_rapnetprice = rapnetprice + (rapnetprice * discount / 100);

                        // Each stone's carat and value are rounded to 2 places with HALF_EVEN
                        // before summing, so the totals are sums of rounded terms. avgPrice and
                        // C_avgPrice hold total values, not averages: 1.5 ct at rap 1000 and
                        // discount -20 adds 1500 and 1200.
                        totalCarat += Double.valueOf(String.valueOf(BigDecimal.valueOf(diacaratsize).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        avgPrice += Double.valueOf(String.valueOf(BigDecimal.valueOf(rapnetprice * diacaratsize).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        C_avgPrice += Double.valueOf(String.valueOf(BigDecimal.valueOf(C_rapnetprice * diacaratsize).setScale(2, BigDecimal.ROUND_HALF_EVEN)));


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This is the weighted discount of the whole selection against rap. With the 1500
                // and 1200 above it is 1200 / 1500 * 100 - 100 = -20.00.
                double rapnetDiscount = Double.valueOf(getRoundValue(Double.valueOf((C_avgPrice / avgPrice) * 100 - 100)));
                double customerDisc = Double.valueOf(getRoundValue(UserDataPreferences.getCustomerDiscount(mainActivity)));
                txtNoOfStone.setText(selectedItem.size() + "");

                txtTotalCarat.setText(getRoundValue(Double.valueOf(totalCarat)));//total carat
                // Total rap value divided by total carat gives the rap price per carat (1500 / 1.5
                // = 1000), shown in txtCustomerDisc.
                AppConstant.setCurrencyText(mainActivity, txtCustomerDisc, Double.valueOf(getRoundValue(Double.valueOf(avgPrice / totalCarat))));
                AppConstant.setCurrencyText(mainActivity, txtPrice, Double.valueOf(getRoundValue(Double.valueOf(C_avgPrice / totalCarat))));
                // This gives the discounted price per carat (1500 * 80 / 150 = 800). The customer
                // discount and then the volume discount are applied on top, each as a signed
                // percentage. The volume discount is looked up from the running total value
                // (finalAmount * totalCarat).
                double finalAmount = (Double.valueOf(getRoundValue(Double.valueOf(avgPrice))) * (100 + rapnetDiscount)) / (100 * totalCarat); //customer price
                txtRNDisc.setText(getRoundValue(Double.valueOf(rapnetDiscount)));//rapnet discount

                //customer discount
                finalAmount = ((100 + customerDisc) * finalAmount) / 100;

                //volume discount

                Double volumeDisc = UserDataPreferences.getVolumeDiscount(mainActivity, finalAmount * totalCarat);
                txtVolumeDisc.setText(getRoundValue(volumeDisc));
                finalAmount = ((100 + volumeDisc) * finalAmount) / 100;
                   Log.d("Diamonds", "setLayoutHeaderData: "+finalAmount+"*"+totalCarat+"="+(finalAmount * totalCarat));
                AppConstant.setCurrencyText(mainActivity, txtValue, Double.valueOf(C_avgPrice));
                // The overall discount compares the final total with the total rap value. A final
                // 1140 against 1500 rap shows -24.00 %.
                txtTotalDisc.setText(getRoundValue(Double.valueOf(-100 + 100 * (finalAmount * totalCarat) / avgPrice)) + " %");

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // With nothing selected, every summary field is reset to zero text and an open header
            // is collapsed.
            txtNoOfStone.setText("0");
            txtTotalCarat.setText("0.00");
            txtPrice.setText("0.00");
            txtRNDisc.setText("0.00 %");
            txtCustomerDisc.setText("0.00");
            txtVolumeDisc.setText("0.00 %");
            txtTotalDisc.setText("0.00 %");
            txtValue.setText("0.00");
            if (layoutHeader.getVisibility() == View.VISIBLE) {
                imgToggle.setImageResource(R.drawable.icon_arrow_down);
                AppConstant.collapse(layoutHeader);
            }
            // An empty selection flips the bottom panel back to the front only if the back is
            // showing.
            if (key != 4)
                if (UserDataPreferences.isLogin(mainActivity) && layoutFront.getVisibility() == View.GONE)
                    showBackLayout();

        }
    }

    private boolean isCaratEligible() {
        // The result depends on the first selected stone that parses. An empty selection gives
        // false.
        for (int i = 0; i < selectedItems.size(); i++) {
            try {
                JSONObject dia = new JSONObject(diamondList.get(selectedItems.get(i)));
                if (!JSONData.getBoolean(dia, "in_cart")) {
                    return true;
                } else {
                    return false;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Gives true only when the first selected stone that parses is in neither the cart nor the
     * track list.
     */
    private boolean isTrackEligible() {
        for (int i = 0; i < selectedItems.size(); i++) {
            try {
                JSONObject dia = new JSONObject(diamondList.get(selectedItems.get(i)));
                if (JSONData.getBoolean(dia, "in_track") || JSONData.getBoolean(dia, "in_cart")) {
                    return false;
                } else {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private boolean isConfirmEligible() {
        for (int i = 0; i < selectedItems.size(); i++) {
            try {
                JSONObject dia = new JSONObject(diamondList.get(selectedItems.get(i)));
                // An is_confirmed value of 1 or 2 blocks confirmation. The check uses the first
                // selected stone that parses.
                if (JSONData.getInt(dia, "is_confirmed") == 1 || JSONData.getInt(dia, "is_confirmed") == 2) {
                    return false;
                } else {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void showBackLayout() {
        // Reversing the animation when the front is hidden lets the same call flip in both
        // directions.
        FlipAnimation animation = new FlipAnimation(layoutFront, layoutBack);
        if (layoutFront.getVisibility() == View.GONE) {
            animation.reverse();
        }
        frameBottom.startAnimation(animation);
    }

    /**
     * Rounds to 2 places with HALF_UP, so 2.345 shows as 2.35, where the HALF_EVEN sums above
     * would keep 2.34. Returns null if rounding throws.
     */
    private String getRoundValue(Double mStr) {
        String value = null;
        try {
            value = String.valueOf(BigDecimal.valueOf(mStr).setScale(2, BigDecimal.ROUND_HALF_UP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
