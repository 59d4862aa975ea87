/*
 * Shows a panel with a single SeekBar for the mosaic strength and an OK button. The starting
 * progress comes from the constructor, and the listener is told the new value only when a drag
 * ends. A tap on OK reports that the panel is closed.
 */
package com.miribex.besquare.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.miribex.besquare.R;

public class MosaicAdjustView extends RelativeLayout {

	public interface OnMosaicAdjustViewListener {
		public void onMosaicAdJustViewClosedClicked();

		public void onMosaicAdJustViewpPogressChanged(int progess);
	}
	
	OnMosaicAdjustViewListener mListener;

	private Context mContext;
	private float mMosaicRatio = 0.1F;
	SeekBar mosaicSeekBar;
	/**
	 * Holds the last value that was applied or reported; the constructor argument replaces the
	 * default before init reads it.
	 */
	int mosaicProgress = 2;

	public MosaicAdjustView(Context context, int seekbarProgress) {
		super(context);
		mContext = context;
		mosaicProgress = seekbarProgress;
		init(context);
	}

	public MosaicAdjustView(Context context, AttributeSet attrs, int seekbarProgress) {
		super(context, attrs);
		mContext = context;
		mosaicProgress = seekbarProgress;
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_mosaic_adjust, this, true);

		View img_common_ok = findViewById(R.id.img_common_ok);
		img_common_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onMosaicAdJustViewClosedClicked();
				}
			}
		});

		
		mosaicSeekBar = (SeekBar)findViewById(R.id.mosaicSeekBar);
		// The progress is set before the change listener is attached, so the starting value never
		// reaches mListener.
		mosaicSeekBar.setProgress(mosaicProgress);
		mosaicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The value is reported once per drag, when the finger lifts, not on each step;
				// this means setProgress calls made in code are never reported.
				mosaicProgress = seekBar.getProgress();
				if (mListener != null) {
					mListener.onMosaicAdJustViewpPogressChanged(mosaicProgress);
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
	}

	public void setOnMosaicAdjustViewListener(OnMosaicAdjustViewListener l) {
		mListener = l;
	}

}
