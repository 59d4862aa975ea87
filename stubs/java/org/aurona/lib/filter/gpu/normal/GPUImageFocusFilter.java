// Stand-in for the outside GPU library's org.aurona.lib.filter.gpu.normal.GPUImageFocusFilter: the focus shader's work is done on the CPU.
package org.aurona.lib.filter.gpu.normal;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * Keeps the picture sharp inside the focus shape and shows the blurred bitmap outside it, with a
 * soft edge blurSize wide. Shape values are in fractions of the image width: x grows to the right
 * from the left edge, y grows upward and 0.5 is the image's vertical middle. The radius is the
 * shape's half width across its short axis; the aspect ratio (1 circle .. 0 endless band)
 * stretches it along the axis turned by angle degrees (clockwise on screen).
 */
public class GPUImageFocusFilter {

    private Bitmap blurBitmap;
    private PointF circlePoint = new PointF(0.5f, 0.5f);
    private float circleRadius = 0.15f;
    private float blurSize = 0.14f;
    private float aspectRatio = 1.0f;
    private boolean isShowBorder;
    private int angle;

    private Bitmap scaledFrom;
    private int[] scaledBlurPixels;
    private int scaledWidth;
    private int scaledHeight;

    public void setBitmap(Bitmap bitmap) {
        blurBitmap = bitmap;
    }

    public void setCirclePoint(PointF point) {
        circlePoint = new PointF(point.x, point.y);
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setIsShowBorder(boolean isShowBorder) {
        this.isShowBorder = isShowBorder;
    }

    /**
     * Places the shape: centre (left, top), radius scale, turned by angle degrees. w and h are the
     * size the values were measured on; the filtered image has the same aspect, so its own size is
     * used.
     */
    public void setTransform2(int angle, float left, float top, float scale, int w, int h) {
        this.angle = angle;
        circlePoint = new PointF(left, top);
        circleRadius = scale;
    }

    /** Returns a new mutable bitmap: sharp mixed with the blurred bitmap by the focus shape. */
    public Bitmap filter(Bitmap sharp) {
        if (blurBitmap == null || blurBitmap.isRecycled()) {
            return sharp.copy(Bitmap.Config.ARGB_8888, true);
        }
        int w = sharp.getWidth();
        int h = sharp.getHeight();
        int[] pixels = new int[w * h];
        sharp.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] blur = blurPixels(w, h);

        double rad = Math.toRadians(angle);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        float cx = circlePoint.x * w;
        float cy = h / 2.0f - (circlePoint.y - 0.5f) * w;
        float inner = circleRadius;
        float outer = circleRadius + blurSize;
        for (int y = 0; y < h; y++) {
            float dy = (y + 0.5f - cy) / w;
            int row = y * w;
            for (int x = 0; x < w; x++) {
                float dx = (x + 0.5f - cx) / w;
                float u = (dx * cos + dy * sin) * aspectRatio;
                float v = dy * cos - dx * sin;
                float d = (float) Math.sqrt(u * u + v * v);
                int i = row + x;
                if (d <= inner) {
                    continue;
                }
                if (d >= outer) {
                    pixels[i] = blur[i];
                    continue;
                }
                float t = (d - inner) / (outer - inner);
                t = t * t * (3 - 2 * t);
                pixels[i] = mix(pixels[i], blur[i], t);
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private int[] blurPixels(int w, int h) {
        if (scaledBlurPixels == null || scaledFrom != blurBitmap || scaledWidth != w || scaledHeight != h) {
            Bitmap scaled = Bitmap.createScaledBitmap(blurBitmap, w, h, true);
            scaledBlurPixels = new int[w * h];
            scaled.getPixels(scaledBlurPixels, 0, w, 0, 0, w, h);
            if (scaled != blurBitmap) {
                scaled.recycle();
            }
            scaledFrom = blurBitmap;
            scaledWidth = w;
            scaledHeight = h;
        }
        return scaledBlurPixels;
    }

    private static int mix(int a, int b, float t) {
        int r = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = (a >>> shift) & 0xff;
            int cb = (b >>> shift) & 0xff;
            r |= (Math.round(ca + (cb - ca) * t) & 0xff) << shift;
        }
        return r;
    }
}
