/*
 * Fragment that shows one page of sticker icons from StickerManager(mode) in a five-column grid.
 * initData must be called before the view is created, or mPage and mMode stay 0. resList and icons
 * are parallel lists with one entry per shown sticker. The icon bitmaps are fetched in
 * onCreateView and recycled by clearBitmapMemory, which also runs on onDestroyView. Taps pass the
 * sticker's resource to the listener.
 */
package com.miribex.besquare.widget.sticker;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBRes;

/**
 * One page of a sticker group: up to ten sticker icons in a grid, the page-th ten of
 * StickerManager(mode).
 */
public class StickerSelectGridFragment extends Fragment {
    /**
     * With five columns, a full page fills two rows.
     */
    public static final int PAGE_SIZE = 10;

    private int mPage;
    private int mMode;
    private OnStickerIconItemClickListener listener;
    private GridView gridView;
    /**
     * resList.get(i) is the sticker whose icon is icons.get(i); both lists are filled and cleared
     * together.
     */
    private final List<WBRes> resList = new ArrayList<WBRes>();
    private final List<Bitmap> icons = new ArrayList<Bitmap>();

    public void initData(int page, int mode) {
        mPage = page;
        mMode = mode;
    }

    public void setOnStickerIconItemClickListener(OnStickerIconItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Empties both lists first, so a view created again does not append a second copy of the
        // page.
        clearBitmapMemory();
        StickerManager manager = new StickerManager(getActivity(), mMode, null);
        // Example: page 2 with 23 stickers starts at 20 and ends at min(30, 23) = 23, giving three
        // icons. A page past the end gives an empty grid.
        int end = Math.min(mPage * PAGE_SIZE + PAGE_SIZE, manager.getCount());
        for (int i = mPage * PAGE_SIZE; i < end; i++) {
            WBRes res = manager.getRes(i);
            resList.add(res);
            // These bitmaps are later recycled by this fragment.
            icons.add(res.getIconBitmap());
        }

        // 56 dp in pixels: at density 2 a cell is 112 px and the row gap is 14 px.
        final int itemSize = (int) (56 * getResources().getDisplayMetrics().density);
        gridView = new GridView(getActivity());
        gridView.setNumColumns(5);
        gridView.setGravity(Gravity.CENTER);
        gridView.setVerticalSpacing(itemSize / 8);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return icons.size();
            }

            @Override
            public Object getItem(int position) {
                return resList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView can only be an ImageView made below, so the cast holds.
                ImageView img = (ImageView) convertView;
                if (img == null) {
                    img = new ImageView(parent.getContext());
                    img.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
                    img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                img.setImageBitmap(icons.get(position));
                return img;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The position indexes resList, which lines up with the icons shown.
                    listener.onStickerIconItemClick(resList.get(position));
                }
            }
        });
        return gridView;
    }

    /**
     * Detaches the grid from its icons, then recycles them.
     */
    public void clearBitmapMemory() {
        if (gridView != null) {
            // The adapter is detached before the recycle loop, so the grid no longer reads the
            // icons about to be recycled.
            gridView.setAdapter(null);
        }
        for (Bitmap bmp : icons) {
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        icons.clear();
        resList.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearBitmapMemory();
        // Dropped so that a later clearBitmapMemory skips the adapter step.
        gridView = null;
    }

    public interface OnStickerIconItemClickListener {
        void onStickerIconItemClick(WBRes res);
    }
}
