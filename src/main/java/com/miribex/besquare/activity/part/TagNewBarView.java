/*
 * Top-aligned bar that forwards its two buttons to an OnTagNewListener and floats above the soft
 * keyboard. The owner sets the listener, may call initBegin to start typing, feeds
 * resetLayoutParam with each size change of the edit field's container, and calls dispose when the
 * tag is finished, after which the buttons do nothing.
 */
package com.miribex.besquare.activity.part;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.miribex.besquare.R;

/**
 * Bar shown while a tag is typed: a keyboard button and a done button.
 */
public class TagNewBarView extends FrameLayout {
    private EditText editText;
    private InputMethodManager imm;
    private OnTagNewListener listener;

    public TagNewBarView(Context context, EditText editText, InputMethodManager imm) {
        super(context);
        this.editText = editText;
        this.imm = imm;
        // Inflates into this frame itself (attachToRoot true), so the layout's root sits inside
        // the bar.
        LayoutInflater.from(context).inflate(R.layout.view_tag_new_bar, this, true);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        findViewById(R.id.tag_new_keyboard).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagNewBarKeyboardClicked();
                }
            }
        });
        findViewById(R.id.tag_new_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagNewBarDoneClicked();
                }
            }
        });
    }

    public void setOnTagNewListenerListener(OnTagNewListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the typing as the keyboard button does.
     */
    public void initBegin() {
        // Does nothing if called before setOnTagNewListenerListener, so the listener must be set
        // first.
        if (listener != null) {
            listener.onTagNewBarKeyboardClicked();
        }
    }

    /**
     * Called with the new size of the layout holding the edit field (KeyboardLayout). After the
     * layout pass, the bar is lifted just enough for its bottom not to pass that layout's bottom,
     * so it stays above the keyboard whether or not its own parent moved with the resize.
     */
    public void resetLayoutParam(int w, final int h, int nHeight) {
        // Posted so the positions below are read after the resize's layout pass, when h matches
        // the container on screen.
        post(new Runnable() {
            @Override
            public void run() {
                int[] loc = new int[2];
                ((View) editText.getParent()).getLocationInWindow(loc);
                int visibleBottom = loc[1] + h;
                getLocationInWindow(loc);
                // getLocationInWindow includes the current translation, so it is subtracted to get
                // the untranslated bottom; otherwise each call would build on the last lift.
                int barBottom = loc[1] - (int) getTranslationY() + getHeight();
                // Only upward moves: e.g. container top 0 and h 1100 with an untranslated bottom
                // of 1800 gives -700; with the keyboard gone and h 1800 it returns to 0.
                setTranslationY(Math.min(0, visibleBottom - barBottom));
            }
        });
    }

    /** Hides the keyboard and the edit field: the typing goes with the bar. */
    public void dispose() {
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.setVisibility(INVISIBLE);
        // Without a listener, later presses of either button and initBegin do nothing.
        listener = null;
    }

    public interface OnTagNewListener {
        void onTagNewBarKeyboardClicked();

        void onTagNewBarDoneClicked();
    }
}
