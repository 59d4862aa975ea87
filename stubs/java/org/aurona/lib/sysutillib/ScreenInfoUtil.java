// Stand-in for the outside library's org.aurona.lib.sysutillib.ScreenInfoUtil: screen size in px and dp.
package org.aurona.lib.sysutillib;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenInfoUtil {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int screenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int screenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int screenWidthDp(Context context) {
        DisplayMetrics dm = metrics(context);
        return (int) (dm.widthPixels / dm.density);
    }

    public static int screenHeightDp(Context context) {
        DisplayMetrics dm = metrics(context);
        return (int) (dm.heightPixels / dm.density);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }
}
