/*
 * Builds the sticker items for one group, chosen by mode, and serves them through the WBManager
 * getters by position or by name. Mode 0 loads the built-in emoji assets and mode 1 the built-in
 * tips, both as fixed lists; modes from 3 load the numbered sticker folders of one downloaded
 * material. The list is filled only in the constructor and never changed afterwards, so a new
 * manager is needed when the materials change. Icons are decoded at reduced size through per-item
 * BitmapFactory options.
 */
package com.miribex.besquare.widget.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.aurona.lib.onlinestore.resource.WBMaterialRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

public class StickerManager implements WBManager {
    /**
     * Set on every StickerRes that initAssetItem builds.
     */
    private Context mContext;
    /**
     * Items in display order; a position passed to getRes(int) is an index into this list.
     */
    private List<WBRes> resList = new ArrayList<WBRes>();
    /**
     * The mode given to the constructor; 0 and 1 pick built-in lists, and 3 and up pick a material
     * at index mode minus 3.
     */
    private int mMode;

    public StickerManager(Context context, int mode, List<WBMaterialRes> wbRes) {
        mContext = context;
        resList.clear();

        mMode = mode;
        // Each branch fills resList in insertion order, and that order is what getRes(pos)
        // returns, so a line's place in the list is its place on the page.
        if (mMode == 0) {
            // Built-in emoji use the same asset path for icon and full image; item names are
            // two-digit padded (emoji01) while file names use unpadded numbers (emoji1.png).
            resList.add(initAssetItem(mContext, "emoji01", "sticker/4emoji/emoji1.png", "sticker/4emoji/emoji1.png"));
            resList.add(initAssetItem(mContext, "emoji02", "sticker/4emoji/emoji2.png", "sticker/4emoji/emoji2.png"));
            resList.add(initAssetItem(mContext, "emoji03", "sticker/4emoji/emoji3.png", "sticker/4emoji/emoji3.png"));
            resList.add(initAssetItem(mContext, "emoji04", "sticker/4emoji/emoji4.png", "sticker/4emoji/emoji4.png"));
            resList.add(initAssetItem(mContext, "emoji05", "sticker/4emoji/emoji5.png", "sticker/4emoji/emoji5.png"));
            resList.add(initAssetItem(mContext, "emoji06", "sticker/4emoji/emoji6.png", "sticker/4emoji/emoji6.png"));
            resList.add(initAssetItem(mContext, "emoji07", "sticker/4emoji/emoji7.png", "sticker/4emoji/emoji7.png"));
            resList.add(initAssetItem(mContext, "emoji08", "sticker/4emoji/emoji8.png", "sticker/4emoji/emoji8.png"));
            resList.add(initAssetItem(mContext, "emoji09", "sticker/4emoji/emoji9.png", "sticker/4emoji/emoji9.png"));

             resList.add(initAssetItem(mContext, "emoji11", "sticker/4emoji/emoji11.png", "sticker/4emoji/emoji11.png"));
            resList.add(initAssetItem(mContext, "emoji12", "sticker/4emoji/emoji12.png", "sticker/4emoji/emoji12.png"));
            resList.add(initAssetItem(mContext, "emoji13", "sticker/4emoji/emoji13.png", "sticker/4emoji/emoji13.png"));
             // emoji10 is added after emoji13 rather than after emoji09, so it shows in the
             // thirteenth position; moving this line moves the sticker.
             resList.add(initAssetItem(mContext, "emoji10", "sticker/4emoji/emoji10.png", "sticker/4emoji/emoji10.png"));
             resList.add(initAssetItem(mContext, "emoji14", "sticker/4emoji/emoji14.png", "sticker/4emoji/emoji14.png"));
           resList.add(initAssetItem(mContext, "emoji15", "sticker/4emoji/emoji15.png", "sticker/4emoji/emoji15.png"));
           resList.add(initAssetItem(mContext, "emoji16", "sticker/4emoji/emoji16.png", "sticker/4emoji/emoji16.png"));
            resList.add(initAssetItem(mContext, "emoji17", "sticker/4emoji/emoji17.png", "sticker/4emoji/emoji17.png"));
            resList.add(initAssetItem(mContext, "emoji18", "sticker/4emoji/emoji18.png", "sticker/4emoji/emoji18.png"));
            resList.add(initAssetItem(mContext, "emoji19", "sticker/4emoji/emoji19.png", "sticker/4emoji/emoji19.png"));
           resList.add(initAssetItem(mContext, "emoji20", "sticker/4emoji/emoji20.png", "sticker/4emoji/emoji20.png"));
            resList.add(initAssetItem(mContext, "emoji21", "sticker/4emoji/emoji21.png", "sticker/4emoji/emoji21.png"));
            resList.add(initAssetItem(mContext, "emoji22", "sticker/4emoji/emoji22.png", "sticker/4emoji/emoji22.png"));
            resList.add(initAssetItem(mContext, "emoji23", "sticker/4emoji/emoji23.png", "sticker/4emoji/emoji23.png"));
            resList.add(initAssetItem(mContext, "emoji24", "sticker/4emoji/emoji24.png", "sticker/4emoji/emoji24.png"));
            resList.add(initAssetItem(mContext, "emoji25", "sticker/4emoji/emoji25.png", "sticker/4emoji/emoji25.png"));
            resList.add(initAssetItem(mContext, "emoji26", "sticker/4emoji/emoji26.png", "sticker/4emoji/emoji26.png"));
            resList.add(initAssetItem(mContext, "emoji27", "sticker/4emoji/emoji27.png", "sticker/4emoji/emoji27.png"));
            resList.add(initAssetItem(mContext, "emoji28", "sticker/4emoji/emoji28.png", "sticker/4emoji/emoji28.png"));
            resList.add(initAssetItem(mContext, "emoji29", "sticker/4emoji/emoji29.png", "sticker/4emoji/emoji29.png"));
            resList.add(initAssetItem(mContext, "emoji30", "sticker/4emoji/emoji30.png", "sticker/4emoji/emoji30.png"));
             resList.add(initAssetItem(mContext, "emoji31", "sticker/4emoji/emoji31.png", "sticker/4emoji/emoji31.png"));
          resList.add(initAssetItem(mContext, "emoji32", "sticker/4emoji/emoji32.png", "sticker/4emoji/emoji32.png"));
           resList.add(initAssetItem(mContext, "emoji33", "sticker/4emoji/emoji33.png", "sticker/4emoji/emoji33.png"));
            resList.add(initAssetItem(mContext, "emoji34", "sticker/4emoji/emoji34.png", "sticker/4emoji/emoji34.png"));
            resList.add(initAssetItem(mContext, "emoji35", "sticker/4emoji/emoji35.png", "sticker/4emoji/emoji35.png"));
            resList.add(initAssetItem(mContext, "emoji36", "sticker/4emoji/emoji36.png", "sticker/4emoji/emoji36.png"));
            resList.add(initAssetItem(mContext, "emoji37", "sticker/4emoji/emoji37.png", "sticker/4emoji/emoji37.png"));
            resList.add(initAssetItem(mContext, "emoji38", "sticker/4emoji/emoji38.png", "sticker/4emoji/emoji38.png"));
           resList.add(initAssetItem(mContext, "emoji39", "sticker/4emoji/emoji39.png", "sticker/4emoji/emoji39.png"));
        resList.add(initAssetItem(mContext, "emoji40", "sticker/4emoji/emoji40.png", "sticker/4emoji/emoji40.png"));
            resList.add(initAssetItem(mContext, "emoji41", "sticker/4emoji/emoji41.png", "sticker/4emoji/emoji41.png"));
            resList.add(initAssetItem(mContext, "emoji42", "sticker/4emoji/emoji42.png", "sticker/4emoji/emoji42.png"));
             resList.add(initAssetItem(mContext, "emoji43", "sticker/4emoji/emoji43.png", "sticker/4emoji/emoji43.png"));
             resList.add(initAssetItem(mContext, "emoji44", "sticker/4emoji/emoji44.png", "sticker/4emoji/emoji44.png"));
             resList.add(initAssetItem(mContext, "emoji45", "sticker/4emoji/emoji45.png", "sticker/4emoji/emoji45.png"));
            resList.add(initAssetItem(mContext, "emoji46", "sticker/4emoji/emoji46.png", "sticker/4emoji/emoji46.png"));
            resList.add(initAssetItem(mContext, "emoji47", "sticker/4emoji/emoji47.png", "sticker/4emoji/emoji47.png"));
            resList.add(initAssetItem(mContext, "emoji48", "sticker/4emoji/emoji48.png", "sticker/4emoji/emoji48.png"));
            resList.add(initAssetItem(mContext, "emoji49", "sticker/4emoji/emoji49.png", "sticker/4emoji/emoji49.png"));
            resList.add(initAssetItem(mContext, "emoji50", "sticker/4emoji/emoji50.png", "sticker/4emoji/emoji50.png"));
            resList.add(initAssetItem(mContext, "emoji51", "sticker/4emoji/emoji51.png", "sticker/4emoji/emoji51.png"));
            resList.add(initAssetItem(mContext, "emoji52", "sticker/4emoji/emoji52.png", "sticker/4emoji/emoji52.png"));
            resList.add(initAssetItem(mContext, "emoji53", "sticker/4emoji/emoji53.png", "sticker/4emoji/emoji53.png"));
            resList.add(initAssetItem(mContext, "emoji54", "sticker/4emoji/emoji54.png", "sticker/4emoji/emoji54.png"));
            // Mode 0 ends with 55 items; at ten per page that rounds up to 6 pages, the count
            // StickerGroupManager stores for mode 0, so adding or removing emoji here needs that
            // number changed too.
            resList.add(initAssetItem(mContext, "emoji55", "sticker/4emoji/emoji55.png", "sticker/4emoji/emoji55.png"));
        } else if (mMode == 1) {
            // Tip stickers follow the same pattern, with names tips1 to tips39, unpadded like
            // their file names.
            resList.add(initAssetItem(mContext, "tips1", "sticker/tips/tip1.png", "sticker/tips/tip1.png"));
            resList.add(initAssetItem(mContext, "tips2", "sticker/tips/tip2.png", "sticker/tips/tip2.png"));
            resList.add(initAssetItem(mContext, "tips3", "sticker/tips/tip3.png", "sticker/tips/tip3.png"));
            resList.add(initAssetItem(mContext, "tips4", "sticker/tips/tip4.png", "sticker/tips/tip4.png"));
            resList.add(initAssetItem(mContext, "tips5", "sticker/tips/tip5.png", "sticker/tips/tip5.png"));
            resList.add(initAssetItem(mContext, "tips6", "sticker/tips/tip6.png", "sticker/tips/tip6.png"));
            resList.add(initAssetItem(mContext, "tips7", "sticker/tips/tip7.png", "sticker/tips/tip7.png"));
            resList.add(initAssetItem(mContext, "tips8", "sticker/tips/tip8.png", "sticker/tips/tip8.png"));
            resList.add(initAssetItem(mContext, "tips9", "sticker/tips/tip9.png", "sticker/tips/tip9.png"));
            resList.add(initAssetItem(mContext, "tips10", "sticker/tips/tip10.png", "sticker/tips/tip10.png"));
            resList.add(initAssetItem(mContext, "tips11", "sticker/tips/tip11.png", "sticker/tips/tip11.png"));
          resList.add(initAssetItem(mContext, "tips12", "sticker/tips/tip12.png", "sticker/tips/tip12.png"));
            resList.add(initAssetItem(mContext, "tips13", "sticker/tips/tip13.png", "sticker/tips/tip13.png"));
            resList.add(initAssetItem(mContext, "tips14", "sticker/tips/tip14.png", "sticker/tips/tip14.png"));
          resList.add(initAssetItem(mContext, "tips15", "sticker/tips/tip15.png", "sticker/tips/tip15.png"));
         resList.add(initAssetItem(mContext, "tips16", "sticker/tips/tip16.png", "sticker/tips/tip16.png"));
          resList.add(initAssetItem(mContext, "tips17", "sticker/tips/tip17.png", "sticker/tips/tip17.png"));
            resList.add(initAssetItem(mContext, "tips18", "sticker/tips/tip18.png", "sticker/tips/tip18.png"));
           resList.add(initAssetItem(mContext, "tips19", "sticker/tips/tip19.png", "sticker/tips/tip19.png"));
          resList.add(initAssetItem(mContext, "tips20", "sticker/tips/tip20.png", "sticker/tips/tip20.png"));
           resList.add(initAssetItem(mContext, "tips21", "sticker/tips/tip21.png", "sticker/tips/tip21.png"));
            resList.add(initAssetItem(mContext, "tips22", "sticker/tips/tip22.png", "sticker/tips/tip22.png"));
            resList.add(initAssetItem(mContext, "tips23", "sticker/tips/tip23.png", "sticker/tips/tip23.png"));
          resList.add(initAssetItem(mContext, "tips24", "sticker/tips/tip24.png", "sticker/tips/tip24.png"));
          resList.add(initAssetItem(mContext, "tips25", "sticker/tips/tip25.png", "sticker/tips/tip25.png"));
               resList.add(initAssetItem(mContext, "tips26", "sticker/tips/tip26.png", "sticker/tips/tip26.png"));
               resList.add(initAssetItem(mContext, "tips27", "sticker/tips/tip27.png", "sticker/tips/tip27.png"));
          resList.add(initAssetItem(mContext, "tips28", "sticker/tips/tip28.png", "sticker/tips/tip28.png"));
           resList.add(initAssetItem(mContext, "tips29", "sticker/tips/tip29.png", "sticker/tips/tip29.png"));
          resList.add(initAssetItem(mContext, "tips30", "sticker/tips/tip30.png", "sticker/tips/tip30.png"));
          resList.add(initAssetItem(mContext, "tips31", "sticker/tips/tip31.png", "sticker/tips/tip31.png"));
         resList.add(initAssetItem(mContext, "tips32", "sticker/tips/tip32.png", "sticker/tips/tip32.png"));
         resList.add(initAssetItem(mContext, "tips33", "sticker/tips/tip33.png", "sticker/tips/tip33.png"));
        resList.add(initAssetItem(mContext, "tips34", "sticker/tips/tip34.png", "sticker/tips/tip34.png"));
           resList.add(initAssetItem(mContext, "tips35", "sticker/tips/tip35.png", "sticker/tips/tip35.png"));
         resList.add(initAssetItem(mContext, "tips36", "sticker/tips/tip36.png", "sticker/tips/tip36.png"));
         resList.add(initAssetItem(mContext, "tips37", "sticker/tips/tip37.png", "sticker/tips/tip37.png"));
          resList.add(initAssetItem(mContext, "tips38", "sticker/tips/tip38.png", "sticker/tips/tip38.png"));
          // 39 tips round up to 4 pages at ten per page, the count StickerGroupManager stores for
          // mode 1.
          resList.add(initAssetItem(mContext, "tips39", "sticker/tips/tip39.png", "sticker/tips/tip39.png"));
        } else if (wbRes != null && mMode < (3 + wbRes.size())) {
            stickerResListAdapter(wbRes.get(mMode - 3));
        }
    }

    /**
     * Each all-digit entry in the material's content folder is one sticker, stored as a subfolder
     * holding icon.pdata and main.pdata; nothing is added when the content is missing.
     */
    private void stickerResListAdapter(WBMaterialRes res) {
        if (res.isContentExist()) {
            File file = new File(res.getContentFilePath());
            // list() returns null when the path is not a directory or can't be read, and that case
            // adds no items.
            String[] fileNames = file.list();
            List<Integer> nameList = new ArrayList<>();
            if (fileNames != null) {
                for (String name : fileNames) {
                    if (isNumeric(name)) {
                        nameList.add(Integer.valueOf(name));
                    }
                }
                // Names were parsed to numbers so they sort numerically: folders 1, 2, 10 stay in
                // that order, where a string sort would give 1, 10, 2.
                Collections.sort(nameList);
                for (int name : nameList) {
                    // The item name is uniqueName plus _name_ plus the number, so folder 7 becomes
                    // uniqueName_name_7, which getRes(String) can look up.
                    StickerRes sr = initAssetItem(mContext, res.getUniqueName() + "_name_" + name, res.getContentFilePath() + "/" + name + "/" + "icon.pdata", res.getContentFilePath() + "/" + name + "/" + "main.pdata");
                    // Switched from the ASSERT types set in initAssetItem to CACHE, since these
                    // are file system paths read through java.io.File above, not asset paths.
                    sr.setImageType(WBRes.LocationType.CACHE);
                    sr.setIconType(WBRes.LocationType.CACHE);
                    resList.add(sr);
                }
            }
        }
    }

    /**
     * True when every character passes Character.isDigit, which accepts digits from any script,
     * and also for an empty string, since the loop exits before reading any character.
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
     * Builds an asset item; material stickers overwrite both location types afterwards. The
     * Options object is new for each item, so one item's icon config is never shared with another.
     */
    protected StickerRes initAssetItem(Context context, String name, String iconName, String imageName) {
        StickerRes item = new StickerRes();
        item.setContext(mContext);
        item.setName(name);
        // decode icons at half size
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // A sample size of 2 halves each side, so a 200 by 200 icon decodes to 100 by 100, a
        // quarter of the pixels.
        opt.inSampleSize = 2;
        // ARGB_8888 keeps the alpha channel at four bytes per pixel; these options go to the icon
        // only, and none are set here for the main image.
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        item.setIconConfig(opt);
        item.setIconFileName(iconName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageFileName(imageName);
        item.setImageType(WBRes.LocationType.ASSERT);
        return item;
    }

    /**
     * Variant that also sets a FitType scale type and leaves the icon config unset.
     */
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


    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int pos) {
        // Positions run from 0 to getCount() minus 1; ArrayList.get throws
        // IndexOutOfBoundsException outside that range.
        return this.resList.get(pos);
    }

    @Override
    public WBRes getRes(String name) {
        // Linear search by exact name with compareTo; returns the first match, or null when no
        // item has that name.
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
        // Reports false for every name, even names getRes(String) would find.
        return false;
    }

    public int getMode() {
        // Returns the mode as passed in, even when it selected no items.
        return mMode;
    }
}
