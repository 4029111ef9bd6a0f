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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvoro.dnavinchandra.Adapter.DiamondSwipeAdapter;
import com.torvoro.dnavinchandra.AsynkTask.MailToOther;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Bookends;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.JSONParser;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class DiamondFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, TextWatcher, View.OnFocusChangeListener {

    private Calendar calExpiryDate;
    private TextView txtExpiryDate;
    private TextView txtNoResult;
    private Dialog mailDialog;
    private CustomProgressDialog progressDialog;
    private CustomMessageView alertMsgView;
    private boolean isSort, isFilter, running, isWishList;
    private DiamondSwipeAdapter adapter;

    private ArrayList<String> diamondList;
    private ArrayList<String> strCaratList = new ArrayList<>();
    private ArrayList<Integer> selectedItems = new ArrayList<>();
    private RecyclerView diamondRecyclerView;
    private LinearLayout linearCarat;
    private LinearLayout layout;
    private LinearLayout frontLin1, frontLin2, frontLin3, frontLin4, frontLin5;
    private LinearLayout backLin1, backLin2, backLin3, backLin4, backLin5, backLin7;
    private ImageView imgReset, imgToggle;
    private View itemSearch;

    public Bookends<DiamondSwipeAdapter> mBookends;
    private com.torvoro.dnavinchandra.MainActivity mainActivity;
    private JSONArray caratArray;
    private JSONStringer filteredJStringer;
    private String searchKey, diamond_search_id, strCarat;
    private int totalItemCount, totalRows, selected_id;
    /**
     * Each request asks for 20 rows; page starts at 1 and counts up after each successful load.
     */
    private int limit = 20;
    private int page = 1;
    private int key = 1;


    public class GetSearchResult extends AsyncTask<Void, Void, String[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both ids are cleared before each call, so a stale diamond_search id from an earlier
            // response is never used for the wishlist prompt.
            searchKey = null;
            diamond_search_id = null;
            // The first page blocks with the spinner and hides both list and empty text; later
            // pages only add a progress footer under the existing rows.
            if(page == 1){
                progressDialog.show();
                txtNoResult.setVisibility(View.GONE);
                diamondRecyclerView.setVisibility(View.GONE);
            } else {
                addFooter();
            }
        }

        private void checkSorting(JSONObject jStruct) {
            try {
                // page, limit and key go out on every request; sort is added only when isSort is
                // set.
                jStruct.put("page", page);
                jStruct.put("limit", limit);
                jStruct.put("key", key);
                if (isSort) {
                    JSONArray jSortArray = new JSONArray();
                    JSONObject jStruct1 = new JSONObject();
                    if (selected_id == R.id.radioCreatedAtDesc) {
                        jStruct1.put("createdAt", "desc");
                    } else if (selected_id == R.id.radioPriceAsc) {
                        jStruct1.put("price_per_carat", "asc");
                    } else if (selected_id == R.id.radioPriceDesc) {
                        jStruct1.put("price_per_carat", "desc");
                    } else if (selected_id == R.id.radioCaratAsc) {
                        jStruct1.put("carat", "asc");
                    } else if (selected_id == R.id.radioCaratDesc) {
                        jStruct1.put("carat", "desc");
                    } else if (selected_id == R.id.radioDiscountDesc) {
                        jStruct1.put("discount", "asc");
                    }
                    // Sort is always a one-element array. If selected_id matches none of the
                    // radios, that element is an empty object.
                    jSortArray.put(jStruct1);
                    jStruct.put("sort", jSortArray);
                }
            } catch (Exception e) { e.printStackTrace();  }
        }

        @Override
        protected String[] doInBackground(Void... strings) {
            JSONParser jParser = new JSONParser(mainActivity);
            try {
                JSONObject jStruct = null;
                Log.d("=>Call Api","");
                if(isFilter){
                    // Parsing the stringer's text gives a new object, so the page, limit, key and
                    // sort added below never change filteredJStringer itself.
                    jStruct = new JSONObject(filteredJStringer.toString());
                }else {
                    jStruct = new JSONObject();
                }
                checkSorting(jStruct);
                return jParser.sendPostReq(Constants.api + "v1/diamond/search", jStruct.toString());

            } catch (Exception e) { e.printStackTrace();  }
            return null;
        }

        @Override
        protected void onPostExecute(String[] param) {
            super.onPostExecute(param);
            try {

                if(page == 1){
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }else {
                    // running is cleared only for pages after the first.
                    running = false;
                    removeFooter();
                }

                // param[0] is the HTTP status as text and param[1] the body. A null result from
                // doInBackground throws here and lands in the catch, after the spinner or footer
                // was already cleared, so neither the list nor the message changes.
                if(Integer.valueOf(param[0]) == 200) {

                    JSONObject jObject = new JSONObject(param[1]);
                    JSONObject dataObject = JSONData.getJSONObject(jObject, "data");
                    if (JSONData.getBoolean(jObject, "flag")) {

                        JSONArray jArray = JSONData.getJSONArray(dataObject, "list");
                        if (page == 1) {
                            // Key 4 and 5 always get totalRows 0, whatever count the server
                            // returns for them.
                            if (key == 4 || key == 5) {
                                totalRows = 0;
                            } else {
                                totalRows = JSONData.getInt(dataObject, "count");
                            }
                            // A fresh first page clears the adapter's selections, so picks from
                            // the previous result set don't carry over; later pages keep them.
                            adapter.selectedItems.clear();
                            AppConstant.copyJSONArray(jArray, diamondList);
                        } else {
                            AppConstant.bindJSONArray(jArray, diamondList);
                        }

                        // The page only advances after a flagged success, so a failed or empty
                        // response leaves page unchanged and the next call asks for the same page
                        // again.
                        page++;
                        if (diamondList.size() > 0) {
                            showcaseFrontBottom();
                            txtNoResult.setVisibility(View.GONE);
                            diamondRecyclerView.setVisibility(View.VISIBLE);
                            mBookends.notifyDataSetChanged();
                        } else {
                            diamondRecyclerView.setVisibility(View.GONE);
                            txtNoResult.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (page == 1) {
                            txtNoResult.setText("No Result found.");
                            diamondList.clear();
                            diamondRecyclerView.setVisibility(View.GONE);
                            txtNoResult.setVisibility(View.VISIBLE);
                            diamond_search_id = JSONData.getString(dataObject, "diamond_search");
                            Log.d("isLogin==>","==>"+UserDataPreferences.isLogin(mainActivity));
                            Log.d("isWishListSaved==>","==>"+UserDataPreferences.isWishListSaved(mainActivity));
                            Log.d("diamond_search_id==>","==>"+diamond_search_id);
                            Log.d("page==>","==>"+page);
                            // The wishlist prompt needs all of these: first page, logged in,
                            // wishlist flag saved, a non-empty diamond_search id and isWishList
                            // false. isWishList is reset straight after, so it suppresses the
                            // prompt for one empty result only.
                            if (UserDataPreferences.isLogin(mainActivity) && UserDataPreferences.isWishListSaved(mainActivity) && (diamond_search_id != null && diamond_search_id.length() > 0) && !isWishList) {
                                showWishListDialog();
                            }
                            isWishList = false;
                        }
                    }

                } else {
                    if (page == 1) {
                        diamondList.clear();
                        diamondRecyclerView.setVisibility(View.GONE);
                        txtNoResult.setText("No Result found.\nTap here to retry");
                        txtNoResult.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception e) { e.printStackTrace(); }
        }
    }


    private void addFooter() {
        // Both footer helpers do nothing when the footer view or mBookends is null.
        if(AppConstant.getProgressFooter(mainActivity) != null && mBookends != null){
            mBookends.addFooter(AppConstant.getProgressFooter(mainActivity));
            mBookends.notifyDataSetChanged();
            // Scrolling to totalItemCount brings the newly added footer into view.
            diamondRecyclerView.smoothScrollToPosition(totalItemCount);
        }
    }


    private void removeFooter() {
        if(AppConstant.getProgressFooter(mainActivity) != null && mBookends != null){
            mBookends.removeFooter(AppConstant.getProgressFooter(mainActivity));
            mBookends.notifyDataSetChanged();
        }
    }


    public void updateConfirm(int statusCode, boolean isSuccess, String msg) {
        try {
            if (statusCode == 200 && isSuccess) {
                alertMsgView.show("Success", msg, 5000, 0);
                resetData();
            }else if (statusCode != 200) {
                AppConstant.unableConnectServer(mainActivity);
            }else if (!isSuccess) {
                alertMsgView.show(msg, "Message", 3000, 1);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    public void updateCartTrack(int statusCode, boolean isSuccess, String msg, boolean isConfirm) {
        try {
            if (statusCode == 200 && isSuccess) {
                // isConfirm picks a one-button dialog over the timed message; both paths then
                // reset the data.
                if (isConfirm){
                    AppConstant.showSingleButtonAlertDialog(getActivity(), "Conform Done.", msg);
                } else {
                    alertMsgView.show("", msg, 5000, 0);
                }
                resetData();
            }else if (statusCode != 200) {
                // The retry hint is set here so the empty-state text matches the last outcome; a
                // 200 with isSuccess false resets it to the plain message.
                txtNoResult.setText("No Result found.\nTap here to retry");
                AppConstant.unableConnectServer(mainActivity);
            }else if (!isSuccess) {
                txtNoResult.setText("No Result found.");
                alertMsgView.show(msg, "Message", 3000, 1);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    private void showMailDialog(final String id) {

        mailDialog = new Dialog(mainActivity, R.style.MyAppTheme);
        mailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before setContentView, so these two
        // lines must stay in this order.
        mailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mailDialog.setContentView(R.layout.mail_dialog);
        mailDialog.setCancelable(true);
        mailDialog.show();

        final EditText etMailAddress = (EditText) mailDialog.findViewById(R.id.etMailAddress);
        final EditText etMailMessage = (EditText) mailDialog.findViewById(R.id.etMailMessage);
        final EditText etMailSubject = (EditText) mailDialog.findViewById(R.id.etMailSubject);
        Button btnMailOk = (Button) mailDialog.findViewById(R.id.btnMailOk);

        btnMailOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppConstant.isNetworkAvailable(mainActivity)) {
                    if (etMailAddress.getText().length() > 0 && etMailMessage.getText().length() > 0 && etMailSubject.getText().length() > 0) {

                        if (etMailAddress.getText().toString().matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$")) {
                            new MailToOther(mainActivity, DiamondFragment.this, etMailMessage.getText().toString(), id, etMailSubject.getText().toString(), etMailAddress.getText().toString()).execute();
                        } else {
                            alertMsgView.show("Please enter valid Email Address.", "Message", 2000, 1);
                        }

                    } else {
                        alertMsgView.show("Please fill all the necessary fields.", "Message", 3000, 1);
                    }
                } else {
                    AppConstant.showNetworkError(mainActivity);
                }
            }
        });
    }


    public void updateMail(int statusCode, boolean isSuccess) {
        try {
            // The dialog is dismissed before any status check, so it closes on failure too.
            mailDialog.dismiss();
            if (statusCode == 200 && isSuccess) {
                alertMsgView.show("", "Email successfully sent", 3000, 0);
                if(mailDialog != null){
                    resetData();
                }
            }else if (statusCode != 200) {
                AppConstant.unableConnectServer(mainActivity);
            } else if (!isSuccess) {
                alertMsgView.show("An error occurred", "Message", 3000, 1);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    private void showcaseFrontBottom() {
        if(UserDataPreferences.isLogin(getActivity())){
            ShowcaseConfig config = new ShowcaseConfig();
            config.setDelay(10);
            // The id string marks this sequence so the library shows it only once; changing the id
            // makes it appear again. Tips show only to logged-in users.
            MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(mainActivity, "frontbottomasdassddasd");
            sequence.setConfig(config);
            sequence.addSequenceItem(frontLin1, "Click to view all the Diamonds.", "GOT IT");
            sequence.addSequenceItem(frontLin2, "Click to view Diamond(s) that are in your Cart.", "GOT IT");
            sequence.addSequenceItem(frontLin3, "Click to view Diamond(s) that are Tracked by you.", "GOT IT");
            sequence.addSequenceItem(frontLin4, "Click to view Diamond(s) that are offer permitted.", "GOT IT");
            sequence.addSequenceItem(frontLin5, "Click to view Diamond(s) that are in your Appointments.", "GOT IT");
            sequence.start();
        }
    }


    private void showcaseBackBottom() {
        if(UserDataPreferences.isLogin(getActivity())){
            ShowcaseConfig config = new ShowcaseConfig();
            config.setDelay(10);
            MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(mainActivity, "backbottomaasa");
            sequence.setConfig(config);
            sequence.addSequenceItem(backLin1, "Add Diamond(s) to Confirm.", "GOT IT");
            sequence.addSequenceItem(backLin2, "Add Diamond(s) to Cart.", "GOT IT");
            sequence.addSequenceItem(backLin3, "Add Diamond(s) to Track.", "GOT IT");
            sequence.addSequenceItem(backLin4, "Use it to compare multiple Diamonds.", "GOT IT");
            sequence.addSequenceItem(backLin5, "Use it to add your offer for Diamond(s).", "GOT IT");
            sequence.addSequenceItem(backLin7, "Request Appointment.", "GOT IT");
            sequence.addSequenceItem(imgToggle, "Click to Hide/Show Calculator.", "GOT IT");
            sequence.addSequenceItem(itemSearch, "Click to Search Diamonds", "GOT IT");
            sequence.addSequenceItem(imgReset, "Click to clear selected Diamonds", "GOT IT");
            sequence.start();
        }
    }


    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, so January arrives as 0 and is shown as 1.
        calExpiryDate.set(year, month, dayOfMonth);
        txtExpiryDate.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
    }


    // Returns true when the given "from - to" carat range overlaps a range already added to linearCarat.
    private boolean checkIsSizeConflict(String caratNewFromTo) {

         // Besides checking, this rebuilds caratArray and strCarat from every row in linearCarat
         // and appends each row's text to strCaratList. With no rows it returns false and leaves
         // strCarat unchanged.
         caratArray = new JSONArray();
         String[] caratNew = caratNewFromTo.split(" - ");
         String fromToCarat;
         try {
            for (int i = 0; i < linearCarat.getChildCount(); i++) {
                View view = linearCarat.getChildAt(i);
                TextView textView = (TextView) view.findViewById(R.id.textView);
                fromToCarat = textView.getText().toString();
                if(i == 0){
                    strCarat = fromToCarat;
                } else {
                    strCarat += ", "+fromToCarat;
                }
                // Row text and the new range must read "from - to" with " - " as separator. A bad
                // number or a missing half throws an unchecked exception, which only the
                // JSONException catch below does not stop.
                String[] caratArr = fromToCarat.split(" - ");
                Log.d("==>" + caratArr[0], "==>" + fromToCarat);
                JSONObject jStruct = new JSONObject();
                jStruct.put("from", Double.valueOf(caratArr[0]));
                jStruct.put("to", Double.valueOf(caratArr[1]));
                strCaratList.add(fromToCarat);
                caratArray.put(jStruct);
            }
        for (int i = 0; i < caratArray.length(); i++) {
            JSONObject carat = caratArray.getJSONObject(i);
            // Bounds are inclusive, so ranges that only touch count as a conflict. Example:
            // existing 0.30 - 0.50 and new 0.50 - 0.70 meet the fourth test (0.50 >= 0.50 and 0.30
            // <= 0.50) and return true.
            if((JSONData.getDouble(carat,"from") >= Double.parseDouble(caratNew[0]) && JSONData.getDouble(carat,"to") <= Double.parseDouble(caratNew[1]))){
                return true;
            }else if ((JSONData.getDouble(carat,"from") >= Double.parseDouble(caratNew[0]) && JSONData.getDouble(carat,"to") >= Double.parseDouble(caratNew[1])) && JSONData.getDouble(carat,"from") <= Double.parseDouble(caratNew[1])){
                return true;
            }else if ((JSONData.getDouble(carat,"from") <= Double.parseDouble(caratNew[0]) && JSONData.getDouble(carat,"to") >= Double.parseDouble(caratNew[1]))){
                return true;
            }else if ((JSONData.getDouble(carat,"to") >= Double.parseDouble(caratNew[0]) && JSONData.getDouble(carat,"from") <= Double.parseDouble(caratNew[0]))){
                return true;
            }else if ((JSONData.getDouble(carat,"to") >= Double.parseDouble(caratNew[0]) && JSONData.getDouble(carat,"to") <= Double.parseDouble(caratNew[1]))){
                return true;
            }
        }
        } catch(JSONException e){
            e.printStackTrace();
        }
        return false;
    }


    private static class ViewHolder { CheckedTextView textView; }

}
