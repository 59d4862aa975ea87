/*
 * Hosts a GPUImageView whose GPUImageFocusFilter draws a focus region over an image, and lets the
 * user drag, pinch-scale and twist that region by touch. The shared fields left, top, scale and
 * angle are changed by the touch handlers or public post* methods, and each change goes through
 * updateLocation, which sends them to the filter and requests a render. setImageBitmap must run
 * before setBlurPercent, because the blurred copy given to the filter is built from the stored
 * source. A Handler task hides the region's border after a delay, and destroy recycles both
 * bitmaps.
 */
package com.miribex.besquare.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.miribex.besquare.R;

import org.aurona.lib.filter.cpu.normal.FastBlurFilter;
import org.aurona.lib.filter.gpu.GPUImageView;
import org.aurona.lib.filter.gpu.normal.GPUImageFocusFilter;

public class FocusGPUView extends FrameLayout {

    /**
     * DRAG moves the region with one finger, ZOOM scales and rotates it with two, and JUMP is set
     * when a second finger lifts so the next move rebases mStart instead of leaping.
     */
    protected static final int NONE = 0;

    protected static final int DRAG = 1;

    protected static final int JUMP = 2;

    protected static final int ZOOM = 3;
    protected int mode = NONE;
    protected float oldDist;
    protected float oldDegree;
    /**
     * mStart is the last point a drag delta was measured from; mCurPoint is reused for every event
     * to avoid allocation.
     */
    protected PointF mStart = new PointF();
    protected PointF mMid = new PointF();
    protected PointF mCurPoint = new PointF();


    public FocusGPUView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {

        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_gpu_focus, this, true);
        gpuImageView = (GPUImageView) this.findViewById(R.id.gpu_image);
        filter = new GPUImageFocusFilter();
        gpuImageView.setFilter(filter);

        iniStyleData();

    }

    /**
     * Before the view is laid out both sizes are 0, so a call from the constructor takes the else
     * branch and sets top to 0.4.
     */
    public void iniStyleData() {

        // left and top are fractions of the view size, which is why postTranslate divides pixel
        // deltas by the width and height.
        left = 0.625f;
        if (getHeight() > getWidth()) {
            top = 0.3f;

        } else {
            top = 0.4f;
        }
        this.scale = 0.15f;
        blurSize = 0.14f;
        ratioSize = 1.0f;

        PointF centerPoint = new PointF(left, top);
        filter.setCirclePoint(centerPoint);
        filter.setCircleRadius(scale);
        filter.setBlurSize(blurSize);
        filter.setAspectRatio(ratioSize);
        gpuImageView.requestRender();
        showFilterBorder();
        // The border is shown right away, and the task posted here clears it after one second.
        hideFilterBorderDelay(1000);
        updateLocation();
    }

    private GPUImageView gpuImageView;
    private GPUImageFocusFilter filter;

    private Bitmap blurBitmap;
    private Bitmap srcBitmap;

    private int curEvent = 0;
    private float left;
    private float top;
    private float angle;
    private float scale = 0;
    private float ratioSize;
    private float blurSize;


    public void setImageBitmap(Bitmap bitmap) {
        this.srcBitmap = bitmap;
        gpuImageView.setImage(bitmap);
    }


    /**
     * Linear interpolation: 0 gives start, 100 gives end, e.g. 50 between 5 and 55 gives 30;
     * values outside 0..100 extrapolate.
     */
    private float range(final int percentage, final float start, final float end) {
        return (end - start) * percentage / 100.0f + start;
    }

    public void onGetImageFinish() {

    }


    private float getBlurRange(final int progress) {
        return range(progress, 5.0f, 55.0f);
    }

    public void setBlurPercent(final int blurProgress) {
        // The cast applies before the division, so this is integer division: progress 50 gives
        // 30.0, then 30, then 7; progress 0 gives 1 and progress 100 gives 13.
        final int blur = (int) getBlurRange(blurProgress) / 4;
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            final int width = srcBitmap.getWidth();
            final int height = srcBitmap.getHeight();
            if (blurBitmap != null && !blurBitmap.isRecycled()) {
                blurBitmap.recycle();
            }
            // With no usable source this block is skipped, and the previous blurBitmap (possibly
            // null) is still passed to the filter below.
            blurBitmap = null;
            // The longer side is scaled down to 400 px and the other side is kept in proportion,
            // e.g. 1200x800 becomes 400x266; smaller images are copied instead, so the source
            // itself is never passed to the blur.
            final float maxSize = 400;
            Bitmap resizebitmap = null;
            if (width > maxSize || height > maxSize) {
                if (width >= height) {
                    resizebitmap = Bitmap.createScaledBitmap(srcBitmap, (int) maxSize, (int) (srcBitmap.getHeight() * (maxSize / srcBitmap.getWidth())), true);
                } else {
                    resizebitmap = Bitmap.createScaledBitmap(srcBitmap, (int) (srcBitmap.getWidth() * (maxSize / srcBitmap.getHeight())), (int) maxSize, true);
                }
            } else {
                resizebitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            blurBitmap = FastBlurFilter.blur(resizebitmap, blur, true);
        }
        updateFilterBitmap();
    }

    private void updateFilterBitmap() {
        filter.setBitmap(blurBitmap);
        gpuImageView.requestRender();
    }

    private float mX, mY;
    private Handler handler = new Handler();

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // getX and getY read pointer index 0, so in a two-finger gesture this is the first finger.
        mCurPoint.set(event.getX(), event.getY());
        try {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:

                    curEvent = MotionEvent.ACTION_DOWN;

                    touch_start(mCurPoint);
                    mode = DRAG;
                    mStart.set(mCurPoint.x, mCurPoint.y);
                    break;
                case MotionEvent.ACTION_MOVE: {

                    curEvent = MotionEvent.ACTION_MOVE;

                    float dx;
                    float dy;
                    // mStart is reset after every translate, so dx and dy are deltas since the
                    // previous move event, not since the finger went down.
                    dx = mCurPoint.x - mStart.x;
                    dy = mCurPoint.y - mStart.y;

                    filter.setIsShowBorder(true);
                    if (mode == DRAG) {
                        postTranslate(dx, dy);
                        mStart.set(mCurPoint.x, mCurPoint.y);
                    }

                    // After one of two fingers lifts, index 0 may now refer to the other finger,
                    // so this move only rebases mStart and applies no translation.
                    if (mode == JUMP) {
                        mode = DRAG;
                        mStart.set(mCurPoint.x, mCurPoint.y);
                    }
                    if (mode == ZOOM) {
                        float newDist = (float) spacing(event);
                        midPoint(mMid, event);
                        // The ratio of finger spacings drives scaling: spacing growing from 200 to
                        // 220 px gives 1.1, and postScale then raises scale by about 0.033.
                        float tScale = (newDist / oldDist);
                        postScale(tScale);
                        oldDist = newDist;

                        float newDegree = rotation(event);
                        float tDegree = newDegree - oldDegree;
                        postRotation(tDegree);
                        oldDegree = newDegree;
                    }
                }
                break;
                case MotionEvent.ACTION_UP:

                    curEvent = MotionEvent.ACTION_UP;

                    touch_up();
                    mode = NONE;
                    hideFilterBorderNow();
                    gpuImageView.requestRender();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN: {
                    int i = event.getActionIndex();
                    // mStart is rebased only when the new pointer took index 0, because mCurPoint
                    // always tracks index 0.
                    if (i < 1) {
                        mStart.set(mCurPoint.x, mCurPoint.y);
                    }
                    oldDist = (float) spacing(event);
                    oldDegree = rotation(event);

                    mode = ZOOM;
                    midPoint(mMid, event);
                }
                break;

                case MotionEvent.ACTION_POINTER_UP:
                    mode = JUMP;
                    break;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // Returning true for every event, ACTION_DOWN included, keeps this view receiving the rest
        // of the gesture.
        return true;
    }

    private double spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    public void postTranslate(float x, float y) {

        // Pixel deltas are made relative to the view size and damped by 5; the vertical delta is
        // also divided by the aspect ratio and subtracted. At 1000x500, dx 100 gives left += 0.02,
        // and dy 50 gives top -= 0.01.
        float screenScale = (float) getWidth() / getHeight();
        left += (x / getWidth()) / 5.0f;
        top -= (y / getHeight()) / 5.0f / screenScale;
        updateLocation();
    }

    public void hideFilterBorderDelay(int time) {
        // curEvent is checked when the task runs, not when it is posted; during a touch the
        // ACTION_UP branch hides the border instead.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // keep the border visible while a touch is still in progress
                if (curEvent == MotionEvent.ACTION_DOWN || curEvent == MotionEvent.ACTION_MOVE) {

                } else {
                    filter.setIsShowBorder(false);
                    gpuImageView.requestRender();
                }
            }
        }, time);


    }

    public void showFilterBorder() {
        // No render is requested here, so the border appears on the next render, which
        // iniStyleData triggers through updateLocation.
        filter.setIsShowBorder(true);
    }

    public void hideFilterBorderNow() {
        filter.setIsShowBorder(false);
        gpuImageView.requestRender();
    }

    public void refreshImageView() {
        gpuImageView.requestRender();
    }

    public void postScale(float s) {
        // Scaling is damped to a third: a factor of 1 leaves scale unchanged, and 0.7 lowers it by
        // 0.1.
        scale -= (1.0f - s) / 3.0f;
        updateLocation();
    }

    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        // atan2 gives the direction from pointer 1 to pointer 0, which is then converted to
        // degrees between -180 and 180.
        double radians = Math.atan2(delta_y, delta_x);
        double degrees = Math.toDegrees(radians);
        return (float) degrees;
    }

    public void postRotation(float degree) {
        angle += degree;
        updateLocation();
    }

    private void updateLocation() {
        // The accumulated angle keeps its fraction, but only its truncated integer degrees reach
        // the filter.
        filter.setTransform2((int) angle, left, top, scale, getWidth(), getHeight());
        gpuImageView.requestRender();
    }

    private Path mPath = new Path();

    private void touch_start(PointF pf) {
        mPath.reset();
        mPath.moveTo(pf.x, pf.y);
        mX = pf.x;
        mY = pf.y;
    }

    private static final float TOUCH_TOLERANCE = 4;

    private void touch_move(PointF pf) {
        float dx = Math.abs(pf.x - mX);
        float dy = Math.abs(pf.y - mY);
        // Moves under 4 px on both axes are skipped; otherwise a quadratic curve with the previous
        // point as control and the midpoint as end smooths the path.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(mX, mY, (pf.x + mX) / 2, (pf.y + mY) / 2);
            mX = pf.x;
            mY = pf.y;
        }
    }

    private void touch_up() {

        // The path is reset straight after its final segment, so it holds nothing between
        // gestures.
        mPath.lineTo(mX, mY);
        mPath.reset();
    }


    /**
     * This view takes ownership of the bitmap given to setImageBitmap and recycles it here along
     * with the blurred copy.
     */
    public void destroy() {
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
            srcBitmap = null;
        }

        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
            blurBitmap = null;
        }
    }


    public void setFilterAspectRatio(float ratio) {
        this.ratioSize = ratio;
        filter.setAspectRatio(ratio);
        gpuImageView.requestRender();
    }

    public void setFilterBlurSize(float blurSize) {
        this.blurSize = blurSize;
        filter.setBlurSize(blurSize);
        gpuImageView.requestRender();
    }


    public float getRatioSize() {
        return ratioSize;
    }

    public float getBlurSize() {
        return blurSize;
    }

    public float getShapeAngle() {
        return angle;
    }

    public float getShapeLeft() {
        return left;
    }

    public float getShapeTop() {
        return top;
    }

    public float getShapeScale() {
        return scale;
    }

    /**
     * Returns the internal bitmap itself, which the next setBlurPercent or destroy recycles.
     */
    public Bitmap getBlurBitmap() {
        return blurBitmap;
    }
}
