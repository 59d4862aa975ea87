/*
 * Relative layout that tracks the tallest height it has reached and, on every size change, passes
 * the listener whether it shrank, its new size and its shortfall from that tallest height.
 */
package com.miribex.besquare.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Reports each change of its size, as when the soft keyboard resizes the window. shown is true
 * when it got shorter; nHeight is how much shorter it is than the tallest size it has had (0 at
 * full height, the keyboard's height while the keyboard takes room).
 */
public class KeyboardLayout extends RelativeLayout {
    private onSizeChangedListener listener;
    /**
     * Largest height seen so far; starts at 0 and never decreases.
     */
    private int maxHeight;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSizeChangedListener(onSizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxHeight = Math.max(maxHeight, h);
        if (listener != null) {
            // On the first layout oldh is 0, so shown is false; e.g. max 1800 and new h 1100 gives
            // nHeight 700.
            listener.onSizeChanged(h < oldh, w, h, maxHeight - h);
        }
    }

    public interface onSizeChangedListener {
        void onSizeChanged(boolean shown, int w, int h, int nHeight);
    }
}
