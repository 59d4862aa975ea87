// Stand-in for the outside library's org.aurona.lib.bitmap.AsyncBitmapCropExecute: decodes a picture Uri off the main thread.
package org.aurona.lib.bitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

public class AsyncBitmapCropExecute {

    /** Decodes uri with its longer side at most maxSide on a worker thread; the bitmap, or null, goes to the listener on the main thread. */
    public static void asyncBitmapCrop(Context context, final Uri uri, final int maxSide, final OnBitmapCropListener listener) {
        final ContentResolver resolver = context.getContentResolver();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(resolver, uri, maxSide);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBitmapCropFinish(bitmap);
                    }
                });
            }
        }).start();
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri, int maxSide) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            decodeStream(resolver, uri, opts);
            if (opts.outWidth <= 0 || opts.outHeight <= 0) {
                return null;
            }
            opts.inSampleSize = BitmapUtil.sampleSize(opts.outWidth, opts.outHeight, maxSide);
            opts.inJustDecodeBounds = false;
            Bitmap bitmap = decodeStream(resolver, uri, opts);
            if (bitmap == null) {
                return null;
            }
            Bitmap zoomed = BitmapUtil.sampeZoomFromBitmap(bitmap, maxSide);
            if (zoomed != bitmap) {
                bitmap.recycle();
            }
            return zoomed;
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private static Bitmap decodeStream(ContentResolver resolver, Uri uri, BitmapFactory.Options opts) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
    }
}
