/*
 * Tests RateAgent's prompts; each RateAgent.active2 call is one use, returning true when it shows
 * a RateDialog. The first dialog comes on the sixth use and asks rate_like; its right button leads
 * to rate_5stars, whose right button opens the store and stops all prompts. The left button on
 * rate_like holds off prompts for more than twenty uses, and the left button on rate_5stars for
 * more than fifteen. dropDialog cancels any dialog both before and after each test.
 */
package com.miribex.besquare.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.miribex.besquare.R;
import com.miribex.besquare.rate.RateAgent;
import com.miribex.besquare.rate.RateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateTest {

    @Before
    @After
    public void dropDialog() {
        RateAgent.cancelRateDialog();
    }

    /** Five uses of filter, frame and light leak, every bar closed again, then the sixth tap on frame. */
    private static SquareActivity sixthUse() throws Exception {
        SquareActivity a = EditorHarness.openEditor().get();
        // The dialog takes the place of the sixth bar, so the frame bar never opens and frameBar
        // stays null.
        for (int id : new int[] { R.id.v_filter, R.id.v_frame, R.id.v_lightleak, R.id.v_filter, R.id.v_filter, R.id.v_frame }) {
            a.findViewById(id).performClick();
        }
        EditorHarness.idle();
        assertNull(a.frameBar);
        assertShows(R.string.rate_like);
        return a;
    }

    private static Dialog assertShows(int tips) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof RateDialog && d.isShowing());
        // The dialog's tips TextView must show the given string.
        assertEquals(d.getContext().getString(tips), ((TextView) d.findViewById(R.id.tips)).getText().toString());
        return d;
    }

    private static void click(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        EditorHarness.idle();
    }

    private static void assertQuiet(Activity a, int uses) {
        for (int i = 0; i < uses; i++) {
            // Every call must return false, so no dialog appears on any of these uses.
            assertFalse(RateAgent.active2(a));
        }
    }

    @Test
    public void likeThenRateOpensStoreAndNeverAsksAgain() throws Exception {
        SquareActivity a = sixthUse();
        click(R.id.rightbutton);
        assertShows(R.string.rate_5stars);
        click(R.id.rightbutton);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.miribex.besquare", store.getDataString());
        // After rating, 40 more uses stay quiet and the light-leak bar opens as usual.
        assertQuiet(a, 40);
        a.findViewById(R.id.v_lightleak).performClick();
        assertNotNull(a.leakBar);
    }

    @Test
    public void notLikeClosesUntilMoreThanTwentyUses() throws Exception {
        SquareActivity a = sixthUse();
        click(R.id.leftbutton);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After "not like", 20 uses stay quiet. The next use, a filter tap, shows rate_like again
        // in place of the filter bar.
        assertQuiet(a, 20);
        a.findViewById(R.id.v_filter).performClick();
        EditorHarness.idle();
        assertNull(a.filterBar);
        assertShows(R.string.rate_like);
    }

    /** Liked but "later" in the Rate dialog: the Rate dialog itself returns only after more than 15 uses. */
    @Test
    public void laterAfterLikeAsksToRateAfterFifteenUses() {
        // A bare Activity is enough to drive active2 here: five quiet calls, then the sixth shows
        // rate_like.
        Activity a = Robolectric.setupActivity(Activity.class);
        assertQuiet(a, 5);
        assertTrue(RateAgent.active2(a));
        click(R.id.rightbutton);
        click(R.id.leftbutton);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertQuiet(a, 15);
        assertTrue(RateAgent.active2(a));
        assertShows(R.string.rate_5stars);
        // "Later" must not start the store.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
