/*
 * Shows a list of saved diamond searches in a swipeable RecyclerView. Each item is kept as a JSON
 * string and parsed again by getItem whenever a row is bound or clicked. onCreateViewHolder
 * inflates a row that pulls out from the right edge. onBindViewHolder joins the item's shape,
 * carat, colour or fancy colour, clarity and lab arrays into comma-separated text, showing "-" for
 * empty ones. Tapping a row opens DiamondFragment over the hidden WishlistFragment. Confirming a
 * delete posts the item's id to the server, removes the row from the shared wishList on a true
 * flag, and tells WishlistFragment once the list is empty.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.AsynkTask.PostRequestTask;
import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.UserInterface.DiamondFragment;
import com.torvoro.dnavinchandra.UserInterface.WishlistFragment;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;
import com.marshalchen.ultimaterecyclerview.SwipeableUltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WishListAdapter extends SwipeableUltimateViewAdapter {

    /**
     * Holds one JSON object string per row. getItemCount reads its size, and a successful delete
     * removes entries from it, so the caller's list shrinks too.
     */
    private ArrayList<String> wishList = null;
    /**
     * Supplies the fragment manager for navigation, the dialog and progress context, and the
     * network check.
     */
    private MainActivity context;
    /**
     * Hidden when a row opens DiamondFragment, and told through goneRecyclerview when the last
     * item is deleted.
     */
    private WishlistFragment wishlistFragment;

    public WishListAdapter(ArrayList<String> wishList, MainActivity context, WishlistFragment wishlistFragment) {
        this.wishList = wishList;
        this.context = context;
        this.wishlistFragment = wishlistFragment;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Uses the parent's own context for inflation, which shadows the MainActivity field inside
        // this method.
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.wish_list_row, parent, false);
        ViewHolder holder = new ViewHolder(view);

        final SwipeLayout swipeLayout = holder.swipeLayout;

        // Rows open by dragging from the right edge, and the hidden layer slides in beside the
        // content instead of sitting under it.
        swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // The tag is the parent's string form, so every row created for the same parent gets the
        // same tag.
        swipeLayout.setTag(parent + "");

        return holder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // Parsed afresh from the string on each bind. A string that fails to parse gives null, and
        // the row is then left with whatever text it showed before.
        JSONObject jsonObject = getItem(position);
        if (jsonObject != null) {
            try {
                // Passes null as the exception, so no row is singled out before the recycled row
                // is filled.
                closeAllExcept(null);

                ViewHolder hpd = (ViewHolder) holder;
                hpd.txtName.setText(JSONData.getString(jsonObject, "name"));

                // Each list field is built the same way: the first entry starts the text, and
                // every later entry is appended after ", ". For example, shapes Round and Oval
                // give "Round, Oval".
                JSONArray jsonArrayShape = JSONData.getJSONArray(jsonObject, "shape");
                if (jsonArrayShape.length() > 0) {
                    String strShape = null;
                    for (int i = 0; i < jsonArrayShape.length(); i++) {
                        JSONObject objShape = jsonArrayShape.getJSONObject(i);
                        if (i == 0) {
                            strShape = JSONData.getString(objShape, "name");
                        } else {
                            strShape = strShape + ", " + JSONData.getString(objShape, "name");
                        }
                    }
                    // The loop always runs at least once here, so strShape is null only when the
                    // first name lookup itself returns null.
                    if (strShape == null) {
                        strShape = "-";
                    }
                    ((ViewHolder) holder).txtShapeValue.setText(strShape);
                } else {
                    ((ViewHolder) holder).txtShapeValue.setText("-");
                }

                // Each carat entry becomes "from-to". For example, [{from 0.5, to 1.0}, {from 1.5,
                // to 2.0}] gives "0.5-1.0, 1.5-2.0".
                JSONArray jsonArrayCarat = JSONData.getJSONArray(jsonObject, "carat");
                if (jsonArrayCarat.length() > 0) {
                    String strCarat = null;
                    for (int i = 0; i < jsonArrayCarat.length(); i++) {
                        JSONObject objCarat = jsonArrayCarat.getJSONObject(i);
                        if (i == 0) {
                            strCarat = JSONData.getString(objCarat, "from") + "-" + JSONData.getString(objCarat, "to");
                        } else {
                            strCarat = strCarat + ", " + JSONData.getString(objCarat, "from") + "-" + JSONData.getString(objCarat, "to");
                        }
                    }
                    ((ViewHolder) holder).txtSizeValue.setText(strCarat);
                } else {
                    ((ViewHolder) holder).txtSizeValue.setText("-");
                }

                // Set again on every bind, on top of the same call in the ViewHolder constructor.
                hpd.txtColorValue.setSelected(true);

                // A non-empty plain colour list wins, and the fancy colour, intensity and overtone
                // arrays are then ignored.
                JSONArray jsonArrayColor = JSONData.getJSONArray(jsonObject, "color");
                if (jsonArrayColor.length() > 0) {
                    String strColor = null;
                    for (int i = 0; i < jsonArrayColor.length(); i++) {
                        JSONObject jsonObjectColor = jsonArrayColor.getJSONObject(i);
                        if (i == 0) {
                            strColor = JSONData.getString(jsonObjectColor, "name");
                        } else {
                            strColor = strColor + ", " + JSONData.getString(jsonObjectColor, "name");
                        }
                    }
                    ((ViewHolder) holder).txtColorText.setText("Color : ");
                    ((ViewHolder) holder).txtColorValue.setText(strColor);

                } else {
                    // No plain color: build the text from fancy color, intensity and overtone
                    JSONArray jsonArrayFancyColor = JSONData.getJSONArray(jsonObject, "fancycolor");
                    // Starts empty rather than null, so the length checks below can tell whether
                    // any earlier section added text.
                    String strColor = "";
                    for (int i = 0; i < jsonArrayFancyColor.length(); i++) {
                        JSONObject objFancyColor = jsonArrayFancyColor.getJSONObject(i);
                        if (i == 0) {
                            strColor = "Color : " + JSONData.getString(objFancyColor, "name");
                        } else {
                            strColor = strColor + ", " + JSONData.getString(objFancyColor, "name");
                        }
                    }

                    JSONArray jsonArrayIntensity = JSONData.getJSONArray(jsonObject, "intensity");
                    for (int i = 0; i < jsonArrayIntensity.length(); i++) {
                        JSONObject objIntensity = jsonArrayIntensity.getJSONObject(i);
                        // Five spaces separate sections, added only when earlier text exists.
                        // Fancy colour Yellow with intensities Fancy and Vivid gives "Color :
                        // Yellow     Intensity : Fancy, Vivid". Intensity Light alone gives
                        // "Intensity : Light".
                        if (strColor.length() > 0 && i == 0) {
                            strColor = strColor + "     ";
                        }
                        if (i == 0) {
                            strColor = strColor + "Intensity : " + JSONData.getString(objIntensity, "name");
                        } else {
                            strColor = strColor + ", " + JSONData.getString(objIntensity, "name");
                        }
                    }

                    JSONArray jsonArrayOverTune = JSONData.getJSONArray(jsonObject, "overtone");
                    for (int i = 0; i < jsonArrayOverTune.length(); i++) {
                        JSONObject objOverTune = jsonArrayOverTune.getJSONObject(i);
                        // Same separator rule as for intensity: the spaces come before the first
                        // overtone only when colour or intensity text is already present.
                        if (strColor.length() > 0 && i == 0) {
                            strColor = strColor + "     ";
                        }
                        if (i == 0) {
                            strColor = strColor + "Overtone : " + JSONData.getString(objOverTune, "name");
                        } else {
                            strColor = strColor + ", " + JSONData.getString(objOverTune, "name");
                        }
                    }
                    // When all three arrays are empty, the row falls back to a plain colour label
                    // with "-".
                    if (strColor.length() > 0) {
                        ((ViewHolder) holder).txtColorText.setText("Fancy Color : ");
                        ((ViewHolder) holder).txtColorValue.setText(strColor);
                    } else {
                        ((ViewHolder) holder).txtColorText.setText("Color: ");
                        ((ViewHolder) holder).txtColorValue.setText("-");
                    }
                }

                JSONArray jsonArrayClarity = JSONData.getJSONArray(jsonObject, "clarity");
                if (jsonArrayClarity.length() > 0) {
                    String strClarity = null;
                    for (int i = 0; i < jsonArrayClarity.length(); i++) {
                        JSONObject jsonObjectClarity = jsonArrayClarity.getJSONObject(i);
                        if (i == 0) {
                            strClarity = JSONData.getString(jsonObjectClarity, "name");
                        } else {
                            strClarity = strClarity + ", " + JSONData.getString(jsonObjectClarity, "name");
                        }
                    }
                    ((ViewHolder) holder).txtClarityValue.setText(strClarity);
                } else {
                    ((ViewHolder) holder).txtClarityValue.setText("-");
                }

                JSONArray jsonArrayLab = JSONData.getJSONArray(jsonObject, "lab");
                if (jsonArrayLab.length() > 0) {
                    String strLab = null;
                    for (int i = 0; i < jsonArrayLab.length(); i++) {
                        JSONObject jsonObjectLab = jsonArrayLab.getJSONObject(i);
                        if (i == 0) {
                            strLab = JSONData.getString(jsonObjectLab, "name");
                        } else {
                            strLab = strLab + ", " + JSONData.getString(jsonObjectLab, "name");
                        }
                    }
                    ((ViewHolder) holder).txtLab.setText(strLab);
                } else {
                    ((ViewHolder) holder).txtLab.setText("-");
                }

                ((ViewHolder) holder).txtExpiryDate.setText(AppConstant.timeStampToLocalDate(JSONData.getLong(jsonObject, "expire_date")));

            } catch (Exception e) {
                // Any failure while filling the row is only logged, and the fields already set
                // keep their new text.
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the wishList size, so removing an entry from the list and notifying the
        // removal keeps the two in step.
        return wishList.size();
    }

    @Override
    public int getAdapterItemCount() {
        return 0;
    }

    /**
     * Builds a new JSONObject from the stored string on every call, so edits to the returned
     * object never reach wishList. It returns null when the string is not valid JSON.
     */
    public JSONObject getItem(int position) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(wishList.get(position));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;

    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    /**
     * Holds the row's views and handles taps on the row body and on its delete control. Being an
     * inner class, it reads the adapter's wishList, context and getItem directly.
     */
    public class ViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {
        @InjectView(R.id.txtDeleteFromWishList)
        TextView txtDeleteFromWishList;

        @InjectView(R.id.txtName)
        TypefacedTextView txtName;

        @InjectView(R.id.txtShapeValue)
        TypefacedTextView txtShapeValue;

        @InjectView(R.id.txtSizeValue)
        TypefacedTextView txtSizeValue;

        @InjectView(R.id.txtColorValue)
        TypefacedTextView txtColorValue;

        @InjectView(R.id.txtClarityValue)
        TypefacedTextView txtClarityValue;

        @InjectView(R.id.txtLab)
        TypefacedTextView txtLab;

        @InjectView(R.id.txtExpiryDate)
        TypefacedTextView txtExpiryDate;

        @InjectView(R.id.linWishListMain)
        LinearLayout linWishListMain;

        @InjectView(R.id.txtColorText)
        TypefacedTextView txtColorText;

        public ViewHolder(View v) {
            super(v);
            // Must run before the calls below, which use the injected fields.
            ButterKnife.inject(this, v);

            // Marks the four value fields as selected once per holder, so recycled rows keep that
            // state.
            txtShapeValue.setSelected(true);
            txtColorValue.setSelected(true);
            txtSizeValue.setSelected(true);
            txtClarityValue.setSelected(true);

            // Both listeners point to this holder, and onClick tells the two apart by view id.
            txtDeleteFromWishList.setOnClickListener(this);
            linWishListMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The item is looked up by the holder's current layout position at tap time, not by
            // the position it was bound with.
            if (v.getId() == R.id.linWishListMain) {
                Fragment newFragment = new DiamondFragment();
                Bundle b = new Bundle();
                // DiamondFragment receives the item's full JSON text under the key
                // "wishListSearchData".
                b.putString("wishListSearchData", getItem(getLayoutPosition()).toString());
                newFragment.setArguments(b);

                FragmentManager fm = context.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Adds the new fragment and hides the wishlist instead of replacing it. Popping
                // the "Diamonds" back stack entry therefore removes DiamondFragment and shows the
                // same WishlistFragment again.
                ft.add(R.id.nav_contentframe, newFragment);
                ft.hide(wishlistFragment);
                ft.addToBackStack("Diamonds");
                ft.commit();
                context.setActionbarTitle("Diamonds");
                // Refreshes the adapter held by MainActivity after the title change.
                context.adapter.notifyDataSetChanged();
            } else if (v.getId() == R.id.txtDeleteFromWishList) {
                // The dialog can be dismissed by Cancel or, since it is cancelable, by tapping
                // outside it; in either case nothing is deleted.
                new AlertDialog.Builder(context)
                        .setTitle("Delete")
                        .setMessage("Are you sure want to delete?")
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Without a network, no request is sent and only the
                                        // network error is shown.
                                        if (AppConstant.isNetworkAvailable(context)) {
                                            // The row's string is captured when OK is pressed and
                                            // looked up again after the response to remove the row.
                                            // It is final so the anonymous task can read it.
                                            final int position = getLayoutPosition();
                                            final String rowData = wishList.get(position);
                                            final JSONObject jsonObject = getItem(position);
                                            // A row whose string does not parse sends no request
                                            // and gives no message.
                                            if (jsonObject != null) {
                                                // The server takes a list of ids even for one row.
                                                // For example, an item with id 42 sends
                                                // {"ids":["42"]}.
                                                JSONArray jsonArrayIds = new JSONArray();
                                                jsonArrayIds.put(JSONData.getString(jsonObject, "id"));

                                                JSONObject jsonParams = new JSONObject();
                                                try {
                                                    jsonParams.put("ids", jsonArrayIds);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // The request body is the JSON text of jsonParams,
                                                // posted to the wishlist delete path under
                                                // Constants.api.
                                                new PostRequestTask(context, Constants.api + "v1/diamonds/wishlist/delete", jsonParams.toString()) {
                                                    // Created when the task object is built, shown
                                                    // before the request and dismissed when the response
                                                    // arrives.
                                                    CustomProgressDialog progressDialog = CustomProgressDialog.createProgressBar(context);

                                                    @Override
                                                    protected void onPreExecute() {
                                                        super.onPreExecute();
                                                        progressDialog.show();
                                                    }

                                                    @Override
                                                    protected void onPostExecute(String[] s) {
                                                        super.onPostExecute(s);
                                                        try {
                                                            // Dismissed first, so the progress dialog closes
                                                            // even if parsing the response throws below.
                                                            if (progressDialog.isShowing()) {
                                                                progressDialog.dismiss();
                                                            }
                                                            // s[0] holds the status code as text and s[1] the
                                                            // response body. Any status other than 200 shows the
                                                            // connection error instead.
                                                            if (Integer.parseInt(s[0]) == 200) {
                                                                JSONObject jsonObjectResponce = new JSONObject(s[1]);

                                                                // The row is removed only when the server returns a
                                                                // true "flag". The server's message is shown either
                                                                // way.
                                                                if (JSONData.getBoolean(jsonObjectResponce, "flag")) {
                                                                    // indexOf matches the first equal string, so with
                                                                    // duplicate rows only the first copy goes. If the
                                                                    // row is already gone, index is -1 and nothing is
                                                                    // removed.
                                                                    int index = wishList.indexOf(rowData);
                                                                    if (index >= 0) {
                                                                        wishList.remove(index);
                                                                        notifyItemRemoved(index);
                                                                    }
                                                                    // Checked even when the flag path removed nothing,
                                                                    // so an already empty list also hides the recycler
                                                                    // view.
                                                                    if (wishList.size() == 0) {
                                                                        wishlistFragment.goneRecyclerview();
                                                                    }
                                                                }

                                                                // Shown for any 200 response, whether the flag was
                                                                // true or false.
                                                                AppConstant.showToastLong(context, JSONData.getString(jsonObjectResponce, "message"));

                                                            } else {
                                                                AppConstant.unableConnectServer(context);
                                                            }
                                                        } catch (Exception e) {
                                                            // A non-numeric status or a malformed body ends
                                                            // here, after the progress dialog has already been
                                                            // dismissed.
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }.execute();
                                            }
                                        } else {
                                            AppConstant.showNetworkError(context);
                                        }
                                    }
                                })
                        .setCancelable(true).show();
            }
        }
    }

}
