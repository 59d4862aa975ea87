package com.miribex.besquare.manager;

import android.content.Context;

import com.miribex.besquare.res.FilterRes;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

/**
 * The filters, "original" first.
 */
public class FilterManager implements WBManager {
    private Context mContext;
    private List<WBRes> resList = new ArrayList<WBRes>();

    public FilterManager(Context context) {
        mContext = context;
        resList.add(initItem("original", null));
        resList.add(initItem("mono", new float[]{
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0, 0, 0, 1, 0}));
        resList.add(initItem("sepia", new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}));
        resList.add(initItem("warm", new float[]{
                1.2f, 0, 0, 0, 20,
                0, 1.05f, 0, 0, 5,
                0, 0, 0.75f, 0, 0,
                0, 0, 0, 1, 0}));
        resList.add(initItem("cool", new float[]{
                0.75f, 0, 0, 0, 0,
                0, 1.0f, 0, 0, 5,
                0, 0, 1.2f, 0, 25,
                0, 0, 0, 1, 0}));
        resList.add(initItem("faded", new float[]{
                0.6f, 0.1f, 0.1f, 0, 50,
                0.1f, 0.6f, 0.1f, 0, 50,
                0.1f, 0.1f, 0.6f, 0, 50,
                0, 0, 0, 1, 0}));
        resList.add(initItem("invert", new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0}));
    }

    private FilterRes initItem(String name, float[] matrix) {
        FilterRes res = new FilterRes();
        res.setContext(mContext);
        res.setName(name);
        res.setMatrix(matrix);
        return res;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int pos) {
        return resList.get(pos);
    }

    @Override
    public WBRes getRes(String name) {
        for (WBRes res : resList) {
            if (res.getName().compareTo(name) == 0) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return getRes(name) != null;
    }
}
