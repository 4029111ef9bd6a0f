/*
 * Lets the user type a stone id or certificate text and posts it to the search-by-id-cert
 * endpoint. The keyboard search action and the button share getSearchResult. A non-empty result
 * goes back to the caller with result code 11, carrying the query and the raw response JSON.
 * Leaving by back or the home arrow returns RESULT_OK with "open" set to -1. An empty or unflagged
 * result keeps the screen open and shows an alert.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.AsynkTask.PostRequestTask;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.customcontroll.TypedfacedButton;
import com.torvoro.dnavinchandra.customcontroll.TypefacedEditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class SearchActivity extends AppCompatActivity {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.editText)
    TypefacedEditText editText;
    @InjectView(R.id.btnSearch)
    TypedfacedButton btnSearch;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Injection must follow setContentView, since the views are looked up in the inflated
        // layout, and precede setUpToolbar, which uses mToolbar.
        ButterKnife.inject(this);
        setUpToolbar();

        //Show the keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which is why
        // closeActivity and the button click hide it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // An incoming "search" extra prefills the box; without it the box starts empty.
        String searchKey = getIntent().getStringExtra("search");
        if (searchKey != null) {
            editText.setText(searchKey);
        }

        // Context.getDrawable(int) needs API 21, so the ripple background is only applied behind
        // this version check; older devices keep the layout's background.
        if (AppConstant.isAndroid5()) {
            btnSearch.setBackground(getDrawable(R.drawable.ripple_accent_round_corner));
        }

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action triggers a query, and whitespace-only input is
                // ignored after trim. Returning false leaves the event unconsumed, and unlike the
                // button this path does not hide the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String stoneId = editText.getText().toString().trim();
                    if (stoneId.length() > 0) {
                        getSearchResult(stoneId);
                    }
                }

                return false;
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stoneId = editText.getText().toString().trim();
                if (stoneId.length() > 0) {
                    AppConstant.hideKeyboard(SearchActivity.this, btnSearch);
                    getSearchResult(stoneId);
                }
            }
        });
    }

    /**
     * Helper method for ActionBar setup
     */
    private void setUpToolbar() {
        // setSupportActionBar makes getSupportActionBar non-null for the calls that follow, and
        // all of them are skipped if the layout has no toolbar.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(AppConstant.spanFont("Search", SearchActivity.this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The toolbar's home arrow goes through onBackPressed, so the caller gets the same
            // cancel result as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void closeActivity() {
        AppConstant.hideKeyboard(this, btnSearch);
        finish();
        // The slide animation is applied right after finish so it replaces the default exit
        // transition.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK with "open" = -1 is the cancel signal; a found search uses result code 11
        // instead.
        setResult(RESULT_OK, new Intent().putExtra("open", -1));
        closeActivity();
    }

    /**
     * Posts a body such as {"search":"AB123"} for input "AB123" to Constants.api plus the search
     * path.
     */
    private void getSearchResult(final String stoneId) {
        String url = Constants.api + "v1/diamonds/search-by-id-cert";
        try {
            JSONStringer jsonStringer = new JSONStringer()
                    .object().key("search").value(stoneId)
                    .endObject();

            // onPostExecute treats data[0] as the HTTP status text and data[1] as the response
            // body.
            new PostRequestTask(SearchActivity.this, url, jsonStringer.toString()) {
                private CustomProgressDialog progressDialog;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog = CustomProgressDialog.createProgressBar(SearchActivity.this);
                    progressDialog.setCancelable(true);
                    progressDialog.show();

                    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling the AsyncTask means onPostExecute is not delivered for
                            // this request.
                            cancel(true);
                        }
                    });
                }

                @Override
                protected void onPostExecute(String[] data) {
                    super.onPostExecute(data);

                    try {
                        // The dialog is dismissed first so the alert or the finish is not left
                        // under it.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // A non-numeric status makes parseInt throw, and the outer catch only logs
                        // it.
                        if (Integer.parseInt(data[0]) != 200) {
                            AppConstant.unableConnectServer(SearchActivity.this);
                        } else {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(data[1]);
                                // A found stone needs "flag" true and a non-empty "data" array;
                                // both other cases show the same "No Diamond Found" alert.
                                boolean success = JSONData.getBoolean(jsonObject, "flag");

                                if (success) {
                                    JSONArray jsonArray = JSONData.getJSONArray(jsonObject, "data");
                                    if (jsonArray.length() > 0) {
                                        Intent i = new Intent(SearchActivity.this,
                                                MainActivity.class);
                                        i.putExtra("search", stoneId);
                                        i.putExtra("data", jsonObject.toString());
                                        Log.d("GetSearchResult", stoneId);
                                        // Result code 11 hands the query and the whole response
                                        // JSON to the caller, then finishes with the same slide
                                        // animation as closeActivity but without hiding the
                                        // keyboard.
                                        setResult(11, i);
                                        finish();
                                        overridePendingTransition(R.anim.left_to_right, R.anim
                                                .right_to_left);
                                    } else {
                                        AppConstant.showSingleButtonAlertDialog(SearchActivity.this,
                                                "Message", "No Diamond Found");
                                    }
                                } else {
                                    AppConstant.showSingleButtonAlertDialog(SearchActivity.this,
                                            "Message", "No Diamond Found");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.execute();
        } catch (Exception e) {
            // Also catches a JSONException from building the request body, in which case no
            // request is sent.
            e.printStackTrace();
        }
    }
}
