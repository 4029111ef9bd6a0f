package com.torvoro.dnavinchandra.UserInterface;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.torvoro.dnavinchandra.Adapter.MultipleChoiceAdapter;
import com.torvoro.dnavinchandra.Model.FilterCut;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.customcontroll.FloatLabel;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Fragment that lists diamonds and keeps the filter selections. Most selections are kept as lists
 * of positions, stored as strings, into the matching master lists.
 */
public class DiamondFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, TextWatcher, View.OnFocusChangeListener {
    private ArrayList<String> cutGroupList, colorList;
    private ArrayList<String> fluoList, clarityList, labList, haList;
    private ArrayList<String> polishList, symmetryList, cutList, fancyColorList;
    private ArrayList<String> fancyIntensityList, fancyOvertoneList;
    private ArrayList<String> diamondList;
    private ArrayList<CheckBox> cutCheckBoxList = new ArrayList<>();
    private ArrayList<FilterCut> cutCheckBoxList1 = new ArrayList<>();
    private TextView txtLabelShape, txtLabelShade, txtCaratCount, txtLabelColor, txtLabelClarity, txtLabelLab, txtLabelFluo, txtLabelCut, txtLabelHA, txtLableAdvance;
    private RelativeLayout layoutShape, layoutShade, layoutColor, layoutClarity, layoutLab, layoutCut, layoutFluo, layoutHA, layoutAdvance;
    private LinearLayout filter_shape, filter_shades, filter_color, filter_clarity, filter_lab, filter_cut, filter_fluorescence, filter_ha, linearCarat, filter_advance;
    private ImageView iconShape, iconShade, iconColor, iconClarity, iconLab, iconCut, iconFluo, iconHA, iconAdvance;
    private Dialog filterDialog;
    private MultipleChoiceAdapter adapterShape, adapterShade, adapterColor, adapterFancyColor, adapterLab, adapterClarity, adapterFluo, adapterHA, adapterFancyIntensity, adapterFancyOvertone;
    private JSONStringer filteredJStringer;
    private int selected_filterParam = 0, final_selected_param = 0;
    private boolean isFilter, lastCheckIsFancy;
    private RecyclerView diamondRecyclerView;
    private Button btFromGirdle, btToGirdle, btCuletCondition, btGirdleCondition;
    private com.torvoro.dnavinchandra.MainActivity mainActivity;
    private LinearLayout layout;
    private JSONArray shapeArray, colorArray, clarityArray, labArray, cutArray, polishArray, fancyColorArray, intensityArray, overtoneArray, shadeArray, caratArray;
    private ArrayList<String> strShapeList = new ArrayList<>();
    private ArrayList<String> strCaratList = new ArrayList<>();
    private ArrayList<String> strColorList = new ArrayList<>();
    private ArrayList<String> strFancyColorList = new ArrayList<>();
    private ArrayList<String> strFancyColorIntensityList = new ArrayList<>();
    private ArrayList<String> strFancyColorOvertoneList = new ArrayList<>();
    private ArrayList<String> strShadeList = new ArrayList<>();
    private ArrayList<String> strClarityList = new ArrayList<>();
    private ArrayList<String> strLabList = new ArrayList<>();
    private ArrayList<String> strCutList = new ArrayList<>();
    private ArrayList<String> strPolishList = new ArrayList<>();
    private ArrayList<String> strSymmetryList = new ArrayList<>();
    private ArrayList<String> strCutGroupList = new ArrayList<>();
    private ArrayList<String> strFluorescenceList = new ArrayList<>();
    private ArrayList<String> stLocationList = new ArrayList<>();
    private ArrayList<String> strAdvanceEdittextDataList = new ArrayList<>();
    private ArrayList<FloatLabel> advanceFloatLableList = new ArrayList<>();
    private RadioButton radioColor, radioFancy;
    private String strGIRDLE_THICK_FROM, strGIRDLE_THICK_TO, strCULET_CONDITION_TO, strGirdleCondition;

    private void setFilterValueOnDialog() {
        // The tab the dialog last closed on becomes the current tab again, so reopening shows the
        // same section. Values outside 0 to 8 leave every section unarranged.
        selected_filterParam = new Integer(final_selected_param);
        switch (final_selected_param) {
            case 0:
                arrangeGUIFilter(layoutShape, filter_shape, iconShape, R.drawable.f_icon_shape_c, txtLabelShape);
                break;
            case 1:
                arrangeGUIFilter(layoutShade, filter_shades, iconShade, R.drawable.f_icon_color_c, txtLabelShade);
                break;
            case 2:
                arrangeGUIFilter(layoutColor, filter_color, iconColor, R.drawable.f_icon_color_c, txtLabelColor);
                break;
            case 3:
                arrangeGUIFilter(layoutClarity, filter_clarity, iconClarity, R.drawable.f_icon_clarity_c, txtLabelClarity);
                break;
            case 4:
                arrangeGUIFilter(layoutLab, filter_lab, iconLab, R.drawable.f_icon_lab_c, txtLabelLab);
                break;
            case 5:
                arrangeGUIFilter(layoutCut, filter_cut, iconCut, R.drawable.f_icon_cut_c, txtLabelCut);
                break;
            case 6:
                arrangeGUIFilter(layoutHA, filter_ha, iconHA, R.drawable.f_icon_location_c, txtLabelHA);
                break;
            case 7:
                arrangeGUIFilter(layoutFluo, filter_fluorescence, iconFluo, R.drawable.f_icon_flurosence_c, txtLabelFluo);
                break;
            case 8:
                arrangeGUIFilter(layoutAdvance, filter_advance, iconAdvance, R.drawable.f_icon_cut_c, txtLableAdvance);
        }
        // The adapters take the saved position lists and mark those entries as selected.
        adapterShape.setAdapterView(strShapeList);
        // Each saved range becomes its own removable row in linearCarat.
        for (int i = 0; i < strCaratList.size(); i++) {
            final View view = mainActivity.getLayoutInflater().inflate(R.layout.filter_carat_item, null, false);
            final TextView textView = (TextView) view.findViewById(R.id.textView);
            textView.setText(strCaratList.get(i));
            textView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                    // right-hand drawable.
                    final int DRAWABLE_RIGHT = 2;
                    // A touch on the right-hand drawable removes this carat range
                    try {
                        // Only a press that lands within the drawable's width of the right edge
                        // counts. Returning true consumes it, so the press does not reach the text
                        // itself.
                        if (event.getAction() == MotionEvent.ACTION_DOWN
                                && event.getRawX() >= (textView.getRight() - textView.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            linearCarat.removeView(view);
                            if (linearCarat.getChildCount() > 0) {
                                txtCaratCount.setVisibility(View.VISIBLE);
                                // After a removal the badge is counted from the rows that are
                                // left, not from strCaratList.
                                txtCaratCount.setText("" + linearCarat.getChildCount());
                            } else {
                                txtCaratCount.setVisibility(View.GONE);
                            }
                            return true;
                        }
                    } catch (NullPointerException e) {
                        Log.e("On Touch", e.toString());
                    }
                    return false;
                }
            });
            linearCarat.addView(view);
        }
        // With no saved ranges the badge is hidden rather than showing 0.
        if (strCaratList.size() > 0) {
            txtCaratCount.setVisibility(View.VISIBLE);
            txtCaratCount.setText("" + strCaratList.size());
        } else {
            txtCaratCount.setVisibility(View.GONE);
        }
        // The radio buttons follow the mode that fillWishList detected from the saved fancy
        // arrays.
        if (lastCheckIsFancy)
            radioFancy.setChecked(true);
        else
            radioColor.setChecked(true);
        // The plain colour selection takes priority. The fancy colour, intensity and overtone
        // lists are only restored when no plain colour was saved.
        if (strColorList.size() > 0)
            adapterColor.setAdapterView(strColorList);
        else {
            // The badge counts every fancy choice across the three lists, e.g. 2 colours + 1
            // intensity + 0 overtones gives 3.
            mainActivity.fancyColorCount = strFancyColorList.size() + strFancyColorIntensityList.size() + strFancyColorOvertoneList.size();
            adapterFancyColor.setAdapterView(strFancyColorList);
            adapterFancyIntensity.setAdapterView(strFancyColorIntensityList);
            adapterFancyOvertone.setAdapterView(strFancyColorOvertoneList);
        }
        adapterClarity.setAdapterView(strClarityList);
        adapterLab.setAdapterView(strLabList);
        adapterFluo.setAdapterView(strFluorescenceList);
        adapterShade.setAdapterView(strShadeList);
        adapterHA.setAdapterView(stLocationList);
        // cutCheckBoxList and cutCheckBoxList1 are one flat run in this order: cut, polish,
        // symmetry, then cut group. Both lists must keep that order and the same length. For
        // example, with 4 cut, 3 polish and 3 symmetry entries, symmetry item 1 sits at 4 + 3 + 1
        // = 8 and cut group item 0 sits at 10.
        for (int i = 0; i < cutList.size(); i++) {
            // Saved selections are list positions held as strings, such as "0" or "3", so the
            // check is on the string form of i.
            if (strCutList.contains("" + i)) {
                cutCheckBoxList.get(i).setChecked(true);
                cutCheckBoxList1.get(i).getCheckBox().setChecked(true);
                changeCheckEnable(2, 1);
            }
        }
        for (int i = 0; i < polishList.size(); i++) {
            if (strPolishList.contains("" + i)) {
                cutCheckBoxList.get(cutList.size() + i).setChecked(true);
                cutCheckBoxList1.get(cutList.size() + i).getCheckBox().setChecked(true);
                changeCheckEnable(2, 1);
            }
        }
        for (int i = 0; i < symmetryList.size(); i++) {
            if (strSymmetryList.contains("" + i)) {
                cutCheckBoxList.get(cutList.size() + i + polishList.size()).setChecked(true);
                cutCheckBoxList1.get(cutList.size() + i + polishList.size()).getCheckBox().setChecked(true);
                changeCheckEnable(2, 1);
            }
        }
        for (int i = 0; i < cutGroupList.size(); i++) {
            if (strCutGroupList.contains("" + i)) {
                cutCheckBoxList.get(cutList.size() + i + polishList.size() + symmetryList.size()).setChecked(true);
                cutCheckBoxList1.get(cutList.size() + i + polishList.size() + symmetryList.size()).getCheckBox().setChecked(true);
                // Cut group rows pass 1 as the first argument here, while cut, polish and symmetry
                // rows pass 2.
                changeCheckEnable(1, 1);
            }
        }
        // Advance field values are restored by position. The saved list must not be longer than
        // advanceFloatLableList.
        for (int i = 0; i < strAdvanceEdittextDataList.size(); i++) {
            advanceFloatLableList.get(i).getEditText().setText(strAdvanceEdittextDataList.get(i));
        }
        // A null value leaves the button's existing text in place.
        if (strGIRDLE_THICK_FROM != null)
            btFromGirdle.setText(strGIRDLE_THICK_FROM);
        if (strGIRDLE_THICK_TO != null)
            btToGirdle.setText(strGIRDLE_THICK_TO);
        if (strCULET_CONDITION_TO != null)
            btCuletCondition.setText(strCULET_CONDITION_TO);
        if (strGirdleCondition != null)
            btGirdleCondition.setText(strGirdleCondition);
        // Runs last so the count covers the advance values restored above.
        setAdvanceFilterCount();

    }

    /**
     * Restores a saved wishlist search into the filter dialog and then runs that search. Nothing
     * happens unless the bundle carries "wishListSearchData".
     */
    private void fillWishList(Bundle b) {
        try {
            final String data = b.getString("wishListSearchData");
            if (data != null) {
                // The popup is opened first so its views and adapters exist before
                // setFilterValueOnDialog fills them.
                if (filterDialog == null) {
                    openFilterPopup();
                }
                isFilter = true;
                // Parsing runs off the main thread. Views are only touched in onPostExecute, which
                // runs on the main thread.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            JSONObject wishListObj = new JSONObject(data);
                            JSONArray shapeArray = JSONData.getJSONArray(wishListObj, "shape");
                            // tempId maps each server id to its position in the master list, and
                            // that position is what the selection lists store. An id missing from
                            // the master list makes indexOf return -1, so "-1" is stored for it.
                            ArrayList<String> tempId = new ArrayList<>();
                            // Each entry of a master list is a JSON object in string form that
                            // carries an "id" field.
                            for (int i = 0; i < shapeList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(shapeList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < shapeArray.length(); i++) {
                                JSONObject jsonObject = shapeArray.getJSONObject(i);
                                // New positions are added to whatever strShapeList already holds.
                                // Nothing is cleared first, and the same goes for every other
                                // selection list in this method.
                                strShapeList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray caratArray = JSONData.getJSONArray(wishListObj, "carat");
                            for (int i = 0; i < caratArray.length(); i++) {
                                JSONObject jsonObject = caratArray.getJSONObject(i);
                                // A carat range is kept as display text rather than an index, e.g.
                                // from 0.30 and to 0.50 gives "0.30 - 0.50".
                                strCaratList.add(JSONData.getString(jsonObject, "from") + " - " + JSONData.getString(jsonObject, "to"));
                            }
                            JSONArray colorArray = JSONData.getJSONArray(wishListObj, "color");
                            tempId.clear();
                            for (int i = 0; i < colorList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(colorList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < colorArray.length(); i++) {
                                JSONObject jsonObject = colorArray.getJSONObject(i);
                                strColorList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray fancyColorArray = JSONData.getJSONArray(wishListObj, "fancycolor");
                            tempId.clear();
                            for (int i = 0; i < fancyColorList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(fancyColorList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < fancyColorArray.length(); i++) {
                                // Any entry in fancycolor, intensity or overtone puts the dialog
                                // in fancy mode. Testing i == 0 sets the flag once per non-empty
                                // array.
                                if (i == 0)lastCheckIsFancy=true;
                                JSONObject jsonObject = fancyColorArray.getJSONObject(i);
                                strFancyColorList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray intensityArray = JSONData.getJSONArray(wishListObj, "intensity");
                            tempId.clear();
                            for (int i = 0; i < fancyIntensityList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(fancyIntensityList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < intensityArray.length(); i++) {
                                if (i == 0)lastCheckIsFancy=true;
                                JSONObject jsonObject = intensityArray.getJSONObject(i);
                                strFancyColorIntensityList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray overtoneArray = JSONData.getJSONArray(wishListObj, "overtone");
                            tempId.clear();
                            for (int i = 0; i < fancyOvertoneList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(fancyOvertoneList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < overtoneArray.length(); i++) {
                                if (i == 0)lastCheckIsFancy=true;
                                JSONObject jsonObject = overtoneArray.getJSONObject(i);
                                strFancyColorOvertoneList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray clarityArray = JSONData.getJSONArray(wishListObj, "clarity");
                            tempId.clear();
                            for (int i = 0; i < clarityList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(clarityList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < clarityArray.length(); i++) {
                                JSONObject jsonObject = clarityArray.getJSONObject(i);
                                strClarityList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray labArray = JSONData.getJSONArray(wishListObj, "lab");
                            tempId.clear();
                            for (int i = 0; i < labList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(labList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < labArray.length(); i++) {
                                JSONObject jsonObject = labArray.getJSONObject(i);
                                strLabList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray cutArray = JSONData.getJSONArray(wishListObj, "cut");
                            tempId.clear();
                            for (int i = 0; i < cutList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(cutList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < cutArray.length(); i++) {
                                JSONObject jsonObject = cutArray.getJSONObject(i);
                                strCutList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray polishArray = JSONData.getJSONArray(wishListObj, "polish");
                            tempId.clear();
                            for (int i = 0; i < polishList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(polishList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < polishArray.length(); i++) {
                                JSONObject jsonObject = polishArray.getJSONObject(i);
                                strPolishList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray symmetryArray = JSONData.getJSONArray(wishListObj, "symmetry");
                            tempId.clear();
                            for (int i = 0; i < symmetryList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(symmetryList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < symmetryArray.length(); i++) {
                                JSONObject jsonObject = symmetryArray.getJSONObject(i);
                                strSymmetryList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray fluoArray = JSONData.getJSONArray(wishListObj, "fluorescence");
                            tempId.clear();
                            for (int i = 0; i < fluoList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(fluoList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < fluoArray.length(); i++) {
                                JSONObject jsonObject = fluoArray.getJSONObject(i);
                                strFluorescenceList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray shadeArray = JSONData.getJSONArray(wishListObj, "shade");
                            tempId.clear();
                            for (int i = 0; i < shadesList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(shadesList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < shadeArray.length(); i++) {
                                JSONObject jsonObject = shadeArray.getJSONObject(i);
                                strShadeList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                            JSONArray haArray = JSONData.getJSONArray(wishListObj, "location");
                            tempId.clear();
                            for (int i = 0; i < haList.size(); i++) {
                                JSONObject jsonObject = new JSONObject(haList.get(i));
                                tempId.add(JSONData.getString(jsonObject, "id"));
                            }
                            for (int i = 0; i < haArray.length(); i++) {
                                JSONObject jsonObject = haArray.getJSONObject(i);
                                stLocationList.add(tempId.indexOf(JSONData.getString(jsonObject, "id")) + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // The dialog is restored before the search body is built from the filter
                        // state.
                        setFilterValueOnDialog();
                        filteredJStringer = buildJsonString();
                        if (AppConstant.isNetworkAvailable(mainActivity)) {
                            // THREAD_POOL_EXECUTOR runs the search in parallel instead of queuing
                            // it behind tasks started with execute().
                            new GetSearchResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            AppConstant.showNetworkError(mainActivity);
                            // With no network, the empty-result view only replaces the list when
                            // no diamonds are already shown.
                            if (diamondList.size() == 0) {
                                diamondRecyclerView.setVisibility(View.GONE);
                                txtNoResult.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
