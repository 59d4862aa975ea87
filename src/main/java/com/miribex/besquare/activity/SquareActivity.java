/*
 * Builds a square picture from one image. The image URI arrives in the intent; onResume crops and
 * scales it into oriBitmap, which is shown in the SizeView mainView over a background of blur,
 * mosaic, double blur, colour, gradient or image. Tool bars for filter, sticker, frame, edit, text
 * tag and light leak are built on demand inside vw_tool, each kept in a field that
 * resetBarViewStats disposes and nulls. commonMode, isBottomShow and isTagBarShown are shared by
 * the click handlers and the back key, and decide whether a tap applies an effect, opens a slider
 * or closes a bar. The OK button asks mainView for the finished bitmap, which returns through
 * getResultBitmapSuccess to be saved or passed to the share screen. onCreate must run
 * initGlobalScreenData before initKeyListener and before the first onResume, because both read the
 * sizes it sets.
 */
package com.miribex.besquare.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.besquare.R;
import com.miribex.besquare.activity.fragment.FocusFragment;
import com.miribex.besquare.activity.fragment.FragmentBase;
import com.miribex.besquare.activity.part.BlurAdjustView;
import com.miribex.besquare.activity.part.BorderBarView;
import com.miribex.besquare.activity.part.CommonBarView;
import com.miribex.besquare.activity.part.DoubleBlurAdjustView;
import com.miribex.besquare.activity.part.EditBarView;
import com.miribex.besquare.activity.part.FilterBarView;
import com.miribex.besquare.activity.part.LeakBarView;
import com.miribex.besquare.activity.part.MosaicAdjustView;
import com.miribex.besquare.activity.part.TagBarView;
import com.miribex.besquare.activity.part.TagNewBarView;
import com.miribex.besquare.application.BeSquareApplication;
import com.miribex.besquare.application.SysConfig;
import com.miribex.besquare.lib.border.TBorderRes;
import com.miribex.besquare.rate.RateAgent;
import com.miribex.besquare.res.GradientRes;
import com.miribex.besquare.tag.EmojiAdapter;
import com.miribex.besquare.view.DragSnapView;
import com.miribex.besquare.view.SizeView;
import com.miribex.besquare.widget.sticker.ViewStickerBar;
import com.miribex.libsticker.sticker.StickerBarView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import org.aurona.instatextview.textview.AndroidBug5497Workaround;
import org.aurona.lib.activity.ProcessDialogFragment;
import org.aurona.lib.bitmap.AsyncBitmapCropExecute;
import org.aurona.lib.bitmap.BitmapCrop;
import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.bitmap.OnBitmapCropListener;
import org.aurona.lib.bitmap.output.save.SaveDIR;
import org.aurona.lib.bitmap.output.save.SaveDoneListener;
import org.aurona.lib.bitmap.output.save.SaveToSD;
import org.aurona.lib.filter.cpu.normal.FastBlurFilter;
import org.aurona.lib.filter.listener.OnFilterFinishedListener;
import org.aurona.lib.io.BitmapIoCache;
import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.view.WBOnResourceChangedListener;
import org.aurona.lib.swap.SwapBitmap;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.lib.sysutillib.SysInfoUtil;

/**
 * Serves as its own listener for three callbacks: common-bar taps (CommonClicked), the finished
 * bitmap from SizeView (getResultBitmapSuccess), and tag gestures from DragSnapView
 * (doubleTapSnap, longPressSnap).
 */
public class SquareActivity extends FullSizeScreenActivity implements CommonBarView.OnCommonClickedListener, SizeView.OnGetResultBitmapListener,DragSnapView.OnSnapListener {
    public static final String cacheName = "squarepic_ori_img.jpg";

    /**
     * Static, so it holds its value across instances. initGlobalScreenData sets it to the pixel
     * side of the square image container, and beginCropPic uses it as a lower bound for the crop
     * size.
     */
    public static int containerWidth = 0;///图片宽度

    LinearLayout linear_layout;

    /**
     * Hosts whichever tool bar or adjust slider is open. resetBarViewStats empties it and makes it
     * invisible.
     */
    FrameLayout vw_tool;
    CommonBarView commonBar;
    EditBarView mEditBar;

    BorderBarView frameBar;
    FilterBarView filterBar;
    TagBarView tagBar;
    ViewStickerBar stickerBar;
    EmojiAdapter emojiAdapter;
    EditText editTagText;
    GridView emojiGridView;
    TagNewBarView tagNewBar;
    private View btn_Tag_Keybord;
    private KeyboardLayout root_tag_text;
    private View tag_emoji;
    private View btn_Tag_Emoji;
    private View btn_Tag_Ok;
    private View fl_tag;
    LeakBarView leakBar;
    BlurAdjustView blurAdjustView;
    MosaicAdjustView mosaicAdjustView;
    DoubleBlurAdjustView doubleBlurAdjustView;
    DragSnapView dragSnapView;
    /**
     * Source image after cropping and scaling, owned by this activity and recycled in onDestroy.
     * The mosaic and double-blur backgrounds are cut from it.
     */
    Bitmap oriBitmap;

    StickerBarView mStickerView;
    private ProcessDialogFragment dlg;
    /**
     * Set only after a crop succeeds, so onResume loads the image once and retries on a later
     * resume if the crop gave null.
     */
    private boolean isCropedImage=false;

    private InputMethodManager imm;
    public static final int FOCUS_REQUEST_CODE = 1;

    private FragmentBase showFragment;

    SizeView mainView;

    View v_back;
    View v_ok;
    View v_single;
    View v_filter;
    View v_sticker;
    View v_frame;
    View v_edit;
    View v_tag;
    View v_leak;
    View img_toolBarClose;

    /**
     * Last chosen frame, light leak and filter. Each is passed to a newly built bar so it opens
     * with that item selected.
     */
    private int mCurrentFramePos = 0;
    private int mCurrentLeakPos = 0;
    private int mCurrentFilterPos = 0;

    /**
     * Chooses the branch in getResultBitmapSuccess: true saves to storage, false opens the share
     * screen. The save branch clears it once the save has been started.
     */
    boolean isSaving = false;
    boolean isCommonSelect  = true;
    boolean isEditSelect = false;

    /**
     * True while a tool bar or slider covers the bottom row. The back key then closes that bar
     * instead of asking to quit.
     */
    private boolean isBottomShow = false;

    /**
     * Starts at COMMON_BLUR because the blurred background is applied as soon as the image loads. The
     * first blur tap therefore opens the slider straight away.
     */
    private int commonMode = CommonBarView.COMMON_BLUR;
    /**
     * Blur and double-blur strengths are percentages divided by 100, so 25 gives 0.25. The mosaic
     * value becomes a block size of (progress + 1) * 2, so 5 gives 12 pixels.
     */
    private int blurProgress = 25;
    private int mosaicProgress = 5;
    private int doubleBlurProgress = 25;


    TextView top_label;
    /**
     * Ids given to selectFuncStates to choose the top label text. FUNC_SINGLE has no case there,
     * so passing it leaves the label as it was.
     */
    public static final int FUNC_COMMON = 1;
    public static final int FUNC_FILTER = 2;
    public static final int FUNC_STICKER = 3;
    public static final int FUNC_FRAME = 4;
    public static final int FUNC_EDIT = 5;
    public static final int FUNC_TEXT = 6;
    public static final int FUNC_SINGLE = 7;
    public static final int FUNC_LEAK = 8;


    String oriImageUriString;//图片的路径
    Uri imageUri;

    /**
     * Facebook Ads.
     */
    private AdView facebookBannerAdView;

    private Handler handler=new Handler();

    /**
     * Filled by initGlobalScreenData (100dp or 50dp in pixels) and read by initKeyListener. The
     * call order in onCreate is what makes it non-zero there.
     */
    private int edittext_top_margin = 0;

    private ImageView shareImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squareactivity);

        // The view ids used below come from the content view set on the line above, so every init
        // call must come after setContentView.
        AndroidBug5497Workaround.assistActivity(this);

        imageUri=getIntent().getParcelableExtra("SelectPicturePath");
        oriImageUriString = imageUri.toString();

        // initBarView must run before initBtnView and CommonClicked because it assigns mainView,
        // commonBar and linear_layout, which those paths use.
        initBarView();
        initBtnView();

        initGlobalScreenData();
        initKeyListener();

        // The banner is loaded only when the screen is at least 640dp tall, the same threshold
        // initGlobalScreenData uses when it reserves an extra 50dp. Any Throwable from the class
        // lookup or the ad load is swallowed. Smaller screens call withoutAdView, which hides the
        // banner row and moves the image containers up into its place.
        if (ScreenInfoUtil.screenHeightDp(this) >= 640) {
            try {
                Class.forName("android.os.AsyncTask");
                loadAdView();
            } catch (Throwable e) {
                // Do nothing
            }
        }else{
             withoutAdView();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume. Once isCropedImage is set, beginCropPic does nothing, so returning
        // from other screens does not reload the image.
        beginCropPic();
    }

    /**
     * Loads the picture asynchronously at the larger of the configured high quality and
     * containerWidth. For example, if the setting is 960 and the container is 1000px, the target
     * is 1000. The callback reduces the crop to the target size, recycles the crop if a new bitmap
     * came back, stores it in oriBitmap, gives it to mainView, and applies the starting blur
     * background at 0.25. The progress dialog is dismissed even when the bitmap is null, and
     * isCropedImage then stays false so a later resume tries again.
     */
    void beginCropPic(){

        if(!isCropedImage) {
            showProcessDialog();
            int containerQuanlity;
            if (SysConfig.getImageQuality("high") > containerWidth) {
                containerQuanlity = SysConfig.getImageQuality("high");
            } else {
                containerQuanlity = containerWidth;
            }
            if (imageUri == null) {
                Toast.makeText(this, "The image does not exist!", Toast.LENGTH_LONG).show();
            } else {
                final int targetSize = containerQuanlity;
                AsyncBitmapCropExecute.asyncBitmapCrop(this, imageUri, targetSize, new OnBitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        if(bitmap!=null){
                            Bitmap bmp= BitmapUtil.sampeZoomFromBitmap(bitmap, targetSize);
                            // The crop is recycled only when scaling returned a different, live
                            // bitmap. If the same object came back, recycling it would destroy
                            // oriBitmap.
                            if(bmp!=bitmap && bmp !=null &&!bmp.isRecycled()){
                                bitmap.recycle();
                            }
                            oriBitmap = bmp;

                            isCropedImage=true;

                            mainView.initSetPictureImageBitmap(oriBitmap);
                            // commonMode starts as COMMON_BLUR, so the double-blur restore inside
                            // setBlurBackground is skipped on this first load.
                            setBlurBackground(blurProgress / 100F, false);
                        }
                        dismissProcessDialog();
                    }
                });
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tear-down order: open bars first, then the main view, then oriBitmap and the static swap
        // bitmaps, then the common bar and the banner. The static SwapBitmap fields are nulled as
        // well as recycled, so no other screen later finds a recycled bitmap there.
        resetBarViewStats();
        mainView.resetClear();
        if(oriBitmap!=null && !oriBitmap.isRecycled()){
            oriBitmap.recycle();
        }
        oriBitmap = null;
        if(SwapBitmap.swapIn!=null && !SwapBitmap.swapIn.isRecycled()){
            SwapBitmap.swapIn.recycle();
            SwapBitmap.swapIn=null;
        }
        if(SwapBitmap.swapOut!=null && !SwapBitmap.swapOut.isRecycled()){
            SwapBitmap.swapOut.recycle();
            SwapBitmap.swapOut=null;
        }
        if(commonBar!=null){
            commonBar.dispose();
            commonBar = null;
        }

        LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
        if (layout != null) {
            layout.removeAllViews();
        }
        if(facebookBannerAdView !=null){
            facebookBannerAdView.destroy();
        }

    }

    /**
     * Back-key priority: while the text-tag bar is open (tagNewBar set or isTagBarShown), the key
     * is swallowed because the EditText handles its own back key. Next, an open bar or slider is
     * closed. Otherwise the quit dialog is shown. Keys other than back return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isConsumed = false;
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(tagNewBar!=null || isTagBarShown ){
                return true;
            }
           if(isBottomShow){
                resetBarViewStats();
                return true;
           }
            showQuitDialog();
        }
        return isConsumed;
    }



    /**
     * Connects the tag-text EditText and the drag-snap tag layer. The IME Done action and the back
     * key both commit the tag the same way: dispose the text bar, add the typed text as a snap
     * view through doneEditText, then reset the bars, which also brings back the OK and back
     * buttons.
     */
    private void initKeyListener() {
        dragSnapView = (DragSnapView) findViewById(R.id.drag_snap_view);
        dragSnapView.setOnSnapListener(this);
        editTagText=(EditText) findViewById(R.id.edit_tag_text);
        editTagText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // tagNewBar is disposed here and again inside resetBarViewStats. doneEditText
                    // comes first because it reads the EditText before the bars are reset.
                    tagNewBar.dispose();
                    doneEditText();
                    resetBarViewStats();

                }
                return true;
            }
        });
        editTagText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consume = false;
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    tagNewBar.dispose();
                    doneEditText();
                    resetBarViewStats();
                    consume = true;
                }

                return consume;
            }
        });

        imm = (InputMethodManager) editTagText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        root_tag_text = (KeyboardLayout) findViewById(R.id.root_tag_text);
        // Fires when the root layout is resized, for example when the soft keyboard appears or
        // hides. The new sizes go to the open text bar so it can re-lay itself out. With no text
        // bar open, the event is ignored.
        root_tag_text.setOnSizeChangedListener(new KeyboardLayout.onSizeChangedListener() {
            @Override
            public void onSizeChanged(boolean shown, int w, int h, int nHeight) {
                if (tagNewBar != null) {
                    tagNewBar.resetLayoutParam(w, h, nHeight);
                }
            }
        });
        // Centres the tag text and places it edittext_top_margin below the top of its
        // RelativeLayout. The margin is only correct if initGlobalScreenData has already run.
        editTagText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams edit_layout = (RelativeLayout.LayoutParams) editTagText.getLayoutParams();
        edit_layout.topMargin = edittext_top_margin;
        editTagText.setLayoutParams(edit_layout);
    }

    /**
     初始化底部菜单
     */
    public void initBarView(){
        vw_tool = (FrameLayout) findViewById(R.id.vw_tool);
        shareImg=(ImageView) findViewById(R.id.okImg);
        mainView=(SizeView)findViewById(R.id.imgMain);
        mainView.setOnGetResultBitmapListener(this);
        commonBar=(CommonBarView)findViewById(R.id.common_bar);

        commonBar.setOnCommonClickedListener(this);
        commonBar.resourceListener = new WBOnResourceChangedListener(){
            @Override
            public void resourceChanged(WBRes res, String type, int count,
                                        int position) {
                // Closes any open slider and resets hue to 0 before the image background is set,
                // so an earlier light-leak hue is not carried over.
                resetBarViewStats();

                mainView.setHueValue(0.0f);
                if(res instanceof WBImageRes){
                    // The double-blur background had scaled the main image to 0.9. Restoring it
                    // before the new background is drawn removes that inset.
                    if(commonMode == CommonBarView.COMMON_DOUBLE_BLUR){
                        mainView.setOrignial();
                    }

                    WBImageRes wbImageRes = (WBImageRes)res;
                    Bitmap bmp = wbImageRes.getLocalImageBitmap();
                    BitmapDrawable bd = new BitmapDrawable(getResources(), bmp);
                    // The drawable is bounded to mainView's current size, so it fills the square.
                    // That size is read at tap time, after layout has run.
                    bd.setBounds(0, 0, mainView.getWidth(), mainView.getHeight());
                    mainView.setSquareBackground(bd, false);
                }
                // An image background counts as COMMON_IMAGE, so the next blur, mosaic or
                // double-blur tap applies its effect rather than opening a slider.
                commonMode = CommonBarView.COMMON_IMAGE;

            }
        };
        linear_layout = (LinearLayout) findViewById(R.id.linear_layout);
        // The seven buttons need 7 * 65 = 455dp. On a 360dp screen the row gets a minimum of 455dp
        // in pixels, wider than the screen. On a 480dp screen it gets the full screen width in
        // pixels.
        int screenWidth=ScreenInfoUtil.screenWidthDp(this);
        int btnWidthDp=65;
        int maxWidth=btnWidthDp*7;
        if(screenWidth>maxWidth){
            linear_layout.setMinimumWidth(ScreenInfoUtil.screenWidth(this));
        }else{
            linear_layout.setMinimumWidth(ScreenInfoUtil.dip2px(this, maxWidth));

        }
    }

    /**
     初始化操作按钮
     */
    public void initBtnView()
    {

        top_label = (TextView) findViewById(R.id.topLabel);
        v_back = findViewById(R.id.vBack);
        v_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showQuitDialog();
            }
        });

        v_ok = findViewById(R.id.vOk);
        v_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showProcessDialog();
                mainView.getSizeBitmap(SysConfig.getImageQuality("high"),dragSnapView);
            }
        });

        v_single = findViewById(R.id.v_single);
        v_single.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                singleBtnClick();
            }
        });

        v_filter = findViewById(R.id.v_filter);
        v_filter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                filterBtnClick();
            }
        });

        v_sticker = findViewById(R.id.v_sticker);
        v_sticker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerBtnClick();
            }
        });

        v_frame = findViewById(R.id.v_frame);
        v_frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                frameBtnClick();
            }
        });

        v_edit = findViewById(R.id.v_edit);
        v_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The edit button sets its label before editBtnClick. The other tool buttons set
                // their labels inside their click methods.
                selectFuncStates(FUNC_EDIT);
                editBtnClick();
            }
        });

        v_tag = findViewById(R.id.v_tag);
        v_tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tagBtnClick(false);
            }
        });
        v_leak = findViewById(R.id.v_lightleak);
        v_leak.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                leakBtnClick();
            }
        });
        selectFuncStates(FUNC_COMMON);
    }

    /**
     * Asks before leaving. Yes finishes the activity, and no only closes the dialog.
     */
    public void showQuitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tips);
        builder.setMessage(R.string.quit_string);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     屏幕参数考量
     */
    public void initGlobalScreenData(){
        int screenWidth=ScreenInfoUtil.screenWidth(this);
        int screenHeightDp=ScreenInfoUtil.screenHeightDp(this);
        int lastHeight;
        if(screenHeightDp>=640){
            lastHeight = ScreenInfoUtil.dip2px(this, (screenHeightDp-50-50-70-60));
        }else{
            lastHeight = ScreenInfoUtil.dip2px(this, (screenHeightDp-50-70-60));
        }

        RelativeLayout img_container = (RelativeLayout) findViewById(R.id.img_container);
        if(lastHeight>screenWidth) {
            RelativeLayout.LayoutParams ly=(RelativeLayout.LayoutParams)img_container.getLayoutParams();
            ly.width=screenWidth;
            ly.height=screenWidth;
            ly.addRule(RelativeLayout.CENTER_IN_PARENT);
            containerWidth=screenWidth;
        } else {
            RelativeLayout.LayoutParams ly=(RelativeLayout.LayoutParams)img_container.getLayoutParams();
            ly.width=lastHeight;
            ly.height=lastHeight;
            ly.addRule(RelativeLayout.CENTER_IN_PARENT);
            containerWidth=lastHeight;
        }

        // The tag layer's container gets the same side and centring as the image container, so tag
        // positions line up with the picture.
        RelativeLayout img_container_dragsnapview = (RelativeLayout) findViewById(R.id.img_container_dragsnapview);
        if(lastHeight>screenWidth) {
            RelativeLayout.LayoutParams ly=(RelativeLayout.LayoutParams)img_container_dragsnapview.getLayoutParams();
            ly.width=screenWidth;
            ly.height=screenWidth;
            ly.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            RelativeLayout.LayoutParams ly=(RelativeLayout.LayoutParams)img_container_dragsnapview.getLayoutParams();
            ly.width=lastHeight;
            ly.height=lastHeight;
            ly.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        // Places the tag input lower on screens of 640dp or more, which also have the banner row
        // above the image.
        if(screenHeightDp >= 640){
            edittext_top_margin = ScreenInfoUtil.dip2px(this, 100);
        }else{
            edittext_top_margin = ScreenInfoUtil.dip2px(this, 50);
        }
    }

    /**
     * Handles the common bar. commonMode holds the CommonBarView type tapped last. A tap repeated
     * on the same type opens its adjust slider. A first tap only applies the effect with the stored
     * strength.
     */
    @Override
    public void CommonClicked(int type, WBRes res) {
        // Any open slider or bar is closed first. The same type tapped again therefore shows a
        // fresh slider and not a second copy.
        resetBarViewStats();
        switch(type){
            case CommonBarView.COMMON_SCALETYPE://显示方式
                // Switches how the picture sits inside the square, and leaves commonMode set to
                // this type.
                mainView.changeDisplayType();

                break;
            case CommonBarView.COMMON_PURE_COLOR:  /**背景*/
                if(res instanceof WBColorRes){
                    // When the previous mode was the double-blur background, the main image is
                    // restored first, which undoes the 0.9 scale that mode applied.
                    if(commonMode == CommonBarView.COMMON_DOUBLE_BLUR){
                        mainView.setOrignial();
                    }
                    WBColorRes colorRes = (WBColorRes)res;
                    ColorDrawable d = new ColorDrawable(colorRes.getColorValue());
                    // The colour is also stored on mainView as well as used as the drawable, so
                    // the view keeps the raw value too.
                    mainView.backgroundColor = colorRes.getColorValue();
                    mainView.setSquareBackground(d,false);
                }
                break;
            case CommonBarView.COMMON_GRADIENT_COLOR: //渐变
                if(res instanceof GradientRes){
                    if(commonMode == CommonBarView.COMMON_DOUBLE_BLUR){
                        mainView.setOrignial();
                    }
                    GradientRes gRes = (GradientRes)res;
                    GradientDrawable g = gRes.getGradientDrawable();
                    g.setBounds(0, 0, mainView.getWidth(),mainView.getHeight());
                    mainView.setSquareBackground(g,false);

                }
                break;
            case CommonBarView.COMMON_BLUR:
                // Second blur tap: hides the bottom row and shows a slider that starts at the
                // stored blurProgress. Each slider change stores the new value and reapplies the
                // blur straight away.
                if(commonMode == CommonBarView.COMMON_BLUR){
                    resetBarViewStats();
                    linear_layout.setVisibility(View.INVISIBLE);
                    isBottomShow = true;
                    blurAdjustView  = new BlurAdjustView(this,blurProgress);
                    blurAdjustView.setOnBlurAdjustViewListener(new BlurAdjustView.OnBlurAdjustViewListener() {
                        @Override
                        public void onBlurAdJustViewpPogressChanged(int progress) {
                            blurProgress = progress;
                            // Example: progress 40 becomes 0.4F, passed as the blur strength.
                            float value = blurProgress / 100F;
                            setBlurBackground(value,false);
                        }

                        @Override
                        public void onBlurAdJustViewClosedClicked() {
                            resetBarViewStats();
                        }
                    });
                    // The slider is laid out full width, content height and pinned to the top of
                    // vw_tool. It is added only if it is not already a child of vw_tool.
                    FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) blurAdjustView.getLayoutParams();
                    if (lf == null) {
                        lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    }
                    lf.gravity = Gravity.TOP;
                    lf.bottomMargin = ScreenInfoUtil.dip2px(this, 0);
                    int idx = vw_tool.indexOfChild(blurAdjustView);
                    vw_tool.setVisibility(View.VISIBLE);
                    if (idx < 0) {
                        vw_tool.addView(blurAdjustView,lf);
                    }
                }else{
                    // First tap after another mode: applies the blur at the stored strength
                    // without opening the slider.
                    resetBarViewStats();
                    setBlurBackground(blurProgress / 100F, false);
                }
                break;
            case CommonBarView.COMMON_MOSAIC:
                if(commonMode == CommonBarView.COMMON_MOSAIC){
                    resetBarViewStats();
                    linear_layout.setVisibility(View.INVISIBLE);
                    isBottomShow = true;
                    mosaicAdjustView  = new MosaicAdjustView(this,mosaicProgress);
                    mosaicAdjustView.setOnMosaicAdjustViewListener(new MosaicAdjustView.OnMosaicAdjustViewListener() {
                        @Override
                        public void onMosaicAdJustViewpPogressChanged(int progress) {
                            mosaicProgress = progress;
                            // Example: progress 0 gives a 2px block and progress 9 gives 20px.
                            // setMosaicsBackground dismisses the dialog shown on the next line on
                            // each of its return paths.
                            int value = (mosaicProgress + 1)*2;
                            showProcessDialog();

                            setMosaicsBackground(value);
                        }

                        @Override
                        public void onMosaicAdJustViewClosedClicked() {
                            resetBarViewStats();
                        }
                    });
                    FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) mosaicAdjustView.getLayoutParams();
                    if (lf == null) {
                        lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    }
                    lf.gravity = Gravity.TOP;
                    lf.bottomMargin = ScreenInfoUtil.dip2px(this, 0);
                    int idx = vw_tool.indexOfChild(mosaicAdjustView);
                    vw_tool.setVisibility(View.VISIBLE);
                    if (idx < 0) {
                        vw_tool.addView(mosaicAdjustView,lf);
                    }
                }else{
                    resetBarViewStats();
                    int value = (mosaicProgress + 1)*2;
                    setMosaicsBackground(value);

                }
                break;

            case CommonBarView.COMMON_DOUBLE_BLUR:
                // Same two-tap pattern for the double-blur background. setDoubleBlurBackground
                // shows and dismisses its own progress dialog.
                if(commonMode == CommonBarView.COMMON_DOUBLE_BLUR){
                    resetBarViewStats();
                    linear_layout.setVisibility(View.INVISIBLE);
                    isBottomShow = true;
                    doubleBlurAdjustView  = new DoubleBlurAdjustView(this,doubleBlurProgress);
                    doubleBlurAdjustView.setOnDoubleBlurAdjustViewListener(new DoubleBlurAdjustView.OnDoubleBlurAdjustViewListener() {
                        @Override
                        public void onDoubleBlurAdJustViewpPogressChanged(int progress) {
                            doubleBlurProgress = progress;
                            float value = doubleBlurProgress / 100F;
                            setDoubleBlurBackground(value);
                        }

                        @Override
                        public void onDoubleBlurAdJustViewClosedClicked() {
                            resetBarViewStats();
                        }
                    });
                    FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) doubleBlurAdjustView.getLayoutParams();
                    if (lf == null) {
                        lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    }
                    lf.gravity = Gravity.TOP;
                    lf.bottomMargin = ScreenInfoUtil.dip2px(this, 0);
                    int idx = vw_tool.indexOfChild(doubleBlurAdjustView);
                    vw_tool.setVisibility(View.VISIBLE);
                    if (idx < 0) {
                        vw_tool.addView(doubleBlurAdjustView,lf);
                    }
                }else{
                    resetBarViewStats();
                    // Example: the default 25 gives 0.25, a blur radius of 13 once
                    // setDoubleBlurBackground multiplies by 55 and truncates.
                    float value = doubleBlurProgress / 100F;
                    setDoubleBlurBackground(value);
                }
                break;
            default:break;
        }
        // Stored after the switch, so the checks above still see the previous mode. Scale-type and
        // colour taps also become the mode, which means a blur tap after them applies the effect
        // and does not open a slider.
        commonMode = type;
    }

    /**
     * Opens the focus screen as a fragment over fragment_layout and passes the image URI as a
     * string. FOCUS_REQUEST_CODE is the same code onActivityResult handles.
     * commitAllowingStateLoss lets the transaction commit even after state has been saved.
     */
    public void singleBtnClick()
    {
        if(imageUri==null){
            Toast.makeText(SquareActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        }else{
            FocusFragment focusFragment = new FocusFragment();
            showFragment = focusFragment;
            Intent it = new Intent();
            it.putExtra("uri", imageUri.toString());
            focusFragment.setIntentAndResult(it, FOCUS_REQUEST_CODE);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, focusFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Toggles the filter bar. When RateAgent.active2 returns true, nothing opens. If the bar is
     * already open, it is closed; otherwise a new one is built around a demo thumbnail from
     * assets, starting at the last filter chosen.
     */
    private void filterBtnClick()
    {
        if(RateAgent.active2(this)){
            return;
        }
        if(filterBar!=null)
        {
            resetBarViewStats();
        }
        else
        {
            resetBarViewStats();
            isBottomShow = true;
            selectFuncStates(FUNC_FILTER);

            Bitmap bmp = BitmapUtil.getImageFromAssetsFile(getResources(),"filter/img_filter_demo.png");
            filterBar = new FilterBarView(SquareActivity.this,bmp,mCurrentFilterPos);
            filterBar.setOnFilterBarViewListener(new FilterBarView.OnFilterBarViewListener() {
                @Override
                public void resourceFilterChanged(WBRes res, String type,
                                                  int count, int pos) {
                    // Filtering runs with a callback. The dialog stays up until postFinished, and
                    // the chosen position is stored before the filter starts.
                    showProcessDialog();
                    mCurrentFilterPos = pos;
                    mainView.setFilter(res, new OnFilterFinishedListener() {
                        @Override
                        public void postFinished() {
                            dismissProcessDialog();
                        }
                    });
                }

                @Override
                public void onFilterBarDisappear() {
                    // The null check makes a second disappear callback do nothing once the bar has
                    // already been removed and disposed.
                    if(filterBar==null){return;}
                    setCommonBarViewVisable();
                    vw_tool.removeView(filterBar);
                    filterBar.dispose();
                    filterBar = null;
                }


            });
            FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) filterBar.getLayoutParams();
            if (lf == null) {
                lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            lf.gravity = Gravity.TOP;
            lf.bottomMargin = ScreenInfoUtil.dip2px(this, 0);
            int idx = vw_tool.indexOfChild(filterBar);
            vw_tool.setVisibility(View.VISIBLE);
            if (idx < 0) {
                vw_tool.addView(filterBar,lf);
            }
        }
    }

    /**
     * Builds a new sticker picker each time instead of toggling. It is sized to the full screen in
     * pixels and pinned to the top of vw_tool.
     */
    public void stickerBtnClick()
    {
        resetBarViewStats();
        isBottomShow = true;
        selectFuncStates(FUNC_STICKER);
        mStickerView=new StickerBarView(this);
        RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) mStickerView.getLayoutParams();
        int height=ScreenInfoUtil.screenHeight(this);
        int width=ScreenInfoUtil.screenWidth(this);
        if (lf == null) {
            lf = new RelativeLayout.LayoutParams(width, height);
        }
        mStickerView.setLayoutParams(lf);

        lf.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        lf.bottomMargin = ScreenInfoUtil.dip2px(this, 0);
        int idx = vw_tool.indexOfChild(filterBar);
        vw_tool.setVisibility(View.VISIBLE);
        if (idx < 0) {
            vw_tool.addView(mStickerView,lf);
        }

        mStickerView.setOnStickerChooseListener(new StickerBarView.OnStickerChooseListener() {

            @Override
            public void onStickerChoose(WBRes res) {

                // The chosen resource is cast to WBImageRes, and its bitmap is loaded through a
                // callback before it is placed.
                WBImageRes imgRes = (WBImageRes) res;
                imgRes.getImageBitmap(SquareActivity.this,new WBImageRes.OnResImageLoadListener() {

                    @Override
                    public void onImageLoadFinish(final Bitmap bitmap) {
                        if (mainView != null) {
                            int bitmapCount = mainView.getStickerCount();
                            // At most eight stickers: with eight on the picture, a ninth choice
                            // shows a toast and the picker stays open. Otherwise the sticker is
                            // added and the picker closes.
                            if (bitmapCount >= 8) {
                                String toastText = getResources().getString(R.string.max_sticker_toast);
                                Toast.makeText(SquareActivity.this, toastText, Toast.LENGTH_LONG).show();
                            } else {
                                mainView.addSticker(bitmap);
                                resetBarViewStats();
                            }

                        }
                    }

                    @Override
                    public void onImageLoadFaile() {
                        resetBarViewStats();
                        Toast.makeText(SquareActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                    }

                });
            }

            @Override
            public void onStickerClose() {
                resetBarViewStats();
            }
        });
    }


    /**
     * Toggles the text-tag bar. While open it hides the OK and back buttons and sets isTagBarShown
     * so the back key is swallowed. isFromDouble keeps the EditText contents, which doubleTapSnap
     * has filled with the tapped tag's text. A new tag starts with an empty box.
     */
    public void tagBtnClick(boolean isFromDouble)
    {
        if(tagNewBar!=null)
        {
            resetBarViewStats();
        }
        else
        {
            resetBarViewStats();
            selectFuncStates(FUNC_TEXT);
            isBottomShow = true;
            tagNewBar=new TagNewBarView(this,editTagText,imm);

            v_ok.setVisibility(View.GONE);
            v_back.setVisibility(View.GONE);
            isTagBarShown = true;
            if (!isFromDouble) {
                clearEditTagText();
            }
            tagNewBar.setOnTagNewListenerListener(new TagNewBarView.OnTagNewListener() {
                @Override
                public void onTagNewBarKeyboardClicked() {

                    // false keeps whatever is in the EditText and brings up the keyboard for it.
                    addTagClick(false);

                }
                @Override
                public void onTagNewBarDoneClicked() {

                    tagNewBar.dispose();

                    doneEditText();
                    resetBarViewStats();
                }
            });
            vw_tool.addView(tagNewBar);
            vw_tool.setVisibility(View.VISIBLE);
            // Called only after the bar is attached to vw_tool and the tool area is visible.
            tagNewBar.initBegin();
        }
    }

    /**
     * Toggles the frame bar, gated by RateAgent.active2 like the filter and light-leak buttons,
     * and opening at the last frame chosen.
     */
    public void frameBtnClick()
    {
        if(RateAgent.active2(this)){
            return;
        }

        if(frameBar!=null)
        {
            resetBarViewStats();
        }
        else
        {
            resetBarViewStats();
            selectFuncStates(FUNC_FRAME);
            isBottomShow = true;
            frameBar=new BorderBarView(this,mCurrentFramePos);
            frameBar.setOnBorderChangedListener(new BorderBarView.OnBorderChangedListener() {

                @Override
                public void onBorderChanged(TBorderRes res,int pos) {
                    // A resource with no name is ignored, and the stored position stays unchanged.
                    if(res==null||res.getName()==null)
                    {
                        return;
                    }

                    // Every frame effect is switched off before the new one is applied, so only
                    // one is active at a time. Five names select built-in effects; any other name
                    // is drawn as a border resource.
                    resetBorder();
                    mCurrentFramePos = pos;
                    // compareTo returning 0 means the names are equal.
                    if(res.getName().compareTo("border_shadow")==0)//阴影
                    {
                        mainView.setShadow(true);
                    }
                    else if(res.getName().compareTo("border_feather")==0)//羽化
                    {
                        mainView.setFeatherBitmap(true);
                    }
                    else if(res.getName().compareTo("border_overlay1")==0)//重叠
                    {
                        mainView.setOverlapping(true);
                    }
                    else if(res.getName().compareTo("border_overlay2")==0)//外发光
                    {
                        mainView.setBlurOverlay(true);
                    }
                    else if(res.getName().compareTo("border_overlay3")==0)//遮罩
                    {
                        mainView.setOverlay(true);
                    }

                    else
                    {
                        mainView.setBorder(res, null);
                    }
                }

                @Override
                public void onBorderBarCancel() {
                    // Removes the bar, restores the common label and hides the tool area.
                    if(frameBar!=null)
                        vw_tool.removeView(frameBar);
                        frameBar=null;
                    setCommonBarViewVisable();
                    vw_tool.setVisibility(View.INVISIBLE);
                }

            });
            vw_tool.addView(frameBar);
            vw_tool.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Toggles the rotate and mirror bar. It does not reset other bars before opening.
     */
    public void editBtnClick()
    {
        if(mEditBar != null){
            resetBarViewStats();
        }else{
            isBottomShow = true;
            mEditBar = new EditBarView(this);
            mEditBar.setOnSizeEditBarViewListener(new EditBarView.OnEditBarViewListener() {

                @Override
                public void onEditItemClick(int btnMode) {
                    switch (btnMode) {
                        // RIGHT90 and LEFT90 rotate by +90 and -90 degrees, and MIRRORH and MIRRORV
                        // call reversal with 180 and 0. Other modes are ignored.
                        case EditBarView.RIGHT90:{
                            mainView.rotation(90);
                            break;
                        }
                        case EditBarView.LEFT90:{
                            mainView.rotation(-90);
                            break;
                        }
                        case EditBarView.MIRRORH:{
                            mainView.reversal(180.0f);
                            break;
                        }
                        case EditBarView.MIRRORV:{
                            mainView.reversal(0.0f);
                            break;
                        }
                        default:break;
                    }

                }

                @Override
                public void onCornorProgressChange(int apg) {

                }

                // Removes the bar, clears the field so the next tap builds a new one, and hides
                // the tool area.
                @Override
                public void onEditBarDisappear() {
                    if(mEditBar!=null)
                        vw_tool.removeView(mEditBar);
                    mEditBar=null;
                    setCommonBarViewVisable();
                    vw_tool.setVisibility(View.INVISIBLE);
                }
            });
            vw_tool.addView(mEditBar);
            vw_tool.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds a new light-leak bar each time, gated by RateAgent.active2. It starts at the last
     * leak chosen and restores the hue slider from mLeakHueValue.
     */
    public void leakBtnClick()
    {
        if(RateAgent.active2(this)){
            return;
        }

        resetBarViewStats();
        selectFuncStates(FUNC_LEAK);
        isBottomShow=true;
        leakBar = new LeakBarView(this,mCurrentLeakPos);
        leakBar.setHueProgress(mLeakHueValue);
        leakBar.setOnLeakChangeListener(new LeakBarView.OnLeakChangeListener() {
            @Override
            public void progressChanged(int index, int cv) {

                // The hue is applied first and then saved in mLeakHueValue, so reopening the bar
                // shows the same slider position.
                mainView.setLightHue(cv);
                mLeakHueValue = cv;
            }

            @Override
            public void leakClicked(WBImageRes res, int index) {
                mCurrentLeakPos  = index;
                mainView.setLightBitmap(res);
            }

            @Override
            public void onLeakBarCancel() {
                // The null check means a repeated cancel does nothing. The bar is disposed and the
                // field cleared so the next tap builds a new one.
                if(leakBar!=null)
                {
                    vw_tool.removeView(leakBar);
                    leakBar.dispose();
                    setCommonBarViewVisable();
                    leakBar=null;

                }
            }
        });

        FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) leakBar.getLayoutParams();
        if (lf == null) {
            lf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        lf.gravity = Gravity.TOP;
        leakBar.setVisibility(View.VISIBLE);
        int idx = vw_tool.indexOfChild(leakBar);
        vw_tool.setVisibility(View.VISIBLE);
        if (idx < 0) {
            vw_tool.addView(leakBar,lf);
        }
    }



    /**
     * Runs after a tag is deleted. If a tag bar is open, its add button is shown again.
     */
    @Override
    public void onSnapViewDelete(){
        if(tagBar != null){
            tagBar.isShowAddButton(true);
        }
    }

    /**
     * Reopens the text bar in keep-text mode for a tag being edited, and hides the tag bar's add
     * button if one is open.
     */
    @Override
    public void onDoubleTapToShowTagBar() {
        tagBtnClick(true);
        if(tagBar != null){
            tagBar.isShowAddButton(false);
        }
    }

    /**
     * Sets the top label for the current tool. A null label, or an id with no case such as
     * FUNC_SINGLE, leaves the label unchanged.
     */
    private void selectFuncStates(int func){
        if(top_label!=null){
            switch (func) {
                case FUNC_COMMON: top_label.setText(R.string.tool_common); break;
                case FUNC_FILTER: top_label.setText(R.string.tool_filter); break;
                case FUNC_STICKER: top_label.setText(R.string.tool_sticker); break;
                case FUNC_FRAME: top_label.setText(R.string.tool_frame); break;
                case FUNC_EDIT: top_label.setText(R.string.tool_edit); break;
                case FUNC_TEXT: top_label.setText(R.string.tool_tag); break;
                case FUNC_LEAK: top_label.setText(R.string.tool_leak); break;
            }
        }

    }

    /**
     恢复底部按钮状态操作条
     */
    private void resetBarViewStats()
    {
        isCommonSelect = false;
        isEditSelect = false;


        if(filterBar!=null&&filterBar.getVisibility()==View.VISIBLE){//滤镜
            filterBar.setVisibility(View.INVISIBLE);
            vw_tool.removeView(filterBar);
            filterBar.dispose();
            filterBar=null;
        }
        if(stickerBar!=null&&stickerBar.getVisibility()==View.VISIBLE){//贴图
            stickerBar.setVisibility(View.INVISIBLE);

        }
        if(tagBar!=null){//标签
            vw_tool.removeView(tagBar);
            tagBar=null;
        }
        if(frameBar!=null){//边框
            vw_tool.removeView(frameBar);//底部框
            frameBar.dispose();
            frameBar=null;
        }
        if(tagNewBar!=null){//添加的文本
            vw_tool.removeView(tagNewBar);
            tagNewBar.dispose();
            tagNewBar=null;
        }


        if(leakBar!=null&&leakBar.getVisibility()==View.VISIBLE){//漏光
            leakBar.setVisibility(View.INVISIBLE);
            leakBar.dispose();
            leakBar=null;
        }

        if(mEditBar!=null){//编辑中间的框
            vw_tool.removeView(mEditBar);
            mEditBar=null;
        }

        //自由贴图
        if(mStickerView != null){
            mStickerView.dispose();
            vw_tool.removeView(mStickerView);
            mStickerView = null;
        }

        if(blurAdjustView != null){ //虚化调节
            vw_tool.removeView(blurAdjustView);
            blurAdjustView = null;
        }

        if(mosaicAdjustView != null){ //马赛克调节
            vw_tool.removeView(mosaicAdjustView);
            mosaicAdjustView = null;
        }

        if(doubleBlurAdjustView != null){ //虚化调节
            vw_tool.removeView(doubleBlurAdjustView);
            doubleBlurAdjustView = null;
        }

        // Clears vw_tool even of views whose fields were handled above, such as an invisible
        // sticker bar.
        vw_tool.removeAllViews();
        vw_tool.setVisibility(View.INVISIBLE);
        selectFuncStates(FUNC_COMMON);
        linear_layout.setVisibility(View.VISIBLE);
        v_ok.setVisibility(View.VISIBLE);
        v_back.setVisibility(View.VISIBLE);
        isBottomShow = false;
        isTagBarShown = false;
    }

    /**
     * Sets the common flag and label only. The caller decides whether to hide vw_tool.
     */
    private void setCommonBarViewVisable() {
        isCommonSelect = true;
        selectFuncStates(FUNC_COMMON);
    }

    /**
     显示进度
     */
    public void showProcessDialog() {
        try {
            if (dlg != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                ft.remove(dlg);
                ft.addToBackStack(null);
                ft.commit();
                dlg=null;
            }
            if (dlg == null) {
                dlg = new ProcessDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("text", getResources().getString(R.string.dlg_processing));
                dlg.setArguments(bundle);
            }
            dlg.show(this.getSupportFragmentManager(), "process");
        } catch (Exception e) {
        }

    }

    /**
     隐藏进度
     */
    public void dismissProcessDialog() {
        try {
            if (dlg != null) {
                dlg.dismissAllowingStateLoss();
                FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
                ft.remove(dlg);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
                dlg = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     获取当前合成图片
        @param shareBitmap
     */
    @Override
    public void getResultBitmapSuccess(final Bitmap shareBitmap) {

        if(isSaving){


            SaveToSD.saveImage(SquareActivity.this, shareBitmap, SaveDIR.PICTURESAPPDIR, "BeSquare", Bitmap.CompressFormat.JPEG, new SaveDoneListener() {
                @Override
                public void onSaveDone(String filepath, Uri imgUri) {
                    if(imgUri!=null) {
                        showAlert(SquareActivity.this, "", getResources().getString(R.string.photo_save_success), "OK");
                    }
                    if(shareBitmap!=null&&!shareBitmap.isRecycled()){
                        shareBitmap.recycle();
                    }
                    dismissProcessDialog();
                }

                @Override
                public void onSavingException(final Exception e) {
                    dismissProcessDialog();
                    if(shareBitmap!=null&&!shareBitmap.isRecycled()){
                        shareBitmap.recycle();
                    }
                }
            });
            // Cleared right after the save is started and before its callback runs, so the next OK
            // tap takes the share path unless the flag is set again.
            isSaving = false;
        } else {
            dismissProcessDialog();
            BeSquareApplication app=(BeSquareApplication)getApplication();
            app.setSwapBitmap(shareBitmap);//设置当前的bitmap到自定义的
            // Cached as a JPEG under a fixed key, so each share overwrites the previous cached
            // image.
            BitmapIoCache.putJPG("squarepic_share_img", shareBitmap);
            dismissProcessDialog();
            Intent intent = new Intent(SquareActivity.this,ShareActivity.class);
            startActivity(intent);
        }

    }


    /**
     * Only a RESULT_OK with FOCUS_REQUEST_CODE is handled. The focus result is read from the
     * static SwapBitmap.swapOut and shown only if it is still live. Other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(RESULT_OK==resultCode)
        {
            switch (requestCode)
            {
                case FOCUS_REQUEST_CODE:
                    if(SwapBitmap.swapOut!=null&&!SwapBitmap.swapOut.isRecycled())
                        mainView.setPictureImageBitmap(SwapBitmap.swapOut);
                    break;
            }

        }
    }

    /**
     不加载广告调整视图
     */
    protected void withoutAdView() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
        layout.setVisibility(View.GONE);

        RelativeLayout img_container = (RelativeLayout) findViewById(R.id.img_container);
        RelativeLayout.LayoutParams ly=(RelativeLayout.LayoutParams)img_container.getLayoutParams();
        ly.topMargin = ScreenInfoUtil.dip2px(this, 50);
        img_container.setLayoutParams(ly);

        RelativeLayout img_container_dragsnapview = (RelativeLayout) findViewById(R.id.img_container_dragsnapview);
        RelativeLayout.LayoutParams ly_dragsnapview=(RelativeLayout.LayoutParams)img_container_dragsnapview.getLayoutParams();
        ly_dragsnapview.topMargin = ScreenInfoUtil.dip2px(this, 50);
        img_container_dragsnapview.setLayoutParams(ly_dragsnapview);
    }


    /**
     * Skipped when SysInfoUtil reports that a web view may not open. isTablet is fixed false, so
     * the 50-high banner size is used. On a load error every view is removed from the banner row.
     * The ad view is added to the row after loadAd starts, and onDestroy destroys it.
     */
    protected void loadAdView() {
        if(!SysInfoUtil.isWebViewMayNotOpen(this)){//判断是否支持网页
            boolean isTablet = false;
            facebookBannerAdView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", isTablet?AdSize.BANNER_HEIGHT_90:AdSize.BANNER_HEIGHT_50);

            facebookBannerAdView.setAdListener(new AdListener() {

                @Override
                public void onAdClicked(Ad arg0) {

                }

                @Override
                public void onAdLoaded(Ad arg0) {
                    Log.v("adload", "adload");
                }

                @Override
                public void onError(Ad arg0, AdError arg1) {
                    LinearLayout layout = (LinearLayout)SquareActivity.this.findViewById(R.id.ad_banner);
                    layout.removeAllViews();
                }

            });
            facebookBannerAdView.loadAd();
            LinearLayout layout = (LinearLayout)findViewById(R.id.ad_banner);
            layout.setVisibility(View.VISIBLE);
            layout.addView(facebookBannerAdView);
        }

    }

    /**
     * Switches off all five frame effects and the border image. onBorderChanged calls it before
     * applying the new choice.
     */
    private void resetBorder(){
        mainView.setOverlapping(false);
        mainView.setBlurOverlay(false);
        mainView.setOverlay(false);
        mainView.setFeatherBitmap(false);
        mainView.setShadow(false);
        mainView.clearBorder();
    }

    /**
     * Applies the blur at the given strength. If double blur was the active mode, the main image
     * is then taken back from its 0.9 scale.
     */
    private void setBlurBackground(final float value,final boolean isforce) {

        mainView.setBlurBackground(value,isforce);
        if(commonMode  ==   CommonBarView.COMMON_DOUBLE_BLUR){
            mainView.setOrignial();
        }
    }

    /**
     * Builds the double-blur background from oriBitmap. It takes a centre crop of 300x300, or
     * 150x150 after an OutOfMemoryError, and blurs it at radius 55 * value unless value is 0. It
     * then draws a 90% copy of the blurred square over itself and sets mainView to 0.9 scale so
     * the picture sits inside that frame. Each failure shows "data wrong" or returns early, and
     * every return closes the dialog.
     */
    private void setDoubleBlurBackground(final float value) {
        showProcessDialog();
        Bitmap center = null;
        try{
            center = BitmapCrop.cropCenterScaleBitmap(oriBitmap, 300, 300);
        }catch(OutOfMemoryError e){
            center = BitmapCrop.cropCenterScaleBitmap(oriBitmap, 150, 150);
        }

        if(value!=0) {
            if (center != null && !center.isRecycled()) {
                // Example: value 0.25 gives (int) 13.75 = 13, and value 1.0 gives 55.
                int blurradius = (int) (55 * value);
                try {
                    center = FastBlurFilter.blur(center, blurradius, true);
                }catch(OutOfMemoryError  e){
                    Toast.makeText(SquareActivity.this, "data wrong", Toast.LENGTH_LONG).show();
                    dismissProcessDialog();
                    return;
                }catch(Exception e){
                    Toast.makeText(SquareActivity.this, "data wrong", Toast.LENGTH_LONG).show();
                    dismissProcessDialog();
                    return;
                }
            }else{
                Toast.makeText(SquareActivity.this, "data wrong", Toast.LENGTH_LONG).show();
                dismissProcessDialog();
                return;
            }

        }

        if(center==null || center.isRecycled() || center.getWidth()<=0 || center.getHeight()<=0){
            dismissProcessDialog();
            return ;
        }
        int w = center.getWidth();
        int h = center.getHeight();
        Canvas canvas = new Canvas(center);
        PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG  |Paint.FILTER_BITMAP_FLAG   );
        canvas.setDrawFilter(drawFilter);
        Paint paint = new Paint();
        paint.setAntiAlias(true);


        // Draw a 90% scaled copy centred over the blurred background
        Bitmap doubleTmpBitmap = center.copy(Bitmap.Config.ARGB_8888, true);
        // Scale first, then translate 5% of each side. A 300px square becomes 270px placed at (15,
        // 15), leaving an even 15px border on every side.
        Matrix mx = new Matrix();

        mx.postScale(0.9f , 0.9f );
        mx.postTranslate(w * 0.05f, h * 0.05f);
        canvas.drawBitmap(doubleTmpBitmap,  mx,paint);

        // The temporary copy is freed right after drawing; only center is kept as the background.
        if(doubleTmpBitmap!=null && !doubleTmpBitmap.isRecycled() && doubleTmpBitmap!=center){
            doubleTmpBitmap.recycle();
            doubleTmpBitmap=null;
        }

        //必须先判断是不是回收了
        if(center==null || center.isRecycled()){
            dismissProcessDialog();
            return;
        }

        BitmapDrawable drawable = new BitmapDrawable(getResources(), center);
        drawable.setDither(true);
        drawable.setBounds(0, 0, mainView.getWidth(), mainView.getHeight());
        // true is passed here while every other background call passes false, and the 0.9 scale on
        // the next line matches the inset drawn above.
        mainView.setSquareBackground(drawable, true);
        mainView.setScale( 0.9f);

        dismissProcessDialog();

    }

    /**
     * Builds a mosaic background from a centre crop of oriBitmap. A block size of 0 becomes 1, and
     * values of 2 or more are pixelated by makeMosaic. Hue is reset to 0 before the drawable is
     * set. Each path, including a missing source, closes the dialog, except the early return in
     * the single-pixel branch.
     */
    private void setMosaicsBackground(int quality){
        if(quality == 0){quality = 1;}
        if(oriBitmap==null || oriBitmap.isRecycled()){dismissProcessDialog();return;}
        int bWidth = 300;
        // Grows 300 to the next multiple of the block size above it. For 8: 300 % 8 = 4, so 300 +
        // 8 - 4 = 304. For 12: 300 % 12 = 0, so 300 + 12 = 312, since an exact fit still adds a
        // block. The blocks then divide the side evenly, unless the 150x150 fallback is used.
        int remind = bWidth % quality;
        bWidth  =  bWidth +  quality  - remind;
        Bitmap mosaicsBitmap = null;
        try{
            mosaicsBitmap = BitmapCrop.cropCenterScaleBitmap(oriBitmap, bWidth , bWidth);
        }catch(OutOfMemoryError e){
            mosaicsBitmap = BitmapCrop.cropCenterScaleBitmap(oriBitmap, 150, 150);
        }
        if(mosaicsBitmap==null || mosaicsBitmap.isRecycled()) {
            dismissProcessDialog();
            return;
        }
        if(quality>=2){
            Bitmap mosaic = makeMosaic(mosaicsBitmap, quality);
            // makeMosaic returns a new bitmap, so the crop is freed once the mosaic exists.
            if(mosaic!=mosaicsBitmap){
                mosaicsBitmap.recycle();
            }
            if(mosaic!=null && !mosaic.isRecycled()){
                BitmapDrawable drawable = new BitmapDrawable(getResources(), mosaic);
                drawable.setDither(true);
                mainView.setHueValue(0.0f);
                mainView.setSquareBackground(drawable,false);
            }
        }else{
            if(mosaicsBitmap==null || mosaicsBitmap.isRecycled()) {
                return;
            }
            BitmapDrawable drawable = new BitmapDrawable(getResources(), mosaicsBitmap);
            drawable.setDither(true);
            mainView.setHueValue(0.0f);
            mainView.setSquareBackground(drawable,false);
        }

        // Setting a mosaic while double blur is active also takes the main image back from its 0.9
        // scale.
        if(commonMode  ==   CommonBarView.COMMON_DOUBLE_BLUR){
            mainView.setOrignial();
        }
        dismissProcessDialog();
    }

    /**
     * Floor for the block size: makeMosaic raises anything smaller to 2.
     */
    public int min_mosaic_block_size = 2;
    /**
     * Pixelates a copy of the bitmap: its pixels are read into an array, each block on the grid is
     * filled with its mean colour, and a new ARGB_8888 bitmap is built from the array. The input
     * bitmap is not changed. A null, recycled or empty bitmap throws RuntimeException. Example: a
     * 312px square with block 12 gives 26 x 26 blocks.
     */
    public Bitmap makeMosaic(Bitmap bitmap, int block_size) throws OutOfMemoryError {

        if(bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight()==0)
            throw new RuntimeException("bad bitmap to add mosaic");
        if(block_size < this.min_mosaic_block_size) block_size = this.min_mosaic_block_size;
        int bw=bitmap.getWidth();
        int bh=bitmap.getHeight();
        int bitmapPxs[] = new int[bw * bh];
        bitmap.getPixels(bitmapPxs, 0, bw, 0, 0,bw, bh);

        int row_st=0,row_end = bh;
        int col_st=0,col_end = bw;
        // r steps through rows and c through columns. They are passed as setBlock's startX and
        // startY, which index the array as row * width + column.
        for (int r = row_st; r < row_end; r += block_size) {
            for (int c = col_st; c < col_end; c += block_size) {
                setBlock(bitmapPxs, r, c, block_size, bw, bh);
            }
        }
        return Bitmap.createBitmap(bitmapPxs, bw, bh, Bitmap.Config.ARGB_8888);
    }
    /**
     * Averages one block of the pixel array and writes the average back over it. stopX and stopY
     * are clamped to maxX-1 and maxY-1, so a block at the edge is cut short instead of going past
     * the bounds. Each index is also checked against maxLen. Alpha is dropped: Color.rgb yields an
     * opaque colour.
     */
    private void setBlock(int[] pxs, int startX, int startY, int blockSize,
                          int maxX, int maxY) {

        int stopX = startX + blockSize - 1;
        int stopY = startY + blockSize - 1;
        stopX = (stopX > (maxX-1)) ?  maxX-1 : stopX;
        stopY = (stopY > (maxY-1)) ?  maxY-1 : stopY;
        int red = 0;
        int green = 0;
        int blue = 0;
        int maxLen = maxX*maxY;
        for (int x = startX; x <= stopX; x++) {
            int p = x * maxX;
            for (int y = startY; y <= stopY; y++) {
                if(p + y < maxLen) {
                    int c = pxs[p + y];
                    red += Color.red(c);
                    green += Color.green(c);
                    blue += Color.blue(c);
                }
            }
        }

        // The divisor is the clamped block area. Example: with block 8 on a 302-wide row, the
        // block starting at 296 stops at 301, so it covers 6 pixels and is divided by 6, not 8.
        int ptNum = (stopY-startY +1) * (stopX -startX +1);
        if(ptNum == 0) ptNum = 1;
        red /= ptNum;
        green /= ptNum;
        blue /= ptNum;
        int sampleColor = Color.rgb(red, green, blue);

        // The fill covers the same clamped block, so a partial block at a row's end does not wrap
        // into the next row.
        for (int i = startX; i <= stopX; i++) {
            int p = i * maxX;
            for (int j = startY; j <= stopY; j++) {
                if(p+j < maxLen)
                    pxs[p + j] = sampleColor;
            }
        }
    }
    /**
     * Static so any Context can use it. The button's listener is empty, because the dialog closes
     * itself when the button is pressed.
     */
    public static void showAlert(Context ctx, String title, String msg, String bt) {
        new AlertDialog.Builder(ctx)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(bt, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                }).show();
    }

    public int getScreenWidthDp() {
        return ScreenInfoUtil.screenWidthDp(this);
    }

    public int getScreenHeightDp() {
        return ScreenInfoUtil.screenHeightDp(this);
    }

    /**
     * Returns the full screen width in pixels, not the square container's side.
     */
    public int getImageContentWidth() {
        return ScreenInfoUtil.screenWidth(this);
    }

    /**
     * Uses the same dp subtraction as initGlobalScreenData, 230dp at 640dp or more and 180dp
     * below, and returns the result in pixels without limiting it to the screen width.
     */
    public int getImageContentHeight() {
        int screenHeightDp=getScreenHeightDp();;
        int containerHeight = 0;
        if(screenHeightDp<640){
            containerHeight = ScreenInfoUtil.dip2px(this, (screenHeightDp-50-70-60));
        }else{
            containerHeight = ScreenInfoUtil.dip2px(this, (screenHeightDp-50-50-70-60));
        }
        return containerHeight;
    }

    public void resumeHandle() {

    }

    /**
     * Sets new tag text to white on a fixed translucent background, shows the input box and opens
     * the keyboard. isNewFlag true clears the box first.
     */
    public void addTagClick(boolean isNewFlag) {
        dragSnapView.changeTextColor(Color.WHITE);
        dragSnapView.changeTextBgColor(Color.parseColor("#88000000"));
        editTagText.setVisibility(View.VISIBLE);
        showEditViewWithClearText(isNewFlag);
    }

    /**
     * 返回当前多少标签
     * @return
     */
    public int getDragSnapViewCount() {
       // Counts the child views of the tag layer, one per tag added through doneEditText.
       return dragSnapView.getChildCount();
    }

    /**
     * The EditText has to be focusable and holding focus before showSoftInput, or the keyboard has
     * no target. doneEditText switches focusability off again.
     */
    public void showEditViewWithClearText(boolean isNewFlag) {
        if(isNewFlag)editTagText.setText("");
        editTagText.setFocusable(true);
        editTagText.setFocusableInTouchMode(true);
        editTagText.requestFocus();
        imm.showSoftInput(editTagText, 0);
    }

//    清空标签输入框
    public void clearEditTagText() {
        editTagText.setText("");
    }

//    最后一步添加标签
    public void doneEditText() {
        // The typed text becomes a new tag, and then the box is hidden and made unfocusable. The
        // keyboard is hidden only if the input method reports it is active.
        dragSnapView.addSnapView(editTagText.getText());
        editTagText.setFocusable(false);
        editTagText.setFocusableInTouchMode(false);
        editTagText.setVisibility(View.INVISIBLE);
        isTagBarShown = false;
        if(imm != null && imm.isActive()){
            imm.hideSoftInputFromWindow(editTagText.getApplicationWindowToken(), 0); //强制隐藏键盘
        }
    }

//    改变标签的字体颜色
    public void changeTagTextColor(int textColor) {
        // Both setters forward to the tag layer.
        dragSnapView.changeTextColor(textColor);
    }
//改变标签的背景
    public void changeTagTextBgColor(int bgColor) {
        dragSnapView.changeTextBgColor(bgColor);
    }

    /**
     * Editing an existing tag: its text is copied into the box with the cursor at the end. If the
     * tag is removed from the layer, the text bar opens in keep-text mode and the keyboard
     * appears. Committing then adds the edited text as a new tag in place of the removed one.
     */
    @Override
    public void doubleTapSnap(TextView tv) {
//        判断是否包含该提示语
        if (dragSnapView.containsTextView(tv)) {
            editTagText.setText("");
            editTagText.setText(tv.getText());
            editTagText.setSelection(editTagText.length());
        }
        if (dragSnapView.removeTextView(tv)) {
            editTagText.setVisibility(View.VISIBLE);
            onDoubleTapToShowTagBar();
            showEditViewWithClearText(false);
        }

    }

    /**
     * A long press is handled the same way as a deletion.
     */
    @Override
    public void longPressSnap() {
        onSnapViewDelete();
    }


    /**
     * True from tagBtnClick until doneEditText or resetBarViewStats. While it is set, onKeyDown
     * swallows the back key.
     */
    private boolean isTagBarShown = false;
    boolean mLeakBarToBgMode = false;
    int mLeakAlphaValue = 0;
    /**
     * Last light-leak hue. It is passed to each new leak bar so the slider reopens where it was
     * left.
     */
    int mLeakHueValue = 0;
}
