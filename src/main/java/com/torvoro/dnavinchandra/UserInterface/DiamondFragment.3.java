package com.torvoro.dnavinchandra.UserInterface;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvoro.dnavinchandra.Adapter.DiamondSwipeAdapter;
import com.torvoro.dnavinchandra.AsynkTask.PostRequestTask;
import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Bookends;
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

/**
 * Diamond list screen. It handles list actions (confirm, cart, track, offer, mail, compare,
 * appointment), the tabs, the sort and filter dialogs and the expiry date picker.
 */
public class DiamondFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, TextWatcher, View.OnFocusChangeListener {

    private MainActivity mainActivity;

    private Dialog filterDialog;

    /**
     * page counts result pages from 1. key is the active tab, 1 to 5, starting on the first.
     */
    private int page = 1, key = 1, selected_filterParam = 0;
    /**
     * Positions into diamondList for the currently selected diamonds.
     */
    private ArrayList<Integer> selectedItems = new ArrayList<>();

    private boolean isFilter;

    private JSONArray cartTrackArray, selectedItemArray, confirmArray;

    /**
     * Null means no expiry date has been chosen yet.
     */
    private Calendar calExpiryDate;
    private Dialog wishListDialog;

    private CustomProgressDialog progressDialog;
    private DatePickerDialog datePickerDialog;
    private DiamondSwipeAdapter adapter;
    public Bookends<DiamondSwipeAdapter> mBookends;
    private CustomMessageView alertMsgView;
    private ArrayList<String> culetNameList, girdleNameList;
    /**
     * Keeps the search task started from the empty view.
     */
    private AsyncTask<Void, Void, String[]> task;

    // Handles clicks on the list actions, the filter dialog and the expiry date picker
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutCarat:
                selected_filterParam = 8;
                arrangeGUIFilter(layoutCarat, filter_carat, iconCarat, R.drawable.f_icon_carat_c, txtLabelCarat);
                break;
            case R.id.btnClear:
                clearFilterDialog();
                break;
            case R.id.btnApply:
                AppConstant.hideKeyboard(mainActivity, btnApply);
                if (AppConstant.isNetworkAvailable(mainActivity)) {
                    // Any current selection is cleared and the header refreshed before the new
                    // search. The selection never carries over into the filtered results.
                    if (adapter.selectedItems.size() > 0) {
                        adapter.selectedItems.clear();
                        mBookends.notifyDataSetChanged();
                        setLayoutHeaderData(adapter.getSelectedItems(), false);
                    }
                    callFilterSearch();
                } else {
                    AppConstant.showNetworkError(mainActivity);
                }
                break;

            case R.id.backLin1: // Confirm

                if (UserDataPreferences.isLogin(mainActivity)) {

                    // Confirm needs a non-empty confirmArray. When isConfirmEligible fails, the
                    // message wording depends on whether one or several diamonds are selected.
                    if (confirmArray != null && confirmArray.length() > 0) {
                        if (isConfirmEligible()) {
                            if (AppConstant.isNetworkAvailable(mainActivity)) {
                                new AlertDialog.Builder(mainActivity).setTitle("Confirm").setMessage("Are you sure want to confirm?").setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        try {
                                            new PostRequestTask(mainActivity, Constants.api + "v1/customer/diamonds/addToConfirm", new JSONObject().put("diamonds", confirmArray).toString()) {

                                                // Each request builds its own progress dialog, which
                                                // hides the field of the same name. Overlapping
                                                // requests therefore never share one dialog.
                                                private CustomProgressDialog progressDialog = CustomProgressDialog.createProgressBar(mainActivity);

                                                @Override
                                                protected void onPreExecute() {
                                                    super.onPreExecute();
                                                    progressDialog.show();
                                                }

                                                @Override
                                                protected void onPostExecute(String[] strings) {
                                                    super.onPostExecute(strings);
                                                    // Dismiss the progress dialog before parsing. Then
                                                    // it closes even when the response is not valid JSON
                                                    // or the status is not numeric. Such failures are
                                                    // only printed, and updateCartTrack is skipped.
                                                    try {

                                                        if (progressDialog.isShowing()) progressDialog.dismiss();
                                                        // strings[0] carries the status code, parsed as an
                                                        // int, and strings[1] the response body as a JSON
                                                        // object with "flag" and "message". The final true
                                                        // marks this as the confirm call; cart and track
                                                        // pass false.
                                                        JSONObject jsonObject = new JSONObject(strings[1]);
                                                        updateCartTrack(Integer.parseInt(strings[0]), JSONData.getBoolean(jsonObject, "flag"), JSONData.getString(jsonObject, "message"), true);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }.execute();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).setCancelable(true).show();
                            } else
                                AppConstant.showNetworkError(mainActivity);
                        } else {
                            if (selectedItems.size() == 1)
                                alertMsgView.show("Selected Diamond is already confirmed.", "Message", 3000, 1);
                            else
                                alertMsgView.show("Some of the selected Diamonds are already confirmed.", "Message", 3000, 1);
                        }
                    } else if (diamondList.size() > 0) {
                        alertMsgView.show("Please select diamonds.", "Message", 3000, 1);
                    }
                } else
                    alertMsgView.show("Please Login to use this feature", "Message", 3000, 1);
                break;

            case R.id.backLin2: // Add To Cart

                if (UserDataPreferences.isLogin(mainActivity)) {

                    // An empty cartTrackArray with a non-empty list gives a message chosen by
                    // selection count. Zero asks the user to select. One says it is already in
                    // track or cart. More says some already are.
                    if (cartTrackArray != null && cartTrackArray.length() > 0) {
                        if (AppConstant.isNetworkAvailable(mainActivity)) {
                            try {
                                // The body is {"diamonds": cartTrackArray}. The same array is sent
                                // to add-track below, so both actions share one selection.
                                new PostRequestTask(mainActivity, Constants.api + "v1/diamonds/add-cart", new JSONObject().put("diamonds", cartTrackArray).toString()) {

                                    private CustomProgressDialog progressDialog = CustomProgressDialog.createProgressBar(mainActivity);

                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        progressDialog.show();
                                    }

                                    @Override
                                    protected void onPostExecute(String[] strings) {
                                        super.onPostExecute(strings);
                                        try {

                                            if (progressDialog.isShowing())
                                                progressDialog.dismiss();
                                            JSONObject jsonObject = new JSONObject(strings[1]);

                                            updateCartTrack(Integer.parseInt(strings[0]), JSONData.getBoolean(jsonObject, "flag"), JSONData.getString(jsonObject, "message"), false);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.execute();


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else
                            AppConstant.showNetworkError(mainActivity);
                    } else if (diamondList.size() > 0) {
                        if (selectedItems.size() == 1)
                            alertMsgView.show("Selected Diamond is already in your Track or Cart.", "Message", 3000, 1);
                        else if (selectedItems.size() == 0)
                            alertMsgView.show("Please select diamonds.", "Message", 3000, 1);
                        else
                            alertMsgView.show("Some of the selected Diamonds are already in your Track or Cart.", "Message", 3000, 1);
                    }
                } else
                    alertMsgView.show("Please Login to use this feature", "Message", 3000, 1);
                break;
            case R.id.backLin3: // Add To Track

                if (UserDataPreferences.isLogin(mainActivity)) {

                    if (cartTrackArray != null && cartTrackArray.length() > 0) {
                        if (AppConstant.isNetworkAvailable(mainActivity)) {
                            try {
                                new PostRequestTask(mainActivity, Constants.api + "v1/diamonds/add-track", new JSONObject().put("diamonds", cartTrackArray).toString()) {

                                    private CustomProgressDialog progressDialog = CustomProgressDialog.createProgressBar(mainActivity);

                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        progressDialog.show();
                                    }

                                    @Override
                                    protected void onPostExecute(String[] strings) {
                                        super.onPostExecute(strings);
                                        try {

                                            if (progressDialog.isShowing()) progressDialog.dismiss();
                                            JSONObject jsonObject = new JSONObject(strings[1]);
                                            updateCartTrack(Integer.parseInt(strings[0]), JSONData.getBoolean(jsonObject, "flag"), JSONData.getString(jsonObject, "message"), false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.execute();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else
                            AppConstant.showNetworkError(mainActivity);
                    } else if (diamondList.size() > 0) {
                        if (selectedItems.size() == 1)
                            alertMsgView.show("Selected Diamond is already in your Track or Cart.", "Message", 3000, 1);
                        else if (selectedItems.size() == 0)
                            alertMsgView.show("Please select diamonds.", "Message", 3000, 1);
                        else
                            alertMsgView.show("Some of the selected Diamonds are already in your Track or Cart.", "Message", 3000, 1);
                    }
                } else
                    alertMsgView.show("Please Login to use this feature", "Message", 3000, 1);
                break;

            case R.id.backLin5: // Make an Offer
                if (UserDataPreferences.isLogin(mainActivity)) {

                    if (diamondList.size() > 0) {
                        if (selectedItems != null && selectedItems.size() > 0) {
                            // selectedItems holds positions in diamondList, and each entry there
                            // is a JSON string. The array therefore holds strings. For example,
                            // selectedItems [2, 5] gives a two-element array of the strings at
                            // positions 2 and 5.
                            selectedItemArray = new JSONArray();
                            for (int i = 0; i < selectedItems.size(); i++) {
                                selectedItemArray.put(diamondList.get(selectedItems.get(i)));
                            }
                            Intent i = new Intent(mainActivity, OfferActivity.class);
                            i.putExtra("data", selectedItemArray.toString());
                            // The same value 12 is saved as the result code and used as the
                            // request code.
                            UserDataPreferences.saveResultCode(mainActivity, 12);
                            mainActivity.startActivityForResult(i, 12);
                            mainActivity.overridePendingTransition(R.anim.animation, R.anim.animation2);
                        } else if (selectedItems.size() == 0)
                            alertMsgView.show("Please select diamonds.", "Message", 3000, 1);
                    }
                } else
                    alertMsgView.show("Please Login to use this feature", "Message", 3000, 1);
                break;
            case R.id.backLin6: // Send by Email
                if (UserDataPreferences.isLogin(mainActivity)) {

                        if (AppConstant.isNetworkAvailable(mainActivity)) {
                            // The mail dialog always gets an empty stock id string here.
                            String strLstStockId = "";
                            showMailDialog(strLstStockId);

                        } else
                            AppConstant.showNetworkError(mainActivity);
                } else
                    alertMsgView.show("Please Login to use this feature", "Message", 3000, 1);
                break;
            case R.id.sortLayout: // Sort option
                openSortPopup();
                break;
            case R.id.filterLayout: // Filter option

                // The filter dialog is built once and reused. On later opens it is hidden and
                // cleared before its values are filled in again, so stale selections never show
                // together with restored ones.
                if (filterDialog == null)
                    openFilterPopup();
                else {
                    if (filterDialog.isShowing())
                        filterDialog.hide();
                    clearFilterDialog();
                }
                // With an active filter, the previous values are put back into the dialog.
                // Otherwise it opens on the shape tab.
                if (isFilter)
                    setFilterValueOnDialog();
                else
                    arrangeGUIFilter(layoutShape, filter_shape, iconShape, R.drawable.f_icon_shape_c, txtLabelShape);
                filterDialog.show();
                break;
            case R.id.imgToggleCalc:
                toggleHeaderVisiblity();
                break;
            case R.id.imgReset: // Reset selected Stone
                adapter.selectedItems.clear();
                mBookends.notifyDataSetChanged();
                setLayoutHeaderData(adapter.getSelectedItems(), false);
                break;
            case R.id.frontLin1:
                // Each tab sets key from 1 to 5 and reloads only when the tab actually changes.
                // Tapping the active tab does nothing. clearData runs before resetData, and each
                // tab changes which back action is shown.
                if (key != 1) {
                    key = 1;
                    clearData();
                    // The first tab passes false for backLin1, while the other tabs pass true for
                    // their own back action.
                    setBackLayoutVisibility(backLin1, false);
                    setBackgroundcolor(frontLin1);
                    resetData();
                }
                break;
            case R.id.frontLin2:
                if (key != 2) {
                    key = 2;
                    clearData();
                    setBackLayoutVisibility(backLin2, true);
                    setBackgroundcolor(frontLin2);
                    resetData();
                }
                break;
            case R.id.frontLin3:
                if (key != 3) {
                    key = 3;
                    clearData();
                    setBackLayoutVisibility(backLin3, true);
                    setBackgroundcolor(frontLin3);
                    resetData();
                }
                break;
            case R.id.frontLin4:
                if (key != 4) {
                    key = 4;
                    clearData();
                    setBackLayoutVisibility(backLin5, true);
                    setBackgroundcolor(frontLin4);
                    resetData();
                }
                break;
            case R.id.frontLin5:
                if (key != 5) {
                    key = 5;
                    clearData();
                    setBackLayoutVisibility(backLin7, true);
                    setBackgroundcolor(frontLin5);
                    resetData();
                }
                break;
            case R.id.backLin4:
                // Compare needs at least two selected items. One shows a message. Zero only
                // prompts when the list has diamonds, and with an empty list nothing happens.
                if (selectedItems.size() > 0) if(selectedItems.size() > 1 ) {
                    Intent compare = new Intent(getActivity(), DiamondCompareActivity.class);
                    // The whole list goes along with the selected positions, so the compare screen
                    // can look them up itself.
                    compare.putExtra("data_index", selectedItems);
                    compare.putExtra("data", diamondList);
                    getActivity().startActivity(compare);
                    mainActivity.overridePendingTransition(R.anim.animation,
                            R.anim.animation2);
                } else {
                    alertMsgView.show("Cannot compare single item", "Message",
                            3000, 1);
                }else if(diamondList.size() > 0){
                    alertMsgView.show("Please select diamonds.", "Message", 3000, 1);
                }
                break;
            case R.id.backLin7: // Make an Appointment
                if (UserDataPreferences.isLogin(mainActivity)) {

                    // An appointment needs at least three selected diamonds. Each selected diamond
                    // is sent as the "id" read from its JSON string.
                    if (selectedItems.size() >= 3) {
                        Intent i = new Intent(mainActivity, AppointmentActivity.class);
                        ArrayList<String> selectedDiamondIds = new ArrayList<>();
                        try {
                            for (int j = 0; j < selectedItems.size(); j++) {
                                selectedDiamondIds.add(JSONData.getString(new JSONObject(diamondList.get(selectedItems.get(j))), "id"));
                            }

                            i.putStringArrayListExtra("diamonds", selectedDiamondIds);
                            i.putExtra("isDisplayAppointment", true);
                            // Started from the fragment rather than the activity, so the result
                            // for request code 1 comes back to this fragment.
                            startActivityForResult(i,1);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        mainActivity.overridePendingTransition(R.anim.animation, R.anim.animation2);
                    } else if (diamondList.size() > 0)
                        alertMsgView.show("Must select more then 2 items", "Message", 3000,
                                1);

                } else
                    alertMsgView.show("Please Login to use this feature", "Message", 3000, 1);
                break;
            case R.id.btCuletCondition:
                openSingleSelectionPopup(culetNameList, btCuletCondition, "Culet Condition");
                break;
            case R.id.btGirdleCondition:
                openSingleSelectionPopup(girdleNameList, btGirdleCondition, "Girdle Condition");
                break;

            case R.id.layoutShape:
                // selected_filterParam indexes the open filter tab. Shape is 0, shade 1, color 2,
                // clarity 3, lab 4, cut 5, HA 6, fluorescence 7, carat 8 and advance 9. Each tab
                // click must set its number before arranging the view.
                selected_filterParam = 0;
                arrangeGUIFilter(layoutShape, filter_shape, iconShape, R.drawable.f_icon_shape_c, txtLabelShape);
                break;
            case R.id.layoutColor:
                selected_filterParam = 2;
                arrangeGUIFilter(layoutColor, filter_color, iconColor, R.drawable.f_icon_color_c, txtLabelColor);
                break;
            case R.id.layoutClarity:
                selected_filterParam = 3;
                arrangeGUIFilter(layoutClarity, filter_clarity, iconClarity, R.drawable.f_icon_clarity_c, txtLabelClarity);
                break;
            case R.id.layoutLab:
                selected_filterParam = 4;
                arrangeGUIFilter(layoutLab, filter_lab, iconLab, R.drawable.f_icon_lab_c, txtLabelLab);
                break;
            case R.id.layoutCut:
                selected_filterParam = 5;
                arrangeGUIFilter(layoutCut, filter_cut, iconCut, R.drawable.f_icon_cut_c, txtLabelCut);
                break;
            case R.id.layoutFluo:
                selected_filterParam = 7;
                arrangeGUIFilter(layoutFluo, filter_fluorescence, iconFluo, R.drawable.f_icon_flurosence_c, txtLabelFluo);
                break;
            case R.id.layoutShade:
                selected_filterParam = 1;
                arrangeGUIFilter(layoutShade, filter_shades, iconShade, R.drawable.f_icon_color_c, txtLabelShade);
                break;
            case R.id.layoutAdvance:
                selected_filterParam = 9;
                arrangeGUIFilter(layoutAdvance, filter_advance, iconAdvance, R.drawable.f_icon_cut_c, txtLableAdvance);
                break;
            case R.id.layoutHA:
                selected_filterParam = 6;
                arrangeGUIFilter(layoutHA, filter_ha, iconHA, R.drawable.f_icon_location_c, txtLabelHA);
                break;
            case R.id.txtNoResult:
                // A retry from the empty view always restarts at page 1. When offline and no
                // results are held, the list stays hidden behind the no-result text.
                page = 1;
                if (AppConstant.isNetworkAvailable(mainActivity)) {
                   task = new GetSearchResult().execute();
                }else {
                    AppConstant.showNetworkError(mainActivity);
                    if(diamondList.size() == 0){
                        diamondRecyclerView.setVisibility(View.GONE);
                        txtNoResult.setVisibility(View.VISIBLE);
                    }
                }

                break;

            case R.id.txtExpiryDate:

                if (calExpiryDate == null) {
                    calExpiryDate = Calendar.getInstance();
                    calExpiryDate.add(Calendar.DATE, 10);
                }
                // The picker opens on the chosen expiry date, or on a default of ten days from
                // today when none is set. For example, opened on the 1st it starts on the 11th.
                // calExpiryDate stays null until a date is picked, and the default is only
                // computed here.
                datePickerDialog = new DatePickerDialog(mainActivity, this, calExpiryDate.get(Calendar.YEAR), calExpiryDate.get(Calendar.MONTH), calExpiryDate.get(Calendar.DAY_OF_MONTH));
                // Cancelling drops any earlier choice. calExpiryDate goes back to null and the
                // label goes back to its placeholder, so the next open starts again from the
                // ten-day default.
                datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        calExpiryDate = null;
                        txtExpiryDate.setText("Expiry Date");
                    }
                });
                // The earliest selectable day is tomorrow, so today and past dates cannot be
                // picked. This limit is rebuilt from the current time on every open, not taken
                // from calExpiryDate.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, 1);
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                datePickerDialog.setTitle("Expiry Date");
                datePickerDialog.show();

                break;
            case R.id.btnWishListOk:
                addWishList();
                break;
            case R.id.btnWishListCancel:
                wishListDialog.dismiss();
                break;
        }
    }


    private RecyclerView diamondRecyclerView;

    private LinearLayout filter_shape, filter_color, filter_clarity, filter_lab, filter_fluorescence, filter_ha, filter_cut, filter_shades, filter_advance, filter_carat;

    private TextView txtLabelShape, txtLabelColor, txtLabelClarity, txtLabelLab, txtLabelCut, txtLabelFluo, txtLabelShade, txtLabelHA,
            txtLabelCarat, txtLableAdvance;

    private Button btnApply, btnClear, btCuletCondition, btGirdleCondition;

    private RelativeLayout layoutFluo, layoutHA, layoutAdvance, layoutCarat;

    private TextView txtNoResult;

    /**
     * Each diamond is held as a JSON string. Positions in selectedItems point into this list.
     */
    private ArrayList<String> diamondList;

    private RelativeLayout layoutShape, layoutColor, layoutCut, layoutClarity, layoutLab, layoutShade;
    private ImageView iconShape, iconColor, iconCut, iconClarity, iconLab, iconFluo, iconHA, iconAdvance, iconShade, iconCarat;

    private LinearLayout filterLayout, sortLayout;

    private LinearLayout backLin1, backLin2, backLin3, backLin4, backLin5, backLin6, backLin7, frontLin1, frontLin2, frontLin3, frontLin4, frontLin5;


    private ImageView imgReset;


    private TextView txtExpiryDate;



}
