/*
 * Shows the settings screen and keeps two stored user preferences, currency and wishlist saving,
 * in step with its controls. onAttach records the hosting MainActivity. onCreateView binds the
 * views, registers this fragment as listener for the currency group and the wishlist checkbox,
 * then applies the stored values, and each later change goes straight back to UserDataPreferences.
 * The buttons open the password change screen or restart the app tour by resetting showcase state
 * and returning to a fresh diamond filter screen. mainActivity must be set before onCreateView
 * runs, because that method and every handler use it.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.TypedfacedButton;
import com.torvoro.dnavinchandra.customcontroll.TypefacedCheckBox;
import com.torvoro.dnavinchandra.customcontroll.TypefacedRadioButton;

import recycler.MaterialShowcaseView;

public class SettingFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {


    public static final String TAG = "Setting";
    /**
     * Set only when the host is a MainActivity; it stays null under any other host.
     */
    private MainActivity mainActivity;
    @InjectView(R.id.txtCurrency)
    TextView txtCurrency;
    @InjectView(R.id.radioUSDCurrency)
    TypefacedRadioButton radioUSDCurrency;
    @InjectView(R.id.radioINRCurrency)
    TypefacedRadioButton radioINRCurrency;
    @InjectView(R.id.radioGrpCurrency)
    RadioGroup radioGrpCurrency;
    @InjectView(R.id.txtWishlist)
    TextView txtWishlist;
    @InjectView(R.id.checkWishlist)
    TypefacedCheckBox checkWishlist;
    @InjectView(R.id.linWishlist)
    LinearLayout linWishlist;
    @InjectView(R.id.btnChangePassword)
    TypedfacedButton btnChangePassword;
    @InjectView(R.id.btnTakeTour)
    TypedfacedButton btnTakeTour;
    @InjectView(R.id.radiolocal)
    TypefacedRadioButton radiolocal;
    @InjectView(R.id.radioLive)
    TypefacedRadioButton radioLive;
    @InjectView(R.id.radioDatabase)
    RadioGroup radioDatabase;

    public SettingFragment() {

    }

    /**
     * Hides four of the host's action items while settings show. findItem returns null for an id
     * that is not in the menu, so the host menu must already contain all four ids.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);//becomes true that this Fragment may contribute menu items
        View v = inflater.inflate(R.layout.setting_fragment, container, false);
        ButterKnife.inject(this, v);

        // Listeners are registered before the stored values are applied below, so checking the
        // saved radio fires onCheckedChanged and writes the same currency back. setChecked on the
        // checkbox fires only when its state actually changes.
        radioGrpCurrency.setOnCheckedChangeListener(this);
        checkWishlist.setOnCheckedChangeListener(this);
        if(AppConstant.isAndroid5()){
            // Context.getDrawable and ripple drawables need API 21, hence the version check; older
            // versions keep the layout's background.
            btnChangePassword.setBackground(mainActivity.getDrawable(R.drawable.ripple_accent_round_corner));
        }
        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
        btnTakeTour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the shown state in both showcase classes so their tours can display
                // again.
                MaterialShowcaseView.resetAll(getActivity());
                uk.co.deanwild.materialshowcaseview.MaterialShowcaseView.resetAll(getActivity());
                mainActivity.currentFragment = new DiamondFilterFragment();
                mainActivity.setActionbarTitle("Diamonds");
                mainActivity.mCurrentSelectedPosition = 0;
                mainActivity.adapter.notifyDataSetChanged();

                FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                // popBackStack only queues a pop, so the count stays fixed during the loop and one
                // pop is queued per entry. For example, with three entries three pops are queued,
                // and they run before the transaction below, leaving an empty stack.
                for(int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
                    fragmentManager.popBackStack();
                }

                // The new DiamondFilterFragment replaces the content frame and becomes the only
                // back-stack entry, named "Diamonds".
                mainActivity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.nav_contentframe, mainActivity.currentFragment)
                        .addToBackStack("Diamonds").commit();
            }
        });
        linWishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the whole row toggles through setChecked, so the checkbox listener saves
                // the new value just as a direct tap would.
                if(checkWishlist.isChecked()){
                    checkWishlist.setChecked(false);
                }else{
                    checkWishlist.setChecked(true);
                }
            }
        });

        // USD is selected whenever the stored INR flag is not set.
        if(UserDataPreferences.isIndianCurrency(mainActivity)){
            radioINRCurrency.setChecked(true);
        }else{
            radioUSDCurrency.setChecked(true);
        }
        if(UserDataPreferences.isWishListSaved(mainActivity)){
            checkWishlist.setChecked(true);
        }else{
            checkWishlist.setChecked(false);
        }
        Log.d("api==>","==>"+Constants.api);
        return v;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the two currency ids change the preference. Any other id, including -1 sent when
        // the group is cleared, leaves it unchanged.
        switch (checkedId) {
            case R.id.radioUSDCurrency:
                UserDataPreferences.setIndianCurrency(mainActivity, false);
                break;
            case R.id.radioINRCurrency:
                UserDataPreferences.setIndianCurrency(mainActivity, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Registered only on checkWishlist, so isChecked is stored directly as the wishlist saving
        // flag.
        UserDataPreferences.setSaveWishList(mainActivity, isChecked);
    }

    /**
     * butter knife un binder.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the bound fields are cleared here; onCreateView
        // binds them again when a new view is created.
        ButterKnife.reset(this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below M this records the host as well. Both paths store the same object, so running both
        // gives the same result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    private void onAttachToContext(Context context) {
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    private void changePassword(){
        Intent myIntent = new Intent(mainActivity,ChangePasswordActivity.class);
        // Started from the activity rather than the fragment, so the result for request code 14
        // arrives in MainActivity.onActivityResult and not in this fragment.
        mainActivity.startActivityForResult(myIntent, 14);
        mainActivity.overridePendingTransition(R.anim.animation, R.anim.animation2);
    }


}
