/*
 * Empty subclass of WBImageRes that adds no fields or behaviour of its own.
 */
package com.miribex.besquare.widget.sticker;

import org.aurona.lib.resource.WBImageRes;

public class StickerGroupRes extends WBImageRes {
}
