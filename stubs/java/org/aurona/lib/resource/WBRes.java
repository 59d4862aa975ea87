// Stand-in for the outside library's org.aurona.lib.resource.WBRes: a named resource with an icon in the assets or a file.
package org.aurona.lib.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.aurona.lib.bitmap.BitmapUtil;

public class WBRes {
    public enum LocationType { ASSERT, CACHE }

    private Context context;
    private String name;
    private String iconFileName;
    private LocationType iconType = LocationType.ASSERT;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public LocationType getIconType() {
        return iconType;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    /** Options used when the icon is decoded; subclasses override it (e.g. for a smaller sample size). */
    protected BitmapFactory.Options getIconOptions() {
        return null;
    }

    public Bitmap getIconBitmap() {
        if (iconFileName == null) {
            return null;
        }
        return decode(iconFileName, iconType, getIconOptions());
    }

    Bitmap decode(String fileName, LocationType type, BitmapFactory.Options opts) {
        if (type == LocationType.CACHE) {
            return BitmapUtil.getImageFromFile(fileName, opts);
        }
        return BitmapUtil.getImageFromAssetsFile(getResources(), fileName, opts);
    }
}
