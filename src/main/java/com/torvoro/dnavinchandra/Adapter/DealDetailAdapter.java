/*
 * Shows a list of DiamondData items as rows of kgoffer_list_row. Each row shows the stone's
 * attributes and its listed discount, price and amount, plus three editable client fields. It also
 * shows admin figures when the item has an adminDiscount. Editing any one client field recomputes
 * the other two from rap_price and carat and checks the result against a discount window. An
 * accepted edit is written back into the item's clientDiscount and calls dealModel.clearTemp().
 * Tapping a row opens DiamondDetailActivity for that stone. The discount window and currency mode
 * are read from preferences once, in the constructor, so later preference changes need a new
 * adapter.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.Model.DealModel;
import com.torvoro.dnavinchandra.Model.DiamondData;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.UserInterface.DiamondDetailActivity;
import com.torvoro.dnavinchandra.UserInterface.KGDealDetailActivity;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.FloatLabel;
import com.torvoro.dnavinchandra.customcontroll.TypefacedCheckBox;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

import java.util.ArrayList;

public class DealDetailAdapter extends RecyclerView.Adapter<DealDetailAdapter.RecyclerViewHolder> {
    private ArrayList<DiamondData> dealDetailList;
    private KGDealDetailActivity kgDealDetailActivity;
    /**
     * Read only in onBindViewHolder: 1 and 3 make the three client fields read-only, and any other
     * value leaves them editable.
     */
    private int status;
    private boolean isListenerEnable = true;
    /**
     * When true, figures typed into the price and amount fields are divided by the stored dollar
     * value before any other calculation.
     */
    private boolean isIndianCurrency;
    private DealModel dealModel;
    /**
     * offerDiscRange sets the lower edge of the accepted client discount (item discount plus this
     * value); customerDisc holds the customer discount after rounding and parsing back to a
     * Double.
     */
    private Double offerDiscRange, customerDisc;
    private LinearLayout.LayoutParams layoutParams;

    private int pxTop, pxLeft;


    /**
     * The list is kept by reference, so the listeners' writes to clientDiscount change the
     * caller's DiamondData objects.
     */
    public DealDetailAdapter(ArrayList<DiamondData> dealDetailList, KGDealDetailActivity kgDealDetailActivity, int status, DealModel dealModel) {
        this.dealDetailList = dealDetailList;
        this.kgDealDetailActivity = kgDealDetailActivity;
        this.status = status;
        offerDiscRange = UserDataPreferences.getDiscountRange(kgDealDetailActivity);
        // getRoundValue returns a string, which Double.valueOf parses back, so customerDisc
        // carries only the rounded value.
        customerDisc = Double.valueOf(AppConstant.getRoundValue(UserDataPreferences.getCustomerDiscount(kgDealDetailActivity)));
        isIndianCurrency = UserDataPreferences.isIndianCurrency(kgDealDetailActivity);
        this.dealModel = dealModel;
    }

    @Override
    public DealDetailAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kgoffer_list_row, parent, false);
        return new DealDetailAdapter.RecyclerViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final DealDetailAdapter.RecyclerViewHolder holder, final int position) {
        // Every view setup below sits in one try, so an exception anywhere skips the rest and
        // falls to the reset in the catch.
        DiamondData data = getItem(position);
        try {
            final DiamondData diamondData = data;
            // A null item leaves the row showing whatever it held before, listeners included.
            if (diamondData != null) {

                holder.checkboxStoneID.setVisibility(View.GONE);

                // Both tags point at the bound item, so code holding only the view can reach its
                // DiamondData.
                holder.offerRow.setTag(diamondData);
                holder.cardSaveOffer.setTag(diamondData);

                holder.txtStoneId.setText(diamondData.stone_id);
                holder.txtShape.setText(JSONData.getString(diamondData.shape, "name"));
                holder.txtSize.setText(diamondData.carat + "");
                holder.txtLab.setText(JSONData.getString(diamondData.lab, "name"));

                String Color = JSONData.getString(diamondData.color, "name");
                String Clarity = JSONData.getString(diamondData.clarity, "name");
                String Cut = JSONData.getString(diamondData.cut, "name");

                // Shown as clarity, a dash, then colour; the cut name is read but not displayed.
                holder.txtSiCoSy.setText(Clarity + "-" + Color);

                // Editing is turned on or off on every bind because a recycled holder keeps the
                // enabled state from its last position.
                if (status == 1 || status == 3) {
                    holder.etDiscount.getEditText().setEnabled(false);
                    holder.etPrice.getEditText().setEnabled(false);
                    holder.etAmount.getEditText().setEnabled(false);
                } else {
                    holder.etDiscount.getEditText().setEnabled(true);
                    holder.etPrice.getEditText().setEnabled(true);
                    holder.etAmount.getEditText().setEnabled(true);
                }

                // A discount is a percentage added to rap_price, so negative values lower the
                // price: rap_price 1000 and discount -30 give 1000 + (1000 × -30)/100 = 700, and
                // carat 1.5 gives an amount of 1050.
                double C_rapnetprice = diamondData.rap_price + ((diamondData.rap_price * diamondData.discount) / 100);
                holder.txtDiscount.setText(AppConstant.getRoundValue(diamondData.discount));
                AppConstant.setCurrencyText(kgDealDetailActivity, holder.txtPrice, C_rapnetprice);
                AppConstant.setCurrencyText(kgDealDetailActivity, holder.txtAmount, (diamondData.carat * C_rapnetprice));

                // Same formula with the client's discount, shown in the editable fields. The
                // values come from the item, so a re-bound row shows any edit already accepted.
                double client_price = diamondData.rap_price + ((diamondData.rap_price * diamondData.clientDiscount) / 100);
                holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(diamondData.clientDiscount));
                AppConstant.setCurrencyText(kgDealDetailActivity, holder.etPrice.getEditText(), client_price);
                AppConstant.setCurrencyText(kgDealDetailActivity, holder.etAmount.getEditText(), diamondData.carat * client_price);

                // adminDiscount can be null, so it is a boxed number; the admin block is shown
                // only when it is present and is hidden on recycled rows that had it.
                if (diamondData.adminDiscount != null) {
                    holder.adminLayout.setVisibility(View.VISIBLE);
                    double admin_price = diamondData.rap_price + ((diamondData.rap_price * diamondData.adminDiscount) / 100);
                    holder.txtKgDiscount.setText(AppConstant.getRoundValue(diamondData.adminDiscount));
                    AppConstant.setCurrencyText(kgDealDetailActivity, holder.txtKgPrice, admin_price);
                    AppConstant.setCurrencyText(kgDealDetailActivity, holder.txtKgAmount, (diamondData.carat * admin_price));
                } else {
                    holder.adminLayout.setVisibility(View.GONE);

                }

                // Discount, price and amount are linked; an edit is accepted only when the resulting
                // discount stays within the allowed range, otherwise the previous value is restored.
                holder.etDiscount.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        // Acts only when focus leaves the field (b is false), so partial typing is
                        // not checked.
                        if (!b) {
                            try {
                                double client_discount = Double.parseDouble(holder.etDiscount.getEditText().getText().toString());
                                // The accepted window runs from discount + offerDiscRange up to
                                // discount itself. With discount -30 and offerDiscRange -5,
                                // entries from -35 to -30 pass and -36 or -29 is rejected.
                                if (client_discount >= diamondData.discount + offerDiscRange && client_discount <= diamondData.discount) {
                                    // The typed text is replaced by its rounded form, while the
                                    // stored clientDiscount keeps the full value.
                                    holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    double client_price = diamondData.rap_price + ((diamondData.rap_price * client_discount) / 100);
                                    AppConstant.setCurrencyText(kgDealDetailActivity, holder.etPrice.getEditText(), client_price);
                                    AppConstant.setCurrencyText(kgDealDetailActivity, holder.etAmount.getEditText(), (client_price * diamondData.carat));
                                    diamondData.clientDiscount = client_discount;
                                    dealModel.clearTemp();
                                } else {
                                    // A rejected value is replaced by the last accepted
                                    // clientDiscount, written as plain string concatenation, not
                                    // through getRoundValue.
                                    holder.etDiscount.getEditText().setText("" + diamondData.clientDiscount);
                                }
                            } catch (Exception e) {
                                // Reached when the text does not parse as a number, for example an
                                // empty field; the last accepted discount is put back.
                                e.printStackTrace();
                                try {
                                    holder.etDiscount.getEditText().setText("" + diamondData.clientDiscount);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                });

                // Done on the keyboard runs the same check as losing focus, reading from the
                // TextView passed to the callback.
                holder.etDiscount.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                        if (id == EditorInfo.IME_ACTION_DONE) {
                            try {
                                double client_discount = Double.parseDouble(textView.getText().toString());
                                if (client_discount >= diamondData.discount + offerDiscRange && client_discount <= diamondData.discount) {
                                    holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    double client_price = diamondData.rap_price + ((diamondData.rap_price * client_discount) / 100);
                                    AppConstant.setCurrencyText(kgDealDetailActivity, holder.etPrice.getEditText(), client_price);
                                    AppConstant.setCurrencyText(kgDealDetailActivity, holder.etAmount.getEditText(), (client_price * diamondData.carat));
                                    diamondData.clientDiscount = client_discount;
                                    dealModel.clearTemp();
                                } else {
                                    holder.etDiscount.getEditText().setText("" + diamondData.clientDiscount);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    holder.etDiscount.getEditText().setText("" + diamondData.clientDiscount);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                        // Returns false so the event is not consumed and the keyboard's default
                        // Done handling still runs.
                        return false;
                    }
                });

                holder.etPrice.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (!b) {
                            try {
                                double client_price;
                                // In Indian currency mode, the typed price is divided by the
                                // dollar value so it can be compared with rap_price, which the
                                // code treats as dollars.
                                if (isIndianCurrency) {
                                    client_price = Double.parseDouble(holder.etPrice.getEditText().getText().toString()) / UserDataPreferences.getDollarValue(kgDealDetailActivity);
                                } else {
                                    client_price = Double.parseDouble(holder.etPrice.getEditText().getText().toString());
                                }
                                // Inverts the price formula: rap_price 1000 and price 680 give
                                // ((680 - 1000) × 100)/1000 = -32, which is then checked against
                                // the same window as a typed discount.
                                double client_discount = ((-diamondData.rap_price + client_price) * 100) / diamondData.rap_price;
                                if (client_discount >= diamondData.discount + offerDiscRange && client_discount <= diamondData.discount) {
                                    holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    // On success all three fields are rewritten from the computed
                                    // figures, which keeps discount, price and amount consistent
                                    // with one another.
                                    AppConstant.setCurrencyText(kgDealDetailActivity, holder.etPrice.getEditText(), client_price);
                                    AppConstant.setCurrencyText(kgDealDetailActivity, holder.etAmount.getEditText(), (client_price * diamondData.carat));
                                    diamondData.clientDiscount = client_discount;
                                    dealModel.clearTemp();
                                } else {
                                    // Only the price field is restored, rebuilt from the last
                                    // accepted clientDiscount; the discount and amount fields were
                                    // never changed.
                                    client_price = diamondData.rap_price + ((diamondData.rap_price * diamondData.clientDiscount) / 100);
                                    AppConstant.setCurrencyText(kgDealDetailActivity, holder.etPrice.getEditText(), client_price);
                                }
                            } catch (Exception e) {
                                // A parse failure, or a zero dollar value leading to a non-numeric
                                // result, ends here; the price is rebuilt from the stored
                                // discount.
                                e.printStackTrace();
                                try {
                                    double client_price = diamondData.rap_price + ((diamondData.rap_price * diamondData.clientDiscount) / 100);
                                    AppConstant.setCurrencyText(kgDealDetailActivity, holder.etPrice.getEditText(), client_price);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                });
                // Done-key twin of the price focus listener, with the same conversion, check and
                // restore.
                holder.etPrice.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                        if (id == EditorInfo.IME_ACTION_DONE) {
                            try {
                                double client_price;
                                if (isIndianCurrency) {
                                    client_price = Double.parseDouble(textView.getText().toString()) / UserDataPreferences.getDollarValue(kgDealDetailActivity);
                                } else {
                                    client_price = Double.parseDouble(textView.getText().toString());
                                }
                                double client_discount = ((-diamondData.rap_price + client_price) * 100) / diamondData.rap_price;
                                if (client_discount >= diamondData.discount + offerDiscRange && client_discount <= diamondData.discount) {
                                    holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    AppConstant.setCurrencyText(kgDealDetailActivity, holder.etPrice.getEditText(), client_price);
                                    AppConstant.setCurrencyText(kgDealDetailActivity, holder.etAmount.getEditText(), (client_price * diamondData.carat));
                                    diamondData.clientDiscount = client_discount;
                                    dealModel.clearTemp();
                                } else {
                                    client_price = diamondData.rap_price + ((diamondData.rap_price * diamondData.clientDiscount) / 100);
                                    AppConstant.setCurrencyText(kgDealDetailActivity, holder.etPrice.getEditText(), client_price);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    double client_price = diamondData.rap_price + ((diamondData.rap_price * diamondData.clientDiscount) / 100);
                                    AppConstant.setCurrencyText(kgDealDetailActivity, holder.etPrice.getEditText(), client_price);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                        return false;
                    }
                });
                holder.etAmount.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (!b) {
                            try {
                                double client_amount;
                                if (isIndianCurrency) {
                                    client_amount = Double.parseDouble(holder.etAmount.getEditText().getText().toString()) / UserDataPreferences.getDollarValue(kgDealDetailActivity);
                                } else {
                                    client_amount = Double.parseDouble(holder.etAmount.getEditText().getText().toString());
                                }

                                // Amount is converted back to a per-carat price before the
                                // discount is derived: amount 1020 at carat 1.5 gives price 680,
                                // which with rap_price 1000 gives -32.
                                double client_price = client_amount / diamondData.carat;
                                double client_discount = ((-diamondData.rap_price + client_price) * 100) / diamondData.rap_price;
                                Log.d("client amount==>", "" + client_amount);
                                Log.d("client_discount==>", "" + client_discount);
                                if (client_discount >= diamondData.discount + offerDiscRange && client_discount <= diamondData.discount) {
                                    holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    AppConstant.setCurrencyText(kgDealDetailActivity, holder.etPrice.getEditText(), client_price);
                                    // The amount field shows the typed amount itself, not price ×
                                    // carat recomputed from the rounded discount.
                                    AppConstant.setCurrencyText(kgDealDetailActivity, holder.etAmount.getEditText(), client_amount);
                                    diamondData.clientDiscount = client_discount;
                                    dealModel.clearTemp();
                                } else {
                                    // On rejection only the amount field is restored, from the
                                    // last accepted clientDiscount times carat.
                                    double client_price1 = diamondData.rap_price + ((diamondData.rap_price * diamondData.clientDiscount) / 100);
                                    AppConstant.setCurrencyText(kgDealDetailActivity, holder.etAmount.getEditText(), (client_price1 * diamondData.carat));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    double client_price = diamondData.rap_price + ((diamondData.rap_price * diamondData.clientDiscount) / 100);
                                    AppConstant.setCurrencyText(kgDealDetailActivity, holder.etAmount.getEditText(), (diamondData.carat * client_price));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                });
                // Done-key twin of the amount focus listener; it keeps the same order of steps,
                // without the debug logging.
                holder.etAmount.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                        if (id == EditorInfo.IME_ACTION_DONE) {
                            try {
                                double client_amount;
                                if (isIndianCurrency) {
                                    client_amount = Double.parseDouble(textView.getText().toString()) / UserDataPreferences.getDollarValue(kgDealDetailActivity);
                                } else {
                                    client_amount = Double.parseDouble(textView.getText().toString());
                                }

                                double client_price = client_amount / diamondData.carat;
                                double client_discount = ((-diamondData.rap_price + client_price) * 100) / diamondData.rap_price;
                                if (client_discount >= diamondData.discount + offerDiscRange && client_discount <= diamondData.discount) {
                                    holder.etDiscount.getEditText().setText(AppConstant.getRoundValue(client_discount));
                                    AppConstant.setCurrencyText(kgDealDetailActivity, holder.etPrice.getEditText(), client_price);
                                    AppConstant.setCurrencyText(kgDealDetailActivity, holder.etAmount.getEditText(), client_amount);
                                    diamondData.clientDiscount = client_discount;
                                    dealModel.clearTemp();
                                } else {
                                    double client_price1 = diamondData.rap_price + ((diamondData.rap_price * diamondData.clientDiscount) / 100);
                                    AppConstant.setCurrencyText(kgDealDetailActivity, holder.etAmount.getEditText(), (client_price1 * diamondData.carat));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    double client_price = diamondData.rap_price + ((diamondData.rap_price * diamondData.clientDiscount) / 100);
                                    AppConstant.setCurrencyText(kgDealDetailActivity, holder.etAmount.getEditText(), (diamondData.carat * client_price));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                        return false;
                    }
                });

            }
        } catch (Exception e) {
            // Reached when the binding code throws for a non-null item.
            e.printStackTrace();
            // The recycled row may still hold another diamond's values and listeners, so they
            // are cleared here.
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


    /**
     * Throws IndexOutOfBoundsException for a position outside the list; the adapter relies on
     * RecyclerView passing only positions below getItemCount.
     */
    public DiamondData getItem(int position) {
        return dealDetailList.get(position);
    }

    @Override
    public int getItemCount() {
        // Reads the live list, so callers that change it must notify the adapter to keep the two
        // in step.
        return dealDetailList.size();
    }

    /**
     * An inner class so that onClick can reach the adapter's activity and list.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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

        @InjectView(R.id.txtKgDiscount)
        TypefacedTextView txtKgDiscount;

        @InjectView(R.id.txtPrice)
        TypefacedTextView txtPrice;

        @InjectView(R.id.txtKgPrice)
        TypefacedTextView txtKgPrice;

        @InjectView(R.id.txtAmount)
        TypefacedTextView txtAmount;

        @InjectView(R.id.txtKgAmount)
        TypefacedTextView txtKgAmount;


        @InjectView(R.id.adminLayout)
        LinearLayout adminLayout;

        @InjectView(R.id.offerRow)
        LinearLayout offerRow;


        @InjectView(R.id.cardSaveOffer)
        CardView cardSaveOffer;

        TextView txtClientOffer;
        LinearLayout layoutClinetOffer;

        FloatLabel etDiscount;
        FloatLabel etPrice;
        FloatLabel etAmount;


        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // Injection must run first: it assigns offerRow, which the listener registration below
            // dereferences.
            ButterKnife.inject(this, itemView);
            checkboxStoneID = (TypefacedCheckBox) itemView.findViewById(R.id.checkboxStoneID);
            txtClientOffer = (TextView) itemView.findViewById(R.id.txtClientOffer);
            layoutClinetOffer = (LinearLayout) itemView.findViewById(R.id.layoutClinetOffer);

            // These three FloatLabel fields are looked up here and are not covered by injection;
            // onBindViewHolder works through their getEditText().
            etDiscount = (FloatLabel) itemView.findViewById(R.id.etDiscount);
            etPrice = (FloatLabel) itemView.findViewById(R.id.etPrice);
            etAmount = (FloatLabel) itemView.findViewById(R.id.etAmount);

            // Only offerRow gets the click handler; cardSaveOffer is tagged on bind but has no
            // listener in this class.
            offerRow.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.offerRow:
                    Intent intent = new Intent(kgDealDetailActivity, DiamondDetailActivity.class);
                    // getLayoutPosition picks the item currently shown in this row, and
                    // diamondObject is passed as its string form under "data" with "value" set to
                    // 1.
                    intent.putExtra("data", dealDetailList.get(getLayoutPosition()).diamondObject.toString());
                    intent.putExtra("value", 1);
                    kgDealDetailActivity.startActivity(intent);
                    // overridePendingTransition comes right after startActivity so the custom
                    // animations apply to this transition.
                    kgDealDetailActivity.overridePendingTransition(R.anim.animation, R.anim.animation2);
                    break;

            }
        }
    }
}
