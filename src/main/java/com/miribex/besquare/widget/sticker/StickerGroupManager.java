/*
 * Builds the list of sticker group entries for a WBManager consumer, and as a side effect
 * refreshes a static table of page counts per mode. In mode 0 two built-in asset groups come
 * first, then one group per material whose content exists; other modes list material groups only.
 * For each material the constructor counts the all-digit entries in its folder and appends a page
 * count, which the static getPagerCount then serves.
 */
package com.miribex.besquare.widget.sticker;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.onlinestore.resource.WBMaterialRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

public class StickerGroupManager implements WBManager {
    /**
     * Empty until the first constructor runs, so until then getPagerCount returns its fallback of
     * 2 for every mode.
     */
    private static List<Integer> pagerCounts = new ArrayList<>();
    private Context mContext;
    private List<WBRes> resList = new ArrayList<>();
    private int mMode;

    public StickerGroupManager(Context context, int mode, List<WBMaterialRes> wbRes) {
        mContext = context;
        mMode = mode;
        resList.clear();

        // pagerCounts is static, so each new manager replaces the counts every caller of
        // getPagerCount sees; the first two slots hold the built-in groups' fixed counts, and
        // mode 2 has no stickers, so materials' counts start at mode 3 as in StickerManager.
        pagerCounts.clear();
        pagerCounts.add(6);
        pagerCounts.add(4);
        pagerCounts.add(0);

        if (mMode == 0) {
            resList.add(initAssetItem(mContext, "4emoji", "sticker/4emoji/group_icon.png", "sticker/4emoji/group_icon.png"));
            resList.add(initAssetItem(mContext, "tips", "sticker/tips/group_icon.png", "sticker/tips/group_icon.png"));
        }

        if (wbRes != null) {
            for (WBMaterialRes res : wbRes) {
                // The group icon is added only when the material's content exists; the counting
                // below runs either way.
                stickerGroupResListAdapter(res);

                File file = new File(res.getContentFilePath());
                String[] fileNames = file.list();
                // list() gives null when the path is not a readable directory, and then no count
                // is appended for this material.
                if (fileNames != null) {
                    int count = 0;
                    for (String name : fileNames) {
                        if (isNumeric(name)) {
                            count++;
                        }
                    }

                    // ten stickers per page, rounded up
                    int pageCount = 0;
                    float pCount = (count / 10f);
                    // Example: 23 stickers give 2.3, whose fraction makes 3 pages; 20 give exactly
                    // 2.0, so 2 pages; an empty folder gives 0.
                    if (pCount > ((int) pCount)) {
                        pageCount = ((int) pCount) + 1;
                    } else {
                        pageCount = (int) pCount;
                    }

                    pagerCounts.add(pageCount);
                }
            }
        }
    }

    private void stickerGroupResListAdapter(WBMaterialRes res) {
        if (res.isContentExist()) {
            // Icon and image both come from group_icon.pdata at the top of the material folder,
            // and the entry is named uniqueName plus _group_icon.
            StickerRes sr = initAssetItem(mContext, res.getUniqueName() + "_group_icon", res.getContentFilePath() + "/group_icon.pdata", res.getContentFilePath() + "/group_icon.pdata");
            sr.setImageType(WBRes.LocationType.CACHE);
            sr.setIconType(WBRes.LocationType.CACHE);
            resList.add(sr);
        }
    }

    /**
     * Scans from the last character back and returns true once every character has passed
     * Character.isDigit, so an empty string also counts as numeric.
     */
    private boolean isNumeric(String str) {
        int i = str.length();
        do {
            if (--i < 0)
                return true;
        } while (Character.isDigit(str.charAt(i)));
        return false;
    }

    /**
     * Both paths are set as asset locations; stickerGroupResListAdapter switches them to CACHE for
     * material files.
     */
    protected StickerRes initAssetItem(Context context, String name, String iconName, String imageName) {
        StickerRes item = new StickerRes();
        item.setContext(mContext);
        item.setName(name);
        item.setIconFileName(iconName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageFileName(imageName);
        item.setImageType(WBRes.LocationType.ASSERT);
        return item;
    }

    protected StickerRes initAssetItem(String name, WBImageRes.FitType type, String iconName, String imageName) {
        StickerRes item = new StickerRes();
        item.setContext(mContext);
        item.setName(name);
        item.setIconFileName(iconName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageFileName(imageName);
        item.setImageType(WBRes.LocationType.ASSERT);
        item.setScaleType(type);
        return item;
    }

    public static int getPagerCount(int mode) {
        // Example: with one material the list holds four entries, so mode 3 gets that material's
        // count and mode 4 falls back to 2.
        return pagerCounts.size() > mode ? (pagerCounts.get(mode)) : 2;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int pos) {
        return this.resList.get(pos);
    }

    @Override
    public WBRes getRes(String name) {
        // Linear search by exact name; returns the first match, or null when none matches.
        WBRes mWBRes = null;

        for (int i = 0; i < resList.size(); ++i) {
            WBRes wRes = resList.get(i);
            if (wRes.getName().compareTo(name) == 0) {
                mWBRes = wRes;
                break;
            }
        }
        return mWBRes;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }

    public int getMode() {
        return mMode;
    }
}
