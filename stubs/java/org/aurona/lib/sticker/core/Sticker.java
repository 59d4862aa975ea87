// Stand-in for the outside library's org.aurona.lib.sticker.core.Sticker: the base of a sticker, built for a screen width.
package org.aurona.lib.sticker.core;

public class Sticker {
    protected int screenWidth;

    public Sticker(int screenWidth) {
        this.screenWidth = screenWidth;
    }
}
