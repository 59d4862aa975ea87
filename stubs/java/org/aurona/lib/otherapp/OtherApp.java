// Stand-in for the outside library's org.aurona.lib.otherapp.OtherApp: opens an app's store page.
package org.aurona.lib.otherapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OtherApp {

	/** Opens market://details?id=packageName, or the web store page when no store app handles it. */
	public static void openInMarket(Context context, String packageName) {
		try {
			context.startActivity(viewIntent("market://details?id=" + packageName));
		} catch (ActivityNotFoundException e) {
			context.startActivity(viewIntent("https://play.google.com/store/apps/details?id=" + packageName));
		}
	}

	private static Intent viewIntent(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
