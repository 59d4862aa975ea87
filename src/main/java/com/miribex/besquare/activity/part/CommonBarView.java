/*
 * Toolbar of background modes fed by a CommonIconManager: blur, mosaic, double blur, a fill
 * toggle, puzzle, solid colours and other image resources. Each tap first resets the blur, mosaic
 * and double-blur icons to their plain images, then acts on the resource's type or name. Colour
 * items and named modes go to OnCommonClickedListener with a COMMON_* code; any other item goes to
 * WBOnResourceChangedListener as an ImageRes change. Named modes also switch their own icon to an
 * adjust image, and tofill flips between two icons. The icon file names on the manager's resources
 * therefore hold the bar's visible state.
 */
package com.miribex.besquare.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.besquare.R;
import com.miribex.besquare.manager.CommonIconManager;

import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;
import org.aurona.lib.resource.view.WBOnResourceChangedListener;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;

public class CommonBarView extends FrameLayout implements AdapterView.OnItemClickListener {
    /**
     * Receives the mode code and the tapped resource. While it is null, named modes send nothing
     * and keep their plain icons after the reset.
     */
    public OnCommonClickedListener commonListener;
    /**
     * Mode codes passed to CommonClicked, telling the listener which kind of item was tapped.
     */
    public static final int COMMON_SCALETYPE = 1;
    public static final int COMMON_PURE_COLOR = 2;
    public static final int COMMON_BLUR = 3;
    public static final int COMMON_MOSAIC = 4;
    public static final int COMMON_PUZZLE = 5;
    public static final int COMMON_GRADIENT_COLOR = 6;
    public static final int COMMON_IMAGE = 7;
    public static final int COMMON_DOUBLE_BLUR = 8;

    private WBHorizontalListView toolView;

    protected WBScrollBarArrayAdapter scrollBarAdapter;
    /**
     * Set directly by callers and used only for items whose name matches no mode; may be null.
     */
    public WBOnResourceChangedListener resourceListener;
    CommonIconManager commonIconManager = null;
    /**
     * True while the fill icon is showing. Flipped on each tofill tap that has a listener.
     */
    private boolean isShowTofill = true;

    public CommonBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_size_common,
                this, true);
        commonIconManager = new CommonIconManager(context);
        // The manager must contain a blur item, or this line fails. That item starts with its
        // adjust icon, as if it had just been tapped.
        WBRes res = commonIconManager.getRes("blur");
        res.setIconFileName("bg/img_common_blur_adjust.png");

        toolView = (WBHorizontalListView) findViewById(R.id.horizontalListView1);

        setAdapter(commonIconManager);


    }

    public void setOnCommonClickedListener(OnCommonClickedListener listener) {
        commonListener = listener;
    }

    private void setAdapter(WBManager resManager) {
        int count = resManager.getCount();
        WBRes[] resArray = new WBRes[count];
        for (int i = 0; i < count; i++) {
            resArray[i] = resManager.getRes(i);
        }
        // Each call builds a new adapter from the manager's items in index order.
        scrollBarAdapter = null;
        scrollBarAdapter = new WBScrollBarArrayAdapter(getContext(), resArray);
        scrollBarAdapter.setViewWidthDp(70);
        scrollBarAdapter.setImageBorderViewLayout(70, 62, 62);
        // Index 3 is highlighted at start, whatever the manager's order.
        scrollBarAdapter.setSelectPosition(3);
        toolView.setAdapter(scrollBarAdapter);

        toolView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos,
                            long id) {
        // The highlight moves on every tap, before any type, name or listener check.
        scrollBarAdapter.setSelectPosition(pos);
        WBScrollBarArrayAdapter adapter = (WBScrollBarArrayAdapter) toolView.getAdapter();
        WBRes res = adapter.getItem(pos);

        // Resetting first means only the mode tapped now keeps an adjust icon. For example,
        // tapping mosaic after blur sets blur back to img_common_blur.png and gives mosaic
        // img_common_mosaic_adjust.png.
        resetMode();

        // Colour items are checked by type before any name, so any WBColorRes is reported as
        // COMMON_PURE_COLOR.
        if (res instanceof WBColorRes) {
            WBColorRes colorRes = (WBColorRes) res;
            if (this.commonListener != null) {
                this.commonListener.CommonClicked(COMMON_PURE_COLOR, colorRes);
            }
        } else if (res.getName().compareTo("tofill") == 0) {
            // Trace: isShowTofill starts true, so the first tap sets the toback icon and clears
            // the flag, and the second tap restores the tofill icon and sets the flag again. With
            // no listener there is no flip.
            if (commonListener != null) {
                commonListener.CommonClicked(COMMON_SCALETYPE, res);


                WBRes replaceRes = commonIconManager.getRes("tofill");

                Log.e("xx", replaceRes.getName());
                Log.e("xx", replaceRes.getIconFileName());
                if (isShowTofill) {
                    replaceRes.setIconFileName("bg/img_common_toback.png");
                    isShowTofill = false;
                } else {
                    replaceRes.setIconFileName("bg/img_common_tofill.png");
                    isShowTofill = true;
                }

                // After the icon file name changes, notifyDataSetChanged makes the list redraw its
                // rows.
                scrollBarAdapter.dispose();
                scrollBarAdapter.notifyDataSetChanged();

            }

        } else if (res.getName().compareTo("puzzle") == 0) {
            if (this.commonListener != null) {
                this.commonListener.CommonClicked(COMMON_PUZZLE, res);
            }
        } else if (res.getName().compareTo("blur") == 0) {
            if (this.commonListener != null) {
                this.commonListener.CommonClicked(COMMON_BLUR, res);

                // Re-applies the adjust icon that resetMode replaced a moment earlier.
                WBRes replaceRes = commonIconManager.getRes("blur");
                replaceRes.setIconFileName("bg/img_common_blur_adjust.png");

                scrollBarAdapter.dispose();
                scrollBarAdapter.notifyDataSetChanged();
            }
        } else if (res.getName().compareTo("mosaic") == 0) {
            if (this.commonListener != null) {
                this.commonListener.CommonClicked(COMMON_MOSAIC, res);

                WBRes replaceRes = commonIconManager.getRes("mosaic");
                replaceRes.setIconFileName("bg/img_common_mosaic_adjust.png");

                scrollBarAdapter.dispose();
                scrollBarAdapter.notifyDataSetChanged();
            }
        } else if (res.getName().compareTo("doubleblur") == 0) {

            if (this.commonListener != null) {
                this.commonListener.CommonClicked(COMMON_DOUBLE_BLUR, res);

                WBRes replaceRes = commonIconManager.getRes("doubleblur");
                replaceRes.setIconFileName("bg/img_common_double_blur_adjust.png");

                scrollBarAdapter.dispose();
                scrollBarAdapter.notifyDataSetChanged();
            }
        } else {
            // Every item whose name matches no mode ends up here, reported with the adapter's item
            // count and the tapped index.
            if (resourceListener != null) {
                resourceListener.resourceChanged(res, "ImageRes", adapter.getCount(), pos);
            }
        }


    }


    public interface OnCommonClickedListener {
        public void CommonClicked(int mode, WBRes resource);
    }

    /**
     * Needs the manager to hold blur, mosaic and doubleblur items, and setAdapter to have run,
     * because scrollBarAdapter is used without a null check.
     */
    public void resetMode() {
        WBRes replaceRes = commonIconManager.getRes("blur");
        replaceRes.setIconFileName("bg/img_common_blur.png");
        replaceRes = commonIconManager.getRes("mosaic");
        replaceRes.setIconFileName("bg/img_common_mosaic.png");
        replaceRes = commonIconManager.getRes("doubleblur");
        replaceRes.setIconFileName("bg/img_common_double_blur.png");
        scrollBarAdapter.dispose();
        scrollBarAdapter.notifyDataSetChanged();
    }


    /**
     * Clears both references, which onItemClick and resetMode use without checks.
     */
    public void dispose() {
        if (toolView != null) {
            toolView.setAdapter(null);
            toolView = null;
        }
        if (scrollBarAdapter != null) {
            scrollBarAdapter.dispose();
            scrollBarAdapter = null;
        }
    }

}
