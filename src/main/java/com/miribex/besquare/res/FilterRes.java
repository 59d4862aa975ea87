/*
 * Filter item holding an optional colour matrix; apply draws a bitmap through that matrix into a
 * new ARGB_8888 bitmap, and getIconBitmap uses apply on a preview source when one is set.
 */
package com.miribex.besquare.res;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import org.aurona.lib.resource.WBImageRes;

/**
 * A colour filter computed on the CPU: a 4x5 colour matrix drawn through a Paint. Without a
 * matrix ("original") apply gives a plain copy. The icon is the filter applied to the bitmap
 * set with setIconSrcBitmap, made anew on each call.
 */
public class FilterRes extends WBImageRes {
    private float[] matrix;
    private Bitmap iconSrc;

    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
    }

    public float[] getMatrix() {
        return matrix;
    }

    public void setIconSrcBitmap(Bitmap src) {
        iconSrc = src;
    }

    public Bitmap apply(Bitmap src) {
        if (matrix == null) {
            // The copy is mutable and separate from src, so callers get a new bitmap either way.
            return src.copy(Bitmap.Config.ARGB_8888, true);
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(matrix)));
        // Drawing at 0, 0 into a bitmap of the same size maps every pixel through the matrix.
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }

    @Override
    public Bitmap getIconBitmap() {
        // A missing or recycled source falls back to the library's icon.
        if (iconSrc != null && !iconSrc.isRecycled()) {
            return apply(iconSrc);
        }
        return super.getIconBitmap();
    }
}
