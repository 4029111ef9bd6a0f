/*
 * Binds a list of diamond records, each held as a JSON string, to swipeable rows of a recycler
 * view and tracks which rows the user has selected. Every bind and click parses the row's string
 * again through getItem, then fills the shape and lab icons and the grade, size, discount and
 * price texts. Tapping a row toggles its position in selectedItems, repaints through the
 * fragment's wrapping adapter and passes the sorted selection to the fragment's header. Tapping
 * the details button opens the detail screen with the row's JSON. rowPosition carries the last
 * bound position over to the next view creation.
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

import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.UserInterface.DiamondDetailActivity;
import com.torvoro.dnavinchandra.UserInterface.TrackFragment;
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

public class TrackSwipeAdapter extends SwipeableUltimateViewAdapter {
    
    /**
     * Used as the context for dp conversion, colors and drawables, and as the activity that starts
     * the detail screen.
     */
    private MainActivity mainActivity;

    /**
     * Each element is one diamond as a JSON object string; getItemCount reports its size.
     */
    private ArrayList<String> diamondList;
    
    /**
     * activityBackground paints selected rows; pxLeft and pxTop hold 8dp and 1dp in pixels.
     */
    private int activityBackground, pxLeft, pxTop;
    private TrackFragment trackFragment;
    /**
     * Overwritten on every onCreateViewHolder, so it only ever refers to the most recently created
     * row's swipe layout.
     */
    public SwipeLayout swipeLayout;
    /**
     * Holds adapter positions, not stone ids; row taps add and remove them, and getSelectedItems
     * sorts the list in place.
     */
    public ArrayList<Integer> selectedItems;

    
    /**
     * Full width and 48dp tall.
     */
    private LinearLayout.LayoutParams layoutParams;
    private com.torvoro.dnavinchandra.Util.Deprecated deprecated;
    
    
    public TrackSwipeAdapter(ArrayList<String> diamondList, MainActivity mainActivity, TrackFragment trackFragment) {
        this.diamondList = diamondList;
        this.mainActivity = mainActivity;
        this.trackFragment = trackFragment;
        
        pxTop = AppConstant.dpToPx(1, mainActivity);
        pxLeft = AppConstant.dpToPx(8, mainActivity);
        
        selectedItems = new ArrayList<>();
        
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppConstant.dpToPx(48, mainActivity));
        
        deprecated = new com.torvoro.dnavinchandra.Util.Deprecated(mainActivity);
        // Resolved once here so binds reuse the same color value rather than looking it up per
        // row.
        activityBackground = deprecated.getColor(R.color.activityBackground);
    }
    
    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }
        
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        
        View itemView = inflater.inflate(R.layout.diamond_list_row, parent, false);
        
        ViewHolder viewHolder = new ViewHolder(itemView);
        
        // The hidden view is pulled out from the right edge.
        swipeLayout = viewHolder.swipeLayout;
        
        swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.closeonScroll();

        // The tag is the parent's string form.
        swipeLayout.setTag(""+parent);
        
        // Showcase hook for the row created after position 3 was bound
        if (rowPosition == 3) {
            LinearLayout l = (LinearLayout) itemView.findViewById(R.id.layoutRow);
            
            showcaseBackBottom(l);
        }
        
        return viewHolder;
    }
        
    /**
     * Caches the row's views and handles clicks on both the whole row and its details button.
     */
    public class ViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {
                
        LinearLayout layoutRow;
        
        ImageView iconShape, iconLab;
        TextView txtParam, txtCut, txtFlorescence, txtCarat, txtStoneId, txtDiscount, txtPrice, txtViewDetails;

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public ViewHolder(View v) {
            super(v);
            
            layoutRow = (LinearLayout) v.findViewById(R.id.layoutRow);
            
            iconShape = (ImageView) v.findViewById(R.id.iconShape);
            iconLab = (ImageView) v.findViewById(R.id.iconLab);
            txtParam = (TextView) v.findViewById(R.id.txtParam);
            txtCut = (TextView) v.findViewById(R.id.txtCut);
            txtFlorescence = (TextView) v.findViewById(R.id.txtFlorescence);
            txtCarat = (TextView) v.findViewById(R.id.txtCarat);
            txtStoneId = (TextView) v.findViewById(R.id.txtStoneId);
            txtDiscount = (TextView) v.findViewById(R.id.txtDiscount);
            txtPrice = (TextView) v.findViewById(R.id.txtPrice);
            txtViewDetails = (TextView) v.findViewById(R.id.txtViewDetails);
            
            // Context.getDrawable(int) needs API 21, which is why the constructor carries the
            // Lollipop target annotation; older versions keep the layout's background.
            if (AppConstant.isAndroid5()){
                txtViewDetails.setBackground(mainActivity.getDrawable(R.drawable.ripple_accent));
            }
            
            
            txtViewDetails.setOnClickListener(this);
            layoutRow.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txtViewDetails:
                    // getItem returns null when the stored string is not valid JSON, and then no
                    // screen is opened.
                    JSONObject item = getItem(getLayoutPosition());
                    
                    if (item != null) {
                        AppConstant.setQRDetails(item);

                        Intent i = new Intent(mainActivity, DiamondDetailActivity.class);
                        i.putExtra("data", item.toString());
                        // Request code 12 identifies this launch when the result comes back to the
                        // activity.
                        mainActivity.startActivityForResult(i, 12);
                        mainActivity.overridePendingTransition(R.anim.animation, R.anim.animation2);
                    }

                    break;
                }
            
            // Toggle the row's selection and refresh the header
            if (v.getId() == R.id.layoutRow) {
                // Wrapping the position in an Integer picks remove(Object), so the value is
                // removed rather than an index: with [5], tapping row 5 empties the list instead
                // of trying to remove the element at index 5.
                if(selectedItems.contains(getLayoutPosition())) 
                    selectedItems.remove(new Integer(getLayoutPosition()));
                else 
                    selectedItems.add(getLayoutPosition());
           
                // The fragment's wrapping adapter is notified so every row rebinds and repaints
                // its background for the new selection.
                trackFragment.mBookends.notifyDataSetChanged();
                
                // The second argument is true when this tap selected the row and false when it
                // deselected it.
                trackFragment.setLayoutHeaderData(getSelectedItems(), selectedItems.contains(getLayoutPosition()));
            }
        }
    }
    
    /**
     * Set in onBindViewHolder and read in onCreateViewHolder, so it reflects whichever position
     * was bound last.
     */
    private int rowPosition = 0;
    
    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, final int position) {       
        super.onBindViewHolder(holder, position);
        
        // A fresh JSONObject is parsed from the stored string on every bind.
        final JSONObject item = getItem(position);
        
        rowPosition = position;
        
        // Any failure is only printed, and the row's fields are then cleared so a recycled row
        // shows none of its old data.
        try {
            if (item != null) {
                
                // Passing null leaves no layout exempt, so open swipe layouts are closed as rows
                // rebind.
                closeAllExcept(null);
                
                // Both branches set a color, so a recycled row never keeps the previous row's
                // highlight.
                if (selectedItems.contains(position))
                    ((ViewHolder) holder).layoutRow.setBackgroundColor(activityBackground);
                else 
                    ((ViewHolder) holder).layoutRow.setBackgroundColor(Color.WHITE);

                // Shape and lab come from the "name" field of nested objects; a missing one ends
                // in the catch block, which blanks the row.
                AppConstant.setShapeImage(((ViewHolder) holder).iconShape, JSONData.getString(JSONData.getJSONObject(item, "shape"), "name"), deprecated, R.color.black);
                setLabImage(((ViewHolder) holder).iconLab, JSONData.getString(JSONData.getJSONObject(item, "lab"), "name"));
                
                ((ViewHolder) holder).txtParam.setText(JSONData.getString(JSONData.getJSONObject(item, "color"), "name") + "-" + JSONData.getString(JSONData.getJSONObject(item, "clarity"), "name"));

                ((ViewHolder) holder).txtCut.setText(JSONData.getString(JSONData.getJSONObject(item, "cut"), "code") + "-" + JSONData.getString(JSONData.getJSONObject(item, "polish"), "code") + "-" + JSONData.getString(JSONData.getJSONObject(item, "symmetry"), "code"));
                ((ViewHolder) holder).txtFlorescence.setText(JSONData.getString(JSONData.getJSONObject(item, "fluorescence"), "name"));                            
                ((ViewHolder) holder).txtCarat.setText(AppConstant.getRoundValue(JSONData.getDouble(item, "carat")));
                ((ViewHolder) holder).txtStoneId.setText("ID: "+JSONData.getString(item, "stone_id"));
                ((ViewHolder) holder).txtDiscount.setText(AppConstant.getRoundValue(JSONData.getDouble(item, "discount")));
                
                // The price is only shown to logged-in users; others see "-".
                if (UserDataPreferences.isLogin(mainActivity))
                    AppConstant.setCurrencyText(mainActivity, ((ViewHolder) holder).txtPrice, JSONData.getDouble(item, "rap_price"));
                else
                    ((ViewHolder) holder).txtPrice.setText("-");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (holder instanceof ViewHolder) {
                ViewHolder h = (ViewHolder) holder;
                h.iconShape.setImageDrawable(null);
                h.iconLab.setImageDrawable(null);
                h.txtParam.setText("");
                h.txtCut.setText("");
                h.txtFlorescence.setText("");
                h.txtCarat.setText("");
                h.txtStoneId.setText("");
                h.txtDiscount.setText("");
                h.txtPrice.setText("");
            }
        }
    }
    
    /**
     * Sorts the shared list in place and returns that same instance; taps on rows 4 then 1 give
     * [1, 4].
     */
    public ArrayList<Integer> getSelectedItems() {
        if (selectedItems != null)
          Collections.sort(selectedItems);
        
        return selectedItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getAdapterItemCount() {
        return 0;
    }
    
    @Override
    public long generateHeaderId(int position) {
        return 0;
    }
    
    @Override
    public int getItemCount() {
        // The row count comes straight from diamondList.
        return diamondList.size();
    }
    
    /**
     * Returns a new object on each call, so edits to it never reach diamondList; invalid JSON
     * yields null, while an out-of-range position is not caught here.
     */
    public JSONObject getItem(int position) {
        JSONObject item = null;
        try {
            item = new JSONObject(diamondList.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return item;
    }
    
    /**
     * Matches seven lab names ignoring case, so "gia" and "GIA" pick the same drawable; any other
     * name clears the image. A null type throws, which inside onBindViewHolder falls into its
     * catch block.
     */
    public void setLabImage(ImageView imageView, String type) {
        if (type.equalsIgnoreCase("GIA")) {
            imageView.setImageResource(R.drawable.gia);
        
        } else if (type.equalsIgnoreCase("HRD")) {
            imageView.setImageResource(R.drawable.hrd);
        
        } else if (type.equalsIgnoreCase("IGI")) {
            imageView.setImageResource(R.drawable.igi);
        
        } else if (type.equalsIgnoreCase("EGL")) {
            imageView.setImageResource(R.drawable.egl);
        
        } else if (type.equalsIgnoreCase("NGTC")) {
            imageView.setImageResource(R.drawable.ngtc);
        
        } else if (type.equalsIgnoreCase("FOREVERMARK")) {
            imageView.setImageResource(R.drawable.forevermark);
       
        } else if (type.equalsIgnoreCase("ARGYLE")) {
            imageView.setImageResource(R.drawable.argyle);
        
        } else {
            imageView.setImageDrawable(null);
        }
    }
    
    /**
     * colorId is used as a packed color value, not a resource id: it tints the shape icon with
     * MULTIPLY and sets the color of five text views.
     */
    public void setColor(ImageView iconShape, TextView txtParam, TextView txtCarat, TextView txtCut, TextView txtRatePerCarat, TextView txtFlou, int colorId) {
        iconShape.setColorFilter(colorId, PorterDuff.Mode.MULTIPLY);
        
        txtParam.setTextColor(colorId);
        txtCarat.setTextColor(colorId);
     
        txtCut.setTextColor(colorId);
        txtFlou.setTextColor(colorId);
        txtRatePerCarat.setTextColor(colorId);
    }

    private void showcaseBackBottom(View view) {
    }
}
