/*
 * Shows a menu of diamond categories; a tap on a row turns that choice into a JSON search filter
 * of shapes and a carat range. The filter is passed to a new DiamondFragment, which is added over
 * this fragment in a back-stack transaction that only hides this one. A guest who is not logged in
 * also sees a banner with two underlined links: the first fetches a country list and then opens
 * registration, the second opens login. The host MainActivity is captured in onAttach before
 * onCreateView needs it for theming and navigation, and views are valid only between injection in
 * onCreateView and reset in onDestroyView.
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
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.AsynkTask.GetRequestTask;
import com.torvoro.dnavinchandra.LogInSignUp.LoginActivity;
import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;
import com.torvoro.dnavinchandra.registration.NewRegistrationActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiamondFilterFragment extends Fragment implements View.OnClickListener {
    /**
     * Filled by the injector during onCreateView and nulled in onDestroyView, so these fields can
     * only be used between those two calls.
     */
    @InjectView(R.id.txt1)
    TypefacedTextView txt1;
    @InjectView(R.id.txt2)
    TypefacedTextView txt2;
    @InjectView(R.id.txtAll)
    TypefacedTextView txtAll;
    @InjectView(R.id.txt3)
    TypefacedTextView txt3;
    @InjectView(R.id.txt4)
    TypefacedTextView txt4;
    @InjectView(R.id.txtSignUpLogin)
    TypefacedTextView txtSignUpLogin;
    @InjectView(R.id.linGuest)
    LinearLayout linGuest;
    @InjectView(R.id.lin1)
    LinearLayout lin1;
    @InjectView(R.id.lin2)
    LinearLayout lin2;
    @InjectView(R.id.lin3)
    LinearLayout lin3;
    @InjectView(R.id.lin4)
    LinearLayout lin4;
    @InjectView(R.id.lin5)
    LinearLayout lin5;

    /**
     * Serves as the log tag, the back-stack entry name and the action bar title set after
     * navigating.
     */
    public static final String TAG = "Diamonds";
    /**
     * Assigned only when the attaching context is a MainActivity; onCreateView and
     * makeFragmentVisible rely on it being that host.
     */
    private MainActivity mainActivity;
    /**
     * Scratch values for onClick: every branch that builds a filter recreates all four objects
     * first, so nothing from an earlier click carries over.
     */
    JSONObject object, jsonObject;
    JSONArray caratArray;
    JSONArray shapeArray;
    /**
     * Both onAttach overloads lead to onAttachToContext. The version check in the Activity
     * overload skips that call on API 23 and later, where this Context overload does the capture.
     */
    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    private void onAttachToContext(Context context) {
        if (context instanceof MainActivity)
        mainActivity = (MainActivity) context;
    }
    /**
     * Hides four items from the host's menu while this screen is shown; findItem gives null for an
     * id that is not in the menu, so these ids must already have been inflated by the host.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // Without this call onCreateOptionsMenu is never invoked for this fragment, and the four
        // items would stay visible.
        setHasOptionsMenu(true);
        // Inflating through a clone of the inflater wrapped in PollsTheme styles this layout with
        // that theme whatever the host's theme is. It needs mainActivity, so onAttach must already
        // have run.
        Context contextThemeWrapper = new ContextThemeWrapper(mainActivity, R.style.PollsTheme);
        LayoutInflater localinflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localinflater.inflate(R.layout.diamond_filter_fragment, container, false);
        // Must come before the listener and visibility calls below, since the lin and txt fields
        // are null until injection.
        ButterKnife.inject(this, view);

        lin5.setOnClickListener(this);
        lin1.setOnClickListener(this);
        lin2.setOnClickListener(this);
        lin3.setOnClickListener(this);
        lin4.setOnClickListener(this);
        setSignUpLoginLink();
        // The guest banner with its Sign Up and Login links appears only while the preferences
        // report no login.
        if(UserDataPreferences.isLogin(getActivity())){
            linGuest.setVisibility(View.GONE);
        }else {
            linGuest.setVisibility(View.VISIBLE);
        }

        // On first creation, an "open" argument of 2 or 9 jumps straight to all diamonds. A missing key reads as 0.
        // The transaction that hides this fragment is committed before its view is even returned.
        if(savedInstanceState == null && getArguments() != null && (getArguments().getInt("open",0) == 2 || getArguments().getInt("open",0) == 9)){
            onClick(lin3);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound views when the view is destroyed, for example after this fragment is
        // popped or removed.
        ButterKnife.reset(this);
    }

    /**
     * The filter rows build {"shape": ..., "carat": [{"from": a, "to": b}]}. Example: lin1 gives
     * shape [round] with carat 0.001 to 0.899. lin2 gives round with 0.90 to 10, lin4 gives the
     * non-round shapes with 0.001 to 0.899, and lin5 gives non-round with 0.900 to 10. lin3
     * applies no filter at all. The small and large ranges therefore meet at 0.9 carat.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin1:
                object = new JSONObject();
                caratArray = new JSONArray();
                jsonObject = new JSONObject();
                shapeArray = new JSONArray();
                try {
                    jsonObject.put("from", .001);
                    jsonObject.put("to", .899);
                    caratArray.put(jsonObject);
                    // The single value stored for the round shape is wrapped in a one-element
                    // array before it is placed under "shape".
                    shapeArray.put(UserDataPreferences.getRoundShape(getActivity(),"SHAPE"));
                    object.put("shape",shapeArray);
                    object.put("carat", caratArray);
                    makeFragmentVisible(object, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lin2:
                object = new JSONObject();
                caratArray = new JSONArray();
                jsonObject = new JSONObject();
                shapeArray = new JSONArray();
                try {
                    jsonObject.put("from", .90);
                    jsonObject.put("to", 10);
                    caratArray.put(jsonObject);
                    shapeArray.put(UserDataPreferences.getRoundShape(getActivity(),"SHAPE"));
                    object.put("shape",shapeArray);
                    object.put("carat", caratArray);
                    makeFragmentVisible(object,false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lin3:
                // With allDiamond true the empty object is ignored and DiamondFragment gets no
                // arguments at all, which it sees as an unfiltered request.
                makeFragmentVisible(new JSONObject(),true);
                break;
            case R.id.lin4:
                object = new JSONObject();
                caratArray = new JSONArray();
                jsonObject = new JSONObject();
                shapeArray = new JSONArray();
                try {
                    jsonObject.put("from", .001);
                    jsonObject.put("to", .899);
                    caratArray.put(jsonObject);
                    // The value from getAllShapeWithoutRound is put under "shape" as it is,
                    // without the array wrapping used for the round rows.
                    object.put("shape",UserDataPreferences.getAllShapeWithoutRound(getActivity(),"SHAPE"));
                    object.put("carat", caratArray);
                    makeFragmentVisible(object,false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.lin5:
                object = new JSONObject();
                caratArray = new JSONArray();
                jsonObject = new JSONObject();
                shapeArray = new JSONArray();
                try {
                    jsonObject.put("from", .900);
                    jsonObject.put("to", 10);
                    caratArray.put(jsonObject);
                    object.put("shape",UserDataPreferences.getAllShapeWithoutRound(getActivity(),"SHAPE"));
                    object.put("carat", caratArray);
                    makeFragmentVisible(object,false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Hands the filter to DiamondFragment as the "wishListSearchData" string argument, which is
     * skipped when allDiamond is true. The new fragment is added to nav_contentframe and this one
     * is hidden rather than replaced, so its views and state survive. The back-stack entry named
     * TAG lets Back pop DiamondFragment and show this fragment again.
     */
    private void makeFragmentVisible(JSONObject object,boolean allDiamond){
        Bundle bundle = new Bundle();
        Fragment fragment = new DiamondFragment();
        if (!allDiamond)
        {
            bundle.putString("wishListSearchData", object.toString());
            fragment.setArguments(bundle);
        }
        FragmentManager fm = mainActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.nav_contentframe, fragment);
        fragmentTransaction.hide(this);
        fragmentTransaction.addToBackStack(TAG);

        // commit only schedules the transaction, so the host updates below run before
        // DiamondFragment is attached. commit also throws if the host has already saved its state.
        fragmentTransaction.commit();
        mainActivity.setActionbarTitle(TAG);
        // Resets the host's selected position to 0 and refreshes its adapter so whatever that
        // adapter backs redraws with the new selection.
        mainActivity.mCurrentSelectedPosition = 0;
        mainActivity.adapter.notifyDataSetChanged();
    }
    //////////For sign up and login link
    private void setSignUpLoginLink(){
        String dec = "As a guest you can access 20 diamonds only. Please  <u>Sign Up</u>  OR  <u>Login</u>  to explore ";
        CharSequence sequence = Html.fromHtml(dec);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        UnderlineSpan[] urls = strBuilder.getSpans(0, dec.length(),
                UnderlineSpan.class);
        // Counts spans as they come back from getSpans: the first gets position 1, which onClick
        // maps to registration, and the second gets 2, mapped to login.
        int i = 1;

        for (final UnderlineSpan span : urls) {
            int start = strBuilder.getSpanStart(span);
            int end = strBuilder.getSpanEnd(span);
            int flags = strBuilder.getSpanFlags(span);
            // A final copy is needed because the anonymous span captures it while i keeps
            // changing; capturing i directly would not compile.
            final int position = i;
            i++;
            ClickableSpan myActivityLauncher = new ClickableSpan() {

                @Override
                public void onClick(View view) {

                    Log.e(TAG, "on click");
                    if (position == 1) {
                        // The Sign Up path first checks the network, then requests the country
                        // list while a dialog that cannot be cancelled blocks input.
                        if (AppConstant.isNetworkAvailable(DiamondFilterFragment.this.getActivity())) {
                            new GetRequestTask(DiamondFilterFragment.this.getActivity(), Constants.api + "v1/countries") {
                                private CustomProgressDialog progressDialog;

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    progressDialog = CustomProgressDialog.createProgressBar(DiamondFilterFragment.this.getActivity());
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                }

                                @Override
                                protected void onPostExecute(String[] strings) {
                                    super.onPostExecute(strings);
                                    try {
                                        if (progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        // strings[0] holds the HTTP status as text and strings[1]
                                        // the body. A status other than 200 only dismisses the
                                        // dialog, and a parse failure is caught and printed.
                                        int status = Integer.parseInt(strings[0]);
                                        switch (status) {
                                            case 200:
                                                JSONObject jsonObject = new JSONObject(strings[1]);
                                                Intent i = new Intent(DiamondFilterFragment.this.getActivity(), NewRegistrationActivity.class);
                                                // Registration opens even when "flag" is false, just
                                                // without the "country" extra.
                                                if (JSONData.getBoolean(jsonObject, "flag")) {
                                                    i.putExtra("country", AppConstant.JSONArrayToArrayList(JSONData.getJSONArray(jsonObject, "data")));

                                                }
                                                DiamondFilterFragment.this.startActivity(i);
                                                DiamondFilterFragment.this.getActivity().overridePendingTransition(R.anim.animation, R.anim.animation2);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }.execute();
                        } else {
                            // Without a network the error is shown and no request is made, so
                            // registration does not open.
                            AppConstant.showNetworkError(DiamondFilterFragment.this.getActivity());
                        }

                    } else if (position == 2) {
                        // The Login link opens LoginActivity directly, with no network check or
                        // request.
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.animation, R.anim.animation2);
                    }

                }
            };
            // Reuses the underline's start, end and flags, so the link covers exactly the
            // underlined words and the underline stays.
            strBuilder.setSpan(myActivityLauncher, start, end, flags);
        }
        txtSignUpLogin.setText(strBuilder);
        txtSignUpLogin.setLinksClickable(true);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the links
        // would not respond.
        txtSignUpLogin.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
