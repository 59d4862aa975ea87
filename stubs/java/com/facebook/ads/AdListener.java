// Stand-in for the outside ad service (Facebook Audience Network's com.facebook.ads), which is not rebuilt:
// it loads nothing, so only onError is ever called.
package com.facebook.ads;

public interface AdListener {
	void onError(Ad ad, AdError error);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);
}
