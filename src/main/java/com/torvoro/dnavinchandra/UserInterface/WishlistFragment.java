package com.torvoro.dnavinchandra.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvoro.dnavinchandra.Adapter.WishListAdapter;
import com.torvoro.dnavinchandra.AsynkTask.GetRequestTask;
import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.CustomProgressDialog;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the customer's saved wish-list searches (GET v1/diamonds/wishlist/list, answer
 * {"flag":true,"data":{"list":[…]}}). A row tap runs the saved search in DiamondFragment and a
 * swipe deletes the entry; both are handled by WishListAdapter.
 */
public class WishlistFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "WishList";
    private MainActivity mainActivity;
    private RecyclerView recyclerView;
    private TypefacedTextView txtNoResult;
    /**
     * Shared with the adapter, which removes deleted rows from it: fill and clear it in place.
     */
    private ArrayList<String> wishList;
    private WishListAdapter adapter;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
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
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        Context contextThemeWrapper = new ContextThemeWrapper(mainActivity, R.style.PollsTheme);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View view = localInflater.inflate(R.layout.wishlist_fragment, container, false);
        initializeView(view);
        getWishList();
        return view;
    }

    private void initializeView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        txtNoResult = (TypefacedTextView) view.findViewById(R.id.txtNoResult);
        txtNoResult.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        wishList = new ArrayList<>();
        adapter = new WishListAdapter(wishList, mainActivity, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtNoResult:
                getWishList();
                break;
        }
    }

    /**
     * Called by WishListAdapter when the last entry has been deleted, and here when the server
     * lists none: hides the list and shows the empty text.
     */
    public void goneRecyclerview() {
        txtNoResult.setText("No Result found.");
        txtNoResult.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showRetry() {
        txtNoResult.setText("No Result found.\nTap here to retry");
        txtNoResult.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showList() {
        txtNoResult.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void getWishList() {
        if (!AppConstant.isNetworkAvailable(mainActivity)) {
            AppConstant.showNetworkError(mainActivity);
            if (wishList.size() == 0)
                showRetry();
            return;
        }
        new GetRequestTask(mainActivity, Constants.api + "v1/diamonds/wishlist/list") {
            private CustomProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = CustomProgressDialog.createProgressBar(mainActivity);
                progressDialog.setCancelable(true);
                progressDialog.show();
            }

            @Override
            protected void onPostExecute(String[] strings) {
                super.onPostExecute(strings);
                try {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    // The view may be gone when the answer comes after the user left the screen.
                    if (getView() == null)
                        return;
                    // strings is null when the request itself failed.
                    if (strings != null && Integer.parseInt(strings[0]) == 200) {
                        JSONObject jsonObject = new JSONObject(strings[1]);
                        if (JSONData.getBoolean(jsonObject, "flag")) {
                            JSONArray jsonArray = JSONData.getJSONObject(jsonObject, "data").getJSONArray("list");
                            wishList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each entry is kept as its JSON text for WishListAdapter.
                                wishList.add(jsonArray.get(i).toString());
                            }
                            adapter.notifyDataSetChanged();
                            if (wishList.size() > 0) {
                                showList();
                            } else {
                                goneRecyclerview();
                            }
                        } else {
                            showRetry();
                        }
                    } else {
                        AppConstant.unableConnectServer(mainActivity);
                        showRetry();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showRetry();
                }
            }
        }.execute();
    }
}
