/*
 * Builds the filter list in bar order, each a FilterRes with a 4x5 colour matrix or, for
 * "original", none.
 */
package com.miribex.besquare.manager;

import android.content.Context;

import com.miribex.besquare.res.FilterRes;

/**
 * The filters, "original" first.
 */
public class FilterManager extends ResListManager {

    public FilterManager(Context context) {
        super(context);
        initItem("original", null);
        // Each row gives one output channel (R, G, B, A) as weights of the input R, G, B, A plus
        // an offset in 0-255; equal rows here make R, G and B the same, so the result is grey.
        initItem("mono", new float[]{
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0, 0, 0, 1, 0});
        initItem("sepia", new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
        // Example: red 100 becomes 1.2 x 100 + 20 = 140, and blue 100 becomes 75.
        initItem("warm", new float[]{
                1.2f, 0, 0, 0, 20,
                0, 1.05f, 0, 0, 5,
                0, 0, 0.75f, 0, 0,
                0, 0, 0, 1, 0});
        initItem("cool", new float[]{
                0.75f, 0, 0, 0, 0,
                0, 1.0f, 0, 0, 5,
                0, 0, 1.2f, 0, 25,
                0, 0, 0, 1, 0});
        initItem("faded", new float[]{
                0.6f, 0.1f, 0.1f, 0, 50,
                0.1f, 0.6f, 0.1f, 0, 50,
                0.1f, 0.1f, 0.6f, 0, 50,
                0, 0, 0, 1, 0});
        // Each colour channel becomes 255 minus itself, e.g. 200 to 55; alpha is kept.
        initItem("invert", new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }

    private void initItem(String name, float[] matrix) {
        addItem(new FilterRes(), name, null).setMatrix(matrix);
    }
}
