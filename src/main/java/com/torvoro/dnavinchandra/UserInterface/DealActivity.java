/*
 * Lets the user turn a stone selection passed in by intent into a deal offer and submit it to a
 * web service. onCreate reads piece count, carat weight, rap price, discount, price and stock id
 * from intent extras, may rework discount and price through stacked discounts from preferences,
 * and shows the reference figures plus three editable offer fields. Discount, price per carat and
 * total amount are kept in step: confirming one with Done or by leaving it recomputes the other
 * two, but only when the implied discount falls inside the allowed window; otherwise the field
 * reverts. The last accepted trio sits in c_discount, c_price and c_amount, which CreateDealTask
 * submits, falling back to the deal figures when nothing was accepted.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONParser;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.FloatLabel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Handles both buttons itself through onClick; the views below are bound by ButterKnife.inject in
 * onCreate and must all exist in activity_deal.
 */
public class DealActivity extends AppCompatActivity implements View.OnClickListener {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.txtName)
    TextView txtName;
    @InjectView(R.id.txtTotalCarat)
    TextView txtTotalCarat;
    @InjectView(R.id.txtTotalPcs)
    TextView txtTotalPcs;
    @InjectView(R.id.txtOfferPricePerCt)
    TextView txtOfferPricePerCt;
    @InjectView(R.id.txtKgDiscount)
    TextView txtKgDiscount;
    @InjectView(R.id.txtKgPrice)
    TextView txtKgPrice;
    @InjectView(R.id.txtKgAmount)
    TextView txtKgAmount;
    @InjectView(R.id.etOfferDiscount)
    FloatLabel etOfferDiscount;
    @InjectView(R.id.etOfferPrice)
    FloatLabel etOfferPrice;
    @InjectView(R.id.etOfferAmount)
    FloatLabel etOfferAmount;
    @InjectView(R.id.btnCancel)
    Button btnCancel;
    @InjectView(R.id.btnDone)
    Button btnDone;

    /**
     * Deal figures from the intent; dealDiscount and dealPrice may be replaced in onCreate by the
     * extra-discount calculation and then become the baseline every offer is checked against and
     * reverted to.
     */
    private int dealPcs;
    private Double dealCts;
    private Double dealRapPrice;
    private Double dealDiscount;
    private Double dealPrice;
    private String stockId;
    /**
     * Read once in onCreate; when true, typed price and amount are divided by getDollarValue
     * before use, so the c_* values stay in the unit of dealRapPrice rather than the typed one.
     */
    private boolean isIndianCurrency;
    /**
     * Width of the accepted window below dealDiscount: an offer discount d passes only if
     * dealDiscount + offerDiscRange <= d <= dealDiscount, so a positive value accepts nothing.
     * E.g. dealDiscount -22 and range -3 accept -25 through -22.
     */
    private Double offerDiscRange;

    /**
     * Last accepted offer, null until the first accepted edit; listeners revert to these, or to
     * the deal figures when null, and CreateDealTask submits them with the same fallback.
     */
    private Double c_discount;
    private Double c_price;
    private Double c_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal);
        // Must follow setContentView so the ids can be found; every injected field is null until
        // this runs.
        ButterKnife.inject(this);

        setUpToolbar();

        isIndianCurrency = UserDataPreferences.isIndianCurrency(this);
        offerDiscRange = UserDataPreferences.getDiscountRange(this);

        Intent i = getIntent();
        dealPcs = i.getIntExtra("dealPcs", 0);
        dealCts = i.getDoubleExtra("dealCts", 0);
        dealRapPrice = i.getDoubleExtra("dealRapPrice", 0);
        dealDiscount = i.getDoubleExtra("dealDiscount", 0);
        dealPrice = i.getDoubleExtra("dealPrice", 0);
        stockId = i.getStringExtra("stockId");

        // Stacks the back discount with the online, cash, customer and volume discounts; each
        // percentage p is applied as the factor (100 + p) / 100, so negative values lower the
        // price.
        if (UserDataPreferences.isConsiderExtraDiscInDeal(this)) {
            // Carat weight and both totals are rounded to 2 decimals with HALF_EVEN; a zero rap
            // price or carat weight makes the later double divisions give NaN or infinity rather
            // than throw.
            double totalCarat = Double.valueOf(String.valueOf(BigDecimal.valueOf(dealCts).setScale(2, RoundingMode.HALF_EVEN)));
            double avgPrice = Double.valueOf(String.valueOf(BigDecimal.valueOf(dealRapPrice * dealCts).setScale(2, RoundingMode.HALF_EVEN)));
            double C_avgPrice = Double.valueOf(String.valueOf(BigDecimal.valueOf(dealPrice * dealCts).setScale(2, RoundingMode.HALF_EVEN)));
            // Back discount is the price's percentage offset from rap: with rap 1000, price 800
            // and 2 ct, 1600 / 2000 * 100 - 100 = -20.
            double backDisc = Double.valueOf(AppConstant.getRoundValue(Double.valueOf((C_avgPrice / avgPrice) * 100 - 100)));
            double onlineDisc = Double.valueOf(AppConstant.getRoundValue(UserDataPreferences.getOnlineDiscount(this)));
            double cashDisc = Double.valueOf(AppConstant.getRoundValue(UserDataPreferences.getCashDiscount(this)));
            double customerDisc = Double.valueOf(AppConstant.getRoundValue(UserDataPreferences.getCustomerDiscount(this)));
            // Per-carat amount after four factors: continuing the example with online -2 and cash
            // and customer 0, 2000 * 80 / 200 = 800, times 0.98 = 784.
            double finalAmount = (Double.valueOf(AppConstant.getRoundValue(Double.valueOf(avgPrice)))
                    * (100 + backDisc) / (100 * totalCarat))
                    * (100 + onlineDisc) / 100
                    * (100 + cashDisc) / 100
                    * (100 + customerDisc) / 100;
            // The volume discount is looked up for this deal's total plus the past purchase total
            // and negated, so a returned 1 becomes -1 and 784 becomes 776.16.
            double volumeDisc = -Double.valueOf(AppConstant.getRoundValue(UserDataPreferences.getVolumeDiscount(this, Double.valueOf((finalAmount * totalCarat) + UserDataPreferences.getPastPurchase(this)))));
            finalAmount = (100 + volumeDisc) * finalAmount / 100;

            // Turns the final per-carat amount back into a discount from rap: -100 + 100 * 776.16
            // * 2 / 2000 = -22.384 before rounding.
            Double finalDiscount = Double.valueOf(AppConstant.getRoundValue(Double.valueOf(-100 + ((100 * finalAmount * totalCarat) / avgPrice))));
            dealDiscount = finalDiscount;
            dealPrice = Double.valueOf(AppConstant.getRoundValue(Double.valueOf(finalAmount)));
        }

        Calendar c = Calendar.getInstance();
        // Day/month/year hour:minute plus user name, with no zero padding (9:05 shows as 9:5);
        // this same text is later sent as DealName.
        txtName.setText(c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + " " + UserDataPreferences.getUserName(this));
        txtTotalCarat.setText(AppConstant.getRoundValue(dealCts));
        txtTotalPcs.setText("" + dealPcs);
        AppConstant.setCurrencyText(this, txtOfferPricePerCt, dealRapPrice);
        txtKgDiscount.setText(AppConstant.getRoundValue(dealDiscount));
        AppConstant.setCurrencyText(this, txtKgPrice, dealPrice);
        AppConstant.setCurrencyText(this, txtKgAmount, (dealPrice * dealCts));

        AppConstant.setCurrencyText(this, etOfferDiscount.getEditText(), dealDiscount);
        // Replaces the text written on the line above, so the discount field starts with the plain
        // rounded percentage.
        etOfferDiscount.getEditText().setText(AppConstant.getRoundValue(dealDiscount));
        AppConstant.setCurrencyText(this, etOfferPrice.getEditText(), dealPrice);
        AppConstant.setCurrencyText(this, etOfferAmount.getEditText(), (dealPrice * dealCts));

        btnDone.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // On focus loss, an accepted discount d sets price per carat to rap * (d + 100) / 100 and
        // amount to that times carats: rap 1000 and d -24 give 760, and 1520 at 2 ct. A rejected
        // value is replaced by the last accepted or original discount.
        etOfferDiscount.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (!hasFocus) {
                        Double client_discount = Double.valueOf(etOfferDiscount.getEditText()
                                .getText().toString());
                        if (client_discount >= (dealDiscount + offerDiscRange) && client_discount <= dealDiscount) {
                            etOfferDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                            Double pricePerCarat = (dealRapPrice * (client_discount + 100) / 100);
                            AppConstant.setCurrencyText(DealActivity.this, etOfferPrice.getEditText(), pricePerCarat);
                            AppConstant.setCurrencyText(DealActivity.this, etOfferAmount.getEditText(), Double.valueOf(pricePerCarat * dealCts));
                            c_discount = new Double(client_discount);
                            c_price = new Double(pricePerCarat);
                            c_amount = new Double((pricePerCarat * dealCts));
                        } else {
                            etOfferDiscount.getEditText().setText(c_discount == null ? AppConstant.getRoundValue(dealDiscount) : AppConstant.getRoundValue(c_discount));
                        }
                    }
                } catch (Exception e) {
                    // Empty or non-numeric text makes Double.valueOf throw; the field is reverted
                    // the same way as a rejected value.
                    e.printStackTrace();
                    etOfferDiscount.getEditText().setText(c_discount == null ? AppConstant.getRoundValue(dealDiscount) : AppConstant.getRoundValue(c_discount));
                }
            }
        });
        // Same check as the focus listener, run on the keyboard's Done action; returning false
        // leaves the action unconsumed so default Done handling still happens.
        etOfferDiscount.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        Double client_discount = Double.valueOf(v.getText().toString());
                        if (client_discount >= (dealDiscount + offerDiscRange) && client_discount <= dealDiscount) {
                            etOfferDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                            Double pricePerCarat = (dealRapPrice * (client_discount + 100) / 100);
                            AppConstant.setCurrencyText(DealActivity.this, etOfferPrice.getEditText(), pricePerCarat);
                            AppConstant.setCurrencyText(DealActivity.this, etOfferAmount.getEditText(), Double.valueOf(pricePerCarat * dealCts));
                            c_discount = new Double(client_discount);
                            c_price = new Double(pricePerCarat);
                            c_amount = new Double((pricePerCarat * dealCts));
                        } else {
                            etOfferDiscount.getEditText().setText(c_discount == null ? AppConstant.getRoundValue(dealDiscount) : AppConstant.getRoundValue(c_discount));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    etOfferDiscount.getEditText().setText(c_discount == null ? AppConstant.getRoundValue(dealDiscount) : AppConstant.getRoundValue(c_discount));
                }
                return false;
            }
        });
        // In the Indian currency mode the typed price is divided by the stored rate, then turned
        // into a discount (price - rap) * 100 / rap; with rap 1000 a price of 760 gives -24. When
        // accepted, the field shows the rounded typed value, still in the typed unit, while
        // c_price keeps the converted one.
        etOfferPrice.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (!hasFocus) {
                        Double client_price;
                        if (isIndianCurrency) {
                            client_price = Double.valueOf(etOfferPrice.getEditText()
                                    .getText().toString()) / UserDataPreferences.getDollarValue(DealActivity.this);
                        } else {
                            client_price = Double.valueOf(etOfferPrice.getEditText()
                                    .getText().toString());
                        }
                        Double client_discount = ((-dealRapPrice + client_price) * 100) / dealRapPrice;
                        if (client_discount >= (dealDiscount + offerDiscRange) && client_discount <= dealDiscount) {
                            etOfferPrice.getEditText().setText(AppConstant.getRoundValue(Double.valueOf(etOfferPrice.getEditText().getText().toString())));
                            etOfferDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                            AppConstant.setCurrencyText(DealActivity.this, etOfferAmount.getEditText(), Double.valueOf(client_price * dealCts));
                            c_discount = new Double(client_discount);
                            c_price = new Double(client_price);
                            c_amount = new Double((client_price * dealCts));
                        } else {
                            // Rejection rewrites only the price field, leaving discount and amount
                            // at their earlier values.
                            AppConstant.setCurrencyText(DealActivity.this, etOfferPrice.getEditText(), c_price == null ? dealPrice : c_price);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppConstant.setCurrencyText(DealActivity.this, etOfferPrice.getEditText(), c_price == null ? dealPrice : c_price);
                }
            }
        });
        // Done-key twin of the price focus listener; v is the same edit text.
        etOfferPrice.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        Double client_price;
                        if (isIndianCurrency) {
                            client_price = Double.valueOf(v.getText().toString()) / UserDataPreferences.getDollarValue(DealActivity.this);
                        } else {
                            client_price = Double.valueOf(v.getText().toString());
                        }
                        Double client_discount = ((-dealRapPrice + client_price) * 100) / dealRapPrice;
                        if (client_discount >= (dealDiscount + offerDiscRange) && client_discount <= dealDiscount) {
                            etOfferPrice.getEditText().setText(AppConstant.getRoundValue(Double.valueOf(v.getText().toString())));
                            etOfferDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                            AppConstant.setCurrencyText(DealActivity.this, etOfferAmount.getEditText(), Double.valueOf(client_price * dealCts));
                            c_discount = new Double(client_discount);
                            c_price = new Double(client_price);
                            c_amount = new Double((client_price * dealCts));
                        } else {
                            AppConstant.setCurrencyText(DealActivity.this, etOfferPrice.getEditText(), c_price == null ? dealPrice : c_price);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppConstant.setCurrencyText(DealActivity.this, etOfferPrice.getEditText(), c_price == null ? dealPrice : c_price);
                }
                return false;
            }
        });
        // Amount is converted like price, divided by carat weight to get price per carat, then
        // checked as a discount: 1520 over 2 ct is 760 per carat, -24 from a rap of 1000.
        etOfferAmount.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (!hasFocus) {
                        Double client_amount;
                        if (isIndianCurrency) {
                            client_amount = Double.valueOf(etOfferAmount.getEditText()
                                    .getText().toString()) / UserDataPreferences.getDollarValue(DealActivity.this);
                        } else {
                            client_amount = Double.valueOf(etOfferAmount.getEditText()
                                    .getText().toString());
                        }
                        Double client_price = client_amount / dealCts;
                        Double client_discount = ((-dealRapPrice + client_price) * 100) / dealRapPrice;
                        if (client_discount >= (dealDiscount + offerDiscRange) && client_discount <= dealDiscount) {
                            etOfferAmount.getEditText().setText(AppConstant.getRoundValue(Double.valueOf(etOfferAmount.getEditText().getText().toString())));
                            etOfferDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                            AppConstant.setCurrencyText(DealActivity.this, etOfferPrice.getEditText(), client_price);
                            c_discount = new Double(client_discount);
                            c_price = new Double(client_price);
                            c_amount = new Double(client_amount);
                        } else {
                            // Fallback amount is dealPrice * dealCts, the same figure shown when
                            // the screen opened.
                            AppConstant.setCurrencyText(DealActivity.this, etOfferAmount.getEditText(), Double.valueOf(c_amount == null ? dealPrice * dealCts : c_amount));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppConstant.setCurrencyText(DealActivity.this, etOfferAmount.getEditText(), Double.valueOf(c_amount == null ? dealPrice * dealCts : c_amount));
                }
            }
        });
        // Done-key twin of the amount focus listener.
        etOfferAmount.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        Double client_amount;
                        if (isIndianCurrency) {
                            client_amount = Double.valueOf(v.getText().toString()) / UserDataPreferences.getDollarValue(DealActivity.this);
                        } else {
                            client_amount = Double.valueOf(v.getText().toString());
                        }
                        Double client_price = client_amount / dealCts;
                        Double client_discount = ((-dealRapPrice + client_price) * 100) / dealRapPrice;
                        if (client_discount >= (dealDiscount + offerDiscRange) && client_discount <= dealDiscount) {
                            etOfferAmount.getEditText().setText(AppConstant.getRoundValue(Double.valueOf(v.getText().toString())));
                            etOfferDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                            AppConstant.setCurrencyText(DealActivity.this, etOfferPrice.getEditText(), client_price);
                            c_discount = new Double(client_discount);
                            c_price = new Double(client_price);
                            c_amount = new Double(client_amount);
                        } else {
                            AppConstant.setCurrencyText(DealActivity.this, etOfferAmount.getEditText(), Double.valueOf(c_amount == null ? dealPrice * dealCts : c_amount));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppConstant.setCurrencyText(DealActivity.this, etOfferAmount.getEditText(), Double.valueOf(c_amount == null ? dealPrice * dealCts : c_amount));
                }
                return false;
            }
        });
    }

    /**
     * UTF-8 form-encodes a query value, so spaces become '+'; a null value is sent as the literal
     * text null.
     */
    private static String encodeQueryValue(String value) throws java.io.UnsupportedEncodingException {
        return value == null ? "null" : URLEncoder.encode(value, "UTF-8");
    }

    /**
     * Looks the toolbar up again by id and configures the action bar only when found; the up arrow
     * it enables is handled in onOptionsItemSelected.
     */
    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Create Deal");
        }
    }

    /**
     * The up item closes the screen without setting a result; other items get the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                toReturn = true;
                break;
            default:
                toReturn = super.onOptionsItemSelected(item);
        }
        return toReturn;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                etOfferDiscount.clearFocus();
                etOfferPrice.clearFocus();
                etOfferAmount.clearFocus();
                finish();
                break;
            case R.id.btnDone:
                // Clearing focus, when it reaches the inner edit text, fires its focus-loss
                // listener, so an unconfirmed entry is validated or reverted before the task reads
                // the c_* values.
                etOfferDiscount.clearFocus();
                etOfferPrice.clearFocus();
                etOfferAmount.clearFocus();
                // Submission starts only when a network is reported available; otherwise an error
                // is shown and the screen stays open.
                if (AppConstant.isNetworkAvailable(this)) {
                    new CreateDealTask().execute();
                } else {
                    AppConstant.showNetworkError(this);
                }
                break;
        }
    }

    /**
     * Posts the deal in the background and closes the activity with a result only when the
     * server's Key is true. responseCode, key and value carry results from doInBackground to
     * onPostExecute; responseCode stays 0 if the request throws before it is set, which counts as
     * a connection failure.
     */
    private class CreateDealTask extends AsyncTask<Void, Void, Void> {
        private int responseCode;
        private boolean key;
        private String value;
        /**
         * Built when the task is constructed, which happens in onClick on the main thread.
         */
        private final CustomProgressDialog progressDialog = CustomProgressDialog.createProgressBar(DealActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser jParser = new JSONParser(DealActivity.this);
            try {
                // dealModel carries the deal's own discount rather than the user's offer, plus a
                // description from the user name and the on-screen deal name.
                JSONStringer jStringerdealModel = new JSONStringer()
                        .object()
                        .key("AvgListDiscount").value(AppConstant.setAmountScale(dealDiscount))
                        .key("DealDescription").value(UserDataPreferences.getUserName(DealActivity.this) + "'s deal")
                        .key("DealName").value(txtName.getText().toString())
                        .endObject();

                // dealRequestModel carries the accepted offer, each value falling back to the deal
                // figures when no edit was accepted.
                JSONStringer jStringerdealRequestModel = new JSONStringer()
                        .object()
                        .key("Discount").value(AppConstant.setAmountScale((c_discount == null ? dealDiscount : c_discount)))
                        .key("Price").value(AppConstant.setAmountScale((c_price == null ? dealPrice : c_price)))
                        .key("Amount").value(AppConstant.setAmountScale(c_amount == null ? dealPrice * dealCts : c_amount))
                        .endObject();

                JSONObject jsonObjectMain = new JSONObject();
                // Each stringer's text is parsed back into a JSONObject so both are nested as
                // objects, not as quoted strings.
                jsonObjectMain.put("dealModel", new JSONObject(jStringerdealModel.toString()));
                jsonObjectMain.put("dealRequestModel", new JSONObject(jStringerdealRequestModel.toString()));

                // User name and stock id go in the query string and the JSON in the POST body; the
                // result holds the status code text at index 0 and the body at index 1.
                String[] data = jParser.sendPostReq("http://www.diamond-trader.example/wcfservices/GenerelService.svc/AddToDeal?userName=" + encodeQueryValue(UserDataPreferences.getUserName(DealActivity.this)) + "&lstStockId=" + encodeQueryValue(stockId), jsonObjectMain.toString());

                // Non-numeric status text makes Integer.valueOf throw into the catch below,
                // leaving responseCode at 0.
                responseCode = Integer.valueOf(data[0]);
                if (responseCode == 200) {
                    JSONObject jsonObject = new JSONObject(data[1]);

                    // A missing or null Key counts as false, so the screen stays open.
                    if (jsonObject.has("Key") && !jsonObject.isNull("Key")) {
                        key = jsonObject.getBoolean("Key");
                    } else {
                        key = false;
                    }
                    // A missing or null Value leaves value null, so no toast is shown.
                    if (jsonObject.has("Value")) {
                        if (!jsonObject.isNull("Value")) {
                            value = jsonObject.getString("Value");
                        } else {
                            value = null;
                        }
                    } else {
                        value = null;
                    }
                }

            } catch (Exception e) {
                // If the body fails to parse after 200 was stored, key stays false and value null,
                // so onPostExecute shows nothing and keeps the form.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The dialog is dismissed before any message so it never covers the toast or
                // error.
                if (progressDialog.isShowing()) progressDialog.dismiss();
                if (responseCode == 200) {
                    if (value != null) {
                        AppConstant.showToastShort(DealActivity.this, value);
                    }
                    // Only a true Key ends the screen, returning the result code stored in
                    // preferences with an empty intent; a false Key leaves the user on the form
                    // after any toast.
                    if (key) {
                        Intent i = new Intent();
                        setResult(UserDataPreferences.getResultCode(DealActivity.this), i);
                        finish();
                    }
                } else {
                    // Any non-200 code, including the 0 left by a failed request, is reported as a
                    // server connection failure.
                    AppConstant.unableConnectServer(DealActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
