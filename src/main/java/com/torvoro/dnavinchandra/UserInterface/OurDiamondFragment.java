/*
 * Shows a fixed information screen of seven expandable text sections, each filled from its own
 * string resource. The host is saved on attach when it is MainActivity. onCreateView then uses it
 * as the base of a PollsTheme wrapper, so the views inflate with that theme. The fragment asks for
 * options menu calls and hides four of the host's menu items while it is shown.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.ExpandableTextView;

public class OurDiamondFragment extends Fragment
{

    public static final String TAG="Our Diamond";
    private MainActivity mainActivity;
    private ExpandableTextView etvRoughtManufacture,etvCertified,etvRoughtProcurment,etvNonCertified,etvOperation,etvCsr,etvpolished;

    @TargetApi(23)
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /**
     * Forwards only below API 23, so on newer devices the host is recorded through
     * onAttach(Context) alone.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT<23)
            onAttachToContext(activity);
    }

    private void onAttachToContext(Context context)
    {
        // For any other host, mainActivity stays null.
        if (context instanceof MainActivity)
            mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // findItem returns null for an id that is not in the menu, so each of these four items
        // must exist in the menu the host inflates.
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflating through a clone of the inflater with this wrapper applies PollsTheme to this
        // layout only, not to the host.
        Context contextThemeWrapper = new ContextThemeWrapper(mainActivity, R.style.PollsTheme);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        View view= localInflater.inflate(R.layout.our_diamond_fragment,container,false);

        ButterKnife.inject(this,view);

        // Without this call, onCreateOptionsMenu above is not called and the host's items stay
        // visible.
        setHasOptionsMenu(true);

        // Each section contains a view with the id expand_text_view, so that id appears seven
        // times; searching inside each section's own container picks the right one.
        etvRoughtManufacture = (ExpandableTextView) view.findViewById(R.id.roughtManufacture).findViewById(R.id.expand_text_view);
        etvRoughtProcurment = (ExpandableTextView) view.findViewById(R.id.roughtProcurment).findViewById(R.id.expand_text_view);
        etvpolished = (ExpandableTextView) view.findViewById(R.id.polished).findViewById(R.id.expand_text_view);
        etvCertified = (ExpandableTextView) view.findViewById(R.id.certified).findViewById(R.id.expand_text_view);
        etvNonCertified = (ExpandableTextView) view.findViewById(R.id.non_certified).findViewById(R.id.expand_text_view);
        etvOperation = (ExpandableTextView) view.findViewById(R.id.operation).findViewById(R.id.expand_text_view);
        etvCsr = (ExpandableTextView) view.findViewById(R.id.csr).findViewById(R.id.expand_text_view);

        //set the content string to the ExpandableTextView
        etvRoughtManufacture.setText(getResources().getString(R.string.rought_manufacture));
        etvRoughtProcurment.setText(getResources().getString(R.string.rought_procurement));
        etvpolished.setText(getResources().getString(R.string.polished));
        etvCertified.setText(getResources().getString(R.string.certified));
        etvNonCertified.setText(getResources().getString(R.string.non_certified));
        etvOperation.setText(getResources().getString(R.string.operation));
        etvCsr.setText(getResources().getString(R.string.csr));

        return  view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }


}
