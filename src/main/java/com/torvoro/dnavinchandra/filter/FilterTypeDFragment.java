/*
 * Lets the user enter carat ranges as from/to pairs, shows each accepted range as a removable row,
 * and turns the rows into a "carat" request array and a summary. Input is checked only when a
 * range is added. The row text is the only stored form, so applyFilter parses the numbers back out
 * of it. The row count goes to the activity on every add, removal and clear.
 */
package com.torvoro.dnavinchandra.filter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.UserInterface.FilterActivity;
import com.torvoro.dnavinchandra.Util.AppConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterTypeDFragment extends Fragment {

    public String TAG = "Carat";

    private FilterActivity filterActivity;
    /**
     * Slot used for setSelectionCount; stays 0 when no "position" argument is given.
     */
    private int position;

    private LinearLayout linearCarat;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        filterActivity = (FilterActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Context contextThemeWrapper = new ContextThemeWrapper(filterActivity, R.style.PollsTheme);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.filter_type_d, container, false);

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

        final EditText etFromCarat = (EditText) view.findViewById(R.id.etFromCarat);
        final EditText etToCarat = (EditText) view.findViewById(R.id.etToCarat);

        Button btnAdd = (Button)view.findViewById(R.id.btnAdd);

        linearCarat = (LinearLayout)view.findViewById(R.id.linearCarat);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strFrom = etFromCarat.getText().toString().trim();
                String strTo = etToCarat.getText().toString().trim();

                // The checks run in order and stop at the first failure, each with its own toast:
                // empty From, empty To, a number that won't parse, zero From, zero To, then From
                // above To.
                if (strFrom.length() <= 0) {
                    AppConstant.showToastLong(filterActivity, "Please enter From Carat.");
                } else {
                    if (strTo.length() <= 0) {
                        AppConstant.showToastLong(filterActivity, "Please enter To Carat.");
                    } else {

                        Double doubleFrom;
                        Double doubleTo;
                        try {
                            doubleFrom = Double.valueOf(strFrom);
                            doubleTo = Double.valueOf(strTo);
                        } catch (NumberFormatException e) {
                            AppConstant.showToastLong(filterActivity, "Please enter valid Carat.");
                            return;
                        }

                        // The comparison is numeric, so "0", "0.0" and "00" are all rejected;
                        // equal values such as 1.5 and 1.5 pass as a one-point range.
                        if (doubleFrom == 0) {
                            AppConstant.showToastLong(filterActivity, "Invalide From Size");
                        } else if (doubleTo == 0) {
                            AppConstant.showToastLong(filterActivity, "Invalide To Size");
                        } else if (doubleFrom > doubleTo) {
                            AppConstant.showToastLong(filterActivity, "Please insert From size less than To size.");
                        } else {

                            // The row keeps the trimmed text as typed, joined by " - ", the
                            // separator that applyFilter splits on. Example: "0.5" and "1.20" show
                            // as "0.5 - 1.20" and are later sent as 0.5 and 1.2.
                            final View view = filterActivity.getLayoutInflater().inflate(R.layout.filter_carat_item, null, false);

                            TextView textView = (TextView)view.findViewById(R.id.textView);
                            textView.setText(strFrom + " - " + strTo);
                            textView.setOnTouchListener(new View.OnTouchListener() {
                                @SuppressLint("ClickableViewAccessibility")
                                @Override public boolean onTouch(View v, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                        try {
                                            // A press within the right compound drawable's width
                                            // of the row's right edge removes the row and
                                            // recounts. Without a right drawable the lookup
                                            // throws, which is logged, and the touch is not
                                            // consumed.
                                            if (event.getX() >= (textView.getWidth() - textView.getCompoundDrawables()[2].getBounds().width())) {
                                                linearCarat.removeView(view);
                                                setSelectionCount();
                                                return true;
                                            }
                                        } catch (NullPointerException e) {
                                            Log.e("On Touch", e.toString());
                                        }
                                    }
                                    return false;
                                }
                            });

                            // Clears both fields, hides the keyboard and puts focus back on the
                            // From field for the next entry.
                            etToCarat.setText("");
                            etFromCarat.setText("");

                            linearCarat.addView(view);
                            AppConstant.hideKeyboard(filterActivity, filterActivity.getCurrentFocus());
                            etFromCarat.requestFocus();
                            setSelectionCount();
                        }
                    }
                }
            }
        });
    }

    public void setSelectionCount() {
        filterActivity.setSelectionCount(position, linearCarat.getChildCount());
    }

    /**
     * Removing views fires no touch listener, so the count is refreshed here.
     */
    public void clearData() {
        linearCarat.removeAllViews();
        setSelectionCount();
    }

    /**
     * Joins the row texts with ", " for the summary and builds one from/to object per row.
     * Example: rows "0.5 - 1" and "2 - 3" give "0.5 - 1, 2 - 3".
     */
    public void applyFilter() {

        String strCarat = "";
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < linearCarat.getChildCount(); i++) {

            TextView textView = (TextView)linearCarat.getChildAt(i).findViewById(R.id.textView);
            String text = textView.getText().toString();

            if (i == 0) {
                strCarat = text;
            } else {
                strCarat =  strCarat + ", " + text;
            }

            String[] sizeArray = text.split(" - ");
            Log.d("==>" + sizeArray[0], "==>" + text);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("from", Double.valueOf(sizeArray[0]));
                jsonObject.put("to", Double.valueOf(sizeArray[1]));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonArray.put(jsonObject);
        }
        // The summary is bound even when empty, but "carat" is written only when at least one row
        // exists.
        filterActivity.bindFilterDiscription(strCarat, "Carat:");

        if (jsonArray.length() > 0) {
            try {
                filterActivity.filterRequestObject.put("carat", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
