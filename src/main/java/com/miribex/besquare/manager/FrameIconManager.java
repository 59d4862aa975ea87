/*
 * Fills the frame bar: six effect items with an icon and no image (positions 0 to 5), then border1
 * to border3 at 6 to 8, whose icon and image are the same file.
 */
package com.miribex.besquare.manager;

import android.content.Context;

import com.miribex.besquare.lib.border.TBorderRes;

/**
 * The frame bar's items: first one that clears (no image), then the five effects BorderBarView's
 * listener matches by name, then image borders (frames with a transparent middle).
 */
public class FrameIconManager extends ResListManager {

    public FrameIconManager(Context context) {
        super(context);
        String[] effects = {"border_none", "border_shadow", "border_feather", "border_overlay1", "border_overlay2", "border_overlay3"};
        for (String name : effects) {
            addImageItem(new TBorderRes(), name, "border/img_" + name + ".png", null);
        }
        for (int i = 1; i <= 3; i++) {
            // Names and paths follow the loop index, e.g. i = 2 gives "border2" and
            // "border/border2.png".
            addImageItem(new TBorderRes(), "border" + i, "border/border" + i + ".png", "border/border" + i + ".png");
        }
    }
}
