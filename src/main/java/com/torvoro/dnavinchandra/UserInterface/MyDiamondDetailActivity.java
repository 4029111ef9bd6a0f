package com.torvoro.dnavinchandra.UserInterface;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.torvoro.dnavinchandra.Adapter.MyDiamondDetailAdapter;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;
import com.torvoro.dnavinchandra.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the stones of one My-Diamonds lot. The lot's diamonds come as JSON array text in the
 * "diamonds" extra (MyDiamondAdapter); each is shown by MyDiamondDetailAdapter, which opens the
 * stone's details from a row.
 */
public class MyDiamondDetailActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TypefacedTextView txtNoResult;
    private ArrayList<String> diamondList;
    private MyDiamondDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydiamond_detail);
        setUpToolbar();
        initializeView();
    }

    private void setUpToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(AppConstant.spanFont("My Diamonds", this));
        }
    }

    private void initializeView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        txtNoResult = (TypefacedTextView) findViewById(R.id.txtNoResult);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());

        diamondList = new ArrayList<>();
        String diamonds = getIntent().getStringExtra("diamonds");
        if (diamonds != null) {
            try {
                JSONArray jsonArray = new JSONArray(diamonds);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each stone is kept as its JSON text, as the adapter and DiamondDetailActivity
                    // read it.
                    diamondList.add(jsonArray.get(i).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adapter = new MyDiamondDetailAdapter(this, diamondList);
        recyclerView.setAdapter(adapter);

        if (diamondList.size() == 0) {
            txtNoResult.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                closeActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
