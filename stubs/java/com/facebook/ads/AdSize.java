// Stand-in for the outside ad service (Facebook Audience Network's com.facebook.ads), which is not rebuilt:
// it loads nothing. AdSize names the banner heights (dp).
package com.facebook.ads;

public class AdSize {

	public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
	public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

	private final int height;

	private AdSize(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}
}
