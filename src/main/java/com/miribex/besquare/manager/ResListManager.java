/*
 * Base for the bar managers: subclasses call addItem or addImageItem in display order, and the
 * WBManager methods read the shared resList by position or by name.
 */
package com.miribex.besquare.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

/**
 * A WBManager over a list of items; the bars' managers only fill the list. Icons and images are
 * asset paths.
 */
public abstract class ResListManager implements WBManager {
    protected Context mContext;
    protected List<WBRes> resList = new ArrayList<WBRes>();

    protected ResListManager(Context context) {
        mContext = context;
    }

    /**
     * Gives the item the manager's context, name and icon path, appends it, and returns it with
     * its own type so callers can set more on it.
     */
    protected <T extends WBRes> T addItem(T res, String name, String iconName) {
        res.setContext(mContext);
        res.setName(name);
        res.setIconFileName(iconName);
        resList.add(res);
        return res;
    }

    /** An item whose image is imageName; null gives an item without an image. */
    protected <T extends WBImageRes> T addImageItem(T res, String name, String iconName, String imageName) {
        addItem(res, name, iconName).setImageFileName(imageName);
        return res;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int pos) {
        // ArrayList.get throws for any position outside 0 to getCount() - 1.
        return resList.get(pos);
    }

    @Override
    public WBRes getRes(String name) {
        // Linear scan; with duplicate names the first added wins, and no match gives null.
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
