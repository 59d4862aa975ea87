/*
 * A dialog that cannot be cancelled and offers two buttons: it first asks whether the user likes
 * the app (Like mode), then asks for a store rating (Rate mode), and sends every button press to
 * RateAgent. onCreate inflates the layout, resizes it on wide screens, wires the click listeners
 * and then fills the views through requestViewsContent, which needs the views already found. With
 * isLikeRateShowSameTime set, a positive answer in Like mode switches this same dialog into Rate
 * mode instead of closing it. Closing goes through RateAgent.cancelRateDialog, which cancels the
 * dialog RateAgent holds.
 */
package com.miribex.besquare.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.besquare.R;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class RateDialog extends AlertDialog {

	public enum Mode {
		Like, Rate,
	}

	/**
	 * The right button changes it from Like to Rate; both click handlers branch on it, so it must
	 * match what requestViewsContent last drew.
	 */
	private Mode curMode = Mode.Like;

	private Context mContext;

	private TextView tips;
	private TextView leftButtonText;
	private TextView rightButtonText;
	private ImageView leftButtonImage;
	private ImageView rightButtonImage;
	private ImageView imageIcon;
	/**
	 * Title image for the current mode; the previous one is recycled before the next is decoded.
	 */
	private Bitmap titleBtimap;

	/**
	 * Also picks which Rate-mode tip text appears; it is read when the views are filled, so a
	 * change afterwards only affects the next redraw and the right-button handling.
	 */
	private boolean isLikeRateShowSameTime = true;

	public RateDialog(Context context, Mode mode) {
		super(context, R.style.dialog);

		mContext = context;
		curMode = mode;
	}

	public RateDialog(Context context) {
		this(context, Mode.Like);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.dialog_rate);

		// On screens wider than 500dp, the content is pinned to 400dp wide and the icon to 400 by
		// 88dp, instead of the sizes from the layout.
		int width = ScreenInfoUtil.screenWidthDp(mContext);
		if(width > 500){
			View reLayout = findViewById(R.id.rateContent);
			ViewGroup.LayoutParams param = reLayout.getLayoutParams();
			int w = ScreenInfoUtil.dip2px(mContext,400);
			param.width = w;
		}
		tips = (TextView) findViewById(R.id.tips);
		leftButtonText = (TextView) findViewById(R.id.leftbuttonText);
		rightButtonText = (TextView) findViewById(R.id.rightbuttonText);

		leftButtonImage = (ImageView) findViewById(R.id.leftbuttonImage);
		rightButtonImage = (ImageView) findViewById(R.id.rightbuttonImage);

		imageIcon = (ImageView)findViewById(R.id.imageIcon);
		if(width > 500){
			ViewGroup.LayoutParams param = imageIcon.getLayoutParams();
			int w = ScreenInfoUtil.dip2px(mContext,400);
			int h = ScreenInfoUtil.dip2px(mContext,88);
			param.width = w;
			param.height = h;
		}
		View leftButton = findViewById(R.id.leftbutton);
		leftButton.setOnClickListener(new LeftButtonClick());

		View rightButton = findViewById(R.id.rightbutton);
		rightButton.setOnClickListener(new RightButtonClick());

		requestViewsContent();

		// The back key and outside taps cannot dismiss the dialog, so only the buttons close it.
		setCancelable(false);
	}

	public void setIsLikeRateShowSameTime(boolean isLikeRateShowSameTime) {
		this.isLikeRateShowSameTime = isLikeRateShowSameTime;
	}

	/**
	 * Like mode shows the image buttons and hides the text ones; Rate mode does the reverse and
	 * sets the button labels.
	 */
	private void requestViewsContent() {
		if (curMode == Mode.Like) {
			tips.setText(R.string.rate_like);
			leftButtonImage.setVisibility(View.VISIBLE);
			leftButtonText.setVisibility(View.INVISIBLE);
			rightButtonImage.setVisibility(View.VISIBLE);
			rightButtonText.setVisibility(View.INVISIBLE);

			// The image view is cleared before recycling so it never draws a recycled bitmap.
			imageIcon.setImageBitmap(null);
			if (titleBtimap != null && !titleBtimap.isRecycled()) {
				titleBtimap.recycle();
			}
			titleBtimap = null;
			titleBtimap = BitmapUtil.getImageFromResourceFile(
					mContext.getResources(), R.drawable.v_title_like);
			imageIcon.setImageBitmap(titleBtimap);
		}
		if (curMode == Mode.Rate) {
			if (isLikeRateShowSameTime) {
				tips.setText(R.string.rate_5stars);
			} else {
				tips.setText(R.string.rate_5stars_2);
			}
			leftButtonImage.setVisibility(View.INVISIBLE);
			rightButtonImage.setVisibility(View.INVISIBLE);
			leftButtonText.setText(R.string.rate_5stars_left);
			rightButtonText.setText(R.string.rate_5stars_right);

			leftButtonText.setVisibility(View.VISIBLE);
			rightButtonText.setVisibility(View.VISIBLE);

			imageIcon.setImageBitmap(null);
			if (titleBtimap != null && !titleBtimap.isRecycled()) {
				titleBtimap.recycle();
			}
			titleBtimap = null;
			titleBtimap = BitmapUtil.getImageFromResourceFile(
					mContext.getResources(), R.drawable.v_title_go);
			imageIcon.setImageBitmap(titleBtimap);

		}
	}

	/**
	 * Left is the negative answer: it always resets the use count, then records notLike and closes
	 * in Like mode, or records later in Rate mode, which also cancels the dialog.
	 */
	private class LeftButtonClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			RateAgent.resetCount(mContext);
			if (curMode == Mode.Like) {
				RateAgent.notLike(mContext);
				RateAgent.cancelRateDialog();
				
			} else if (curMode == Mode.Rate) {
				RateAgent.later(mContext);
			}
		}

	}

	private class RightButtonClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			if (curMode == Mode.Like) {
				// With the flag set, the dialog stays open and redraws as Rate mode while the like
				// is recorded; otherwise the like is recorded and the dialog closes.
				if(isLikeRateShowSameTime){
					curMode = Mode.Rate;
					requestViewsContent();
					
					RateAgent.like(mContext);
				}
				else{
					RateAgent.like(mContext);
					RateAgent.cancelRateDialog();
				}
			} else if (curMode == Mode.Rate) {
				// Records the rating, opens the store page and cancels the dialog held by
				// RateAgent.
				RateAgent.rate(mContext);
			}
		}

	}

}
