package com.torvoro.dnavinchandra.UserInterface;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.FloatLabel;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * One instance is the shared listener for the filter dialog's clicks, check changes, date picks,
 * text edits and focus changes, so each handler has to tell its source view apart.
 */
public class DiamondFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        DatePickerDialog.OnDateSetListener, TextWatcher, View.OnFocusChangeListener {

    private com.torvoro.dnavinchandra.Util.Deprecated deprecated;
    private com.torvoro.dnavinchandra.MainActivity mainActivity;
    private RelativeLayout layoutShape, layoutCarat, layoutColor, layoutShade, layoutClarity, layoutLab, layoutCut,
            layoutFluo, layoutHA, layoutAdvance;
    private LinearLayout filter_shape, filter_carat, filter_color, filter_shades, filter_clarity, filter_lab,
            filter_cut, filter_fluorescence, filter_ha, filter_advance;
    private ImageView iconShape, iconCarat, iconColor, iconShade, iconClarity, iconLab, iconCut, iconFluo, iconHA,
            iconAdvance;
    private TextView txtLabelShape, txtLabelCarat, txtLabelColor, txtLabelShade, txtLabelClarity, txtLabelLab, txtLabelCut,
            txtLabelFluo, txtLabelHA, txtLableAdvance;
    private Dialog filterDialog;
    private FloatLabel etFromPrice, etToPrice, etFromBack, etToBack, etFromTable, etToTable,
            etFromDepth, etToDepth, etFromLength, etToLength, etFromWidth, etToWidth,
            etFromDepthMeasurement, etToDepthMeasurement, etFromRatio, etToRatio,
            etFromCrAngle, etToCrAngle, etFromCrHeight, etToCrHeight, etFromPavAngle,
            etToPavAngle, etFromPavDepth, etToPavDepth, etFromGirdlePercentage, etToGirdlePercentage;
    private ArrayList<FloatLabel> advanceFloatLableList = new ArrayList<FloatLabel>();
    private Button btnClose, btnDone, btFromGirdle, btToGirdle, btCuletCondition, btGirdleCondition, btTingle, btMilky, btFromDate, btToDate;
    private CheckBox checkLetestListing, checkInShow, checkHeartAndArrowS, checkNoBgm;
    private ArrayList<String> culetList, culetNameList, girdleList, girdleNameList;

    /**
     * Call this only after filterDialog has its content view. Otherwise findViewById returns null
     * and the first dereference, btTingle.setSelected, throws. Call it once per dialog:
     * advanceFloatLableList is never cleared, so a second call appends all 26 fields again and
     * registers this fragment twice on each one.
     */
    private void initFilterAdvanceLayoutView() {
        etFromPrice = (FloatLabel) filterDialog.findViewById(R.id.etFromPrice);
        etToPrice = (FloatLabel) filterDialog.findViewById(R.id.etToPrice);
        etFromBack = (FloatLabel) filterDialog.findViewById(R.id.etFromBack);
        etToBack = (FloatLabel) filterDialog.findViewById(R.id.etToBack);
        etFromTable = (FloatLabel) filterDialog.findViewById(R.id.etFromTable);
        etToTable = (FloatLabel) filterDialog.findViewById(R.id.etToTable);
        etFromDepth = (FloatLabel) filterDialog.findViewById(R.id.etFromDepth);
        etToDepth = (FloatLabel) filterDialog.findViewById(R.id.etToDepth);
        etFromLength = (FloatLabel) filterDialog.findViewById(R.id.etFromLength);
        etToLength = (FloatLabel) filterDialog.findViewById(R.id.etToLength);
        etFromWidth = (FloatLabel) filterDialog.findViewById(R.id.etFromWidth);
        etToWidth = (FloatLabel) filterDialog.findViewById(R.id.etToWidth);
        etFromDepthMeasurement = (FloatLabel) filterDialog.findViewById(R.id.etFromDepthMeasurement);
        etToDepthMeasurement = (FloatLabel) filterDialog.findViewById(R.id.etToDepthMeasurement);
        etFromRatio = (FloatLabel) filterDialog.findViewById(R.id.etFromRatio);
        etToRatio = (FloatLabel) filterDialog.findViewById(R.id.etToRatio);
        etFromCrAngle = (FloatLabel) filterDialog.findViewById(R.id.etFromCrAngle);
        etToCrAngle = (FloatLabel) filterDialog.findViewById(R.id.etToCrAngle);
        etFromCrHeight = (FloatLabel) filterDialog.findViewById(R.id.etFromCrHeight);
        etToCrHeight = (FloatLabel) filterDialog.findViewById(R.id.etToCrHeight);
        etFromPavAngle = (FloatLabel) filterDialog.findViewById(R.id.etFromPavAngle);
        etToPavAngle = (FloatLabel) filterDialog.findViewById(R.id.etToPavAngle);
        etFromPavDepth = (FloatLabel) filterDialog.findViewById(R.id.etFromPavDepth);
        etToPavDepth = (FloatLabel) filterDialog.findViewById(R.id.etToPavDepth);
        etFromGirdlePercentage = (FloatLabel) filterDialog.findViewById(R.id.etFromGirdlePercentage);
        etToGirdlePercentage = (FloatLabel) filterDialog.findViewById(R.id.etToGirdlePercentage);

        // Order matters: each "from" field sits directly before its "to" partner. Even indices are
        // lower bounds and odd indices are upper bounds, e.g. 0/1 for price and 24/25 for girdle
        // percentage.
        advanceFloatLableList.add(etFromPrice);
        advanceFloatLableList.add(etToPrice);
        advanceFloatLableList.add(etFromBack);
        advanceFloatLableList.add(etToBack);
        advanceFloatLableList.add(etFromTable);
        advanceFloatLableList.add(etToTable);
        advanceFloatLableList.add(etFromDepth);
        advanceFloatLableList.add(etToDepth);
        advanceFloatLableList.add(etFromLength);
        advanceFloatLableList.add(etToLength);
        advanceFloatLableList.add(etFromWidth);
        advanceFloatLableList.add(etToWidth);
        advanceFloatLableList.add(etFromDepthMeasurement);
        advanceFloatLableList.add(etToDepthMeasurement);
        advanceFloatLableList.add(etFromRatio);
        advanceFloatLableList.add(etToRatio);
        advanceFloatLableList.add(etFromCrAngle);
        advanceFloatLableList.add(etToCrAngle);
        advanceFloatLableList.add(etFromCrHeight);
        advanceFloatLableList.add(etToCrHeight);
        advanceFloatLableList.add(etFromPavAngle);
        advanceFloatLableList.add(etToPavAngle);
        advanceFloatLableList.add(etFromPavDepth);
        advanceFloatLableList.add(etToPavDepth);
        advanceFloatLableList.add(etFromGirdlePercentage);
        advanceFloatLableList.add(etToGirdlePercentage);

        // Each edit text reports text and focus changes to this fragment.
        for (int i = 0; i < advanceFloatLableList.size(); i++) {
            Log.d("position",
                    ""
                            + "==>" + i);
            advanceFloatLableList.get(i).getEditText().addTextChangedListener(this);
            advanceFloatLableList.get(i).getEditText().setOnFocusChangeListener(this);
            // A number class without the signed flag accepts digits and a decimal point but no
            // minus sign, so only non-negative values can be typed.
            advanceFloatLableList.get(i).getEditText().setInputType(
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
            );
        }

        btFromGirdle = (Button) filterDialog.findViewById(R.id.btFromGirdle);
        btToGirdle = (Button) filterDialog.findViewById(R.id.btToGirdle);
        btCuletCondition = (Button) filterDialog.findViewById(R.id.btCuletCondition);
        btGirdleCondition = (Button) filterDialog.findViewById(R.id.btGirdleCondition);
        btTingle = (Button) filterDialog.findViewById(R.id.btTingle);
        // Tingle and Milky start out selected every time the view is initialized.
        btTingle.setSelected(true);
        btMilky = (Button) filterDialog.findViewById(R.id.btMilky);
        btMilky.setSelected(true);
        btFromDate = (Button) filterDialog.findViewById(R.id.btFromDate);
        btToDate = (Button) filterDialog.findViewById(R.id.btToDate);
        btnClose = (Button) filterDialog.findViewById(R.id.btnClose);
        btnDone = (Button) filterDialog.findViewById(R.id.btnDone);

        checkLetestListing = (CheckBox) filterDialog.findViewById(R.id.checkLetestListing);
        checkInShow = (CheckBox) filterDialog.findViewById(R.id.checkInShow);
        checkHeartAndArrowS = (CheckBox) filterDialog.findViewById(R.id.checkHeartAndArrowS);
        checkNoBgm = (CheckBox) filterDialog.findViewById(R.id.checkNoBgm);

        checkLetestListing.setOnCheckedChangeListener(this);
        checkInShow.setOnCheckedChangeListener(this);
        checkHeartAndArrowS.setOnCheckedChangeListener(this);
        checkNoBgm.setOnCheckedChangeListener(this);
        btFromGirdle.setOnClickListener(this);
        btToGirdle.setOnClickListener(this);
        btCuletCondition.setOnClickListener(this);
        btGirdleCondition.setOnClickListener(this);
        btTingle.setOnClickListener(this);
        btMilky.setOnClickListener(this);
        btFromDate.setOnClickListener(this);
        btToDate.setOnClickListener(this);

        // The name lists are rebuilt from the stored master data for these keys on each call.
        culetList = UserDataPreferences.getFilterMasterData(mainActivity, "CULET");
        girdleList = UserDataPreferences.getFilterMasterData(mainActivity, "GIRDLE");

        culetNameList = new ArrayList<String>();
        girdleNameList = new ArrayList<String>();
        getNameFromJsonArray(culetList, culetNameList);
        getNameFromJsonArray(girdleList, girdleNameList);
    }

    /**
     * One try block wraps the whole loop, so the first entry that fails to parse ends it. Names
     * read before that entry are kept and the rest are dropped, which leaves saveList shorter than
     * arrayList and later indices no longer matching. A null arrayList leaves saveList empty.
     */
    private void getNameFromJsonArray(ArrayList<String> arrayList, ArrayList<String> saveList) {
        try {
            for (int i = 0; i < arrayList.size(); i++) {
                saveList.add(JSONData.getString(new JSONObject(arrayList.get(i)), "name"));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Shows one filter tab as selected. All ten tabs are first reset to the plain look (background
     * colour, default icon, black label, panel hidden), then only the given tab is highlighted.
     * The reset has to run first because the passed views are among those it overwrites. The
     * arguments are expected to belong to the same tab, with icon as that tab's selected drawable.
     */
    private void arrangeGUIFilter(RelativeLayout relativelayout, LinearLayout linearlayout, ImageView imageview, int icon, TextView textview) {
        // The keyboard is hidden before switching, so a field in the panel being hidden does not
        // keep it open.
        AppConstant.hideKeyboard(mainActivity, relativelayout);
        int bg_color = deprecated.getColor(R.color.activityBackground);
        layoutShape.setBackgroundColor(bg_color);
        layoutCarat.setBackgroundColor(bg_color);
        layoutColor.setBackgroundColor(bg_color);
        layoutShade.setBackgroundColor(bg_color);
        layoutClarity.setBackgroundColor(bg_color);
        layoutLab.setBackgroundColor(bg_color);
        layoutCut.setBackgroundColor(bg_color);
        layoutFluo.setBackgroundColor(bg_color);
        layoutHA.setBackgroundColor(bg_color);
        layoutAdvance.setBackgroundColor(bg_color);

        iconShape.setImageResource(R.drawable.f_icon_shape);
        iconCarat.setImageResource(R.drawable.f_icon_carat);
        iconColor.setImageResource(R.drawable.f_icon_color);
        iconClarity.setImageResource(R.drawable.f_icon_clarity);
        iconShade.setImageResource(R.drawable.f_icon_color);
        iconLab.setImageResource(R.drawable.f_icon_lab);
        iconCut.setImageResource(R.drawable.f_icon_cut);
        iconFluo.setImageResource(R.drawable.f_icon_flurosence);
        iconHA.setImageResource(R.drawable.f_icon_location);
        iconAdvance.setImageResource(R.drawable.f_icon_cut);

        txtLabelShape.setTextColor(Color.BLACK);
        txtLabelCarat.setTextColor(Color.BLACK);
        txtLabelColor.setTextColor(Color.BLACK);
        txtLabelShade.setTextColor(Color.BLACK);
        txtLabelClarity.setTextColor(Color.BLACK);
        txtLabelLab.setTextColor(Color.BLACK);
        txtLabelCut.setTextColor(Color.BLACK);
        txtLabelFluo.setTextColor(Color.BLACK);
        txtLabelHA.setTextColor(Color.BLACK);
        txtLableAdvance.setTextColor(Color.BLACK);

        filter_shape.setVisibility(View.GONE);
        filter_carat.setVisibility(View.GONE);
        filter_color.setVisibility(View.GONE);
        filter_shades.setVisibility(View.GONE);
        filter_clarity.setVisibility(View.GONE);
        filter_lab.setVisibility(View.GONE);
        filter_cut.setVisibility(View.GONE);
        filter_fluorescence.setVisibility(View.GONE);
        filter_ha.setVisibility(View.GONE);
        filter_advance.setVisibility(View.GONE);

        // This highlights the chosen tab: white background, visible panel, the given icon, and a
        // label coloured from R.color.actionbar.
        relativelayout.setBackgroundColor(Color.WHITE);
        linearlayout.setVisibility(View.VISIBLE);
        imageview.setImageResource(icon);
        textview.setTextColor(deprecated.getColor(R.color.actionbar));
    }

}
