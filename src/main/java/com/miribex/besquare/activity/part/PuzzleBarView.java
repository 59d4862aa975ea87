/*
 * Builds a bar that lists puzzle image resources from PuzzleBarView's own PuzzleResManager in a
 * horizontal list, next to a hue SeekBar. Taps on the list report the chosen WBImageRes to
 * OnPuzzleChangeListener, and user hue drags report progressChanged with type 1. Unlike the leak
 * bar, this class never changes the hue bar's visibility and has no close callback. The list is
 * filled at the end of init, and dispose releases it.
 */
package com.miribex.besquare.activity.part;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.miribex.besquare.R;
import com.miribex.besquare.manager.PuzzleResManager;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;

public class PuzzleBarView extends RelativeLayout implements AdapterView.OnItemClickListener {

	public interface OnCropSeekBarChangeListener {
		public void progressChanged(int type, int progress);
	}

	OnPuzzleChangeListener mListener;

	public interface OnPuzzleChangeListener {
		public void puzzleClicked(WBImageRes res);

		public void progressChanged(int type, int progress);
	}

	public void setOnPuzzleChangeListener(OnPuzzleChangeListener l) {
		mListener = l;
	}

	SeekBar hueBar;

	public PuzzleBarView(Context context) {
		super(context);
		init(context);
	}

	public PuzzleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private Context mContext;

	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_square_puzzle, this, true);

		hrzListView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);

		hueBar = (SeekBar) findViewById(R.id.seekHue);
		hueBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Filtering on fromUser keeps setHueProgress from echoing a value back to the
				// listener.
				if( fromUser && mListener != null) {
					mListener.progressChanged(1, progress);
				}
			}
		});

		// Setting a click listener makes the background view clickable, so taps on empty parts of
		// the bar are consumed here and are not passed to the views behind it.
		findViewById(R.id.bg).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// The resources are loaded only after hrzListView is found, because setAdapter attaches
		// the adapter to it.
		PuzzleResManager manager = new PuzzleResManager(mContext);
		manager.initResource();
		setAdapter(manager);
	}

	public void setHueProgress(int value) {
		hueBar.setProgress(value);
	}

	protected WBHorizontalListView hrzListView;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		// Tapping an item only moves the highlight and reports the resource; the hue value is left
		// as it is.
		scrollBarAdapter.setSelectPosition(pos);

		WBImageRes res = (WBImageRes)scrollBarAdapter.getItem(pos);
		if (mListener != null) {
			mListener.puzzleClicked(res);
		}
	}

	WBScrollBarArrayAdapter scrollBarAdapter;

	/**
	 * Copies manager resources by index into an array, so a count of 0 gives an empty list; no
	 * starting selection is set, so the adapter's default is used.
	 */
	public void setAdapter(WBManager manager) {
		int count = manager.getCount();
		WBRes[] resArray = new WBRes[count];
		for (int i = 0; i < count; i++) {
			resArray[i] = manager.getRes(i);
		}
		scrollBarAdapter = new WBScrollBarArrayAdapter(mContext, resArray);

		scrollBarAdapter.setImageBorderViewScaleType(ImageView.ScaleType.CENTER_CROP);
		scrollBarAdapter.setImageBorderViewLayout(80, 60, 84);
		scrollBarAdapter.setTextViewWidthDp(60);
		scrollBarAdapter.setTextViewHeightDp(17);
		scrollBarAdapter.setTextViewBackColor(Color.argb(120, 255, 255, 255));
		scrollBarAdapter.setBottomSelState(true);
		hrzListView.setAdapter(scrollBarAdapter);
		hrzListView.setOnItemClickListener(this);

	}

	/**
	 * Detaches and releases the adapter and clears both references; setAdapter and onItemClick
	 * need them, so neither should be called after this.
	 */
	public void dispose() {
		if (hrzListView != null) {

			hrzListView.setAdapter(null);
			hrzListView = null;
		}

		if (scrollBarAdapter != null) {
			scrollBarAdapter.dispose();
			scrollBarAdapter = null;
		}

	}

}
