/*
 * Shows contact details for one location by inflating a layout that holds six location cards and
 * making only the card named in the arguments visible. newInstance stores the location under the
 * key "Location". onCreateView inflates the layout, binds the view fields through ButterKnife,
 * then reads that string and switches on it; onDestroyView clears the bindings again. Both
 * onAttach overloads use one helper that keeps the host when it is a MainActivity, and the options
 * menu hook hides four of the host's items.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

public class ContactLocationFragment extends Fragment {

    public static final String TAG="Location Contact";

    /**
     * These fields are package-private and tagged with their ids so the view injector in this
     * package can fill and clear them. They are null before onCreateView and after onDestroyView.
     */
    @InjectView(R.id.txtPara1Mumbai)
    TypefacedTextView txtPara1Mumbai;
    @InjectView(R.id.txtPara2Mumbai)
    TypefacedTextView txtPara2Mumbai;
    @InjectView(R.id.txtPara3Mumbai)
    TypefacedTextView txtPara3Mumbai;
    @InjectView(R.id.txtPara4Mumbai)
    TypefacedTextView txtPara4Mumbai;
    @InjectView(R.id.txtPara5Mumbai)
    TypefacedTextView txtPara5Mumbai;
    @InjectView(R.id.txtPara6Mumbai)
    TypefacedTextView txtPara6Mumbai;
    @InjectView(R.id.txtPara7Mumbai)
    TypefacedTextView txtPara7Mumbai;
    @InjectView(R.id.cardLocMumbai)
    CardView cardLocMumbai;
    @InjectView(R.id.txtParaMumbai)
    TypefacedTextView txtParaMumbai;

    @InjectView(R.id.txtParaSurat)
    TypefacedTextView txtParaSurat;
    @InjectView(R.id.txtPara1Surat)
    TypefacedTextView txtPara1Surat;
    @InjectView(R.id.txtPara2Surat)
    TypefacedTextView txtPara2Surat;
    @InjectView(R.id.txtPara3Surat)
    TypefacedTextView txtPara3Surat;
    @InjectView(R.id.txtPara4Surat)
    TypefacedTextView txtPara4Surat;
    @InjectView(R.id.txtPara5Surat)
    TypefacedTextView txtPara5Surat;
    @InjectView(R.id.txtPara6Surat)
    TypefacedTextView txtPara6Surat;
    @InjectView(R.id.txtPara7Surat)
    TypefacedTextView txtPara7Surat;
    @InjectView(R.id.cardLocSurat)
    CardView cardLocSurat;

    @InjectView(R.id.txtParaAntwerp)
    TypefacedTextView txtParaAntwerp;
    @InjectView(R.id.txtPara1Antwerp)
    TypefacedTextView txtPara1Antwerp;
    @InjectView(R.id.txtPara2Antwerp)
    TypefacedTextView txtPara2Antwerp;
    @InjectView(R.id.txtPara3Antwerp)
    TypefacedTextView txtPara3Antwerp;
    @InjectView(R.id.txtPara4Antwerp)
    TypefacedTextView txtPara4Antwerp;
    @InjectView(R.id.txtPara5Antwerp)
    TypefacedTextView txtPara5Antwerp;
    @InjectView(R.id.txtPara6Antwerp)
    TypefacedTextView txtPara6Antwerp;
    @InjectView(R.id.txtPara7Antwerp)
    TypefacedTextView txtPara7Antwerp;
    @InjectView(R.id.cardLocAntwerp)
    CardView cardLocAntwerp;

    @InjectView(R.id.txtParaDubai)
    TypefacedTextView txtParaDubai;
    @InjectView(R.id.txtPara1Dubai)
    TypefacedTextView txtPara1Dubai;
    @InjectView(R.id.txtPara2Dubai)
    TypefacedTextView txtPara2Dubai;
    @InjectView(R.id.txtPara3Dubai)
    TypefacedTextView txtPara3Dubai;
    @InjectView(R.id.txtPara4Dubai)
    TypefacedTextView txtPara4Dubai;
    @InjectView(R.id.txtPara5Dubai)
    TypefacedTextView txtPara5Dubai;
    @InjectView(R.id.txtPara6Dubai)
    TypefacedTextView txtPara6Dubai;
    @InjectView(R.id.txtPara7Dubai)
    TypefacedTextView txtPara7Dubai;
    @InjectView(R.id.cardLocDubai)
    CardView cardLocDubai;

    @InjectView(R.id.txtParaHongKong)
    TypefacedTextView txtParaHongKong;
    @InjectView(R.id.txtPara1HongKong)
    TypefacedTextView txtPara1HongKong;
    @InjectView(R.id.txtPara2HongKong)
    TypefacedTextView txtPara2HongKong;
    @InjectView(R.id.txtPara3HongKong)
    TypefacedTextView txtPara3HongKong;
    @InjectView(R.id.txtPara4HongKong)
    TypefacedTextView txtPara4HongKong;
    @InjectView(R.id.txtPara5HongKong)
    TypefacedTextView txtPara5HongKong;
    @InjectView(R.id.txtPara6HongKong)
    TypefacedTextView txtPara6HongKong;
    @InjectView(R.id.txtPara7HongKong)
    TypefacedTextView txtPara7HongKong;
    @InjectView(R.id.cardLocHongKong)
    CardView cardLocHongKong;

    @InjectView(R.id.txtParaJewellery)
    TypefacedTextView txtParaJewellery;
    @InjectView(R.id.txtPara1Jewellery)
    TypefacedTextView txtPara1Jewellery;
    @InjectView(R.id.txtPara2Jewellery)
    TypefacedTextView txtPara2Jewellery;
    @InjectView(R.id.txtPara3Jewellery)
    TypefacedTextView txtPara3Jewellery;
    @InjectView(R.id.txtPara4Jewellery)
    TypefacedTextView txtPara4Jewellery;
    @InjectView(R.id.txtPara5Jewellery)
    TypefacedTextView txtPara5Jewellery;
    @InjectView(R.id.txtPara6Jewellery)
    TypefacedTextView txtPara6Jewellery;
    @InjectView(R.id.txtPara7Jewellery)
    TypefacedTextView txtPara7Jewellery;
    @InjectView(R.id.cardLocJewellery)
    CardView cardLocJewellery;

    /**
     * Host reference, set only when the attached context is a MainActivity; with any other host it
     * stays null.
     */
    MainActivity mainActivity;

    /**
     * Only the six strings matched in onCreateView show a card. For example, "Hong Kong" needs its
     * space, while "HongKong" or "hong kong" makes no card visible from code. A null text makes
     * the switch in onCreateView throw NullPointerException.
     */
    public static ContactLocationFragment newInstance(String text){
        ContactLocationFragment f= new ContactLocationFragment();
        Bundle b= new Bundle();
        b.putString("Location",text);

        f.setArguments(b);

        return f;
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

        // On API 23 and up the Context overload runs the helper, so this check keeps the Activity
        // overload from doing it there. If both ran, the helper would only assign the same
        // reference twice.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    /**
     * The instanceof test guards the cast, so a host of another type is ignored instead of causing
     * ClassCastException.
     */
    private void onAttachToContext(Context context){
        if (context instanceof MainActivity){
            mainActivity= (MainActivity)context;
        }
    }


    /**
     * Each findItem result is used directly, so the menu must already contain all four ids; this
     * fragment adds no items of its own.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.contact_location_fragment,container,false);
        // Without this call the framework does not invoke onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        // Must come before the switch, because the card fields are null until the injector assigns
        // them.
        ButterKnife.inject(this,view);

        // getArguments is null if the fragment was created without newInstance, and this line
        // would then throw.
        String path=getArguments().getString("Location");

        // A string switch compares with equals, so matching is exact and case-sensitive. Each case
        // makes one card VISIBLE and leaves the others untouched.
        switch (path){
            case "Mumbai":
                cardLocMumbai.setVisibility(View.VISIBLE);
                break;
            case "Surat":
                cardLocSurat.setVisibility(View.VISIBLE);
                break;
            case "Antwerp":
                cardLocAntwerp.setVisibility(View.VISIBLE);
                break;
            case "Dubai":
                cardLocDubai.setVisibility(View.VISIBLE);
                break;
            case "Hong Kong":
                cardLocHongKong.setVisibility(View.VISIBLE);
                break;
            case "Jewellery":
                cardLocJewellery.setVisibility(View.VISIBLE);
                break;
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound field once the view is gone; the next onCreateView injects again.
        ButterKnife.reset(this);
    }
}
