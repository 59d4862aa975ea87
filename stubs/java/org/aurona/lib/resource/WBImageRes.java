// Stand-in for the outside library's org.aurona.lib.resource.WBImageRes: a resource with an image in the assets or a file.
package org.aurona.lib.resource;

import android.content.Context;
import android.graphics.Bitmap;

public class WBImageRes extends WBRes {
    public enum FitType { TITLE, SCALE }

    public interface OnResImageLoadListener {
        void onImageLoadFinish(Bitmap bitmap);

        void onImageLoadFaile();
    }

    protected String imageFileName;
    protected LocationType imageType = LocationType.ASSERT;
    private FitType scaleType = FitType.SCALE;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public LocationType getImageType() {
        return imageType;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    public FitType getScaleType() {
        return scaleType;
    }

    public void setScaleType(FitType scaleType) {
        this.scaleType = scaleType;
    }

    public Bitmap getLocalImageBitmap() {
        if (imageFileName == null) {
            return null;
        }
        return decode(imageFileName, imageType, null);
    }

    public void getImageBitmap(Context context, OnResImageLoadListener listener) {
        if (getContext() == null) {
            setContext(context);
        }
        Bitmap bitmap = getLocalImageBitmap();
        if (bitmap == null) {
            listener.onImageLoadFaile();
        } else {
            listener.onImageLoadFinish(bitmap);
        }
    }
}
