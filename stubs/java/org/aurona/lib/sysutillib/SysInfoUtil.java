// Stand-in for the outside library's org.aurona.lib.sysutillib.SysInfoUtil.
package org.aurona.lib.sysutillib;

import android.content.Context;

public class SysInfoUtil {

    /** True when the device reports no WebView (which web ads need). */
    public static boolean isWebViewMayNotOpen(Context context) {
        return !context.getPackageManager().hasSystemFeature("android.software.webview");
    }
}
