// Stand-in for the outside GPU library's org.aurona.instafilter.GPUFilter: runs the filter on the CPU in a background thread.
package org.aurona.instafilter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.aurona.lib.filter.gpu.normal.GPUImageFocusFilter;
import org.aurona.lib.filter.listener.OnPostFilteredListener;

public class GPUFilter {

    /** Filters src into a new bitmap off the main thread and hands it to listener on the main thread. */
    public static void asyncFilterForFilter(final Bitmap src, final GPUImageFocusFilter filter, final OnPostFilteredListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = filter.filter(src);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.postFiltered(result);
                    }
                });
            }
        }).start();
    }
}
