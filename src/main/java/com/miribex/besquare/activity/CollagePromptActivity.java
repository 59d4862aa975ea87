/*
 * Shows a promotional screen: a full-screen vertical gradient background, a main image loaded from
 * the assets, a back button and a download button that opens another app's store listing. initView
 * sizes the views from the screen dimensions during onCreate. onStart then builds the background
 * and reloads the main bitmap, which onStop, onDestroy and the back button release through
 * recycleImage. Because initView assigns img_main in onCreate before any onStart, recycleImage can
 * always clear the image view.
 */
package com.miribex.besquare.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miribex.besquare.R;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class CollagePromptActivity extends FullSizeScreenActivity {
    private ImageView bgImg;
    private ImageView img_main;
    private ImageView btn_back, btnDownload;

    private float mWidth, mHeight;

    private Bitmap bitmapMain;

    private Drawable backgroundDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_prompt);

        // preload the AsyncTask class
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycleImage();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        recycleImage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        int[] colors = {getResources().getColor(R.color.collage_prompt_gradient1), getResources().getColor(R.color.collage_prompt_gradient2)};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        setBackground(gradientDrawable);

        // Releases any bitmap left from an earlier start so that a stop and restart of the
        // activity reloads a fresh bitmap instead of showing a recycled one.
        recycleImage();

        bitmapMain = BitmapUtil.getImageFromAssetsFile(getResources(), "collage_prompt/collage_prompt_main.png");
        img_main.setImageBitmap(bitmapMain);
    }

    public void initView() {
        bgImg = (ImageView) findViewById(R.id.bgImg);

        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                recycleImage();
                CollagePromptActivity.this.finish();
            }
        });

        // The main image takes the screen height minus 160dp and keeps a 382:656 width-to-height
        // ratio. For example, on a 1920px-tall screen where 160dp is 480px, lastHeight is 1440 and
        // lastWidth is (int)(1440 × 382 / 656) = 838.
        int width = ScreenInfoUtil.screenWidth(this);
        int lastHeight = ScreenInfoUtil.screenHeight(this) - ScreenInfoUtil.dip2px(this, 160.0f);
        int lastWidth = (int) (lastHeight * 382.0f / 656.0f);
        img_main = (ImageView) findViewById(R.id.img_main);
        FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) img_main.getLayoutParams();
        ly.width = lastWidth;
        ly.height = lastHeight;
        img_main.setLayoutParams(ly);

        btnDownload = (ImageView) findViewById(R.id.btnDownload);
        FrameLayout.LayoutParams lyDownload = (FrameLayout.LayoutParams) btnDownload.getLayoutParams();
        // The download button is half the screen width with a 196:64 ratio, so on a 1080px-wide
        // screen it is 540 × 176.
        lyDownload.width = (int) (width / 2.0f);
        lyDownload.height = (int) (lyDownload.width * 64 / 196.0f);
        btnDownload.setLayoutParams(lyDownload);
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadOtherApp("com.miribex.stylephotocollage");
            }
        });
    }

    public void downloadOtherApp(String packageName) {
        try {

            // Tries the market scheme first. If no installed app handles it, the
            // ActivityNotFoundException branch opens the same listing on the web store instead.
            // Any other exception from the first attempt is ignored.
            String marketUrl = "market://details?id=" + packageName;

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(marketUrl));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        } catch (Exception ex) {}
    }

    /**
     * The bounds are set to the full screen size, and the image bitmap is cleared so that only the
     * drawable is visible as the background.
     */
    public void setBackground(Drawable drawable) {
        backgroundDrawable = null;
        backgroundDrawable = drawable;
        if(backgroundDrawable != null) {
            backgroundDrawable.setBounds(0, 0, ScreenInfoUtil.screenWidth(this), ScreenInfoUtil.screenHeight(this));
        }
        bgImg.setImageBitmap(null);
        // setBackground only exists from API 16. Older versions use setBackgroundDrawable, and the
        // newer call is kept in its own @TargetApi method.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            bgImg.setBackgroundDrawable(drawable);
        } else {
            setBackground16(bgImg, drawable);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBackground16(ImageView v, Drawable drawable) {
        v.setBackground(drawable);
    }

    /**
     * It is safe to call this repeatedly because bitmapMain is nulled after it is recycled, and
     * the isRecycled check prevents a second recycle.
     */
    private void recycleImage() {
        img_main.setImageBitmap(null);
        if (bitmapMain != null) {
            if (!bitmapMain.isRecycled()) {
                bitmapMain.recycle();
            }
            bitmapMain = null;
        }

        backgroundDrawable = null;
    }
}
