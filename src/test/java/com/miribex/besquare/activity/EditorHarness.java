/*
 * Tests build the striped photo with stripes, save it with writePhoto, and open the editor on it
 * with openEditor, which waits until oriBitmap is loaded. waitFor and idle run the main looper so
 * that work posted from other threads reaches the UI. draw renders a laid-out view to a bitmap,
 * and at and diff read and compare its colours.
 */
package com.miribex.besquare.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: a photo file, the editor opened on it as the launcher opens it, drawn pixels. */
public class EditorHarness {

    /** 400 x 300: 10 px red and blue stripes on the top half, a plain green bottom half. */
    public static Bitmap stripes() {
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                // Example: x 0 to 9 is red and x 10 to 19 is blue; every pixel from y 150 down is
                // green.
                b.setPixel(x, y, y >= 150 ? Color.rgb(40, 170, 60) : (x / 10) % 2 == 0 ? Color.rgb(210, 40, 40) : Color.rgb(40, 40, 210));
            }
        }
        return b;
    }

    public static Uri writePhoto(Bitmap bitmap) throws Exception {
        // Each call makes a new temporary file, removed when the JVM exits.
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /** Opens SquareActivity with the photo under "SelectPicturePath" and waits for it to load. */
    public static ActivityController<SquareActivity> openEditor(Uri photo) {
        Intent intent = new Intent().putExtra("SelectPicturePath", photo);
        final ActivityController<SquareActivity> controller = Robolectric.buildActivity(SquareActivity.class, intent).setup();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // oriBitmap stays null until the editor has loaded the photo.
                return controller.get().oriBitmap != null;
            }
        });
        // One more pass runs anything posted after the load finished.
        idle();
        return controller;
    }

    public static ActivityController<SquareActivity> openEditor() throws Exception {
        return openEditor(writePhoto(stripes()));
    }

    /** Runs the main looper until the condition holds (work off the main thread posts back). */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            // Up to 500 rounds of 10 ms of sleep, about five seconds plus looper time.
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Checked exceptions from the condition are rethrown unchecked, so callers need no
            // throws clause.
            throw new RuntimeException(e);
        }
        // Reached only when every round failed; fails the test with "timed out".
        assertTrue("timed out", false);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Bitmap draw(View view) {
        // The view must be laid out first; a zero width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    /** The colour at a point given as fractions of the bitmap's width and height. */
    public static int at(Bitmap b, float fx, float fy) {
        // Clamped so a fraction of 1.0 still lands on the last pixel: on a width of 300, 300
        // becomes 299.
        return b.getPixel(Math.min(b.getWidth() - 1, (int) (fx * b.getWidth())), Math.min(b.getHeight() - 1, (int) (fy * b.getHeight())));
    }

    /** Sum of the channel differences of two colours. */
    public static int diff(int c1, int c2) {
        // Alpha is ignored, and the result runs from 0 for equal colours to 765 for black against
        // white.
        return Math.abs(Color.red(c1) - Color.red(c2)) + Math.abs(Color.green(c1) - Color.green(c2)) + Math.abs(Color.blue(c1) - Color.blue(c2));
    }
}
