// Stand-in for the outside library's org.aurona.lib.resource.WBColorRes: a pure colour resource.
package org.aurona.lib.resource;

import android.graphics.Bitmap;

public class WBColorRes extends WBRes {
    private int colorValue;

    public int getColorValue() {
        return colorValue;
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }

    @Override
    public Bitmap getIconBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colorValue);
        return bitmap;
    }
}
