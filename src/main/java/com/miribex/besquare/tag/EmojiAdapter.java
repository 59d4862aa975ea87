package com.miribex.besquare.tag;

/**
 * SquareActivity only declares a field of this type.
 */
public class EmojiAdapter {
}
