/*
 * Shows a list of deals, each made of several diamonds, in a RecyclerView, and lets the user set a
 * client offer on a deal. On first bind, a deal's carat, rap, average, client and admin totals are
 * summed from its diamonds and cached on the DealModel. When status is 2, the user can type a
 * client discount, price per carat or total amount. Each entry is converted to a discount and
 * accepted only inside a window below the deal's average discount, then spread back over the
 * diamonds by changeInternalDiamond. One row at a time can be selected through its checkbox or a
 * tap, and that selection is shared through selectedItems with the hosting KGDealFragment.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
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

import com.torvoro.dnavinchandra.Model.DealModel;
import com.torvoro.dnavinchandra.Model.DiamondData;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.UserInterface.KGDealDetailActivity;
import com.torvoro.dnavinchandra.UserInterface.KGDealFragment;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.FloatLabel;
import com.torvoro.dnavinchandra.customcontroll.TypefacedCheckBox;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Rows are inflated from kg_deal_list_row. Each row's listeners close over its own DealModel and
 * are replaced on every bind.
 */
public class DealAdapter extends RecyclerView.Adapter<DealAdapter.RecyclerViewHolder> {

    /**
     * Adapter positions index straight into this list, through getItem and getItemCount.
     */
    private ArrayList<DealModel> kgOfferList;
    private FragmentActivity context;
    /**
     * Adapter position of the selected row, or -1 when no row is selected; only one row can be
     * selected at a time.
     */
    public int selectedItems = -1;
    /**
     * Set to false while binding sets the checkbox state in code, so the checkbox listener in
     * RecyclerViewHolder ignores those calls and does not change selectedItems.
     */
    private boolean isListenerEnable = true;
    private KGDealFragment kgDealFragment;
    private int bg_selected_kgoffer;
    /**
     * Lower offset of the accepted client discount window: a value d is kept only when avgDiscount
     * + offerDiscRange <= d <= avgDiscount. With avgDiscount -20 and a range of -5, entries from
     * -25 to -20 are accepted; a positive range leaves no value that passes.
     */
    private Double offerDiscRange;
    /**
     * When true, prices and amounts typed by the user are divided by
     * UserDataPreferences.getDollarValue before use.
     */
    private boolean isIndianCurrency;
    private int pxLeft, pxTop, status;
    private LinearLayout.LayoutParams layoutParams;
    private com.torvoro.dnavinchandra.Util.Deprecated deprecated;
    /**
     * Constructor of the class
     *
     * @param kgOfferList     deals to display
     * @param mainActivity    activity used for preferences and to open deal details
     * @param kgDealFragment  fragment hosting the list
     * @param status          status of the listed deals
     */
    public DealAdapter(ArrayList<DealModel> kgOfferList, FragmentActivity mainActivity, KGDealFragment kgDealFragment, int status) {
        this.kgOfferList = kgOfferList;
        context = mainActivity;
        this.kgDealFragment = kgDealFragment;
        this.status = status;
        // Both preferences are read once here, so a later change to them is not seen by this
        // adapter instance.
        offerDiscRange = UserDataPreferences.getDiscountRange(context);
        isIndianCurrency = UserDataPreferences.isIndianCurrency(context);

            // The helper resolves the selected-row colour once, and binding and selection reuse
            // that value.
            deprecated = new com.torvoro.dnavinchandra.Util.Deprecated(mainActivity);
            bg_selected_kgoffer = deprecated.getColor(R.color.bg_selected_kgoffer);

    }

    /**
     * Inflates with attachToRoot false, because the RecyclerView attaches the row itself.
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.kg_deal_list_row, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        return holder;
    }

    /**
     * Fills a recycled row from its deal, computing and caching the totals on first use. It then
     * attaches six listeners that validate and apply client edits. Any exception in this work
     * blanks the row instead of propagating.
     */
    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {

        // getItem indexes the list directly; a null entry skips binding and leaves the row showing
        // what it held before.
        final DealModel dealModel = getItem(position);
        if (dealModel != null) {
            try {
                // The deal is stored as the tag on three views, so code holding only one of those
                // views can get back to its DealModel.
                holder.checkbox.setTag(dealModel);
                holder.offerRow.setTag(dealModel);
                holder.cardSaveOffer.setTag(dealModel);
                // The checkbox listener is muted for the two setChecked calls below and is enabled
                // again right after them.
                isListenerEnable = false;

                // Only the row at selectedItems is drawn checked and tinted; every other row is
                // reset to white, because recycled rows may keep an old highlight.
                if (selectedItems == position) {
                    holder.checkbox.setChecked(true);

                        holder.offerRow.setBackgroundColor(bg_selected_kgoffer);

                } else {
                    holder.checkbox.setChecked(false);
                        holder.offerRow.setBackgroundColor(Color.WHITE);

                }
                isListenerEnable = true;

                // Status 2 is the only state in which the checkbox is shown and the three client
                // fields accept input.
                if (kgDealFragment.status == 2) {
                    holder.checkbox.setVisibility(View.VISIBLE);
                    holder.etDiscount.getEditText().setEnabled(true);
                    holder.etPrice.getEditText().setEnabled(true);
                    holder.etAmount.getEditText().setEnabled(true);
                } else {
                    holder.checkbox.setVisibility(View.GONE);
                    holder.etDiscount.getEditText().setEnabled(false);
                    holder.etPrice.getEditText().setEnabled(false);
                    holder.etAmount.getEditText().setEnabled(false);
                }

                // A null avgDiscount marks a deal whose totals have not been computed. This block
                // fills all the totals at once, so later binds of the same deal skip it and show
                // the cached values.
                if (dealModel.avgDiscount == null) {
                    double carat = 0.0;
                    double rapPrice = 0.0;
                    double amount = 0.0;
                    double clientAmt = 0.0;
                    double adminAmt = 0.0;
                    ArrayList<DiamondData> diamondList = dealModel.diamonds;
                    // Example for one diamond with rap_price 1000, discount -20 and carat 1.5:
                    // account_price is 800, so this diamond adds 1.50 to carat, 1500.00 to
                    // rapPrice and 1200.00 to amount. The deal's avgDiscount then comes to 1200 /
                    // 1500 * 100 - 100 = -20.
                    for (int j = 0; j < diamondList.size(); j++) {
                        DiamondData diamondData = diamondList.get(j);
                        // A signed percentage applied to the rap price: -20 gives 80% of
                        // rap_price.
                        double account_price = diamondData.rap_price + (diamondData.rap_price * diamondData.discount) / 100;
                        // each term is rounded to two decimals before being summed
                        carat += Double.valueOf(String.valueOf(BigDecimal.valueOf(diamondData.carat.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        rapPrice += Double.valueOf(String.valueOf(BigDecimal.valueOf(diamondData.rap_price.doubleValue() * diamondData.carat.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        amount += Double.valueOf(String.valueOf(BigDecimal.valueOf(diamondData.carat.doubleValue() * account_price).setScale(2, BigDecimal.ROUND_HALF_EVEN)));

                        // The client price uses the diamond's clientDiscount in the same way
                        // account_price uses discount.
                        double clientprice = diamondData.rap_price + (diamondData.rap_price * diamondData.clientDiscount) / 100;

                        double adminDPrice = 0.0;
                        // An admin price exists only when the diamond has an admin discount.
                        if (diamondData.adminDiscount != null)
                            adminDPrice = diamondData.rap_price + (diamondData.rap_price * diamondData.adminDiscount) / 100;

                        clientAmt += AppConstant.getRoundValueAmount(diamondData.carat * clientprice);

                        // Without an admin discount, the admin amount falls back to the same
                        // rounded account amount that feeds amount.
                        if (diamondData.adminDiscount != null)
                            adminAmt += AppConstant.getRoundValueAmount(diamondData.carat * adminDPrice);
                        else
                            adminAmt += Double.valueOf(String.valueOf(BigDecimal.valueOf(diamondData.carat.doubleValue() * account_price).setScale(2, BigDecimal.ROUND_HALF_EVEN)));

                    }
                    // The per-carat values below divide by the summed carat. An empty diamond list
                    // gives 0 / 0, so these doubles become NaN instead of throwing an exception.
                    dealModel.totalCarat = carat;
                    dealModel.rapPrice = rapPrice / carat;
                    dealModel.avgPrice = amount / carat;
                    dealModel.avgAmount = amount;
                    // Discounts are recovered from totals as amount / rap total * 100 - 100, so
                    // 1200 of 1500 gives -20.
                    dealModel.avgDiscount = amount / rapPrice * 100.00 - 100.00;

                    dealModel.clientPrice = clientAmt / carat;
                    dealModel.clientAmount = clientAmt;
                    dealModel.clientDiscount = clientAmt / rapPrice * 100.00 - 100.00;

                    dealModel.adminPrice = adminAmt / carat;
                    dealModel.adminAmount = adminAmt;
                    dealModel.adminDiscount = adminAmt / rapPrice * 100.00 - 100.00;
                }
                // The piece count is the number of diamonds in the deal, shown as plain text.
                holder.txtTotalPcs.setText(dealModel.diamonds.size() + "");
                AppConstant.setCurrencyText(context, holder.txtRapPrice, dealModel.rapPrice);
                holder.txtTotalCts.setText(AppConstant.getRoundValue(dealModel.totalCarat));

                holder.txtDiscount.setText(AppConstant.getRoundValue(dealModel.avgDiscount));
                AppConstant.setCurrencyText(context, holder.txtPrice, dealModel.avgPrice);
                AppConstant.setCurrencyText(context, holder.txtAmount, dealModel.avgAmount);

                holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(dealModel.clientDiscount));
                AppConstant.setCurrencyText(context, holder.etPrice.getEditText(), dealModel.clientPrice);
                AppConstant.setCurrencyText(context, holder.etAmount.getEditText(), dealModel.clientAmount);

                holder.txtKgDiscount.setText(AppConstant.getRoundValue(dealModel.adminDiscount));
                AppConstant.setCurrencyText(context, holder.txtKgPrice, dealModel.adminPrice);
                AppConstant.setCurrencyText(context, holder.txtKgAmount, dealModel.adminAmount);

                // The carat total is captured once for the listeners below, which compute amounts
                // as price times this value.
                final double totalCarat = dealModel.totalCarat;
                // When the discount field loses focus, the typed value is applied if it falls
                // inside the window; otherwise the stored clientDiscount is shown again. Text that
                // does not parse throws in Double.valueOf and is caught, which also restores the
                // stored value.
                holder.etDiscount.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            try {
                                Double client_discount = Double.valueOf(holder.etDiscount.getEditText().getText().toString());
                                Log.d("client Disc==>", client_discount + "");
                                Log.d("discount==>", dealModel.avgDiscount + "");
                                Log.d("offerDiscRange==>", String.valueOf(offerDiscRange));
                                if ((client_discount >= dealModel.avgDiscount + offerDiscRange) && (client_discount <= dealModel.avgDiscount)) {
                                    // changeInternalDiamond must run before clientAmount is
                                    // overwritten, because it uses the old clientAmount as the
                                    // base for spreading the change over the diamonds.
                                    changeInternalDiamond(dealModel, ((dealModel.rapPrice * (client_discount + 100) / 100) * totalCarat));
                                    dealModel.clientDiscount = client_discount;
                                    // Example: rapPrice 1000 and a discount of -25 give a
                                    // clientPrice of 750; with 1.5 carats the clientAmount becomes
                                    // 1125.
                                    dealModel.clientPrice = (dealModel.rapPrice * (client_discount + 100) / 100);
                                    dealModel.clientAmount = dealModel.clientPrice * totalCarat;
                                    holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    AppConstant.setCurrencyText(context, holder.etPrice.getEditText(), dealModel.clientPrice);
                                    AppConstant.setCurrencyText(context, holder.etAmount.getEditText(), dealModel.clientAmount);
                                } else {
                                    holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(dealModel.clientDiscount));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(dealModel.clientDiscount));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                });
                // The Done key applies the same rules as losing focus. Returning false leaves the
                // action unconsumed, so the keyboard's default Done handling still runs.
                holder.etDiscount.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            try {
                                Double client_discount = Double.valueOf(v.getText().toString());
                                Log.d("client Disc==>", client_discount + "");
                                Log.d("discount==>", dealModel.avgDiscount + "");
                                Log.d("offerDiscRange==>", String.valueOf(offerDiscRange));
                                if ((client_discount >= dealModel.avgDiscount + offerDiscRange) && (client_discount <= dealModel.avgDiscount)) {
                                    changeInternalDiamond(dealModel, ((dealModel.rapPrice * (client_discount + 100) / 100) * totalCarat));
                                    dealModel.clientDiscount = client_discount;
                                    dealModel.clientPrice = (dealModel.rapPrice * (client_discount + 100) / 100);
                                    dealModel.clientAmount = dealModel.clientPrice * totalCarat;
                                    holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    AppConstant.setCurrencyText(context, holder.etPrice.getEditText(), dealModel.clientPrice);
                                    AppConstant.setCurrencyText(context, holder.etAmount.getEditText(), dealModel.clientAmount);
                                } else {
                                    holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(dealModel.clientDiscount));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(dealModel.clientDiscount));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                        return false;
                    }
                });
                // Price entry: the typed per-carat price is turned into a discount and checked
                // against the same window as a typed discount.
                holder.etPrice.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            try {
                                Double client_price;
                                // Example: 60000 typed with a dollar value of 75 is treated as a
                                // price of 800.
                                if (isIndianCurrency) {
                                    client_price = Double.valueOf(holder.etPrice.getEditText().getText().toString()) / UserDataPreferences.getDollarValue(context);
                                } else {
                                    client_price = Double.valueOf(holder.etPrice.getEditText().getText().toString());
                                }
                                // The discount is derived as (price - rapPrice) * 100 / rapPrice,
                                // so 800 against 1000 gives -20.
                                Double client_discount = ((-dealModel.rapPrice + client_price) * 100) / dealModel.rapPrice;
                                if ((client_discount >= dealModel.avgDiscount + offerDiscRange) && (client_discount <= dealModel.avgDiscount)) {
                                    changeInternalDiamond(dealModel, ((dealModel.rapPrice * (client_discount + 100) / 100) * totalCarat));
                                    dealModel.clientDiscount = client_discount;
                                    // The typed price is stored as given instead of being
                                    // recomputed from the rounded discount, so the discount and
                                    // price fields stay consistent with what the user entered.
                                    dealModel.clientPrice = client_price;
                                    dealModel.clientAmount = dealModel.clientPrice * totalCarat;
                                    holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    AppConstant.setCurrencyText(context, holder.etPrice.getEditText(), dealModel.clientPrice);
                                    AppConstant.setCurrencyText(context, holder.etAmount.getEditText(), dealModel.clientAmount);
                                } else {
                                    // When the derived discount is out of range, only the price
                                    // field is restored from the model; the other fields are left
                                    // unchanged.
                                    AppConstant.setCurrencyText(context, holder.etPrice.getEditText(), dealModel.clientPrice);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    AppConstant.setCurrencyText(context, holder.etPrice.getEditText(), dealModel.clientPrice);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                });
                // Same handling as the focus listener above, triggered by the Done key, and it
                // also leaves the action unconsumed.
                holder.etPrice.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            try {
                                Double client_price;
                                if (isIndianCurrency) {
                                    client_price = Double.valueOf(v.getText().toString()) / UserDataPreferences.getDollarValue(context);
                                } else {
                                    client_price = Double.valueOf(v.getText().toString());
                                }
                                Double client_discount = ((-dealModel.rapPrice + client_price) * 100) / dealModel.rapPrice;
                                if ((client_discount >= dealModel.avgDiscount + offerDiscRange) && (client_discount <= dealModel.avgDiscount)) {
                                    changeInternalDiamond(dealModel, ((dealModel.rapPrice * (client_discount + 100) / 100) * totalCarat));
                                    dealModel.clientDiscount = client_discount;
                                    dealModel.clientPrice = client_price;
                                    dealModel.clientAmount = dealModel.clientPrice * totalCarat;
                                    holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    AppConstant.setCurrencyText(context, holder.etPrice.getEditText(), dealModel.clientPrice);
                                    AppConstant.setCurrencyText(context, holder.etAmount.getEditText(), dealModel.clientAmount);
                                } else {
                                    AppConstant.setCurrencyText(context, holder.etPrice.getEditText(), dealModel.clientPrice);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    AppConstant.setCurrencyText(context, holder.etPrice.getEditText(), dealModel.clientPrice);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                        return false;
                    }
                });
                // Amount entry: the total is divided by the deal's carat to get a per-carat price,
                // then checked as a discount like the other two fields.
                holder.etAmount.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            try {
                                Double client_amount;
                                if (isIndianCurrency) {
                                    client_amount = Double.valueOf(holder.etAmount.getEditText().getText().toString()) / UserDataPreferences.getDollarValue(context);
                                } else {
                                    client_amount = Double.valueOf(holder.etAmount.getEditText().getText().toString());
                                }
                                // Example: 1125 over 1.5 carats gives a price of 750, which
                                // against a rapPrice of 1000 is a discount of -25.
                                Double client_price = client_amount / dealModel.totalCarat;
                                Double client_discount = ((-dealModel.rapPrice + client_price) * 100) / dealModel.rapPrice;
                                Log.d("client amount==>", client_amount + "");
                                Log.d("client_discount==>", client_discount + "");
                                Log.d("offerDiscRange==>", String.valueOf(offerDiscRange));
                                if ((client_discount >= dealModel.avgDiscount + offerDiscRange) && (client_discount <= dealModel.avgDiscount)) {
                                    // The new total passed to the diamonds is rebuilt from the
                                    // discount, which works out to the same value as client_price
                                    // * totalCarat.
                                    changeInternalDiamond(dealModel, (dealModel.rapPrice * (100 + (client_discount)) / 100 * totalCarat));
                                    dealModel.clientDiscount = client_discount;
                                    dealModel.clientPrice = client_price;
                                    dealModel.clientAmount = dealModel.clientPrice * totalCarat;
                                    holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    AppConstant.setCurrencyText(context, holder.etPrice.getEditText(), client_price);
                                    AppConstant.setCurrencyText(context, holder.etAmount.getEditText(), dealModel.clientAmount);
                                } else {
                                    AppConstant.setCurrencyText(context, holder.etAmount.getEditText(), dealModel.clientAmount);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    AppConstant.setCurrencyText(context, holder.etAmount.getEditText(), dealModel.clientAmount);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                });
                // Done-key twin of the amount focus listener, with the same acceptance window and
                // restore behaviour.
                holder.etAmount.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            try {
                                Double client_amount;
                                if (isIndianCurrency) {
                                    client_amount = Double.valueOf(v.getText().toString()) / UserDataPreferences.getDollarValue(context);
                                } else {
                                    client_amount = Double.valueOf(v.getText().toString());
                                }
                                Double client_price = client_amount / dealModel.totalCarat;
                                Double client_discount = ((-dealModel.rapPrice + client_price) * 100) / dealModel.rapPrice;
                                Log.d("client amount==>", client_amount + "");
                                Log.d("client_discount==>", client_discount + "");
                                Log.d("offerDiscRange==>", String.valueOf(offerDiscRange));
                                if ((client_discount >= dealModel.avgDiscount + offerDiscRange) && (client_discount <= dealModel.avgDiscount)) {
                                    changeInternalDiamond(dealModel, (dealModel.rapPrice * (100 + (client_discount)) / 100 * totalCarat));
                                    dealModel.clientDiscount = client_discount;
                                    dealModel.clientPrice = client_price;
                                    dealModel.clientAmount = dealModel.clientPrice * totalCarat;
                                    holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    AppConstant.setCurrencyText(context, holder.etPrice.getEditText(), client_price);
                                    AppConstant.setCurrencyText(context, holder.etAmount.getEditText(), dealModel.clientAmount);
                                } else {
                                    AppConstant.setCurrencyText(context, holder.etAmount.getEditText(), dealModel.clientAmount);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    AppConstant.setCurrencyText(context, holder.etAmount.getEditText(), dealModel.clientAmount);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                        return false;
                    }
                });
            } catch (Exception e) {
                // After a failure the row shows empty fields and has no edit listeners, so typing
                // in it cannot change the deal.
                e.printStackTrace();
                // The recycled row may still hold another deal's values and listeners, so they
                // are cleared here.
                holder.txtTotalPcs.setText("");
                holder.txtRapPrice.setText("");
                holder.txtTotalCts.setText("");
                holder.txtDiscount.setText("");
                holder.txtPrice.setText("");
                holder.txtAmount.setText("");
                holder.txtKgDiscount.setText("");
                holder.txtKgPrice.setText("");
                holder.txtKgAmount.setText("");
                holder.etDiscount.getEditText().setOnFocusChangeListener(null);
                holder.etDiscount.getEditText().setOnEditorActionListener(null);
                holder.etPrice.getEditText().setOnFocusChangeListener(null);
                holder.etPrice.getEditText().setOnEditorActionListener(null);
                holder.etAmount.getEditText().setOnFocusChangeListener(null);
                holder.etAmount.getEditText().setOnEditorActionListener(null);
                holder.etDiscount.getEditText().setText("");
                holder.etPrice.getEditText().setText("");
                holder.etAmount.getEditText().setText("");
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list; no null check is made
     * here.
     */
    public DealModel getItem(int position) {
        return kgOfferList.get(position);
    }

    /**
     * Scales each diamond's amount, taken at its account discount, by amountNew / avgAmount, then
     * stores the resulting discount as the diamond's clientDiscount. Example: a diamond worth 800
     * in a deal whose avgAmount is 1200, with amountNew 1125, becomes worth 750.
     */
    private void changeInternalDiamond1(DealModel dealModel, Double amountNew) {
        ArrayList<DiamondData> diamondList = dealModel.diamonds;
        for (int i = 0; i < diamondList.size(); i++) {
            DiamondData diamondData = diamondList.get(i);
            Double amountOld = (diamondData.rap_price * (100 + (diamondData.discount)) / 100) * diamondData.carat;
            Double amount = amountOld * amountNew / dealModel.avgAmount;
            Double price_per_carat = amount / diamondData.carat;
            Double clientDiscount = (-diamondData.rap_price + price_per_carat) * 100 / diamondData.rap_price;
            Log.d("==>", "==>" + clientDiscount);
            diamondData.clientDiscount = clientDiscount;
        }
    }

    /**
     * Spreads a new client total over the diamonds in proportion to their current client amounts,
     * then writes each new per-diamond discount back as clientDiscount. Example: clientAmount
     * 1200, amountNew 1125, so tempAmount is 75; a diamond at 800 loses 800 * 75 / 1200 = 50 and
     * becomes 750. If clientAmount is 0, the division yields NaN or Infinity instead of throwing.
     */
    private void changeInternalDiamond(DealModel dealModel, Double amountNew) {
        ArrayList<DiamondData> diamondList = dealModel.diamonds;
        // Positive when the client total goes down and negative when it goes up; each diamond
        // bears a share of it matching its share of the old client total.
        double tempAmount = dealModel.clientAmount - amountNew;
        for (int i = 0; i < diamondList.size(); i++) {
            DiamondData diamondData = diamondList.get(i);
            Double amountOld = (diamondData.rap_price * (100 + (diamondData.clientDiscount)) / 100) * diamondData.carat;
            Double amount = amountOld - (amountOld * tempAmount / dealModel.clientAmount);
            Double price_per_carat = amount / diamondData.carat;
            // The per-carat price is turned back into a signed discount against the diamond's own
            // rap price, so a price of 750 on a rap of 1000 gives -25.
            Double clientDiscount = (-diamondData.rap_price + price_per_carat) * 100 / diamondData.rap_price;
            diamondData.clientDiscount = clientDiscount;
        }
    }

    /**
     * Row count equals the list size, so adding or removing deals needs a matching notify call to
     * keep the view in sync.
     */
    @Override
    public int getItemCount() {
        return kgOfferList.size();
    }

    /**
     * An inner, non-static class, so its listeners read and write the adapter's selectedItems,
     * isListenerEnable, colour and fragment directly.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(R.id.checkbox)
        TypefacedCheckBox checkbox;
        @InjectView(R.id.txtDealName)
        TypefacedTextView txtDealName;

        @InjectView(R.id.txtRapPrice)
        TypefacedTextView txtRapPrice;
        @InjectView(R.id.txtTotalCts)
        TypefacedTextView txtTotalCts;
        @InjectView(R.id.txtTotalPcs)
        TypefacedTextView txtTotalPcs;
        @InjectView(R.id.txtDiscount)
        TypefacedTextView txtDiscount;
        @InjectView(R.id.txtPrice)
        TypefacedTextView txtPrice;
        @InjectView(R.id.txtAmount)
        TypefacedTextView txtAmount;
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
        @InjectView(R.id.adminLayout)
        LinearLayout adminLayout;
        @InjectView(R.id.offerRow)
        LinearLayout offerRow;
        @InjectView(R.id.cardSaveOffer)
        CardView cardSaveOffer;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // Injection must come first; until it runs, offerRow and checkbox are null and the two
            // listener registrations below would fail.
            ButterKnife.inject(this, itemView);
            offerRow.setOnClickListener(this);
            // A user check makes this row the only selection and asks mBookends to refresh, so the
            // previously checked row is redrawn unchecked; an uncheck clears the selection. The
            // fragment's bottom layout is updated after either change when status is 2.
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isListenerEnable) {
                        if (isChecked) {
                            // getLayoutPosition gives the position as currently laid out, which is
                            // the value onBindViewHolder later compares with selectedItems.
                            selectedItems = getLayoutPosition();
                            offerRow.setBackgroundColor(bg_selected_kgoffer);
                            if (kgDealFragment.mBookends != null)
                                kgDealFragment.mBookends.notifyDataSetChanged();
                        } else {
                            selectedItems = -1;
                            offerRow.setBackgroundColor(Color.WHITE);
                        }
                        if (kgDealFragment.status == 2) {
                            kgDealFragment.setBottomLayout();
                        }
                    }
                }
            });
        }

        /**
         * A tap on offerRow has three outcomes. Tapping the selected row unchecks it; tapping
         * another row while one is selected moves the selection there; with nothing selected, the
         * tap opens the deal's detail screen.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.offerRow:
                    if (selectedItems != -1) {
                        if (selectedItems == getLayoutPosition()) {
                            // Unchecking goes through the checkbox listener, which runs because
                            // isListenerEnable is true outside binding and resets selectedItems to
                            // -1.
                            checkbox.setChecked(false);
                            offerRow.setBackgroundColor(Color.WHITE);
                        } else {
                            // The checkbox is not set here; it follows selectedItems on the rebind
                            // that mBookends.notifyDataSetChanged triggers, and that rebind
                            // happens only when mBookends is not null.
                            selectedItems = getLayoutPosition();
                            offerRow.setBackgroundColor(bg_selected_kgoffer);
                            if (kgDealFragment.mBookends != null)
                                kgDealFragment.mBookends.notifyDataSetChanged();
                        }
                    } else {
                        // The detail screen receives the row's layout position as the "position"
                        // extra, and the same code 3 is both saved to preferences and used as the
                        // request code.
                        Intent i = new Intent(context, KGDealDetailActivity.class);
                        i.putExtra("position", getLayoutPosition());
                        UserDataPreferences.saveResultCode(context, 3);
                        context.startActivityForResult(i, 3);
                        context.overridePendingTransition(R.anim.animation, R.anim.animation2);
                    }
                    break;
            }
        }
    }
}
