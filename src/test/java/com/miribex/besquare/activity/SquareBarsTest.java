/*
 * Tests the frame, edit and light-leak bars of SquareActivity by drawing mainView and comparing
 * pixels, plus the OK and back handling. It also drives PuzzleBarView and TagBarView alone through
 * their listeners. changed compares two pictures on a 30 x 30 grid, and screen computes the blend
 * expected for a leak over the green half. stripe tells the red and blue stripes apart from green.
 * Bars are driven with CommonBarTest.tap and slide, and any RateAgent dialog is cancelled after
 * each test.
 */
package com.miribex.besquare.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.SeekBar;

import com.miribex.besquare.R;
import com.miribex.besquare.activity.part.PuzzleBarView;
import com.miribex.besquare.activity.part.TagBarView;
import com.miribex.besquare.application.BeSquareApplication;
import com.miribex.besquare.rate.RateAgent;

import org.aurona.lib.resource.WBImageRes;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.miribex.besquare.activity.CommonBarTest.slide;
import static com.miribex.besquare.activity.CommonBarTest.tap;
import static com.miribex.besquare.activity.EditorHarness.at;
import static com.miribex.besquare.activity.EditorHarness.diff;
import static com.miribex.besquare.activity.EditorHarness.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The frame, edit and light-leak bars, OK and back on the editor; the puzzle and tag bars alone. */
@RunWith(RobolectricTestRunner.class)
public class SquareBarsTest {
    /**
     * The photo's green lower half.
     */
    static final int GREEN = Color.rgb(40, 170, 60);

    @After
    public void cancelRate() {
        RateAgent.cancelRateDialog();
    }

    /** Share of a 30 x 30 grid of points where the two pictures plainly differ. */
    static float changed(Bitmap a, Bitmap b) {
        int n = 0;
        for (int i = 0; i < 900; i++) {
            // Point i samples the cell centre ((i % 30 + 0.5) / 30, (i / 30 + 0.5) / 30); i = 31
            // gives (0.05, 0.05). A point counts when diff exceeds 40, so 18 differing points give
            // a result of 0.02.
            if (diff(at(a, (i % 30 + 0.5f) / 30, (i / 30 + 0.5f) / 30), at(b, (i % 30 + 0.5f) / 30, (i / 30 + 0.5f) / 30)) > 40) {
                n++;
            }
        }
        return n / 900f;
    }

    static int screen(int c, int d) {
        // Screen blend per channel: 255 - (255 - c)(255 - d) / 255, using integer division. For
        // GREEN with (255, 140, 0): red 255, green 255 - 85*115/255 = 217, blue 255 - 195 = 60.
        return Color.rgb(255 - (255 - Color.red(c)) * (255 - Color.red(d)) / 255, 255 - (255 - Color.green(c)) * (255 - Color.green(d)) / 255,
                255 - (255 - Color.blue(c)) * (255 - Color.blue(d)) / 255);
    }

    static boolean stripe(int c) {
        // Both stripes have a red-blue gap far above 120, while GREEN's gap is only 20.
        return Math.abs(Color.red(c) - Color.blue(c)) > 120;
    }

    @Test
    public void frameItemsChangeSquareAndFirstClears() throws Exception {
        SquareActivity a = EditorHarness.openEditor().get();
        Bitmap base = draw(a.mainView);
        a.v_frame.performClick();
        Bitmap[] got = new Bitmap[9];
        // Each item from 1 to 8 must change more than 2% of the points from the base and from
        // every earlier item, so no two frames look alike.
        for (int i = 1; i < 9; i++) {
            tap(a.frameBar, R.id.horizontalListView22, i);
            got[i] = draw(a.mainView);
            assertTrue("item " + i, changed(base, got[i]) > 0.02f);
            for (int j = 1; j < i; j++) {
                assertTrue(i + " like " + j, changed(got[j], got[i]) > 0.02f);
            }
        }
        // Picking item 1 again must reproduce its picture exactly, and item 0 must restore the
        // base exactly.
        tap(a.frameBar, R.id.horizontalListView22, 1);
        assertTrue(got[1].sameAs(draw(a.mainView)));
        tap(a.frameBar, R.id.horizontalListView22, 0);
        assertTrue(base.sameAs(draw(a.mainView)));
    }

    @Test
    public void editBarRotatesAndMirrors() throws Exception {
        SquareActivity a = EditorHarness.openEditor().get();
        a.v_edit.performClick();
        // Turning right moves the stripes from the top half to the right side (x 0.7) and the
        // green to the left.
        a.mEditBar.findViewById(R.id.item_right90).performClick();
        Bitmap b = draw(a.mainView);
        assertTrue(stripe(at(b, 0.7f, 0.5f)) && diff(at(b, 0.3f, 0.5f), GREEN) < 30);
        a.mEditBar.findViewById(R.id.item_left90).performClick();
        a.mEditBar.findViewById(R.id.item_left90).performClick();
        b = draw(a.mainView);
        assertTrue(stripe(at(b, 0.3f, 0.5f)) && diff(at(b, 0.7f, 0.5f), GREEN) < 30);
        a.mEditBar.findViewById(R.id.item_right90).performClick();
        // Two left turns and one right turn bring the picture upright again; the left edge at
        // height 0.2 must be the red stripe.
        int left = at(draw(a.mainView), 0.01f, 0.2f);
        assertTrue(Color.red(left) > Color.blue(left) + 120);
        a.mEditBar.findViewById(R.id.item_mirrorH).performClick();
        left = at(draw(a.mainView), 0.01f, 0.2f);
        assertTrue(Color.blue(left) > Color.red(left) + 120);
        a.mEditBar.findViewById(R.id.item_mirrorV).performClick();
        b = draw(a.mainView);
        assertTrue(diff(at(b, 0.5f, 0.3f), GREEN) < 30 && stripe(at(b, 0.5f, 0.7f)));
    }

    @Test
    public void leakOverlaysTurnsAndClears() throws Exception {
        SquareActivity a = EditorHarness.openEditor().get();
        Bitmap base = draw(a.mainView);
        a.v_leak.performClick();
        tap(a.leakBar, R.id.horizontalListView2, 1);
        // Item 1 over green at (0.5, 0.75) must match the screen blend with (255, 140, 0), within
        // 30.
        assertTrue(diff(at(draw(a.mainView), 0.5f, 0.75f), screen(GREEN, Color.rgb(255, 140, 0))) < 30);
        // A hue of 180 must turn the blend blue-dominant.
        slide(a.leakBar, R.id.seekHue, 180);
        int turned = at(draw(a.mainView), 0.5f, 0.75f);
        assertTrue(Color.blue(turned) > 150 && Color.red(turned) < 150);
        // The expected value ignores the earlier hue turn, so picking item 2 shows that leak's
        // plain blend with (255, 51, 153).
        tap(a.leakBar, R.id.horizontalListView2, 2);
        assertTrue(diff(at(draw(a.mainView), 0.5f, 0.75f), screen(GREEN, Color.rgb(255, 51, 153))) < 30);
        tap(a.leakBar, R.id.horizontalListView2, 0);
        assertTrue(base.sameAs(draw(a.mainView)));
    }

    @Test
    public void okSharesSquareAsShown() throws Exception {
        SquareActivity a = EditorHarness.openEditor().get();
        // Item 6 in the common bar plus frame item 7, so the output carries two changes.
        tap(a.commonBar, R.id.horizontalListView1, 6);
        a.v_frame.performClick();
        tap(a.frameBar, R.id.horizontalListView22, 7);
        Bitmap shown = draw(a.mainView);
        a.findViewById(R.id.vOk).performClick();
        EditorHarness.idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        Bitmap out = ((BeSquareApplication) a.getApplication()).getSwapBitmap();
        // The shared picture is 1080 x 1080 whatever size is shown. Scaled down to the shown size,
        // it must differ at fewer than 2% of the grid points.
        assertEquals(1080, out.getWidth());
        assertEquals(1080, out.getHeight());
        assertTrue(changed(shown, Bitmap.createScaledBitmap(out, shown.getWidth(), shown.getHeight(), true)) < 0.02f);
    }

    @Test
    public void backClosesBarThenAsksToQuit() throws Exception {
        SquareActivity a = EditorHarness.openEditor().get();
        a.v_edit.performClick();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The first back returns true and only closes the edit bar: vw_tool is emptied and no new
        // alert appears. The second back returns false and shows the quit dialog.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(a.mEditBar);
        assertEquals(0, a.vw_tool.getChildCount());
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(quit.isShowing());
        quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EditorHarness.idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void puzzleAndTagBarsReportToListeners() throws Exception {
        SquareActivity a = EditorHarness.openEditor().get();
        final List<String> heard = new ArrayList<String>();
        // The bars are built directly on the activity, apart from the editor's tool area. Their
        // listeners append each event to heard in order.
        PuzzleBarView puzzle = new PuzzleBarView(a);
        puzzle.setOnPuzzleChangeListener(new PuzzleBarView.OnPuzzleChangeListener() {
            @Override
            public void puzzleClicked(WBImageRes res) {
                heard.add(res.getName() + " " + (res.getLocalImageBitmap() != null));
            }

            @Override
            public void progressChanged(int type, int progress) {
                heard.add("hue " + type + " " + progress);
            }
        });
        // Tapping item 1 must report a resource named puzzle2 that has a local bitmap. Sliding to
        // 90 must report progressChanged(1, 90).
        tap(puzzle, R.id.horizontalListView2, 1);
        slide(puzzle, R.id.seekHue, 90);
        TagBarView tag = new TagBarView(a);
        tag.setTagClickListener(new TagBarView.OnTagFuncListener() {
            @Override
            public void tagClicked(int mode) {
                heard.add("tag " + mode);
            }

            @Override
            public void tagBarDisappear() {
                heard.add("gone");
            }
        });
        // add_snap_btn reports tag 1, tagBlack reports tag 3 after the add button is hidden, and
        // layout_close reports the bar disappearing.
        tag.findViewById(R.id.add_snap_btn).performClick();
        tag.isShowAddButton(false);
        tag.findViewById(R.id.tagBlack).performClick();
        tag.findViewById(R.id.layout_close).performClick();
        // The list must match exactly, including the order of the events.
        assertEquals(Arrays.asList("puzzle2 true", "hue 1 90", "tag 1", "tag 3", "gone"), heard);
    }
}
