/*
 * Shows the finished picture from the editor and lets the user save it to the gallery or send it
 * to another app, with a native ad placed under the buttons. onCreate takes the bitmap from the
 * application object and builds the four share buttons. SetShareLayout then labels and tags them
 * by system language. A button click reads its tag and either saves through SaveToSD or calls
 * ShareOtherApp, guarded by a flag so that only one action runs at a time. The chosen app is
 * stored under "Setting"/"ImgShareApp", and SetShareLayout reads that value back on the next
 * visit.
 */
package com.miribex.besquare.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.besquare.R;
import com.miribex.besquare.application.BeSquareApplication;
import com.miribex.besquare.application.SysConfig;
import com.miribex.lib.store.StoreUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import java.util.Locale;

import org.aurona.lib.activity.ProcessDialogFragment;
import org.aurona.lib.bitmap.output.save.SaveDIR;
import org.aurona.lib.bitmap.output.save.SaveDoneListener;
import org.aurona.lib.bitmap.output.save.SaveToSD;
import org.aurona.lib.share.ShareOtherApp;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class ShareActivity extends FullSizeScreenActivity {

	View bt_back;
	View bt_home;
	ImageView img_share;
	ImageView img_save;
	ImageView img_instagram;
	ImageView img_facebook;
	ImageView img_more;
	TextView txt_save;
	TextView txt_instagram;
	TextView txt_facebook;
	TextView txt_more;

	RelativeLayout layout_save;
	RelativeLayout layout_instagram;
	RelativeLayout layout_facebook;
	RelativeLayout layout_more;
	/**
	 * The bitmap handed over by the previous screen through the application object. The preview,
	 * the save and every share branch use it; if it is null the preview is left empty.
	 */
	Bitmap shareBitmap = null;
	/**
	 * This default is replaced with SysConfig.getImageQuality("high") on every button click.
	 */
	int intImageQuality = 960;

	String mImageRate = "middle";
	/**
	 * Set on entry to a click and cleared when the action ends, so a second tap before then is
	 * ignored.
	 */
	boolean blnShareClicked = false;

	ProcessDialogFragment dlg;

	private long lastLoadAdTime = Long.MAX_VALUE;

	Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
	/**
	 * Holds the tag of the last clicked button. SetShareLayout may overwrite it with the stored
	 * choice, and each click replaces it again.
	 */
	String mshareApp = "INSTAGRAM";

	/**
	 * Becomes true once the Camera Roll button is used; the home button then skips the quit
	 * confirmation.
	 */
	private boolean isSaved = false;

	/**
	 * Its length (4) sets how many button slots SetShareLayout fills, in the order save,
	 * Instagram, Facebook, More.
	 */
	int[] enshareimgs = { R.drawable.shareapp_save,
			R.drawable.shareapp_instagram, R.drawable.shareapp_facebook,
			R.drawable.shareapp_more };
	int[] cnshareimgs = { R.drawable.shareapp_save,
			R.drawable.shareapp_instagram, R.drawable.shareapp_facebook,
			R.drawable.shareapp_more, };
	/**
	 * In non-Chinese locales the first four entries are both the visible labels and the button
	 * tags, and the click listener's branches match these exact strings.
	 */
	String[] ensharetxts = { "Camera Roll", "Instagram", "Facebook", "More",
			"TWITTER", "LINE" };
	String[] cnsharetxts;
	TextView tx_save_photo;
	/**
	 * Tags used in the Chinese layout; they keep the English words so the click branches match in
	 * both languages.
	 */
	String[] cnCorrespondingentxts = { "Camera Roll", "Instagram", "Facebook",
			"More", "TWITTER", "LINE" };
	boolean isShowPreview = false;
	String filename;
	private NativeAd nativeAdFacebook;
	private RelativeLayout nativeView;
	private ViewGroup facebookNativeView;
	Handler handler = new Handler();
	AdChoicesView adChoicesView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShowInterstitialAD();
		setContentView(R.layout.activity_share);
		this.getIntent();

		BeSquareApplication app = (BeSquareApplication) this.getApplication();
		// Must be read before initView, because initView puts this bitmap into the preview.
		shareBitmap = app.getSwapBitmap();

		initView();

		nativeView = (RelativeLayout) findViewById(R.id.nativeView);
		// Runs after nativeView is found, because addNativeAd puts the loaded ad into that
		// container.
		loadNativeAd();
	}

	private void ShowInterstitialAD() {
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
	protected void onDestroy() {
		// Detaches the bitmap from the preview before the activity drops its own reference to it.
		img_share.setImageBitmap(null);

		if (shareBitmap != null && shareBitmap.isRecycled() == true) {
			shareBitmap.recycle();
		}

		shareBitmap = null;

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return false;
	}

	private void initView() {
		img_share = (ImageView) this.findViewById(R.id.img_mirror);
		bt_back = this.findViewById(R.id.vBack);
		bt_back.setOnClickListener(new BtnBackOnClickListener());
		bt_home = this.findViewById(R.id.vHome);
		bt_home.setOnClickListener(new BtnHomeOnClickListener());
		layout_save = (RelativeLayout) this.findViewById(R.id.layout_save);
		layout_save.setOnClickListener(new ShareLayoutOnClickListener());
		layout_instagram = (RelativeLayout) this
				.findViewById(R.id.layout_instagram);
		layout_instagram.setOnClickListener(new ShareLayoutOnClickListener());
		layout_facebook = (RelativeLayout) this
				.findViewById(R.id.layout_facebook);
		layout_facebook.setOnClickListener(new ShareLayoutOnClickListener());
		layout_more = (RelativeLayout) this.findViewById(R.id.layout_more);
		layout_more.setOnClickListener(new ShareLayoutOnClickListener());
		img_save = (ImageView) this.findViewById(R.id.img_save);
		img_instagram = (ImageView) this.findViewById(R.id.img_instagram);
		img_facebook = (ImageView) this.findViewById(R.id.img_facebook);
		img_more = (ImageView) this.findViewById(R.id.img_more);
		txt_save = (TextView) this.findViewById(R.id.txt_save);
		txt_instagram = (TextView) this.findViewById(R.id.txt_instagram);
		txt_facebook = (TextView) this.findViewById(R.id.txt_facebook);
		txt_more = (TextView) this.findViewById(R.id.txt_more);
		if (shareBitmap != null)
			img_share.setImageBitmap(shareBitmap);

		// Built here rather than as a field because it needs the activity's resources; only the
		// Camera Roll label is localized.
		cnsharetxts = new String[] {
				this.getResources().getString(R.string.cameraroll),
				"Instagram", "Facebook", "More", "TWITTER", "LINE" };
		// Must come after all the findViewById calls above, since it sets images, texts and tags
		// on those views.
		SetShareLayout();

	}

	protected void showProcessDialog() {
		try {
			// Removes any dialog still showing, adding that removal to the back stack, then
			// creates a fresh one carrying the processing text under the "text" argument.
			if (dlg != null) {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.remove(dlg);
				ft.addToBackStack(null);
				ft.commit();
				dlg = null;
			}
			if (dlg == null) {
				dlg = new ProcessDialogFragment();
				Bundle args = new Bundle();
				args.putString("text",
						this.getResources().getString(R.string.dlg_processing));
				dlg.setArguments(args);
			}
			// Any exception while showing or replacing the dialog is dropped, so a failed dialog
			// never stops the share from running.
			dlg.show(getSupportFragmentManager(), "process");
		} catch (Exception e) {
		}
	}

	protected void dismissProcessDialog() {

		try {
			if (dlg != null) {
				// Dismisses allowing state loss, then also removes the fragment in a transaction
				// and clears the field, so the next showProcessDialog starts clean.
				dlg.dismissAllowingStateLoss();
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.remove(dlg);
				ft.addToBackStack(null);
				ft.commit();
				dlg = null;
			}
		} catch (Exception e) {

		}
	}

	protected class BtnBackOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
	}

	/**
	 * 回到主界面
	 */
	protected class BtnHomeOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Once the picture has been saved, returns straight to PhotoSelectorActivity, clearing
			// the activities above it; otherwise the user first confirms leaving.
			if (isSaved) {
				Intent intent = new Intent();
				intent.setClass(ShareActivity.this, PhotoSelectorActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else
				showQuitDialog();
		}

	}

	public void showQuitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.tips);
		builder.setMessage(R.string.quit_string);
		builder.setPositiveButton(R.string.yes,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(ShareActivity.this,
								PhotoSelectorActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						dialog.dismiss();
					}
				});

		builder.setNegativeButton(R.string.no,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	private void SavePhoto() {
		// Writes the bitmap as JPEG into the app's pictures folder under the name "BeSquare". Both
		// callbacks reset blnShareClicked and call dismissProcessDialog, which does nothing when
		// no dialog is open.
		SaveToSD.saveImage(this, shareBitmap, SaveDIR.PICTURESAPPDIR,
				"BeSquare", Bitmap.CompressFormat.JPEG, new SaveDoneListener() {

					@Override
					public void onSavingException(Exception e) {
						dismissProcessDialog();
						blnShareClicked = false;
						showAlert(
								ShareActivity.this,
								"",
								ShareActivity.this.getResources().getString(
										R.string.photo_save_fail),
								ShareActivity.this.getResources().getString(
										R.string.photo_save_ok));

					}

					@Override
					public void onSaveDone(String filePath, Uri fileUri) {
						// The success alert appears only when a content Uri comes back; the flag
						// is still cleared when it does not.
						if (fileUri != null)
							showAlert(
									ShareActivity.this,
									"",
									ShareActivity.this.getResources().getString(
											R.string.photo_save_success),
									ShareActivity.this.getResources().getString(
											R.string.photo_save_ok));
						blnShareClicked = false;
						dismissProcessDialog();
					}
				});
	}

	/**
	 * 分享界面
	 * 
	 */
	protected class ShareLayoutOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Re-entry guard: a tap is ignored while an earlier action has not finished.
			if (blnShareClicked == true)
				return;
			blnShareClicked = true;
			intImageQuality = SysConfig.getImageQuality("high");

			// Each tag is one of the Correspondingentxts strings set in SetShareLayout, and it
			// alone decides which branch runs.
			if (v.getTag() != null) {
				mshareApp = v.getTag().toString();

				// Saving finishes through the SaveDoneListener callbacks, so the flag is cleared
				// there, not at the end of this handler. This branch also does not store the
				// choice.
				if (mshareApp == "Camera Roll") {
					SavePhoto();
					isSaved = true;
				} else {
					// Every branch other than Camera Roll runs its share call while the processing
					// dialog is open.
					showProcessDialog();
					// The hashtag is set before any share call so the target app receives it with
					// the image.
					ShareOtherApp.SetShareText("#BeSquare");
					if (mshareApp == "Facebook") {
						boolean isInstall = ShareOtherApp
								.isFacebookInstall(ShareActivity.this);
						if (isInstall)
							ShareOtherApp.shareFacebook(ShareActivity.this,
									shareBitmap, 0);
						else
							showAlert(ShareActivity.this, "",
									"Need Install Facebook!", "OK");
					} else if (mshareApp == "Instagram") {
						boolean isInstall = ShareOtherApp
								.isInstagramInstall(ShareActivity.this);
						if (isInstall)
							ShareOtherApp.toInstagram(ShareActivity.this,
									shareBitmap, 0);
						else
							showAlert(ShareActivity.this, "",
									"Need Install Instagram!", "OK");
					} else if (mshareApp == "TWITTER") {
						boolean isInstall = ShareOtherApp
								.isTwitterInstall(ShareActivity.this);
						if (isInstall)
							ShareOtherApp.shareTwitter(ShareActivity.this,
									shareBitmap, 0);
						else
							Toast.makeText(ShareActivity.this,
									"Need Install Twitter!", Toast.LENGTH_LONG)
									.show();
					} else if (mshareApp == "LINE") {
						boolean isInstall = ShareOtherApp
								.isLineInstall(ShareActivity.this);
						if (isInstall)
							ShareOtherApp.shareLine(ShareActivity.this,
									shareBitmap, 0);
						else
							Toast.makeText(ShareActivity.this,
									"Need Install Line!", Toast.LENGTH_LONG)
									.show();
					} else if (mshareApp == "WEIBO") {
						boolean isInstall = ShareOtherApp
								.isSinaInstall(ShareActivity.this);
						if (isInstall)
							ShareOtherApp.shareSina(ShareActivity.this,
									shareBitmap, 0);
						else
							Toast.makeText(ShareActivity.this,
									"Need Install Weibo!", Toast.LENGTH_LONG)
									.show();
					} else if (mshareApp == "TUMBLR") {
						boolean isInstall = ShareOtherApp
								.isTumblrInstall(ShareActivity.this);
						if (isInstall)
							ShareOtherApp.shareTumblr(ShareActivity.this,
									shareBitmap, 0);
						else
							Toast.makeText(ShareActivity.this,
									"Need Install Tumblr!", Toast.LENGTH_LONG)
									.show();
					} else if (mshareApp == "WHATSAPP") {
						boolean isInstall = ShareOtherApp
								.isWhatsAppInstall(ShareActivity.this);
						if (isInstall)
							ShareOtherApp.shareWhatsApp(ShareActivity.this,
									shareBitmap, 0);
						else
							Toast.makeText(ShareActivity.this,
									"Need Install WhatsApp!", Toast.LENGTH_LONG)
									.show();
					} else if (mshareApp == "QQ") {
						boolean isInstall = ShareOtherApp
								.isQQInstall(ShareActivity.this);
						if (isInstall)
							ShareOtherApp.shareQQ(ShareActivity.this,
									shareBitmap, 0);
						else
							Toast.makeText(ShareActivity.this,
									"Need Install QQ!", Toast.LENGTH_LONG)
									.show();
					} else if (mshareApp == "QZONE") {
						boolean isInstall = ShareOtherApp
								.isQQZoneInstall(ShareActivity.this);
						if (isInstall)
							ShareOtherApp.shareQQZone(ShareActivity.this,
									shareBitmap, 0);
						else
							Toast.makeText(ShareActivity.this,
									"Need Install Qzone!", Toast.LENGTH_LONG)
									.show();
					} else if (mshareApp == "More") {
						// Needs no install check; the bitmap goes to ShareOtherApp.toOtherApp
						// together with the app name and the hashtag.
						ShareOtherApp.toOtherApp(ShareActivity.this, null,
								"BeSquare", "#BeSquare", shareBitmap);
					}
					// The dialog closes and the flag clears as soon as the share call returns. The
					// same happens when an install alert or toast was shown instead.
					dismissProcessDialog();
					blnShareClicked = false;
					// Stores the tag under "Setting"/"ImgShareApp"; SetShareLayout reads it back
					// into mshareApp on the next launch.
					StoreUtil.save(BeSquareApplication.getContext(), "Setting",
							"ImgShareApp", mshareApp);

				}
			}

		}

	}

	/**
	 * 判断当前系统为中文或英文，从而显示相应的分享界面
	 */
	private void SetShareLayout() {

		int[] shareimgs;
		String[] sharetxts;
		String[] Correspondingentxts;

		// The language code alone decides the layout, so a Chinese locale such as zh-TW also gets
		// the Chinese labels.
		String strCurrentLang = Locale.getDefault().getLanguage();

		if (strCurrentLang.compareTo("zh") == 0) {
			shareimgs = cnshareimgs;
			sharetxts = cnsharetxts;
			Correspondingentxts = cnCorrespondingentxts;
		} else {
			shareimgs = enshareimgs;
			sharetxts = ensharetxts;
			Correspondingentxts = ensharetxts;
		}
		// 获取设置选择默认分享应用
		String strvalue = StoreUtil.get(BeSquareApplication.getContext(),
				"Setting", "ImgShareApp");
		// A missing stored value leaves mshareApp at its default.
		if (strvalue != null) {
			mshareApp = strvalue;
		}
		// Uses the English image array's length for either layout. With 4 entries all four slot
		// blocks below run, and indexes 0 to 3 stay within every array used.
		int size = enshareimgs.length;
		this.getResources();
		if (size > 0) {
			// Slot 0: in a Chinese locale the label comes from R.string.cameraroll, while the tag
			// stays "Camera Roll", so the save branch is still chosen.
			img_save.setImageResource(shareimgs[0]);
			img_save.setVisibility(View.VISIBLE);
			txt_save.setText(sharetxts[0]);
			layout_save.setTag(Correspondingentxts[0]);
		}
		if (size > 1) {
			img_instagram.setImageResource(shareimgs[1]);
			img_instagram.setVisibility(View.VISIBLE);
			txt_instagram.setText(sharetxts[1]);
			layout_instagram.setTag(Correspondingentxts[1]);
		}
		if (size > 2) {
			img_facebook.setImageResource(shareimgs[2]);
			img_facebook.setVisibility(View.VISIBLE);
			txt_facebook.setText(sharetxts[2]);
			layout_facebook.setTag(Correspondingentxts[2]);
		}
		if (size > 3) {
			img_more.setImageResource(shareimgs[3]);
			img_more.setVisibility(View.VISIBLE);
			txt_more.setText(sharetxts[3]);
			layout_more.setTag(Correspondingentxts[3]);
		}

	}

	public void displayInterstitial() {
	}

	/**
	 * A one-button dialog whose listener is empty; pressing the button just closes it.
	 */
	public static void showAlert(Context context, String title,
			String message, String confirmStr) {
		new AlertDialog.Builder(context)
				.setIcon(R.drawable.ic_launcher)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(confirmStr,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	public void inflateAd(NativeAd nativeAd, ViewGroup adView) {
		ImageView nativeAdIcon = (ImageView) adView
				.findViewById(R.id.nativeAdIcon);

		TextView nativeAdTitle = (TextView) adView
				.findViewById(R.id.nativeAdTitle);

		TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);

		ImageView nativeAdImage = (ImageView) adView
				.findViewById(R.id.nativeAdImage);

		TextView nativeAdSocialContext = (TextView) adView
				.findViewById(R.id.nativeAdSocialContext);

		Button nativeAdCallToAction = (Button) adView
				.findViewById(R.id.nativeAdCallToAction);

		RatingBar nativeAdStarRating = (RatingBar) adView
				.findViewById(R.id.nativeAdStarRating);

		// Setting the Text
		nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);
		nativeAdTitle.setText(nativeAd.getAdTitle());
		nativeAdBody.setText(nativeAd.getAdBody());

		// Downloading and setting the ad icon.
		NativeAd.Image adIcon = nativeAd.getAdIcon();
		NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

		// Downloading and setting the cover image, scaled to the container width.
		NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
		int bannerWidth = adCoverImage.getWidth();
		int bannerHeight = adCoverImage.getHeight();
		// The cover is drawn at the screen width minus 50dp, with its height kept in the cover's
		// aspect ratio. For example, a 1080px screen at density 3 gives 1080 - 150 = 930px; a
		// 1200x628 cover then gets 930 / 1200.0 * 628 = 486.7, truncated to 486px.
		int screenWidthContainer = ScreenInfoUtil.screenWidth(this) - ScreenInfoUtil.dip2px(this, 50);
		nativeAdImage.setLayoutParams(new LinearLayout.LayoutParams(
				screenWidthContainer, (int) (screenWidthContainer
						/ (double) bannerWidth * bannerHeight)));
		NativeAd.downloadAndDisplayImage(adCoverImage, nativeAdImage);

		// Setting the Rating
		NativeAd.Rating rating = nativeAd.getAdStarRating();
		// With no rating the star bar is removed from the layout instead of showing zero stars.
		if (rating != null) {
			nativeAdStarRating.setVisibility(View.VISIBLE);
			nativeAdStarRating.setNumStars((int) rating.getScale());
			nativeAdStarRating.setRating((float) rating.getValue());
		} else {
			nativeAdStarRating.setVisibility(View.GONE);
		}

		// Register the whole ad view for interaction.
		nativeAd.registerViewForInteraction(adView);
	}

	private void loadNativeAd() {

		// The ad object is kept in the field so addNativeAd can unregister it when the loaded ad
		// is placed.
		nativeAdFacebook = new NativeAd(this,
				"YOUR_PLACEMENT_ID");
		AdListener adListener = new AdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// The SDK hands back the loaded ad; errors and clicks are not handled.
				addNativeAd((NativeAd) ad);
			}

			@Override
			public void onAdClicked(Ad ad) {
			}
		};
		nativeAdFacebook.setAdListener(adListener);
		// Any exception thrown while starting the load is dropped, so the share screen works
		// without an ad.
		try {
			nativeAdFacebook.loadAd();
		} catch (Exception e) {

		}
	}

	public synchronized void addNativeAd(NativeAd ad) {
		// The ad is placed only while a NativeAd is held in the field; the old one is unregistered
		// and the container cleared before the new view goes in.
		if (nativeAdFacebook != null) {

			if (nativeAdFacebook != null) {
				nativeAdFacebook.unregisterView();
				nativeAdFacebook = null;
			}
			nativeView.removeAllViews();
			
			nativeAdFacebook = ad;
			// The ad layout is inflated without a parent; it is attached below with explicit
			// RelativeLayout parameters.
			facebookNativeView = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.ad_unit_share, null);
			
			inflateAd(ad, facebookNativeView);
			RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			 // The AdChoicesView is created only while the field is null and then stays in that
			 // field.
			 if(adChoicesView == null){
			 adChoicesView = new AdChoicesView(this, ad, true);
			 facebookNativeView.addView(adChoicesView);
			 }
			// Full width and content height, so the cover height set in inflateAd decides how tall
			// the ad is.
			nativeView.addView(facebookNativeView, lParams);


		}
	}

}
