/*
 * Robolectric tests for text tags on the square editor. The v_tag button opens tagNewBar and shows
 * the editTagText field, and the typed text is confirmed by the done button, the IME done action
 * or Back. Each confirmed text becomes a TextView child of dragSnapView in the order added, and
 * the tests check its text, colours, double-tap editing, long-press removal, clamped dragging and
 * its presence in the bitmap handed to ShareActivity.
 */
package com.miribex.besquare.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.miribex.besquare.R;
import com.miribex.besquare.application.BeSquareApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.miribex.besquare.activity.EditorHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TagTest {

    /** Text button, then the text typed into the field; the bar is open. */
    private static void type(SquareActivity a, String text) {
        // On a closed bar, v_tag opens it; the second test shows that a click while it is open
        // closes it again.
        a.findViewById(R.id.v_tag).performClick();
        idle();
        assertNotNull(a.tagNewBar);
        assertEquals(View.VISIBLE, a.editTagText.getVisibility());
        // setText sets the field directly, with no key events.
        a.editTagText.setText(text);
    }

    private static void done(SquareActivity a) {
        a.tagNewBar.findViewById(R.id.tag_new_done).performClick();
        idle();
    }

    private static TextView tag(SquareActivity a, int i) {
        // Tests index tags 0, 1, 2 in the order they were confirmed.
        return (TextView) a.dragSnapView.getChildAt(i);
    }

    /** A point in the tag's padding (its background), in the tag overlay's coordinates. */
    private static int bgPixel(SquareActivity a, TextView t) {
        // A drag moves a tag through translationX/Y, not through its layout, so left and top alone
        // would miss where a dragged tag is drawn.
        return draw(a.dragSnapView).getPixel((int) (t.getLeft() + t.getTranslationX()) + 3, (int) (t.getTop() + t.getTranslationY()) + 3);
    }

    private static void touch(View v, long down, long time, int action) {
        // Touches at the view's own centre and dispatches straight to the view, bypassing the
        // window. Down and event times come from the caller so that tap spacing and press length
        // can be controlled.
        MotionEvent e = MotionEvent.obtain(down, time, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void doneImeDoneAndBackEachAddATag() throws Exception {
        SquareActivity a = openEditor().get();
        type(a, "Hello");
        done(a);
        assertNull(a.tagNewBar);
        assertEquals(View.INVISIBLE, a.editTagText.getVisibility());
        assertEquals(1, a.dragSnapView.getChildCount());
        TextView t = tag(a, 0);
        assertEquals("Hello", t.getText().toString());
        assertEquals(Color.WHITE, t.getCurrentTextColor());
        // The default style is white text on 0x88000000, which is black with alpha 0x88.
        assertEquals(0x88000000, bgPixel(a, t));
        // The share test depends on this when it turns overlay pixel offsets into fractions of the
        // photo.
        assertEquals(a.mainView.getWidth(), a.dragSnapView.getWidth());

        type(a, "IME");
        // Acts as the keyboard's done key.
        a.editTagText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertNull(a.tagNewBar);
        assertEquals("IME", tag(a, 1).getText().toString());

        type(a, "Back");
        assertTrue(a.editTagText.isFocused());
        // A full press, down then up, is sent while the field has focus.
        a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertNull(a.tagNewBar);
        assertEquals("Back", tag(a, 2).getText().toString());
        // Back confirmed the tag and did not finish the editor.
        assertFalse(a.isFinishing());

        type(a, " ");
        done(a);
        // The count is still 3 after the three earlier tags, so text made only of a space adds no
        // tag.
        assertEquals(3, a.dragSnapView.getChildCount());
    }

    @Test
    public void closingTheTextBarHidesTheField() throws Exception {
        SquareActivity a = openEditor().get();
        type(a, "Half");
        // Closing the bar mid-edit drops "Half": no tag is added and the field is hidden and
        // unfocused, yet the next open-and-done works normally.
        a.findViewById(R.id.v_tag).performClick();
        idle();
        assertNull(a.tagNewBar);
        assertEquals(View.INVISIBLE, a.editTagText.getVisibility());
        assertFalse(a.editTagText.isFocused());
        assertEquals(0, a.dragSnapView.getChildCount());
        type(a, "Next");
        done(a);
        assertEquals("Next", tag(a, 0).getText().toString());
    }

    @Test
    public void doubleTapBringsTheTextBackForEditing() throws Exception {
        SquareActivity a = openEditor().get();
        type(a, "Hello");
        done(a);
        TextView t = tag(a, 0);
        // All times derive from one uptime reading, so the gap between the two taps is exactly 150
        // ms however long dispatch takes.
        long now = SystemClock.uptimeMillis();
        touch(t, now, now, MotionEvent.ACTION_DOWN);
        touch(t, now, now + 50, MotionEvent.ACTION_UP);
        touch(t, now + 150, now + 150, MotionEvent.ACTION_DOWN);
        touch(t, now + 150, now + 200, MotionEvent.ACTION_UP);
        idle();
        assertNotNull(a.tagNewBar);
        assertEquals(View.VISIBLE, a.editTagText.getVisibility());
        assertEquals("Hello", a.editTagText.getText().toString());
        a.editTagText.setText("Hello there");
        done(a);
        // The edited text replaces the same tag instead of adding a second one.
        assertEquals(1, a.dragSnapView.getChildCount());
        assertEquals("Hello there", tag(a, 0).getText().toString());
    }

    @Test
    public void longPressRemovesTheTag() throws Exception {
        SquareActivity a = openEditor().get();
        type(a, "Hello");
        done(a);
        long now = SystemClock.uptimeMillis();
        touch(tag(a, 0), now, now, MotionEvent.ACTION_DOWN);
        // Only a down is sent, then the main looper runs tasks due within the next second with no
        // up. Delayed long-press work therefore fires, and the overlay's centre ends fully
        // transparent.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, a.dragSnapView.getChildCount());
        assertEquals(0, Color.alpha(at(draw(a.dragSnapView), 0.5f, 0.5f)));
    }

    @Test
    public void chosenColoursGoToTheNextTag() throws Exception {
        SquareActivity a = openEditor().get();
        type(a, "WWWW");
        a.changeTagTextColor(Color.RED);
        // Colours chosen while the bar is open apply to the tag made by the following done.
        a.changeTagTextBgColor(Color.BLUE);
        done(a);
        TextView t = tag(a, 0);
        assertEquals(Color.BLUE, bgPixel(a, t));
        Bitmap b = draw(a.dragSnapView);
        int reds = 0;
        // The tag is not dragged here, so getLeft/getRight give its drawn span. Only exact
        // Color.RED pixels on the middle row are counted, hence the test asks merely for more than
        // zero.
        for (int x = t.getLeft(); x < t.getRight(); x++) {
            reds += b.getPixel(x, (t.getTop() + t.getBottom()) / 2) == Color.RED ? 1 : 0;
        }
        assertTrue(reds > 0);
    }

    @Test
    public void tagsAreInThePictureHandedToShare() throws Exception {
        SquareActivity a = openEditor().get();
        type(a, "Hello");
        done(a);
        TextView t = tag(a, 0);
        long now = SystemClock.uptimeMillis();
        touch(t, now, now, MotionEvent.ACTION_DOWN);
        // The move is 1000 px up and left of the tag's centre in its own coordinates, far past the
        // overlay's corner. The next assertions show the tag is clamped at 0,0 instead of leaving
        // the overlay.
        MotionEvent move = MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, t.getWidth() / 2f - 1000, t.getHeight() / 2f - 1000, 0);
        t.dispatchTouchEvent(move);
        touch(t, now, now + 40, MotionEvent.ACTION_UP);
        idle();
        assertEquals(0f, t.getLeft() + t.getTranslationX(), 0f);
        assertEquals(0f, t.getTop() + t.getTranslationY(), 0f);
        float side = a.dragSnapView.getWidth();
        // Offsets become fractions of the overlay side; dividing y by the width too assumes a
        // square overlay. (3, 3) lies inside the tag near its corner, and mx is 3 px short of its
        // right edge, sampled at 0.9 height, below the tag. With side 720, fx = 3/720 ≈ 0.0042.
        float fx = 3 / side, fy = 3 / side, mx = (t.getWidth() - 3) / side;

        a.findViewById(R.id.vOk).performClick();
        idle();
        // vOk starts ShareActivity and leaves the composed picture in BeSquareApplication's swap
        // bitmap.
        assertEquals(ShareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Bitmap out = ((BeSquareApplication) a.getApplication()).getSwapBitmap();
        Bitmap photo = draw(a.mainView);
        // Expected colour under the default tag background: each photo channel times 0x77/255, the
        // photo under black at alpha 0x88, since 0x77 + 0x88 = 0xFF. For example, red 200 gives
        // 200 × 119 / 255 = 93.
        int tagged = Color.rgb(Color.red(at(photo, fx, fy)) * 0x77 / 255, Color.green(at(photo, fx, fy)) * 0x77 / 255, Color.blue(at(photo, fx, fy)) * 0x77 / 255);
        assertTrue(diff(tagged, at(out, fx, fy)) < 20);
        assertTrue(diff(at(photo, mx, 0.9f), at(out, mx, 0.9f)) < 20);
        // Beside the tag the output matches the photo, while under it the output differs by more
        // than 60, so the tag is drawn into the shared picture.
        assertTrue(diff(at(photo, fx, fy), at(out, fx, fy)) > 60);
    }
}
