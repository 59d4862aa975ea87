package com.miribex.besquare.manager;

import android.content.Context;

import com.miribex.besquare.res.LeakRes;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

/**
 * The light-leak bar's items: first one without an image, which clears the leak (a plain
 * WBImageRes, since LeakRes decodes its image file for the icon), then the leak images.
 */
public class LeakResManager implements WBManager {
    private Context mContext;
    private List<WBRes> resList = new ArrayList<WBRes>();

    public LeakResManager(Context context) {
        mContext = context;
    }

    public void initResource() {
        resList.clear();
        WBImageRes none = new WBImageRes();
        none.setContext(mContext);
        none.setName("leak_none");
        none.setIconFileName("leak/img_leak_none.png");
        none.setIconType(WBRes.LocationType.ASSERT);
        resList.add(none);
        for (int i = 1; i <= 4; i++) {
            resList.add(initItem("leak" + i, "leak/leak" + i + ".png"));
        }
    }

    private LeakRes initItem(String name, String imageName) {
        LeakRes res = new LeakRes();
        res.setContext(mContext);
        res.setName(name);
        res.setIconFileName(imageName);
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
