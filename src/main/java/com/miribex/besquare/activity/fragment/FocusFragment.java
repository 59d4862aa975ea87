/*
 * Lets the user place a focus shape and set blur strength over a loaded image, then renders the
 * effect and returns it to the host activity. onResume loads the image at the intent's uri in the
 * background, sizes it to fit the content area and shows it in a FocusGPUView. The two seek bars
 * push aspect ratio and blur into that view while a number overlay shows the progress. OK builds a
 * GPUImageFocusFilter from the view's current shape, runs it on src and stores the output in
 * SwapBitmap.swapOut before finishing. src and focusView are shared by the load callback, the
 * listeners and onDestroy, which recycles src.
 */
package com.miribex.besquare.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.miribex.besquare.R;
import com.miribex.besquare.application.BeSquareApplication;
import com.miribex.besquare.application.SysConfig;
import com.miribex.besquare.view.FocusGPUView;
import com.miribex.besquare.widget.ProgressNumView;

import org.aurona.instafilter.GPUFilter;
import org.aurona.lib.bitmap.AsyncBitmapCropExecute;
import org.aurona.lib.bitmap.OnBitmapCropListener;
import org.aurona.lib.filter.gpu.normal.GPUImageFocusFilter;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.swap.SwapBitmap;

public class FocusFragment extends FragmentBase {

    /**
     * Created in onResume once the bitmap arrives; it is null until then, which is why every
     * listener checks it.
     */
    private FocusGPUView focusView;
    private Uri srcUri;
    private SeekBar shapeSeekBar;
    private SeekBar blurSeekBar;
    /**
     * Posts both the delayed hide of the progress overlay and the delayed reveal of focusView.
     */
    private Handler handler = new Handler();
    /**
     * Owned by this fragment and recycled in onDestroy.
     */
    private Bitmap src;
    /**
     * True while a seek bar value is changing; setProgressViewHideDelay schedules nothing while it
     * is true.
     */
    public boolean isSeekBarRunning = false;
	private ProgressNumView progressView;

    @Override
    protected void initIntentParam() {
        Intent intent = getIntent();
        String uri = "";
        if (intent != null) {
            uri = intent.getStringExtra("uri");
        }
        // A missing or empty "uri" extra leaves srcUri null, so onResume also cancels and
        // finishes.
        if (uri != null && !uri.equals("")) {
            srcUri = Uri.parse(uri);
        } else {
            Toast.makeText(BeSquareApplication.getContext(), R.string.no_image, Toast.LENGTH_LONG).show();
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        }
    }

    /**
     * Reports success and closes without writing SwapBitmap, unlike the OK button.
     */
    public void onGetImageFinish() {
        setResult(Activity.RESULT_OK, null);
        dismissProcessDialog();
        finish();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.fragment_focus);
        View cancelView = findViewById(R.id.vBack);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED, null);
                finish();
            }
        });
        View okView = findViewById(R.id.vOk);
        okView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the image has loaded, or after src is recycled, there is nothing to
                // filter, so OK acts like cancel.
                if (focusView == null || src == null || src.isRecycled()) {
                    setResult(Activity.RESULT_CANCELED, null);
                    finish();
                    return;
                }
                showProcessDialog();
                GPUImageFocusFilter filter = new GPUImageFocusFilter();
                Bitmap blurBitmap = focusView.getBlurBitmap();
                filter.setBitmap(blurBitmap);
                filter.setIsShowBorder(true);
                // The shape angle is truncated to int; shape geometry comes from the view, but
                // width and height come from src itself rather than from the on-screen size.
                filter.setTransform2((int) focusView.getShapeAngle(), focusView.getShapeLeft(), focusView.getShapeTop(), focusView.getShapeScale(), src.getWidth(),
                        src.getHeight());
                filter.setAspectRatio(focusView.getRatioSize());
                filter.setBlurSize(focusView.getBlurSize());
                GPUFilter.asyncFilterForFilter(src, filter, new OnPostFilteredListener() {

                    @Override
                    public void postFiltered(Bitmap bmp) {
                        // Output is published only when it is a new, live bitmap; if the filter
                        // returned src or null, swapOut is left as it was, yet the result is still
                        // RESULT_OK.
                        if (bmp != src && bmp != null && !bmp.isRecycled()) {
                            SwapBitmap.swapOut = bmp;
                        }
                        setResult(Activity.RESULT_OK, null);
                        dismissProcessDialog();
                        finish();
                    }
                });
            }
        });

        shapeSeekBar = (SeekBar) findViewById(R.id.seekBar2);
        shapeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (focusView != null) {
                    focusView.hideFilterBorderNow();
                }
                isSeekBarRunning = false;
                // The overlay hides 2000 ms after the finger lifts.
                setProgressViewHideDelay(2000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (focusView != null) {
                    // The ratio is 1 - progress/100, so progress 25 gives 0.75 and moving right
                    // lowers the ratio.
                    focusView.setFilterAspectRatio(1.0f - progress / 100.0f);
                    focusView.showFilterBorder();
                }
                progressView.setProgress(progress);
                isSeekBarRunning = true;
                setProgressViewShow();

            }
        });

        blurSeekBar = (SeekBar) findViewById(R.id.seekBar3);
        // Starts at 10 to match setBlurPercent(10) applied when focusView is built; it is set
        // before the listener exists, so no callback fires.
        blurSeekBar.setProgress(10);
        blurSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (focusView != null) {
                    // Blur is applied only on release; while dragging, onProgressChanged only
                    // shows the border and refreshes the view.
                    focusView.setBlurPercent(seekBar.getProgress());
                    focusView.hideFilterBorderNow();
                }
                isSeekBarRunning = false;
                setProgressViewHideDelay(2000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (focusView != null) {
                    focusView.showFilterBorder();
                    focusView.refreshImageView();
                }
                progressView.setProgress(progress);
                setProgressViewShow();
                isSeekBarRunning = true;
            }
        });
        
        // Looked up after the listeners are attached. The listeners use it without a null check,
        // so it must be found before any progress change arrives.
        progressView=(ProgressNumView)findViewById(R.id.progressView);
    }

    public void setProgressViewShow(){
    	// bringToFront keeps the overlay drawn above its sibling views.
    	progressView.bringToFront();
    	progressView.setVisibility(View.VISIBLE);
    }
    public void setProgressViewHideDelay(int delayMillis){
    	// Each release posts a fresh runnable, and earlier pending ones are not removed.
    	if(!isSeekBarRunning){
    		handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                	progressView.setVisibility(View.INVISIBLE);
                }
            }, delayMillis);
    	}
    }
    
    @Override
    protected void measureNoAd() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A null srcUri means initIntentParam already rejected the intent.
        if (srcUri == null) {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
            Toast.makeText(BeSquareApplication.getContext(), R.string.no_image, Toast.LENGTH_LONG).show();
        } else {
            // Only a resume with no view yet loads the image, so returning to the screen reuses
            // the existing view.
            if (focusView == null) {
                // Passed to the loader as the size limit for the decoded bitmap.
                int maxSize = SysConfig.getImageQuality("high");
                showProcessDialog();
                AsyncBitmapCropExecute.asyncBitmapCrop(BeSquareApplication.getContext(), srcUri, maxSize, new OnBitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bmp) {
                        // The screen was left while loading: drop the bitmap, build no view.
                        if (!isAdded()) {
                            if (bmp != null && !bmp.isRecycled()) {
                                bmp.recycle();
                            }
                            return;
                        }
                        // A failed load cancels the screen, just as a missing uri does.
                        if (bmp == null || bmp.isRecycled()) {
                            setResult(Activity.RESULT_CANCELED, null);
                            dismissProcessDialog();
                            finish();
                            Toast.makeText(BeSquareApplication.getContext(), R.string.no_image, Toast.LENGTH_LONG).show();
                        } else {
                            src = bmp;
                            focusView = new FocusGPUView(BeSquareApplication.getContext(), null);
                            int srcWidth = FocusFragment.this.src.getWidth();
                            int srcHeight = FocusFragment.this.src.getHeight();
                            float scaleW = 0;
                            float scaleH = 0;
                            int imageWidth = 0;
                            int imageHeight = 0;
                            // Fits the image inside the content area while keeping its ratio. For
                            // content 1080x1440 (0.75) and a 3000x2000 source (1.5), srcScale is
                            // larger, so the scale is 1080/3000 = 0.36 and the view is 1080x720.
                            // For a 1000x2000 source (0.5), the scale is 1440/2000 = 0.72 and the
                            // view is 720x1440.
                            float srcScale = srcWidth / (float) srcHeight;
                            float screenScale = imageContentWidth / (float) imageContentHeight;
                            imageWidth = imageContentWidth;
                            imageHeight = imageContentHeight;

                            if (srcScale <= screenScale) {
                                scaleW = scaleH = imageContentHeight / (float) srcHeight;
                                imageWidth = (int) (srcWidth * scaleW);
                            } else {
                                scaleW = scaleH = imageContentWidth / (float) srcWidth;
                                imageHeight = (int) (srcHeight * scaleH);
                            }

                            focusView.setImageBitmap(FocusFragment.this.src);
                            focusView.setBlurPercent(10);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
                            layoutParams.gravity = Gravity.CENTER;
                            FrameLayout imageFrameLayout = (FrameLayout) findViewById(R.id.imageFrameLayout);
                            imageFrameLayout.addView(focusView, layoutParams);
                            // The view is added hidden; it is shown, and the dialog dismissed,
                            // only after iniStyleData runs 500 ms later on the handler.
                            focusView.setVisibility(View.INVISIBLE);

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    focusView.iniStyleData();
                                    focusView.setVisibility(View.VISIBLE);
                                    dismissProcessDialog();
                                }
                            }, 500);

                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (focusView != null) {
            // The image is cleared from the view before src is recycled below.
            focusView.setImageBitmap(null);
            focusView.destroy();
        }
        if (src != null && !src.isRecycled()) {
            src.recycle();
        }
        // With src null, the OK handler treats the image as absent.
        src = null;
    }
}
