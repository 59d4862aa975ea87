// Stand-in for the outside ad service (Facebook Audience Network's com.facebook.ads), which is not rebuilt:
// it loads nothing. AdView is an empty banner view whose loadAd reports a no-fill error later on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

	private AdListener adListener;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd() {
		NativeAd.reportNoFill(this, adListener);
	}

	/**
	 * Empty here; the library's destroy releases the banner's resources.
	 */
	public void destroy() {
	}
}
