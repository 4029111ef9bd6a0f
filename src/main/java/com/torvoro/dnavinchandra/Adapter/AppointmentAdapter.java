/*
 * Shows diamond records, each held as a JSON string, as rows of the appointment detail screen, and
 * opens the diamond detail screen when a row is tapped. The holder wires its views and click
 * listener. onBindViewHolder parses the entry at that position through getItem and fills shape,
 * lab, grades, carat, discount, id and price. The tap handler reads the raw entry at the adapter
 * position from the same list.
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
import com.torvoro.dnavinchandra.UserInterface.AppointmentDetailActivity;
import com.torvoro.dnavinchandra.UserInterface.DiamondDetailActivity;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Deprecated;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.TypefacedCheckedTextView;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.RecyclerViewHolder> {



    private AppointmentDetailActivity context;
    private Deprecated deprecated;
    /**
     * Holds the most recently parsed record only; every bind overwrites it.
     */
    private JSONObject item;
    private ArrayList<String> dataList;


    public AppointmentAdapter(AppointmentDetailActivity context, ArrayList<String> data) {
        this.context = context;
        this.dataList = data;
        deprecated = new Deprecated(context);
    }



    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @InjectView(R.id.iconShape)
        ImageView iconShape;
        @InjectView(R.id.txtParam)
        TypefacedTextView txtParam;
        @InjectView(R.id.txtCut)
        TypefacedTextView txtCut;
        @InjectView(R.id.txtCarat)
        TypefacedTextView txtCarat;
        @InjectView(R.id.iconLab)
        ImageView iconLab;
        @InjectView(R.id.txtDiscount)
        TypefacedCheckedTextView txtDiscount;
        @InjectView(R.id.txtStoneId)
        TypefacedTextView txtStoneId;
        @InjectView(R.id.txtFlorescence)
        TypefacedTextView txtFlorescence;
        @InjectView(R.id.txtPrice)
        TypefacedTextView txtPrice;
        @InjectView(R.id.layoutRow)
        LinearLayout layoutRow;



        public RecyclerViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
           layoutRow.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent ;
            switch (v.getId()) {
                case R.id.layoutRow:
                    intent = new Intent(context, DiamondDetailActivity.class);
                    // The unparsed JSON text of the tapped row goes out as the "data" extra,
                    // alongside "value" 1. The reply comes back to the appointment detail activity
                    // under request code 19.
                    String data = dataList.get(getAdapterPosition()).toString();
                    intent.putExtra("data", data);
                    intent.putExtra("value", 1);
                    context.startActivityForResult(intent, 19);
                    // Replaces the default transition with the app's two animations; it has to
                    // follow the start call to apply to it.
                    context.overridePendingTransition(R.anim.animation, R.anim.animation2);
                    break;

            }
        }
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.appointment_detail_row, viewGroup, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder vh, int i) {

        item = getItem(i);
        // A record that fails to parse is not bound at all, so a reused holder keeps the values
        // the previous row put in its views.
        if (item == null)
            return;

        try {
            AppConstant.setShapeImage(vh.iconShape, JSONData.getString(JSONData.getJSONObject(item, "shape"), "name"), deprecated, R.color.black);
            // The lab argument is fixed, so every row shows the GIA icon whatever the record
            // holds.
            setLabImage(vh.iconLab, "GIA");
            // Colour and clarity names are joined with a hyphen, and cut, polish and symmetry
            // codes likewise. For example, names G and VS1 give G-VS1.
            vh.txtParam.setText(JSONData.getString(JSONData.getJSONObject(item, "color"), "name") + "-" + JSONData.getString(JSONData.getJSONObject(item, "clarity"), "name"));
            vh.txtCut.setText(JSONData.getString(JSONData.getJSONObject(item, "cut"), "code") + "-" + JSONData.getString(JSONData.getJSONObject(item, "polish"), "code") + "-" + JSONData.getString(JSONData.getJSONObject(item, "symmetry"), "code"));
            vh.txtFlorescence.setText(JSONData.getString(JSONData.getJSONObject(item, "fluorescence"), "name"));

            // Appending an empty string prints the double as Java formats it, so a carat of 1
            // shows as 1.0.
            vh.txtCarat.setText(JSONData.getDouble(item, "carat") + "");
            vh.txtDiscount.setText(AppConstant.getRoundValue(JSONData.getDouble(item, "discount")) + "%");
            vh.txtStoneId.setText("ID: " + JSONData.getString(item, "stone_id"));
            // Price is shown only to a logged-in user; anyone else sees a dash.
            if (UserDataPreferences.isLogin(context))
                AppConstant.setCurrencyText(context, vh.txtPrice, JSONData.getDouble(item, "rap_price"));
            else
                vh.txtPrice.setText("-");
        } catch (Exception ex) {
            // Any failure part way through is only logged. The views after the failing step keep
            // what the previous bind put there.
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
    /**
     * Parses the entry into a new JSONObject on each call and returns null when the text is not
     * valid JSON. An index outside the list throws from the list itself.
     */
    public JSONObject getItem(int index) {
        try {
            return new JSONObject(dataList.get(index));
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Compares ignoring case, so gia or Gia pick the GIA drawable too, and any unmatched name
     * clears the image. lab must not be null, because equalsIgnoreCase is called on it.
     */
    public void setLabImage(ImageView view, String lab) {

        if (lab.equalsIgnoreCase("GIA")) {
            view.setImageResource(R.drawable.gia);
        } else if (lab.equalsIgnoreCase("HRD")) {
            view.setImageResource(R.drawable.hrd);
        } else if (lab.equalsIgnoreCase("IGI")) {
            view.setImageResource(R.drawable.igi);
        } else if (lab.equalsIgnoreCase("EGL")) {
            view.setImageResource(R.drawable.egl);
        } else if (lab.equalsIgnoreCase("NGTC")) {
            view.setImageResource(R.drawable.ngtc);
        } else if (lab.equalsIgnoreCase("FOREVERMARK")) {
            view.setImageResource(R.drawable.forevermark);
        } else if (lab.equalsIgnoreCase("ARGYLE")) {
            view.setImageResource(R.drawable.argyle);
        } else {
            view.setImageDrawable(null);
        }

    }


}
