/*
 * Takes a screenshot of the launcher, then feeds it a picked photo and screenshots the activity it
 * starts. Without the photo property, the run ends after the first screenshot.
 */
package com.miribex.besquare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a user does: `mvn -q test -Dtest=StartApp -Dphoto=FILE`. It opens the
 * launcher named in the manifest, answers its photo request with FILE and follows the started
 * activity into the editor, writing a PNG of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h700dp-mdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // The launcher is resolved through the package manager, so the test follows whatever
        // activity the manifest marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = show(Class.forName(launch.getComponent().getClassName()), launch, "1-launcher");
        String photo = System.getProperty("photo");
        // With no photo given, only 1-launcher.png is written.
        if (photo == null || photo.isEmpty()) {
            return;
        }
        launcher.findViewById(R.id.btn_pick).performClick();
        // Robolectric records the pick request instead of running a picker, so the test reads it
        // back here.
        Intent request = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // Answers that request as if a picker had returned the file, using an absolute file Uri.
        shadowOf(launcher).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(photo).getAbsoluteFile())));
        // Expects the launcher's result handling to start the next activity; if it starts none,
        // next is null and the following line throws.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        show(Class.forName(next.getComponent().getClassName()), next, "2-editor");
    }

    private Activity show(Class<?> type, Intent intent, String name) throws Exception {
        @SuppressWarnings("unchecked")
        ActivityController<Activity> controller = Robolectric.buildActivity((Class<Activity>) type, intent).setup();
        Activity activity = controller.get();
        // The editor loads its photo off the main thread; let it land.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        // At mdpi one dp is one pixel, so with these qualifiers the shot is roughly 360 by 700 px.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File dir = new File("target/screens");
        // mkdirs does nothing if the directory already exists, so repeated runs overwrite the
        // files.
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        // PNG is lossless, so the quality value has no effect.
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: " + new File(dir, name + ".png").getAbsolutePath());
        return activity;
    }
}
