// Stand-in for the outside library's org.aurona.lib.bitmap.BitmapUtil: decoding assets and resources, scaling down.
package org.aurona.lib.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    public static Bitmap getImageFromAssetsFile(Resources res, String fileName) {
        return getImageFromAssetsFile(res, fileName, null);
    }

    public static Bitmap getImageFromAssetsFile(Resources res, String fileName, BitmapFactory.Options opts) {
        try {
            return decodeStream(res.getAssets().open(fileName), opts);
        } catch (IOException e) {
            return null;
        }
    }

    /** Decodes a file through a stream of our own (BitmapFactory.decodeFile trips over Robolectric on Java 17). */
    public static Bitmap getImageFromFile(String path, BitmapFactory.Options opts) {
        try {
            return decodeStream(new FileInputStream(path), opts);
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decodeStream(InputStream in, BitmapFactory.Options opts) throws IOException {
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
    }

    public static Bitmap getImageFromAssetsFile(final Resources res, final String fileName, int maxSide) {
        try {
            return decodeScaled(new Source() {
                @Override
                public InputStream open() throws IOException {
                    return res.getAssets().open(fileName);
                }
            }, maxSide);
        } catch (IOException e) {
            return null;
        }
    }

    /** A picture that can be read from the start again, once for its size and once for its pixels. */
    interface Source {
        InputStream open() throws IOException;
    }

    /** The picture with its longer side at most maxSide, sampled down on decoding and then scaled; null if it doesn't decode. */
    static Bitmap decodeScaled(Source source, int maxSide) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        decodeStream(source.open(), opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, maxSide);
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = decodeStream(source.open(), opts);
        if (bitmap == null) {
            return null;
        }
        Bitmap zoomed = sampeZoomFromBitmap(bitmap, maxSide);
        if (zoomed != bitmap) {
            bitmap.recycle();
        }
        return zoomed;
    }

    /** The largest power of two that keeps the longer side at least maxSide. */
    static int sampleSize(int width, int height, int maxSide) {
        int longer = Math.max(width, height);
        int sample = 1;
        while (longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        return sample;
    }

    public static Bitmap getImageFromResourceFile(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }

    public static Bitmap sampeZoomFromBitmap(Bitmap bitmap, int maxSide) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (Math.max(width, height) <= maxSide) {
            return bitmap;
        }
        float scale = maxSide / (float) Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }
}
