// Stand-in for the outside library's org.aurona.lib.bitmap.AsyncBitmapCropExecute: decodes a picture Uri off the main thread.
package org.aurona.lib.bitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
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

    private static Bitmap decode(final ContentResolver resolver, final Uri uri, int maxSide) {
        try {
            return BitmapUtil.decodeScaled(new BitmapUtil.Source() {
                @Override
                public InputStream open() throws IOException {
                    return resolver.openInputStream(uri);
                }
            }, maxSide);
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
