/*
 * Shows one multiple-choice filter category of the host FilterActivity as a divided list and
 * writes the chosen options back into the activity's filter request. The "position" argument picks
 * the category in filterMenuItems, and that entry's dataString is parsed as a JSON array into one
 * string per option for the adapter. Selection counts travel to the activity through
 * setSelectionCount. applyFilter turns the selected indices into an id array and a comma-separated
 * name summary. onAttach must run before onCreateView, because view creation reads the cast
 * activity.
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

import com.torvoro.dnavinchandra.Adapter.MultipleChoiceFilterAdapter;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.UserInterface.FilterActivity;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterTypeAFragment extends Fragment {

    private FilterActivity filterActivity;
    private ArrayList<String> dataList;
    /**
     * Index into filterActivity.filterMenuItems; it stays 0 when no "position" argument is
     * supplied.
     */
    private int position;
    private RecyclerView recyclerView;
    private MultipleChoiceFilterAdapter multipleChoiceFilterAdapter;

    public String TAG = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a FilterActivity; any other host throws
        // ClassCastException here.
        filterActivity = (FilterActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating through a themed wrapper applies PollsTheme to this layout whatever the
        // activity's own theme is.
        Context contextThemeWrapper = new ContextThemeWrapper(filterActivity, R.style.PollsTheme);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.filter_type_a, container, false);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("position")) {
            position = bundle.getInt("position");
        }

        String dataString = filterActivity.filterMenuItems.get(position).dataString;
        // If dataString is not a valid JSON array, the error is only printed and dataList keeps
        // its previous value, null on first creation.
        try {
            JSONArray data = new JSONArray(dataString);
            dataList = AppConstant.JSONArrayToArrayList(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initializeView(view);

        return view;
    }

    private void initializeView(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(filterActivity));

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(filterActivity).build());

        multipleChoiceFilterAdapter = new MultipleChoiceFilterAdapter(filterActivity, dataList, this);
        recyclerView.setAdapter(multipleChoiceFilterAdapter);
    }


    /**
     * Forwards a checked-option count to the activity, tagged with this category's position.
     */
    public void setSelectionCount(int count) {
        filterActivity.setSelectionCount(position, count);
    }

    /**
     * Clears the adapter's selection and resets this category's count to zero.
     */
    public void clearData() {
        multipleChoiceFilterAdapter.clearAdapterView();
        setSelectionCount(0);
    }

    public void applyFilter() {

        String strTypeA = "";
        JSONArray typeAArray = new JSONArray();

        // Each selected item is the string form of an index into dataList, and each indexed entry
        // is parsed as a JSON object with "id" and "name".
        ArrayList<String> selectedItems = multipleChoiceFilterAdapter.getSelectedItems();
        for (int i = 0; i < selectedItems.size(); i++) {

            try {
                JSONObject dataObject = new JSONObject(dataList.get(Integer.parseInt(selectedItems.get(i))));

                typeAArray.put(JSONData.getString(dataObject, "id"));

                // The id array is stored under the category name only at the last item. For
                // example, selections "0" and "2" named A and C build the summary "A,C".
                if (i == selectedItems.size() - 1) {
                    strTypeA = strTypeA + JSONData.getString(dataObject, "name");
                    filterActivity.filterRequestObject.put(filterActivity.filterMenuItems.get(position).categoryName, typeAArray);
                } else
                    strTypeA = strTypeA + JSONData.getString(dataObject, "name") + ",";

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs even with no selections, and then it passes an empty summary. The label is the
        // category name followed by a colon.
        filterActivity.bindFilterDiscription(strTypeA, filterActivity.filterMenuItems.get(position).categoryName + ":");
    }
}
