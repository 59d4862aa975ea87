/*
 * Base for screens hosted as fragments but driven like activities: a caller supplies an Intent and
 * request code, the subclass reads it, builds its view, sets a result and calls finish.
 * onCreateView copies screen and content sizes from a SquareActivity host, then calls
 * initIntentParam, initContentView and measureNoAd in that order and returns the rootView made by
 * setContentView. finish reports the result to that host and removes the fragment 200 ms later.
 * The progress dialog calls go to the same host.
 */
package com.miribex.besquare.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miribex.besquare.activity.SquareActivity;

public abstract class FragmentBase extends Fragment {

    private Intent intent;
    /**
     * Stays -1 unless setIntentAndResult is called.
     */
    private int requestCode = -1;
    /**
     * RESULT_FIRST_USER matches neither RESULT_OK nor RESULT_CANCELED, so finish without setResult
     * reports nothing to the activity.
     */
    private int resultCode = Activity.RESULT_FIRST_USER;
    private Handler handler = new Handler();
    protected int screenWidthDp;
    protected int screenHeightDp;
    /**
     * The content sizes stay 0 when the host is not a SquareActivity.
     */
    protected int imageContentWidth;
    protected int imageContentHeight;
    /**
     * inflater and container are kept so setContentView can inflate during initContentView.
     */
    private LayoutInflater inflater;
    private ViewGroup container;
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        FragmentActivity activity = getActivity();
        if (activity instanceof SquareActivity) {
            SquareActivity mainActivity = (SquareActivity) activity;
            screenWidthDp = mainActivity.getScreenWidthDp();
            screenHeightDp = mainActivity.getScreenHeightDp();
            imageContentWidth = mainActivity.getImageContentWidth();
            imageContentHeight = mainActivity.getImageContentHeight();
        }
        // The intent is read before the view is built. initContentView must call setContentView,
        // or rootView stays null and findViewById returns null.
        initIntentParam();
        initContentView();
        measureNoAd();
        return rootView;
    }

    protected void setContentView(int layoutId) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(layoutId, container, false);
    }

    protected Intent getIntent() {
        return intent;
    }

    public void setIntentAndResult(Intent intent, int requestCode) {
        this.intent = intent;
        this.requestCode = requestCode;
    }

    /**
     * Leaves requestCode unchanged, -1 unless set earlier.
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    protected View findViewById(int id) {
        return rootView != null ? rootView.findViewById(id) : null;
    }

    /**
     * Only the code is kept; finish forwards the intent given to setIntent instead of this
     * argument.
     */
    protected void setResult(int result, Intent intent) {
        this.resultCode = result;
    }

    protected void finish() {
        final FragmentActivity activity = getActivity();
        // The result is delivered and resumeHandle called synchronously, before removal and only
        // for OK or CANCELED.
        if ((resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) && activity instanceof SquareActivity) {
            ((SquareActivity) activity).onActivityResult(requestCode, resultCode, intent);
            ((SquareActivity) activity).resumeHandle();
        }
        if (handler != null) {
            // Removal waits 200 ms. activity was captured earlier, so if it was null the exception
            // is caught and printed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                        ft.remove(FragmentBase.this);
                        ft.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 200);
        }
    }

    /**
     * Without a SquareActivity host, these dialog calls do nothing.
     */
    protected void showProcessDialog() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof SquareActivity) {
            ((SquareActivity) activity).showProcessDialog();
        }
    }

    protected void dismissProcessDialog() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof SquareActivity) {
            ((SquareActivity) activity).dismissProcessDialog();
        }
    }

    /**
     * 初始化Intent参数
     */
    protected abstract void initIntentParam();

    /**
     * 初始化contentView
     */
    protected abstract void initContentView();

    protected abstract void measureNoAd();

}
