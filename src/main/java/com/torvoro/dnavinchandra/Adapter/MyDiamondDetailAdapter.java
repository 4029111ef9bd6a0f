/*
 * Shows a list of diamonds, each held as a JSON string, as RecyclerView rows, and opens a detail
 * screen when a row is tapped. onCreateViewHolder inflates the row layout, and the holder binds
 * its views. onBindViewHolder parses the string for the position with getItem, blanks the row with
 * clearRow, and then fills shape, lab, grading, carat, discount, ID and price from the JSON. The
 * last parsed item is kept in a field shared by all holders, and the holder's click handler falls
 * back to it when the holder has no position.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.UserInterface.DiamondDetailActivity;
import com.torvoro.dnavinchandra.UserInterface.MyDiamondDetailActivity;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Deprecated;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.TypefacedCheckedTextView;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import static com.torvoro.dnavinchandra.Util.JSONData.getDouble;
import static com.torvoro.dnavinchandra.Util.JSONData.getJSONObject;
import static com.torvoro.dnavinchandra.Util.JSONData.getString;

public class MyDiamondDetailAdapter extends RecyclerView.Adapter<MyDiamondDetailAdapter.RecyclerViewHolder> {

    /**
     * Typed as the activity rather than a plain Context, because row clicks call
     * startActivityForResult and overridePendingTransition on it.
     */
    private MyDiamondDetailActivity context;
    /**
     * Each entry is one diamond as JSON text; it is parsed again on every bind rather than cached.
     */
    private ArrayList<String> dataList;

    /**
     * Overwritten by every bind, so it holds the row bound most recently, not necessarily the one
     * a given holder shows.
     */
    private JSONObject item;
    private Deprecated deprecated;

    public MyDiamondDetailAdapter(MyDiamondDetailActivity context, ArrayList<String> dataList) {
        this.context = context;
        this.dataList = dataList;
        // Built once here and handed to AppConstant.setShapeImage for each row.
        deprecated = new Deprecated(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.appointment_detail_row, viewGroup, false);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position1) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        item = getItem(position1);

        final RecyclerViewHolder vh = holder;
        // Blanking first matters because holders are recycled: if item is null or a lookup throws
        // partway through, the remaining views would otherwise still show the previous diamond.
        clearRow(vh);

        // Any exception while filling the row is only printed, and the fields after the failing
        // one are left blank.
        try {

            if (item != null) {

                // Shape and lab images are picked from the nested objects' name field; setLabImage
                // leaves no image for a lab it doesn't list.
                AppConstant.setShapeImage(vh.iconShape, getString(getJSONObject(item, "shape"), "name"), deprecated, R.color.black);
                setLabImage(vh.iconLab, getString(getJSONObject(item, "lab"), "name"));
                // Joins nested names with a dash, for example color D and clarity VS1 give D-VS1;
                // txtCut does the same with the cut, polish and symmetry codes, such as EX-EX-VG.
                vh.txtParam.setText(getString(getJSONObject(item, "color"), "name") + "-" + getString(getJSONObject(item, "clarity"), "name"));
                vh.txtCut.setText(getString(getJSONObject(item, "cut"), "code") + "-" + getString(getJSONObject(item, "polish"), "code") + "-" + getString(getJSONObject(item, "symmetry"), "code"));
                vh.txtFlorescence.setText(getString(getJSONObject(item, "fluorescence"), "name"));
                vh.txtCarat.setText(AppConstant.getRoundValue(getDouble(item, "carat")));
                // The percent sign is appended to whatever text getRoundValue returns.
                vh.txtDiscount.setText(AppConstant.getRoundValue(getDouble(item, "discount")) + "%");
                vh.txtStoneId.setText("ID: " + getString(item, "stone_id"));

                // rap_price is read only for a logged-in user; otherwise the price view shows a
                // dash.
                if(UserDataPreferences.isLogin(context)) {
                    AppConstant.setCurrencyText(context,vh.txtPrice, getDouble(item, "rap_price"));
                } else {
                    vh.txtPrice.setText("-");
                }

                // The listener captures position1 from this bind, and each rebind replaces it with
                // a new one.
                vh.layoutRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, DiamondDetailActivity.class);
                        // Sends the raw JSON string as the data extra. Request code 12 is
                        // delivered back to the activity's result callback when
                        // DiamondDetailActivity finishes.
                        intent.putExtra("data", dataList.get(position1).toString());
                        intent.putExtra("value", 1);
                        context.startActivityForResult(intent, 12);
                        // Applies the enter and exit animations to the transition just started;
                        // Android expects this call right after starting the activity.
                        context.overridePendingTransition(R.anim.animation, R.anim.animation2);

                    }
                });
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Counts every string, including ones getItem can't parse; those rows stay blank.
        return dataList.size();
    }

    /**
     * Resets only the image and text views that onBindViewHolder fills; txtcart, txtTrack and
     * txtAppointment keep what the layout or an earlier bind gave them.
     */
    private void clearRow(RecyclerViewHolder vh) {
        vh.iconShape.setImageDrawable(null);
        vh.iconLab.setImageDrawable(null);
        vh.txtParam.setText("");
        vh.txtCut.setText("");
        vh.txtFlorescence.setText("");
        vh.txtCarat.setText("");
        vh.txtDiscount.setText("");
        vh.txtStoneId.setText("");
        vh.txtPrice.setText("");
    }

    /**
     * Returns null instead of throwing when the string isn't valid JSON, so callers must check for
     * null; an out-of-range position still throws from get.
     */
    public JSONObject getItem(int position) {
        JSONObject jObjectItem = null;
        try {
            jObjectItem = new JSONObject(dataList.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObjectItem;
    }

    /**
     * Compares ignoring case, so gia or Gia also match. An unknown name clears the icon, so a
     * recycled row doesn't keep the previous lab's image.
     */
    public void setLabImage(ImageView icon, String type) {

        if (type.equalsIgnoreCase("GIA")) {
            icon.setImageResource(R.drawable.gia);
        } else if (type.equalsIgnoreCase("HRD")) {
            icon.setImageResource(R.drawable.hrd);
        } else if (type.equalsIgnoreCase("IGI")) {
            icon.setImageResource(R.drawable.igi);
        } else if (type.equalsIgnoreCase("EGL")) {
            icon.setImageResource(R.drawable.egl);
        } else if (type.equalsIgnoreCase("NGTC")) {
            icon.setImageResource(R.drawable.ngtc);
        } else if (type.equalsIgnoreCase("FOREVERMARK")) {
            icon.setImageResource(R.drawable.forevermark);
        } else if (type.equalsIgnoreCase("ARGYLE")) {
            icon.setImageResource(R.drawable.argyle);
        } else {
            icon.setImageDrawable(null);
        }
    }

    // Provide a reference to the views for each data item
    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(R.id.iconShape)
        ImageView iconShape;
        @InjectView(R.id.txtParam)
        TypefacedTextView txtParam;
        @InjectView(R.id.txtTrack)
        TypefacedTextView txtTrack;
        @InjectView(R.id.txtCut)
        TypefacedTextView txtCut;
        @InjectView(R.id.txtCarat)
        TypefacedTextView txtCarat;
        @InjectView(R.id.iconLab)
        ImageView iconLab;
        @InjectView(R.id.txtDiscount)
        TypefacedCheckedTextView txtDiscount;
        @InjectView(R.id.txtFlorescence)
        TypefacedTextView txtFlorescence;
        @InjectView(R.id.txtPrice)
        TypefacedTextView txtPrice;
        @InjectView(R.id.layoutRow)
        LinearLayout layoutRow;
        @InjectView(R.id.txtStoneId)
        TypefacedTextView txtStoneId;
        @InjectView(R.id.txtcart)
        TypefacedTextView txtcart;
        @InjectView(R.id.txtAppointment)
        TypefacedTextView txtAppointment;
        @InjectView(R.id.main_background_view)
        LinearLayout mainBackgroundView;


        public RecyclerViewHolder(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);

            // Wired once per holder, unlike layoutRow, whose listener is set again on each bind.
            mainBackgroundView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.main_background_view :
                    Intent i = new Intent(context, DiamondDetailActivity.class);
                    // use this row's data rather than the last bound item
                    int position = getLayoutPosition();
                    // getLayoutPosition returns NO_POSITION when the holder isn't currently laid
                    // out for an item, for example while an update is pending; in that case the
                    // shared item from the last bind is sent instead.
                    i.putExtra("data", position == RecyclerView.NO_POSITION ? item.toString() : dataList.get(position));
                    // Unlike the layoutRow path, this starts the detail screen without a result
                    // request or the value extra.
                    context.startActivity(i);
                    context.overridePendingTransition(R.anim.animation, R.anim.animation2);

                    break;
            }
        }

    }

}
