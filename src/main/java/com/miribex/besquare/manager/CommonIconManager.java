/*
 * Fills the background bar's list in display order: four effect items without image or colour
 * (positions 0 to 3), five solid colours as WBColorRes, then two image backgrounds with separate
 * icon and full image files.
 */
package com.miribex.besquare.manager;

import android.content.Context;
import android.graphics.Color;

import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;

/**
 * The common bar's items. "blur" must stay at position 3: CommonBarView highlights position 3
 * and blur is the background the editor starts with.
 */
public class CommonIconManager extends ResListManager {

    public CommonIconManager(Context context) {
        super(context);
        // Inserting or removing an item before "blur" shifts it off position 3.
        addItem(new WBRes(), "tofill", "bg/img_common_tofill.png");
        addItem(new WBRes(), "mosaic", "bg/img_common_mosaic.png");
        addItem(new WBRes(), "doubleblur", "bg/img_common_double_blur.png");
        addItem(new WBRes(), "blur", "bg/img_common_blur.png");
        addColorItem("white", Color.WHITE);
        addColorItem("black", Color.BLACK);
        addColorItem("red", Color.rgb(230, 60, 60));
        addColorItem("blue", Color.rgb(50, 110, 230));
        addColorItem("yellow", Color.rgb(250, 210, 50));
        addImageItem(new WBImageRes(), "image1", "bg/bg_image1_icon.png", "bg/bg_image1.png");
        addImageItem(new WBImageRes(), "image2", "bg/bg_image2_icon.png", "bg/bg_image2.png");
    }

    private void addColorItem(String name, int color) {
        // Colour items have no icon file; the colour value is set on the returned instance.
        addItem(new WBColorRes(), name, null).setColorValue(color);
    }
}
