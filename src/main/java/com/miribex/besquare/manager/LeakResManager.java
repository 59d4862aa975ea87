/*
 * Light-leak items, built only when initResource is called; until then the list is empty and
 * getCount is 0.
 */
package com.miribex.besquare.manager;

import android.content.Context;

import com.miribex.besquare.res.LeakRes;

import org.aurona.lib.resource.WBImageRes;

/**
 * The light-leak bar's items: first one without an image, which clears the leak (a plain
 * WBImageRes, since LeakRes decodes its image file for the icon), then the leak images.
 */
public class LeakResManager extends ResListManager {

    public LeakResManager(Context context) {
        super(context);
    }

    public void initResource() {
        // Clearing first lets initResource run again without duplicating items.
        resList.clear();
        addImageItem(new WBImageRes(), "leak_none", "leak/img_leak_none.png", null);
        for (int i = 1; i <= 4; i++) {
            // leak1 to leak4 use the same file for icon and image.
            addImageItem(new LeakRes(), "leak" + i, "leak/leak" + i + ".png", "leak/leak" + i + ".png");
        }
    }
}
