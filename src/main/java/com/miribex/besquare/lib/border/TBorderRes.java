package com.miribex.besquare.lib.border;

import org.aurona.lib.resource.WBImageRes;

/**
 * A border choice. Its image (getLocalImageBitmap) is drawn over the picture; an item without an
 * image file clears the border, and the effect items are told apart by name.
 */
public class TBorderRes extends WBImageRes {
}
