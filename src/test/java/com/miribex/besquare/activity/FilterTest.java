/*
 * Tests the filter bar of SquareActivity. Every filter item must recolour the photo's green half
 * as that filter's colour matrix predicts, and item 0 must bring back the original. Closing and
 * reopening the bar must keep the chosen item marked. OK must pass the filtered picture to
 * ShareActivity through the application's swap bitmap. pick, expected and GREEN are shared with
 * FocusTest.
 */
package com.miribex.besquare.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.miribex.besquare.R;
import com.miribex.besquare.application.BeSquareApplication;
import com.miribex.besquare.manager.FilterManager;
import com.miribex.besquare.rate.RateAgent;
import com.miribex.besquare.res.FilterRes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.miribex.besquare.activity.EditorHarness.at;
import static com.miribex.besquare.activity.EditorHarness.diff;
import static com.miribex.besquare.activity.EditorHarness.draw;
import static com.miribex.besquare.activity.EditorHarness.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    /** The photo's green half, where (0.5, 0.6) of the square falls. */
    static final int GREEN = Color.rgb(40, 170, 60);

    @After
    public void tearDown() {
        // Runs after each test and cancels any rate dialog RateAgent raised while bars were being
        // opened.
        RateAgent.cancelRateDialog();
    }

    static ViewGroup items(SquareActivity a) {
        // The clickable items are the first child of the first child inside viewSelectorFilter.
        // Their positions are the same indexes that expected passes to FilterManager.getRes.
        ViewGroup list = (ViewGroup) ((ViewGroup) a.filterBar.findViewById(R.id.viewSelectorFilter)).getChildAt(0);
        return (ViewGroup) list.getChildAt(0);
    }

    static void pick(SquareActivity a, int pos) {
        items(a).getChildAt(pos).performClick();
        idle();
    }

    /** The colour as the filter's matrix computes it. */
    static int expected(SquareActivity a, int pos, int c) {
        // Applies the first three rows of the 4 x 5 matrix to an opaque colour. Each channel is
        // the offset m[r*5+4], plus 255 times the alpha weight m[r*5+3], plus the weighted R, G
        // and B, then rounded and clamped to 0..255. For example, a red row of {1,0,0,0,10} turns
        // GREEN's red 40 into 50.
        float[] m = ((FilterRes) new FilterManager(a).getRes(pos)).getMatrix();
        int[] in = {Color.red(c), Color.green(c), Color.blue(c)};
        int[] out = new int[3];
        for (int r = 0; r < 3; r++) {
            float v = m[r * 5 + 4] + 255 * m[r * 5 + 3];
            for (int k = 0; k < 3; k++) {
                v += m[r * 5 + k] * in[k];
            }
            out[r] = Math.max(0, Math.min(255, Math.round(v)));
        }
        return Color.rgb(out[0], out[1], out[2]);
    }

    @Test
    public void filterChangesPictureOriginalRestoresPanelReopensOnChoice() throws Exception {
        SquareActivity a = EditorHarness.openEditor().get();
        a.findViewById(R.id.v_filter).performClick();
        // Starts at 1 because item 0 is the unfiltered original. A tolerance of 9 absorbs rounding
        // in drawing.
        for (int pos = 1; pos < items(a).getChildCount(); pos++) {
            pick(a, pos);
            int got = at(draw(a.mainView), 0.5f, 0.6f);
            assertTrue("filter " + pos + " gives " + Integer.toHexString(got), diff(got, expected(a, pos, GREEN)) <= 9);
        }
        // Item 0 must give back the plain green within 6.
        pick(a, 0);
        assertTrue(diff(at(draw(a.mainView), 0.5f, 0.6f), GREEN) <= 6);
        pick(a, 3);
        // Closing the bar sets filterBar to null. Reopening builds a new bar, and only item 3, the
        // last pick, has a non-transparent mark behind its child 2.
        a.filterBar.findViewById(R.id.layout_close).performClick();
        assertNull(a.filterBar);
        a.findViewById(R.id.v_filter).performClick();
        for (int i = 0; i < 4; i++) {
            ViewGroup item = (ViewGroup) items(a).getChildAt(i);
            int mark = ((ColorDrawable) item.getChildAt(2).getBackground()).getColor();
            assertEquals("item " + i, i == 3, mark != Color.TRANSPARENT);
        }
    }

    @Test
    public void okHandsTheFilteredPictureToShare() throws Exception {
        SquareActivity a = EditorHarness.openEditor().get();
        a.findViewById(R.id.v_filter).performClick();
        pick(a, 1);
        a.findViewById(R.id.vOk).performClick();
        idle();
        // OK must start ShareActivity. The swap bitmap must hold filter 1's result at the same
        // green point.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        Bitmap out = ((BeSquareApplication) a.getApplication()).getSwapBitmap();
        assertTrue(diff(at(out, 0.5f, 0.6f), expected(a, 1, GREEN)) <= 9);
    }
}
