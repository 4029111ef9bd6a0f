/*
 * Shows the diamonds passed in as a JSON array, lets the user pick some of them and sends an offer
 * for the picked stones to the server. onCreate binds the views and fills diamondList from the
 * intent, then builds OfferAdapter over that list, so setData must run before the adapter exists.
 * The adapter's selected positions index into diamondList. setLayoutHeaderData turns those
 * positions into header totals, and AddOfferTask prices each picked stone, posts the deals and
 * closes with result 1 on success. Leaving through back or the home arrow closes with result 12
 * instead.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.Adapter.OfferAdapter;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.JSONParser;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;
import com.torvoro.dnavinchandra.customcontroll.TypedfacedButton;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfferActivity extends AppCompatActivity
{
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.txtOfferNoOfStone)
    TypefacedTextView txtOfferNoOfStone;
    @InjectView(R.id.txtOfferBack)
    TypefacedTextView txtOfferBack;
    @InjectView(R.id.txtOfferTotalCarat)
    TypefacedTextView txtOfferTotalCarat;
    @InjectView(R.id.txtOfferPricePerCt)
    TypefacedTextView txtOfferPricePerCt;
    @InjectView(R.id.txtOfferRapPerCt)
    TypefacedTextView txtOfferRapPerCt;
    @InjectView(R.id.txtOfferTotalAmount)
    TypefacedTextView txtOfferTotalAmount;
    @InjectView(R.id.layoutHeader)
    LinearLayout layoutHeader;
    @InjectView(R.id.diamondOfferRecyclerView)
    RecyclerView diamondOfferRecyclerView;
    @InjectView(R.id.btnOffer)
    TypedfacedButton btnOffer;

    /**
     * Each entry is one diamond's JSON object kept as text, and positions in this list are the
     * positions the adapter reports as selected.
     */
    private ArrayList<String> diamondList;
    private CustomMessageView customMessageView;
    private OfferAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        // Must run after setContentView so the ids exist in the view tree, and before any of the
        // bound fields is used below.
        ButterKnife.inject(this);
        setUpToolbar();
        diamondList = new ArrayList<>();
        customMessageView = new CustomMessageView(this);

        diamondOfferRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Fills diamondList before the adapter is given it, and writes the stone count and carat
        // total of the whole list into the header.
        setData();
        adapter = new OfferAdapter(diamondList, this);
        diamondOfferRecyclerView.setAdapter(adapter);
        diamondOfferRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recyclerView.requestFocus();
            }
        });

        // Context.getDrawable(int) exists only from API 21, hence the version check; older devices
        // keep the layout's own background.
        if (AppConstant.isAndroid5())
            btnOffer.setBackground(getDrawable(R.drawable.ripple_accent));

        btnOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diamondOfferRecyclerView.requestFocus();
                // An offer needs at least one selected stone and a network connection; otherwise a
                // message is shown and no task starts.
                if (adapter.selectedItems.size() > 0) {
                    if(AppConstant.isNetworkAvailable(OfferActivity.this))
                    {
                        // A new task is built on each click because an AsyncTask instance can be
                        // executed only once.
                        new AddOfferTask().execute();
                    }
                    else
                        AppConstant.showNetworkError(OfferActivity.this);
                }
                else
                    customMessageView.show("Please select diamonds", "", 300, 1);
            }
        });

        // Replaces the all-stones values from setData with values for the current selection; an
        // empty selection resets every header field to zero.
        setLayoutHeaderData(adapter.getSelectedItems());

    }

    /**
     * Sums the carat of every stone in the intent's "data" array, where a missing or null carat
     * counts as 0. Each element is stored as its JSON text in diamondList. A parse error is caught
     * and printed, leaving diamondList with the elements read so far and any header field not yet
     * set unchanged. Example: carats 0.5, null and 1.25 give a count of 3 and a total of 1.75.
     */
    private void setData() {
        Double temp_carat = 0.00;
        Double temp_rap_price = 0.00;
        Double temp_discount = 0.00;
        Double temp_actual_amount = 0.00;
        try {
            JSONArray jsonArray = new JSONArray(getIntent().getStringExtra("data"));
            if (jsonArray != null) {
                double carat;
                for (int i = 0; i < jsonArray.length();i++)
                {
                    // getString returns an object element's JSON text, which is parsed again here;
                    // an element that is not an object throws and ends the loop through the catch
                    // below.
                    JSONObject jObj = new JSONObject(jsonArray.getString(i));
                    diamondList.add(jObj.toString());

                    //CHECK CARAT NULL OR NOT AND PUT INTO 'carat'
                    carat = jObj.has("carat")?(jObj.isNull("carat")?0.00:(double) jObj.getDouble("carat")):0.00;
                    temp_carat = temp_carat + carat;
                }

                //SET NO OF DIAMOND
                txtOfferNoOfStone.setText(String.valueOf(jsonArray.length()));
            }
            //SET TOTAL CARAT
            txtOfferTotalCarat.setText(String.valueOf(temp_carat));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toolbar's up arrow closes the screen the same way as back; other items get the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean b;
        switch (item.getItemId())
        {
            case android.R.id.home:
                closeActivity();
                b=true;
                break;
            default:
                b=super.onOptionsItemSelected(item);
                break;
        }
        return b;
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Result 12 marks leaving without an offer, while a successful offer in AddOfferTask sets 1,
     * so the caller can tell the two apart. The transition override comes after finish so that the
     * exit uses the slide animations.
     */
    private void closeActivity() {
        setResult(12);
        finish();
        overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
    }

    private void setUpToolbar()
    {
        // Looks the toolbar up again although injection already set it; if the layout lacks it, no
        // action bar is set and the home arrow does not appear.
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        if (toolbar!=null)
        {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Offer");

        }
    }

    /**
     * Computes header totals for the stones at the given diamondList positions. For each stone,
     * the rap price per carat is adjusted by its discount percent to a net price per carat. The
     * carat, the rap amount (rap price × carat) and the net amount (net price × carat) are each
     * rounded half-even to two places before summing. A stone that fails to parse is skipped and
     * the rest still count. A failure after the loop leaves the header partly updated.
     */
    public void setLayoutHeaderData(ArrayList<Integer> selectedItem) {

        //SET UP ITEMS
        if (selectedItem.size() > 0) {
            try {
                JSONObject item;
                //TOTAL CARAT VARIABLE
                double total_carat = 0.00;

                //discount variable
                double client_discount = 0.00;
                double back = 0.00;

                double price_per_ct = 0.00;
                double rap_price_per_ct = 0.00;

                double carat = 0.00;
                double temp_rap_price = 0.00;
                double temp_client_discount = 0.00;
                double rap_cart_price = 0.00;
                double rapnet_discount = 0.00;
                double rapnet_per_ct_price = 0.00;


                for (int i = 0; i < selectedItem.size(); i++) {
                    try {
                        item = new JSONObject(diamondList.get(selectedItem.get(i)));
                        carat = JSONData.getDouble(item, "carat");
                        temp_rap_price = JSONData.getDouble(item, "rap_price");
                        rapnet_discount = JSONData.getDouble(item, "discount");

                        // Discounts are signed percents added to the price: a rap price of 1000
                        // with discount -20 gives 1000 + 1000 × -20 / 100 = 800 per carat.
                        rapnet_per_ct_price = temp_rap_price + (temp_rap_price * rapnet_discount / 100);
                        total_carat += Double.valueOf(String.valueOf(BigDecimal.valueOf(carat).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        rap_cart_price += Double.valueOf(String.valueOf(BigDecimal.valueOf((temp_rap_price * carat)).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        temp_client_discount += Double.valueOf(String.valueOf(BigDecimal.valueOf(rapnet_per_ct_price * carat).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //3.BACK DISCOUNT
                back = Double.valueOf(AppConstant.getRoundValue(Double.valueOf((temp_client_discount / rap_cart_price) * 100.00 - 100.00)));

                //5.APPLY CUSTOMER DISCOUNT
                client_discount = Double.valueOf(AppConstant.getRoundValue(UserDataPreferences.getCustomerDiscount(OfferActivity.this)));

                //SET UP VALUES
                txtOfferNoOfStone.setText(String.valueOf(selectedItem.size()));
                txtOfferTotalCarat.setText(AppConstant.getRoundValue(total_carat)+"");



                // Average rap price per carat over the selection, for example 1500 / 1.5 = 1000
                // for one stone of 1.5 carats.
                rap_price_per_ct = rap_cart_price / total_carat;
                AppConstant.setCurrencyText(OfferActivity.this,txtOfferRapPerCt, rap_price_per_ct);



                // Turns the back percent into a price per carat: 1500 × (100 − 20) / (100 × 1.5) =
                // 800. The next line applies the customer discount the same way, so a −5 discount
                // gives 760.
                price_per_ct = (Double.valueOf(AppConstant.getRoundValue(rap_cart_price))*(100+back))/(100 * total_carat);
                price_per_ct = (price_per_ct*(100 + client_discount))/100;

                // The volume discount is looked up from the order value at the price after the
                // customer discount, then applied as another signed percent.
                Double volume_discount = Double.valueOf(AppConstant.getRoundValue(UserDataPreferences.getVolumeDiscount(OfferActivity.this,price_per_ct*total_carat)));
                price_per_ct = (price_per_ct*(100 + volume_discount))/100;


                AppConstant.setCurrencyText(OfferActivity.this,txtOfferPricePerCt,Double.valueOf(AppConstant.getRoundValue(price_per_ct)));
                // The total uses the rounded price per carat, so it equals the shown price per
                // carat times the total carat rather than the unrounded product.
                AppConstant.setCurrencyText(OfferActivity.this,txtOfferTotalAmount,(Double.valueOf(AppConstant.getRoundValue(price_per_ct)) * total_carat));

                // Back percent recomputed after both the customer and volume discounts, from the
                // unrounded price: 760 × 1.5 = 1140 against a rap of 1500 shows −24 %.
                txtOfferBack.setText(AppConstant.getRoundValue(Double.valueOf(((100*price_per_ct*total_carat) / rap_cart_price) - 100))+" %");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no selection, each field gets a zero placeholder: the count shows 0 and the
            // rest show 0.00.
            txtOfferNoOfStone.setText("0");
            txtOfferTotalCarat.setText("0.00");
            txtOfferRapPerCt.setText("0.00");
            txtOfferPricePerCt.setText(("0.00"));
            txtOfferBack.setText(("0.00"));
            txtOfferTotalAmount.setText("0.00");
        }
    }

    /**
     * Posts the selected stones' deal discounts to the server off the main thread and reports the
     * result on it. The progress dialog is made in the constructor, shown before the work and
     * dismissed after it. responseCode, flag and message carry the outcome from doInBackground to
     * onPostExecute. responseCode stays 0 if anything throws before the status is read.
     */
    private class AddOfferTask extends AsyncTask<Void, Void, Void>
    {
        private final CustomProgressDialog progressDialog;
        private int responseCode;
        private boolean flag ;
        private String message;


        private AddOfferTask()
        {
            progressDialog = CustomProgressDialog.createProgressBar(OfferActivity.this);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            JSONParser jParser=new JSONParser(OfferActivity.this);

            try
            {
                // Unlike the header, each stone is priced on its own here. The totals are
                // reassigned for every stone, not summed.
                ArrayList<Integer> selectedPositionList=adapter.getSelectedItems();

                JSONObject jsonObjectDeal=new JSONObject(),obj;
                JSONArray myDealArray=new JSONArray();
                JSONObject item;
                double client_discount = Double.valueOf(AppConstant.getRoundValue(UserDataPreferences.getCustomerDiscount(OfferActivity.this)));
                double total_carat = 0.00;
                double temp_rap_price = 0.00;
                double carat = 0.00;
                double rapnet_discount = 0.00;
                double rapnet_per_ct_price = 0.00;
                double temp_client_discount = 0.00;
                double rap_cart_price = 0.00,back = 0.00;
                double price_per_ct = 0.00;
                double clientOfferAmount;
                for (int i = 0; i < selectedPositionList.size(); i++)
                {
                    // Stones that already carry client_C_rapnetdiscount keep that value. Only
                    // stones without it are priced below and get the three client_C fields written
                    // into their JSON object.
                    item = adapter.getItem(selectedPositionList.get(i));

                    //GET CARAT
                    if(!item.has("client_C_rapnetdiscount")) {
                        carat = JSONData.getDouble(item, "carat");
                        temp_rap_price = JSONData.getDouble(item, "rap_price");
                        rapnet_discount = JSONData.getDouble(item, "discount");
                        rapnet_per_ct_price = temp_rap_price + (temp_rap_price * rapnet_discount / 100);
                        total_carat = Double.valueOf(String.valueOf(BigDecimal.valueOf(carat).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        rap_cart_price = Double.valueOf(String.valueOf(BigDecimal.valueOf((temp_rap_price * carat)).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        temp_client_discount = Double.valueOf(String.valueOf(BigDecimal.valueOf(rapnet_per_ct_price * carat).setScale(2, BigDecimal.ROUND_HALF_EVEN)));

                        //3.BACK DISCOUNT
                        back = Double.valueOf(AppConstant.getRoundValue(Double.valueOf((temp_client_discount / rap_cart_price) * 100.00 - 100.00)));

                        price_per_ct = (Double.valueOf(AppConstant.getRoundValue(rap_cart_price)) * (100 + back)) / (100 * total_carat);
                        price_per_ct = (price_per_ct * (100 + client_discount)) / 100;

                        clientOfferAmount = Double.valueOf(AppConstant.getRoundValue(price_per_ct)) * total_carat;

                        // The second argument 6 to setScale is BigDecimal.ROUND_HALF_EVEN, so all
                        // three stored values are rounded half-even to two places. The discount is
                        // the stone's back percent after the customer discount, e.g. −24.00 for a
                        // price of 760 on a rap of 1000.
                        item.put("client_C_rapnetdiscount", BigDecimal.valueOf(Double.valueOf(AppConstant.getRoundValue(Double.valueOf(100.00 * price_per_ct * total_carat / rap_cart_price - 100))).doubleValue()).setScale(2, 6));
                        item.put("client_C_rapnetprice", BigDecimal.valueOf(price_per_ct).setScale(2, 6));
                        item.put("client_C_rapnetamount", BigDecimal.valueOf(clientOfferAmount).setScale(2, 6));
                    }
                    obj = new JSONObject();
                    // Each deal sends only the stone id and its client discount, giving a body of
                    // the form {"deals":[{"id":…,"discount":…}]}.
                    obj.put("id", JSONData.getString(item, "id"));
                    Log.d("client_C_rapnet=>","==>"+JSONData.getDouble(item, "client_C_rapnetdiscount"));
                    obj.put("discount", JSONData.getDouble(item, "client_C_rapnetdiscount"));
                    myDealArray.put(obj);
                }
                jsonObjectDeal.put("deals",myDealArray);

                // The result is read as status code text at index 0 and the response body at index
                // 1; the body is parsed only on status 200.
                String[] data=jParser.sendPostReq(Constants.api+"v1/diamonds/apply-deal", jsonObjectDeal.toString());
                responseCode=Integer.valueOf(data[0]);

                if (responseCode==200)
                {
                    JSONObject jsonObject=new JSONObject(data[1]);
                    // A missing or null flag counts as failure, and a missing or null message
                    // leaves message null.
                    flag=jsonObject.has("flag")?(jsonObject.isNull("flag")?false:jsonObject.getBoolean("flag")):false;
                    message=jsonObject.has("message")?(jsonObject.isNull("message")?null:jsonObject.getString("message")):null;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            try {
                // The dialog is closed before any result is shown.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Status 200 with flag false shows the server's message; any other status,
                // including 0 after an exception, shows the connection error.
                if (responseCode == 200)
                {
                    if (flag)
                    {
                        AppConstant.showToastShort(OfferActivity.this, message);
                        Intent i = new Intent();
                        // Result 1 tells the caller an offer was applied, as against 12 from
                        // closeActivity.
                        setResult(1, i);
                        finish();
                        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    }

                    else
                       customMessageView.show(message,"",3000,1);
                }

                else
                    AppConstant.unableConnectServer(OfferActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
