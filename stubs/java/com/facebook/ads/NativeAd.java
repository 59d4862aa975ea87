// Stand-in for the outside ad service (Facebook Audience Network's com.facebook.ads), which is not rebuilt:
// it loads nothing. NativeAd's loadAd reports a no-fill error later on the main thread, so its content
// getters stay empty (null) and there is never an image to display.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {

	public static class Image {
		private final String url;
		private final int width;
		private final int height;

		public Image(String url, int width, int height) {
			this.url = url;
			this.width = width;
			this.height = height;
		}

		public String getUrl() {
			return url;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}

	public static class Rating {
		private final double value;
		private final double scale;

		public Rating(double value, double scale) {
			this.value = value;
			this.scale = scale;
		}

		public double getValue() {
			return value;
		}

		public double getScale() {
			return scale;
		}
	}

	private AdListener adListener;

	/**
	 * Context and placementId are ignored, whereas the library uses them to request an ad.
	 */
	public NativeAd(Context context, String placementId) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd() {
		reportNoFill(this, adListener);
	}

	static void reportNoFill(final Ad ad, final AdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onError(ad, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
			}
		});
	}

	public String getAdTitle() {
		return null;
	}

	public String getAdBody() {
		return null;
	}

	public String getAdCallToAction() {
		return null;
	}

	public String getAdSocialContext() {
		return null;
	}

	public Image getAdIcon() {
		return null;
	}

	public Image getAdCoverImage() {
		return null;
	}

	public Rating getAdStarRating() {
		return null;
	}

	/** There is no ad service to fetch from, so the view is just cleared. */
	public static void downloadAndDisplayImage(Image image, ImageView imageView) {
		imageView.setImageDrawable(null);
	}

	/**
	 * Does nothing here; the library's version makes the view report clicks and impressions.
	 */
	public void registerViewForInteraction(View view) {
	}

	public void unregisterView() {
	}
}
