/*
 * Shows a list of deals stored as JSON strings, one card per deal with list and offered figures,
 * and opens a detail screen when a row is tapped. Each string is parsed again by getItem on every
 * bind. At most one row is selected at a time: selectedItems holds its position or -1, the
 * checkbox listener updates it, rebinds the previously selected row so it unticks, recolours the
 * row and toggles the fragment's menuItem. While bind restores a checkbox, isListenerEnable is
 * false so that programmatic setChecked calls leave the selection alone.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.UserInterface.KGDealDetailActivity;
import com.torvoro.dnavinchandra.UserInterface.MyDealTabFragment;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDealAdapter extends RecyclerView.Adapter<MyDealAdapter.RecyclerViewHolder> {
    /**
     * Adapter position of the one selected row, or -1 when none is selected.
     */
    public int selectedItems = -1;
    private ArrayList<String> arrayList;
    private MainActivity mainActivity;
    private MyDealTabFragment myDealTabFragment;
    private Double offerDiscRange;
    private boolean isIndianCurrency;
    /**
     * Gate read by the checkbox listener; false only during the restore step in onBindViewHolder.
     */
    private boolean isListenerEnable = true;
    int pxTop, pxLeft;
    LinearLayout.LayoutParams layoutParams;
    int bg_selected_kgoffer;

    public MyDealAdapter(ArrayList<String> arrayList, MainActivity mainActivity, MyDealTabFragment myDealTabFragment) {
        this.arrayList = arrayList;
        this.mainActivity = mainActivity;
        this.myDealTabFragment = myDealTabFragment;
        this.offerDiscRange = UserDataPreferences.getDiscountRange(mainActivity);
        this.isIndianCurrency = UserDataPreferences.isIndianCurrency(mainActivity);
        // Resolved once here so every bind reuses the same colour int for the selected background.
        bg_selected_kgoffer = new com.torvoro.dnavinchandra.Util.Deprecated(mainActivity).getColor(R.color.bg_selected_kgoffer);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mydeal_list_row, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        // A malformed string gives null, and then nothing is bound, so a recycled holder keeps the
        // text and listeners of the row it last showed.
        final JSONObject item = getItem(position);
        try {
            if (item != null) {

                // Listeners are set on every bind because holders are recycled and the old
                // listener captured another item.
                holder.rowMyDeal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent detailIntent = new Intent(mainActivity, KGDealDetailActivity.class);
                        try {
                            detailIntent.putExtra("isConfirm", true);
                            detailIntent.putExtra("isMyDeal", true);
                            // A missing or null dealid is sent as 0, for example {"dealid":null}
                            // gives 0; dealstatus falls back to "" the same way.
                            detailIntent.putExtra("dealId", item.has("dealid") && !item.isNull("dealid") ? item.getInt("dealid") : 0);
                            detailIntent.putExtra("dealstatus", item.has("dealstatus") ? item.isNull("dealstatus") ? "" : item.getString("dealstatus") : "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The saved code 3 matches the request code passed to
                        // startActivityForResult below.
                        UserDataPreferences.saveResultCode(mainActivity, 3);
                        mainActivity.startActivityForResult(detailIntent, 3);
                        mainActivity.overridePendingTransition(R.anim.animation, R.anim.animation2);
                    }
                });

                // This listener captures the position from bind time, and any change to the
                // checkbox state triggers it.
                holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (isListenerEnable) {

                            // Example: row 2 is selected and the user ticks row 5;
                            // notifyItemChanged(2) queues a rebind that runs on a later layout
                            // pass, when selectedItems is already 5, so row 2 restores itself as
                            // unticked.
                            if (b) {
                                // rebind the row that was selected before so that it shows unchecked
                                if (selectedItems != -1 && selectedItems != position)
                                    notifyItemChanged(selectedItems);
                                selectedItems = position;
                                holder.rowMyDeal.setBackgroundColor(bg_selected_kgoffer);
                            } else {
                                // Unticking clears the selection only if this row holds it, so a
                                // stale callback from another row cannot wipe it.
                                if (selectedItems == position)
                                    selectedItems = -1;
                                holder.rowMyDeal.setBackgroundColor(Color.WHITE);
                            }
                            // The fragment's menu action is shown only while some row is selected.
                            if (selectedItems != -1) {
                                myDealTabFragment.menuItem.setVisible(true);
                            } else {
                                myDealTabFragment.menuItem.setVisible(false);
                            }
                        }
                    }
                });
                // Suppress the listener while restoring the row's checked state
                isListenerEnable = false;
                // Restores checkbox and background from selectedItems, so a recycled holder does
                // not show the previous row's tick.
                if (selectedItems == position) {
                    holder.checkbox.setChecked(true);
                    holder.rowMyDeal.setBackgroundColor(bg_selected_kgoffer);
                } else {
                    holder.checkbox.setChecked(false);
                    holder.rowMyDeal.setBackgroundColor(Color.WHITE);
                }
                // Re-enabled so the user's own taps update the selection again.
                isListenerEnable = true;

                // Views with a Kg prefix show the offered figures and the others show the list
                // figures; counts are shown rounded and money goes through the currency formatter.
                holder.txtDealName.setText(JSONData.getString(item, "dealname"));
                AppConstant.setCurrencyText(mainActivity, holder.txtRapPrice, JSONData.getDouble(item, "avglistcaratprice"));
                holder.txtTotalCts.setText(AppConstant.getRoundValue(JSONData.getDouble(item, "totalcts")));
                holder.txtTotalPcs.setText(JSONData.getString(item, "totalpcs"));
                holder.txtDiscount.setText(AppConstant.getRoundValue(JSONData.getDouble(item, "avglistdiscount")));
                AppConstant.setCurrencyText(mainActivity, holder.txtPrice, JSONData.getDouble(item, "avglistprice"));
                AppConstant.setCurrencyText(mainActivity, holder.txtAmount, JSONData.getDouble(item, "totallistamount"));
                holder.txtKgDiscount.setText(AppConstant.getRoundValue(JSONData.getDouble(item, "avgoffereddiscount")));
                AppConstant.setCurrencyText(mainActivity, holder.txtKgPrice, JSONData.getDouble(item, "avgofferedprice"));
                AppConstant.setCurrencyText(mainActivity, holder.txtKgAmount, JSONData.getDouble(item, "totalofferedamount"));
            }
        } catch (Exception e) {
            // Any failure while binding is only printed, so the row can be left partly filled.
            e.printStackTrace();
        }
    }

    /**
     * Parses on each call and returns null for a string that is not valid JSON; an out-of-range
     * position is not caught here and throws.
     */
    public JSONObject getItem(int position) {
        JSONObject object = null;
        try {
            object = new JSONObject(arrayList.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public int getItemCount() {
        // Counts raw strings, including malformed ones that bind as blank or stale rows.
        return arrayList.size();
    }

    /**
     * Field names must match the ids in mydeal_list_row, since the injector looks each one up by
     * id.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.rowMyDeal)
        LinearLayout rowMyDeal;

        @InjectView(R.id.cardMyDeal)
        CardView cardMyDeal;

        @InjectView(R.id.checkbox)
        CheckBox checkbox;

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

        @InjectView(R.id.txtKgDiscount)
        TypefacedTextView txtKgDiscount;

        @InjectView(R.id.txtKgPrice)
        TypefacedTextView txtKgPrice;

        @InjectView(R.id.txtKgAmount)
        TypefacedTextView txtKgAmount;

        public RecyclerViewHolder(View view) {
            super(view);
            // Binding runs in the constructor, so every field is set before onBindViewHolder reads
            // it.
            ButterKnife.inject(this, view);
        }
    }
}
