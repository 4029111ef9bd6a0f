package com.torvoro.dnavinchandra.UserInterface;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows a stone's images, one page each. DiamondDetailActivity passes the image URLs as JSON
 * array text in the "imageurl" extra.
 */
public class ViewImage extends AppCompatActivity {

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TypefacedTextView txtImageCount;
    private ArrayList<String> imageUrls;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.black_shadow)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        }
        setUpToolbar();
        initializeView();
    }

    private void setUpToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(AppConstant.spanFont("Images", this));
        }
    }

    private void initializeView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        txtImageCount = (TypefacedTextView) findViewById(R.id.txtImageCount);

        imageUrls = new ArrayList<>();
        String extra = getIntent().getStringExtra("imageurl");
        if (extra != null) {
            try {
                JSONArray jsonArray = new JSONArray(extra);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String url = jsonArray.optString(i, "").trim();
                    if (url.length() > 0) {
                        // A path without a scheme is taken as relative to the API base, as
                        // NotificationActivity does for its images.
                        imageUrls.add(url.startsWith("http://") || url.startsWith("https://") ? url : Constants.api + url);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        viewPager.setAdapter(new ImagePagerAdapter());
        if (imageUrls.size() == 0) {
            viewPager.setVisibility(View.GONE);
            txtImageCount.setText("No Images Found");
            return;
        }
        setImageCount(0);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setImageCount(position);
            }
        });
    }

    /**
     * Shows which image is on screen, e.g. "2 / 5".
     */
    private void setImageCount(int position) {
        txtImageCount.setText((position + 1) + " / " + imageUrls.size());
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

    /**
     * One ImageView page per URL, loaded by the image loader.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ViewImage.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageLoader.displayImage(imageUrls.get(position), imageView, options);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            imageLoader.cancelDisplayTask((ImageView) object);
            container.removeView((View) object);
        }
    }
}
