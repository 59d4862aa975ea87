/*
 * Inflates a toolbar of four items and reports each click to one registered listener as an integer
 * code. Each item's listener carries its own code, and the codes are the public constants below.
 */
package com.miribex.besquare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.besquare.R;

public class ToolsView extends LinearLayout {

    /**
     * These values are the mode argument of ToolsClicked, one per item view.
     */
    public static final int EDIT_RIGHT90 = 3;
    public static final int EDIT_LEFT90 = 4;
    public static final int EDIT_MIRRORH = 5;
    public static final int EDIT_MIRRORV = 6;
    private View item_right90;
    private View item_left90;
    private View item_mirrorH;
    private View item_mirrorV;

    public interface OnToolsClickedListener {

        public void ToolsClicked(int mode);

    }

    /**
     * While this is null, clicks are ignored.
     */
    public OnToolsClickedListener mListener;

    public void setOnToolsClickedListener(OnToolsClickedListener listener) {
        mListener = listener;
    }

    public ToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToolsView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tools, this, true);
        //右转
        item_right90 = this.findViewById(R.id.item_right90);
        setItemOnClickListener(item_right90, EDIT_RIGHT90);

        //左转
        item_left90 = this.findViewById(R.id.item_left90);
        setItemOnClickListener(item_left90, EDIT_LEFT90);

        //水平翻转
        item_mirrorH = this.findViewById(R.id.item_mirrorH);
        setItemOnClickListener(item_mirrorH, EDIT_MIRRORH);

        //垂直翻转
        item_mirrorV = this.findViewById(R.id.item_mirrorV);
        setItemOnClickListener(item_mirrorV, EDIT_MIRRORV);
    }

    /**
     * The code is captured in the click callback, and mListener is read at click time, so a
     * listener set after construction still receives clicks.
     */
    private void setItemOnClickListener(View view, final int mode) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.ToolsClicked(mode);
                }
            }
        });
    }

}
