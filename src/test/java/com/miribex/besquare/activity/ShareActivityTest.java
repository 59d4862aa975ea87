/*
 * Tests ShareActivity, opened after the application's swap bitmap is set to the stripes picture.
 * Saving must write a JPEG into the BeSquare folder under the public Pictures directory. App
 * targets must send ACTION_SEND with a stream URI to that picture, or show an install message when
 * the app is absent. Home must ask before leaving unless the picture was saved, and it leaves
 * through PhotoSelectorActivity with CLEAR_TOP.
 */
package com.miribex.besquare.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;

import com.miribex.besquare.R;
import com.miribex.besquare.application.BeSquareApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private ShareActivity open() {
        ((BeSquareApplication) RuntimeEnvironment.getApplication()).setSwapBitmap(EditorHarness.stripes());
        // Every call builds a new activity over the same swap bitmap. The Instagram test uses a
        // second call to read the remembered app choice.
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    /** The picture in the file: the stripes' size, red top-left stripe, green bottom half. */
    private static void assertPicture(String path) throws Exception {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Decoding through Options fills outMimeType, so the check proves the bytes are JPEG, not
        // just the name.
        Bitmap b = BitmapFactory.decodeStream(new FileInputStream(path), null, o);
        assertEquals("image/jpeg", o.outMimeType);
        assertEquals(400, b.getWidth());
        // 0xFFD22828 is rgb(210, 40, 40), the red stripe, and 0xFF28AA3C is rgb(40, 170, 60), the
        // green. The loose tolerances absorb JPEG loss.
        assertTrue(EditorHarness.diff(b.getPixel(4, 50), 0xFFD22828) < 60);
        assertTrue(EditorHarness.diff(EditorHarness.at(b, 0.5f, 0.8f), 0xFF28AA3C) < 30);
    }

    /** The one alert left showing (the progress dialog must be gone). */
    private static AlertDialog alert() {
        AlertDialog shown = null;
        // Walks every dialog shown so far and fails if more than one is still showing; returns
        // null when none is.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                assertEquals(null, shown);
                shown = (AlertDialog) d;
            }
        }
        return shown;
    }

    private static String message() {
        return shadowOf(alert()).getMessage().toString();
    }

    private static void assertLauncher(Intent intent) {
        assertEquals(PhotoSelectorActivity.class.getName(), intent.getComponent().getClassName());
        // Masking tests the CLEAR_TOP bit alone, so other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void cameraRollSavesJpegThenHomeLeavesWithoutAsking() throws Exception {
        ShareActivity a = open();
        a.layout_save.performClick();
        EditorHarness.idle();
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BeSquare").listFiles();
        assertEquals(1, files.length);
        assertPicture(files[0].getPath());
        assertEquals(a.getString(R.string.photo_save_success), message());
        alert().dismiss();
        // Once the picture is saved, home starts the launcher at once and leaves no alert showing.
        a.bt_home.performClick();
        assertLauncher(shadowOf(a).getNextStartedActivity());
        assertEquals(null, alert());
    }

    @Test
    public void instagramSendsPictureFacebookMissingAsksInstallChoiceKept() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.instagram.android";
        // Only the Instagram package is installed, so the Facebook button finds nothing to send
        // to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ShareActivity a = open();
        a.layout_instagram.performClick();
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        assertPicture(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        a.layout_facebook.performClick();
        EditorHarness.idle();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals("Need Install Facebook!", message());
        // A new ShareActivity must report mshareApp as "Facebook", so the last choice outlives the
        // instance that made it.
        assertEquals("Facebook", open().mshareApp);
    }

    @Test
    public void moreOffersChooserWithPicture() throws Exception {
        ShareActivity a = open();
        a.layout_more.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertPicture(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void homeBeforeSavingAsksToQuitBackFinishes() {
        ShareActivity a = open();
        a.bt_home.performClick();
        // Without a save, home starts nothing until the quit dialog's positive button is pressed.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.quit_string), message());
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EditorHarness.idle();
        assertLauncher(shadowOf(a).getNextStartedActivity());

        // The back button and the back key both finish at once, with no dialog.
        a.bt_back.performClick();
        assertTrue(a.isFinishing());
        ShareActivity b = open();
        b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(b.isFinishing());
    }
}
