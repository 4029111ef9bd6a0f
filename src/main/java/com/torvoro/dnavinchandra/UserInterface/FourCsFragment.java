/*
 * Shows four expandable text blocks for a diamond's cut, color, clarity and carat inside
 * MainActivity, styled with PollsTheme. The onAttach overloads record the host activity.
 * onCreateView builds the themed layout and fills the four blocks from string resources.
 * onCreateOptionsMenu hides the host's menu actions that do not apply here.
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

/**
 * Fragment to display the 4C's of a diamond: Cut, Color, Clarity and Carat
 */

public class FourCsFragment extends Fragment {

    private MainActivity mainActivity;
    public static final String TAG = "4C'S";

    private ExpandableTextView etvCut, etvColor, etvClarity, etvCarat;

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 only this overload assigns the host. On newer versions the Context overload
        // already does it, so this check stops a second assignment there.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    private void onAttachToContext(Context context) {
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // findItem returns null for an id that is not in the menu, so these four items must
        // already be in the menu before this runs.
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wrapping the host in a ContextThemeWrapper and cloning the inflater makes the inflated
        // views use PollsTheme in place of the activity's theme. This needs mainActivity to have
        // been set in onAttach first.
        ContextThemeWrapper newContext = new ContextThemeWrapper(mainActivity, R.style.PollsTheme);
        LayoutInflater localInflater = inflater.cloneInContext(newContext);
        View view = localInflater.inflate(R.layout.four_cs_fragment, container, false);
        ButterKnife.inject(this, view);
        setHasOptionsMenu(true);

        // All four included blocks contain a view with the same id, expand_text_view, so each
        // lookup is first narrowed to that block's own container.
        etvCut = (ExpandableTextView) view.findViewById(R.id.diamondCut).findViewById(R.id.expand_text_view);
        etvColor = (ExpandableTextView) view.findViewById(R.id.diamondColor).findViewById(R.id.expand_text_view);
        etvClarity = (ExpandableTextView) view.findViewById(R.id.diamondClarity).findViewById(R.id.expand_text_view);
        etvCarat = (ExpandableTextView) view.findViewById(R.id.diamondCarat).findViewById(R.id.expand_text_view);
        etvCut.setText(getResources().getString(R.string.diamond_cut));
        etvColor.setText(getResources().getString(R.string.diamond_color));
        etvClarity.setText(getResources().getString(R.string.diamond_clarity));
        etvCarat.setText(getResources().getString(R.string.diamond_carat));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
