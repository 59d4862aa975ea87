/*
 * Sticker subclass that only passes the screen width to its parent constructor.
 */
package com.miribex.besquare.widget.sticker;

import org.aurona.lib.sticker.core.Sticker;

public class OnlineSticker extends Sticker {
    public OnlineSticker(int screenWidth) {
        super(screenWidth);
    }
}
