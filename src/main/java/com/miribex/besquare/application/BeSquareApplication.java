/*
 * Application subclass keeping a static copy of the application context, set in onCreate, and one
 * bitmap slot the editor fills and the share screen reads through the Application instance.
 */
package com.miribex.besquare.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Holds the application context for code without one, and the finished picture on its way from
 * the editor to the share screen.
 */
public class BeSquareApplication extends Application {
    private static Context context;
    private Bitmap swapBitmap;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        // Null until onCreate has run.
        return context;
    }

    public void setSwapBitmap(Bitmap bitmap) {
        swapBitmap = bitmap;
    }

    public Bitmap getSwapBitmap() {
        return swapBitmap;
    }
}
