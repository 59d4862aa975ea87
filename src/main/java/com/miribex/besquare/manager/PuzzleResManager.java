/*
 * Puzzle images puzzle1 to puzzle3, added by initResource; the list is empty before it runs.
 */
package com.miribex.besquare.manager;

import android.content.Context;

import org.aurona.lib.resource.WBImageRes;

/**
 * The puzzle bar's images.
 */
public class PuzzleResManager extends ResListManager {

    public PuzzleResManager(Context context) {
        super(context);
    }

    public void initResource() {
        // Cleared so repeated calls keep exactly three items.
        resList.clear();
        for (int i = 1; i <= 3; i++) {
            addImageItem(new WBImageRes(), "puzzle" + i, "puzzle/puzzle" + i + ".png", "puzzle/puzzle" + i + ".png");
        }
    }
}
