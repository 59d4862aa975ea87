/*
 * Tests the launcher flow. It starts from the launch intent the package manager gives for the app
 * package, which must name PhotoSelectorActivity. Buttons are clicked and the next started intent
 * is read from the activity's shadow. follow then builds and sets up the target activity from that
 * intent, so the next screen can be driven. The tests cover the photo-pick result, the back
 * buttons of the menu and about screens, and the collage prompt's sized image and store link,
 * including redrawing after a stop and restart.
 */
package com.miribex.besquare.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import com.miribex.besquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher named in the manifest and the screens it starts: the editor, the menu and the collage prompt. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private Activity launcher() {
        // getLaunchIntentForPackage resolves the main launcher activity declared in the manifest.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.miribex.besquare");
        assertEquals(PhotoSelectorActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(PhotoSelectorActivity.class, launch).setup().get();
    }

    /** Clicks the button on the activity and builds the activity it started. */
    private <T extends Activity> ActivityController<T> follow(Activity from, int button, Class<T> type) {
        from.findViewById(button).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each later call sees
        // only activities started after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    @Test
    public void pickedPhotoOpensEditorWithItsUri() {
        Activity launcher = launcher();
        launcher.findViewById(R.id.btn_pick).performClick();
        Intent request = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        Uri photo = Uri.parse("file:///sdcard/DCIM/a.jpg");
        // receiveResult hands the GET_CONTENT request's result back to the launcher as a picker
        // would. The picked URI must reach SquareActivity unchanged as the SelectPicturePath
        // extra.
        shadowOf(launcher).receiveResult(request, Activity.RESULT_OK, new Intent().setData(photo));
        Intent edit = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SquareActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photo, edit.getParcelableExtra("SelectPicturePath"));
    }

    @Test
    public void cancelledOrEmptyPickStays() {
        Activity launcher = launcher();
        launcher.findViewById(R.id.btn_pick).performClick();
        Intent request = shadowOf(launcher).getNextStartedActivity();
        // Three results: cancelled with data, OK without data, and OK with a null intent. None of
        // them may start an activity or finish the launcher.
        shadowOf(launcher).receiveResult(request, Activity.RESULT_CANCELED, new Intent().setData(Uri.parse("file:///a.jpg")));
        shadowOf(launcher).receiveResult(request, Activity.RESULT_OK, new Intent());
        shadowOf(launcher).receiveResult(request, Activity.RESULT_OK, null);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void menuOpensAboutAndBackFinishesEach() {
        Activity menu = follow(launcher(), R.id.btn_menu, MenuAboutActivity.class).get();
        Activity about = follow(menu, R.id.about_us, AboutActivity.class).get();
        // The about screen's back finishes only that screen; the menu stays until its own back is
        // pressed.
        about.findViewById(R.id.vBack).performClick();
        assertTrue(about.isFinishing());
        assertFalse(menu.isFinishing());
        menu.findViewById(R.id.vBack).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void collagePromptShowsImageAndOpensStore() {
        Activity prompt = follow(launcher(), R.id.btn_collage, CollagePromptActivity.class).get();
        EditorHarness.idle();
        ViewGroup.LayoutParams main = prompt.findViewById(R.id.img_main).getLayoutParams();
        // default screen 320 x 470 px (mdpi): height 470 - 160, width height * 382 / 656
        assertEquals(310, main.height);
        assertEquals(180, main.width);
        // On the same screen the download button is laid out 160 px wide.
        assertEquals(160, prompt.findViewById(R.id.btnDownload).getLayoutParams().width);
        // Drawing img_main alone gives a bitmap 310 px high, the same as its layout height.
        Bitmap shown = EditorHarness.draw(prompt.findViewById(R.id.img_main));
        assertEquals(310, shown.getHeight());
        // the asset is a solid 0277BD picture
        assertTrue(EditorHarness.diff(0xFF0277BD, EditorHarness.at(shown, 0.5f, 0.5f)) < 12);

        prompt.findViewById(R.id.btnDownload).performClick();
        Intent market = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The VIEW intent must carry the market details URI for the collage app's package.
        assertEquals("market://details?id=com.miribex.stylephotocollage", market.getDataString());
        prompt.findViewById(R.id.btn_back).performClick();
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void collagePromptReloadsImageAfterStop() {
        ActivityController<CollagePromptActivity> c = Robolectric.buildActivity(CollagePromptActivity.class).setup();
        // Runs a full stop and restart cycle before drawing; the image must still be shown
        // afterwards.
        c.pause().stop().restart().start().resume();
        EditorHarness.idle();
        Bitmap shown = EditorHarness.draw(c.get().findViewById(R.id.img_main));
        assertTrue(EditorHarness.diff(0xFF0277BD, EditorHarness.at(shown, 0.5f, 0.5f)) < 12);
    }
}
