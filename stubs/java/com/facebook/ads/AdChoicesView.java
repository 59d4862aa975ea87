// Stand-in for the outside ad service (Facebook Audience Network's com.facebook.ads), which is not rebuilt:
// it loads nothing. AdChoicesView is an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

	/**
	 * Unlike the library's AdChoicesView, nativeAd and expandable are ignored.
	 */
	public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
		super(context);
	}
}
