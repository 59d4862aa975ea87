/*
 * Shows a blur-strength panel: a seek bar that starts at a caller-given progress and a confirm
 * icon. When the user releases the bar, its final value is stored and sent to the listener.
 * Tapping the icon asks the listener to close the panel. The listener is optional, and each
 * callback is skipped while it is null.
 */
package com.miribex.besquare.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.miribex.besquare.R;

public class BlurAdjustView extends RelativeLayout {
    /**
     * Set through setOnBlurAdjustViewListener and may be null, in which case neither the close
     * callback nor the progress callback fires.
     */
    OnBlurAdjustViewListener mListener;
    /**
     * 模糊进度条
     */
    SeekBar blurSeekBar;
    /**
     * 模糊进条度的度值
     */
    int blurProgress = 20;
    private Context mContext;

    /**
     * The given progress replaces the default of 20, and init applies it to the seek bar.
     */
    public BlurAdjustView(Context context, int seekbarProgress) {
        super(context);
        mContext = context;
        this.blurProgress = seekbarProgress;
        init(context);
    }

    public BlurAdjustView(Context context, AttributeSet attrs, int seekbarProgress) {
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
                    mListener.onBlurAdJustViewClosedClicked();
                }
            }
        });
        blurSeekBar = (SeekBar) findViewById(R.id.blurSeekBar);
        // setProgress does not trigger onStopTrackingTouch, so the starting value is never
        // reported to the listener.
        blurSeekBar.setProgress(blurProgress);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                // Only the value at the end of a drag is reported, not each step along the way;
                // blurProgress is refreshed only when a listener is set.
                if (mListener != null) {
                    blurProgress = blurSeekBar.getProgress();
                    mListener.onBlurAdJustViewpPogressChanged(blurProgress);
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
     * 设置回调接口
     *
     * @param listener
     */
    public void setOnBlurAdjustViewListener(OnBlurAdjustViewListener listener) {
        mListener = listener;
    }

    public interface OnBlurAdjustViewListener {
        public void onBlurAdJustViewClosedClicked();

        public void onBlurAdJustViewpPogressChanged(int progress);
    }
}
