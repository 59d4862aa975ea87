/*
 * Decides when to show a like-or-rate prompt by counting calls to active2 and reading flags kept
 * under the "rate" store name, and keeps at most one RateDialog in a static field. Each call
 * raises and saves a use count. Once the count passes the limit, the stored liked, notLiked and
 * rated flags choose between a Like dialog, a Rate dialog or nothing. The dialog's buttons call
 * back into like, notLike, rate, later and resetCount, which write flags, reset the count and
 * clear the held dialog so a later qualifying call can build a new one.
 */
package com.miribex.besquare.rate;

import android.content.Context;

import com.miribex.lib.store.StoreUtil;
import org.aurona.lib.otherapp.OtherApp;

public class RateAgent {

	/**
	 * Number of counted uses that must be passed before any prompt; the delayed cases in active2
	 * add 10 or 15 to it.
	 */
	private static int keyLimit = 5;

	/**
	 * Shared dialog reference; while it is non-null, active2 re-shows it instead of consulting the
	 * flags again.
	 */
	private static RateDialog rateDialog;

	public static void setLimit(int limit) {
		keyLimit = limit;
	}

	/**
	 * Shows a Like dialog at once, ignoring the count and flags, and replaces any dialog already
	 * held.
	 */
	public static void showDialog(Context context) {
		rateDialog = new RateDialog(context, RateDialog.Mode.Like);
		rateDialog.show();
	}

	/**
	 * Returns true only when a dialog was shown. With the default limit of 5 and no flags set, the
	 * 6th call shows a Like dialog; after notLike, a Like dialog waits until the count exceeds 20;
	 * after like but no rate, a Rate dialog waits until the count exceeds 15.
	 */
	public static boolean active2(Context context) {

		String strvalue = StoreUtil.get(context, "rate", "keyusecount");
		if (strvalue == null) {
			strvalue = "0";
		}
		int keyuseCount = 0;
		// An unparsable stored count falls back to 0, so the count restarts at 1.
		try {
			keyuseCount = Integer.valueOf(strvalue);
		} catch (Exception e) {
		}
		keyuseCount++;
		StoreUtil.save(context, "rate", "keyusecount",
				String.valueOf(keyuseCount));

		if (keyuseCount > keyLimit) {
			if (rateDialog == null) {

				boolean liked = likeAlready(context);
				if (!liked) {
					boolean notLikeReady = notLikeAlready(context);
					if (notLikeReady) {
						if (keyuseCount > keyLimit + 15) {
							rateDialog = new RateDialog(context, RateDialog.Mode.Like);
						}
					} else {
						rateDialog = new RateDialog(context, RateDialog.Mode.Like);
					}
				} else {

					boolean rated = rateAlready(context);
					if (rated) {
						// While the rated flag is true, no dialog is built here.
						rateDialog = null;
					} else {
						if (keyuseCount > keyLimit + 10) {
							rateDialog = new RateDialog(context, RateDialog.Mode.Rate);
						}
					}
				}

			}
			if (rateDialog != null) {
				rateDialog.show();
				return true;
			}
		}

		return false;
	}

	/**
	 * Clearing the field lets active2 decide afresh on its next call past the limit.
	 */
	public static void cancelRateDialog() {
		if (rateDialog != null) {
			rateDialog.cancel();
		}
		rateDialog = null;
	}

	// like
	public static boolean likeAlready(Context context) {
		// A missing value is saved as "false" so later reads find it; Boolean.valueOf yields true
		// only for "true" in any letter case.
		String strvalue = StoreUtil.get(context, "rate", "liked");
		boolean liked = false;
		if (strvalue == null) {
			liked = false;
			strvalue = String.valueOf(liked);
			StoreUtil.save(context, "rate", "liked", strvalue);
		} else {
			liked = Boolean.valueOf(strvalue);
		}
		return liked;
	}

	public static void like(Context context) {
		StoreUtil.save(context, "rate", "liked", String.valueOf(true));
	}

	// not like
	public static boolean notLikeAlready(Context context) {
		// Same read-or-initialise pattern as likeAlready.
		String strvalue = StoreUtil.get(context, "rate", "notLiked");
		boolean notLiked = false;
		if (strvalue == null) {
			notLiked = false;
			strvalue = String.valueOf(notLiked);
			StoreUtil.save(context, "rate", "notLiked", strvalue);
		} else {
			notLiked = Boolean.valueOf(strvalue);
		}
		return notLiked;
	}

	public static void notLike(Context context) {
		StoreUtil.save(context, "rate", "notLiked", String.valueOf(true));
	}

	// rate
	public static boolean rateAlready(Context context) {
		String strvalue = StoreUtil.get(context, "rate", "rated");
		boolean rated = false;
		if (strvalue == null) {
			rated = false;
			strvalue = String.valueOf(rated);
			StoreUtil.save(context, "rate", "rated", strvalue);
		} else {
			rated = Boolean.valueOf(strvalue);
		}
		return rated;
	}

	public static void rate(Context context) {
		StoreUtil.save(context, "rate", "rated", String.valueOf(true));
		// Opens the store page for this app's own package name.
		OtherApp.openInMarket(context, context.getPackageName());
		cancelRateDialog();
	}

	public static boolean feedbackAlready(Context context) {
		String strvalue = StoreUtil.get(context, "rate", "feedbacked");
		boolean feedbacked = false;
		if (strvalue == null) {
			feedbacked = false;
			strvalue = String.valueOf(feedbacked);
			StoreUtil.save(context, "rate", "feedbacked", strvalue);
		} else {
			feedbacked = Boolean.valueOf(strvalue);
		}
		return feedbacked;
	}

	public static void feedback(Context context) {
		StoreUtil.save(context, "rate", "feedbacked", String.valueOf(true));
		cancelRateDialog();
	}

	// later
	public static boolean lateredAlready(Context context) {
		String strvalue = StoreUtil.get(context, "rate", "latered");
		boolean later = false;
		if (strvalue == null) {
			later = false;
			strvalue = String.valueOf(later);
			StoreUtil.save(context, "rate", "latered", strvalue);
		} else {
			later = Boolean.valueOf(strvalue);
		}
		return later;
	}

	public static void later(Context context) {
		StoreUtil.save(context, "rate", "latered", String.valueOf(true));
		cancelRateDialog();
	}

	public static void notLater(Context context) {
		StoreUtil.save(context, "rate", "latered", String.valueOf(false));
	}

	public static void resetCount(Context context) {
		// A count of 0 makes every threshold in active2 count again from the next call.
		int keyuseCount = 0;
		StoreUtil.save(context, "rate", "keyusecount",
				String.valueOf(keyuseCount));
	}

}
