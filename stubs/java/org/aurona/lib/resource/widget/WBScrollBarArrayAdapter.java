// Stand-in for the outside library's org.aurona.lib.resource.widget.WBScrollBarArrayAdapter: each item a resource's icon with its name under it.
package org.aurona.lib.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.aurona.lib.resource.WBRes;

public class WBScrollBarArrayAdapter extends ArrayAdapter<WBRes> {
    private static final int SELECT_COLOR = 0xFF2E9BFF;
    private SparseArray<Bitmap> icons = new SparseArray<Bitmap>();
    private int viewWidthDp = -1;
    private int viewHeightDp = -1;
    private int imageWidthDp = 56;
    private int imageHeightDp = 56;
    private ImageView.ScaleType imageScaleType = ImageView.ScaleType.FIT_CENTER;
    private int textWidthDp = -1;
    private int textHeightDp = -1;
    private int textColor = Color.BLACK;
    private int textBackColor = Color.TRANSPARENT;
    private boolean bottomSelState = false;
    private boolean textMarginBottomZero = false;
    private int selectPosition = -1;

    public WBScrollBarArrayAdapter(Context context, WBRes[] resArray) {
        super(context, 0, resArray);
    }

    public void setViewWidthDp(int dp) {
        viewWidthDp = dp;
    }

    /** Item height, then the icon box's width and height, all in dp. */
    public void setImageBorderViewLayout(int heightDp, int imageWidthDp, int imageHeightDp) {
        viewHeightDp = heightDp;
        this.imageWidthDp = imageWidthDp;
        this.imageHeightDp = imageHeightDp;
    }

    public void setImageBorderViewScaleType(ImageView.ScaleType scaleType) {
        imageScaleType = scaleType;
    }

    public void setTextViewWidthDp(int dp) {
        textWidthDp = dp;
    }

    public void setTextViewHeightDp(int dp) {
        textHeightDp = dp;
    }

    public void setTextViewColor(int color) {
        textColor = color;
    }

    public void setTextViewBackColor(int color) {
        textBackColor = color;
    }

    public void setBottomSelState(boolean state) {
        bottomSelState = state;
    }

    public void setIsTextMarginBottomZeroDp(boolean zero) {
        textMarginBottomZero = zero;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    private int px(int dp) {
        return dp < 0 ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        WBRes res = getItem(position);
        boolean selected = position == selectPosition;

        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setLayoutParams(new ViewGroup.LayoutParams(px(viewWidthDp), px(viewHeightDp)));

        Bitmap icon = icons.get(position);
        if (icon == null || icon.isRecycled()) {
            icon = res.getIconBitmap();
            icons.put(position, icon);
        }
        ImageView image = new ImageView(context);
        image.setScaleType(imageScaleType);
        image.setImageBitmap(icon);
        if (selected) {
            int border = px(2);
            image.setPadding(border, border, border, border);
            image.setBackgroundColor(SELECT_COLOR);
        }
        item.addView(image, new LinearLayout.LayoutParams(px(imageWidthDp), px(imageHeightDp)));

        TextView text = new TextView(context);
        text.setText(res.getName());
        text.setSingleLine(true);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        text.setTextColor(textColor);
        text.setBackgroundColor(textBackColor);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                textWidthDp < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : px(textWidthDp), px(textHeightDp));
        textParams.bottomMargin = textMarginBottomZero ? 0 : px(4);
        item.addView(text, textParams);

        if (bottomSelState) {
            View mark = new View(context);
            mark.setBackgroundColor(selected ? SELECT_COLOR : Color.TRANSPARENT);
            item.addView(mark, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px(3)));
        }
        return item;
    }

    /** Drops the cached icons, so the next getView decodes each icon file again. */
    public void dispose() {
        icons.clear();
    }
}
