package com.miribex.besquare.manager;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

/**
 * The common bar's items. "blur" must stay at position 3: CommonBarView highlights position 3
 * and blur is the background the editor starts with.
 */
public class CommonIconManager implements WBManager {
    private Context mContext;
    private List<WBRes> resList = new ArrayList<WBRes>();

    public CommonIconManager(Context context) {
        mContext = context;
        resList.add(initItem("tofill", "bg/img_common_tofill.png"));
        resList.add(initItem("mosaic", "bg/img_common_mosaic.png"));
        resList.add(initItem("doubleblur", "bg/img_common_double_blur.png"));
        resList.add(initItem("blur", "bg/img_common_blur.png"));
        resList.add(initColorItem("white", Color.WHITE));
        resList.add(initColorItem("black", Color.BLACK));
        resList.add(initColorItem("red", Color.rgb(230, 60, 60)));
        resList.add(initColorItem("blue", Color.rgb(50, 110, 230)));
        resList.add(initColorItem("yellow", Color.rgb(250, 210, 50)));
        resList.add(initImageItem("image1", "bg/bg_image1_icon.png", "bg/bg_image1.png"));
        resList.add(initImageItem("image2", "bg/bg_image2_icon.png", "bg/bg_image2.png"));
    }

    private WBRes initItem(String name, String iconName) {
        WBRes res = new WBRes();
        res.setContext(mContext);
        res.setName(name);
        res.setIconFileName(iconName);
        res.setIconType(WBRes.LocationType.ASSERT);
        return res;
    }

    private WBColorRes initColorItem(String name, int color) {
        WBColorRes res = new WBColorRes();
        res.setContext(mContext);
        res.setName(name);
        res.setColorValue(color);
        return res;
    }

    private WBImageRes initImageItem(String name, String iconName, String imageName) {
        WBImageRes res = new WBImageRes();
        res.setContext(mContext);
        res.setName(name);
        res.setIconFileName(iconName);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageFileName(imageName);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setScaleType(WBImageRes.FitType.SCALE);
        return res;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int pos) {
        return resList.get(pos);
    }

    @Override
    public WBRes getRes(String name) {
        for (WBRes res : resList) {
            if (res.getName().compareTo(name) == 0) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return getRes(name) != null;
    }
}
