package com.miribex.besquare.manager;

import android.content.Context;

import com.miribex.besquare.lib.border.TBorderRes;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

/**
 * The frame bar's items: first one that clears (no image), then the five effects BorderBarView's
 * listener matches by name, then image borders (frames with a transparent middle).
 */
public class FrameIconManager implements WBManager {
    private Context mContext;
    private List<WBRes> resList = new ArrayList<WBRes>();

    public FrameIconManager(Context context) {
        mContext = context;
        resList.add(initItem("border_none", "border/img_border_none.png", null));
        resList.add(initItem("border_shadow", "border/img_border_shadow.png", null));
        resList.add(initItem("border_feather", "border/img_border_feather.png", null));
        resList.add(initItem("border_overlay1", "border/img_border_overlay1.png", null));
        resList.add(initItem("border_overlay2", "border/img_border_overlay2.png", null));
        resList.add(initItem("border_overlay3", "border/img_border_overlay3.png", null));
        resList.add(initItem("border1", "border/border1.png", "border/border1.png"));
        resList.add(initItem("border2", "border/border2.png", "border/border2.png"));
        resList.add(initItem("border3", "border/border3.png", "border/border3.png"));
    }

    private TBorderRes initItem(String name, String iconName, String imageName) {
        TBorderRes res = new TBorderRes();
        res.setContext(mContext);
        res.setName(name);
        res.setIconFileName(iconName);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageFileName(imageName);
        res.setImageType(WBRes.LocationType.ASSERT);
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
