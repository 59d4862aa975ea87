/*
 * Keeps optional BitmapFactory.Options and hands them to WBImageRes through the getIconOptions
 * override; until setIconConfig is called, the override returns null.
 */
package com.miribex.besquare.widget.sticker;

import android.graphics.BitmapFactory;

import org.aurona.lib.resource.WBImageRes;

/**
 * A sticker: its icon is decoded with the options given to setIconConfig, if any.
 */
public class StickerRes extends WBImageRes {
    private BitmapFactory.Options iconConfig;

    public void setIconConfig(BitmapFactory.Options options) {
        iconConfig = options;
    }

    @Override
    protected BitmapFactory.Options getIconOptions() {
        return iconConfig;
    }
}
