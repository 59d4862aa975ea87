/*
 * Robolectric tests that open SquareActivity on a test photo and check what reaches the screen.
 * They cover the picture drawn across the square container, and how the banner row and the
 * square's top offset change with screen height. They also cover the quit dialog raised by back,
 * and a retry of a photo that could not be read at start. Each test gets its activity from
 * EditorHarness.openEditor, or builds one with a SelectPicturePath extra. It then reads views, or
 * draws mainView to a bitmap and samples its pixels.
 */
package com.miribex.besquare.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.miribex.besquare.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SquareActivity opened on a photo: the picture on the square, the banner row by screen height, back. */
@RunWith(RobolectricTestRunner.class)
public class EditorStartTest {

    @Test
    public void photoShowsOnSquareMovedUpOnShortScreen() throws Exception {
        SquareActivity a = EditorHarness.openEditor().get();
        // On the default qualifiers the banner row is GONE and the square starts 50 px down. The
        // tall-screen test below expects a visible row and an offset of 100 instead.
        assertEquals(View.GONE, a.findViewById(R.id.ad_banner).getVisibility());
        View square = a.findViewById(R.id.img_container);
        assertEquals(50, square.getTop());
        // The container must be a true square, so its width and height are compared directly.
        assertEquals(square.getWidth(), square.getHeight());
        Bitmap shot = EditorHarness.draw(a.mainView);
        // the 4:3 photo spans the square's width: stripes above the middle, green below
        int red = 0, blue = 0;
        for (int x = 0; x < shot.getWidth(); x++) {
            // Scans one full row at 35% of the drawn height. A pixel counts as red or blue when
            // EditorHarness.diff puts it within 60 of that stripe colour.
            int c = shot.getPixel(x, (int) (shot.getHeight() * 0.35f));
            red += EditorHarness.diff(c, Color.rgb(210, 40, 40)) < 60 ? 1 : 0;
            blue += EditorHarness.diff(c, Color.rgb(40, 40, 210)) < 60 ? 1 : 0;
        }
        // Both colours must cover more than a third of the row. On a 300 px row that is over 100
        // px each, which shows the stripes span the square rather than a small inset.
        assertTrue(red > shot.getWidth() / 3 && blue > shot.getWidth() / 3);
        // 70% down falls in the photo's green lower half, so it must match that green within 30.
        assertTrue(EditorHarness.diff(Color.rgb(40, 170, 60), EditorHarness.at(shot, 0.5f, 0.7f)) < 30);
    }

    @Test
    @Config(qualifiers = "w360dp-h700dp-mdpi")
    public void tallScreenKeepsBannerRowEmpty() throws Exception {
        // The package manager reports the webview feature before the activity opens, so this
        // layout is tested with that feature present and a 700 dp tall screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.software.webview", true);
        SquareActivity a = EditorHarness.openEditor().get();
        ViewGroup banner = (ViewGroup) a.findViewById(R.id.ad_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        assertEquals(100, a.findViewById(R.id.img_container).getTop());
    }

    @Test
    public void backAsksToQuitAndYesFinishes() throws Exception {
        SquareActivity a = EditorHarness.openEditor().get();
        // Back arrives as a key-down event. It must raise an alert titled with R.string.tips and
        // carrying the quit_string message.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.tips), shadowOf(ask).getTitle().toString());
        assertEquals(a.getString(R.string.quit_string), shadowOf(ask).getMessage().toString());
        // The negative button must leave the activity running; isFinishing is read only after
        // EditorHarness.idle.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        EditorHarness.idle();
        assertFalse(a.isFinishing());

        // The on-screen vBack button must raise a fresh dialog, not reuse the dismissed one, and
        // its positive button finishes the activity.
        a.findViewById(R.id.vBack).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != ask && again.isShowing());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EditorHarness.idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void unreadablePhotoIsTriedAgainOnResume() throws Exception {
        // createTempFile followed by delete gives a unique path with no file behind it, so the
        // first load fails; deleteOnExit cleans up the file written later.
        File file = File.createTempFile("later", ".png");
        file.delete();
        file.deleteOnExit();
        final ActivityController<SquareActivity> c = Robolectric.buildActivity(SquareActivity.class,
                new Intent().putExtra("SelectPicturePath", Uri.fromFile(file))).setup();
        // the progress dialog goes once the failed load has reported
        EditorHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return c.get().getSupportFragmentManager().findFragmentByTag("process") == null;
            }
        });
        // The failed load leaves oriBitmap null.
        assertNull(c.get().oriBitmap);
        FileOutputStream out = new FileOutputStream(file);
        // Writes the stripes picture as PNG to that same path, so the next load can succeed.
        EditorHarness.stripes().compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Pausing and resuming must trigger another load. The wait ends once oriBitmap is
        // non-null.
        c.pause().resume();
        EditorHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return c.get().oriBitmap != null;
            }
        });
    }
}
