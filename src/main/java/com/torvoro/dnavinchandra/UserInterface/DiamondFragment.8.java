package com.torvoro.dnavinchandra.UserInterface;
import android.app.DatePickerDialog;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.torvoro.dnavinchandra.Adapter.MultipleChoiceAdapter;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.customcontroll.FloatLabel;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Screen that collects diamond search options and turns them into a filter JSON object and a
 * readable summary line. It implements the click, check, date, text and focus listener interfaces
 * for its own views.
 */
public class DiamondFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        DatePickerDialog.OnDateSetListener, TextWatcher, View.OnFocusChangeListener{

    private int selected_filterParam = 0;
    private RadioGroup radioGroupMainColor;
    private JSONArray colorArray,fancyColorArray,intensityArray,overtoneArray,clarityArray,labArray,fluorescenceArray,shadeArray,locationArray,cutArray,polishArray,symmetryArray,cutGroupArray,shapeArray,caratArray;
    private ArrayList<String> colorList,fancyColorList,fancyIntensityList,fancyOvertoneList,clarityList,labList,fluoList,shadesList, haList,cutList, polishList, symmetryList, cutGroupList,shapeList,culetList,girdleList;
    private ArrayList<String> strShapeList = new ArrayList<>();
    private ArrayList<String> strCaratList = new ArrayList<>();
    private String strColor,strFancyColor,strFancyColorIntensity,strFancyColorOvertone,strClarity,strLab,strFluorescence,strShade, strLoc,strCut, strPolish, strSymmetry, strCutGroup,strShape,strCarat,strCULET_CONDITION_TO,strGirdleCondition;
    /**
     * Set by buildJsonString. It is true only when the fancy radio button is checked and
     * mainActivity reports at least one fancy color.
     */
    private boolean lastCheckIsFancy;
    private Button btCuletCondition, btGirdleCondition;
    /**
     * Indexes into culetList and girdleList. They are used only when they are not negative and the
     * matching button no longer shows "- Select -".
     */
    private int culetConditionPosition, girdleConditionPosition;
    private MultipleChoiceAdapter adapterColor, adapterFancyColor, adapterFancyIntensity, adapterFancyOvertone,
            adapterClarity, adapterLab, adapterFluo, adapterShade,adapterHA,adapterShape;
    /**
     * Checkboxes for cut, then polish, then symmetry, then cut group, in that order. The positions
     * used in buildJsonString depend on this order and on the sizes of cutList, polishList and
     * symmetryList.
     */
    private ArrayList<CheckBox> cutCheckBoxList = new ArrayList<>();
    private FloatLabel etFromPrice, etToPrice, etFromBack, etToBack, etFromTable, etToTable,
            etFromDepth, etToDepth, etFromLength, etToLength, etFromCrAngle, etToCrAngle, etFromCrHeight, etToCrHeight, etFromPavAngle, etToPavAngle,
            etFromPavDepth, etToPavDepth, etFromGirdlePercentage, etToGirdlePercentage,etFromWidth,etToWidth,etFromDepthMeasurement,etToDepthMeasurement,etFromRatio,etToRatio;
    private String PRICE_FROM,PRICE_TO,BACK_FROM,BACK_TO,TABLEPER_FROM,TABLEPER_TO,DEPTHPER_FROM,DEPTHPER_TO,LENGTH_FROM,LENGTH_TO,WIDTH_FROM,WIDTH_TO,DEPTH_FROM,DEPTH_TO,
    RATIO_FROM,RATIO_TO,CROWN_ANGLE_FROM,CROWN_ANGLE_TO,PAV_DEPTH_FROM,PAV_DEPTH_TO,PAV_ANGLE_FROM,PAV_ANGLE_TO,CROWN_HEIGHT_FROM,CROWN_HEIGHT_TO,GIRDLE_PER_FROM,GIRDLE_PER_TO;
    /**
     * Default summary text. buildJsonString resets to it at the start of every call.
     */
    private String filterDiscription="All Diamonds";

    // Builds the search filter JSON from the selected options and the entered ranges,
    // and refreshes the filter summary text. Returns null on a JSON error.
    private JSONStringer buildJsonString() {
        JSONStringer jStringer = null;
        try {
            // Start every build from the default text so labels from an earlier call are not kept.
            filterDiscription="All Diamonds";
                // Keeps a copy of the filter parameter as it was when this JSON was built.
                final_selected_param = new Integer(selected_filterParam);
                jStringer = new JSONStringer().object();

                // strShapeList keeps the raw selected index strings, and shapeArray keeps the ids
                // sent to the server. Both are rebuilt from scratch on each call.
                strShapeList.clear();
                strShape="";
                shapeArray=new JSONArray();
                ArrayList<String> shapesSelectedData = adapterShape.getSelectedItems();

                for (int i=0;i<shapesSelectedData.size();i++) {
                    strShapeList.add(shapesSelectedData.get(i));
                    try {
                        // Each selected item is a decimal index into shapeList. Each entry of
                        // shapeList is the text of a JSON object with "id" and "name".
                        JSONObject job = new JSONObject(shapeList.get(Integer.parseInt(shapesSelectedData.get(i))));
                        shapeArray.put(JSONData.getString(job, "id"));
                        // The "shape" key is written once, on the last selected item, together
                        // with every id gathered so far. With no selection the key is left out of
                        // the JSON.
                        if(i== shapesSelectedData.size()-1) {
                            strShape=strShape+JSONData.getString(job, "name");
                            jStringer.key("shape").value(shapeArray);
                        }
                        else
                            strShape=strShape+JSONData.getString(job, "name")+",";
                    } catch (Exception ex) {
                        // An item whose index or JSON does not parse is logged and skipped. The
                        // loop goes on with the next item.
                        ex.printStackTrace();
                    }
                }
            bindFilterDiscription(strShape,"Shape:");
            strCarat="";
                strCaratList.clear();
                caratArray=new JSONArray();
                for(int i=0;i<linearCarat.getChildCount();i++)
                {
                    // Each child row of linearCarat must contain a TextView with id textView that
                    // holds one carat range.
                    TextView carat=linearCarat.getChildAt(i).findViewById(R.id.textView);
                    String caratStr=carat.getText().toString();
                    // The summary joins the rows with ", ". For example, two rows give "0.30 -
                    // 0.39, 1.00 - 1.49".
                    if(i==0)
                        strCarat=caratStr;
                    else
                        strCarat=strCarat+", "+caratStr;
                    // The row text must read "from - to". For example, "0.30 - 0.39" is sent as
                    // from 0.3 and to 0.39. Text without " - ", or with a part that is not a
                    // number, throws here. This is not a JSONException, so the catch below does
                    // not handle it.
                    String[]al=caratStr.split(" - ");
                    Log.d("==>"+al[0],"==>"+caratStr);
                    JSONObject jo=new JSONObject();
                    // Carat bounds go out as numbers. Every other range in this method is sent as
                    // the raw text from its field.
                    jo.put("from",Double.valueOf(al[0]));
                    jo.put("to",Double.valueOf(al[1]));
                    strCaratList.add(caratStr);
                    caratArray.put(jo);
                }
                bindFilterDiscription(strCarat,"Carat:");
                // "carat" is written only when at least one row exists.
                if(caratArray.length()>0)
                    jStringer.key("carat").value(caratArray);




                if(radioGroupMainColor.getCheckedRadioButtonId()==R.id.radioFancy && mainActivity.fancyColorCount>0)
                    lastCheckIsFancy=true;
                else
                    lastCheckIsFancy=false;

                strColorList.clear();
                strColor = "";
                colorArray = new JSONArray();
                ArrayList<String> colorSelectedData = adapterColor.getSelectedItems();
                // Same pattern as shape. The selected items are indexes into colorList, and
                // "color" is written on the last item.
                for (int i = 0; i < colorSelectedData.size(); i++) {
                    strColorList.add(colorSelectedData.get(i));
                    try {
                        JSONObject job = new JSONObject(colorList.get(Integer.parseInt(colorSelectedData.get(i))));
                        colorArray.put(JSONData.getString(job, "id"));
                        if (i == colorSelectedData.size() - 1) {
                            strColor = strColor + JSONData.getString(job, "name");
                            jStringer.key("color").value(colorArray);
                        }
                        else
                            strColor = strColor + JSONData.getString(job, "name")+",";
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            bindFilterDiscription(strColor,"Color:");

                // The fancy color, intensity and overtone blocks below follow the shape pattern.
                // Each uses its own adapter and list.
                strFancyColorList.clear();
                strFancyColor = "";
                fancyColorArray = new JSONArray();

                ArrayList<String> fancySelectedData = adapterFancyColor.getSelectedItems();
                for (int i = 0; i < fancySelectedData.size(); i++) {
                    if (i == 0)
                        strFancyColor = "";
                    strFancyColorList.add(fancySelectedData.get(i));

                    try {
                        JSONObject job = new JSONObject(fancyColorList.get(Integer.parseInt(fancySelectedData.get(i))));
                        fancyColorArray.put(JSONData.getString(job, "id"));

                        if (i == fancySelectedData.size() - 1) {
                            strFancyColor = strFancyColor + JSONData.getString(job, "name");
                            jStringer.key("fancycolor").value(fancyColorArray);
                        }
                        else
                            strFancyColor = strFancyColor + JSONData.getString(job, "name") + ",";
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            bindFilterDiscription(strFancyColor,"Fancy Color:");

                strFancyColorIntensityList.clear();
                strFancyColorIntensity = "";
                intensityArray = new JSONArray();

                ArrayList<String> intensitySelectedData = adapterFancyIntensity.getSelectedItems();
                for (int i = 0; i < intensitySelectedData.size(); i++) {
                    if (i == 0)
                        strFancyColorIntensity = "";
                    strFancyColorIntensityList.add(intensitySelectedData.get(i));
                    try {
                        JSONObject job = new JSONObject(fancyIntensityList.get(Integer.parseInt(intensitySelectedData.get(i))));
                        intensityArray.put(JSONData.getString(job, "id"));
                        if (i == intensitySelectedData.size() - 1) {
                            strFancyColorIntensity = strFancyColorIntensity + JSONData.getString(job, "name");
                            jStringer.key("intensity").value(intensityArray);
                        }
                        else
                            strFancyColorIntensity = strFancyColorIntensity + JSONData.getString(job, "name") + ",";
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            bindFilterDiscription(strFancyColorIntensity,"Fancy Intensity:");

                strFancyColorOvertoneList.clear();
                strFancyColorOvertone = "";
                overtoneArray = new JSONArray();

                ArrayList<String> overtoneSelectedData = adapterFancyOvertone.getSelectedItems();
                for (int i = 0; i < overtoneSelectedData.size(); i++) {
                    if (i == 0)
                        strFancyColorOvertone = "";
                    strFancyColorOvertoneList.add(overtoneSelectedData.get(i));
                    try {
                        JSONObject job = new JSONObject(fancyOvertoneList.get(Integer.parseInt(overtoneSelectedData.get(i))));
                        overtoneArray.put(JSONData.getString(job, "id"));

                        if (i == overtoneSelectedData.size() - 1) {
                            strFancyColorOvertone = strFancyColorOvertone + JSONData.getString(job, "name");
                            jStringer.key("overtone").value(overtoneArray);
                        }
                        else
                            strFancyColorOvertone = strFancyColorOvertone + JSONData.getString(job, "name") + ",";
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            bindFilterDiscription(strFancyColorOvertone,"Fancy Overtone:");
                if (colorArray != null)
                {
                   if(colorArray.length()>0) {
                       jStringer.key("color").value(colorArray);
                   }

                }


                // Clarity, lab, fluorescence, shade and location follow the same pattern as shape.
                // Location comes from adapterHA and haList.
                strClarityList.clear();
                strClarity = "";
                clarityArray = new JSONArray();

                ArrayList<String> claritySelectedData = adapterClarity.getSelectedItems();
                for (int i = 0; i < claritySelectedData.size(); i++) {
                    strClarityList.add(claritySelectedData.get(i));
                    try {
                        JSONObject job = new JSONObject(clarityList.get(Integer.parseInt(claritySelectedData.get(i))));
                        clarityArray.put(JSONData.getString(job, "id"));
                        if (i == claritySelectedData.size() - 1) {
                            strClarity = strClarity + JSONData.getString(job, "name");
                            jStringer.key("clarity").value(clarityArray);
                        }
                        else
                            strClarity = strClarity + JSONData.getString(job, "name") + ",";
                        } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            bindFilterDiscription(strClarity,"Clarity:");

                strLabList.clear();
                strLab = "";
                labArray = new JSONArray();
                ArrayList<String> labSelectedData = adapterLab.getSelectedItems();
                for (int i = 0; i < labSelectedData.size(); i++) {
                    strLabList.add(labSelectedData.get(i));
                    try {
                        JSONObject job = new JSONObject(labList.get(Integer.parseInt(labSelectedData.get(i))));
                        labArray.put(JSONData.getString(job, "id"));
                        if (i == labSelectedData.size() - 1) {
                            strLab = strLab + JSONData.getString(job, "name");
                            jStringer.key("lab").value(labArray);
                        }
                        else
                            strLab = strLab + JSONData.getString(job, "name") + ",";
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            bindFilterDiscription(strLab,"Lab:");



                strFluorescenceList.clear();
                strFluorescence = "";
                fluorescenceArray = new JSONArray();

                ArrayList<String> fluorescenceSelectedData = adapterFluo.getSelectedItems();
                for (int i = 0; i < fluorescenceSelectedData.size(); i++) {
                    strFluorescenceList.add(fluorescenceSelectedData.get(i));
                    try {
                        JSONObject job = new JSONObject(fluoList.get(Integer.parseInt(fluorescenceSelectedData.get(i))));
                        fluorescenceArray.put(JSONData.getString(job, "id"));
                        if (i == fluorescenceSelectedData.size() - 1) {
                            strFluorescence = strFluorescence + JSONData.getString(job, "name");
                            jStringer.key("fluorescence").value(fluorescenceArray);
                        }
                        else
                            strFluorescence = strFluorescence + JSONData.getString(job, "name") + ",";
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            bindFilterDiscription(strFluorescence,"Fluorescence:");

                strShadeList.clear();
                strShade = "";
                shadeArray = new JSONArray();

                ArrayList<String> shadeSelectedData = adapterShade.getSelectedItems();
                for (int i = 0; i < shadeSelectedData.size(); i++) {
                    strShadeList.add(shadeSelectedData.get(i));
                    try {
                        JSONObject job = new JSONObject(shadesList.get(Integer.parseInt(shadeSelectedData.get(i))));
                        shadeArray.put(JSONData.getString(job, "id"));
                        if (i == shadeSelectedData.size() - 1) {
                            strShade = strShade + JSONData.getString(job, "name");
                            jStringer.key("shade").value(shadeArray);
                        }
                        else
                            strShade = strShade + JSONData.getString(job, "name") + ",";
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            bindFilterDiscription(strShade,"Shade:");

                stLocationList.clear();
                strLoc = "";
                locationArray = new JSONArray();

                ArrayList<String> locationSelectedData = adapterHA.getSelectedItems();
                for (int i = 0; i < locationSelectedData.size(); i++) {
                    stLocationList.add(locationSelectedData.get(i));
                    try {
                        JSONObject job = new JSONObject(haList.get(Integer.parseInt(locationSelectedData.get(i))));
                        locationArray.put(JSONData.getString(job, "id"));
                        if (i == locationSelectedData.size() - 1) {
                            strLoc = strLoc + JSONData.getString(job, "name");
                            jStringer.key("location").value(locationArray);
                        }
                        else
                            strLoc = strLoc + JSONData.getString(job, "name") + ",";
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            bindFilterDiscription(strLoc,"Location:");

                strCut="";
                cutArray=new JSONArray();
                strCutList.clear();

                // Cut checkboxes take positions 0 to cutList.size()-1. cutCheckBoxList must be at
                // least as long as cutList, polishList, symmetryList and cutGroupList added
                // together.
                for(int i=0;i<cutList.size();i++)
                    if(cutCheckBoxList.get(i).isChecked()){
                        // Unlike the adapter-driven lists, this stores the position as a string,
                        // such as "0" or "2".
                        strCutList.add(i+"");
                        try {
                            JSONObject job = new JSONObject(cutList.get(i));
                            cutArray.put(JSONData.getString(job, "id"));
                            // The summary uses each entry's "code", not its "name". Every entry
                            // adds a trailing comma.
                            strCut =strCut+JSONData.getString(job,"code")+",";
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }

                // Removes the last trailing comma. For example, "A,B," becomes "A,B". With nothing
                // checked the string stays empty and "cut" is left out.
                if(cutArray.length()>0){
                    strCut=strCut.substring(0,strCut.length()-1);
                    jStringer.key("cut").value(cutArray);
                }

            bindFilterDiscription(strCut,"Cut:");

                strPolish="";
                polishArray = new JSONArray();
                strPolishList.clear();
                for(int i=0;i<polishList.size();i++)
                    if(cutCheckBoxList.get(cutList.size()+i).isChecked()){
                        strPolishList.add(i+"");
                        try {
                            JSONObject job = new JSONObject(polishList.get(i));
                            polishArray.put(JSONData.getString(job, "id"));
                            strPolish =strPolish+JSONData.getString(job,"code")+",";
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }

                if(polishArray.length()>0){
                    strPolish=strPolish.substring(0,strPolish.length()-1);
                    jStringer.key("polish").value(polishArray);
                }
            bindFilterDiscription(strPolish,"Polish:");

                strSymmetry= "";
                symmetryArray = new JSONArray();
                strSymmetryList.clear();
                for(int i=0;i<symmetryList.size();i++)
                    if(cutCheckBoxList.get(cutList.size()+i+polishList.size()).isChecked()){
                        strSymmetryList.add(i+"");
                        try {
                            JSONObject job = new JSONObject(symmetryList.get(i));
                            symmetryArray.put(JSONData.getString(job, "id"));
                            strSymmetry =strSymmetry+JSONData.getString(job,"code")+",";
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }

                if(symmetryArray.length()>0){
                    strSymmetry = strSymmetry.substring(0,strSymmetry.length()-1);
                    jStringer.key("symmetry").value(symmetryArray);
                }
            bindFilterDiscription(strSymmetry,"Symmetry:");

                strCutGroup="";
                cutGroupArray = new JSONArray();
                strCutGroupList.clear();
                // Cut groups only count when no single cut, polish or symmetry is checked
                if(cutArray.length()==0&&polishArray.length()==0&&symmetryArray.length()==0)
                for(int i=0;i<cutGroupList.size();i++)
                    if(cutCheckBoxList.get(cutList.size()+i+polishList.size()+symmetryList.size()).isChecked()){
                        strCutGroupList.add(i+"");
                        try {
                            JSONObject job = new JSONObject(cutGroupList.get(i));
                            cutGroupArray.put(JSONData.getString(job, "id"));
                            strCutGroup=strCutGroup+JSONData.getString(job,"name")+",";
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }

                if(cutGroupArray.length()>0){
                    strCutGroup=strCutGroup.substring(0,strCutGroup.length()-1);
                    jStringer.key("cut_group").value(cutGroupArray);
                }
            bindFilterDiscription(strCutGroup,"Cut Group :");
                // Keeps the current text of every advanced field, in the same order as
                // advanceFloatLableList.
                strAdvanceEdittextDataList.clear();
                for(int i=0;i<advanceFloatLableList.size();i++){
                    strAdvanceEdittextDataList.add(advanceFloatLableList.get(i).getEditText().getText().toString());
                }

                //PRICE_FROM
                PRICE_FROM = etFromPrice.getEditText().getText().toString();
                PRICE_TO = etToPrice.getEditText().getText().toString();
                JSONObject tempObjectFrom = new JSONObject();
                // A range is sent only when both ends are filled in. A range with only one end is
                // left out of the JSON and out of the summary. Both ends are sent as the field
                // text, without any parsing.
                if (!PRICE_FROM.equals("") && !PRICE_TO.equals("")) {
                    tempObjectFrom.put("from", PRICE_FROM);
                    tempObjectFrom.put("to", PRICE_TO);
                    jStringer.key("price").value(tempObjectFrom);
                    bindFilterDiscription("from : "+PRICE_FROM+" to: "+PRICE_TO,"Price:");
                }

                BACK_FROM = etFromBack.getEditText().getText().toString();
                BACK_TO = etToBack.getEditText().getText().toString();
                JSONObject tempObjectFrom1 = new JSONObject();
                if (!BACK_FROM.equals("") && !BACK_TO.equals("")) {
                    tempObjectFrom1.put("from", BACK_FROM);
                    tempObjectFrom1.put("to", BACK_TO);
                    // The "Back" fields go out under the key "discount".
                    jStringer.key("discount").value(tempObjectFrom1);
                    bindFilterDiscription("from : "+BACK_FROM+" to: "+BACK_TO,"Back:");
                }
                TABLEPER_FROM = etFromTable.getEditText().getText().toString();
                TABLEPER_TO = etToTable.getEditText().getText().toString();
                JSONObject tempObjectFrom2 = new JSONObject();
                if (!TABLEPER_FROM.equals("") && !TABLEPER_TO.equals("")) {
                    tempObjectFrom2.put("from", TABLEPER_FROM);
                    tempObjectFrom2.put("to", TABLEPER_TO);
                    jStringer.key("table").value(tempObjectFrom2);
                    bindFilterDiscription("from : "+TABLEPER_FROM+" to: "+TABLEPER_TO,"Table:");
                }
                DEPTHPER_FROM = etFromDepth.getEditText().getText().toString();
                DEPTHPER_TO = etToDepth.getEditText().getText().toString();
                JSONObject tempObjectFrom3 = new JSONObject();
                if (!DEPTHPER_FROM.equals("") && !DEPTHPER_TO.equals("")) {
                    tempObjectFrom3.put("from", DEPTHPER_FROM);
                    tempObjectFrom3.put("to", DEPTHPER_TO);
                    // This sends "depthpercentage". The measurement range below sends "depth".
                    // Both appear in the summary under the same label "Depth:".
                    jStringer.key("depthpercentage").value(tempObjectFrom3);
                    bindFilterDiscription("from : "+DEPTHPER_FROM+" to: "+DEPTHPER_TO,"Depth:");
                }
                LENGTH_FROM = etFromLength.getEditText().getText().toString();
                LENGTH_TO = etToLength.getEditText().getText().toString();
                JSONObject tempObjectFrom4 = new JSONObject();
                if (!LENGTH_FROM.equals("") && !LENGTH_TO.equals("")) {
                    tempObjectFrom4.put("from", LENGTH_FROM);
                    tempObjectFrom4.put("to", LENGTH_TO);
                    jStringer.key("length").value(tempObjectFrom4);
                    bindFilterDiscription("from : "+LENGTH_FROM+" to: "+LENGTH_TO,"Length:");
                }
                WIDTH_FROM = etFromWidth.getEditText().getText().toString();
                WIDTH_TO = etToWidth.getEditText().getText().toString();
                JSONObject tempObjectFrom5 = new JSONObject();
                if (!WIDTH_FROM.equals("") && !WIDTH_TO.equals("")) {
                    tempObjectFrom5.put("from", WIDTH_FROM);
                    tempObjectFrom5.put("to", WIDTH_TO);
                    jStringer.key("width").value(tempObjectFrom5);
                    bindFilterDiscription("from : "+WIDTH_FROM+" to: "+WIDTH_TO,"Width:");
                }
                DEPTH_FROM = etFromDepthMeasurement.getEditText().getText().toString();
                DEPTH_TO = etToDepthMeasurement.getEditText().getText().toString();
                JSONObject tempObjectFrom6 = new JSONObject();
                if (!DEPTH_FROM.equals("") && !DEPTH_TO.equals("")) {
                    tempObjectFrom6.put("from", DEPTH_FROM);
                    tempObjectFrom6.put("to", DEPTH_TO);
                    jStringer.key("depth").value(tempObjectFrom6);
                    bindFilterDiscription("from : "+DEPTH_FROM+" to: "+DEPTH_TO,"Depth:");
                }
                RATIO_FROM = etFromRatio.getEditText().getText().toString();
                RATIO_TO = etToRatio.getEditText().getText().toString();
                JSONObject tempObjectFrom7 = new JSONObject();
                if (!RATIO_FROM.equals("") && !RATIO_TO.equals("")) {
                    tempObjectFrom7.put("from", RATIO_FROM);
                    tempObjectFrom7.put("to", RATIO_TO);
                    jStringer.key("ratio").value(tempObjectFrom7);
                    bindFilterDiscription("from : "+RATIO_FROM+" to: "+RATIO_TO,"Ratio:");
                }

                // A button still showing "- Select -" means no culet was chosen. In that case
                // nothing is sent. The culet also never appears in the summary.
                if(culetConditionPosition>=0&&!btCuletCondition.getText().toString().equals("- Select -")){
                        // culetConditionPosition must be a valid index into culetList once the
                        // button shows a choice. Otherwise get() throws here.
                        JSONObject job = new JSONObject(culetList.get(culetConditionPosition));
                        jStringer.key("culet").value(JSONData.getString(job, "id"));

                }
                CROWN_ANGLE_FROM = etFromCrAngle.getEditText().getText().toString();
                CROWN_ANGLE_TO = etToCrAngle.getEditText().getText().toString();
                JSONObject tempObjectFrom8 = new JSONObject();
                if (!CROWN_ANGLE_FROM.equals("") && !CROWN_ANGLE_TO.equals("")) {
                    tempObjectFrom8.put("from", CROWN_ANGLE_FROM);
                    tempObjectFrom8.put("to", CROWN_ANGLE_TO);
                    jStringer.key("crownangle").value(tempObjectFrom8);
                    bindFilterDiscription("from : "+CROWN_ANGLE_FROM+" to: "+CROWN_ANGLE_TO,"Crown angle:");
                }
                CROWN_HEIGHT_FROM = etFromCrHeight.getEditText().getText().toString();
                CROWN_HEIGHT_TO = etToCrHeight.getEditText().getText().toString();
                JSONObject tempObjectFrom9 = new JSONObject();
                if (!CROWN_HEIGHT_FROM.equals("") && !CROWN_HEIGHT_TO.equals("")) {
                    tempObjectFrom9.put("from", CROWN_HEIGHT_FROM);
                    tempObjectFrom9.put("to", CROWN_HEIGHT_TO);
                    jStringer.key("crownheight").value(tempObjectFrom9);
                    bindFilterDiscription("from : "+CROWN_HEIGHT_FROM+" to: "+CROWN_HEIGHT_TO,"Crown height:");
                }
                PAV_ANGLE_FROM = etFromPavAngle.getEditText().getText().toString();
                PAV_ANGLE_TO = etToPavAngle.getEditText().getText().toString();
                JSONObject tempObjectFrom10 = new JSONObject();
                if (!PAV_ANGLE_FROM.equals("") && !PAV_ANGLE_TO.equals("")) {
                    tempObjectFrom10.put("from", PAV_ANGLE_FROM);
                    tempObjectFrom10.put("to", PAV_ANGLE_TO);
                    jStringer.key("pavilionangle").value(tempObjectFrom10);
                    bindFilterDiscription("from : "+PAV_ANGLE_FROM+" to: "+PAV_ANGLE_TO,"Pavilion angle:");
                }
                PAV_DEPTH_FROM = etFromPavDepth.getEditText().getText().toString();
                PAV_DEPTH_TO = etToPavDepth.getEditText().getText().toString();
                JSONObject tempObjectFrom11 = new JSONObject();
                if (!PAV_DEPTH_FROM.equals("") && !PAV_DEPTH_TO.equals("")) {
                    tempObjectFrom11.put("from", PAV_DEPTH_FROM);
                    tempObjectFrom11.put("to", PAV_DEPTH_TO);
                    jStringer.key("paviliondepth").value(tempObjectFrom11);
                    bindFilterDiscription("from : "+PAV_DEPTH_FROM+" to: "+PAV_DEPTH_TO,"Pavilion depth:");
                }
                GIRDLE_PER_FROM = etFromGirdlePercentage.getEditText().getText().toString();
                GIRDLE_PER_TO = etToGirdlePercentage.getEditText().getText().toString();
                JSONObject tempObjectFrom12 = new JSONObject();
                if (!GIRDLE_PER_FROM.equals("") && !GIRDLE_PER_TO.equals("")) {
                    tempObjectFrom12.put("from", GIRDLE_PER_FROM);
                    tempObjectFrom12.put("to", GIRDLE_PER_TO);
                    jStringer.key("girdlepercentage").value(tempObjectFrom12);
                    bindFilterDiscription("from : "+GIRDLE_PER_FROM+" to: "+GIRDLE_PER_TO,"girdle(%):");
                }
                // Same rule as culet. The girdle is sent by id only and is not added to the
                // summary.
                if(girdleConditionPosition>=0&&!btGirdleCondition.getText().toString().equals("- Select -"))
                {
                        // girdleConditionPosition must be a valid index into girdleList when this
                        // block runs.
                        JSONObject job = new JSONObject(girdleList.get(girdleConditionPosition));
                        jStringer.key("girdle").value(JSONData.getString(job, "id"));


                }
                // Keeps the button labels as shown, including "- Select -" when nothing was
                // chosen.
                strCULET_CONDITION_TO = btCuletCondition.getText().toString();
                strGirdleCondition = btGirdleCondition.getText().toString();
            // The summary is shown only after every field is written. If a JSONException occurs
            // earlier, the label is not updated and the method returns null.
            filterData.setText(filterDiscription);
            jStringer.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
            jStringer = null;
        }
        return jStringer;
    }
    /**
     * Copy of selected_filterParam taken by buildJsonString each time it runs.
     */
    private int final_selected_param;

   /**
    * Container for the carat rows. Each row's text must follow the "from - to" format that
    * buildJsonString parses.
    */
   private LinearLayout linearCarat;
   private TextView filterData;
   private com.torvoro.dnavinchandra.MainActivity mainActivity;
}
