/*
 * Double-blur strength panel built from the same view_blur_adjust layout as the single blur panel:
 * a seek bar preset to a caller-given progress and a confirm icon. Releasing the bar stores its
 * final value and sends it to onDoubleBlurAdJustViewpPogressChanged. Tapping the icon calls
 * onDoubleBlurAdJustViewClosedClicked. Both callbacks are skipped while no listener is set.
 */
package com.miribex.besquare.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.miribex.besquare.R;

public class DoubleBlurAdjustView extends RelativeLayout {
    OnDoubleBlurAdjustViewListener mListener;
    SeekBar blurSeekBar;
    /**
     * Defaults to 20, but each constructor replaces it before init applies it to the bar.
     */
    int blurProgress = 20;
    private Context mContext;

    public DoubleBlurAdjustView(Context context, int seekbarProgress) {
        super(context);
        mContext = context;
        this.blurProgress = seekbarProgress;
        init(context);
    }

    public DoubleBlurAdjustView(Context context, AttributeSet attrs, int seekbarProgress) {
        super(context, attrs);
        mContext = context;
        this.blurProgress = seekbarProgress;
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_blur_adjust, this, true);
        View img_common_ok = findViewById(R.id.img_common_ok);
        img_common_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mListener != null) {
                    mListener.onDoubleBlurAdJustViewClosedClicked();
                }
            }
        });
        blurSeekBar = (SeekBar) findViewById(R.id.blurSeekBar);
        // Setting the progress in code does not trigger onStopTrackingTouch, so the listener never
        // hears the starting value.
        blurSeekBar.setProgress(blurProgress);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                // Reports once per drag, when the finger lifts. The stored progress changes only
                // if a listener is present.
                if (mListener != null) {
                    blurProgress = blurSeekBar.getProgress();
                    mListener.onDoubleBlurAdJustViewpPogressChanged(blurProgress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

            }
        });
    }

    /**
     * Replaces any earlier listener, and null silences both callbacks.
     */
    public void setOnDoubleBlurAdjustViewListener(OnDoubleBlurAdjustViewListener listener) {
        mListener = listener;
    }

    // 回调接口
    public interface OnDoubleBlurAdjustViewListener {
        public void onDoubleBlurAdJustViewClosedClicked();

        public void onDoubleBlurAdJustViewpPogressChanged(int progress);
    }
}
