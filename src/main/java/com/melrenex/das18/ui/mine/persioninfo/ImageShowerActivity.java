/*
 * Full-screen avatar viewer. It loads the URL from the "myimg" extra into one ImageView whose
 * height is set to the screen width, and closes on any touch.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.R;
import com.melrenex.das18.ui.BaseActivity;

public class ImageShowerActivity extends BaseActivity {

    private ImageView imageView;
    private BitmapUtils bitmapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageshower);
        checkLogin = false;

        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);

        // The screen width in pixels becomes the image height, so on a 1080-pixel-wide screen the
        // view is 1080 pixels tall.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        imageView = (ImageView) findViewById(R.id.myimg_show);
        // The existing params are copied into LinearLayout params, which keeps the width and
        // margins, and only the height is overridden.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                imageView.getLayoutParams());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                margin);
        layoutParams.height = width;
        imageView.setLayoutParams(layoutParams);
        Intent i = this.getIntent();
        String imgurl = i.getStringExtra("myimg");
        bitmapUtils.display(imageView, imgurl);
    }

    @Override
    protected BaseActivity getActivityContext() {
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
