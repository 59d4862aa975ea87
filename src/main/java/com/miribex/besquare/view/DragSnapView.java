/*
 * Each addSnapView call creates a TextView tag in the current colours, centres it, and gives it a
 * touch listener that feeds a gesture detector and moves the tag by its translation. A double tap
 * is passed to the OnSnapListener; a long press removes the tag and then tells the listener.
 * removeTextView and containsTextView answer whether a tag is still a child here.
 */
package com.miribex.besquare.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Overlay on the square whose children are the text tags. A tag starts centred (layout gravity
 * CENTER) and is dragged by its translation, kept inside this view, so draw(canvas) shows it where
 * it stands.
 */
public class DragSnapView extends FrameLayout {
    /**
     * Read when a tag is created, so changing a colour affects only tags added later.
     */
    private int textColor = Color.WHITE;
    private int textBgColor = Color.parseColor("#88000000");
    private OnSnapListener listener;

    public DragSnapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSnapListener(OnSnapListener listener) {
        this.listener = listener;
    }

    public void changeTextColor(int color) {
        textColor = color;
    }

    public void changeTextBgColor(int color) {
        textBgColor = color;
    }

    /**
     * Empty or blank text adds nothing.
     */
    public void addSnapView(CharSequence text) {
        if (text == null || text.toString().trim().length() == 0) {
            return;
        }
        final TextView tag = new TextView(getContext());
        tag.setText(text.toString());
        tag.setTextColor(textColor);
        tag.setBackgroundColor(textBgColor);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // 6 dp in pixels; at density 2 this gives 12 px top and bottom and 24 px left and right.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        tag.setPadding(2 * pad, pad, 2 * pad, pad);

        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture, which
                // double tap and long press need.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.doubleTapSnap(tag);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A double tap may have removed the tag already.
                if (removeTextView(tag) && listener != null) {
                    listener.longPressSnap();
                }
            }
        });

        tag.setOnTouchListener(new OnTouchListener() {
            private float downX, downY, startX, startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector sees every event first; the switch then handles dragging
                // independently of it.
                detector.onTouchEvent(event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Screen coordinates, since the tag's own coordinates shift as it is
                        // translated and would feed back into the drag.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = v.getTranslationX();
                        startY = v.getTranslationY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // New translation is the start translation plus the finger's travel since
                        // the down event.
                        moveTag(v, startX + event.getRawX() - downX, startY + event.getRawY() - downY);
                        break;
                }
                // Consumes every event, so touches on a tag never reach the views behind it.
                return true;
            }
        });
        addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void moveTag(View tag, float tx, float ty) {
        // Clamps so the tag's edges stay inside this view: e.g. width 1000, tag left 400 and right
        // 600 limit tx to -400..400.
        tag.setTranslationX(Math.max(-tag.getLeft(), Math.min(getWidth() - tag.getRight(), tx)));
        tag.setTranslationY(Math.max(-tag.getTop(), Math.min(getHeight() - tag.getBottom(), ty)));
    }

    public boolean containsTextView(TextView tv) {
        // indexOfChild gives -1 for a view that isn't a direct child.
        return indexOfChild(tv) >= 0;
    }

    public boolean removeTextView(TextView tv) {
        if (indexOfChild(tv) < 0) {
            return false;
        }
        removeView(tv);
        return true;
    }

    public interface OnSnapListener {
        void onSnapViewDelete();

        void onDoubleTapToShowTagBar();

        void doubleTapSnap(TextView tv);

        void longPressSnap();
    }
}
