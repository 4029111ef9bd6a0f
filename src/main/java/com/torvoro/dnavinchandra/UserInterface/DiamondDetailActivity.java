/*
 * Shows one diamond received as a JSON string extra and lets a logged-in user act on it. onCreate
 * parses the stone and injects views; initializeViews picks the visible actions, builds three tabs
 * and has setDetail fill the header, or shows a not-found text when parsing failed. onClick routes
 * each action: confirm, cart and track go through postDiamond to updateConfirm, updateCart or
 * updateTrack; backLin5 computes deal values and opens the deal or offer screen. A confirm, cart
 * or track success, or child result 1 or 2, finishes with result code 3.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.AsynkTask.MailToOther;
import com.torvoro.dnavinchandra.AsynkTask.PostRequestTask;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.JSONParser;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.CustomMessageView;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiamondDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    private CustomMessageView alertMsgView;
    private TextView txtDiamondDetailFound, txtDetailTitle, txtDiscount, txtPriceDiaDetail, txtDetailTitle2;

    private LinearLayout layoutPrice;

    private RelativeLayout diamondDetailLayout;

    private Button btnKgDailyConfirm;

    /**
     * The one-element array that the offer path sends to the offer screen; it is rebuilt on each
     * such click.
     */
    private JSONArray selectedItemArray;

    /**
     * The open mail dialog, kept so updateMail can dismiss it once the send finishes.
     */
    private Dialog mailDialog;
    /**
     * The stone's "id", set by setDetail; cart, track and confirm requests send it, and the mail
     * action runs only when it is not null.
     */
    private String id;
    /**
     * Parsed from the "data" extra in onCreate; it stays null when the extra is missing or not
     * valid JSON, and then the not-found view is shown.
     */
    public JSONObject jsonObject;
    /**
     * Read from the "value" extra, -1 when absent; only 0 shows the confirm button.
     */
    public int value = -1;
    private ImageView imgInAvtar;

    /**
     * Set by the backLin5 click to choose the deal screen, the offer screen or neither. Being
     * fields, they keep earlier values if that calculation throws part way.
     */
    private boolean deal_case;
    private boolean offer_case;
    /**
     * Values handed to the deal screen, all computed in the backLin5 click; dealPcs is always 1
     * for this single stone.
     */
    private int dealPcs;
    private Double dealCts;
    private Double dealRapPrice;
    private Double dealDiscount;
    private Double dealPrice;
    /**
     * The stone's "id" as sent to the deal screen, or "" when missing or null.
     */
    private String stockId;

    /**
     * Filled by ButterKnife.inject in onCreate; the five backLin views become clickable, and
     * layoutBack visible, only when the screen is opened from search.
     */
    @InjectView(R.id.backLin1)
    LinearLayout backLin1;

    @InjectView(R.id.backLin2)
    LinearLayout backLin2;

    @InjectView(R.id.backLin3)
    LinearLayout backLin3;

    @InjectView(R.id.backLin5)
    LinearLayout backLin5;

    @InjectView(R.id.backLin6)
    LinearLayout backLin6;

    @InjectView(R.id.layoutBack)
    LinearLayout layoutBack;

    @InjectView(R.id.detailBottom)
    LinearLayout detailBottom;

    @InjectView(R.id.txtStoneId)
    TypefacedTextView txtStoneId;
    /**
     * Set only when jsonObject is not null, so the pager and tabs exist only in that case.
     */
    ViewPager viewPager;
    TabLayout tabLayout;
    private ViewPagerAdapter adapter;

    /**
     * Maps a shape name to its drawable by exact, case-sensitive comparison; several names share
     * one drawable, for example "BEADS" and "UNCUT BEADS" both use the rose shape. shape must not
     * be null, since equals is called on it first.
     */
    @TargetApi(21) public static void setShapeImage(ImageView imgInAvtar, String shape, Activity activity, int color) {
        Drawable img = null;
        com.torvoro.dnavinchandra.Util.Deprecated dp = new com.torvoro.dnavinchandra.Util.Deprecated(activity);
        if (shape.equals("ROUND")) {
            img = dp.getDrawable(R.drawable.round_shape);
        } else if (shape.equals("CUSHION")) {
            img = dp.getDrawable(R.drawable.cushion_shape);
        } else if (shape.equals("EMERALD")) {
            img = dp.getDrawable(R.drawable.emerald_shape);
        } else if (shape.equals("HEART")) {
            img = dp.getDrawable(R.drawable.heart_shape);
        } else if (shape.equals("MARQUISE")) {
            img = dp.getDrawable(R.drawable.marquise_shape);
        } else if (shape.equals("OVAL")) {
            img = dp.getDrawable(R.drawable.oval_shape);
        } else if (shape.equals("PEAR")) {
            img = dp.getDrawable(R.drawable.pear_shape);
        } else if (shape.equals("PRINCESS")) {
            img = dp.getDrawable(R.drawable.princess_shape);
        } else if (shape.equals("RADIANT")) {
            img = dp.getDrawable(R.drawable.radiant_shape);
        } else if (shape.equals("SQUARE EMERALD")) {
            img = dp.getDrawable(R.drawable.square_emerald);
        } else if (shape.equals("SQUARE CUSHION")) {
            img = dp.getDrawable(R.drawable.square_cushion);
        } else if (shape.equals("SQUARE RADIANT")) {
            img = dp.getDrawable(R.drawable.square_radiant);
        } else if (shape.equals("SINGLE CUT")) {
            img = dp.getDrawable(R.drawable.single_cut);
        } else if (shape.equals("ROSE CUT") || shape.equals("BEADS") || shape.equals("UNCUT BEADS")) {
            img = dp.getDrawable(R.drawable.rose_shape);
        } else if (shape.equals("KITES/SHIELDS")) {
            img = dp.getDrawable(R.drawable.bullet_shape);
        } else if (shape.equals("HALF MOON") || shape.equals("TRAPEZOIDS")) {
            img = dp.getDrawable(R.drawable.half_moon_shape);
        } else if (shape.equals("TRILLION")) {
            img = dp.getDrawable(R.drawable.trillion_shape);
        } else if (shape.equals("BRIOLLETES")) {
            img = dp.getDrawable(R.drawable.briolletes_shape);
        } else if (shape.equals("PIE CUT")) {
            img = dp.getDrawable(R.drawable.pie_shape);
        } else if (shape.equals("OPEQUE")) {
            img = dp.getDrawable(R.drawable.opeque_shape);
        } else if (shape.equals("SLICE CUT")) {
            img = dp.getDrawable(R.drawable.slice_cut_shape);
        }
        // Only a found drawable is tinted, by multiplying with the colour resource;
        // setImageDrawable still runs, so an unmatched name clears whatever image was shown
        // before.
        if (img != null) {
            img.setColorFilter(dp.getColor(color), PorterDuff.Mode.MULTIPLY);
        }
        imgInAvtar.setImageDrawable(img);
    }

    /**
     * Result codes 1 and 2 from a child screen end this screen with code 3, the same code the
     * success handlers return, so the caller sees one outcome; any other result leaves the screen
     * open. The request code is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Frag reqCode==>", "" + requestCode);
        if (resultCode == 1 || resultCode == 2) {
            Intent i = new Intent();
            setResult(3, i);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diamond_detail_activity);
        ButterKnife.inject(this);
        try {
            jsonObject = new JSONObject(getIntent().getStringExtra("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        value = getIntent().getIntExtra("value", -1);
        initializeViews();
        alertMsgView = new CustomMessageView(this);
    }

    /**
     * Picks the visible actions: logged in with value 0 shows the confirm button; otherwise,
     * logged in with "isFromSearch" true shows the back bar and makes its five views clickable. A
     * null user name then hides the confirm button even if it was just shown. Without a stone, the
     * detail layout is hidden and the not-found text shown instead of building the tabs.
     */
    private void initializeViews() {
        setUpToolbar();
        imgInAvtar = (ImageView) findViewById(R.id.imgInAvtar);
        txtDetailTitle = (TextView) findViewById(R.id.txtDetailTitle);
        txtDetailTitle2 = (TextView) findViewById(R.id.txtDetailTitle2);
        txtDiamondDetailFound = (TextView) findViewById(R.id.txtDiamondDetailFound);

        layoutPrice = (LinearLayout) findViewById(R.id.layoutPrice);

        txtDiscount = (TextView) findViewById(R.id.txtDiscount);
        txtPriceDiaDetail = (TextView) findViewById(R.id.txtPriceDiaDetail);

        diamondDetailLayout = (RelativeLayout) findViewById(R.id.diamondDetailLayout);

        btnKgDailyConfirm = (Button) findViewById(R.id.btnKgDailyConfirm);

        if (UserDataPreferences.isLogin(DiamondDetailActivity.this)) {
            if (value == 0) {
                btnKgDailyConfirm.setVisibility(View.VISIBLE);
                btnKgDailyConfirm.setOnClickListener(DiamondDetailActivity.this);
            } else if (getIntent().getBooleanExtra("isFromSearch", false)) {
                layoutBack.setVisibility(View.VISIBLE);
                backLin1.setOnClickListener(this);
                backLin2.setOnClickListener(this);
                backLin3.setOnClickListener(this);
                backLin5.setOnClickListener(this);
                backLin6.setOnClickListener(this);
            }
        }
        // The shape image is clickable whatever the login state; its click fetches the stone's
        // images.
        imgInAvtar.setOnClickListener(this);

        if (UserDataPreferences.getUserName(DiamondDetailActivity.this) == null) {
            btnKgDailyConfirm.setVisibility(View.GONE);
        }
        if (jsonObject != null) {
            viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
            tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            setupViewPager(viewPager);
            tabLayout.setupWithViewPager(viewPager);
            // Keeps the pager on the tapped tab's position for the three tabs built in
            // setupViewPager; any other position is ignored.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    switch (tab.getPosition()) {
                        case 0:
                            viewPager.setCurrentItem(0);
                            break;
                        case 1:
                            viewPager.setCurrentItem(1);
                            break;
                        case 2:
                            viewPager.setCurrentItem(2);
                            break;
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Runs after the pager is set up, and only with a parsed stone.
            setDetail();
        } else {
            diamondDetailLayout.setVisibility(View.GONE);
            txtDiamondDetailFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the header from jsonObject: id, the shape image, two title lines, the certificate
     * label, discount and price. An empty shape or colour becomes a space so the first title keeps
     * its two dashes, for example "ROUND- -VS1"; cut, polish and symmetry also turn "-" into a
     * space. The carat text gets " carat" only when not empty, giving a second title such as
     * "EX-VG-EX-1.01 carat".
     */
    @TargetApi(21) private void setDetail() {
        id = JSONData.getString(jsonObject, "id");
        String shape = JSONData.getString(JSONData.getJSONObject(jsonObject, "shape"), "name");
        String color = JSONData.getString(JSONData.getJSONObject(jsonObject, "color"), "name") ;

        String clarity =   JSONData.getString(JSONData.getJSONObject(jsonObject, "clarity"), "name") ;

        String cut = JSONData.getString(JSONData.getJSONObject(jsonObject, "cut"), "code");

        String polish = JSONData.getString(JSONData.getJSONObject(jsonObject, "polish"), "code");

        String symmetry = JSONData.getString(JSONData.getJSONObject(jsonObject, "symmetry"), "code");

        String size = JSONData.getString(jsonObject, "carat");

        // Called with the shape before an empty value is padded, so an empty shape matches no
        // drawable and clears the image.
        setShapeImage(imgInAvtar, shape, DiamondDetailActivity.this, android.R.color.white);
        if (shape.length() == 0) {
            shape = " ";
        }
        if (color.length() == 0) {
            color = " ";
        }
        String strTitle = shape + "-" + color + "-" + clarity;

        if (cut.length() == 0 || cut.equals("-")) {
            cut = " ";
        }
        if (polish.length() == 0 || polish.equals("-")) {
            polish = " ";
        }
        if (symmetry.length() == 0 || symmetry.equals("-")) {
            symmetry = " ";
        }
        if (size.length() != 0)
            size = size + " carat";
        String strTitle2 = cut + "-" + polish + "-" + symmetry + "-" + size;
        txtDetailTitle2.setText(strTitle2);

        txtDetailTitle.setText(strTitle);

        // Tapping the label opens the certificate viewer through onClick.
        txtStoneId.setOnClickListener(this);
        // The label shows "stone_id", the key the image request reads too.
        txtStoneId.setText(getString(R.string.gia_igi, JSONData.getString(jsonObject, "stone_id")));
        // The discount is shown as a rounded percent, and the price line shows rap_price through
        // the currency helper.
        txtDiscount.setText(AppConstant.getRoundValue(JSONData.getDouble(jsonObject, "discount")) + "%");
        AppConstant.setCurrencyText(DiamondDetailActivity.this, txtPriceDiaDetail, JSONData.getDouble(jsonObject, "rap_price"));

        Double caratprice = JSONData.getDouble(jsonObject, "carat");
        Double rapnetcaratprice = JSONData.getDouble(jsonObject, "rap_price");

        Double discount = JSONData.getDouble(jsonObject, "discount");

        Double totalCarat = (rapnetcaratprice + ((rapnetcaratprice * discount) / 100));

    }

    /**
     * Adds the tabs in fixed order, so positions 0, 1 and 2 are stone, parameter and other,
     * matching the tab listener's cases.
     */
    private void setupViewPager(ViewPager viewPager) {

        adapter.addFrag(new StoneFragment(), "STONE");
        adapter.addFrag(new ParameterFragment(), "PARAMETER");
        adapter.addFrag(new InclusionFragment(), "OTHER");
        viewPager.setAdapter(adapter);
    }

    /**
     * Only when the layout has a toolbar does it become the action bar with an up button, whose
     * press arrives as android.R.id.home in onOptionsItemSelected.
     */
    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Diamond Detail");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    /**
     * Up closes with the same exit animation as back; the image item is consumed without action
     * and returns true; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isFromImage = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                closeActivity();
                break;
            case R.id.action_image:
                break;
            default:
                isFromImage = super.onOptionsItemSelected(item);
        }
        return isFromImage;
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * overridePendingTransition right after finish sets the exit animation for this close, shared
     * by up and back.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    /**
     * Dispatches by view id. The confirm button and backLin1 both ask for confirmation and call
     * callConfirm on OK; backLin2 and backLin3 post to cart or track; backLin5 routes to the deal
     * or offer screen; backLin6 opens the mail dialog; the stone label and shape image open the
     * certificate and image views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.txtStoneId:
                // Passes "certification_number" and the name inside the nested "lab" object to the
                // certificate viewer.
                startActivity(new Intent(DiamondDetailActivity.this, ViewPageGIA.class).putExtra("certification_number", JSONData.getString(jsonObject, "certification_number")).putExtra("type", JSONData.getString(JSONData.getJSONObject(jsonObject, "lab"), "name")));
                overridePendingTransition(R.anim.animation, R.anim.animation2);
                break;
            // OK dismisses the dialog before callConfirm, which makes its own login, network and
            // appointment checks.
            case R.id.btnKgDailyConfirm:{
                AlertDialog.Builder builder = new AlertDialog.Builder(DiamondDetailActivity.this);
                builder = builder.setTitle("Confirm")
                        .setMessage("Are you sure want to Confirm?")
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            callConfirm();
                            }
                        })
                        .setCancelable(true);
                builder.show();
                break;}
            // Same confirmation as the confirm button, reached from the search back bar.
            case R.id.backLin1:{
                AlertDialog.Builder builder = new AlertDialog.Builder(DiamondDetailActivity.this);
                builder = builder.setTitle("Confirm")
                        .setMessage("Are you sure want to Confirm?")
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                callConfirm();
                            }
                        })
                        .setCancelable(true);
                builder.show();
                break;}
            // Login is checked before network. The request holds an object with both id and
            // stone_id, unlike confirm, which sends the bare id. The message is shown only after
            // the try, so if building the request throws, isInCart stays false and nothing is
            // shown.
            case R.id.backLin2:
                if (UserDataPreferences.isLogin(DiamondDetailActivity.this)) {
                    if (AppConstant.isNetworkAvailable(DiamondDetailActivity.this)) {
                        boolean isInCart = false;
                        try {
                            // A stone already in the cart or in track is left out, as the list does.
                            if (JSONData.getBoolean(jsonObject, "in_cart") || JSONData.getBoolean(jsonObject, "in_track")) {
                                isInCart = true;
                            } else {
                                postDiamond("v1/diamonds/add-cart", new JSONObject().put("id", id).put("stone_id", JSONData.getString(jsonObject, "stone_id")));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (isInCart) {
                            alertMsgView.show("Selected stone is already in your Cart! You can't add Diamond to the Cart", "", 5000, 1);
                        }
                    } else {
                        AppConstant.showNetworkError(DiamondDetailActivity.this);
                    }
                } else {
                    alertMsgView.show("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            // Same flow as backLin2 but posting to the track path; its answer reaches updateTrack
            // because the path matches neither confirm nor cart.
            case R.id.backLin3:
            if (UserDataPreferences.isLogin(DiamondDetailActivity.this)) {
                if (AppConstant.isNetworkAvailable(DiamondDetailActivity.this)) {
                    boolean isInCart = false;
                    try {
                        if (JSONData.getBoolean(jsonObject, "in_cart") || JSONData.getBoolean(jsonObject, "in_track")) {
                            isInCart = true;
                        } else {
                            postDiamond("v1/diamonds/add-track", new JSONObject().put("id", id).put("stone_id", JSONData.getString(jsonObject, "stone_id")));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isInCart) {
                        alertMsgView.show("Some of the selected stone(s) are already in your Cart! You can't add data to the Cart", "", 5000, 1);
                    }
                } else {
                    AppConstant.showNetworkError(DiamondDetailActivity.this);
                }
            } else {
                alertMsgView.show("Please Login to use this feature", "Message", 3000, 1);
            }
            break;
            // Chooses between the deal screen, the offer screen and a refusal; the deal figures
            // computed below can turn a deal candidate into an offer or a refusal.
            case R.id.backLin5:
                if (UserDataPreferences.isLogin(this)) {
                    try {
                        // stockId becomes "" when "id" is missing or null, and is sent to the deal
                        // screen as is.
                        stockId = jsonObject.has("id")?jsonObject.isNull("id")?"":jsonObject.getString("id"):"";

                        // A stone in an appointment is "In show" and a confirmed one (is_confirmed 1
                        // or 2) is not available; both rule out deal and offer. Any other stone
                        // starts as a deal candidate, and an offer is allowed only when
                        // "can_bargain" is true.
                        String mAvailableStatus = JSONData.getBoolean(jsonObject, "in_appointment") ? "In show" : JSONData.getInt(jsonObject, "is_confirmed") == 1 || JSONData.getInt(jsonObject, "is_confirmed") == 2 ? "" : "Available";
                        if (mAvailableStatus.equals("") || mAvailableStatus.equalsIgnoreCase("In show") || mAvailableStatus.equalsIgnoreCase("In discussion")) {
                            deal_case = false;
                            offer_case = false;
                        } else {
                            deal_case = true;
                            if (jsonObject.has("can_bargain") && !jsonObject.isNull("can_bargain") && jsonObject.getBoolean("can_bargain")) {
                                offer_case = true;
                            } else {
                                offer_case = false;
                            }
                        }
                        if (deal_case) {
                            // Missing or null numeric fields count as 0. Zero carats makes the
                            // per-carat divisions below non-finite. The price per carat is rap_price
                            // after the stone's discount, as setDetail computes it.
                            double dblLotCarats = jsonObject.has("carat")?jsonObject.isNull("carat")?0D:jsonObject.getDouble("carat"):0D;
                            double dblLotPrice_dol = jsonObject.has("rap_price")?jsonObject.isNull("rap_price")?0D:jsonObject.getDouble("rap_price"):0D;
                            double dblLotAmount = dblLotPrice_dol + dblLotPrice_dol * JSONData.getDouble(jsonObject, "discount") / 100;

                            // Rounded to 2 decimals, half-even, e.g. 1.005 carats becomes 1.00.
                            // With 8000 rap per carat and 1.01 carats, NR = 8080.00. With a
                            // price per carat of 6800, RR = 6868.00.
                            double dblLotCts_NR = Double.valueOf(String.valueOf(BigDecimal.valueOf(dblLotCarats).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                            double dblLotAmount_NR = Double.valueOf(String.valueOf(BigDecimal.valueOf(dblLotPrice_dol * dblLotCarats).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                            double dblLotAmount_RR = Double.valueOf(String.valueOf(BigDecimal.valueOf(dblLotAmount * dblLotCarats).setScale(2, BigDecimal.ROUND_HALF_EVEN)));

                            // The effective discount recovered from the rounded totals: 6868.00 /
                            // 8080.00 * 100 - 100 = -15, so a negative value lowers the price.
                            double dblLotDiscount_NR_rf = Double.valueOf(AppConstant.getRoundValue(Double.valueOf(dblLotAmount_RR / dblLotAmount_NR * 100 - 100)));
                            // Each of these percentages is applied below as a factor (100 + p) /
                            // 100, so a value of -2 takes 2% off.
                            double dblOnlineDiscount_per = Double.valueOf(AppConstant.getRoundValue(UserDataPreferences.getOnlineDiscount(this)));
                            double dblCashPayDiscount_per = Double.valueOf(AppConstant.getRoundValue(UserDataPreferences.getCashDiscount(this)));
                            double dblSpecialDiscount_per = Double.valueOf(AppConstant.getRoundValue(UserDataPreferences.getCustomerDiscount(this)));
                            // DR starts from NR and applies the stone discount: 8080.00 * (100 -
                            // 15) / 100 = 6868.00, giving a price per carat of 6868.00 / 1.01 =
                            // 6800.
                            double dblLotAmount_DR = Double.valueOf(AppConstant.getRoundValue(Double.valueOf(dblLotAmount_NR)));
                            dblLotAmount_DR = dblLotAmount_DR * (100 + dblLotDiscount_NR_rf) / 100;
                            double dblPrice_calPre_DO = dblLotAmount_DR / dblLotCts_NR;
                            // The deal values are captured here, before the user's own discounts,
                            // so the deal screen gets the stone's price; the adjusted price below
                            // feeds only the threshold test. In the example, dealRapPrice =
                            // 8080.00 / 1.01 = 8000 and dealPrice = 6800.
                            dealPcs = 1;
                            dealCts = dblLotCts_NR;
                            dealRapPrice = dblLotAmount_NR / dblLotCts_NR;
                            dealPrice = dblPrice_calPre_DO;
                            dealDiscount = dblLotDiscount_NR_rf;
                            // The discounts compound: with -2 online and 0 cash and special, 6800
                            // becomes 6800 * 98 / 100 = 6664.
                            dblPrice_calPre_DO = dblPrice_calPre_DO * (100 + dblOnlineDiscount_per) / 100;
                            dblPrice_calPre_DO = dblPrice_calPre_DO * (100 + dblCashPayDiscount_per) / 100;
                            dblPrice_calPre_DO = dblPrice_calPre_DO * (100 + dblSpecialDiscount_per) / 100;
                            // The volume percentage is looked up from this stone's adjusted total
                            // plus past purchases and negated, so a returned 1 takes 1% off.
                            double dblDiffPer = -Double.valueOf(AppConstant.getRoundValue(UserDataPreferences.getVolumeDiscount(this, dblPrice_calPre_DO * dblLotCts_NR + UserDataPreferences.getPastPurchase(this))));
                            dblPrice_calPre_DO = dblPrice_calPre_DO * (100 + dblDiffPer) / 100;
                            // A deal needs at least the minimum carats, a minimum stone count of
                            // at most 1 (one stone here) and a rounded total of at least the
                            // minimum deal amount. Otherwise an offer stays possible only if
                            // bargaining was allowed and the carats reach the minimum.
                            if (UserDataPreferences.getSysConfig(this, "MinCaratForDiscussion") <= dblLotCts_NR && UserDataPreferences.getSysConfig(this, "MinStoneForDiscussion") <= 1 && UserDataPreferences.getSysConfig(this, "TotalminAmountForDeal") <= Double.valueOf(AppConstant.getRoundValue(Double.valueOf(dblPrice_calPre_DO))) * dblLotCts_NR) {
                                deal_case = true;
                                offer_case = false;
                            } else {
                                deal_case = false;
                                if ((offer_case) && (UserDataPreferences.getSysConfig(this, "MinCaratForDiscussion") <= dblLotCts_NR)) {
                                    offer_case = true;
                                } else {
                                    offer_case = false;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Deal is chosen over offer. The deal screen uses request code 2 and the offer
                    // screen 1, and the same number is passed to saveResultCode; a child result of
                    // 1 or 2 then closes this screen in onActivityResult.
                    if (deal_case) {
                        Intent i = new Intent(this, DealActivity.class);
                        i.putExtra("dealPcs", dealPcs);
                        i.putExtra("dealCts", dealCts);
                        i.putExtra("dealRapPrice", dealRapPrice);
                        i.putExtra("dealDiscount", dealDiscount);
                        i.putExtra("dealPrice", dealPrice);
                        i.putExtra("stockId", stockId);
                        UserDataPreferences.saveResultCode(DiamondDetailActivity.this, 2);
                        startActivityForResult(i, 2);
                    } else if (offer_case) {
                        // The offer screen gets the whole stone JSON wrapped in a one-element
                        // array.
                        selectedItemArray = new JSONArray();

                        selectedItemArray.put(jsonObject);
                        Intent i = new Intent(this, OfferActivity.class);
                        i.putExtra("data", selectedItemArray.toString());
                        UserDataPreferences.saveResultCode(DiamondDetailActivity.this, 1);
                        startActivityForResult(i, 1);
                    } else {
                        alertMsgView.show("Some of the selected stone(s) those are on Under offer/In show, so please select only available stone(s).", "Message", 6000, 1);
                    }
                } else {
                    alertMsgView.show("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin6:
                if (UserDataPreferences.isLogin(this)) {
                    // Login, then network, are checked; the dialog opens only once setDetail has
                    // set id.
                    if (AppConstant.isNetworkAvailable(DiamondDetailActivity.this)) {
                        if (id != null)
                            showMailDialog(id);
                    } else {
                        AppConstant.showNetworkError(DiamondDetailActivity.this);
                    }
                } else {
                    alertMsgView.show("Please Login to use this feature", "Message", 3000, 1);
                }
                break;

            case R.id.imgInAvtar:
                try {
                    // A missing "stone_id" throws here, and no request is made.
                    new GetImageUrl(jsonObject.getString("stone_id")).execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    private void showMailDialog(final String stockId) {
        mailDialog = new Dialog(DiamondDetailActivity.this, R.style.MyAppTheme);
        mailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mailDialog.setContentView(R.layout.mail_dialog);
        mailDialog.setCancelable(true);
        mailDialog.show();
        final EditText etMailAddress = (EditText) mailDialog.findViewById(R.id.etMailAddress);
        final EditText etMailMessage = (EditText) mailDialog.findViewById(R.id.etMailMessage);
        final EditText etMailSubject = (EditText) mailDialog.findViewById(R.id.etMailSubject);
        Button btnMailOk = (Button) mailDialog.findViewById(R.id.btnMailOk);
        btnMailOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v
            ) {
                if (AppConstant.isNetworkAvailable(DiamondDetailActivity.this)) {
                    if (etMailAddress.getText().length() > 0
                            && etMailMessage.getText().length() > 0
                            && etMailSubject.getText().length() > 0) {
                        if (etMailAddress.getText().toString().matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$")) {
                            new MailToOther(DiamondDetailActivity.this, DiamondDetailActivity.this, etMailMessage.getText().toString(), stockId, etMailSubject.getText().toString(), etMailAddress.getText().toString()).execute();
                        } else {
                            alertMsgView.show("Please enter valid Email Address.", "Message", 2000, 1);
                        }
                    } else {
                        alertMsgView.show("Please fill all the necessary fields.", "Message", 3000, 1);
                    }
                } else {
                    AppConstant.showNetworkError(DiamondDetailActivity.this);
                }
            }
        });
    }


    /**
     * Login, then network, then appointment status are checked in turn; canAdd is true for a stone
     * in an appointment, and that blocks the request. Otherwise the bare id string is posted as
     * the only element of "diamonds", and the answer reaches updateConfirm through postDiamond.
     */
    private void callConfirm() {
        if (UserDataPreferences.isLogin(DiamondDetailActivity.this)) {
            if (AppConstant.isNetworkAvailable(DiamondDetailActivity.this)) {
                boolean canAdd = false;
                try {
                    // A stone in an appointment is "In show".
                    if (JSONData.getBoolean(jsonObject, "in_appointment")) {
                        canAdd = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (canAdd) {
                    alertMsgView.show("Selected stone is on In show, so please select only available stone! You can't add data for confirmation.", "", 5000, 1);
                } else {
                    try {
                        postDiamond("v1/customer/diamonds/addToConfirm", id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                AppConstant.showNetworkError(DiamondDetailActivity.this);
            }
        } else {
            alertMsgView.show("Please Login to use this feature", "Message", 3000, 1);
        }
    }

    /**
     * Posts {"diamonds":[diamond]} to the path and hands the answer's status, flag and message to
     * updateConfirm, updateCart or updateTrack, by the path.
     */
    private void postDiamond(final String path, Object diamond) throws JSONException {
        // Body example: {"diamonds":["123"]} for confirm, or
        // {"diamonds":[{"id":"123","stone_id":"S1"}]} for cart and track.
        new PostRequestTask(this, Constants.api + path, new JSONObject().put("diamonds", new JSONArray().put(diamond)).toString()) {

            // Created when the task object is built, on the calling thread, and shown before the
            // request starts.
            private CustomProgressDialog progressDialog = CustomProgressDialog.createProgressBar(DiamondDetailActivity.this);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog.show();
            }

            @Override
            protected void onPostExecute(String[] strings) {
                super.onPostExecute(strings);
                try {
                    // The dialog is dismissed before parsing, so it closes even when strings[1] is
                    // not JSON; that failure, or a non-numeric strings[0], is caught and no
                    // handler runs.
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    JSONObject answer = new JSONObject(strings[1]);
                    // Dispatch is by path suffix; any path other than confirm or cart goes to
                    // updateTrack.
                    if (path.endsWith("addToConfirm"))
                        updateConfirm(Integer.parseInt(strings[0]), JSONData.getBoolean(answer, "flag"), JSONData.getString(answer, "message"));
                    else if (path.endsWith("add-cart"))
                        updateCart(Integer.parseInt(strings[0]), JSONData.getBoolean(answer, "flag"), JSONData.getString(answer, "message"));
                    else
                        updateTrack(Integer.parseInt(strings[0]), JSONData.getBoolean(answer, "flag"), JSONData.getString(answer, "message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Closes the mail dialog whatever the outcome, then reports: status 200 with key true is
     * success, any other status is a server error, and 200 with key false is a general error.
     */
    public void updateMail(int responseCode, boolean key) {
        try {
            if (mailDialog != null)
                mailDialog.dismiss();
            if (responseCode == 200 && key) {
                alertMsgView.show("", "Email successfully sent", 3000, 0);
            } else {
                if (responseCode != 200) {
                    AppConstant.unableConnectServer(DiamondDetailActivity.this);
                } else {
                    if (!key) {
                        alertMsgView.show("An error occurred", "Message", 3000, 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 200 with flag true shows the server message and ends the screen with result 3; any
     * other status shows the server error; 200 with flag false shows the server's message and
     * keeps the screen open.
     */
    public void updateConfirm(int responseCode, boolean key, String strMsg) {
        try {
            if (responseCode == 200 && key) {
                alertMsgView.show("Success", strMsg, 5000, 0);
                Intent i = new Intent();
                setResult(3, i);
                finish();
            } else if (responseCode != 200) {
                AppConstant.unableConnectServer(DiamondDetailActivity.this);
            } else {
                if (!key) {
                    alertMsgView.show(strMsg, "Message", 3000, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same outcomes as updateConfirm, with a success note that adding to the cart does not confirm
     * the buy.
     */
    public void updateCart(int responseCode, boolean key, String strMsg) {
        try {
            if (responseCode == 200 && key) {
                alertMsgView.show("Addition to Cart does not Confirm your buy. Please add stone(s) to Confirm to Confirm.", strMsg, 5000, 0);

                Intent i = new Intent();
                setResult(3, i);
                finish();
            } else if (responseCode != 200) {
                AppConstant.unableConnectServer(DiamondDetailActivity.this);
            } else {
                if (!key) {
                    alertMsgView.show(strMsg, "Message", 3000, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same outcomes as updateConfirm, for a track request.
     */
    public void updateTrack(int responseCode, boolean key, String msg) {
        try {
            if (responseCode == 200 && key) {
                alertMsgView.show("", msg, 3000, 0);
                Intent i = new Intent();
                setResult(3, i);
                finish();
            } else if (responseCode != 200) {
                AppConstant.unableConnectServer(DiamondDetailActivity.this);
            } else {
                if (!key) {
                    alertMsgView.show(msg, "Message", 3000, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps fragments and titles in two lists that addFrag grows together, so index i gives both a
     * page and its tab title; getItem and getPageTitle throw for positions past the added count.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        public Fragment setOntabSelected(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
    /**
     * Fetches the stone's image list in the background and opens the image viewer with it.
     * responseCode starts at 0, so a request that throws before setting it leads to the network
     * error. If the status is 200 but the body is not JSON or has no "imageurls" array, imageurls
     * stays null and "No Images Found" is shown.
     */
    public class GetImageUrl extends AsyncTask<Void, Void, Void> {

        JSONArray imageurls = null;

        private CustomProgressDialog progressDialog;

        private boolean key;
        private String msg;
        private String strStoneId;
        private int responseCode;

        public GetImageUrl(String strStoneId) {
            key = false;
            msg = "";
            this.strStoneId = strStoneId;
            progressDialog = CustomProgressDialog.createProgressBar(DiamondDetailActivity.this);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Cancelable, so the user can dismiss the spinner; the task itself is not cancelled by
            // that.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            JSONParser jParser = new JSONParser(DiamondDetailActivity.this);
            try
            {
                String paramJsonStr = "http://images.example/Service/GeneralService.svc/GetStoneImages?stoneID="+strStoneId;
                // data[0] holds the status and data[1] the body; a non-numeric status throws and
                // is caught.
                String[] data = jParser.sendPostReq(paramJsonStr);
                responseCode = Integer.valueOf(data[0]);
                if (responseCode == 200)
                {
                    JSONObject jObj = new JSONObject(data[1]);
                    Log.d("Images",""+jObj.toString());
                    imageurls = jObj.getJSONArray("imageurls");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            try
            {
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                if (responseCode == 200)
                {
                    if (imageurls != null && imageurls.length() > 0)
                    {
                        Intent i = new Intent(DiamondDetailActivity.this,ViewImage.class);
                        // The viewer receives the URL array as a JSON string.
                        i.putExtra("imageurl", imageurls.toString());
                        startActivity(i);
                        overridePendingTransition(R.anim.animation,R.anim.animation2);
                    } else
                    {
                        AppConstant.showSingleButtonAlertDialog(DiamondDetailActivity.this, "Message", "No Images Found");
                    }
                } else
                {
                    AppConstant.showNetworkError(DiamondDetailActivity.this);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
