/*
 * A two-level color filter page. A top radio group switches between a plain color list and a fancy
 * mode, and in fancy mode a second radio group picks the color, intensity or overtone list. On
 * creation it parses the host activity's menu item at its given position into four string lists
 * and binds each one to its own multiple-choice adapter and RecyclerView. Switching views keeps
 * one list visible at a time. setSelectionCount reports selection counts back to the activity, and
 * applyFilter writes the selected ids into the activity's request object along with a readable
 * summary.
 */
package com.torvoro.dnavinchandra.filter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torvoro.dnavinchandra.Adapter.MultipleChoiceFilterAdapter;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.UserInterface.FilterActivity;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterTypeBFragment extends Fragment {

    /**
     * Assigned in onAttach and used as the inflation context, the data source, and the target for
     * count, request and description updates.
     */
    private FilterActivity filterActivity;
    public String TAG = "Color";

    private RadioGroup radioGroupMainColor;
    private RadioButton radioColor, radioFancy;

    private RadioGroup radioGroupFancyColor;
    private RadioButton radioFancyColor, radioFancyIntensity, radioFancyOvertone;

    private RecyclerView colorRecyclerView;
    private ArrayList<String> colorList;
    private MultipleChoiceFilterAdapter adapterColor;

    private RecyclerView fancyColorRecyclerView;
    private ArrayList<String> fancyColorList;
    private MultipleChoiceFilterAdapter adapterFancyColor;

    private RecyclerView fancyIntencityRecyclerView;
    private ArrayList<String> fancyIntensityList;
    private MultipleChoiceFilterAdapter adapterFancyIntensity;

    private RecyclerView fancyOvertoneRecyclerView;
    private ArrayList<String> fancyOvertoneList;
    private MultipleChoiceFilterAdapter adapterFancyOvertone;

    /**
     * These labels serve as radio button text, as keys in filterRequestObject and as description
     * prefixes. subcategory1 equals category1 ("Color"), so plain and fancy color ids share one
     * request key.
     */
    private String category1, category2, subcategory1, subcategory2, subcategory3;

    /**
     * This is the index into filterActivity.filterMenuItems and the slot passed to
     * setSelectionCount. It stays 0 when no "position" argument is given.
     */
    private int position;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This throws ClassCastException if the host activity is not a FilterActivity.
        filterActivity = (FilterActivity) activity;
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wrapping the activity in PollsTheme makes the inflated layout use that theme whatever
        // theme the activity has.
        Context contextThemeWrapper = new android.view.ContextThemeWrapper(filterActivity, R.style.PollsTheme);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        View view = localInflater.inflate(R.layout.filter_type_b, container, false);

        final Bundle b = getArguments();
        if (b != null && b.containsKey("position")) {
            position = b.getInt("position");
        }

        // This lookup sits outside the try, so an out-of-range position is not caught here.
        String dataString = filterActivity.filterMenuItems.get(position).dataString;
        try {
            JSONObject jsonObject = new JSONObject(dataString);

            category1 = "Color";
            category2 = "Fancy Color";
            subcategory1 = "Color";
            subcategory2 = "Intensity";
            subcategory3 = "Overtone";

            // Each entry is kept as a string and re-parsed as a JSON object in applyFilter.
            colorList = AppConstant.JSONArrayToArrayList(JSONData.getJSONArray(jsonObject, "COLOR"));
            fancyColorList = AppConstant.JSONArrayToArrayList(JSONData.getJSONArray(jsonObject, "FANCY_COLOR"));
            fancyIntensityList = AppConstant.JSONArrayToArrayList(JSONData.getJSONArray(jsonObject, "INTENSITY"));
            fancyOvertoneList = AppConstant.JSONArrayToArrayList(JSONData.getJSONArray(jsonObject, "OVERTONE"));
        }catch(Exception e) {
            e.printStackTrace();
            colorList = new ArrayList<>();
            fancyColorList = new ArrayList<>();
            fancyIntensityList = new ArrayList<>();
            fancyOvertoneList = new ArrayList<>();
        }

        // This must run after the labels and lists are set, because the radio text and adapters
        // read them.
        initializeView(view);
        return view;
    }

    private void initializeView(View view) {
        radioGroupMainColor = (RadioGroup) view.findViewById(R.id.radioGroupMainColor);
        radioColor = (RadioButton) view.findViewById(R.id.radioColor);
        radioFancy = (RadioButton) view.findViewById(R.id.radioFancy);
        radioColor.setText(category1);
        radioFancy.setText(category2);

        radioGroupFancyColor = (RadioGroup) view.findViewById(R.id.radioGroupFancyColor);
        radioFancyColor = (RadioButton) view.findViewById(R.id.radioFancyColor);
        radioFancyIntensity = (RadioButton) view.findViewById(R.id.radioFancyIntensity);
        radioFancyOvertone = (RadioButton) view.findViewById(R.id.radioFancyOvertone);
        radioFancyColor.setText(subcategory1);
        radioFancyIntensity.setText(subcategory2);
        radioFancyOvertone.setText(subcategory3);

        colorRecyclerView = (RecyclerView) view.findViewById(R.id.colorRecyclerView);
        // The lists are fixed for the life of the view, so a fixed size lets RecyclerView skip
        // relayout when its items change.
        colorRecyclerView.setHasFixedSize(true);
        colorRecyclerView.setLayoutManager(new LinearLayoutManager(filterActivity));
        colorRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(filterActivity).build());
        adapterColor = new MultipleChoiceFilterAdapter(filterActivity, colorList, this);
        colorRecyclerView.setAdapter(adapterColor);

        fancyColorRecyclerView = (RecyclerView) view.findViewById(R.id.fancyColorRecyclerView);
        fancyColorRecyclerView.setHasFixedSize(true);
        fancyColorRecyclerView.setLayoutManager(new LinearLayoutManager(filterActivity));
        fancyColorRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(filterActivity).build());
        adapterFancyColor = new MultipleChoiceFilterAdapter(filterActivity, fancyColorList, this);
        fancyColorRecyclerView.setAdapter(adapterFancyColor);

        fancyIntencityRecyclerView = (RecyclerView) view.findViewById(R.id.fancyIntencityRecyclerView);
        fancyIntencityRecyclerView.setHasFixedSize(true);
        fancyIntencityRecyclerView.setLayoutManager(new LinearLayoutManager(filterActivity));
        fancyIntencityRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(filterActivity).build());
        adapterFancyIntensity = new MultipleChoiceFilterAdapter(filterActivity, fancyIntensityList, this);
        fancyIntencityRecyclerView.setAdapter(adapterFancyIntensity);

        fancyOvertoneRecyclerView = (RecyclerView) view.findViewById(R.id.fancyOvertoneRecyclerView);
        fancyOvertoneRecyclerView.setHasFixedSize(true);
        fancyOvertoneRecyclerView.setLayoutManager(new LinearLayoutManager(filterActivity));
        fancyOvertoneRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(filterActivity).build());
        adapterFancyOvertone = new MultipleChoiceFilterAdapter(filterActivity, fancyOvertoneList, this);
        fancyOvertoneRecyclerView.setAdapter(adapterFancyOvertone);

        // Changing the main mode clears the selections in all four adapters and resets this slot's
        // count to 0. Selections never carry from color mode to fancy mode or back.
        radioGroupMainColor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                adapterColor.clearAdapterView();
                adapterFancyColor.clearAdapterView();
                adapterFancyIntensity.clearAdapterView();
                adapterFancyOvertone.clearAdapterView();

                filterActivity.setSelectionCount(position, 0);

                if (checkedId == R.id.radioColor) {
                    toggleColorRecyclerView(colorRecyclerView);
                    radioGroupFancyColor.setVisibility(View.GONE);
                } else if (checkedId == R.id.radioFancy) {
                    radioGroupFancyColor.setVisibility(View.VISIBLE);
                    // Fancy mode reshows the sub-list whose button is still checked. If no
                    // sub-button is checked, visibility is left as it was.
                    if (radioGroupFancyColor.getCheckedRadioButtonId() == R.id.radioFancyColor) {
                        toggleColorRecyclerView(fancyColorRecyclerView);
                    } else if (radioGroupFancyColor.getCheckedRadioButtonId() == R.id.radioFancyIntensity) {
                        toggleColorRecyclerView(fancyIntencityRecyclerView);
                    } else if (radioGroupFancyColor.getCheckedRadioButtonId() == R.id.radioFancyOvertone) {
                        toggleColorRecyclerView(fancyOvertoneRecyclerView);
                    }
                }
            }
        });

        // Unlike the main group, switching sub-lists does not clear selections. Picks made in
        // color, intensity and overtone all persist and are counted and applied together.
        radioGroupFancyColor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioFancyColor) {
                    toggleColorRecyclerView(fancyColorRecyclerView);
                } else if (checkedId == R.id.radioFancyIntensity) {
                    toggleColorRecyclerView(fancyIntencityRecyclerView);
                } else if (checkedId == R.id.radioFancyOvertone) {
                    toggleColorRecyclerView(fancyOvertoneRecyclerView);
                }
            }
        });
    }

    /**
     * Hiding all four first and then showing the argument leaves exactly one list visible when it
     * is one of the four.
     */
    private void toggleColorRecyclerView(RecyclerView recyclerView) {
        colorRecyclerView.setVisibility(View.GONE);
        fancyColorRecyclerView.setVisibility(View.GONE);
        fancyIntencityRecyclerView.setVisibility(View.GONE);
        fancyOvertoneRecyclerView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Color mode reports only the plain color adapter's count. Fancy mode reports the sum of the
     * three, so 2 fancy colors, 1 intensity and 0 overtones gives 3.
     */
    public void setSelectionCount() {
        if (radioColor.isChecked()) {
            filterActivity.setSelectionCount(position, adapterColor.getSelectedItems().size());
        } else {
            filterActivity.setSelectionCount(position, adapterFancyColor.getSelectedItems().size() + adapterFancyIntensity.getSelectedItems().size() + adapterFancyOvertone.getSelectedItems().size());
        }
    }

    /**
     * If radioColor was not checked, setChecked fires the main listener, which clears all four
     * adapters first. If it was already checked, no change event fires and only the color adapter
     * is cleared here before the count is recomputed.
     */
    public void clearData() {
        radioColor.setChecked(true);
        adapterColor.clearAdapterView();
        setSelectionCount();
    }

    /**
     * Selected items are index strings into the list that matches the adapter. Each indexed entry
     * is parsed, its "id" is appended to a JSON array and its "name" to a comma-joined summary.
     * For indices "0" and "2" naming A and C, the result is "A,C", with [idA, idC] put under the
     * key.
     */
    public void applyFilter() {
        String strTypeB = "";
        if (radioColor.isChecked()) {
            ArrayList<String> selectedItems = adapterColor.getSelectedItems();
            JSONArray typeBArray = new JSONArray();
            for (int i = 0; i < selectedItems.size(); i++) {
                try {
                    // Integer.parseInt or the list lookup failing here falls to the catch, so that
                    // item is logged and skipped.
                    JSONObject item = new JSONObject(colorList.get(Integer.parseInt(selectedItems.get(i))));
                    typeBArray.put(JSONData.getString(item, "id"));
                    // The array is put into the request only while handling the last selected
                    // item. With no selection nothing is put, so any value from an earlier apply
                    // stays. If the last item fails, the key is not written at all.
                    if (i == selectedItems.size() - 1) {
                        strTypeB += JSONData.getString(item, "name");
                        filterActivity.filterRequestObject.put(category1, typeBArray);
                    } else {
                        strTypeB += JSONData.getString(item, "name") + ",";
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // The description is sent even when the summary is empty, which lets the activity show
            // the "Color:" prefix with no names.
            filterActivity.bindFilterDiscription(strTypeB, category1+":");
        } else {
            // Fancy mode makes three independent passes, each with its own request key and
            // description call, whether or not that sub-list has selections.
            ArrayList<String> selectedItems = adapterFancyColor.getSelectedItems();
            JSONArray typeBArray = new JSONArray();
            for (int i = 0; i < selectedItems.size(); i++) {
                try {
                    JSONObject item = new JSONObject(fancyColorList.get(Integer.parseInt(selectedItems.get(i))));
                    typeBArray.put(JSONData.getString(item, "id"));
                    if (i == selectedItems.size() - 1) {
                        strTypeB += JSONData.getString(item, "name");
                        // This writes to the same "Color" key as plain color mode, because
                        // subcategory1 equals category1.
                        filterActivity.filterRequestObject.put(subcategory1, typeBArray);
                    } else {
                        strTypeB += JSONData.getString(item, "name") + ",";
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
            filterActivity.bindFilterDiscription(strTypeB, subcategory1+":");

            selectedItems = adapterFancyIntensity.getSelectedItems();
            // Resetting the summary and array keeps names and ids from the fancy color pass out of
            // the intensity key.
            strTypeB =  "";
            typeBArray = new JSONArray();
            for (int i = 0; i < selectedItems.size(); i++) {
                try {
                    JSONObject item = new JSONObject(fancyIntensityList.get(Integer.parseInt(selectedItems.get(i))));
                    typeBArray.put(JSONData.getString(item, "id"));
                    if (i == selectedItems.size() - 1) {
                        strTypeB += JSONData.getString(item, "name");
                        // The intensity ids go under "Intensity", written once the last selected
                        // index has been processed.
                        filterActivity.filterRequestObject.put(subcategory2, typeBArray);
                    } else {
                        strTypeB += JSONData.getString(item, "name") + ",";
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
            filterActivity.bindFilterDiscription(strTypeB, subcategory2+":");

            selectedItems = adapterFancyOvertone.getSelectedItems();
            // This is reset again for the same reason, so intensity results don't leak into the
            // overtone key.
            strTypeB =  "";
            typeBArray = new JSONArray();
            for (int i = 0; i < selectedItems.size(); i++) {
                try {
                    JSONObject item = new JSONObject(fancyOvertoneList.get(Integer.parseInt(selectedItems.get(i))));
                    typeBArray.put(JSONData.getString(item, "id"));
                    if (i == selectedItems.size() - 1) {
                        strTypeB += JSONData.getString(item, "name");
                        filterActivity.filterRequestObject.put(subcategory3, typeBArray);
                    } else {
                        strTypeB += JSONData.getString(item, "name") + ",";
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // The overtone summary is sent last, so the activity receives the three fancy
            // descriptions in the order color, intensity, overtone.
            filterActivity.bindFilterDiscription(strTypeB, subcategory3+":");
        }
    }
}
