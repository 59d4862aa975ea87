/*
 * Background item holding gradient colours and an orientation, TOP_BOTTOM by default; each
 * getGradientDrawable call builds a new drawable from them.
 */
package com.miribex.besquare.res;

import android.graphics.drawable.GradientDrawable;

import org.aurona.lib.resource.WBRes;

/**
 * A gradient background, built from its colours in the given orientation.
 */
public class GradientRes extends WBRes {
    private int[] colors;
    private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setOrientation(GradientDrawable.Orientation orientation) {
        this.orientation = orientation;
    }

    public GradientDrawable getGradientDrawable() {
        // A fresh drawable per call lets each user set its own bounds; a later setColors call does
        // not change drawables already made.
        return new GradientDrawable(orientation, colors);
    }
}
