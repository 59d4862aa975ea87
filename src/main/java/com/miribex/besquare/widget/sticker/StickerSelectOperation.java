/*
 * The page count comes from StickerGroupManager for the mode. Titles are 1-based numbers, so index
 * 0 gives "1".
 */
package com.miribex.besquare.widget.sticker;

import android.content.Context;

/**
 * Page count and page titles of one sticker group (mode).
 */
public class StickerSelectOperation {
    private int mMode;

    public StickerSelectOperation(Context context, int mode) {
        mMode = mode;
    }

    public int getPageCount() {
        return StickerGroupManager.getPagerCount(mMode);
    }

    public String getPageTitleByIndex(int index) {
        return String.valueOf(index + 1);
    }
}
