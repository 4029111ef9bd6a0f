package com.torvoro.dnavinchandra.UserInterface;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.torvoro.dnavinchandra.Adapter.MultipleChoiceAdapter;
import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.TypeFaceSpinner;
import com.torvoro.dnavinchandra.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Filter screen for diamonds. Shape, color, shade, clarity, lab, fluorescence and HA are
 * multi-choice lists, and carat is a list of from-to ranges held as rows in linearCarat.
 */
public class DiamondFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
                                                         DatePickerDialog.OnDateSetListener, TextWatcher, View.OnFocusChangeListener
{
    private MainActivity mainActivity;
    private Dialog filterDialog;
    private LinearLayout layout, linearCarat;
    private Button btnClear;
    private TypeFaceSpinner spinnerCarat;
    private RecyclerView shapeRecyclerView, fancyColorRecyclerView, shadesRecyclerView, fluoRecyclerView,
                         clarityRecyclerView, labRecyclerView, haRecyclerView, colorRecyclerView,
                         fancyIntencityRecyclerView, fancyOvertoneRecyclerView;
    private RecyclerView.LayoutManager myLayoutManager;
    private MultipleChoiceAdapter adapterShape, adapterColor, adapterFancyColor, adapterFancyIntensity,
                                  adapterFluo, adapterLab, adapterShade, adapterClarity, adapterHA,
                                  adapterFancyOvertone;
    private TextView txtShapeCount, txtColorCount, txtShadeCount, txtClarityCount, txtFluoCount,
                     txtLabCount, txtHACount, txtCaratCount;
    private RadioGroup radioGroupMainColor, radioGroupFancyColor;
    private RadioButton radioColor, radioFancy, radioFancyColor, radioFancyIntensity, radioFancyOvertone;
    private ArrayList<String> shapeList, colorList, fancyColorList, fancyIntensityList, fancyOvertoneList,
                              shadesList, clarityList, labList, fluoList, haList;
    /**
     * Holds the stored pointer rows as JSON strings. The field is replaced when the filter dialog
     * is set up.
     */
    private ArrayList<String> strCaratPointerList = new ArrayList<>();

    /**
     * The spinner's display labels, one per pointer row.
     */
    private String[] strCaratPointerArray;

    // Sets up the filter dialog's lists, carat range entries and color radio groups.
    private void initFrameLayoutView() {
        // Shape
        myLayoutManager = new LinearLayoutManager(mainActivity);
        shapeRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.shapeRecyclerView);
        // Each list is built the same way: fixed size, a vertical linear layout, a divider, then
        // the adapter. The adapter gets the master-data list and the count view for its section.
        shapeRecyclerView.setHasFixedSize(true);
        shapeRecyclerView.setLayoutManager(myLayoutManager);
        shapeRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mainActivity).build());
        shapeList = UserDataPreferences.getFilterMasterData(mainActivity, "SHAPE");
        // The adapter receives txtShapeCount. The count view for each section is passed into its
        // adapter here.
        adapterShape = new MultipleChoiceAdapter(mainActivity, shapeList,txtShapeCount);
        shapeRecyclerView.setAdapter(adapterShape);

        // Carat
        final EditText etFromCarat = (EditText) filterDialog.findViewById(R.id.etFromCarat);
        final EditText etToCarat = (EditText) filterDialog.findViewById(R.id.etToCarat);
        Button btnAdd = (Button) filterDialog.findViewById(R.id.btnAdd);
        linearCarat = (LinearLayout) filterDialog.findViewById(R.id.linearCarat);
        // The add button stays hidden. Ranges come only from the spinner or from DONE on the To
        // field.
        btnAdd.setVisibility(View.GONE);

        // This replaces the list created at the field declaration with the stored pointer rows.
        strCaratPointerList = UserDataPreferences.getCutGroupMasterData(mainActivity, "POINTER_MASTER");
        // The array has one slot per stored pointer row, in list order, so spinner position i
        // matches row i. If "from" and "to" read as 0.30 and 0.39, the entry is "0.30 - 0.39".
        strCaratPointerArray = new String[strCaratPointerList.size()];
        try {
            for(int i = 0; i < strCaratPointerList.size(); i++) {
                JSONObject jsonObject = new JSONObject(strCaratPointerList.get(i));
                strCaratPointerArray[i] = JSONData.getString(jsonObject, "from") + " - " + JSONData.getString(jsonObject, "to") ;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        spinnerCarat = (TypeFaceSpinner) filterDialog.findViewById(R.id.spinnerCarat);
        ArrayAdapter arrayAdapter = new ArrayAdapter(mainActivity, R.layout.spinner_textview, strCaratPointerArray);
        spinnerCarat.setAdapter(arrayAdapter);
        // The listener is cleared, position 0 is set without animation, and the real listener is
        // attached only in the posted runnable below. This keeps the selection made during setup
        // from reaching it as a pick and adding a range row on open.
        spinnerCarat.setOnItemSelectedListener(null);
        spinnerCarat.setSelection(0, false);
        spinnerCarat.post(new Runnable() {
            public void run() {
                // This listener is attached after the spinner's own setup has run. From then on
                // every pick adds a row unless it conflicts, and reopening the same entry goes
                // through the same path.
                spinnerCarat.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View v, final int position, long id) {
                        // Spinner entries and typed ranges both use the "from - to" label format.
                        // That way the conflict check and the rows in linearCarat compare text of
                        // one shape.
                        if(!checkIsSizeConflict(""+ strCaratPointerArray[position])) {
                            final View view = mainActivity.getLayoutInflater().inflate(R.layout.filter_carat_item, null, false);
                            final TextView textView = (TextView) view.findViewById(R.id.textView);
                            textView.setText(""+ strCaratPointerArray[position]);
                            // Tapping the right-hand drawable removes the carat range
                            textView.setOnTouchListener(new View.OnTouchListener() {
                                @SuppressLint("ClickableViewAccessibility")
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // getCompoundDrawables returns left, top, right, bottom, so
                                    // index 2 is the right-hand drawable.
                                    final int DRAWABLE_RIGHT = 2;
                                    boolean isTouched = false;
                                    int action = event.getAction();
                                    try {
                                        if (action == MotionEvent.ACTION_DOWN) {
                                            // A press counts as a tap on the drawable when its x
                                            // is within the drawable's width of the text view's
                                            // right edge.
                                            if (event.getRawX() >= (textView.getRight() - textView.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                                                linearCarat.removeView(view);
                                                // The badge shows the number of ranges still listed
                                                // and is hidden once the last one is removed.
                                                if (linearCarat.getChildCount() > 0) {
                                                    txtCaratCount.setVisibility(View.VISIBLE);
                                                    txtCaratCount.setText("" + linearCarat.getChildCount());
                                                } else {
                                                    txtCaratCount.setVisibility(View.GONE);
                                                }
                                                isTouched = true;
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                        isTouched = false;
                                        Log.e("On Touch", e.toString());
                                    }
                                    return isTouched;
                                }
                            });
                            // Both fields are cleared and focus goes back to From, ready for the
                            // next range.
                            etToCarat.setText("");
                            etFromCarat.setText("");
                            linearCarat.addView(view);
                            etFromCarat.requestFocus();
                            // The badge count follows the number of rows in linearCarat after the
                            // add.
                            if (linearCarat.getChildCount() > 0) {
                                txtCaratCount.setVisibility(View.VISIBLE);
                                txtCaratCount.setText("" + linearCarat.getChildCount());
                            } else {
                                txtCaratCount.setVisibility(View.GONE);
                            }
                        } else {
                            AppConstant.showToastShort(mainActivity, "Size range conflict");
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                });
            }
        });


        etToCarat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String strFrom = etFromCarat.getText().toString().trim();
                    String strTo = etToCarat.getText().toString().trim();

                    // From is checked before To, so with both empty the message asks for From.
                    if (strFrom.length() > 0) {
                        if (strTo.length() > 0) {
                            Double from = Double.valueOf(strFrom);
                            Double to = Double.valueOf(strTo);

                            // Both values are Double objects, and comparing with 0 unboxes them,
                            // so this is a numeric test, not a reference test. A To of 0 is
                            // rejected. From equal to To passes, because only From > To is refused
                            // below.
                            if (to == 0) {
                                AppConstant.showToastLong(mainActivity, "Invalid To Size");
                            } else {
                                if (from > to) {
                                    AppConstant.showToastLong(mainActivity, "FROM carat can't be greater than TO carat.");
                                } else {
                                    // The label keeps the trimmed text as typed, not the parsed
                                    // numbers. So "0.3 - 0.5" and "0.30 - 0.50" are different
                                    // strings even though they hold equal values.
                                    if (!checkIsSizeConflict(strFrom + " - " + strTo)) {

                                        final View view = mainActivity.getLayoutInflater().inflate(R.layout.filter_carat_item, null, false);
                                        final TextView textView = (TextView) view.findViewById(R.id.textView);
                                        textView.setText(strFrom + " - " + strTo);
                                        // Tapping the right-hand drawable removes the carat range
                                        textView.setOnTouchListener(new View.OnTouchListener() {
                                            @SuppressLint("ClickableViewAccessibility")
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                final int DRAWABLE_RIGHT = 2;
                                                boolean isTouched = false;
                                                int action = event.getAction();
                                                try {
                                                    if (action == MotionEvent.ACTION_DOWN) {
                                                        if (event.getRawX() >= (textView.getRight() - textView.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                                                            linearCarat.removeView(view);
                                                            if (linearCarat.getChildCount() > 0) {
                                                                txtCaratCount.setVisibility(View.VISIBLE);
                                                                txtCaratCount.setText("" + linearCarat.getChildCount());
                                                            } else {
                                                                txtCaratCount.setVisibility(View.GONE);
                                                            }
                                                            isTouched = true;
                                                        }
                                                    }
                                                } catch (NullPointerException e) {
                                                    isTouched = false;
                                                    Log.e("On Touch", e.toString());
                                                }
                                                return isTouched;
                                            }
                                        });
                                        etToCarat.setText("");
                                        etFromCarat.setText("");
                                        linearCarat.addView(view);
                                        // The keyboard is hidden using the view that held focus
                                        // before focus moves back to From.
                                        AppConstant.hideKeyboard(mainActivity, filterDialog.getCurrentFocus());
                                        etFromCarat.requestFocus();
                                        if (linearCarat.getChildCount() > 0) {
                                            txtCaratCount.setVisibility(View.VISIBLE);
                                            txtCaratCount.setText("" + linearCarat.getChildCount());
                                        } else {
                                            txtCaratCount.setVisibility(View.GONE);
                                        }
                                    } else {
                                        AppConstant.showToastShort(mainActivity, "Size range conflict");
                                    }
                                }
                            }
                        } else {
                            AppConstant.showToastLong(mainActivity, "Please enter TO Carat.");
                        }
                    } else {
                        AppConstant.showToastLong(mainActivity, "Please enter FROM Carat.");
                    }
                }
                // Returning false does not consume the action, so the keyboard's default handling
                // of DONE still runs after a range is added or refused.
                return false;
            }
        });


        // Color
        radioGroupMainColor = (RadioGroup) filterDialog.findViewById(R.id.radioGroupMainColor);
        radioColor = (RadioButton) filterDialog.findViewById(R.id.radioColor);
        radioFancy = (RadioButton) filterDialog.findViewById(R.id.radioFancy);
        radioGroupFancyColor = (RadioGroup) filterDialog.findViewById(R.id.radioGroupFancyColor);
        radioFancyColor = (RadioButton) filterDialog.findViewById(R.id.radioFancyColor);
        radioFancyIntensity = (RadioButton) filterDialog.findViewById(R.id.radioFancyIntensity);
        radioFancyOvertone = (RadioButton) filterDialog.findViewById(R.id.radioFancyOvertone);

        // Each RecyclerView gets its own LinearLayoutManager. A LayoutManager can belong to only
        // one RecyclerView at a time, and reusing one throws IllegalArgumentException. The field
        // is therefore reassigned before each list.
        myLayoutManager = new LinearLayoutManager(mainActivity);
        colorRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.colorRecyclerView);
        colorRecyclerView.setHasFixedSize(true);
        colorRecyclerView.setLayoutManager(myLayoutManager);
        colorRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mainActivity).build());
        colorList = UserDataPreferences.getFilterMasterData(mainActivity, "COLOR");
        adapterColor = new MultipleChoiceAdapter(mainActivity, colorList,txtColorCount);
        colorRecyclerView.setAdapter(adapterColor);

        myLayoutManager = new LinearLayoutManager(mainActivity);
        fancyColorRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.fancyColorRecyclerView);
        fancyColorRecyclerView.setHasFixedSize(true);
        fancyColorRecyclerView.setLayoutManager(myLayoutManager);
        fancyColorRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mainActivity).build());
        fancyColorList = UserDataPreferences.getFilterMasterData(mainActivity, "FANCY_COLOR");
        // The three fancy adapters share txtColorCount with adapterColor, so the color section has
        // one counter. They are also built with the extra true flag, which the plain color adapter
        // does not get.
        adapterFancyColor = new MultipleChoiceAdapter(mainActivity, fancyColorList,txtColorCount, true);
        fancyColorRecyclerView.setAdapter(adapterFancyColor);

        myLayoutManager = new LinearLayoutManager(mainActivity);
        fancyIntencityRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.fancyIntencityRecyclerView);
        fancyIntencityRecyclerView.setHasFixedSize(true);
        fancyIntencityRecyclerView.setLayoutManager(myLayoutManager);
        fancyIntencityRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mainActivity).build());
        fancyIntensityList = UserDataPreferences.getFilterMasterData(mainActivity, "INTENSITY");
        adapterFancyIntensity = new MultipleChoiceAdapter(mainActivity, fancyIntensityList,txtColorCount, true);
        fancyIntencityRecyclerView.setAdapter(adapterFancyIntensity);

        myLayoutManager = new LinearLayoutManager(mainActivity);
        fancyOvertoneRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.fancyOvertoneRecyclerView);
        fancyOvertoneRecyclerView.setHasFixedSize(true);
        fancyOvertoneRecyclerView.setLayoutManager(myLayoutManager);
        fancyOvertoneRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mainActivity).build());
        fancyOvertoneList = UserDataPreferences.getFilterMasterData(mainActivity, "OVERTONE");
        adapterFancyOvertone = new MultipleChoiceAdapter(mainActivity, fancyOvertoneList,txtColorCount,true);
        fancyOvertoneRecyclerView.setAdapter(adapterFancyOvertone);


        radioGroupMainColor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching between plain and fancy color empties all four color lists and resets
                // the fancy count. Picks from the two modes never stand together.
                adapterColor.clearAdapterView();
                adapterFancyColor.clearAdapterView();
                adapterFancyIntensity.clearAdapterView();
                adapterFancyOvertone.clearAdapterView();
                mainActivity.fancyColorCount = 0;

                // Plain color shows only its own list and hides the fancy sub-group.
                if(checkedId == R.id.radioColor) {
                    toggleColorRecyclerView(colorRecyclerView);
                    radioGroupFancyColor.setVisibility(View.GONE);
                } else if(checkedId == R.id.radioFancy) {
                    radioGroupFancyColor.setVisibility(View.VISIBLE);
                    // The fancy sub-group keeps whatever button it had before. If none is checked,
                    // no fancy list is shown until one is picked.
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

        // Inside fancy mode, the checked sub-button picks which of the three fancy lists is shown.
        radioGroupFancyColor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.radioFancyColor) {
                    toggleColorRecyclerView(fancyColorRecyclerView);;
                } else if (checkedId == R.id.radioFancyIntensity) {
                    toggleColorRecyclerView(fancyIntencityRecyclerView);
                } else if (checkedId == R.id.radioFancyOvertone) {
                    toggleColorRecyclerView(fancyOvertoneRecyclerView);
                }
            }
        });


        // Shades
        myLayoutManager = new LinearLayoutManager(mainActivity);
        shadesRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.shadesRecyclerView);
        shadesRecyclerView.setHasFixedSize(true);
        shadesRecyclerView.setLayoutManager(myLayoutManager);
        shadesRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mainActivity).build());
        shadesList = UserDataPreferences.getFilterMasterData(mainActivity, "SHADES");
        adapterShade = new MultipleChoiceAdapter(mainActivity, shadesList,txtShadeCount);
        shadesRecyclerView.setAdapter(adapterShade);

        // Clarity
        myLayoutManager = new LinearLayoutManager(mainActivity);
        clarityRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.clarityRecyclerView);
        clarityRecyclerView.setHasFixedSize(true);
        clarityRecyclerView.setLayoutManager(myLayoutManager);
        clarityRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mainActivity).build());
        clarityList = UserDataPreferences.getFilterMasterData(mainActivity, "CLARITY");
        adapterClarity = new MultipleChoiceAdapter(mainActivity, clarityList,txtClarityCount);
        clarityRecyclerView.setAdapter(adapterClarity);

        // LAB
        myLayoutManager = new LinearLayoutManager(mainActivity);
        labRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.labRecyclerView);
        labRecyclerView.setHasFixedSize(true);
        labRecyclerView.setLayoutManager(myLayoutManager);
        labRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mainActivity).build());
        labList = UserDataPreferences.getFilterMasterData(mainActivity, "LAB");
        adapterLab = new MultipleChoiceAdapter(mainActivity, labList,txtLabCount);
        labRecyclerView.setAdapter(adapterLab);

        // Cut-Pol-Sym
        initFilterCutLayoutView();

        // FLUO
        myLayoutManager = new LinearLayoutManager(mainActivity);
        fluoRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.fluoRecyclerView);
        fluoRecyclerView.setHasFixedSize(true);
        fluoRecyclerView.setLayoutManager(myLayoutManager);
        fluoRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mainActivity).build());
        fluoList = UserDataPreferences.getFilterMasterData(mainActivity, "FLUORESCENCE");
        adapterFluo = new MultipleChoiceAdapter(mainActivity, fluoList,txtFluoCount);
        fluoRecyclerView.setAdapter(adapterFluo);

        // HA
        myLayoutManager = new LinearLayoutManager(mainActivity);
        haRecyclerView = (RecyclerView) filterDialog.findViewById(R.id.haRecyclerView);
        haRecyclerView.setHasFixedSize(true);
        haRecyclerView.setLayoutManager(myLayoutManager);
        haRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mainActivity).build());
        // The HA list is filled from the LOCATION master data.
        haList = UserDataPreferences.getFilterMasterData(mainActivity, "LOCATION");
        adapterHA = new MultipleChoiceAdapter(mainActivity, haList,txtHACount);
        haRecyclerView.setAdapter(adapterHA);

        // ADVANCE Filter
        initFilterAdvanceLayoutView();

        // Clear is handled by this fragment's onClick.
        btnClear.setOnClickListener(this);
    }
}
