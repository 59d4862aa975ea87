/*
 * Editor square holding all editing state in fields: each setter changes a field and invalidates,
 * and onDraw and getSizeBitmap both render through drawSquare, painting background, picture,
 * darkening mask, border, leak and stickers in that order. The drawn picture is derived: original
 * passes through the chosen filter, and a blurred background is rebuilt from the result whenever
 * blurStrength is not -1. Stickers are stored as fractions of the side, so the same layout works
 * at any size. resetClear drops images, background, border, leak and stickers but keeps the fit,
 * scale, rotation, mirror, effect and hue settings.
 */
package com.miribex.besquare.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.miribex.besquare.lib.border.TBorderRes;
import com.miribex.besquare.res.FilterRes;

import org.aurona.lib.bitmap.BitmapCrop;
import org.aurona.lib.filter.cpu.normal.FastBlurFilter;
import org.aurona.lib.filter.listener.OnFilterFinishedListener;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's square: background, picture with its border effect, border image, light leak and
 * stickers. The screen and the saved picture are drawn by the same drawSquare, so they match.
 */
public class SizeView extends View {

    public interface OnGetResultBitmapListener {
        void getResultBitmapSuccess(Bitmap bitmap);
    }

    private static class Sticker {
        final Bitmap bitmap;
        /** In units of the square's side, so it scales to any output size. */
        final RectF rect;

        Sticker(Bitmap bitmap, RectF rect) {
            this.bitmap = bitmap;
            this.rect = rect;
        }
    }

    /** Drawn when no background drawable is set. */
    public int backgroundColor = Color.WHITE;

    private OnGetResultBitmapListener listener;
    /**
     * Main-thread handler for the filter-finished callbacks; resetClear removes anything still
     * pending.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Used only for the leak; the constructor gives it SCREEN, so the leak can only brighten and
     * black in the leak image leaves the square unchanged.
     */
    private final Paint lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private Bitmap original;
    /**
     * The filtered copy of original, or original itself when no filter is chosen; this is what is
     * drawn.
     */
    private Bitmap picture;
    private FilterRes filter;

    private Drawable background;
    /**
     * Applied to the background drawable on every draw; null means no hue change.
     */
    private ColorFilter backgroundHue;
    /** The strength of the blurred background, or -1 when the background is something else. */
    private float blurStrength = -1;

    /**
     * False fits the whole picture inside the square; true fills it and crops.
     */
    private boolean fill;
    private float scale = 1;
    /**
     * Summed turns in degrees, kept between -359 and 359 by the modulo.
     */
    private int rotate;
    private boolean mirrorH;
    private boolean mirrorV;

    private boolean shadow;
    private boolean feather;
    private boolean overlapping;
    private boolean blurOverlay;
    private boolean overlay;
    private Bitmap border;
    private Bitmap light;

    private final List<Sticker> stickers = new ArrayList<Sticker>();
    /**
     * Sticker picked by the last down event, or null when the touch missed them all.
     */
    private Sticker dragged;
    /**
     * Previous touch position in view pixels, used for the move delta.
     */
    private float lastX;
    private float lastY;

    public SizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Mask filters and blend modes then look on screen as in the bitmap getSizeBitmap draws.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        lightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
    }

    public void setOnGetResultBitmapListener(OnGetResultBitmapListener l) {
        listener = l;
    }

    public void initSetPictureImageBitmap(Bitmap bmp) {
        // Unlike setPictureImageBitmap, a new picture starts without filter.
        filter = null;
        setPictureImageBitmap(bmp);
    }

    /** A new picture; the chosen filter is applied to it and every other setting stays. */
    public void setPictureImageBitmap(Bitmap bmp) {
        original = bmp;
        updatePicture();
    }

    /** Filters don't stack: the filter always works on the unfiltered picture. */
    public void setFilter(WBRes res, final OnFilterFinishedListener l) {
        // The filter runs on the calling thread before this returns; only the callback is posted,
        // so it runs after the current call, and l must not be null.
        filter = (FilterRes) res;
        updatePicture();
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.postFinished();
            }
        });
    }

    private void updatePicture() {
        picture = filter == null ? original : filter.apply(original);
        // -1 means a colour or image background, which is kept as is.
        if (blurStrength >= 0) {
            setBlurBackground(blurStrength, true);
        }
        invalidate();
    }

    public void resetClear() {
        // Drops a posted filter callback so the listener is not called after clearing; nothing
        // here invalidates.
        handler.removeCallbacksAndMessages(null);
        original = null;
        picture = null;
        filter = null;
        background = null;
        blurStrength = -1;
        border = null;
        light = null;
        stickers.clear();
        dragged = null;
    }

    public void setSquareBackground(Drawable d, boolean isDoubleBlur) {
        background = d;
        // Ends the blur mode, so later picture changes no longer replace this background.
        blurStrength = -1;
        invalidate();
    }

    public void setHueValue(float degrees) {
        backgroundHue = hueFilter(degrees);
        invalidate();
    }

    /**
     * The background becomes a blurred centre crop of the picture, radius 55 at strength 1 and no
     * blur at 0. It follows later picture changes. Without force, the same strength again is kept.
     */
    public void setBlurBackground(float strength, boolean force) {
        // Without a picture nothing changes, not even blurStrength, so a later picture won't bring
        // the blur.
        if (picture == null || (!force && strength == blurStrength)) {
            return;
        }
        Bitmap crop = BitmapCrop.cropCenterScaleBitmap(picture, 300, 300);
        // Truncated: strength 0.5 gives 27; strength below 1/55 gives 0 and the crop is used
        // unblurred.
        int radius = (int) (55 * strength);
        if (radius > 0) {
            crop = FastBlurFilter.blur(crop, radius, true);
        }
        // The 300 by 300 crop is stretched to the square's bounds in drawSquare.
        background = new BitmapDrawable(getResources(), crop);
        blurStrength = strength;
        invalidate();
    }

    /** Switches between fitting the picture inside the square and filling it, cropped. */
    public void changeDisplayType() {
        fill = !fill;
        invalidate();
    }

    public void setScale(float s) {
        // Multiplies the fit or fill factor in drawPicture, so 1 is the plain fit or fill.
        scale = s;
        invalidate();
    }

    public void setOrignial() {
        // Only the scale returns to 1; rotation, mirroring and fill stay.
        setScale(1);
    }

    public void rotation(int degrees) {
        // E.g. four turns of 90 give 0; negative turns give negative values, which drawPicture
        // turns the same way as their positive equivalents.
        rotate = (rotate + degrees) % 360;
        invalidate();
    }

    /** 180 mirrors left-right, 0 top-bottom; each call toggles. */
    public void reversal(float degrees) {
        // Any value other than 180 toggles the vertical mirror.
        if (degrees == 180f) {
            mirrorH = !mirrorH;
        } else {
            mirrorV = !mirrorV;
        }
        invalidate();
    }

    public void setShadow(boolean on) {
        shadow = on;
        invalidate();
    }

    public void setFeatherBitmap(boolean on) {
        feather = on;
        invalidate();
    }

    public void setOverlapping(boolean on) {
        overlapping = on;
        invalidate();
    }

    public void setBlurOverlay(boolean on) {
        blurOverlay = on;
        invalidate();
    }

    public void setOverlay(boolean on) {
        overlay = on;
        invalidate();
    }

    /** The border's image over the picture; an item without an image clears it. The caller leaves l null. */
    public void setBorder(TBorderRes res, OnFilterFinishedListener l) {
        border = res.getLocalImageBitmap();
        invalidate();
    }

    public void clearBorder() {
        border = null;
        invalidate();
    }

    /** The leak image over the square in SCREEN mode; an item without an image clears it. */
    public void setLightBitmap(WBImageRes res) {
        light = res.getLocalImageBitmap();
        invalidate();
    }

    /** Turns the leak's hue by the leak bar's hue value, in degrees (its slider goes to 360). */
    public void setLightHue(int degrees) {
        // hueFilter gives null at multiples of 360, which clears the leak's colour filter.
        lightPaint.setColorFilter(hueFilter(degrees));
        invalidate();
    }

    /** A new sticker a third of the square wide, in the middle. */
    public void addSticker(Bitmap bmp) {
        float w = 1 / 3f;
        // Keeps the bitmap's aspect in the square's units: a 300 by 150 bitmap gets width 1/3 and
        // height 1/6, centred at 0.5.
        float h = w * bmp.getHeight() / bmp.getWidth();
        stickers.add(new Sticker(bmp, new RectF(0.5f - w / 2, 0.5f - h / 2, 0.5f + w / 2, 0.5f + h / 2)));
        invalidate();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /** A drag that starts on a sticker moves it; any other touch is left to the views below. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float size = getWidth();
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragged = null;
            // Walks from the last added, drawn on top, so the top-most sticker under the finger is
            // picked.
            for (int i = stickers.size() - 1; i >= 0 && dragged == null; i--) {
                // Both axes are divided by the width, matching drawSquare, which treats the view
                // as width by width.
                if (stickers.get(i).rect.contains(e.getX() / size, e.getY() / size)) {
                    dragged = stickers.get(i);
                }
            }
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && dragged != null) {
            dragged.rect.offset((e.getX() - lastX) / size, (e.getY() - lastY) / size);
            invalidate();
        }
        // Stored on every event, the down included, so the first move measures from the down
        // point.
        lastX = e.getX();
        lastY = e.getY();
        // False on a down that misses makes the system send the rest of that gesture elsewhere.
        return dragged != null;
    }

    /** Draws the square at side x side with the text tags over it and hands it to the listener. */
    public void getSizeBitmap(int side, DragSnapView tags) {
        Bitmap bmp = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        drawSquare(canvas, side);
        if (tags != null && tags.getWidth() > 0 && tags.getHeight() > 0) {
            // Maps the tags from their on-screen size to side, e.g. tags 720 wide and side 1080
            // give a factor of 1.5.
            canvas.scale(side / (float) tags.getWidth(), side / (float) tags.getHeight());
            tags.draw(canvas);
        }
        // Called on the calling thread before this returns; this view keeps no reference to the
        // new bitmap.
        listener.getResultBitmapSuccess(bmp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawSquare(canvas, getWidth());
    }

    private void drawSquare(Canvas c, int size) {
        if (background == null) {
            c.drawColor(backgroundColor);
        } else {
            // Bounds are set on every draw because the same drawable serves the screen and the
            // larger output bitmap.
            background.setBounds(0, 0, size, size);
            // Passing null clears a hue set earlier.
            background.setColorFilter(backgroundHue);
            background.draw(c);
        }
        if (picture != null) {
            drawPicture(c, size);
        }
        if (overlay) {
            drawMask(c, size);
        }
        RectF square = new RectF(0, 0, size, size);
        if (border != null) {
            c.drawBitmap(border, null, square, paint);
        }
        if (light != null) {
            c.drawBitmap(light, null, square, lightPaint);
        }
        for (Sticker s : stickers) {
            RectF r = s.rect;
            c.drawBitmap(s.bitmap, null, new RectF(r.left * size, r.top * size, r.right * size, r.bottom * size), paint);
        }
    }

    /**
     * The picture fitted or filled, scaled, turned and mirrored about the square's centre. Shadow,
     * glow and the overlapping copy shrink it a little so that they show around it.
     */
    private void drawPicture(Canvas c, int size) {
        int w = picture.getWidth();
        int h = picture.getHeight();
        boolean turned = rotate % 180 != 0;
        // At 90 or 270 degrees the picture's width lies vertically, so the sides swap.
        float sx = size / (float) (turned ? h : w);
        float sy = size / (float) (turned ? w : h);
        // E.g. 2000 by 1000 into 1000: sx 0.5 and sy 1, so fit takes 0.5 (1000 by 500) and fill
        // takes 1 (2000 by 1000, cropped).
        float k = (fill ? Math.max(sx, sy) : Math.min(sx, sy)) * scale;
        if (shadow || overlapping || blurOverlay) {
            // E.g. a fitted side of 1000 becomes 850, leaving 75 pixels each side for the effect.
            k *= 0.85f;
        }
        Matrix m = new Matrix();
        // Order matters: centre the picture on the origin, turn it, scale (a negative factor
        // mirrors about the centre), then move it to the square's centre.
        m.setTranslate(-w / 2f, -h / 2f);
        m.postRotate(rotate);
        m.postScale(mirrorH ? -k : k, mirrorV ? -k : k);
        m.postTranslate(size / 2f, size / 2f);
        RectF bounds = new RectF(0, 0, w, h);
        // bounds is the axis-aligned box of the transformed picture, used by the shadow, glow and
        // feather.
        m.mapRect(bounds);

        // Scaled by size so the screen and the output look alike: 1080 gives 32.4 pixels.
        float blur = size * 0.03f;
        if (shadow) {
            RectF r = new RectF(bounds);
            r.offset(blur, blur);
            // Drawn before the picture so only the part sticking out below and to the right shows.
            c.drawRect(r, blurPaint(0xA0000000, blur, BlurMaskFilter.Blur.NORMAL));
        }
        if (blurOverlay) {
            // OUTER draws only the blur outside the rectangle, a white glow round the picture.
            c.drawRect(bounds, blurPaint(Color.WHITE, blur * 1.5f, BlurMaskFilter.Blur.OUTER));
        }
        if (overlapping) {
            Matrix big = new Matrix(m);
            // Same transform enlarged 15% about the square's centre, at alpha 110 of 255, drawn
            // behind the picture.
            big.postScale(1.15f, 1.15f, size / 2f, size / 2f);
            Paint p = new Paint(paint);
            p.setAlpha(110);
            c.drawBitmap(picture, big, p);
        }
        if (feather) {
            // A separate layer so DST_IN only cuts the picture's alpha, not what is already under
            // it.
            c.saveLayer(bounds, null);
            c.drawBitmap(picture, m, paint);
            Matrix local = new Matrix();
            // Scales the unit-radius gradient so its circle becomes the ellipse filling bounds.
            local.setScale(bounds.width() / 2, bounds.height() / 2);
            local.postTranslate(bounds.centerX(), bounds.centerY());
            // Opaque to 60% of the radius, then fading to transparent at the edge; corners outside
            // the ellipse clamp to transparent.
            Shader fade = new RadialGradient(0, 0, 1, new int[] {Color.BLACK, Color.BLACK, Color.TRANSPARENT},
                    new float[] {0, 0.6f, 1}, Shader.TileMode.CLAMP);
            fade.setLocalMatrix(local);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setShader(fade);
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            c.drawRect(bounds, p);
            // Merges the faded layer onto the canvas.
            c.restore();
        } else {
            c.drawBitmap(picture, m, paint);
        }
    }

    private static Paint blurPaint(int color, float radius, BlurMaskFilter.Blur style) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setMaskFilter(new BlurMaskFilter(radius, style));
        return p;
    }

    /** Darkens the square outside a rounded rectangle. */
    private static void drawMask(Canvas c, int size) {
        float inset = size * 0.08f;
        float corner = size * 0.2f;
        Path path = new Path();
        // EVEN_ODD makes the inner rounded rectangle a hole, so only the ring between it and the
        // square's edge is filled.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, size, size, Path.Direction.CW);
        // At size 1000 the inset is 80 pixels and the corner radius 200.
        path.addRoundRect(new RectF(inset, inset, size - inset, size - inset), corner, corner, Path.Direction.CW);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xB4000000);
        c.drawPath(path, p);
    }

    /** A hue rotation by the given degrees (luminance kept), or null for none. */
    private static ColorFilter hueFilter(float degrees) {
        // Float modulo, so 360, 720 and -360 all give no filter.
        if (degrees % 360 == 0) {
            return null;
        }
        double a = Math.toRadians(degrees);
        float cos = (float) Math.cos(a);
        float sin = (float) Math.sin(a);
        // At 0 degrees (cos 1, sin 0) the first row would be 1, 0, 0, the identity.
        return new ColorMatrixColorFilter(new float[] {
                0.213f + cos * 0.787f - sin * 0.213f, 0.715f - cos * 0.715f - sin * 0.715f, 0.072f - cos * 0.072f + sin * 0.928f, 0, 0,
                0.213f - cos * 0.213f + sin * 0.143f, 0.715f + cos * 0.285f + sin * 0.140f, 0.072f - cos * 0.072f - sin * 0.283f, 0, 0,
                0.213f - cos * 0.213f - sin * 0.787f, 0.715f - cos * 0.715f + sin * 0.715f, 0.072f + cos * 0.928f + sin * 0.072f, 0, 0,
                0, 0, 0, 1, 0});
    }
}
