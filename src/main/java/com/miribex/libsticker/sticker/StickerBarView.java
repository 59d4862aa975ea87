/*
 * Inflates the bar's layout, adds one clickable icon per sticker group from StickerGroupManager,
 * and opens group 0. Choosing a group repaints the icon highlights and clears the previous pager
 * adapter. It then gives the ViewPager a new StickerPagerAdapter for that group's mode. Sticker
 * taps and the close control are forwarded to the one OnStickerChooseListener, which can be set
 * after construction. The adapter always exists after the constructor, which dispose relies on.
 */
package com.miribex.libsticker.sticker;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.besquare.R;
import com.miribex.besquare.widget.sticker.StickerGroupManager;
import com.miribex.besquare.widget.sticker.StickerPagerAdapter;
import com.miribex.besquare.widget.sticker.StickerSelectGridFragment;

import org.aurona.lib.resource.WBRes;

/**
 * Sticker chooser: a row of group icons, the chosen group's pages of stickers in a ViewPager and a
 * close control. The panel sits at the bottom of the part of this view that its parent shows; the
 * rest is transparent and lets touches through. Needs a FragmentActivity context.
 */
public class StickerBarView extends FrameLayout {
    /**
     * Opaque dark grey painted behind the chosen group's icon.
     */
    private static final int SELECTED_COLOR = 0xff555555;

    private OnStickerChooseListener listener;
    private View panel;
    private LinearLayout groupLayout;
    private ViewPager pager;
    private StickerPagerAdapter adapter;

    public StickerBarView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_sticker_bar, this, true);
        panel = findViewById(R.id.sticker_panel);
        pager = (ViewPager) findViewById(R.id.sticker_pager);
        groupLayout = (LinearLayout) findViewById(R.id.sticker_groups);

        findViewById(R.id.sticker_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStickerClose();
                }
            }
        });

        StickerGroupManager groupManager = new StickerGroupManager(context, 0, null);
        // 50 dp in pixels: at density 2 each icon cell is 100 px with 12 px padding on every side.
        int size = (int) (50 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < groupManager.getCount(); i++) {
            // A final copy of the loop index for the click listener to capture.
            final int index = i;
            ImageView icon = new ImageView(context);
            icon.setPadding(size / 8, size / 8, size / 8, size / 8);
            icon.setImageBitmap(groupManager.getRes(i).getIconBitmap());
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectGroup(index);
                }
            });
            groupLayout.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        // Opening group 0 here means the pager and the adapter field are set before any caller can
        // use them.
        selectGroup(0);
    }

    /**
     * Shows the pages of group index (the StickerManager mode of the same number).
     */
    private void selectGroup(int index) {
        // Every icon is repainted, so exactly one is highlighted; an index beyond the icon count
        // highlights none.
        for (int i = 0; i < groupLayout.getChildCount(); i++) {
            groupLayout.getChildAt(i).setBackgroundColor(i == index ? SELECTED_COLOR : Color.TRANSPARENT);
        }
        if (adapter != null) {
            // The previous group's adapter is cleared before it is replaced.
            adapter.clearAll();
        }
        // Throws ClassCastException if this view was built with a context that is not a
        // FragmentActivity.
        adapter = new StickerPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(), getContext(), index);
        adapter.setOnStickerItemClickListener(new StickerSelectGridFragment.OnStickerIconItemClickListener() {
            @Override
            public void onStickerIconItemClick(WBRes res) {
                // The listener field is read at tap time, so a listener set after construction
                // still receives taps.
                if (listener != null) {
                    listener.onStickerChoose(res);
                }
            }
        });
        pager.setAdapter(adapter);
    }

    public void setOnStickerChooseListener(OnStickerChooseListener listener) {
        this.listener = listener;
    }

    /**
     * This view may be taller than its parent (SquareActivity gives it the screen size), so the
     * panel is lifted by the part that hangs below the parent's bottom.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: the parent is 600 px tall and this view's bottom is at 700, so the panel moves
        // up 100 px. When the view fits, the translation is reset to 0.
        int overflow = bottom - ((View) getParent()).getHeight();
        panel.setTranslationY(overflow > 0 ? -overflow : 0);
    }

    /**
     * Lets go of the pages. Once the activity is destroyed its fragment manager takes no more
     * transactions, and the pages go with it anyway.
     */
    public void dispose() {
        // adapter is never null here, because the constructor already ran selectGroup(0).
        adapter.clearAll();
        if (!((FragmentActivity) getContext()).isDestroyed()) {
            pager.setAdapter(null);
        }
        // Later taps or close clicks then reach no one.
        listener = null;
    }

    public interface OnStickerChooseListener {
        void onStickerChoose(WBRes res);

        void onStickerClose();
    }
}
