// Stand-in for the outside library's org.aurona.lib.share.ShareOtherApp: checks whether a sharing app is
// installed and sends a picture to it (or to a chooser) with ACTION_SEND.
package org.aurona.lib.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

public class ShareOtherApp {

	private static final String FACEBOOK = "com.facebook.katana";
	private static final String INSTAGRAM = "com.instagram.android";
	private static final String TWITTER = "com.twitter.android";
	private static final String LINE = "jp.naver.line.android";
	private static final String SINA = "com.sina.weibo";
	private static final String TUMBLR = "com.tumblr";
	private static final String WHATSAPP = "com.whatsapp";
	private static final String QQ = "com.tencent.mobileqq";
	private static final String QZONE = "com.qzone";

	private static String shareText = "";

	public static void SetShareText(String text) {
		shareText = text;
	}

	public static boolean isFacebookInstall(Context context) {
		return isInstalled(context, FACEBOOK);
	}

	public static boolean isInstagramInstall(Context context) {
		return isInstalled(context, INSTAGRAM);
	}

	public static boolean isTwitterInstall(Context context) {
		return isInstalled(context, TWITTER);
	}

	public static boolean isLineInstall(Context context) {
		return isInstalled(context, LINE);
	}

	public static boolean isSinaInstall(Context context) {
		return isInstalled(context, SINA);
	}

	public static boolean isTumblrInstall(Context context) {
		return isInstalled(context, TUMBLR);
	}

	public static boolean isWhatsAppInstall(Context context) {
		return isInstalled(context, WHATSAPP);
	}

	public static boolean isQQInstall(Context context) {
		return isInstalled(context, QQ);
	}

	public static boolean isQQZoneInstall(Context context) {
		return isInstalled(context, QZONE);
	}

	public static void shareFacebook(Activity activity, Bitmap bitmap, int flag) {
		send(activity, bitmap, FACEBOOK, shareText, null);
	}

	public static void toInstagram(Activity activity, Bitmap bitmap, int flag) {
		send(activity, bitmap, INSTAGRAM, shareText, null);
	}

	public static void shareTwitter(Activity activity, Bitmap bitmap, int flag) {
		send(activity, bitmap, TWITTER, shareText, null);
	}

	public static void shareLine(Activity activity, Bitmap bitmap, int flag) {
		send(activity, bitmap, LINE, shareText, null);
	}

	public static void shareSina(Activity activity, Bitmap bitmap, int flag) {
		send(activity, bitmap, SINA, shareText, null);
	}

	public static void shareTumblr(Activity activity, Bitmap bitmap, int flag) {
		send(activity, bitmap, TUMBLR, shareText, null);
	}

	public static void shareWhatsApp(Activity activity, Bitmap bitmap, int flag) {
		send(activity, bitmap, WHATSAPP, shareText, null);
	}

	public static void shareQQ(Activity activity, Bitmap bitmap, int flag) {
		send(activity, bitmap, QQ, shareText, null);
	}

	public static void shareQQZone(Activity activity, Bitmap bitmap, int flag) {
		send(activity, bitmap, QZONE, shareText, null);
	}

	/** Sends the picture through a chooser; a null packageName lets every app that takes images offer itself. */
	public static void toOtherApp(Activity activity, String packageName,
			String title, String text, Bitmap bitmap) {
		send(activity, bitmap, packageName, text, title);
	}

	private static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Writes the picture to a JPEG file and sends it; with a chooserTitle the user picks the app. */
	private static void send(Activity activity, Bitmap bitmap,
			String packageName, String text, String chooserTitle) {
		try {
			File file = new File(activity.getExternalCacheDir(), "share.jpg");
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
			} finally {
				out.close();
			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.setPackage(packageName);
			activity.startActivity(chooserTitle == null ? intent : Intent
					.createChooser(intent, chooserTitle));
		} catch (Exception e) {
			Toast.makeText(activity, "Share failed", Toast.LENGTH_SHORT).show();
		}
	}
}
