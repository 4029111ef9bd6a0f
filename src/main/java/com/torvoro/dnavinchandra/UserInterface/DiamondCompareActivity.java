/*
 * Shows the chosen diamonds side by side in a horizontal list whose columns can be reordered by
 * long-press drag. The intent carries a list of JSON strings and a list of indexes into it.
 * setData parses each chosen entry into a CompareDiamondDetail, including computed prices, and
 * onCreate then builds the adapter over that list. The adapter gets this activity as its drag
 * listener, so onStartDrag hands drags to the ItemTouchHelper created in onCreate. After the first
 * layout with at least two columns, a one-time hint explains the drag gesture.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.torvoro.dnavinchandra.Adapter.DiamondCompareListAdapter;
import com.torvoro.dnavinchandra.Model.CompareDiamondDetail;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.helper.OnStartDragListener;
import com.torvoro.dnavinchandra.helper.SimpleItemTouchHelperCallback;
import com.torvoro.dnavinchandra.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import recycler.MaterialShowcaseView;

public class DiamondCompareActivity extends AppCompatActivity implements OnStartDragListener {

    private Toolbar mToolbar;
    RecyclerView recyclerView;
    LinearLayout layoutLabel;
    /**
     * Set in onCreate before any row exists, so onStartDrag always finds it ready.
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Stays null when either intent extra is missing. Entries whose JSON fails to parse are
     * skipped, so it can be shorter than the index list.
     */
    List<CompareDiamondDetail> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare);
        // The toolbar must be set up before setData, because setData writes the title through
        // getSupportActionBar.
        setUpToolbar();

        setData();

        layoutLabel = (LinearLayout) findViewById(R.id.layoutLabel);
        // The last argument passes this activity as the OnStartDragListener the adapter uses to
        // start drags.
        DiamondCompareListAdapter adapter = new DiamondCompareListAdapter(DiamondCompareActivity.this, data,this);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Horizontal and not reversed, so the first diamond is the leftmost column.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).build());


        // The callback gets the same adapter that feeds the list, so drag and drop acts on that
        // adapter.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        showcaseRecyclerView();

    }

    private void showcaseRecyclerView() {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // This will get called once the layout has been generated
                        if (recyclerView.getChildCount() < 2) {
                            return;
                        }
                        // The second visible column's row layout is the target the hint points at.
                        LinearLayout listViewItem = (LinearLayout) recyclerView.getChildAt(1).findViewById(R.id.layoutRowCompare);
                        int[] location = new int[2];
                        listViewItem.getLocationInWindow(location);
                        // Example: location (100, 200), width 300, height 800 gives centerX 250,
                        // centerY 600, startX 200 (the top edge) and startY 1000. rec is then
                        // {250, 200, 300, 1000/4 - 50 = 200}.
                        int centerX = location[0] + (listViewItem.getWidth() / 2);
                        int centerY = location[1] + (listViewItem.getHeight() / 2);
                        int startX = location[1];
                        int startY = startX + (listViewItem.getHeight());
                        int[] rec = new int[]{centerX, startX, listViewItem.getWidth(),(startY/4)-50};
                        new MaterialShowcaseView.Builder(DiamondCompareActivity.this)
                                .setTarget(recyclerView, new Point(centerX, centerY), rec, 1)
                                .setDismissText("GOT IT")
                                .setUseAutoRadius(false)
                                .setRadius(0)
                                .setImage(new com.torvoro.dnavinchandra.Util.Deprecated(DiamondCompareActivity.this).getDrawable(R.drawable.press_hold))
                                .setContentText("Press long and Swipe to change order of Diamonds.")
                                .setDelay(10)
                                .singleUse("comparediamond") // provide a unique ID used to ensure it is only shown once
                                .show();

                        // The listener is removed once the showcase is built so the showcase is not
                        // rebuilt on every later layout. singleUse above also limits it to once
                        // per id across launches.
                        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    }
                }
        );

    }

    private void setData() {
        try {

            // data_index chooses which entries of data are compared and in what order. For
            // example, indexes [3, 0] over five strings compare the fourth string first, labelled
            // "1", then the first.
            ArrayList<Integer> itemlist = getIntent().getIntegerArrayListExtra("data_index");
            ArrayList<String> slist = getIntent().getStringArrayListExtra("data");
            if (itemlist != null && slist != null) {
                data = new ArrayList<>(itemlist.size());

                for (int i = 0; i < itemlist.size(); i++) {
                    try {
                        // An index outside the string list throws IndexOutOfBoundsException, which
                        // only the outer catch handles. That stops the loop and skips the title.
                        JSONObject json = new JSONObject(slist.get(itemlist.get(i)));


                        // These values come back as Double. A carat or rap price of zero makes the
                        // later divisions give Infinity or NaN rather than throw.
                        Double totalCarat = JSONData.getDouble(json, "carat");

                        Double rapPrice = JSONData.getDouble(json, "rap_price");

                        Double disc = JSONData.getDouble(json, "discount");

                        // p is the rap price after the listed discount. Example: rap 5000 with
                        // discount -20 gives 5000 + (5000 * -20 / 100) = 4000.
                        Double p = rapPrice + (rapPrice * disc / 100);

                        // Recovers the discount percentage from p and rounds it: 4000 / 5000 * 100
                        // - 100 = -20.
                        Double backDisc =  AppConstant.getRoundValueDouble((p / rapPrice * 100 - 100));

                        // The customer discount is read from preferences again for every entry.
                        Double customerDisc = AppConstant.getRoundValueDouble(UserDataPreferences.getCustomerDiscount(DiamondCompareActivity.this));

                        // Per-carat amount after both discounts. Example, ignoring rounding: rap
                        // 5000, backDisc -20, carat 2 gives 5000 * 80 / 200 = 2000, and a customer
                        // discount of 5 gives 2000 * 105 / 100 = 2100.
                        Double finalAmount = ((AppConstant.getRoundValueDouble(rapPrice) * (100 + backDisc) / (100 * totalCarat)) * (100 + customerDisc) / 100);

                        // The volume discount is looked up from the per-carat amount just
                        // computed.
                        Double discount2 = UserDataPreferences.getVolumeDiscount(DiamondCompareActivity.this, finalAmount);

                        // Applies the volume discount per carat, rounds, then scales back to the
                        // whole stone. Example: 2100 with -2 gives 2058, times 2 carats gives
                        // 4116.
                        finalAmount = (AppConstant.getRoundValueDouble(finalAmount * (100 + discount2) / 100)) * (totalCarat);

                        // The first argument is the 1-based loop position as text, so a skipped
                        // entry leaves a gap in the numbering.
                        data.add(new CompareDiamondDetail("" + (i + 1),
                                JSONData.getString(json, "stone_id"),
                                JSONData.getString(JSONData.getJSONObject(json, "shape"), "name"),
                                JSONData.getString(JSONData.getJSONObject(json, "color"), "name"),
                                JSONData.getString(JSONData.getJSONObject(json, "clarity"), "name"),
                                JSONData.getString(json, "carat"),
                                JSONData.getString(JSONData.getJSONObject(json, "cut"), "code"),
                                JSONData.getString(JSONData.getJSONObject(json, "polish"), "code"),
                                JSONData.getString(JSONData.getJSONObject(json, "symmetry"), "code"),
                                JSONData.getString(JSONData.getJSONObject(json, "fluorescence"), "name"),
                                JSONData.getString(JSONData.getJSONObject(json, "location"), "name"),
                                JSONData.getString(json, "is_certified"),
                                JSONData.getString(JSONData.getJSONObject(json, "lab"), "name"),
                                JSONData.getString(json, "certification_number"),
                                JSONData.getString(json, "inscription"),
                                "", JSONData.getString(json, "rap_price"),
                                JSONData.getString(json, "discount"),
                                p + "",
                                finalAmount + "",
                                JSONData.getString(json, "depth"),
                                JSONData.getString(json, "width"),
                                JSONData.getString(json, "length"),
                                JSONData.getString(json, "depth_per"),
                                JSONData.getString(json, "table"),
                                JSONData.getString(json, "table_per"),
                                JSONData.getString(json, "crown_angle"),
                                JSONData.getString(json, "pavalion_angle"),
                                JSONData.getString(json, "girdle_per"),
                                JSONData.getString(json, "crown_height"),
                                JSONData.getString(json, "pavalion_height"),
                                JSONData.getString(json, "star_length"),
                                JSONData.getString(json, "lower_half"),
                                "",
                                JSONData.getString(json, "culet_size"),
                                JSONData.getString(json, "key_to_symbols"),
                                JSONData.getString(json, "report_comments"),
                                JSONData.getString(json, "shape_description"),
                                JSONData.getString(json, "color_desc"),
                                JSONData.getString(json, "clarity_status"),
                                JSONData.getString(json, "polish_features"),
                                JSONData.getString(json, "symmetry_features"),
                                JSONData.getString(json, "fluor_color"),
                                JSONData.getString(JSONData.getJSONObject(json, "h_and_a"), "name"),
                                JSONData.getString(JSONData.getJSONObject(json, "shade"), "name"),
                                JSONData.getString(json, "girdle_max"),
                                JSONData.getString(json, "girdle_min"),
                                JSONData.getString(json, "girdle_condition"),
                                JSONData.getString(json, "natts"),
                                JSONData.getString(json, "paint_comm"),
                                JSONData.getString(json, "painting"),
                                JSONData.getString(json, "proportion"),
                                JSONData.getString(json, "ratio"),
                                JSONData.getString(json, "remarks")));
                    } catch (JSONException e) {
                        // A malformed entry is skipped and the loop goes on to the next index.
                        e.printStackTrace();
                    }
                }
                // The count comes from the index list, not from the parsed entries, so it includes
                // skipped ones; three indexes show "Compare  (3)".
                setActionbarTitle("" + itemlist.size());
            }
        } catch (Exception e) {
            // Also catches failures outside a single entry, such as a bad index, leaving data
            // partly filled.
            e.printStackTrace();
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by the adapter when a row's drag starts, handing that holder to the helper
        // attached to the list.
        mItemTouchHelper.startDrag(viewHolder);
    }



    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

        }
    }

    public void setActionbarTitle(String title) {
        // The title wraps the given text as "Compare  (" + title + ")".
        getSupportActionBar().setTitle("Compare  (" + title + ")");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is consumed and returns true; other items use the superclass result.
        boolean retVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                closeActivity();
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; closeActivity then adds the slide
        // transition.
        super.onBackPressed();
        closeActivity();
    }

    private void closeActivity() {
        finish();
        // Applied straight after finish so the exit uses these two slide animations.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
