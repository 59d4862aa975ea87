/*
 * Builds a bottom bar that offers a horizontally scrolling list of image resources loaded from
 * LeakResManager, plus a hue SeekBar and a close area. The initial selected index passed to the
 * constructor decides both which list item starts highlighted and whether the hue bar starts
 * shown. List taps, user hue drags and close taps are forwarded to one OnLeakChangeListener. Once
 * the bar is no longer needed, dispose releases the list adapter.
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
import com.miribex.besquare.manager.LeakResManager;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;

public class LeakBarView extends RelativeLayout
	implements AdapterView.OnItemClickListener
{
	
	/**
	 * Callbacks for the host: leakClicked gets the tapped resource and its index, progressChanged
	 * is sent here only with type 1 from the hue bar, and onLeakBarCancel comes from the close
	 * area.
	 */
	public interface OnLeakChangeListener{
		public void leakClicked(WBImageRes res, int position);
		public void progressChanged(int type,int progress);
		public void onLeakBarCancel();
	}
	
	public interface OnCropSeekBarChangeListener {
		public void progressChanged(int type, int progress);
	}

	OnLeakChangeListener mListener;
	
	public void setOnLeakChangeListener(OnLeakChangeListener l){
		mListener =l;
	}
	

	ImageView TopBgChange;
	boolean isTopMode = true;
	SeekBar alphaBar;
	SeekBar hueBar;
	/**
	 * The selected index is stored before init runs, because init reads it to set hue bar
	 * visibility and setAdapter reads it to highlight the starting item.
	 */
	public LeakBarView(Context context, int currentSelectedPos) {
		super(context);
		mContext = context;
		mCurrentSelectedPos = currentSelectedPos;
		init(context);
	}

	public LeakBarView(Context context, AttributeSet attrs, int currentSelectedPos) {
		super(context, attrs);
		mContext = context;
		mCurrentSelectedPos = currentSelectedPos;
		init(context);
	}

	private Context mContext;
	private int mCurrentSelectedPos = 0;
/**
 * The list view must be looked up before setLeakAdapter runs at the end, since setAdapter attaches
 * the adapter to it.
 */
private void init(Context context) {
	mContext = context;
	LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	inflater.inflate(R.layout.view_square_leak, this, true);

	hrzListView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);
	View layout_close = findViewById(R.id.layout_close);
	layout_close.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			if(mListener!= null)
				mListener.onLeakBarCancel();
		}
	});
	 
	hueBar = (SeekBar)findViewById(R.id.seekHue);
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
			
			// Only drags by the user are forwarded, so setProgress calls from setHueProgress and
			// from onItemClick do not send a progress event back to the listener.
			if(fromUser){
				if(mListener!=null)
					mListener.progressChanged(1, progress);
			}
		}
	});
	
	// The hue bar is hidden only when the first item is selected; INVISIBLE keeps its layout
	// space, so the bar does not jump in height.
	if (mCurrentSelectedPos != 0) {
		hueBar.setVisibility(VISIBLE);
	} else {
		hueBar.setVisibility(INVISIBLE);
	}
	setLeakAdapter();
}

public void setHueProgress(int value){
	hueBar.setProgress(value);
}

protected WBHorizontalListView hrzListView;
@Override
public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
	// Index 0 hides the hue bar. Any other index shows it, and when a listener is set it also
	// resets hue to 0 and reports progressChanged(1, 0) before leakClicked. For example, tapping
	// index 3 gives progressChanged(1, 0) and then leakClicked(res, 3).
	if (pos == 0) {
		hueBar.setVisibility(INVISIBLE);
	} else {
		hueBar.setVisibility(VISIBLE);

		if (mListener != null) {
			hueBar.setProgress(0);
			mListener.progressChanged(1, 0);
		}
	}

	scrollBarAdapter.setSelectPosition(pos);
	// Every resource supplied by the manager must be a WBImageRes, or this cast throws
	// ClassCastException.
	WBImageRes res = (WBImageRes) scrollBarAdapter.getItem(pos);

	if (mListener != null) {
		mListener.leakClicked(res, pos);
	}
}
	
public void setLeakAdapter(){
		LeakResManager manager = new LeakResManager(mContext);
		manager.initResource();
		setAdapter(manager);
	}
	
	WBScrollBarArrayAdapter scrollBarAdapter;
	/**
	 * Copies resources 0 to count-1 from the manager into an array, so a count of 0 gives an empty
	 * list; the adapter is then sized in dp and highlights mCurrentSelectedPos.
	 */
	public void setAdapter(WBManager manager){
		int count = manager.getCount();
		WBRes[] resArray = new WBRes[count];
		for(int i=0;i<count;i++){
			resArray[i] = manager.getRes(i);
		}
		scrollBarAdapter = new WBScrollBarArrayAdapter(mContext, resArray);
		scrollBarAdapter.setImageBorderViewScaleType(ImageView.ScaleType.CENTER_CROP);
		
		scrollBarAdapter.setViewWidthDp(75);
		scrollBarAdapter.setImageBorderViewLayout(100,69, 69);
		scrollBarAdapter.setTextViewWidthDp(75);
		scrollBarAdapter.setTextViewHeightDp(20);
		scrollBarAdapter.setTextViewColor(Color.WHITE);
		scrollBarAdapter.setTextViewBackColor(Color.DKGRAY);
		scrollBarAdapter.setBottomSelState(true);
		scrollBarAdapter.setSelectPosition(mCurrentSelectedPos);
		hrzListView.setAdapter(scrollBarAdapter);
		hrzListView.setOnItemClickListener(this);
	}
	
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
