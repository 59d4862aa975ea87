/*
 * Horizontal picker of border frames. It copies every resource from a FrameIconManager into a
 * scroll-bar adapter, highlights the position given at construction and reports taps. A tap on a
 * non-null item sends the item, cast to TBorderRes, and its index to OnBorderChangedListener, then
 * moves the adapter's highlight. The close control calls onBorderBarCancel. setManager swaps the
 * source and rebuilds the adapter, while dispose clears the manager, list and adapter references.
 */
package com.miribex.besquare.activity.part;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.besquare.R;
import com.miribex.besquare.lib.border.TBorderRes;
import com.miribex.besquare.manager.FrameIconManager;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;

public class BorderBarView extends FrameLayout implements AdapterView.OnItemClickListener {
    private WBScrollBarArrayAdapter scrollBarAdapter;
    private WBHorizontalListView borderListView;
    /**
     * Fixed at construction. Taps move only the adapter's selection, so each rebuild of the
     * adapter highlights this position again, not the last tapped one.
     */
    private int mCurrentSelectedPos = 0;
    private int topMargin = 0;
    public OnBorderChangedListener mListener;
    FrameIconManager mManager;
    View layout_pager;
    View vTemplate;
    View bg_function_area;
    View layout_mask;
    Context mContext;

    public BorderBarView(Context context, int currentSelectedPos) {
        super(context);
        mContext = context;
        mCurrentSelectedPos = currentSelectedPos;
        init(context);
    }

    public BorderBarView(Context context, AttributeSet attrs, int currentSelectedPos) {
        super(context, attrs);
        mContext = context;
        mCurrentSelectedPos = currentSelectedPos;
        init(context);
    }

    private void init(Context context) {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.view_selector_frame, this, true);
        View layout_close = findViewById(R.id.layout_close);
        layout_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mListener != null) {
                    mListener.onBorderBarCancel();
                }
            }
        });
        // A default manager is built here, so the list has content even if setManager is never
        // called.
        mManager = new FrameIconManager(context);

        borderListView = (WBHorizontalListView) findViewById(R.id.horizontalListView22);
        setBorderAdapter();
    }

    public void setOnBorderChangedListener(OnBorderChangedListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the source and rebuilds the adapter at once; the new adapter highlights
     * mCurrentSelectedPos, whatever was tapped before.
     */
    public void setManager(FrameIconManager manager) {
        this.mManager = manager;
        setBorderAdapter();
    }

    /**
     * Copies the manager's items by index into an array, and a count of 0 gives an empty list.
     * Each call builds a fresh adapter and registers this view as the click listener again.
     */
    private void setBorderAdapter() {
        int count = mManager.getCount();
        WBRes[] resArray = new WBRes[count];
        for (int i = 0; i < count; i++) {
            resArray[i] = mManager.getRes(i);
        }

        scrollBarAdapter = new WBScrollBarArrayAdapter(getContext(), resArray);
        scrollBarAdapter.setViewWidthDp(80);
        scrollBarAdapter.setImageBorderViewLayout(100, 72, 72);
        // The label width matches the 80 dp item width set above, so each label spans its whole
        // cell.
        scrollBarAdapter.setTextViewWidthDp(80);
        scrollBarAdapter.setTextViewHeightDp(20);
        scrollBarAdapter.setSelectPosition(this.mCurrentSelectedPos);
        scrollBarAdapter.setTextViewColor(Color.WHITE);
        scrollBarAdapter.setTextViewBackColor(Color.DKGRAY);
        scrollBarAdapter.setBottomSelState(true);
        scrollBarAdapter.setIsTextMarginBottomZeroDp(true);
        borderListView.setAdapter(scrollBarAdapter);

        borderListView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The cast assumes the manager only returns TBorderRes items. A null item is ignored and
        // leaves the highlight where it was.
        TBorderRes res = (TBorderRes) mManager.getRes(pos);
        if (res != null) {
            if (mListener != null) {
                mListener.onBorderChanged(res, pos);
            }
            // The highlight moves even when no listener is set; the listener, if any, is told
            // first.
            if (scrollBarAdapter != null) {
                scrollBarAdapter.setSelectPosition(pos);
            }
        }

    }

    public interface OnBorderChangedListener {
        public void onBorderChanged(TBorderRes res, int pos);

        public void onBorderBarCancel();
    }

    /**
     * References are only dropped: the manager is released without being disposed, and only the
     * adapter gets dispose.
     */
    public void dispose() {
        if (mManager != null) {
            mManager = null;
        }
        if (borderListView != null) {
            borderListView.setAdapter(null);
            borderListView = null;
        }
        if (scrollBarAdapter != null) {
            scrollBarAdapter.dispose();
        }
        scrollBarAdapter = null;
    }
}
