package com.miribex.besquare.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

/**
 * The puzzle bar's images.
 */
public class PuzzleResManager implements WBManager {
    private Context mContext;
    private List<WBRes> resList = new ArrayList<WBRes>();

    public PuzzleResManager(Context context) {
        mContext = context;
    }

    public void initResource() {
        resList.clear();
        for (int i = 1; i <= 3; i++) {
            WBImageRes res = new WBImageRes();
            res.setContext(mContext);
            res.setName("puzzle" + i);
            res.setIconFileName("puzzle/puzzle" + i + ".png");
            res.setIconType(WBRes.LocationType.ASSERT);
            res.setImageFileName("puzzle/puzzle" + i + ".png");
            res.setImageType(WBRes.LocationType.ASSERT);
            resList.add(res);
        }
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
