// Stand-in for the outside library's org.aurona.lib.bitmap.BitmapCrop: centre crop to a size.
package org.aurona.lib.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapCrop {

    /** A new width x height bitmap: the largest centred part of src with that aspect ratio, scaled; null without a usable src. */
    public static Bitmap cropCenterScaleBitmap(Bitmap src, int width, int height) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int cropWidth = srcWidth;
        int cropHeight = srcHeight;
        if ((long) srcWidth * height > (long) srcHeight * width) {
            cropWidth = Math.max(1, Math.round(srcHeight * width / (float) height));
        } else {
            cropHeight = Math.max(1, Math.round(srcWidth * height / (float) width));
        }
        int left = (srcWidth - cropWidth) / 2;
        int top = (srcHeight - cropHeight) / 2;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(src, new Rect(left, top, left + cropWidth, top + cropHeight), new Rect(0, 0, width, height), paint);
        return result;
    }
}
