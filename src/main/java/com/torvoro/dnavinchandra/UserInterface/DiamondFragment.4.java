package com.torvoro.dnavinchandra.UserInterface;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvoro.dnavinchandra.Adapter.DiamondSwipeAdapter;
import com.torvoro.dnavinchandra.AsynkTask.PostRequestTask;
import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class DiamondFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener,TextWatcher,View.OnFocusChangeListener {
    private ArrayList<String> diamondList;
    private MainActivity mainActivity;
    private DiamondSwipeAdapter adapter;
    private CustomProgressDialog progressDialog;
    private TextView txtNoResult, txtSorted, filterData;
    private RecyclerView diamondRecyclerView;
    private com.torvoro.dnavinchandra.Util.Deprecated deprecated;
    private boolean running;
    private LinearLayout backLin1, backLin2, backLin3, backLin4, backLin5, backLin6, backLin7, frontLin1, frontLin2, frontLin3, frontLin4, frontLin5;
    private LinearLayout layout;
    private int page = 1;
    private int key = 1;
    private AsyncTask<Void,Void,String[]> task;
    private Dialog filterDialog, sortDialog, wishListDialog;
    private Button btnApply, btnClose, btnDone;
    private JSONStringer filteredJStringer;
    private EditText etWishListName;
    private String filterDiscription = "All Diamonds", diamond_search_id;
    private CheckBox checkboxNeverRemind;
    private CustomMessageView alertMsgView;
    private JSONArray shapeArray, caratArray;
    private boolean isFilter, isSort;
    private Calendar calExpiryDate;
    private int final_selected_param;
    private ArrayList<String> selectedTingleList,selectedMilkyList;
    private Button btTingle, btMilky;
    private int culetConditionPosition, girdleConditionPosition;
    private Button btCuletCondition, btGirdleCondition;

    private void openSingleSelectionPopup(final ArrayList<String> listToShow, final Button btn, String popupTitle) {
        final ArrayList<String> tempArrayList=new ArrayList<>();
        final Dialog listFilterDialog = new Dialog(mainActivity);
        listFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listFilterDialog.setContentView(R.layout.filter_spinner_popup);
        listFilterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        listFilterDialog.setCancelable(true);
        listFilterDialog.show();

        TextView txtTitle = (TextView) listFilterDialog.findViewById(R.id.txtTitle);
        txtTitle.setText(popupTitle);

        Button btnClose = (Button) listFilterDialog.findViewById(R.id.btnClose);
        Button btnDone = (Button) listFilterDialog.findViewById(R.id.btnDone);
        final ListView listFilterItem=(ListView) listFilterDialog.findViewById(R.id.listStockFilterData);
        LinearLayout layout=(LinearLayout) listFilterDialog.findViewById(R.id.linearButtons);

        // Multi-select popups start from the saved selection, single-select ones from the button text
        if(btn==btTingle || btn==btMilky){
            if(btn==btTingle){
                if(selectedTingleList!=null){
                    tempArrayList.addAll(selectedTingleList);
                }
            }else{
                if(selectedMilkyList!=null) {
                    tempArrayList.addAll(selectedMilkyList);
                }
            }
        }else{
            tempArrayList.add(btn.getText().toString());
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainActivity,
                android.R.layout.simple_list_item_single_choice, listToShow) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = super.getView(position, convertView, parent);
                    ViewHolder vh = new ViewHolder();
                    vh.textView = (CheckedTextView) convertView.findViewById(android.R.id.text1);
                    vh.textView.setCheckMarkDrawable(R.drawable.checkbox_selector);
                    vh.textView.setTextColor(Color.parseColor("#606060"));
                    convertView.setTag(vh);
                } else {
                    ViewHolder tag = (ViewHolder) convertView.getTag();
                }

                // Re-seeds the ListView's checked state from the working selection each time a row
                // is drawn, so rows scrolled back into view keep their ticks. Matching is by
                // string equality, so duplicate labels in listToShow are ticked together.
                if (tempArrayList.contains(listToShow.get(position))) {
                    listFilterItem.setItemChecked(position, true);
                } else {
                    listFilterItem.setItemChecked(position, false);
                }

                return super.getView(position, convertView, parent);
            }
        };

        // Single mode makes the ListView untick the previous row itself. Multiple mode is used
        // only for the two buttons whose choices are kept as lists.
        if(btn==btTingle || btn==btMilky){
            Log.d("In If==>","==>");
            listFilterItem.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }else{
            Log.d("In Else==>","==>");
            listFilterItem.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
        listFilterItem.setItemsCanFocus(false);
        listFilterItem.setAdapter(adapter);
        // ListView updates its own checked state before this listener runs, so isItemChecked
        // already reflects the tap being handled here.
        listFilterItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(btn==btTingle || btn==btMilky){
                    if (listFilterItem.isItemChecked(position)) {
                        if(!tempArrayList.contains(listToShow.get(position))){
                            tempArrayList.add(listToShow.get(position));
                        }
                    }else{
                        if(tempArrayList.contains(listToShow.get(position))){
                            tempArrayList.remove(listToShow.get(position));
                        }
                    }
                }else{
                    // In single mode the working list is replaced rather than added to, so it
                    // never holds more than one entry. Tapping the already-ticked row leaves the
                    // list unchanged.
                    if (listFilterItem.isItemChecked(position)) {
                        if(!tempArrayList.contains(listToShow.get(position))){
                            tempArrayList.clear();
                            tempArrayList.add(listToShow.get(position));
                        }
                    }
                }

            }
        });

        // Clears every tick and the working selection but leaves the popup open. The button text
        // and saved lists only change when Done is pressed.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparseBooleanArray checked = listFilterItem.getCheckedItemPositions();
                for (int i = 0; i < checked.size(); i++) {
                    int position = checked.keyAt(i);
                    if (checked.valueAt(i)) {
                        listFilterItem.setItemChecked(position, false);
                    }
                }
                tempArrayList.clear();
                adapter.notifyDataSetChanged();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(btn==btTingle || btn==btMilky){
                    // The saved list is rebuilt from scratch, so an empty result leaves an empty
                    // list rather than null.
                    SparseBooleanArray checked = listFilterItem.getCheckedItemPositions();
                    String checkedString = "";
                    if(btn==btTingle){
                        selectedTingleList=new ArrayList<String>();
                    }else{
                        selectedMilkyList=new ArrayList<String>();
                    }

                    // SparseBooleanArray keys ascend, so the label follows list order, not tap
                    // order. For example, ticking rows 2 then 0 of ["A","B","C"] gives "A,C" once
                    // the trailing comma is cut.
                    for (int i = 0; i < checked.size(); i++) {
                        int position = checked.keyAt(i);
                        if (checked.valueAt(i)){
                            checkedString=checkedString+""+listToShow.get(position)+",";
                            if(btn==btTingle){
                                selectedTingleList.add(listToShow.get(position));
                            }else{
                                selectedMilkyList.add(listToShow.get(position));
                            }
                        }
                    }
                    if(!checkedString.equals("")) {
                        checkedString=checkedString.substring(0,checkedString.length()-1);
                        btn.setText(checkedString);

                    }else{
                        btn.setText("- Select -");
                    }
                }else{
                    // -1 stands for "nothing chosen". It is set first, so a later empty choice
                    // cannot leave an older position behind.
                    if(btn==btCuletCondition){
                        culetConditionPosition=-1;
                    }else if(btn==btGirdleCondition){
                        girdleConditionPosition=-1;
                    }

                    // getCheckedItemPosition returns -1 (INVALID_POSITION) when nothing is ticked.
                    if (listFilterItem.getCheckedItemPosition() >= 0){
                        if(btn==btCuletCondition){
                            culetConditionPosition=listFilterItem.getCheckedItemPosition();
                        }else if(btn==btGirdleCondition){
                            girdleConditionPosition=listFilterItem.getCheckedItemPosition();
                        }
                        btn.setText(listToShow.get(listFilterItem.getCheckedItemPosition()));
                    }else{
                        if(btn==btCuletCondition){
                            culetConditionPosition=-1;
                        }else if(btn==btGirdleCondition){
                            girdleConditionPosition=-1;
                        }
                        btn.setText("- Select -");
                    }
                }
                // Runs after the button text and saved positions are updated, so the count sees
                // the new choice.
                listFilterDialog.dismiss();
                setAdvanceFilterCount();
            }
        });
    }

    /**
     * Holds the check-mark row view, so its styling is applied once per inflated row.
     */
    private static class ViewHolder {
        CheckedTextView textView;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case R.id.etFromPrice:{
                AppConstant.showToastShort(mainActivity,"kghf");
            }
            break;
        }
    }

    /**
     * backLin3 and backLin6 keep whatever visibility they had. Only the listed ones are forced
     * visible before the optional hide.
     */
    private void setBackLayoutVisibility(LinearLayout linearLayout, boolean isAll) {
        backLin1.setVisibility(View.VISIBLE);
        backLin2.setVisibility(View.VISIBLE);
        backLin4.setVisibility(View.VISIBLE);
        backLin5.setVisibility(View.VISIBLE);
        backLin7.setVisibility(View.VISIBLE);
        if (isAll) linearLayout.setVisibility(View.GONE);
    }

    /**
     * Dropping sortDialog means it is created again on next use. The filter dialog is cleared only
     * if it has already been built.
     */
    private void clearData() {
        sortDialog = null;
        isFilter = false;
        isSort = false;
        filterData.setText("");
        txtSorted.setText("");
        if (filterDialog != null) {

            clearFilterDialog();
        }

    }

    private void addWishList() {
        String wishListName = etWishListName.getText().toString().trim();

        if (wishListName.length() == 0) {
            AppConstant.showToastLong(mainActivity, "Please enter wishlist name.");
            return;
        }
        if (calExpiryDate == null) {
            AppConstant.showToastLong(mainActivity, "Please select Expiry date.");
            return;
        }
        // With no search id there is nothing to attach the wishlist to, so the dialog is hidden
        // without a message.
        if (diamond_search_id == null) {
            if (wishListDialog != null && wishListDialog.isShowing())
                wishListDialog.hide();
            return;
        }
        if (AppConstant.isNetworkAvailable(mainActivity)) {
            // The stored flag is the inverse of the "never remind" box.
            UserDataPreferences.setSaveWishList(mainActivity, !checkboxNeverRemind.isChecked());
            // The dialog closes before the request is sent. Failures are shown as a separate
            // message.
            wishListDialog.dismiss();
            try {
                JSONStringer param = new JSONStringer().object().key("diamond_search_id").value(diamond_search_id)
                        .key("name").value(wishListName).key("expire_date").value(calExpiryDate.getTimeInMillis()).endObject();

                PostRequestTask addWishListTask = new PostRequestTask(mainActivity, Constants.api + "v1/diamonds/wishlist/add", param.toString()) {

                    private CustomProgressDialog progressDialog = CustomProgressDialog.createProgressBar(DiamondFragment.this.mainActivity);

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog.show();
                    }

                    @Override
                    protected void onPostExecute(String[] response) {
                        super.onPostExecute(response);
                        try {
                            if (progressDialog.isShowing()) progressDialog.dismiss();
                            // response[0] holds the HTTP status as text and response[1] holds the
                            // body. A non-numeric status or bad JSON ends in the catch below.
                            int serverStatus = Integer.parseInt(response[0]);
                            if (serverStatus == 200) {
                                JSONObject object = new JSONObject(response[1]);
                                alertMsgView.show("", JSONData.getString(object, "message"), 300, 0);
                            } else {
                                AppConstant.unableConnectServer(DiamondFragment.this.mainActivity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                addWishListTask.execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppConstant.showNetworkError(mainActivity);
        }
    }


    /**
     * A null builder result means no filter. "{}" means the filter is applied with no parameters.
     * Anything else must include at least one shape and one carat entry.
     */
    private void callFilterSearch() {
        filteredJStringer = buildJsonString();
        if (filteredJStringer == null) {
            final_selected_param = new Integer(0);
            isFilter = false;
        } else if (filteredJStringer.toString().equals("{}")) {
            final_selected_param = new Integer(0);
            isFilter = true;
        } else {
            AppConstant.hideKeyboard(mainActivity, btnApply);
            // shapeArray and caratArray must be non-null when this branch runs. On a failed check
            // the method returns before paging is reset, and the filter dialog stays open.
            if (shapeArray.length() <= 0) {
                AppConstant.showToastLong(mainActivity, "Please select Shape");
                filterData.setText(filterDiscription = "All Diamonds");
                return;
            }
            if (caratArray.length() == 0) {
                AppConstant.showToastLong(mainActivity, "Please add Carat");
                filterData.setText(filterDiscription = "All Diamonds");
                return;
            }
            isFilter = true;
        }
        // A new search always starts from the first page and the first tab.
        key = 1;
        page = 1;
        setBackgroundcolor(frontLin1);
        setBackLayoutVisibility(backLin1, false);
        // Any request still in flight is cancelled before the next one starts. If it was running,
        // its loading footer is removed so that a second footer is not added.
        if (task != null) {
            task.cancel(true);
            if (running)
                removeFooter();
            running = false;
        }
        task = new GetSearchResult().execute();
        // filterDialog must already exist here. hide() keeps the dialog and its selections for the
        // next time it opens.
        if (filterDialog.isShowing())
            filterDialog.hide();
    }

    /**
     * All five front tabs are reset before the chosen one is highlighted, so the chosen layout
     * must be reset first and coloured last.
     */
    private void setBackgroundcolor(LinearLayout ln) {
        frontLin1.setBackgroundColor(deprecated.getColor(R.color.actionbar));
        frontLin2.setBackgroundColor(deprecated.getColor(R.color.actionbar));
        frontLin3.setBackgroundColor(deprecated.getColor(R.color.actionbar));
        frontLin4.setBackgroundColor(deprecated.getColor(R.color.actionbar));
        frontLin5.setBackgroundColor(deprecated.getColor(R.color.actionbar));
        ln.setBackgroundColor(deprecated.getColor(R.color.statusbar));

    }

    /**
     * Same reset-then-highlight order for the back row. backLin7 keeps its colour.
     */
    private void setBackgroundcolorBack(LinearLayout ln) {
        backLin1.setBackgroundColor(deprecated.getColor(R.color.light_actionbar));
        backLin2.setBackgroundColor(deprecated.getColor(R.color.light_actionbar));
        backLin3.setBackgroundColor(deprecated.getColor(R.color.light_actionbar));
        backLin4.setBackgroundColor(deprecated.getColor(R.color.light_actionbar));
        backLin5.setBackgroundColor(deprecated.getColor(R.color.light_actionbar));
        backLin6.setBackgroundColor(deprecated.getColor(R.color.light_actionbar));
        ln.setBackgroundColor(deprecated.getColor(R.color.action_press));
    }

    private void sendRequestGetSearchResult() {
        if (AppConstant.isNetworkAvailable(mainActivity)) {
            if (task != null) {
                task.cancel(true);
                if (running)
                    removeFooter();
                running = false;
            }
            task = new GetSearchResult().execute();
        } else {
            AppConstant.showNetworkError(mainActivity);
            // Offline with results already shown, the list stays visible. The empty-state text
            // appears only when nothing has loaded.
            if (diamondList.size() == 0) {
                diamondRecyclerView.setVisibility(View.GONE);
                txtNoResult.setVisibility(View.VISIBLE);
            }
        }
    }

}
