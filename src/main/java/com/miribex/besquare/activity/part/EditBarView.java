/*
 * Edit toolbar that wraps a ToolsView and passes its rotate and mirror picks on to an
 * OnEditBarViewListener. A close control asks the same listener to hide the bar. Both routes do
 * nothing while no listener is set.
 */
package com.miribex.besquare.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.miribex.besquare.R;
import com.miribex.besquare.view.ToolsView;

public class EditBarView  extends RelativeLayout implements ToolsView.OnToolsClickedListener {
	/**
	 * The only mode values ToolsClicked forwards; each is passed on unchanged.
	 */
	public static final int RIGHT90 = 3;
	public static final int LEFT90 = 4;
	public static final int MIRRORH = 5;
	public static final int MIRRORV = 6;

	private OnEditBarViewListener mListener;

	private View bg;
	private ToolsView editToolView;
	private FrameLayout bg_mask;
	private View edit_function_layout;

	public EditBarView(Context context) {
		super(context);
		init(context);
	}

	public EditBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}



	/**
	 * Sets the one listener used by both the close control and ToolsClicked; a later call replaces
	 * it.
	 */
	public void setOnSizeEditBarViewListener(OnEditBarViewListener listener) {
		mListener = listener;
	}


	private void init(Context context) {
		((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_selector_edit, this, true);

		editToolView = (ToolsView)findViewById(R.id.editToolView);
		editToolView.setOnToolsClickedListener(this);

		View layout_bg = findViewById(R.id.layout_bg);
		// An empty listener makes the background clickable, so taps on it are consumed here rather
		// than reaching views underneath.
		layout_bg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		View layout_close = findViewById(R.id.layout_close);
		layout_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mListener != null) {
					mListener.onEditBarDisappear();
				}
			}
		});
	}



	public interface OnEditBarViewListener {
		public void onEditBarDisappear();

		public void onEditItemClick(int mode);

		public void onCornorProgressChange(int progress);
	}


	@Override
	public void ToolsClicked(int mode) {
		if (mListener != null) {
			// Any mode other than the four constants matches no case and is dropped; for example,
			// mode 7 reaches no listener call.
			switch (mode) {
				case RIGHT90: {
					mListener.onEditItemClick(RIGHT90);
					break;
				}
				case LEFT90: {
					mListener.onEditItemClick(LEFT90);
					break;
				}
				case MIRRORH: {
					mListener.onEditItemClick(MIRRORH);
					break;
				}
				case MIRRORV: {
					mListener.onEditItemClick(MIRRORV);
					break;
				}
			}
		}
	}

}
