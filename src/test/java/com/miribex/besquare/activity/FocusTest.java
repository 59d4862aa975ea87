/*
 * Tests the single-focus screen. FocusFragment is placed in fragment_layout and shows a
 * FocusGPUView over the photo. On OK the fragment leaves a picture that is sharp inside the focus
 * area and blurred outside it. Back must leave the picture unchanged, and a missing URI or an
 * unreadable photo must toast no_image and remove the fragment. A checkerboard photo makes
 * sharpness measurable: contrast reads the spread of the green channel in an 11 x 11 window. The
 * helpers poll through EditorHarness.waitFor and move the main looper's clock forward on each
 * poll.
 */
package com.miribex.besquare.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.miribex.besquare.R;
import com.miribex.besquare.activity.fragment.FocusFragment;
import com.miribex.besquare.view.FocusGPUView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static com.miribex.besquare.activity.EditorHarness.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FocusTest {

    /** 400 x 400 black and white 4 px checkerboard. */
    static SquareActivity openChecker() throws Exception {
        Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                // (x/4 + y/4) % 2 flips every 4 px, e.g. (0,0) black, (4,0) white, (4,4) black. A
                // sharp window therefore spans 0..255, and blurring pulls the spread toward 0.
                b.setPixel(x, y, (x / 4 + y / 4) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        return EditorHarness.openEditor(EditorHarness.writePhoto(b)).get();
    }

    /** Spread of the green channel around a point given as fractions. */
    static int contrast(Bitmap b, float fx, float fy) {
        // The window runs from cx-5 to cx+5 on both axes with no bounds check, so the fractions
        // must keep the point at least 5 px inside the bitmap.
        int cx = (int) (fx * b.getWidth());
        int cy = (int) (fy * b.getHeight());
        int min = 255;
        int max = 0;
        for (int x = cx - 5; x <= cx + 5; x++) {
            for (int y = cy - 5; y <= cy + 5; y++) {
                int g = Color.green(b.getPixel(x, y));
                min = Math.min(min, g);
                max = Math.max(max, g);
            }
        }
        return max - min;
    }

    static void later(int ms) {
        // idleFor moves the main looper's clock ahead by ms and runs every task that becomes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Fragment fragment(SquareActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
    }

    /** Single, waits for the focus view, returns it. */
    static FocusGPUView single(final SquareActivity a) {
        a.findViewById(R.id.v_single).performClick();
        EditorHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll first advances 600 ms. It succeeds once the fragment's
                // imageFrameLayout has a visible FocusGPUView as its last child.
                later(600);
                Fragment f = fragment(a);
                if (f == null || f.getView() == null) {
                    return false;
                }
                ViewGroup frame = (ViewGroup) f.getView().findViewById(R.id.imageFrameLayout);
                // The focus view is taken to be the top-most child, the one added last.
                View last = frame.getChildAt(frame.getChildCount() - 1);
                return last instanceof FocusGPUView && last.getVisibility() == View.VISIBLE;
            }
        });
        ViewGroup frame = (ViewGroup) fragment(a).getView().findViewById(R.id.imageFrameLayout);
        return (FocusGPUView) frame.getChildAt(frame.getChildCount() - 1);
    }

    /** Presses the focus screen's button and waits for the fragment to go. */
    static Bitmap press(final SquareActivity a, int id) {
        // Clicks the button inside the fragment's view, then advances 300 ms per poll until the
        // fragment is removed. It returns mainView as drawn at that point.
        fragment(a).getView().findViewById(id).performClick();
        EditorHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                later(300);
                return fragment(a) == null;
            }
        });
        return draw(a.mainView);
    }

    static void slide(SeekBar bar, int progress) {
        // Drives the bar's listener as a user drag would: start tracking, set progress, stop
        // tracking. Any work the listener does only on stop therefore runs too.
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        l.onStopTrackingTouch(bar);
    }

    static void touch(View v, int action, float y) {
        // Builds the event at the view's horizontal centre with the given y, a down time of 0 and
        // no meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, v.getWidth() / 2f, y, 0));
    }

    @Test
    public void okGivesFocusBlurredPicture() throws Exception {
        SquareActivity a = openChecker();
        single(a);
        Bitmap out = press(a, R.id.vOk);
        // The point (0.625, 0.6) must stay sharp after OK. The corner must be blurred only partly,
        // with contrast between 60 and 150.
        assertTrue(contrast(out, 0.625f, 0.6f) > 200);
        int corner = contrast(out, 0.05f, 0.05f);
        assertTrue(corner > 60 && corner < 150);
    }

    @Test
    public void slidersAndDragShapeTheResult() throws Exception {
        SquareActivity a = openChecker();
        FocusGPUView v = single(a);
        View root = fragment(a).getView();
        // Sets seekBar3 to 100 and seekBar2 to 90, then drags from the top to 1.5 view heights.
        // The checks expect sharpness at 0.9 height both at 0.625 and at 0.15 across, a blurred
        // old spot, and a corner under 40.
        slide((SeekBar) root.findViewById(R.id.seekBar3), 100);
        slide((SeekBar) root.findViewById(R.id.seekBar2), 90);
        touch(v, MotionEvent.ACTION_DOWN, 0);
        touch(v, MotionEvent.ACTION_MOVE, v.getHeight() * 1.5f);
        touch(v, MotionEvent.ACTION_UP, v.getHeight() * 1.5f);
        Bitmap out = press(a, R.id.vOk);
        assertTrue(contrast(out, 0.625f, 0.9f) > 200);
        assertTrue("aspect", contrast(out, 0.15f, 0.9f) > 200);
        assertTrue("moved", contrast(out, 0.625f, 0.6f) < 40);
        assertTrue("blur", contrast(out, 0.05f, 0.05f) < 40);
    }

    @Test
    public void backCancels() throws Exception {
        SquareActivity a = openChecker();
        // sameAs needs every pixel to match, so backing out must leave mainView exactly as it was
        // before the focus screen.
        Bitmap before = draw(a.mainView);
        single(a);
        assertTrue(press(a, R.id.vBack).sameAs(before));
    }

    @Test
    public void noUriShowsNoImageAndLeaves() throws Exception {
        SquareActivity a = openChecker();
        // The fragment is built directly with an empty Intent, so it has no photo URI to load.
        FocusFragment f = new FocusFragment();
        f.setIntentAndResult(new Intent(), SquareActivity.FOCUS_REQUEST_CODE);
        a.getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, f).commit();
        EditorHarness.idle();
        assertEquals(a.getString(R.string.no_image), ShadowToast.getTextOfLatestToast());
        // After 300 ms more the fragment must have removed itself.
        later(300);
        assertNull(fragment(a));
    }

    @Test
    public void unreadablePhotoClosesTheProgressDialog() throws Exception {
        SquareActivity a = openChecker();
        // Deletes the file behind imageUri so the fragment's load fails. The test then checks that
        // the progress fragment tagged "process" is gone as well.
        new java.io.File(a.imageUri.getPath()).delete();
        a.findViewById(R.id.v_single).performClick();
        EditorHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                later(300);
                return fragment(a) == null;
            }
        });
        assertEquals(a.getString(R.string.no_image), ShadowToast.getTextOfLatestToast());
        assertNull(a.getSupportFragmentManager().findFragmentByTag("process"));
    }

    /** The sliders moved after the photo failed to load, before the screen goes, don't crash it. */
    @Test
    public void slidersWithoutTheFocusViewDoNotCrash() throws Exception {
        final SquareActivity a = openChecker();
        new java.io.File(a.imageUri.getPath()).delete();
        a.findViewById(R.id.v_single).performClick();
        EditorHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits only for the toast, so the fragment is still attached when the sliders
                // move.
                return a.getString(R.string.no_image).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        View root = fragment(a).getView();
        // Slides both bars while no focus view exists. After 300 ms the fragment must be gone,
        // with no exception thrown on the way.
        slide((SeekBar) root.findViewById(R.id.seekBar3), 50);
        slide((SeekBar) root.findViewById(R.id.seekBar2), 50);
        later(300);
        assertNull(fragment(a));
    }

    @Test
    public void focusResultKeepsTheChosenFilterOnce() throws Exception {
        SquareActivity a = EditorHarness.openEditor().get();
        a.findViewById(R.id.v_filter).performClick();
        // Picks filter 4 before focusing. expected applies filter 4's matrix once to GREEN, so OK
        // must return exactly one application of the filter at the centre, within 9.
        FilterTest.pick(a, 4);
        single(a);
        int got = EditorHarness.at(press(a, R.id.vOk), 0.5f, 0.6f);
        assertTrue(EditorHarness.diff(got, FilterTest.expected(a, 4, FilterTest.GREEN)) <= 9);
    }
}
