/*
 * Shows a single notification: its message text and, when there is one, its first image. The
 * notification arrives as a JSON string in the "message" intent extra. onCreate binds the views,
 * sets up the image loader and toolbar, and then parses that string into the views. Leaving by the
 * back key or the toolbar's home button finishes with a slide transition.
 */
package com.torvoro.dnavinchandra.notification;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.Constants;
import com.torvoro.dnavinchandra.Util.JSONData;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener {
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.txtMessage)
    TypefacedTextView txtMessage;
    @InjectView(R.id.imgImage)
    ImageView imgImage;
    /**
     * Loader settings: cache in memory and on disk, honour EXIF orientation, show a placeholder
     * while loading, and decode as RGB_565, which uses two bytes per pixel instead of four.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private com.torvoro.dnavinchandra.Util.Deprecated deprecated;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Binds the @InjectView fields. It must run after setContentView, because the views are
        // looked up in the inflated layout, and before anything touches toolbar, txtMessage or
        // imgImage.
        ButterKnife.inject(this);
        this.deprecated = new com.torvoro.dnavinchandra.Util.Deprecated(this);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.black_shadow)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        setUpToolbar();
        String message = getIntent().getStringExtra("message");
        // With no extra or an empty one nothing is parsed, so the text and image keep whatever
        // state the layout gives them.
        if (message != null && message.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                txtMessage.setText(JSONData.getString(jsonObject, "message"));
                // Only the first entry of "images" is used. For an image_path of "a.jpg" the
                // loader fetches Constants.api + "a.jpg" into imgImage.
                JSONArray jsonArray = JSONData.getJSONArray(jsonObject, "images");
                // An empty array or an empty image_path hides the image view, so no empty
                // placeholder area is left on screen.
                if (jsonArray.length() > 0) {
                    String image = JSONData.getString(jsonArray.getJSONObject(0), "image_path");
                    if (image.length() > 0) {
                        imageLoader.displayImage(Constants.api + image, imgImage, options);
                        imgImage.setVisibility(View.VISIBLE);
                    } else {
                        imgImage.setVisibility(View.GONE);
                    }
                } else {
                    imgImage.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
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

    /**
     * Both exit paths end here so they share the same slide animation. overridePendingTransition
     * is called right after finish so that it applies to this exit.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    private void setUpToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // The title goes through AppConstant.spanFontRegular only when AppConstant.isAndroid4
            // is true; otherwise the plain string is set.
            if (AppConstant.isAndroid4()) {
                getSupportActionBar().setTitle(AppConstant.spanFontRegular("Notification", this));
            } else {
                getSupportActionBar().setTitle("Notification");
            }

        }
    }
}
