/*
 * Binds a list of diamonds, each held as a JSON string, to swipeable rows of a cart list.
 * onBindViewHolder parses the string at each position through getItem. It then fills the row's
 * shape and lab icons and its grade, carat, discount and price texts. Tapping a row toggles its
 * position in selectedItems, which the bind step reads to colour the row background and the owning
 * CartFragment receives after its mBookends adapter is refreshed. Tapping the details text opens
 * DiamondDetailActivity with that row's JSON.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.UserInterface.CartFragment;
import com.torvoro.dnavinchandra.UserInterface.DiamondDetailActivity;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.marshalchen.ultimaterecyclerview.SwipeableUltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class CartSwipeAdapter extends SwipeableUltimateViewAdapter
{

    /**
     * Position most recently bound; onCreateViewHolder compares it with 3 to decide whether to
     * pass the new row to showcaseBackBottom.
     */
    private int rowPosition= 0;
    /**
     * Each entry is one diamond as JSON text, parsed anew on every getItem call. The constructor
     * keeps the caller's list itself, so later changes to it show once the adapter is notified.
     */
    private ArrayList<String> diamondList;
    private AppCompatActivity mainActivity;
    private CartFragment cartFragment;
    /**
     * Pixel sizes for 1dp and 8dp, computed once from the activity's display density.
     */
    private int pxTop, pxLeft;
    /**
     * Layout positions of rows the user has selected. The toggle in onClick keeps each position at
     * most once. These are positions, not stone ids, so they refer to whatever entry sits at that
     * index in diamondList.
     */
    public ArrayList<Integer> selectedItems;
    private LinearLayout.LayoutParams layoutParams;
    private com.torvoro.dnavinchandra.Util.Deprecated Deprecated;
    private int activityBackground;


    public CartSwipeAdapter(ArrayList<String> diamondList, AppCompatActivity mainActivity, CartFragment cartFragment) {
        this.diamondList = diamondList;
        this.mainActivity = mainActivity;
        this.cartFragment = cartFragment;
        pxTop = AppConstant.dpToPx(1, mainActivity);
        pxLeft = AppConstant.dpToPx(8, mainActivity);
        selectedItems = new ArrayList<>();
        // -1 is MATCH_PARENT for the width; the height is 48dp converted to pixels.
        layoutParams = new LinearLayout.LayoutParams(-1, AppConstant.dpToPx(48, mainActivity));
        Deprecated = new com.torvoro.dnavinchandra.Util.Deprecated(this.mainActivity);
        // Resolved once here so each bind can paint selected rows without looking the colour up
        // again.
        activityBackground = Deprecated.getColor(R.color.activityBackground);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * Overwritten by every onCreateViewHolder call, so it refers only to the swipe layout of the
     * most recently created row.
     */
    public SwipeLayout swipeLayout;

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.diamond_list_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        swipeLayout = viewHolder.swipeLayout;
        // Rows open by dragging from the right edge, in PullOut mode.
        swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.closeonScroll();
        swipeLayout.setTag("" + parent);
        // rowPosition holds the last bound position, so this branch runs only when that position
        // was 3 at the moment a new row is inflated.
        if(rowPosition==3){
            LinearLayout l = (LinearLayout) view.findViewById(R.id.layoutRow);
            showcaseBackBottom(l);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Get the data model based on position
        JSONObject item = getItem(position);
        // Recorded for the position check in onCreateViewHolder.
        rowPosition = position;
        try {
            // A string that fails to parse yields null, and the row then keeps whatever it showed
            // from an earlier bind.
            if(item != null) {
                closeAllExcept(null);
                // Both branches set the background because rows are recycled. A row once painted
                // as selected must be reset to white when it is reused for an unselected position.
                if (selectedItems.contains(position))
                {
                    ((ViewHolder) holder).layoutRow.setBackgroundColor(activityBackground);

                } else {
                   ((ViewHolder) holder).layoutRow.setBackgroundColor(Color.WHITE);
                }

                //Shape
                AppConstant.setShapeImage(((ViewHolder) holder).iconShape, JSONData.getString(JSONData.getJSONObject(item, "shape"), "name"), Deprecated, R.color.black);

                //laboratory
                setLabImage(((ViewHolder) holder).iconLab, JSONData.getString(JSONData.getJSONObject(item, "lab"), "name"));

                //Color - Clarity
                ((ViewHolder) holder).txtParam.setText(JSONData.getString(JSONData.getJSONObject(item, "color"), "name") + "-" + JSONData.getString(JSONData.getJSONObject(item, "clarity"), "name"));

                // Cut -polish-symmetry
                ((ViewHolder)holder).txtCut.setText(JSONData.getString(JSONData.getJSONObject(item, "cut"), "code") + "-" + JSONData.getString(JSONData.getJSONObject(item, "polish"), "code") + "-" + JSONData.getString(JSONData.getJSONObject(item, "symmetry"), "code"));

                // Fluorescence
                ((ViewHolder)holder).txtFlorescence.setText(JSONData.getString(JSONData.getJSONObject(item, "fluorescence"), "name"));

                // Carat
                ((ViewHolder)holder).txtCarat.setText(AppConstant.getRoundValue(JSONData.getDouble(item, "carat")));

                // Stone Id
                ((ViewHolder)holder).txtStoneId.setText("ID: " + JSONData.getString(item, "stone_id"));

                //Disc%
                ((ViewHolder)holder).txtDiscount.setText(AppConstant.getRoundValue(JSONData.getDouble(item, "discount")));

                //Price
                if(UserDataPreferences.isLogin(mainActivity))
                {
                    // Logged-in users see rap_price formatted as currency; everyone else sees a
                    // dash.
                    AppConstant.setCurrencyText(mainActivity, ((ViewHolder)holder).txtPrice, JSONData.getDouble(item, "rap_price"));
                }
                else
                {
                    ((ViewHolder)holder).txtPrice.setText("-");
                }

            }
        } catch (Exception e) {
            // A failure while reading any field stops binding at that point, leaving the remaining
            // views with their previous contents.
            e.printStackTrace();
        }

    }

    /**
     * Sorts selectedItems in place and returns that same list, so callers get positions in
     * ascending order. For example, taps on rows 5 then 2 give [2, 5].
     */
    public ArrayList<Integer> getSelectedItems(){
        if(selectedItems!=null)
        {
            Collections.sort(selectedItems);
        }
        return selectedItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // No header row is created.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Row count is the number of JSON strings in diamondList.
        return diamondList.size();
    }

    @Override
    public int getAdapterItemCount() {
        return 0;
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }


    /**
     * Parses the entry at position and returns null when the text is not valid JSON. An
     * out-of-range position throws from ArrayList.get, because only JSONException is caught.
     */
    public JSONObject getItem(int position) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(diamondList.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Holds one row's views and handles taps on the row and on its details text.
     */
    public class ViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener
    {

        LinearLayout layoutRow;
        ImageView iconShape, iconLab;
        TextView txtParam, txtCut, txtStoneId,
                txtFlorescence, txtCarat, txtDiscount, txtPrice, txtViewDetails;

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public ViewHolder(View v) {
            super(v);
            layoutRow = (LinearLayout)v.findViewById(R.id.layoutRow);
            iconShape = (ImageView)v.findViewById(R.id.iconShape);
            iconLab = (ImageView)v.findViewById(R.id.iconLab);
            txtParam = (TextView)v.findViewById(R.id.txtParam);
            txtCut = (TextView)v.findViewById(R.id.txtCut);
            txtStoneId = (TextView)v.findViewById(R.id.txtStoneId);
            txtFlorescence = (TextView)v.findViewById(R.id.txtFlorescence);
            txtCarat = (TextView)v.findViewById(R.id.txtCarat);
            txtDiscount = (TextView)v.findViewById(R.id.txtDiscount);
            txtPrice = (TextView)v.findViewById(R.id.txtPrice);
            txtViewDetails = (TextView)v.findViewById(R.id.txtViewDetails);

            // The ripple is fetched through Context.getDrawable(int), which exists from API 21 on,
            // so it is applied only when AppConstant.isAndroid5() holds.
            if(AppConstant.isAndroid5()){
                txtViewDetails.setBackground(mainActivity.getDrawable(R.drawable.ripple_accent));
            }
            txtViewDetails.setOnClickListener(this);
            layoutRow.setOnClickListener(this);

        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.txtViewDetails:
                    // getLayoutPosition gives the row's current position, the same kind of index
                    // stored in selectedItems.
                    JSONObject jsonObject = getItem(getLayoutPosition());
                    if(jsonObject != null) {
                        AppConstant.setQRDetails(jsonObject);

                        Intent i = new Intent(mainActivity, DiamondDetailActivity.class);
                        i.putExtra("data", jsonObject.toString());
                        // Request code 12 identifies this launch when the result comes back to the
                        // activity.
                        mainActivity.startActivityForResult(i, 12);
                        mainActivity.overridePendingTransition(R.anim.animation, R.anim.animation2);
                    }
                    break;

            }
            if(v.getId()==R.id.layoutRow){
                if (selectedItems.contains(getLayoutPosition())) {
                    // Boxing into Integer makes remove match by value. remove(int) would treat the
                    // position as an index: with [5, 2] and a tap on row 2, it would try index 2
                    // and throw.
                    selectedItems.remove(new Integer(getLayoutPosition()));
                } else {
                    selectedItems.add(getLayoutPosition());
                }
                // Refreshing the fragment's wrapping adapter makes visible rows rebind and repaint
                // their selection background. The fragment is then given the sorted selection and
                // whether the tapped row is now selected.
                cartFragment.mBookends.notifyDataSetChanged();
                cartFragment.setLayoutHeaderData(getSelectedItems(), selectedItems.contains(getLayoutPosition()));
            }
        }
    }

    /**
     * Matches the lab name case-insensitively against seven known labs. Any other name clears the
     * image, so a recycled row keeps no earlier logo.
     */
    public void setLabImage(ImageView imageView, String type)
    {
        if(type.equalsIgnoreCase("GIA"))
        {
            imageView.setImageResource(R.drawable.gia);
        }
        else if(type.equalsIgnoreCase("HRD"))
        {
            imageView.setImageResource(R.drawable.hrd);
        }
        else if(type.equalsIgnoreCase("IGI"))
        {
            imageView.setImageResource(R.drawable.igi);
        }
        else if(type.equalsIgnoreCase("EGL"))
        {
            imageView.setImageResource(R.drawable.egl);
        }
        else if(type.equalsIgnoreCase("NGTC"))
        {
            imageView.setImageResource(R.drawable.ngtc);
        }
        else if(type.equalsIgnoreCase("FOREVERMARK"))
        {
            imageView.setImageResource(R.drawable.forevermark);
        }
        else if(type.equalsIgnoreCase("ARGYLE"))
        {
            imageView.setImageResource(R.drawable.argyle);
        }
        else
        {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * colorId is used as a colour value, not a resource id, since setColorFilter and setTextColor
     * both take ARGB ints. MULTIPLY tints the icon's pixels by that colour.
     */
    public void setColor(ImageView iconShape, TextView txtParam, TextView txtCarat, TextView txtCut, TextView txtRatePerCarat, TextView txtFlou, int colorId)
    {
        iconShape.setColorFilter(colorId, PorterDuff.Mode.MULTIPLY);
        txtParam.setTextColor(colorId);
        txtCarat.setTextColor(colorId);
        txtCut.setTextColor(colorId);
        txtFlou.setTextColor(colorId);
        txtRatePerCarat.setTextColor(colorId);
    }

    /**
     * The body is empty, so calls to it change nothing.
     */
    private void showcaseBackBottom(View view)
    {
    }

}
