/*
 * Builds a checkbox filter page with cut, polish and symmetry sections from the JSON string of the
 * filter menu item at this fragment's position, then turns the checked boxes into request arrays
 * and a readable summary. initializeView creates one checkbox per JSON entry, tagged with its id.
 * It files each box into the combined list and, when its text is EX or VG, into the group that one
 * of the two master boxes controls. onCheckedChanged keeps each master and its group in step and
 * reports the count of checked section boxes to the activity after every change. The activity's
 * calls to clearData and applyFilter need the view to exist first, as they read the lists and
 * layouts that initializeView builds.
 */
package com.torvoro.dnavinchandra.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.UserInterface.FilterActivity;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.JSONData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterTypeCFragment extends Fragment implements CompoundButton.OnCheckedChangeListener{

    public String TAG = "Cut";

    private FilterActivity filterActivity;
    /**
     * Index into the activity's filter menu items, and the slot passed to setSelectionCount; stays
     * 0 when no "position" argument is given.
     */
    private int position;

    private LinearLayout linearCut;
    private LinearLayout linearSymmetry;
    private LinearLayout linearPolish;

    private ArrayList<String> cutList;
    private ArrayList<String> symmetryList;
    private ArrayList<String> polishList;

    /**
     * Holds the checkboxes of all three sections in one list, in this order: cut, then polish,
     * then symmetry.
     */
    private ArrayList<CheckBox> cutCheckBoxList = new ArrayList<>();

    /**
     * Every box whose text is exactly EX, from any of the three sections, so checkbox3EX acts on
     * cut, polish and symmetry together; the VG list works the same way for VG.
     */
    private ArrayList<CheckBox> cutCheckBox3EXList = new ArrayList<>();
    private ArrayList<CheckBox> cutCheckBox3VGList = new ArrayList<>();

    /**
     * Master boxes from the layout; they are not in cutCheckBoxList, so they are never counted or
     * sent in the request.
     */
    private CheckBox checkbox3EX;
    private CheckBox checkbox3VG;

    /**
     * Re-entry guard, set just before this class calls setChecked on a box, so the nested
     * onCheckedChanged call only clears the flag and recounts instead of cascading again.
     */
    private boolean onlyUnchecked3X;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast is unchecked, so only a FilterActivity can host this fragment; every other
        // method reads this field.
        filterActivity = (FilterActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates with PollsTheme applied over the activity context.
        Context contextThemeWrapper = new ContextThemeWrapper(filterActivity, R.style.PollsTheme);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.filter_type_c, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("position")) {
                position = bundle.getInt("position");
            }
        }

        initializeView(view);

        return view;
    }

    private void initializeView(View view) {

        // Requires a menu item at position whose dataString is a JSON object with CUT, POLISH and
        // SYMETRY arrays, spelled as these keys are.
        String dataString = filterActivity.filterMenuItems.get(position).dataString;

        try {
            JSONObject jsonObject = new JSONObject(dataString);

            cutList = AppConstant.JSONArrayToArrayList(JSONData.getJSONArray(jsonObject, "CUT"));
            polishList = AppConstant.JSONArrayToArrayList(JSONData.getJSONArray(jsonObject, "POLISH"));
            symmetryList = AppConstant.JSONArrayToArrayList(JSONData.getJSONArray(jsonObject, "SYMETRY"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        checkbox3EX = (CheckBox)view.findViewById(R.id.checkbox3EX);
        checkbox3VG = (CheckBox)view.findViewById(R.id.checkbox3VG);

        checkbox3EX.setOnCheckedChangeListener(this);
        checkbox3VG.setOnCheckedChangeListener(this);

        linearCut = (LinearLayout)view.findViewById(R.id.linearCut);
        linearPolish = (LinearLayout)view.findViewById(R.id.linearPolish);
        linearSymmetry = (LinearLayout)view.findViewById(R.id.linearSymmetry);

        // Leaves each section holding only the generated boxes, which applyFilter relies on when
        // it casts every child to CheckBox.
        linearCut.removeAllViews();
        linearPolish.removeAllViews();
        linearSymmetry.removeAllViews();

        // One shared params object gives each box a wrap-content size and an 8 dp left margin
        // converted to pixels; the boxes are inflated without a parent, so these params set their
        // layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int marPx = AppConstant.dpToPx(8, filterActivity);
        layoutParams.setMargins(marPx, 0, 0, 0);

        // The tag holds the id sent in the request and the text holds the code shown to the user;
        // an entry that fails to parse is logged and skipped, and the loop goes on.
        for (int i = 0; i < cutList.size(); i++) {
            try {
                JSONObject jsonObject = new JSONObject(cutList.get(i));
                CheckBox checkBox = (CheckBox)filterActivity.getLayoutInflater().inflate(R.layout.typefacedcheckbox, null, false).findViewById(R.id.checkbox);
                checkBox.setTag(JSONData.getString(jsonObject, "id"));
                checkBox.setText(JSONData.getString(jsonObject, "code"));
                checkBox.setOnCheckedChangeListener(this);

                cutCheckBoxList.add(checkBox);

                if (checkBox.getText().equals("EX")) {
                    cutCheckBox3EXList.add(checkBox);
                } else if (checkBox.getText().equals("VG")) {
                    cutCheckBox3VGList.add(checkBox);
                }

                linearCut.addView(checkBox, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Same steps as the cut loop; polish boxes follow the cut boxes in the combined list.
        for (int i = 0; i < polishList.size(); i++) {
            try {
                JSONObject jsonObject = new JSONObject(polishList.get(i));
                CheckBox checkBox = (CheckBox)filterActivity.getLayoutInflater().inflate(R.layout.typefacedcheckbox, null, false).findViewById(R.id.checkbox);
                checkBox.setTag(JSONData.getString(jsonObject, "id"));
                checkBox.setText(JSONData.getString(jsonObject, "code"));
                checkBox.setOnCheckedChangeListener(this);

                cutCheckBoxList.add(checkBox);

                if (checkBox.getText().equals("EX")) {
                    cutCheckBox3EXList.add(checkBox);
                } else if (checkBox.getText().equals("VG")) {
                    cutCheckBox3VGList.add(checkBox);
                }

                linearPolish.addView(checkBox, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < symmetryList.size(); i++) {
            try {
                JSONObject jsonObject = new JSONObject(symmetryList.get(i));
                CheckBox checkBox = (CheckBox)filterActivity.getLayoutInflater().inflate(R.layout.typefacedcheckbox, null, false).findViewById(R.id.checkbox);
                checkBox.setTag(JSONData.getString(jsonObject, "id"));
                checkBox.setText(JSONData.getString(jsonObject, "code"));
                checkBox.setOnCheckedChangeListener(this);

                cutCheckBoxList.add(checkBox);

                if (checkBox.getText().equals("EX")) {
                    cutCheckBox3EXList.add(checkBox);
                } else if (checkBox.getText().equals("VG")) {
                    cutCheckBox3VGList.add(checkBox);
                }

                linearSymmetry.addView(checkBox, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fires for the master boxes and every generated box, including changes made by setChecked
     * inside this method. Checking a master checks its whole group, and checking a group box
     * checks the master once no box of that group is left unchecked. Unchecking a master unchecks
     * its group, while unchecking a group box unchecks only the master.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        buttonView.getId();

        if (!onlyUnchecked3X) {
            if (isChecked) {
                buttonView.setTextColor(Color.WHITE);

                // Each setChecked(true) re-enters this method for that box, and the box's own
                // all-checked test then sets a master that is already checked, which fires no
                // further event.
                if (buttonView.getId() == R.id.checkbox3EX) {
                    for (int i = 0; i < cutCheckBox3EXList.size(); i++) {
                        cutCheckBox3EXList.get(i).setChecked(true);
                    }
                } else if (buttonView.getId() == R.id.checkbox3VG) {
                    for (int i = 0; i < cutCheckBox3VGList.size(); i++) {
                        cutCheckBox3VGList.get(i).setChecked(true);
                    }
                } else if (cutCheckBox3EXList.contains(buttonView)) {

                    // Ends true only if every EX box is checked, because the first unchecked one
                    // stops the scan. Example: EX checked in cut and polish but not in symmetry
                    // leaves the master as it is.
                    boolean temp = false;
                    for (int i = 0; i < cutCheckBox3EXList.size(); i++) {
                        if (cutCheckBox3EXList.get(i).isChecked()) {
                            temp = true;
                        } else {
                            temp = false;
                            break;
                        }
                    }
                    if (temp) {
                        checkbox3EX.setChecked(true);
                    }

                } else if (cutCheckBox3VGList.contains(buttonView)) {

                    boolean temp = false;
                    for (int i = 0; i < cutCheckBox3VGList.size(); i++) {
                        if (cutCheckBox3VGList.get(i).isChecked()) {
                            temp = true;
                        } else {
                            temp = false;
                            break;
                        }
                    }
                    if (temp) {
                        checkbox3VG.setChecked(true);
                    }
                }
            } else {
                buttonView.setTextColor(Color.BLACK);

                // The flag is set before each setChecked(false), so the nested call for that box
                // resets the flag and skips the cascade; an already unchecked box fires no event,
                // so the flag can still be true after the loop.
                if (buttonView.getId() == R.id.checkbox3EX) {
                    for (int i = 0; i < cutCheckBox3EXList.size(); i++) {
                        onlyUnchecked3X = true;
                        cutCheckBox3EXList.get(i).setTextColor(Color.BLACK);
                        cutCheckBox3EXList.get(i).setChecked(false);
                    }
                } else if (buttonView.getId() == R.id.checkbox3VG) {
                    for (int i = 0; i < cutCheckBox3VGList.size(); i++) {
                        onlyUnchecked3X = true;
                        cutCheckBox3VGList.get(i).setTextColor(Color.BLACK);
                        cutCheckBox3VGList.get(i).setChecked(false);
                    }
                }

                if (!onlyUnchecked3X) {
                    if (cutCheckBox3EXList.contains(buttonView)) {
                        // Unchecks the master alone: with the flag set, the nested call for the
                        // master returns without touching the rest of the group.
                        if (checkbox3EX.isChecked()) {
                            onlyUnchecked3X = true;
                            checkbox3EX.setTextColor(Color.BLACK);
                            checkbox3EX.setChecked(false);
                        }
                    } else if (cutCheckBox3VGList.contains(buttonView)) {
                        if (checkbox3VG.isChecked()) {
                            onlyUnchecked3X = true;
                            checkbox3VG.setTextColor(Color.BLACK);
                            checkbox3VG.setChecked(false);
                        }
                    }
                }
            }
        } else {
            // A nested event caused by the code above, so the method clears the guard and only
            // recounts.
            onlyUnchecked3X = false;
        }

        // Counts the checked section boxes only. Example: EX in cut plus VG in polish gives 2,
        // which the activity stores for this position.
        int temp = 0;
        for (int i = 0; i < cutCheckBoxList.size(); i++) {
            if (cutCheckBoxList.get(i).isChecked()) {
                temp++;
            }
        }
        filterActivity.setSelectionCount(position, temp);
    }

    /**
     * Each uncheck runs onCheckedChanged, which also unchecks a checked master of that group and
     * updates the count.
     */
    public void clearData() {
        for (int i = 0; i < cutCheckBoxList.size(); i++) {
            if (cutCheckBoxList.get(i).isChecked()) {
                cutCheckBoxList.get(i).setChecked(false);
            }
        }
    }

    public void applyFilter() {

        // Checked boxes are read from each section layout in display order, giving ids for the
        // request and codes for the summary.
        String strCut = "";
        JSONArray jsonCutArray = new JSONArray();
        int i;
        for (i = 0; i < linearCut.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) linearCut.getChildAt(i);
            if (checkBox.isChecked()) {
                jsonCutArray.put(checkBox.getTag());
                strCut = strCut + checkBox.getText() + ",";
            }
        }

        // Example: with EX and VG checked, strCut is "EX,VG," and is cut to "EX,VG". With nothing
        // checked, no "cut" key is written, but an empty summary is still passed.
        if (jsonCutArray.length() > 0) {
            strCut = strCut.substring(0, strCut.length() - 1);
            try {
                filterActivity.filterRequestObject.put("cut", jsonCutArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        filterActivity.bindFilterDiscription(strCut, "Cut:");

        String strPolish = "";
        JSONArray jsonPolishArray = new JSONArray();
        for (i = 0; i < linearPolish.getChildCount(); i++) {
            // Polish boxes are read from their own section, which holds only boxes that parsed.
            CheckBox checkBox = (CheckBox) linearPolish.getChildAt(i);
            if (checkBox.isChecked()) {
                jsonPolishArray.put(checkBox.getTag());
                strPolish = strPolish + checkBox.getText() + ",";
            }
        }

        if (jsonPolishArray.length() > 0) {
            strPolish = strPolish.substring(0, strPolish.length() - 1);
            try {
                filterActivity.filterRequestObject.put("polish", jsonPolishArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        filterActivity.bindFilterDiscription(strPolish, "Polish:");

        String strSymmetry = "";
        JSONArray jsonSymmetryArray = new JSONArray();
        for (i = 0; i < linearSymmetry.getChildCount(); i++) {
            // Symmetry boxes are read from their own section, which holds only boxes that parsed.
            CheckBox checkBox = (CheckBox) linearSymmetry.getChildAt(i);
            if (checkBox.isChecked()) {
                jsonSymmetryArray.put(checkBox.getTag());
                strSymmetry = strSymmetry + checkBox.getText() + ",";
            }
        }

        if (jsonSymmetryArray.length() > 0) {
            strSymmetry = strSymmetry.substring(0, strSymmetry.length() - 1);
            try {
                filterActivity.filterRequestObject.put("symmetry", jsonSymmetryArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        filterActivity.bindFilterDiscription(strSymmetry, "Symmetry:");
    }

}
