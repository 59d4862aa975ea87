/*
 * Maps a quality name to the output side in pixels.
 */
package com.miribex.besquare.application;

/**
 * Output sizes: the side in pixels of the square picture for each quality name.
 */
public class SysConfig {
    public static int getImageQuality(String quality) {
        if ("high".equals(quality)) {
            return 1080;
        }
        // Any other name, null included, gives 640.
        return 640;
    }
}
