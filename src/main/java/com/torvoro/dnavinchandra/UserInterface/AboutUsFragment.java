/*
 * Shows a static About Us screen inside MainActivity. The host is captured when the fragment
 * attaches. onCreateView then inflates the layout under PollsTheme, binds the views with
 * ButterKnife and fills three horizontal RecyclerViews from hard-coded AwesomeTeamData arrays. The
 * host's options menu is kept, but four of its items are hidden. Views are unbound in
 * onDestroyView, so the fields holding them are null outside the view's lifetime.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.Adapter.AwsomeTeamAdapter;
import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.Model.AwesomeTeamData;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

public class AboutUsFragment extends Fragment {
    public static final String TAG = "About Us";
    /**
     * Adapter for the first list; the other two adapters are locals in InitializeView.
     */
    private AwsomeTeamAdapter awsomeTeamAdapter;
    private RecyclerView.LayoutManager myLayoutManager;
    private GridLayoutManager gridLayoutManager;
    /**
     * Set only when the attaching context is a MainActivity. Otherwise it stays null, and that
     * null is still passed on as the context for theming, layout managers and adapters.
     */
    private MainActivity mainActivity;

    /**
     * Injected fields are package-private so the generated AboutUsFragment$$ViewInjector can
     * assign them directly.
     */
    @InjectView(R.id.txtPara1)
    TypefacedTextView txtPara1;
    @InjectView(R.id.txtPara2)
    TypefacedTextView txtPara2;
    @InjectView(R.id.txtPara3)
    TypefacedTextView txtPara3;
    @InjectView(R.id.txtPara4)
    TypefacedTextView txtPara4;
    @InjectView(R.id.txtPara5)
    TypefacedTextView txtPara5;

    @InjectView(R.id.cardViewCerti)
    CardView cardViewCerti;

    @InjectView(R.id.txt1)
    TypefacedTextView txt1;
    @InjectView(R.id.txt2)
    TypefacedTextView txt2;
    @InjectView(R.id.txt3)
    TypefacedTextView txt3;
    @InjectView(R.id.txt4)
    TypefacedTextView txt4;
    @InjectView(R.id.txt5)
    TypefacedTextView txt5;
    @InjectView(R.id.txt8)
    TypefacedTextView txt8;
    @InjectView(R.id.txt9)
    TypefacedTextView txt9;
    @InjectView(R.id.txt10)
    TypefacedTextView txt10;
    @InjectView(R.id.txt11)
    TypefacedTextView txt11;
    @InjectView(R.id.txt12)
    TypefacedTextView txt12;
    @InjectView(R.id.txt13)
    TypefacedTextView txt13;

    @InjectView(R.id.cardHistory)
    CardView cardHistory;

    @InjectView(R.id.txtTeam)
    TypefacedTextView txtTeam;
    @InjectView(R.id.recAwesome)
    RecyclerView recAwesome;
    @InjectView(R.id.txtSolitaires)
    TypefacedTextView txtSolitaires;
    @InjectView(R.id.recSolitaires)
    RecyclerView recSolitaires;
    @InjectView(R.id.recDirectors)
    RecyclerView recDirectors;


    /**
     * On API 23 and later, this is the entry point that records the host.
     */
    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The version check stops this older callback from recording the host on API 23 and later,
        // where onAttach(Context) already does it. Below 23, this is the path that sets
        // mainActivity.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    private void onAttachToContext(Context context) {
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    /**
     * Runs only because onCreateView enabled setHasOptionsMenu. It hides four items so that the
     * filter, remove, delete and search actions do not appear on this screen.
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
        // Wrapping the host in PollsTheme and cloning the inflater makes the inflated layout use
        // that theme, whatever the host's own theme is.
        Context context = new ContextThemeWrapper(mainActivity, R.style.PollsTheme);
        inflater = inflater.cloneInContext(context);
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.aboutus_fragment, container, false);
        // Must run before InitializeView, which uses the injected RecyclerViews.
        ButterKnife.inject(this, view);
        setHasOptionsMenu(true); //To handle fragment action options
        InitializeView();
        return view;
    }

    /**
     * Builds three lists, each with its own horizontal LinearLayoutManager. A layout manager
     * cannot be shared between RecyclerViews, so each list creates a separate one.
     */
    private void InitializeView() {
        // Fixed size lets RecyclerView skip measuring itself again when the adapter contents
        // change; the item counts here never change after setup.
        recAwesome.setHasFixedSize(true);
        myLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        recAwesome.setLayoutManager(myLayoutManager);
        // Each entry pairs a display name, an empty second string and a drawable resource. This
        // first list gets three entries, the second six and the third two.
        AwesomeTeamData[] awesomeTeamData = {
                new AwesomeTeamData("Alex Carter", "", R.drawable.sameer),
                new AwesomeTeamData("Ben Foster", "", R.drawable.ajesh),
                new AwesomeTeamData("Chris Dalton", "", R.drawable.arsh)
        };
        awsomeTeamAdapter = new AwsomeTeamAdapter(awesomeTeamData, mainActivity);
        recAwesome.setAdapter(awsomeTeamAdapter);

        recSolitaires.setHasFixedSize(true);
        LinearLayoutManager slitlayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        recSolitaires.setLayoutManager(slitlayoutManager);
        AwesomeTeamData[] awesomeTeamsSlit = {
                new AwesomeTeamData("Dana Ellis", "", R.drawable.ashokbhai),
                new AwesomeTeamData("Evan Grant", "", R.drawable.bina),
                new AwesomeTeamData("Fiona Hale", "", R.drawable.piyush),
                new AwesomeTeamData("George Irwin", "", R.drawable.virag),
                new AwesomeTeamData("Hannah Jones", "", R.drawable.shyam_mehata),
                new AwesomeTeamData("Ian Kerr", "", R.drawable.manish_shah)
        };
        AwsomeTeamAdapter slitTeamAdapter = new AwsomeTeamAdapter(awesomeTeamsSlit, mainActivity);
        recSolitaires.setAdapter(slitTeamAdapter);

        // The third list is built the same way as the first two.
        recDirectors.setHasFixedSize(true);
        LinearLayoutManager directorsLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        recDirectors.setLayoutManager(directorsLayoutManager);
        AwesomeTeamData[] awesomeTeamsDirectors = {
                new AwesomeTeamData("Julia Lane", "", R.drawable.shantimehta),
                new AwesomeTeamData("Kevin Moss", "", R.drawable.navinmehta)
        };
        AwsomeTeamAdapter directorsTeamAdapter = new AwsomeTeamAdapter(awesomeTeamsDirectors, mainActivity);
        recDirectors.setAdapter(directorsTeamAdapter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views once the view hierarchy is torn down, so the fragment does not
        // keep it alive while the instance lives on. The fields are set again on the next
        // onCreateView.
        ButterKnife.reset(this);
    }
}
