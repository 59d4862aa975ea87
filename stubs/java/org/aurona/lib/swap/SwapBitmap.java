// Stand-in for the outside library's org.aurona.lib.swap.SwapBitmap: bitmaps handed between screens.
package org.aurona.lib.swap;

import android.graphics.Bitmap;

public class SwapBitmap {
    public static Bitmap swapIn;
    public static Bitmap swapOut;
}
