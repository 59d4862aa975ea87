// Stand-in for the outside library's org.aurona.lib.io.BitmapIoCache: JPEG files by name in the app's cache folder.
package org.aurona.lib.io;

import android.graphics.Bitmap;

import com.miribex.besquare.application.BeSquareApplication;

import org.aurona.lib.bitmap.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapIoCache {

    private static File file(String name) {
        return new File(BeSquareApplication.getContext().getCacheDir(), name + ".jpg");
    }

    public static boolean putJPG(String name, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file(name));
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static Bitmap getBitmap(String name) {
        File f = file(name);
        return f.exists() ? BitmapUtil.getImageFromFile(f.getAbsolutePath(), null) : null;
    }
}
