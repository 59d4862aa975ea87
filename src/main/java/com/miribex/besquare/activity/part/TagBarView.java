/*
 * Builds a tag bar that swaps between a single add button and three background choices: white,
 * black and blur. isShowAddButton controls which set is visible, and init starts it in add-button
 * mode. Each choice tap reports its TAG_ constant to OnTagFuncListener and highlights that
 * choice's image. The close area goes back to add-button mode and sends tagBarDisappear.
 */
package com.miribex.besquare.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miribex.besquare.R;

public class TagBarView extends FrameLayout {

	/**
	 * Mode codes sent to tagClicked; setTextBgPicSelect acts only on the last three.
	 */
	public static final int TAG_ADD = 1;
	public static final int TAG_WHITE = 2;
	public static final int TAG_BLACK = 3;
	public static final int TAG_BLUR = 4;
	private View addBtn;
	private View whiteBg;
	private View blackBg;
	private View blurBg;
	private ImageView imgWhite;
	private ImageView imgBlack;
	private ImageView imgBlur;

	private OnTagFuncListener listener;

	public TagBarView(Context context) {
		super(context);
		init(context);
	}

	public void setTagClickListener(OnTagFuncListener l) {
		this.listener = l;
	}

	public TagBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_selector_tag, this, true);
		addBtn = findViewById(R.id.add_snap_btn);

		// These handlers call the listener without a null check, so setTagClickListener must run
		// before the user can tap; this one changes no visibility, and showing the choices is left
		// to isShowAddButton(false).
		addBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.tagClicked(TAG_ADD);
			}
		});

		whiteBg = findViewById(R.id.tagWhite);
		whiteBg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.tagClicked(TAG_WHITE);
				// The listener is told first, then the highlight moves, so the new highlight is
				// not drawn until tagClicked has returned.
				setTextBgPicSelect(TAG_WHITE);
			}
		});

		blackBg = findViewById(R.id.tagBlack);
		blackBg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.tagClicked(TAG_BLACK);
				setTextBgPicSelect(TAG_BLACK);
			}
		});

		blurBg = findViewById(R.id.tagBlur);
		blurBg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.tagClicked(TAG_BLUR);
				setTextBgPicSelect(TAG_BLUR);
			}
		});

		View layout_close = findViewById(R.id.layout_close);
		layout_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isShowAddButton(true);
				if (listener != null) {
					listener.tagBarDisappear();
				}
			}
		});

		imgWhite = (ImageView) findViewById(R.id.imgWhite);
		imgBlack = (ImageView) findViewById(R.id.imgBlack);
		imgBlur = (ImageView) findViewById(R.id.imgBlur);

		// 初始状态对+效果点一下，使色板恢复到初始状态
		isShowAddButton(true);
	}

	/**
	 * Gives exactly one image its _2 drawable and resets the other two; for TAG_BLACK, only
	 * imgBlack shows the _2 art. TAG_ADD or any other value leaves all three images as they are.
	 */
	public void setTextBgPicSelect(int mode) {
		switch (mode) {
		case TAG_WHITE:
			imgWhite.setImageResource(R.drawable.img_snap_white_2);
			imgBlack.setImageResource(R.drawable.img_snap_black);
			imgBlur.setImageResource(R.drawable.img_snap_blur);
			break;
		case TAG_BLACK:
			imgWhite.setImageResource(R.drawable.img_snap_white);
			imgBlack.setImageResource(R.drawable.img_snap_black_2);
			imgBlur.setImageResource(R.drawable.img_snap_blur);
			break;
		case TAG_BLUR:
			imgWhite.setImageResource(R.drawable.img_snap_white);
			imgBlack.setImageResource(R.drawable.img_snap_black);
			imgBlur.setImageResource(R.drawable.img_snap_blur_2);
			break;
		}
	}

	/**
	 * Returns early until init has found all four views. true shows the add button and hides the
	 * three choices; false does the opposite, using INVISIBLE so the layout keeps its size.
	 */
	public void isShowAddButton(boolean flag) {
		if (addBtn == null || whiteBg == null || blackBg == null || blurBg == null) {
			return;
		}
		if (flag) {
			addBtn.setVisibility(VISIBLE);
			whiteBg.setVisibility(INVISIBLE);
			blackBg.setVisibility(INVISIBLE);
			blurBg.setVisibility(INVISIBLE);
		} else {
			addBtn.setVisibility(INVISIBLE);
			whiteBg.setVisibility(VISIBLE);
			blackBg.setVisibility(VISIBLE);
			blurBg.setVisibility(VISIBLE);
		}
	}

	public interface OnTagFuncListener {
		void tagClicked(int mode);

		void tagBarDisappear();
	}

}
