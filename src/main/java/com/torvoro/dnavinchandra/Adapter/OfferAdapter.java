/*
 * Shows a list of diamonds, each kept as a JSON string, as rows in which the user can tick a row
 * or make an offer as a discount, a price per carat or a total amount. onBindViewHolder parses the
 * row from tempDiamondList and derives default values from rap_price, discount and carat. It
 * writes the offer back under the client_C_ keys. Each of the three inputs is checked when it
 * loses focus or on Done, and a discount outside [finalDiscount + offerDiscRange, finalDiscount]
 * is replaced with the stored value. selectedItems holds the ticked positions, and every change to
 * it is reported to OfferActivity.setLayoutHeaderData.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.UserInterface.DiamondDetailActivity;
import com.torvoro.dnavinchandra.UserInterface.OfferActivity;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.FloatLabel;
import com.torvoro.dnavinchandra.customcontroll.TypefacedCheckBox;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each position is backed by one JSON string, and the edits made in a row live only in
 * tempDiamondList.
 */
public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.RecyclerViewHolder> {
    /**
     * diamondList is the caller's list, used for the item count and the detail screen.
     * tempDiamondList starts as a copy of it, and each entry is replaced with the row's JSON once
     * the client_C_ offer keys are added. getItem reads only from the copy.
     */
    private ArrayList<String> diamondList, tempDiamondList = new ArrayList<>();
    private OfferActivity context;
    private LinearLayout.LayoutParams layoutParams;
    private int pxTop, pxLeft;

    /**
     * Adapter positions of the ticked rows. The list may be unsorted until getSelectedItems sorts
     * it.
     */
    public ArrayList<Integer> selectedItems = new ArrayList<>();
    /**
     * Kept false while onBindViewHolder sets the checkbox itself. This stops the checked listener
     * from changing selectedItems or calling back into the activity during a bind.
     */
    private boolean isCalculate = true;
    /**
     * offerDiscRange is added to a row's computed discount to give the lowest discount any input
     * will accept.
     */
    private Double offerDiscRange, customerDisc;
    /**
     * When true, typed prices and amounts are divided by UserDataPreferences.getDollarValue before
     * they are checked and stored.
     */
    private boolean isIndianCurrency;

    /**
     * All preference values are read once here, so a later change to them shows only in a new
     * adapter.
     */
    public OfferAdapter(final ArrayList<String> diamondList, OfferActivity c) {
        this.diamondList = diamondList;
        tempDiamondList.addAll(diamondList);
        this.context = c;
        pxTop = AppConstant.dpToPx(1, context);
        pxLeft = AppConstant.dpToPx(8, context);
        selectedItems = new ArrayList<>();
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppConstant.dpToPx(48, context));

        offerDiscRange = UserDataPreferences.getDiscountRange(context);
        customerDisc = Double.valueOf(AppConstant.getRoundValue(UserDataPreferences.getCustomerDiscount(context)));

        isIndianCurrency = UserDataPreferences.isIndianCurrency(context);

        selectedItems = new ArrayList<>();//By Default All Will Be Selected
        // With n diamonds this gives [0, 1, …, n-1], so three rows start as [0, 1, 2]. An empty
        // list leaves nothing selected.
        for (int i = 0; i < diamondList.size(); i++) {
            selectedItems.add(i);
        }
    }

    /**
     * Holds one row's views. Tapping the row either toggles its tick or opens the detail screen.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @InjectView(R.id.checkboxOfferItem)
        TypefacedCheckBox checkboxOfferItem;
        @InjectView(R.id.txtStoneId)
        TypefacedTextView txtStoneId;
        @InjectView(R.id.txtOfferCarat)
        TypefacedTextView txtOfferCarat;
        @InjectView(R.id.txtRapPrice)
        TypefacedTextView txtRapPrice;
        @InjectView(R.id.txtDiscPer)
        TypefacedTextView txtDiscPer;
        @InjectView(R.id.txtPrice)
        TypefacedTextView txtPrice;
        @InjectView(R.id.txtAmount)
        TypefacedTextView txtAmount;
        @InjectView(R.id.etOfferDiscount)
        FloatLabel etOfferDiscount;
        @InjectView(R.id.etOfferPrice)
        FloatLabel etOfferPrice;
        @InjectView(R.id.etOfferAmount)
        FloatLabel etOfferAmount;
        @InjectView(R.id.offerRow)
        LinearLayout offerRow;
        @InjectView(R.id.cardQuestion)
        CardView cardQuestion;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // This must follow inject, because offerRow is null until the bind has run.
            offerRow.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // If at least one row is selected, a tap toggles this row's checkbox. Otherwise the
            // tap opens the diamond's detail page.
            switch (view.getId()) {
                case R.id.offerRow: {
                    if (selectedItems.size() > 0) {
                        if (checkboxOfferItem.isChecked()) {
                            // setChecked fires the checked listener set in onBindViewHolder, which
                            // already removes the position and reports to the activity. The
                            // contains check here then finds nothing to remove, so it cannot
                            // remove the position twice.
                            checkboxOfferItem.setChecked(false);
                            if (selectedItems.contains(getLayoutPosition())) {
                                // Boxing to Integer makes this call remove(Object), which removes
                                // the value. remove(int) would remove by index instead, so
                                // removing position 2 from [0, 2] would remove the wrong entry.
                                selectedItems.remove(new Integer(getLayoutPosition()));
                            }
                        } else {
                            checkboxOfferItem.setChecked(true);
                            if (!selectedItems.contains(getLayoutPosition())) {
                                // The listener has already added the position when the box became
                                // checked, so the contains check stops a duplicate entry.
                                selectedItems.add(getLayoutPosition());
                            }
                        }
                    } else {
                        Intent intent = new Intent(context, DiamondDetailActivity.class);
                        // The detail page receives the string from diamondList, not from
                        // tempDiamondList, so it does not see the client_C_ offer values.
                        intent.putExtra("data", diamondList.get(getLayoutPosition()).toString());
                        // The result comes back to OfferActivity with request code 12.
                        context.startActivityForResult(intent, 12);
                        context.overridePendingTransition(R.anim.animation, R.anim.animation2);
                    }
                }
                break;
            }

        }
    }


    @Override
    public OfferAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent for its layout params, but it is not attached,
        // because RecyclerView attaches it itself.
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_list_row, parent, false);
        OfferAdapter.RecyclerViewHolder vh = new OfferAdapter.RecyclerViewHolder(headerView);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        final JSONObject row = getItem(position);
        try {
            // getItem returns null for a string it cannot parse, and that row is then left as it
            // was last bound.
            if (row != null) {
                final double carat, rapnetprice, discount, C_rapnetprice, C_rapnetdiscount;
                final Double C_rapnetprice_amount;
                carat = JSONData.getDouble(row, "carat");
                rapnetprice = JSONData.getDouble(row, "rap_price");
                discount = JSONData.getDouble(row, "discount");
                // The discount is a signed percentage applied to the rap price. With rap_price
                // 1000 and discount -30, C_rapnetprice = 1000 + (1000 × -30) / 100 = 700.
                C_rapnetprice = rapnetprice + ((rapnetprice * discount) / 100);

                // Carat is rounded to 2 places half-even through BigDecimal.valueOf, so 1.005
                // becomes 1.00 and 1.015 becomes 1.02.
                final double originalCarat = Double.valueOf(String.valueOf(BigDecimal.valueOf(carat).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                // Both totals are rounded to 2 places. With carat 1.5 and the prices above,
                // rapnetprice_amount = 1500.00 and C_rapnetprice_amount = 1050.00.
                final double rapnetprice_amount = Double.valueOf(String.valueOf(BigDecimal.valueOf(rapnetprice * carat).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                C_rapnetprice_amount = Double.valueOf(String.valueOf(BigDecimal.valueOf(C_rapnetprice * carat).setScale(2, BigDecimal.ROUND_HALF_EVEN)));

                // (1050 / 1500 × 100) - 100 = -30. This is the discount taken back from the
                // rounded totals rather than the raw discount.
                C_rapnetdiscount = Double.valueOf(AppConstant.getRoundValue(((C_rapnetprice_amount / rapnetprice_amount) * 100) - 100));

                // Ignoring rounding, 1500 × (100 - 30) / (100 × 1.5) = 700 per carat.
                final double finalC_rapnetprice = Double.valueOf(AppConstant.getRoundValue(rapnetprice_amount)) * (100 + C_rapnetdiscount) / (100 * originalCarat);//Offer price per carat
                final Double finalC_rapnetprice_Amount = Double.valueOf(AppConstant.getRoundValue(finalC_rapnetprice)) * originalCarat;//Offer amount
                // The discount is worked out again from the offer price: -100 + 100 × 700 × 1.5 /
                // 1500 = -30. This value is the upper bound of every accepted range below.
                final Double finalDiscount = Double.valueOf(AppConstant.getRoundValue((-100 + 100 * finalC_rapnetprice * originalCarat / rapnetprice_amount)));


                holder.txtStoneId.setText(JSONData.getString(row, "stone_id"));
                holder.txtOfferCarat.setText(AppConstant.getRoundValue(carat));
                holder.txtDiscPer.setText(AppConstant.getRoundValue(finalDiscount));
                // A value stored under client_C_ from an earlier edit or bind takes priority over
                // the computed default.
                holder.etOfferDiscount.getEditText().setText(row.has("client_C_rapnetdiscount") ? AppConstant.getRoundValue(row.getDouble("client_C_rapnetdiscount")) : AppConstant.getRoundValue(finalDiscount));

                AppConstant.setCurrencyText(context, holder.txtRapPrice, rapnetprice);
                AppConstant.setCurrencyText(context, holder.txtPrice, finalC_rapnetprice);
                AppConstant.setCurrencyText(context, holder.txtAmount, finalC_rapnetprice_Amount);
                AppConstant.setCurrencyText(context, holder.etOfferPrice.getEditText(), row.has("client_C_rapnetprice") ? row.getDouble("client_C_rapnetprice") : finalC_rapnetprice);
                AppConstant.setCurrencyText(context, holder.etOfferAmount.getEditText(), row.has("client_C_rapnetamount") ? row.getDouble("client_C_rapnetamount") : finalC_rapnetprice_Amount);

                // A row not yet edited stores the computed defaults at 2 places half-even.
                if (!row.has("client_C_rapnetdiscount")) {
                    row.put("client_C_rapnetdiscount", BigDecimal.valueOf(finalDiscount).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                    row.put("client_C_rapnetprice", BigDecimal.valueOf(finalC_rapnetprice).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                    row.put("client_C_rapnetamount", BigDecimal.valueOf(finalC_rapnetprice_Amount).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                }
                // Writing the row back makes the next getItem return the stored values, so a later
                // bind shows the client_C_ values and not the defaults.
                tempDiamondList.set(position, row.toString());

                // When focus leaves the discount field, the typed discount is accepted only if
                // finalDiscount + offerDiscRange <= d <= finalDiscount. For example, with
                // finalDiscount -30 and offerDiscRange -5, an entry of -32 gives a price of 1000 ×
                // 68 / 100 = 680 and an amount of 680 × 1.5 = 1020, while -40 is rejected.
                holder.etOfferDiscount.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            try {
                                Double client_discount = Double.valueOf(holder.etOfferDiscount.getEditText().getText().toString());
                                Log.d("client Disc==>", "" + client_discount);
                                Log.d("discount==>", "" + String.valueOf(finalDiscount));
                                Log.d("finalDiscount==>", "" + (finalDiscount + offerDiscRange));
                                if (client_discount >= finalDiscount + offerDiscRange && client_discount <= finalDiscount) {
                                    holder.etOfferDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    // The price is computed from the raw rap_price, not from the
                                    // rounded totals used for the defaults.
                                    Double pricePerCarat = (rapnetprice * (100 + client_discount)) / 100;
                                    AppConstant.setCurrencyText(context, holder.etOfferPrice.getEditText(), pricePerCarat);
                                    AppConstant.setCurrencyText(context, holder.etOfferAmount.getEditText(), (pricePerCarat * carat));

                                    row.put("client_C_rapnetdiscount", BigDecimal.valueOf(client_discount).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    row.put("client_C_rapnetprice", BigDecimal.valueOf(pricePerCarat).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    row.put("client_C_rapnetamount", BigDecimal.valueOf((pricePerCarat * carat)).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    tempDiamondList.set(position, row.toString());
                                } else {
                                    holder.etOfferDiscount.getEditText().setText(row.has("client_C_rapnetdiscount") ? AppConstant.getRoundValue(row.getDouble("client_C_rapnetdiscount")) : AppConstant.getRoundValue(finalDiscount));
                                }
                            } catch (Exception e) {
                                // Text that is not a number, including an empty field, fails in
                                // Double.valueOf and lands here. The field is then reset in the
                                // same way as a rejected value.
                                e.printStackTrace();
                                try {
                                    holder.etOfferDiscount.getEditText().setText(row.has("client_C_rapnetdiscount") ? AppConstant.getRoundValue(row.getDouble("client_C_rapnetdiscount")) : AppConstant.getRoundValue(finalDiscount));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                });
                // Runs the same check as on focus loss, but on the keyboard's Done action. It
                // returns false, so the event is never reported as consumed.
                holder.etOfferDiscount.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            try {
                                Double client_discount = Double.valueOf(v.getText().toString());
                                Log.d("client Disc==>", "" + client_discount);
                                Log.d("discount==>", "" + String.valueOf(finalDiscount));
                                if (client_discount >= finalDiscount + offerDiscRange && client_discount <= finalDiscount) {
                                    holder.etOfferDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    Double pricePerCarat = (rapnetprice * (100 + client_discount)) / 100;
                                    AppConstant.setCurrencyText(context, holder.etOfferPrice.getEditText(), pricePerCarat);
                                    AppConstant.setCurrencyText(context, holder.etOfferAmount.getEditText(), (pricePerCarat * carat));

                                    row.put("client_C_rapnetdiscount", BigDecimal.valueOf(client_discount).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    row.put("client_C_rapnetprice", BigDecimal.valueOf(pricePerCarat).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    row.put("client_C_rapnetamount", BigDecimal.valueOf((pricePerCarat * carat)).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    tempDiamondList.set(position, row.toString());
                                } else {
                                    holder.etOfferDiscount.getEditText().setText(row.has("client_C_rapnetdiscount") ? AppConstant.getRoundValue(row.getDouble("client_C_rapnetdiscount")) : AppConstant.getRoundValue(finalDiscount));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    holder.etOfferDiscount.getEditText().setText(row.has("client_C_rapnetdiscount") ? AppConstant.getRoundValue(row.getDouble("client_C_rapnetdiscount")) : AppConstant.getRoundValue(finalDiscount));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                        return false;
                    }
                });

                // A typed price is turned into a discount, (price - rap) × 100 / rap. A price of
                // 680 against a rap of 1000 gives -32, which must then pass the same range check.
                holder.etOfferPrice.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            try {
                                // Double division does not throw: a zero rap_price gives an
                                // infinite or NaN discount. Every comparison with NaN is false, so
                                // such input is rejected.
                                Double client_price = isIndianCurrency ? Double.valueOf(holder.etOfferPrice.getEditText().getText().toString()) / (UserDataPreferences.getDollarValue(context)) : Double.valueOf(holder.etOfferPrice.getEditText().getText().toString());
                                Double client_discount = ((-rapnetprice + client_price) * 100) / rapnetprice;

                                Log.d("client price==>", "" + client_price);
                                Log.d("client_discount==>", "" + client_discount);

                                if (client_discount >= finalDiscount + offerDiscRange && client_discount <= finalDiscount) {
                                    // The price field shows the number as typed, rounded, while
                                    // the amount field and the stored values use client_price
                                    // after the currency division.
                                    holder.etOfferPrice.getEditText().setText(AppConstant.getRoundValue(Double.valueOf(holder.etOfferPrice.getEditText().getText().toString())));
                                    holder.etOfferDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    AppConstant.setCurrencyText(context, holder.etOfferAmount.getEditText(), client_price * carat);

                                    row.put("client_C_rapnetdiscount", BigDecimal.valueOf(client_discount).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    row.put("client_C_rapnetprice", BigDecimal.valueOf(client_price).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    row.put("client_C_rapnetamount", BigDecimal.valueOf(client_price * carat).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    tempDiamondList.set(position, row.toString());

                                } else {
                                    // A rejected price is replaced with the stored client price,
                                    // or with C_rapnetprice if none is stored.
                                    AppConstant.setCurrencyText(context, holder.etOfferPrice.getEditText(), row.has("client_C_rapnetprice") ? row.getDouble("client_C_rapnetprice") : C_rapnetprice);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    AppConstant.setCurrencyText(context, holder.etOfferPrice.getEditText(), row.has("client_C_rapnetprice") ? row.getDouble("client_C_rapnetprice") : C_rapnetprice);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                });
                // Runs the price check from the focus listener on the Done action, reading the
                // text from v.
                holder.etOfferPrice.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            try {
                                Double client_price = isIndianCurrency ? Double.valueOf(v.getText().toString()) / (UserDataPreferences.getDollarValue(context)) : Double.valueOf(v.getText().toString());
                                Double client_discount = ((-rapnetprice + client_price) * 100) / rapnetprice;

                                Log.d("client price==>", "" + client_price);
                                Log.d("client_discount==>", "" + client_discount);

                                if (client_discount >= finalDiscount + offerDiscRange && client_discount <= finalDiscount) {
                                    holder.etOfferPrice.getEditText().setText(AppConstant.getRoundValue(Double.valueOf(v.getText().toString())));
                                    holder.etOfferDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    AppConstant.setCurrencyText(context, holder.etOfferAmount.getEditText(), client_price * carat);

                                    row.put("client_C_rapnetdiscount", BigDecimal.valueOf(client_discount).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    row.put("client_C_rapnetprice", BigDecimal.valueOf(client_price).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    row.put("client_C_rapnetamount", BigDecimal.valueOf(client_price * carat).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    tempDiamondList.set(position, row.toString());
                                } else {
                                    AppConstant.setCurrencyText(context, holder.etOfferPrice.getEditText(), row.has("client_C_rapnetprice") ? row.getDouble("client_C_rapnetprice") : C_rapnetprice);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    AppConstant.setCurrencyText(context, holder.etOfferPrice.getEditText(), row.has("client_C_rapnetprice") ? row.getDouble("client_C_rapnetprice") : C_rapnetprice);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                        return false;
                    }
                });

                // A typed total is turned into a price per carat and then a discount. For example,
                // 1020 / 1.5 = 680, which gives -32.
                holder.etOfferAmount.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            try {
                                Double client_amount = isIndianCurrency ? Double.valueOf(holder.etOfferAmount.getEditText().getText().toString()) / (UserDataPreferences.getDollarValue(context)) : Double.valueOf(holder.etOfferAmount.getEditText().getText().toString());
                                // This divides by the unrounded carat from the JSON, while the
                                // defaults use originalCarat.
                                Double client_price = client_amount / carat;
                                Double client_discount = ((-rapnetprice + client_price) * 100) / rapnetprice;

                                Log.d("client amount==>", "" + client_amount);
                                Log.d("client_discount==>", "" + client_discount);

                                if (client_discount >= finalDiscount + offerDiscRange && client_discount <= finalDiscount) {
                                    holder.etOfferAmount.getEditText().setText(AppConstant.getRoundValue(Double.valueOf(holder.etOfferAmount.getEditText().getText().toString())));
                                    holder.etOfferDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    AppConstant.setCurrencyText(context, holder.etOfferPrice.getEditText(), client_price);


                                    row.put("client_C_rapnetdiscount", BigDecimal.valueOf(client_discount).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    row.put("client_C_rapnetprice", BigDecimal.valueOf(client_price).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    // The amount is stored as typed after the currency division,
                                    // not as client_price × carat.
                                    row.put("client_C_rapnetamount", BigDecimal.valueOf(client_amount).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    tempDiamondList.set(position, row.toString());

                                } else {
                                    // A rejected amount is replaced with the stored client amount,
                                    // or with C_rapnetprice_amount if none is stored.
                                    AppConstant.setCurrencyText(context, holder.etOfferAmount.getEditText(), row.has("client_C_rapnetamount") ? row.getDouble("client_C_rapnetamount") : C_rapnetprice_amount);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    AppConstant.setCurrencyText(context, holder.etOfferAmount.getEditText(), row.has("client_C_rapnetamount") ? row.getDouble("client_C_rapnetamount") : C_rapnetprice_amount);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                });
                // Runs the amount check from the focus listener on the Done action, reading the
                // text from v.
                holder.etOfferAmount.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            try {
                                Double client_amount = isIndianCurrency ? Double.valueOf(v.getText().toString()) / (UserDataPreferences.getDollarValue(context)) : Double.valueOf(v.getText().toString());
                                Double client_price = client_amount / carat;
                                Double client_discount = ((-rapnetprice + client_price) * 100) / rapnetprice;

                                Log.d("client amount==>", "" + client_amount);
                                Log.d("client_discount==>", "" + client_discount);

                                if (client_discount >= finalDiscount + offerDiscRange && client_discount <= finalDiscount) {
                                    holder.etOfferAmount.getEditText().setText(AppConstant.getRoundValue(Double.valueOf(v.getText().toString())));
                                    holder.etOfferDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    AppConstant.setCurrencyText(context, holder.etOfferPrice.getEditText(), client_price);


                                    row.put("client_C_rapnetdiscount", BigDecimal.valueOf(client_discount).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    row.put("client_C_rapnetprice", BigDecimal.valueOf(client_price).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    row.put("client_C_rapnetamount", BigDecimal.valueOf(client_amount).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    tempDiamondList.set(position, row.toString());
                                } else {
                                    AppConstant.setCurrencyText(context, holder.etOfferAmount.getEditText(), row.has("client_C_rapnetamount") ? row.getDouble("client_C_rapnetamount") : C_rapnetprice_amount);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    AppConstant.setCurrencyText(context, holder.etOfferAmount.getEditText(), row.has("client_C_rapnetamount") ? row.getDouble("client_C_rapnetamount") : C_rapnetprice_amount);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                        return false;
                    }
                });

                // Set before the checked state is applied below, so the isCalculate guard is
                // needed to keep that programmatic change silent.
                holder.checkboxOfferItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // A user change adds or removes this bound position and sends the sorted
                        // selection to the activity.
                        if (isCalculate) {
                            if (isChecked) {
                                if (!selectedItems.contains(position)) {
                                    selectedItems.add(position);
                                }
                            } else {
                                if (selectedItems.contains(position)) {
                                    // Boxed so that this removes the value position and not the
                                    // element at that index.
                                    selectedItems.remove(new Integer(position));
                                }
                            }
                            context.setLayoutHeaderData(getSelectedItems());
                        }
                    }
                });
                // The flag is cleared only around these setChecked calls. Without it, each bind of
                // a row would report to the activity.
                isCalculate = false;
                if (selectedItems.contains(position)) {
                    holder.checkboxOfferItem.setChecked(true);
                } else {
                    holder.checkboxOfferItem.setChecked(false);
                }
                isCalculate = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // The count comes from diamondList, while getItem indexes tempDiamondList, so both lists
        // are expected to stay the same length.
        return diamondList.size();
    }


    /**
     * Sorts selectedItems in place and returns that same list, so [2, 0, 1] becomes [0, 1, 2] for
     * every holder of the reference.
     */
    public ArrayList<Integer> getSelectedItems() {
        if (selectedItems != null) {
            Collections.sort(selectedItems);
        }
        return selectedItems;
    }

    /**
     * Parses a new JSONObject on each call, so edits to the result reach the list only through
     * tempDiamondList.set. A string that cannot be parsed returns null.
     */
    public JSONObject getItem(int position) {
        try {
            return new JSONObject(tempDiamondList.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
