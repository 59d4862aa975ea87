/*
 * Robolectric tests that drive the square editor's sticker panel through its real views. The
 * sticker button opens the panel, an item is picked from the grid of whichever pager page is on
 * screen, and the chosen sticker is checked on the main view. They also cover the panel closing,
 * the per-group paging and the close button. Every test starts from the activity given by
 * openEditor, and each action is followed by idle() before the next assertion.
 */
package com.miribex.besquare.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.miribex.besquare.R;

import org.aurona.lib.resource.WBImageRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.miribex.besquare.activity.EditorHarness.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    /**
     * Every later helper reads mStickerView, so a sticker button that did not build the panel
     * fails here rather than as a null pointer further on.
     */
    private static void open(SquareActivity a) {
        a.findViewById(R.id.v_sticker).performClick();
        idle();
        assertNotNull(a.mStickerView);
    }

    /** The grid of the page the pager shows. */
    private static GridView grid(SquareActivity a) {
        // ViewPager keeps neighbouring pages as children too, so the page on screen is the child
        // whose left edge equals the pager's scroll offset. For example, with pages w px wide,
        // page 5 sits at left 5w when scrollX is 5w.
        ViewPager pager = (ViewPager) a.mStickerView.findViewById(R.id.sticker_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                // A page is either the grid itself or a container whose first child is the grid;
                // any other layout makes this cast throw.
                return (GridView) (page instanceof GridView ? page : ((ViewGroup) page).getChildAt(0));
            }
        }
        // Reached when no child lines up with scrollX, for example before the pager has been laid
        // out.
        throw new AssertionError("no page shown");
    }

    private static void tap(SquareActivity a, int i) {
        GridView g = grid(a);
        // Position and id are both i, and getChildAt(i) is the i-th visible cell, which matches
        // adapter position i only while the grid is scrolled to its top.
        g.performItemClick(g.getChildAt(i), i, i);
        idle();
    }

    private static String image(GridView g, int i) {
        // The file name is an asset path such as "sticker/tips/tip1.png", which is what the paging
        // test compares.
        return ((WBImageRes) g.getAdapter().getItem(i)).getImageFileName();
    }

    /**
     * fx and fy are fractions of mainView's size, turned into window coordinates by adding the
     * view's window location. For example, (0.5, 0.5) on a 1000 px view placed at (0, 200) becomes
     * (500, 700), dispatched from the decor view so normal hit-testing picks the target.
     */
    private static void touch(SquareActivity a, int action, float fx, float fy) {
        int[] loc = new int[2];
        a.mainView.getLocationInWindow(loc);
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, loc[0] + fx * a.mainView.getWidth(), loc[1] + fy * a.mainView.getHeight(), 0);
        a.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void chosenStickersGoOnTheSquareUpToEight() throws Exception {
        SquareActivity a = openEditor().get();
        // Colour expected at the sticker's spot after picking item 0 of the first group, which the
        // paging test shows is emoji1.png.
        int emoji1 = Color.rgb(36, 96, 242);
        open(a);
        tap(a, 0);
        // Picking a sticker closes the panel and leaves the tool area empty, and the sticker lands
        // at the centre of the square.
        assertNull(a.mStickerView);
        assertEquals(0, a.vw_tool.getChildCount());
        assertTrue(diff(emoji1, at(draw(a.mainView), 0.5f, 0.5f)) < 10);

        touch(a, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        touch(a, MotionEvent.ACTION_MOVE, 0.75f, 0.6f);
        touch(a, MotionEvent.ACTION_UP, 0.75f, 0.6f);
        Bitmap moved = draw(a.mainView);
        assertTrue(diff(emoji1, at(moved, 0.75f, 0.6f)) < 10);
        // The old spot near the centre now differs by more than 100, so the drag moved the sticker
        // rather than drawing a second copy.
        assertTrue(diff(emoji1, at(moved, 0.45f, 0.45f)) > 100);

        // Eight more picks after the first make nine attempts in all, yet the count stays at 8.
        // The ninth pick is refused with max_sticker_toast, and the panel stays open with vw_tool
        // still visible.
        for (int i = 1; i < 9; i++) {
            open(a);
            tap(a, i);
        }
        assertEquals(8, a.mainView.getStickerCount());
        assertEquals(a.getString(R.string.max_sticker_toast), ShadowToast.getTextOfLatestToast());
        assertNotNull(a.mStickerView);
        assertEquals(View.VISIBLE, a.vw_tool.getVisibility());
    }

    @Test
    public void eachGroupAndPageShowsItsOwnStickers() throws Exception {
        SquareActivity a = openEditor().get();
        open(a);
        ViewPager pager = (ViewPager) a.mStickerView.findViewById(R.id.sticker_pager);
        assertEquals("sticker/4emoji/emoji1.png", image(grid(a), 0));
        // Passing false jumps to the page without a smooth scroll, so after idle the pager's
        // scrollX already matches the page and grid() can find it.
        pager.setCurrentItem(5, false);
        idle();
        assertEquals(5, grid(a).getCount());

        ((ViewGroup) a.mStickerView.findViewById(R.id.sticker_groups)).getChildAt(1).performClick();
        idle();
        // Clicking the second group button rebuilds the pager for the tips group, which has 4
        // pages.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("sticker/tips/tip1.png", image(grid(a), 0));
        pager.setCurrentItem(1, false);
        idle();
        // Page 1 starting at tip11 fits ten stickers per page, with tip1 to tip10 on page 0.
        assertEquals("sticker/tips/tip11.png", image(grid(a), 0));
        tap(a, 0);
        assertEquals(1, a.mainView.getStickerCount());
    }

    @Test
    public void closeAddsNothing() throws Exception {
        SquareActivity a = openEditor().get();
        open(a);
        a.mStickerView.findViewById(R.id.sticker_close).performClick();
        idle();
        assertNull(a.mStickerView);
        assertEquals(0, a.vw_tool.getChildCount());
        // Closing leaves vw_tool INVISIBLE, whereas the ninth-sticker case in the first test
        // leaves it VISIBLE with the panel still open.
        assertEquals(View.INVISIBLE, a.vw_tool.getVisibility());
        assertEquals(0, a.mainView.getStickerCount());
    }
}
