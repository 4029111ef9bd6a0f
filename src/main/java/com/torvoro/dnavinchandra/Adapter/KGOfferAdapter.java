/*
 * Shows offers, each held as a JSON string, in a RecyclerView, and lets the user select rows and
 * edit a requested discount, price or amount on each row. onBindViewHolder parses the string at a
 * position through getItem, fills the row and attaches listeners. Selection is kept in
 * selectedItems as position strings; on each checkbox change KGOfferFragment's select-all check
 * runs and its menu item is shown or hidden. An edit to any of the three request fields is
 * converted to the other two through the row's list carat price and size, and is accepted only
 * inside a discount window. An accepted edit is written into the JSON object and stored back into
 * kgOfferList, so a later rebind shows it.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.graphics.Color;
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

import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.UserInterface.KGOfferFragment;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.FloatLabel;
import com.torvoro.dnavinchandra.customcontroll.TypefacedCheckBox;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class KGOfferAdapter extends RecyclerView.Adapter<KGOfferAdapter.RecyclerViewHolder> {

    /**
     * One JSON object string per row. The constructor keeps the caller's list rather than a copy,
     * so accepted edits written here with set reach the caller's list as well.
     */
    private ArrayList<String> kgOfferList;
    /**
     * Selected row positions stored as decimal strings, for example "3". Being Strings, contains
     * and remove compare by equals, and remove takes the remove(Object) overload rather than
     * removing by index.
     */
    public ArrayList<String> selectedItems;
    /**
     * Colour value resolved once in the constructor and reused for every selected row.
     */
    private int bg_selected_kgoffer;
    private com.torvoro.dnavinchandra.Util.Deprecated deprecated;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Cleared while onBindViewHolder restores a recycled checkbox, so the checked-change listener
     * ignores that programmatic change and leaves selectedItems and the fragment's menu alone.
     */
    private boolean isListenerEnable=true;
    private MainActivity mainActivity;
    private KGOfferFragment kgOfferFragment;
    private int pxLeft, pxTop;
    /**
     * Added to a row's list discount to give the lower end of the accepted discount window; the
     * list discount itself is the upper end.
     */
    private Double offerDiscRange;
    /**
     * When true, a typed price or amount is divided by UserDataPreferences.getDollarValue before
     * it is converted or stored.
     */
    private boolean isIndianCurrency;
    /**
     * Reads the discount range and currency flag from preferences once, so a preference changed
     * later has no effect on an adapter already built.
     */
    public KGOfferAdapter(ArrayList<String> kgOfferList, MainActivity mainActivity, KGOfferFragment kgOfferFragment) {
        this.kgOfferList = kgOfferList;
        this.mainActivity = mainActivity;
        this.kgOfferFragment = kgOfferFragment;
        this.selectedItems = new ArrayList<>();
        this.offerDiscRange = UserDataPreferences.getDiscountRange(mainActivity);
        this.isIndianCurrency = UserDataPreferences.isIndianCurrency(mainActivity);
        deprecated = new com.torvoro.dnavinchandra.Util.Deprecated(mainActivity);
        bg_selected_kgoffer =deprecated.getColor(R.color.bg_selected_kgoffer);
    }

    @Override
    public KGOfferAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kgoffer_list_row, parent, false);
        return new KGOfferAdapter.RecyclerViewHolder(itemView);
    }

    /**
     * Parses the row's JSON, restores its selection state, fills the read-only columns and the
     * three request fields, then attaches listeners. Each setOn…Listener call replaces the one a
     * previous bind left on a recycled view. All listeners capture position, item and holder from
     * this bind.
     */
    @Override
    public void onBindViewHolder(KGOfferAdapter.RecyclerViewHolder holder, final int position) {
        // getItem returns null for a string that isn't valid JSON; the null check below then skips
        // the whole bind, and the holder's views stay as they were.
        JSONObject jsonItem = getItem(position);
        try {
            final JSONObject item = jsonItem;
            if (item != null) {
                // The same parsed object is set as the tag of the checkbox, the row and the save
                // card.
                holder.checkboxStoneID.setTag(item);
                holder.offerRow.setTag(item);
                holder.cardSaveOffer.setTag(item);
                holder.checkboxStoneID.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isListenerEnable) {
                            if (isChecked) {
                                // The contains check keeps a position from being added twice when
                                // the listener fires again for a row that is already selected.
                                if (!selectedItems.contains(""+position)) {
                                    selectedItems.add(""+position);
                                }
                                holder.offerRow.setBackgroundColor(bg_selected_kgoffer);
                            } else {
                                if (selectedItems.contains(""+position)) {
                                    // Removes the string equal to the position, not the element at
                                    // that index.
                                    selectedItems.remove(""+position);
                                }
                                holder.offerRow.setBackgroundColor(Color.WHITE);
                            }
                            // Runs after selectedItems has changed, so the fragment's select-all
                            // check sees the new selection. The menu item is visible only while at
                            // least one row is selected.
                            kgOfferFragment.checkCheckboxSelectAll();
                            if (selectedItems.size() > 0) {
                                kgOfferFragment.menuItem.setVisible(true);
                            } else {
                                kgOfferFragment.menuItem.setVisible(false);
                            }
                        }
                    }
                });

                holder.offerRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Once any row is selected, a tap on a row toggles its checkbox, and the
                        // checkbox listener above updates the selection. With nothing selected,
                        // the tap only checks the network and shows an error if there is none.
                        if (selectedItems.size() > 0) {
                            if (selectedItems.contains(""+position)) {
                                holder.checkboxStoneID.setChecked(false);
                            } else {
                                holder.checkboxStoneID.setChecked(true);
                            }
                        } else {
                            if (!AppConstant.isNetworkAvailable(mainActivity))
                                AppConstant.showNetworkError(mainActivity);

                        }
                    }
                });

                // Suppress the checkbox listener while restoring the recycled row's state
                isListenerEnable=false;
                // A recycled holder may still show another row's checked state and colour, so both
                // are set from selectedItems on every bind.
                if (selectedItems.contains(""+position)) {
                    holder.checkboxStoneID.setChecked(true);
                    holder.offerRow.setBackgroundColor(bg_selected_kgoffer);
                } else {
                    holder.checkboxStoneID.setChecked(false);
                    holder.offerRow.setBackgroundColor(Color.WHITE);
                }
                isListenerEnable=true;
                // For each text field, a missing key and a JSON null both display as an empty
                // string.
                holder.txtStoneId.setText(item.has("stoneid") ? (item.isNull("stoneid")?"" : item.getString("stoneid")) : "");
                holder.txtShape.setText(item.has("shape") ? (item.isNull("shape")?"" : item.getString("shape")) : "");
                holder.txtSize.setText(AppConstant.getRoundValue(JSONData.getDouble(item,"size")));
                holder.txtLab.setText(item.has("lab") ? (item.isNull("lab")?"":item.getString("lab")) : "");
                String color = (item.has("color") ? (item.isNull("color")?"":item.getString("color")) : "");
                String clarity = (item.has("clarity") ? (item.isNull("clarity")?"":item.getString("clarity")) : "");
                String cut = (item.has("cut") ? (item.isNull("cut")?"":item.getString("cut")): "");
                // Shows clarity then colour joined by a dash, for example "VS1" and "F" give
                // "VS1-F"; when both are empty the cell shows "-".
                holder.txtSiCoSy.setText(clarity + "-" + color);
                // Each numeric field that is missing or null counts as 0.0. getDouble throws on a
                // non-numeric value, which jumps to the outer catch and leaves the rest of the row
                // unbound.
                final Double rapnetcaratprice = item.has("ListCaratPrice") ? (item.isNull("ListCaratPrice") ? 0.0 : item.getDouble("ListCaratPrice")) : 0.0;
                final Double carat = item.has("size") ? (item.isNull("size")?0.0:item.getDouble("size")) : 0.0;
                Double discount = item.has("C_ListDiscount") ? (item.isNull("C_ListDiscount") ? 0.0 : item.getDouble("C_ListDiscount")) : 0.0;
                final Double price = item.has("C_ListPrice") ? (item.isNull("C_ListPrice") ? 0.0 : item.getDouble("C_ListPrice")) : 0.0;
                final Double amount = item.has("C_Listamount") ? (item.isNull("C_Listamount") ? 0.0 : item.getDouble("C_Listamount")) : 0.0;
                final Double clientDisc = item.has("RequestDiscount") ? (item.isNull("RequestDiscount") ? 0.0 : item.getDouble("RequestDiscount")) : 0.0;
                final Double clientPrice = item.has("RequestPrice") ? (item.isNull("RequestPrice") ? 0.0 : item.getDouble("RequestPrice")) : 0.0;
                final Double clientAmount = item.has("Requestamount") ? (item.isNull("Requestamount") ? 0.0 : item.getDouble("Requestamount")) : 0.0;
                Double kgDisc = item.has("OfferedDiscount") ? (item.isNull("OfferedDiscount") ? 0.0 : item.getDouble("OfferedDiscount")) : 0.0;
                Double kgPrice = item.has("OfferedPrice") ? (item.isNull("OfferedPrice") ? 0.0 : item.getDouble("OfferedPrice")) : 0.0;
                Double kgAmount = item.has("Offeredamount") ? (item.isNull("Offeredamount") ? 0.0 : item.getDouble("Offeredamount")) : 0.0;
                holder.txtDiscount.setText(AppConstant.getRoundValue(discount));
                AppConstant.setCurrencyText(mainActivity, holder.txtPrice, price);
                AppConstant.setCurrencyText(mainActivity, holder.txtAmount, amount);
                holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(clientDisc));
                AppConstant.setCurrencyText(mainActivity, holder.etPrice.getEditText(), clientPrice);
                AppConstant.setCurrencyText(mainActivity, holder.etAmount.getEditText(), clientAmount);
                holder.txtKgDiscount.setText(AppConstant.getRoundValue(kgDisc));
                AppConstant.setCurrencyText(mainActivity, holder.txtKgPrice, kgPrice);
                AppConstant.setCurrencyText(mainActivity, holder.txtKgAmount, kgAmount);
                // finalclientDisc and finalDiscount both hold the list discount (C_ListDiscount),
                // the upper end of the accepted window. finalPrice and finalAmount hold this
                // bind's request values and are used as fallbacks when the JSON lacks a stored
                // request value.
                final Double finalclientDisc = discount;
                final Double finalDiscount = discount;
                final Double finalPrice = clientPrice;
                final Double finalAmount = clientAmount;
                // Checks and converts the typed discount when the discount field loses focus.
                holder.etDiscount.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            try {
                                Double client_discount = Double.valueOf(holder.etDiscount.getEditText().getText().toString());
                                Log.d("client Disc==>", "" + client_discount);
                                Log.d("discount==>", "" + String.valueOf(finalclientDisc));
                                // The value is accepted when it lies from listDiscount +
                                // offerDiscRange up to listDiscount. For example, a list discount
                                // of -30 with a range of -2 accepts -32 through -30: -31 passes,
                                // -29 is reverted.
                                if (client_discount >= finalclientDisc + offerDiscRange && client_discount <= finalclientDisc) {
                                    holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    // Applies the discount to the list carat price. For example, a
                                    // list carat price of 5000 at -30 gives 5000 × 70 / 100 = 3500
                                    // per carat; at 1.5 carat the amount is 5250.
                                    Double pricePerCarat = rapnetcaratprice * (client_discount + 100) / 100;
                                    AppConstant.setCurrencyText(mainActivity, holder.etPrice.getEditText(), pricePerCarat);
                                    AppConstant.setCurrencyText(mainActivity, holder.etAmount.getEditText(), pricePerCarat * carat);
                                    // All three values are rounded to two decimals half-even, for
                                    // example -30.125 becomes -30.12.
                                    item.put("RequestDiscount", BigDecimal.valueOf(client_discount).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    item.put("RequestPrice", BigDecimal.valueOf(pricePerCarat).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    item.put("Requestamount", BigDecimal.valueOf(pricePerCarat * carat).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    // getItem gives a fresh parse on each call, so the edited
                                    // object has to be serialised back into kgOfferList for the
                                    // change to last past this bind.
                                    kgOfferList.set(position, item.toString());
                                } else {
                                    // A value outside the window puts back the stored
                                    // RequestDiscount, or this bind's request discount if the key
                                    // is absent.
                                    holder.etDiscount.getEditText().setText(item.has("RequestDiscount") ? (AppConstant.getRoundValue((item.getDouble("RequestDiscount")))) : AppConstant.getRoundValue(clientDisc));
                                }
                            } catch (Exception e) {
                                // Reached when the text isn't a number, for example when it is
                                // empty; the field is then put back the same way as for a value
                                // outside the window.
                                e.printStackTrace();
                                try {
                                    holder.etDiscount.getEditText().setText(item.has("RequestDiscount") ? (AppConstant.getRoundValue((item.getDouble("RequestDiscount")))) : AppConstant.getRoundValue(clientDisc));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                });
                // Does the same as the focus listener when the keyboard's Done action fires;
                // finalDiscount holds the same value as finalclientDisc.
                holder.etDiscount.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            try {
                                Double client_discount = Double.valueOf(holder.etDiscount.getEditText().getText().toString());
                                Log.d("client Disc==>", "" + client_discount);
                                Log.d("discount==>", "" + String.valueOf(finalDiscount));
                                if (client_discount >= finalDiscount+offerDiscRange && client_discount <= finalDiscount) {
                                    holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    Double pricePerCarat = rapnetcaratprice * (client_discount + 100) / 100;
                                    AppConstant.setCurrencyText(mainActivity, holder.etPrice.getEditText(), pricePerCarat);
                                    AppConstant.setCurrencyText(mainActivity, holder.etAmount.getEditText(), pricePerCarat * carat);
                                    item.put("RequestDiscount", BigDecimal.valueOf(client_discount).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    item.put("RequestPrice", BigDecimal.valueOf(pricePerCarat).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    item.put("Requestamount", BigDecimal.valueOf(pricePerCarat * carat).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    kgOfferList.set(position, item.toString());
                                } else {
                                    holder.etDiscount.getEditText().setText(item.has("RequestDiscount") ? (AppConstant.getRoundValue((item.getDouble("RequestDiscount")))) : AppConstant.getRoundValue(clientDisc));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    holder.etDiscount.getEditText().setText(item.has("RequestDiscount") ? (AppConstant.getRoundValue((item.getDouble("RequestDiscount")))) : AppConstant.getRoundValue(clientDisc));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                        // Returning false leaves the action unconsumed, so the keyboard's default
                        // handling of Done still runs.
                        return false;
                    }
                });
                // Converts a typed price per carat into a discount when the price field loses
                // focus, checks the discount against the same window, and fills the discount and
                // amount fields from it.
                holder.etPrice.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            try {
                                // For example, with isIndianCurrency set, an entry of 280000 and a
                                // getDollarValue of 80 give 3500.
                                Double client_price = isIndianCurrency?Double.valueOf(holder.etPrice.getEditText().getText().toString())/ UserDataPreferences.getDollarValue(mainActivity):Double.valueOf(holder.etPrice.getEditText().getText().toString());
                                // The discount is the percentage difference from the list carat
                                // price: (3500 − 5000) × 100 / 5000 = -30. A list price of 0 gives
                                // an infinite or NaN result, which fails the window check and
                                // reverts the field.
                                Double client_discount = (-rapnetcaratprice + client_price) * 100 / (rapnetcaratprice);
                                Log.d("client price==>", "" + client_price);
                                Log.d("client_discount==>", "" + client_discount);
                                if (client_discount >= finalclientDisc+offerDiscRange && client_discount <= finalclientDisc) {
                                    holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    AppConstant.setCurrencyText(mainActivity, holder.etPrice.getEditText(), client_price);
                                    AppConstant.setCurrencyText(mainActivity, holder.etAmount.getEditText(), client_price * carat);
                                    item.put("RequestDiscount", BigDecimal.valueOf(client_discount).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    item.put("RequestPrice", BigDecimal.valueOf(client_price).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    item.put("Requestamount", BigDecimal.valueOf(client_price * carat).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    kgOfferList.set(position, item.toString());
                                } else {
                                    // A rejected price puts back the stored RequestPrice, or this
                                    // bind's request price if the key is absent.
                                    AppConstant.setCurrencyText(mainActivity, holder.etPrice.getEditText(), item.has("RequestPrice") ? (item.getDouble("RequestPrice")) : finalPrice);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    AppConstant.setCurrencyText(mainActivity, holder.etPrice.getEditText(), item.has("RequestPrice") ? (item.getDouble("RequestPrice")) : finalPrice);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                });
                // Same as the price focus listener but runs on Done, and reads the text from v,
                // the price edit text itself.
                holder.etPrice.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            try {
                                Double client_price = isIndianCurrency?Double.valueOf(v.getText().toString())/ UserDataPreferences.getDollarValue(mainActivity):Double.valueOf(v.getText().toString());
                                Double client_discount = (-rapnetcaratprice + client_price) * 100 / (rapnetcaratprice);
                                Log.d("client price==>", "" + client_price);
                                Log.d("client_discount==>", "" + client_discount);
                                if (client_discount >= finalclientDisc+offerDiscRange && client_discount <= finalclientDisc) {
                                    holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    AppConstant.setCurrencyText(mainActivity, holder.etPrice.getEditText(), client_price);
                                    AppConstant.setCurrencyText(mainActivity, holder.etAmount.getEditText(), client_price * carat);
                                    item.put("RequestDiscount", BigDecimal.valueOf(client_discount).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    item.put("RequestPrice", BigDecimal.valueOf(client_price).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    item.put("Requestamount", BigDecimal.valueOf(client_price * carat).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    kgOfferList.set(position, item.toString());
                                } else {
                                    AppConstant.setCurrencyText(mainActivity, holder.etPrice.getEditText(), item.has("RequestPrice") ? (item.getDouble("RequestPrice")) : finalPrice);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    AppConstant.setCurrencyText(mainActivity, holder.etPrice.getEditText(), item.has("RequestPrice") ? (item.getDouble("RequestPrice")) : finalPrice);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                        return false;
                    }
                });
                // Works back from a typed total amount: the price per carat is amount / carat, and
                // the discount comes from that price.
                holder.etAmount.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            try {
                                Double client_amount = isIndianCurrency?Double.valueOf(holder.etAmount.getEditText().getText().toString())/ UserDataPreferences.getDollarValue(mainActivity):Double.valueOf(holder.etAmount.getEditText().getText().toString());
                                // With a carat size of 0 this gives Infinity or NaN rather than an
                                // exception, so the discount fails the window check and the field
                                // reverts.
                                Double client_price = (client_amount / carat);
                                Double client_discount = (-rapnetcaratprice + client_price) * 100 / (rapnetcaratprice);
                                Log.d("client amount==>", "" + client_amount);
                                Log.d("client_discount==>", "" + client_discount);
                                if (client_discount >= finalclientDisc+offerDiscRange && client_discount <= finalclientDisc) {
                                    holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    AppConstant.setCurrencyText(mainActivity, holder.etPrice.getEditText(), client_price);
                                    AppConstant.setCurrencyText(mainActivity, holder.etAmount.getEditText(), client_amount);
                                    item.put("RequestDiscount", BigDecimal.valueOf(client_discount).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    item.put("RequestPrice", BigDecimal.valueOf(client_price).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    // The amount is stored as entered (after currency conversion),
                                    // not recomputed from the rounded price.
                                    item.put("Requestamount", BigDecimal.valueOf(client_amount).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    kgOfferList.set(position, item.toString());
                                } else {
                                    AppConstant.setCurrencyText(mainActivity, holder.etAmount.getEditText(), item.has("Requestamount") ? (item.getDouble("Requestamount")) : finalAmount);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    AppConstant.setCurrencyText(mainActivity, holder.etAmount.getEditText(), item.has("Requestamount") ? (item.getDouble("Requestamount")) : finalAmount);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                });
                // Same as the amount focus listener but runs on the Done action.
                holder.etAmount.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            try {
                                Double client_amount = isIndianCurrency?Double.valueOf(v.getText().toString())/UserDataPreferences.getDollarValue(mainActivity):Double.valueOf(v.getText().toString());
                                Double client_price = (client_amount / carat);
                                Double client_discount = (-rapnetcaratprice + client_price) * 100 / (rapnetcaratprice);
                                Log.d("client amount==>", "" + client_amount);
                                Log.d("client_discount==>", "" + client_discount);
                                if (client_discount >= finalclientDisc+offerDiscRange && client_discount <= finalclientDisc) {
                                    holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    AppConstant.setCurrencyText(mainActivity, holder.etPrice.getEditText(), client_price);
                                    AppConstant.setCurrencyText(mainActivity, holder.etAmount.getEditText(), client_amount);
                                    item.put("RequestDiscount", BigDecimal.valueOf(client_discount).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    item.put("RequestPrice", BigDecimal.valueOf(client_price).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    item.put("Requestamount", BigDecimal.valueOf(client_amount).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                    kgOfferList.set(position, item.toString());
                                } else {
                                    AppConstant.setCurrencyText(mainActivity, holder.etAmount.getEditText(), item.has("Requestamount") ? (item.getDouble("Requestamount")) : finalAmount);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    AppConstant.setCurrencyText(mainActivity, holder.etAmount.getEditText(), item.has("Requestamount") ? (item.getDouble("Requestamount")) : finalAmount);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                        return false;
                    }
                });
            }
        }catch (Exception e){
            // A JSON read failure during the bind ends it here, leaving any fields not yet set
            // showing the recycled row's values.
            e.printStackTrace();
        }
    }

    /**
     * Parses the row string anew on each call and returns null if it isn't valid JSON. Changes to
     * the returned object don't reach kgOfferList unless they are set back.
     */
    public JSONObject getItem(int position) {
        JSONObject mJsonObject = null;
        try {
            mJsonObject = new JSONObject(kgOfferList.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Returns the selected positions from highest to lowest, only those below the item count. For
     * example, a selection of "1", "9" and "4" with 5 items gives ["4", "1"]. In that order,
     * removing each index from a list in turn leaves the indices still to be removed valid.
     */
    public ArrayList<String> getSelectedRevSeq() {
        ArrayList<String> selectedItems = new ArrayList<>();
        if (this.selectedItems != null) {
            int length = getItemCount();
            // Walking every index in descending order, rather than sorting selectedItems, also
            // drops stored positions that no longer exist.
            for (int i = length - 1; i >= 0; i--) {
                if (this.selectedItems.contains("" + i)) {
                    selectedItems.add("" + i);
                }
            }
        }
        return selectedItems;
    }

    @Override
    public int getItemCount() {
        return kgOfferList.size();
    }

    /**
     * Holds one row's views; ButterKnife fills each annotated field from the row layout, and all
     * of them must exist in kgoffer_list_row.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.checkboxStoneID)
        TypefacedCheckBox checkboxStoneID;

        @InjectView(R.id.txtStoneId)
        TypefacedTextView txtStoneId;

        @InjectView(R.id.txtShape)
        TypefacedTextView txtShape;

        @InjectView(R.id.txtSize)
        TypefacedTextView txtSize;

        @InjectView(R.id.txtLab)
        TypefacedTextView txtLab;

        @InjectView(R.id.txtSiCoSy)
        TypefacedTextView txtSiCoSy;

        @InjectView(R.id.txtDiscount)
        TypefacedTextView txtDiscount;

        @InjectView(R.id.txtPrice)
        TypefacedTextView txtPrice;

        @InjectView(R.id.txtAmount)
        TypefacedTextView txtAmount;

        /**
         * The three request inputs are FloatLabel wrappers; the adapter reads and writes them
         * through getEditText.
         */
        @InjectView(R.id.etDiscount)
        FloatLabel etDiscount;

        @InjectView(R.id.etPrice)
        FloatLabel etPrice;

        @InjectView(R.id.etAmount)
        FloatLabel etAmount;

        @InjectView(R.id.txtKgDiscount)
        TypefacedTextView txtKgDiscount;

        @InjectView(R.id.txtKgPrice)
        TypefacedTextView txtKgPrice;

        @InjectView(R.id.txtKgAmount)
        TypefacedTextView txtKgAmount;

        @InjectView(R.id.offerRow)
        LinearLayout offerRow;

        @InjectView(R.id.cardSaveOffer)
        CardView cardSaveOffer;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; it must run before the first bind, which
            // uses every field.
            ButterKnife.inject(this, itemView);
        }
    }
}
