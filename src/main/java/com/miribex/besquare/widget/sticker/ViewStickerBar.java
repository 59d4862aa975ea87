/*
 * An empty FrameLayout with only a context constructor; it inflates nothing and adds no children.
 */
package com.miribex.besquare.widget.sticker;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * SquareActivity only keeps a field of this type and hides it.
 */
public class ViewStickerBar extends FrameLayout {
    public ViewStickerBar(Context context) {
        super(context);
    }
}
