// Stand-in for the outside library's org.aurona.lib.bitmap.OnBitmapCropListener.
package org.aurona.lib.bitmap;

import android.graphics.Bitmap;

public interface OnBitmapCropListener {
    void onBitmapCropFinish(Bitmap bitmap);
}
