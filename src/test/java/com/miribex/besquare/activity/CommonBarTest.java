/*
 * Drives SquareActivity's common bar the way a user would, then checks pixels drawn from mainView
 * against the striped test photo. stripy separates the photo's sharp red and blue stripes from
 * blurred ones, and rows near the top check the background band around the picture. The tests
 * expect tapping an already chosen item to open its slider in vw_tool, and tapping a new item to
 * apply it at once. Each test opens a fresh editor, and cancelRate runs after each one.
 */
package com.miribex.besquare.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.miribex.besquare.R;
import com.miribex.besquare.activity.part.BlurAdjustView;
import com.miribex.besquare.activity.part.DoubleBlurAdjustView;
import com.miribex.besquare.activity.part.MosaicAdjustView;
import com.miribex.besquare.rate.RateAgent;

import org.aurona.lib.bitmap.BitmapCrop;
import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.miribex.besquare.activity.EditorHarness.at;
import static com.miribex.besquare.activity.EditorHarness.diff;
import static com.miribex.besquare.activity.EditorHarness.draw;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The common bar (0 tofill, 1 mosaic, 2 doubleblur, 3 blur, 4 white, 6 red, 9 image) on the editor's square. */
@RunWith(RobolectricTestRunner.class)
public class CommonBarTest {

    @After
    public void cancelRate() {
        RateAgent.cancelRateDialog();
    }

    static void tap(View bar, int listId, int i) {
        ((ViewGroup) ((ViewGroup) bar.findViewById(listId)).getChildAt(0)).getChildAt(i).performClick();
        // Runs the work the tap posted, so the drawn pixels reflect it.
        EditorHarness.idle();
    }

    static void tap(SquareActivity a, int i) {
        tap(a.commonBar, R.id.horizontalListView1, i);
    }

    /** Drags a slider to the value and lifts the finger. */
    static void slide(View panel, int seekId, int progress) {
        SeekBar s = (SeekBar) panel.findViewById(seekId);
        s.setProgress(progress);
        // The listener is called directly with fromUser true, as a drag reports it, then
        // onStopTrackingTouch stands for lifting the finger.
        shadowOf(s).getOnSeekBarChangeListener().onProgressChanged(s, progress, true);
        shadowOf(s).getOnSeekBarChangeListener().onStopTrackingTouch(s);
        EditorHarness.idle();
    }

    /** The largest red-blue contrast along a row's middle: high on the photo's sharp stripes, low once blurred. */
    static int stripy(Bitmap b, float fy) {
        int max = 0;
        // A step of 0.005 gives about 120 samples across the middle 60% of the row. Unblurred
        // stripes differ by 210 - 40 = 170, well above the 120 threshold used for sharp.
        for (float fx = 0.2f; fx < 0.8f; fx += 0.005f) {
            int c = at(b, fx, fy);
            max = Math.max(max, Math.abs(Color.red(c) - Color.blue(c)));
        }
        return max;
    }

    @Test
    public void fillFitColourAndImageBackground() throws Exception {
        SquareActivity a = EditorHarness.openEditor().get();
        tap(a, 0);
        // The first tap on item 0 must leave sharp stripes in the top band, and the second must
        // blur them.
        assertTrue(stripy(draw(a.mainView), 0.03f) > 120);
        tap(a, 0);
        assertTrue(stripy(draw(a.mainView), 0.03f) < 60);
        tap(a, 6);
        // Tolerance 20 is summed over all three channels.
        assertTrue(diff(at(draw(a.mainView), 0.5f, 0.03f), Color.rgb(230, 60, 60)) < 20);
        tap(a, 9);
        assertTrue(diff(at(draw(a.mainView), 0.5f, 0.03f), Color.rgb(243, 104, 224)) < 20);
    }

    @Test
    public void blurAppliesThenOpensSlider() throws Exception {
        SquareActivity a = EditorHarness.openEditor().get();
        // The editor opens with a blurred band, so this blur check passes before any tap.
        assertTrue(stripy(draw(a.mainView), 0.05f) < 60);
        tap(a, 3);
        // Item 3 is already chosen, so this tap opens its slider instead of applying it again.
        assertTrue(a.vw_tool.getChildAt(0) instanceof BlurAdjustView);
        tap(a, 4);
        // Choosing another background closes the open slider.
        assertEquals(0, a.vw_tool.getChildCount());
        assertEquals(Color.WHITE, at(draw(a.mainView), 0.5f, 0.05f));
        tap(a, 3);
        // Coming from another background, one tap applies blur without a slider; the slider needs
        // the second tap below.
        assertEquals(0, a.vw_tool.getChildCount());
        Bitmap b = draw(a.mainView);
        // diff over 200 shows the white background was really replaced.
        assertTrue(stripy(b, 0.05f) < 60 && diff(at(b, 0.5f, 0.05f), Color.WHITE) > 200);
        tap(a, 3);
        slide(a.vw_tool.getChildAt(0), R.id.blurSeekBar, 0);
        // Blur level 0 leaves the band as sharp as the photo.
        assertTrue(stripy(draw(a.mainView), 0.05f) > 120);
    }

    /** The top band's background, block by block, against the photo's centre crop (side rounded up to blocks) pixelated. */
    static void assertMosaic(SquareActivity a, int block) {
        // Adds block minus the remainder, so a side that already divides gains a whole block: 12
        // gives 312 and 20 gives 320.
        int side = 300 + block - 300 % block;
        Bitmap expected = a.makeMosaic(BitmapCrop.cropCenterScaleBitmap(a.oriBitmap, side, side), block);
        Bitmap b = draw(a.mainView);
        // Example: 312 / 12 = 26 blocks per side.
        int n = side / block;
        for (int k = 0; k < n; k++) {
            // Samples the centre of each block in the first block row, at the same fractions in
            // both bitmaps, so their different pixel sizes do not matter.
            float fx = (k + 0.5f) / n;
            assertTrue("block " + k, diff(at(b, fx, 0.5f / n), at(expected, fx, 0.5f / n)) < 30);
        }
    }

    @Test
    public void mosaicAppliesThenSliderSetsBlock() throws Exception {
        SquareActivity a = EditorHarness.openEditor().get();
        tap(a, 1);
        assertEquals(0, a.vw_tool.getChildCount());
        // The first tap applies the mosaic with a block of 12 and opens no slider.
        assertMosaic(a, 12);
        tap(a, 1);
        assertTrue(a.vw_tool.getChildAt(0) instanceof MosaicAdjustView);
        // The test expects slider value 9 to give a block of 20.
        slide(a.vw_tool.getChildAt(0), R.id.mosaicSeekBar, 9);
        assertMosaic(a, 20);
    }

    @Test
    public void doubleBlurShrinksPictureUntilAnotherBackground() throws Exception {
        SquareActivity a = EditorHarness.openEditor().get();
        tap(a, 2);
        assertEquals(0, a.vw_tool.getChildCount());
        assertTrue(stripy(draw(a.mainView), 0.14f) < 60);
        tap(a, 2);
        assertTrue(a.vw_tool.getChildAt(0) instanceof DoubleBlurAdjustView);
        slide(a.vw_tool.getChildAt(0), R.id.blurSeekBar, 0);
        // With blur 0 the band is sharp even at row 0.05.
        assertTrue(stripy(draw(a.mainView), 0.05f) > 120);
        tap(a, 4);
        Bitmap b = draw(a.mainView);
        // Switching to white restores the picture's size, so row 0.14 is sharp stripes again.
        assertTrue(stripy(b, 0.14f) > 120);
        assertEquals(Color.WHITE, at(b, 0.5f, 0.05f));
    }

    /** Each background restores the picture's full size after double blur: image, blur, mosaic. */
    @Test
    public void everyBackgroundUndoesDoubleBlurScale() throws Exception {
        SquareActivity a = EditorHarness.openEditor().get();
        // Image, blur and mosaic backgrounds, each tried after a fresh double blur.
        for (int item : new int[] {9, 3, 1}) {
            tap(a, 2);
            assertTrue(stripy(draw(a.mainView), 0.14f) < 60);
            tap(a, item);
            assertTrue("item " + item, stripy(draw(a.mainView), 0.14f) > 120);
        }
    }

    /** On a photo that can't be read, double blur and the mosaic slider still close the progress dialog. */
    @Test
    public void unloadedPictureBackgroundsCloseTheProgressDialog() throws Exception {
        Uri photo = EditorHarness.writePhoto(EditorHarness.stripes());
        // The Uri now names a missing file, so the photo never loads.
        new File(photo.getPath()).delete();
        final SquareActivity a = Robolectric.buildActivity(SquareActivity.class, new Intent().putExtra("SelectPicturePath", photo)).setup().get();
        // openEditor would time out waiting for oriBitmap, so this waits for the "process" dialog
        // fragment to go instead.
        EditorHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.getSupportFragmentManager().findFragmentByTag("process") == null;
            }
        });
        tap(a, 2);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("process"));
        tap(a, 1);
        // The second tap on mosaic opens its slider, so the slider path is exercised too.
        tap(a, 1);
        slide(a.vw_tool.getChildAt(0), R.id.mosaicSeekBar, 9);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("process"));
    }

    @Test
    public void makeMosaicAveragesClampedBlocks() throws Exception {
        SquareActivity a = EditorHarness.openEditor().get();
        int[] px = {Color.rgb(0, 0, 0), Color.rgb(40, 0, 0), Color.rgb(0, 0, 100),
                Color.rgb(80, 0, 0), Color.rgb(120, 0, 0), Color.rgb(0, 0, 200),
                Color.rgb(0, 60, 0), Color.rgb(0, 20, 0), Color.rgb(9, 9, 9)};
        // With argument 1, the expected output below groups pixels into 2 by 2 blocks clipped at
        // the bitmap's edge.
        Bitmap out = a.makeMosaic(Bitmap.createBitmap(px, 3, 3, Bitmap.Config.ARGB_8888), 1);
        int[] got = new int[9];
        out.getPixels(got, 0, 3, 0, 0, 3, 3);
        int r = Color.rgb(60, 0, 0);
        int b = Color.rgb(0, 0, 150);
        int g = Color.rgb(0, 40, 0);
        // The top-left 2 by 2 averages red 0, 40, 80 and 120 to 60. The right column, one pixel
        // wide, averages blue 100 and 200 to 150. The bottom row averages green 60 and 20 to 40.
        // The lone corner keeps (9, 9, 9).
        assertArrayEquals(new int[] {r, r, b, r, r, b, g, g, Color.rgb(9, 9, 9)}, got);
    }
}
