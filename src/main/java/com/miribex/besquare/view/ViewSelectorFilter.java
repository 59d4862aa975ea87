/*
 * Builds a horizontal strip of filter thumbnails from FilterManager, gives every FilterRes the
 * same source bitmap to draw its icon from, and reports taps to one listener. setSrcBitmap and
 * setCurrentSelectedPos only take effect on the list when initData runs, because initData copies
 * them into the resources and the adapter. onItemClick uses the adapter and manager that initData
 * creates, so initData must come first. dispose undoes initData and drops the bitmap reference.
 */
package com.miribex.besquare.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.besquare.manager.FilterManager;
import com.miribex.besquare.res.FilterRes;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.view.WBOnResourceChangedListener;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;

/**
 * Row of filter thumbnails, each the filter applied to the source bitmap. A tap selects the
 * filter and reports resourceChanged(res, "FilterRes", count, position).
 */
public class ViewSelectorFilter extends FrameLayout implements AdapterView.OnItemClickListener {
    private WBHorizontalListView listView;
    private WBScrollBarArrayAdapter scrollBarAdapter;
    private FilterManager mManager;
    private WBOnResourceChangedListener mListener;
    private Bitmap mSrcBitmap;
    private int mCurrentSelectedPos = 0;

    public ViewSelectorFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made in code rather than inflated, and sized to fill this frame.
        listView = new WBHorizontalListView(context, null);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCurrentSelectedPos(int pos) {
        mCurrentSelectedPos = pos;
    }

    public void setSrcBitmap(Bitmap bitmap) {
        mSrcBitmap = bitmap;
    }

    public void setWBOnResourceChangedListener(WBOnResourceChangedListener listener) {
        mListener = listener;
    }

    public void initData() {
        mManager = new FilterManager(getContext());
        int count = mManager.getCount();
        WBRes[] resArray = new WBRes[count];
        for (int i = 0; i < count; i++) {
            FilterRes res = (FilterRes) mManager.getRes(i);
            // All thumbnails share this one bitmap; it is null if setSrcBitmap was not called
            // before initData.
            res.setIconSrcBitmap(mSrcBitmap);
            resArray[i] = res;
        }
        scrollBarAdapter = new WBScrollBarArrayAdapter(getContext(), resArray);
        scrollBarAdapter.setViewWidthDp(70);
        scrollBarAdapter.setImageBorderViewLayout(80, 62, 62);
        scrollBarAdapter.setTextViewWidthDp(70);
        scrollBarAdapter.setTextViewHeightDp(18);
        scrollBarAdapter.setTextViewColor(Color.WHITE);
        scrollBarAdapter.setTextViewBackColor(Color.DKGRAY);
        scrollBarAdapter.setBottomSelState(true);
        // mCurrentSelectedPos starts at 0, so without a prior setCurrentSelectedPos the first
        // filter is marked.
        scrollBarAdapter.setSelectPosition(mCurrentSelectedPos);
        listView.setAdapter(scrollBarAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Kept so that a later initData marks the same filter again.
        mCurrentSelectedPos = pos;
        scrollBarAdapter.setSelectPosition(pos);
        if (mListener != null) {
            // The resource is looked up again by position, and the total count goes with it.
            mListener.resourceChanged(mManager.getRes(pos), "FilterRes", mManager.getCount(), pos);
        }
    }

    /**
     * Drops the thumbnails; the source bitmap belongs to the caller and is not recycled.
     */
    public void dispose() {
        if (listView != null) {
            // The adapter is detached before it is disposed, so the list no longer uses it.
            listView.setAdapter(null);
        }
        if (scrollBarAdapter != null) {
            scrollBarAdapter.dispose();
            scrollBarAdapter = null;
        }
        if (mManager != null) {
            // Each resource's reference to the source bitmap is cleared before the manager is
            // dropped.
            for (int i = 0; i < mManager.getCount(); i++) {
                ((FilterRes) mManager.getRes(i)).setIconSrcBitmap(null);
            }
            mManager = null;
        }
        mSrcBitmap = null;
    }
}
