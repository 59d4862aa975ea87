/*
 * Filter picker panel that wraps a ViewSelectorFilter. It gives the selector a source bitmap and a
 * starting position, and relays the selector's resource changes to OnFilterBarViewListener. If no
 * bitmap is passed, or loadImage finds none in BitmapIoCache, the bundled demo image from assets
 * is used instead. A close control asks the listener to hide the bar, and dispose releases the
 * selector.
 */
package com.miribex.besquare.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miribex.besquare.R;
import com.miribex.besquare.view.ViewSelectorFilter;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.io.BitmapIoCache;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.view.WBOnResourceChangedListener;

public class FilterBarView extends RelativeLayout {
    private OnFilterBarViewListener mListener;

    private View bg;
    private ViewSelectorFilter bar_effect;
    /**
     * Passed to the selector once in init; later picks are not written back here.
     */
    private int mCurrentSelectedPos = 0;

    /**
     * Handed to the selector in init. A null bitmap passed to a constructor is replaced by the
     * demo asset first.
     */
    protected Bitmap mSrcBitmap = null;

    public FilterBarView(Context context, int currentSelectedPos) {
        super(context);
        mCurrentSelectedPos = currentSelectedPos;
        mSrcBitmap = BitmapUtil.getImageFromAssetsFile(context.getResources(), "filter/img_filter_demo.jpg", 200);
        init(context);
    }

    public FilterBarView(Context context, Bitmap oriBitmap, int currentSelectedPos) {
        super(context);
        mCurrentSelectedPos = currentSelectedPos;

        // Fallback: a caller without an image of its own gets previews from the demo asset.
        if (oriBitmap == null) {
            mSrcBitmap = BitmapUtil.getImageFromAssetsFile(context.getResources(), "filter/img_filter_demo.jpg", 200);
        } else {
            mSrcBitmap = oriBitmap;
        }
        init(context);
    }

    public FilterBarView(Context context, AttributeSet attrs, Bitmap oriBitmap, int currentSelectedPos) {
        super(context, attrs);
        mCurrentSelectedPos = currentSelectedPos;
        if (oriBitmap == null) {
            mSrcBitmap = BitmapUtil.getImageFromAssetsFile(context.getResources(), "filter/img_filter_demo.jpg", 200);
        } else {
            mSrcBitmap = oriBitmap;
        }
        init(context);
    }

    public void setOnFilterBarViewListener(OnFilterBarViewListener listener) {
        mListener = listener;
    }

    /**
     * Looks the bitmap up in BitmapIoCache by file name. Only mSrcBitmap changes; the selector
     * keeps the bitmap that init gave it.
     */
    protected void loadImage(String fileName) {
        mSrcBitmap = BitmapIoCache.getBitmap(fileName);
        if (mSrcBitmap == null) {
            mSrcBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "filter/img_filter_demo.jpg", 200);
            // The message appears whenever the cache lookup returns null, and the demo image is
            // used in its place.
            Toast.makeText(getContext(), "No Enough Storage !", Toast.LENGTH_LONG).show();
        }
    }

    private void init(Context context) {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_size_filter, this, true);
        // Constructors call init once on a fresh view, so bar_effect is still null here and
        // nothing is disposed.
        if (bar_effect != null) {
            bar_effect.dispose();
        }
        bar_effect = null;
        bar_effect = (ViewSelectorFilter)findViewById(R.id.viewSelectorFilter);
        // Position and bitmap are set before initData runs, which is the last setup call made on
        // the selector in this method.
        bar_effect.setCurrentSelectedPos(mCurrentSelectedPos);
        bar_effect.setSrcBitmap(mSrcBitmap);
        bar_effect.initData();
        bar_effect.setWBOnResourceChangedListener(new WBOnResourceChangedListener() {

            @Override
            public void resourceChanged(WBRes res, String type, int totalCount, int curSelectedPos) {
                // All four arguments are passed through unchanged; with no listener the change is
                // dropped.
                if (mListener != null) {
                    mListener.resourceFilterChanged(res, type, totalCount, curSelectedPos);
                }
            }
        });
        bg = findViewById(R.id.bg);
        // An empty listener makes the background consume taps, so they do not fall through to
        // views behind the panel.
        bg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        View layout_close = findViewById(R.id.layout_close);
        layout_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mListener != null) {
                    mListener.onFilterBarDisappear();
                }

            }
        });
    }

    public interface OnFilterBarViewListener {
        public void onFilterBarDisappear();

        public void resourceFilterChanged(WBRes res, String type, int totalCount, int curSelectedPos);
    }

    /**
     * Only the selector is disposed and released; mSrcBitmap is left in place.
     */
    public void dispose() {
        if (bar_effect != null) {
            bar_effect.dispose();
        }
         bar_effect = null;
    }
}
