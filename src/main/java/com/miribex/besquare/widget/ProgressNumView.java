/*
 * A TextView whose setProgress replaces the whole text with the decimal value, so 42 shows as
 * "42".
 */
package com.miribex.besquare.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a seek bar's progress as a number over the picture.
 */
public class ProgressNumView extends TextView {

    public ProgressNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        setText(String.valueOf(progress));
    }
}
