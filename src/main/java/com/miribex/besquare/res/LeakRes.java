/*
 * Image resource for leak effects. Its icon is the leak picture blended in screen mode over a
 * shared demo photo, and its full image is decoded at reduced size on small screens. Both methods
 * handle asset-located images themselves and defer to WBImageRes for other location types.
 */
package com.miribex.besquare.res;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.miribex.besquare.application.BeSquareApplication;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class LeakRes extends WBImageRes {
	
	/**
	 * Reused by every icon build and configured again on each call with screen blending.
	 */
	Paint mLeakPaint = new Paint();
	PorterDuffXfermode screenXfermode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
	
	@Override
	public Bitmap getIconBitmap() {
		Bitmap bitmap = null;
		if (getIconFileName() == null) {
			return null;
		} else {
			if (getImageType() == WBRes.LocationType.ASSERT) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Quarter sampling, e.g. an 800x800 leak asset decodes to 200x200, which is enough
				// because drawBitmap stretches it over the whole demo image.
				opts.inSampleSize = 4;
				opts.inJustDecodeBounds = false;
				Bitmap bmpLeak = BitmapUtil.getImageFromAssetsFile(
						getResources(), getImageFileName(), opts);
				Bitmap bmpDemo = BitmapUtil.getImageFromAssetsFile(
						getResources(), "leak/img_leak_demo.png");
				// Canvas needs a mutable bitmap, hence the ARGB_8888 copy; the decoded demo is
				// recycled only when the copy is a different object.
				bitmap = bmpDemo == null ? null : bmpDemo.copy(Bitmap.Config.ARGB_8888,true);
				if(bmpDemo != bitmap && bmpDemo != null && !bmpDemo.isRecycled()){
					bmpDemo.recycle();
				}
				// blend the leak overlay onto the demo image
				if (bmpLeak != null && bitmap != null) {
					
					mLeakPaint.setAntiAlias(true);
					mLeakPaint.setDither(true);
					mLeakPaint.setFilterBitmap(true);
					mLeakPaint.setXfermode(screenXfermode);
					
					Canvas canvas = new Canvas(bitmap);
					canvas.drawBitmap(bmpLeak, null,
							new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
							mLeakPaint);
					bmpLeak.recycle();
				}
			} else {
				bitmap = super.getIconBitmap();
			}
		}
		return bitmap;
	}
	
	@Override
	public Bitmap getLocalImageBitmap() {
		Bitmap bitmap = null;
		// Below 600 pixels of screen width, asset images decode at half size, e.g. 1200x1200
		// becomes 600x600.
		if (ScreenInfoUtil.screenWidth(BeSquareApplication.getContext()) < 600
				&& imageType == WBRes.LocationType.ASSERT) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 2;
			opts.inJustDecodeBounds = false;
			bitmap = BitmapUtil.getImageFromAssetsFile(getResources(),
					imageFileName, opts);
		} else {
			bitmap = super.getLocalImageBitmap();
		}
		return bitmap;
	}
}
