package com.miribex.besquare.widget.sticker;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pages of sticker grids for one mode; page count and titles come from a StickerSelectOperation
 * built lazily with that mode.
 */
public class StickerPagerAdapter extends FragmentStatePagerAdapter {
    protected Context mContext;

    public StickerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public StickerPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
    }

    protected int mMode = 0;

    public StickerPagerAdapter(FragmentManager fm, Context context, int mode) {
        super(fm);
        this.mContext = context;
        this.mMode = mode;
    }

    StickerSelectGridFragment.OnStickerIconItemClickListener listener;

    public void setOnStickerItemClickListener(StickerSelectGridFragment.OnStickerIconItemClickListener listener) {
        this.listener = listener;
    }

    StickerSelectOperation selectOperation;
    StickerSelectGridFragment newestFragment;

    @Override
    public Fragment getItem(int position) {
        // The pager may call getCount, getPageTitle or getItem first, so each creates
        // selectOperation on demand.
        if (selectOperation == null) {
            selectOperation = new StickerSelectOperation(mContext, mMode);
        }
        // newestFragment keeps only the newest fragment, so clearAll calls clearBitmapMemory on
        // that one alone; the listener is handed over here, so later setOnStickerItemClickListener calls
        // don't reach fragments already created.
        newestFragment = new StickerSelectGridFragment();
        newestFragment.initData(position, mMode);
        newestFragment.setOnStickerIconItemClickListener(listener);
        return newestFragment;
    }

    @Override
    public int getCount() {
        if (selectOperation == null) {
            selectOperation = new StickerSelectOperation(mContext, mMode);
        }
        return selectOperation.getPageCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (selectOperation == null) {
            selectOperation = new StickerSelectOperation(mContext, mMode);
        }
        return selectOperation.getPageTitleByIndex(position);
    }

    public void clearAll() {
        if (newestFragment != null) {
            newestFragment.clearBitmapMemory();
        }
    }


}
