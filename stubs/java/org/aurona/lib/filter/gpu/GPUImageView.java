// Stand-in for the outside GPU library's org.aurona.lib.filter.gpu.GPUImageView: no GL surface, the filter runs on the CPU and an ImageView shows the result.
package org.aurona.lib.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.aurona.lib.filter.gpu.normal.GPUImageFocusFilter;

public class GPUImageView extends FrameLayout {

    private static final int PREVIEW_MAX_SIDE = 480;

    private ImageView imageView;
    private GPUImageFocusFilter filter;
    private Bitmap preview;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setFilter(GPUImageFocusFilter filter) {
        this.filter = filter;
        requestRender();
    }

    /** Keeps a preview copy (longest side at most 480 px), so the caller may recycle the bitmap later. */
    public void setImage(Bitmap bitmap) {
        preview = null;
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            float s = PREVIEW_MAX_SIDE / (float) Math.max(w, h);
            if (s < 1) {
                preview = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * s)), Math.max(1, Math.round(h * s)), true);
            } else {
                preview = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            }
        }
        requestRender();
    }

    public void requestRender() {
        if (preview == null) {
            imageView.setImageBitmap(null);
        } else if (filter == null) {
            imageView.setImageBitmap(preview);
        } else {
            imageView.setImageBitmap(filter.filter(preview));
        }
    }
}
