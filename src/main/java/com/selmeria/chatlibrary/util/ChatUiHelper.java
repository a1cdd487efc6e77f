/*
 * Coordinates a chat screen's input bar. It switches the bottom area between the soft keyboard, an
 * emoji panel, an attachment grid and a hold-to-record button, and launches camera, gallery, video
 * and popup actions from that grid. A host gets an instance through with and chains the bind
 * methods to hand over its views. Those methods install the click and touch listeners that drive
 * everything else, so every view a listener touches must be bound before the user can tap it. The
 * panel is sized to the last measured keyboard height, cached in shared preferences, and the
 * content area's height is pinned briefly during each swap so it does not jump. Media results
 * return to the host activity under the public request codes.
 */
package com.selmeria.chatlibrary.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selmeria.chatlibrary.CameraActivity;
import com.selmeria.chatlibrary.Constant;
import com.selmeria.chatlibrary.R;
import com.selmeria.chatlibrary.adapter.MoreAdapter;
import com.selmeria.chatlibrary.adapter.VpAdapter;
import com.selmeria.chatlibrary.bean.MoreModel;
import com.selmeria.chatlibrary.emoji.FaceFragment;
import com.selmeria.chatlibrary.view.GoodsPopup;
import com.selmeria.chatlibrary.view.OrderPopup;
import com.selmeria.chatlibrary.view.RecordButton;
import com.selmeria.chatlibrary.view.TipsPopup;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部工具栏弹出
 */
public class ChatUiHelper {
    /**
     * Preferences file and key for caching the last positive keyboard height in pixels, so the
     * panel can match the keyboard even when the keyboard is not open.
     */
    private static final String SHARE_PREFERENCE_NAME = "com.chat.ui";
    private static final String SHARE_PREFERENCE_TAG = "soft_input_height";
    private AppCompatActivity mActivity;
    private InputMethodManager mInputManager;// 软键盘管理类
    private SharedPreferences mSp;
    /**
     * Panel shown in place of the keyboard; showBottomLayout sets its height to the keyboard
     * height, and whether it is visible decides which branch each button listener takes.
     */
    private RelativeLayout mBottomLayout;
    private RecordButton mAudioButton;//录音按钮
    private LinearLayout mAddLayout;//附件内容
    private FrameLayout mEmojiLayout;//表情内容
    private LinearLayout mBottomLin;//底部内容
    private View mAddButton; //附件
    private Button mSendBtn;//发送按钮
    /**
     * Optional; when set, its layout params must be LinearLayout.LayoutParams because
     * lockContentHeight and the unlock runnable cast them, and when null the height pinning is
     * skipped.
     */
    private RelativeLayout mContentLayout;
    private EditText mEditText;//输入框
    private ImageView mAudioIv; //语音按钮
    /**
     * Request codes for camera capture, the video CameraActivity and the gallery picker; results
     * arrive in the host activity's onActivityResult, so the host matches on these values.
     */
    public static final int REQUEST_CODE_PHOTO = 1111;
    public static final int REQUEST_CODE_VIDEO = 2222;
    public static final int REQUEST_CODE_CHOOSE = 1001;
    private ImageView mIvEmoji;//表情按钮

    /**
     * Passed to each GoodsPopup or OrderPopup when it is created, so the value held at the moment
     * a grid item is tapped is the one used.
     */
    private GoodsPopup.SendGoodsListener goodsListener; //发商品
    private OrderPopup.SendOrderListener orderListener;//发订单

    public GoodsPopup.SendGoodsListener getGoodsListener() {
        return goodsListener;
    }

    /**
     * Returns this so the setter chains with the bind methods.
     */
    public ChatUiHelper setGoodsListener(GoodsPopup.SendGoodsListener goodsListener) {
        this.goodsListener = goodsListener;
        return this;
    }

    public OrderPopup.SendOrderListener getOrderListener() {
        return orderListener;
    }

    public ChatUiHelper setOrderListener(OrderPopup.SendOrderListener orderListener) {
        this.orderListener = orderListener;
        return this;
    }

    public ChatUiHelper bindContentLayout(RelativeLayout contentLayout) {
        this.mContentLayout =contentLayout;
        return this;
    }

    /**
     * Adds a touch listener that, on finger-up while the panel is visible, pins the content
     * height, closes the panel, requests the keyboard, resets the emoji icon and later releases
     * the height. mBottomLayout and mIvEmoji must be bound before the first touch, and returning
     * false lets the EditText still handle the touch for cursor and focus.
     */
    public ChatUiHelper bindEditText(EditText text) {
        this.mEditText =text;
        mEditText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && mBottomLayout.isShown()) {
                lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
                hideBottomLayout(true);//隐藏底部布局并弹出软键盘
                mIvEmoji.setImageResource(R.drawable.chat_emoji_ic);
                // The posted method schedules its own 200 ms delay, so the weight comes back about
                // 400 ms after the touch.
                mEditText.postDelayed(this::unlockContentHeightDelayed, 200L);//软件盘弹起后允许内容高度变化
            }
            return false;
        });
        return this;
    }

    public ChatUiHelper bindttToSendButton(Button button) {
        this.mSendBtn =button;
        return this;
    }

    public ChatUiHelper bindBottomBtn(LinearLayout bottomLin) {
        this.mBottomLin =bottomLin;
        return this;
    }

    public ChatUiHelper bindAddLayout(LinearLayout addLayout) {
        this.mAddLayout =addLayout;
        return this;
    }

    public ChatUiHelper bindAudioBtn(RecordButton audioBtn) {
        this.mAudioButton =audioBtn;
        return this;
    }

    public ChatUiHelper bindBottomLayout(RelativeLayout bottomLayout) {
        this.mBottomLayout =bottomLayout;
        return this;
    }

    public ChatUiHelper bindEmojiLayout(FrameLayout emojiLayout) {
        this.mEmojiLayout =emojiLayout;
        return this;
    }

    /**
     * Only this factory fills mActivity, the input method manager and the preferences; an instance
     * made any other way has them null and every method that uses them fails.
     */
    public static ChatUiHelper with(AppCompatActivity activity) {
        ChatUiHelper chatUiHelper = new ChatUiHelper();
        chatUiHelper.mActivity = activity;
        chatUiHelper.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        chatUiHelper.mSp = activity.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return chatUiHelper;
    }

    /**
     * Four states: panel open with emoji goes back to the keyboard; panel open with attachments
     * swaps to emoji inside the same panel without a height change; panel closed with the keyboard
     * up pins the content, opens the panel at keyboard height and releases later; neither open
     * simply opens the panel with emoji.
     */
    public ChatUiHelper bindToEmojiButton(ImageView mIvEmoji) {
        this.mIvEmoji = mIvEmoji;
        mIvEmoji.setOnClickListener(v -> {
            // Every tap first leaves record mode and restores the text field, so the emoji panel
            // never sits beside the record button.
            hideAudioButton();
            if (mBottomLayout.isShown()) {
                if (mEmojiLayout.isShown()) {
                    lockContentHeight();
                    hideBottomLayout(true);//隐藏底部布局并弹出软键盘
                    hideEmotionLayout();
                    unlockContentHeightDelayed();//软件盘隐藏后 释放内容高度
                    mIvEmoji.setImageResource(R.drawable.chat_emoji_ic);
                } else {
                    showEmotionLayout();//显示表情
                    hideMoreLayout();//隐藏加号布局
                }
            } else {
                if (isSoftInputShown()) {
                    // Focus is dropped before showBottomLayout asks the input method to hide the
                    // keyboard.
                    mEditText.clearFocus();//失去焦点
                    hideMoreLayout();
                    // Pinning comes before showBottomLayout so the content keeps its pixel height
                    // while the keyboard closes and a panel of the same height opens.
                    lockContentHeight();
                    showBottomLayout();
                    showEmotionLayout();
                    unlockContentHeightDelayed();
                } else {
                    showEmotionLayout();
                    hideMoreLayout();
                    showBottomLayout();
                }

            }

        });
        return this;
    }

    /**
     * Same four-state logic as the emoji button, applied to the attachment grid: a second tap on
     * an open grid returns to the keyboard, a tap while emoji is open swaps panels, and otherwise
     * the panel opens with the grid.
     */
    public ChatUiHelper bindToAddButton(View mAddButton) {
        this.mAddButton = mAddButton;
        mAddButton.setOnClickListener(view -> {
            hideAudioButton();
            if (mBottomLayout.isShown()) {
                if (mAddLayout.isShown()) {
                    lockContentHeight();
                    hideBottomLayout(true);//隐藏底部布局并弹出软键盘
                    hideMoreLayout();//隐藏加号布局
                    unlockContentHeightDelayed();//软件盘隐藏后 释放内容高度
                } else {
                    showMoreLayout();
                    hideEmotionLayout();
                }

            } else {
                if (isSoftInputShown()) {
                    mEditText.clearFocus();//失去焦点
                    hideEmotionLayout();
                    lockContentHeight();
                    showBottomLayout();
                    showMoreLayout();
                    unlockContentHeightDelayed();
                } else {
                    showMoreLayout();
                    hideEmotionLayout();
                    showBottomLayout();
                }

            }

        });

        return this;
    }

    /**
     * 底部工具栏布局
     */
    public ChatUiHelper bindMoreData() {
        // Looks up ll_more and more_viewPager in the activity's own layout, so both ids must exist
        // there. Photo, video and album are always added, order and goods only when
        // Constant.ACCEPTED_ACCOUNT equals "DC_APP", then tips, giving four or six entries.
        LinearLayout llMore = mActivity.findViewById(R.id.ll_more);
        ViewPager moreViewPager = mActivity.findViewById(R.id.more_viewPager);
        LayoutInflater inflater = LayoutInflater.from(mActivity);

        ArrayList<MoreModel> mMoreModels = new ArrayList<>();
        ArrayList<MoreModel> mOtherModels = new ArrayList<>();
        mMoreModels.add(new MoreModel(R.drawable.menu_takepicture_ic, "拍照", "photo"));
        mMoreModels.add(new MoreModel(R.drawable.menu_video_ic, "视频", "video"));
        mMoreModels.add(new MoreModel(R.drawable.menu_photo_album_ic, "相册", "album"));
        if("DC_APP".equals(Constant.ACCEPTED_ACCOUNT)){
             mMoreModels.add(new MoreModel(R.drawable.menu_order_ic, "订单", "order"));
             mMoreModels.add(new MoreModel(R.drawable.menu_goods_ic, "商品", "goods"));
        }
        mMoreModels.add(new MoreModel(R.drawable.menu_tips_ic, "智能联想", "tips"));

        // 初始化需要加载的View
        List<View> vPages = new ArrayList<>();
        // The loop runs once, producing a single ViewPager page whose grid has four columns; six
        // entries wrap into two rows.
        for (int i = 0; i < 1; i++) {
            View view = inflater.inflate(R.layout.item_more_vprecy, llMore, false);
            RecyclerView moreRecyclerView = view.findViewById(R.id.rv_more);
            moreRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
            MoreAdapter mMoreAdapter ;
            if(i==0){
                mMoreAdapter  = new MoreAdapter(mMoreModels);
            }else{
                mMoreAdapter  = new MoreAdapter(mOtherModels);
            }
            moreRecyclerView.setAdapter(mMoreAdapter);
            mMoreAdapter.setOnItemClickListener((adapter, view1, position) -> {
                // The menu type string is mapped to a code; a type not listed leaves -1, which
                // matches no case below, so the tap does nothing.
                MoreModel moreModel = (MoreModel) adapter.getData().get(position);
                int code=-1;
                switch (moreModel.getMenuType()){
                    case "photo":
                        code=0;
                        break;
                    case "album":
                        code=1;
                        break;
                    case "video":
                        code=2;
                        break;
                    case "order":
                        code=3;
                        break;
                    case "goods":
                        code=4;
                        break;
                    case "tips":
                        code=5;
                        break;
                }
                switch (code) {
                    case 0:  //拍照
                        // Camera-backed items first request runtime permissions through
                        // PermissionUtil, and startItemClick runs only when the emitted value is
                        // true, so a denial ends with no action.
                        PermissionUtil.requestPermisson(mActivity, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean isGranted) {
                                        if (isGranted) {
                                            startItemClick(view1,moreModel);
                                        }
                                    }
                                });
                        break;

                    case 1:  //相册
                        PermissionUtil.requestPermisson(mActivity, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            .subscribe(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean isGranted) {
                                                    if (isGranted) {
                                                        startItemClick(view1,moreModel);
                                                    }
                                                }
                                            });
                        break;
                    case 2:  //小视频
                                // Video also asks for RECORD_AUDIO on top of camera and storage.
                                PermissionUtil.requestPermisson(mActivity, Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO)
                                        .subscribe(new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean isGranted) {
                                                if (isGranted) {
                                                    startItemClick(view1,moreModel);
                                                }
                                            }
                                        });
                                break;
                    // Order, goods and tips only open popups and go straight to startItemClick
                    // without a permission request.
                    case 3: //订单
                    case 4: //商品
                    case 5: //智能联想
                        startItemClick(view1,moreModel);
                        break;
                }
            });
            // The RecyclerView itself, not the inflated item view, becomes the page handed to
            // VpAdapter.
            vPages.add(moreRecyclerView);
        }
        VpAdapter mVpAdapter = new VpAdapter(vPages);
        moreViewPager.setAdapter(mVpAdapter);

        return this;

    }

    private void hideMoreLayout() {
        mAddLayout.setVisibility(View.GONE);
    }

    private void showMoreLayout() {
        mAddLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each tap requests RECORD_AUDIO and, when granted, toggles record mode. Leaving it hides the
     * record button, focuses the field and shows the keyboard; entering it clears focus, shows the
     * record button (which closes the panel or the keyboard) and hides the emoji layout.
     */
    public ChatUiHelper bindAudioIv(ImageView mAudioIv) {
        this.mAudioIv = mAudioIv;
        mAudioIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.requestPermisson(mActivity, Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isGranted) throws Exception {
                        if (isGranted) {
                            if (mAudioButton.isShown()) {
                                //显示语音图标
                                hideAudioButton();
                                //输入框显示，并且获得焦点
                                mEditText.requestFocus();
                                //弹出软件盘
                                showSoftInput();
                            } else {
                                //语音按钮显示
                                mEditText.clearFocus();
                                showAudioButton();
                                //影藏表情布局
                                hideEmotionLayout();
                            }
                        }
                    }
                });
            }
        });
        return this;
    }

    /*绑定表情的数据源*/
    public ChatUiHelper bindEmojiData() {
        //表情内容添加
        FaceFragment fragment = FaceFragment.Instance();
        // The container R.id.emoji_layout must exist in the activity layout; commit schedules the
        // transaction rather than running it at once.
        FragmentTransaction beginTransaction = mActivity.getSupportFragmentManager().beginTransaction();
        beginTransaction.add(R.id.emoji_layout, fragment).commit();
        return this;
    }

    //隐藏语音按钮
    public void hideAudioButton() {
        // Restores text input mode with the record button gone, the field visible and the icon
        // back to the voice image; both panel buttons and isManService call it first.
        mAudioButton.setVisibility(View.GONE);
        mEditText.setVisibility(View.VISIBLE);
        mAudioIv.setImageResource(R.drawable.ico_voice);
    }

    //显示语音按钮
    private void showAudioButton() {
        mAudioButton.setVisibility(View.VISIBLE);
        mEditText.setVisibility(View.GONE);
        mAudioIv.setImageResource(R.drawable.ico_keyboard);
        // When the panel is open, only the panel is closed and no keyboard is requested; otherwise
        // the keyboard is dismissed so the record button takes its place.
        if (mBottomLayout.isShown()) {
            hideBottomLayout(false);
        } else {
            hideSoftInput();
        }
    }


    /**
     * 隐藏底部布局
     *
     * @param showSoftInput 是否弹出软键盘
     */
    public void hideBottomLayout(boolean showSoftInput) {
        // Does nothing when the panel is already hidden, so no keyboard is requested then either.
        // The keyboard request goes out before the panel is removed, and showSoftInput defers the
        // actual show to a posted runnable.
        if (mBottomLayout.isShown()) {
            if (showSoftInput) {
                showSoftInput();
            }
            mBottomLayout.setVisibility(View.GONE);
        }
    }


    // 显示底部布局
    private void showBottomLayout() {
        // Uses the live keyboard height if one is open, else the cached value with a default of
        // 270 dp (810 px at density 3.0). Measuring first also refreshes the cache inside
        // getSupportSoftInputHeight.
        int softInputHeight = getSupportSoftInputHeight();
         if (softInputHeight <= 0) {
            softInputHeight = mSp.getInt(SHARE_PREFERENCE_TAG, dip2Px(270));
         }
        // The height is read before the keyboard is asked to close.
        hideSoftInput();
        // 设置底部布局的高度
        mBottomLayout.getLayoutParams().height = softInputHeight;
        // The height is written into the existing params object; showing the view from GONE
        // requests a layout pass that applies it.
        mBottomLayout.setVisibility(View.VISIBLE);
    }

    private void showEmotionLayout() {
        mEmojiLayout.setVisibility(View.VISIBLE);
        // While the emoji panel is open the emoji button shows the keyboard icon;
        // hideEmotionLayout swaps it back.
        mIvEmoji.setImageResource(R.drawable.ico_keyboard);
    }

    private void hideEmotionLayout() {
        mEmojiLayout.setVisibility(View.GONE);
        mIvEmoji.setImageResource(R.drawable.chat_emoji_ic);
    }

    public void hideSoftInput() {
        // Uses the field's window token, so the field must be attached to a window for the request
        // to reach the input method.
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    public void showSoftInput() {
        // Focus is requested first and the show call is posted to the field's message queue, so
        // the input method is asked only after the focus change has been handled.
        mEditText.requestFocus();
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    /**
     * Since getSupportSoftInputHeight clamps negatives to 0, nonzero here means a positive height;
     * each call also updates the cached height.
     */
    public boolean isSoftInputShown() {
        //返回值大于0 软键盘显示， 等于0 软键盘关闭
        return getSupportSoftInputHeight() != 0;
    }

    public int dip2Px(int dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 270 dp at density 2.75 gives
        // 742.5 + 0.5 = 743.0, so 743.
        float density = mActivity.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * 底部虚拟按键栏的高度
     */
    private int getSoftButtonsBarHeight() {
        // getMetrics reports the display minus system decoration and getRealMetrics the full
        // display; a difference such as 2400 - 2280 = 120 px is returned as the navigation bar
        // height, and equal sizes give 0.
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        }
        return 0;
    }


    /**
     * 获取软件盘的高度
     */
    private int getSupportSoftInputHeight() {
        // Keyboard height is the root view height minus the bottom of the visible window frame,
        // e.g. 2400 - 1500 = 900 px; from API 20 the navigation bar height is also removed, 900 -
        // 120 = 780.
        Rect r = new Rect();
        /*
         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
         * 通过decorView获取到程序显示的区域，
         * 包括标题栏，但不包括状态栏。
         */
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
        //计算软键盘的高度
        int softInputHeight = screenHeight - r.bottom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // When SDK Level >= 20, the softInputHeight will contain the height of softButtonsBar (if has)
            softInputHeight = softInputHeight - getSoftButtonsBarHeight();
        }
        //some Android variant may return negative :(
        if (softInputHeight < 0) {
            softInputHeight = 0;
        }
        // Only positive heights are cached, so measuring while the keyboard is closed never
        // overwrites the last real value that showBottomLayout falls back on.
        if (softInputHeight > 0) {
            /*
             * 存一份到本地
             */
            mSp.edit().putInt(SHARE_PREFERENCE_TAG, softInputHeight).apply();
        }
        return softInputHeight;
    }


    /**
     * Freezes the content area at its current pixel height with zero weight, so the LinearLayout
     * stops stretching or shrinking it while keyboard and panel trade places. The params are
     * changed in place and take effect on the next layout pass.
     */
    private void lockContentHeight() {
        if (mContentLayout != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
            params.height = mContentLayout.getHeight();
            params.weight = 0.0F;
        }
    }

    /**
     * After 200 ms the weight returns to 1 so the content again shares the remaining space once
     * the swap has settled; the pixel height set by the lock stays in the params.
     */
    private void unlockContentHeightDelayed() {
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContentLayout != null) {
                    ((LinearLayout.LayoutParams) mContentLayout.getLayoutParams()).weight = 1.0F;
                }
            }
        }, 200L);
    }

    /**
     * Performs the grid item's action; it repeats the type-to-code mapping, and unknown types give
     * -1 and do nothing. Being public, it can be called directly, which skips the permission
     * requests made in bindMoreData.
     */
    public void startItemClick(View view,MoreModel moreModel){
        int code = 0;
        switch (moreModel.getMenuType()){
            case "photo":
                 code =0;
                 break;
            case "album":
                code=1;
                break;
            case "video":
                code=2;
                break;
            case "order":
                code=3;
                break;
            case "goods":
                code=4;
                break;
            case "tips":
                code=5;
                break;
            default:
                code=-1;
                break;
        }
        switch (code) {
            case 0:  //拍照
                CameraUtils.startCamera(mActivity, REQUEST_CODE_PHOTO);
                break;

            case 1:  //相册
                // Gallery over images and videos with single selection, no in-gallery camera, no
                // GIFs, compression on with a 150 threshold, videos capped at 15 seconds and a
                // file size limit of 50 passed to queryMaxFileSize.
                PictureSelector.create(mActivity)
                        .openGallery(PictureMimeType.ofAll())
                        .isWeChatStyle(true)// 是否开启微信图片选择风格
                        .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                        .selectionMode(1)// 单选
                        .isCamera(false)
                        .isZoomAnim(false)
                        .queryMaxFileSize(50)
                        .videoMaxSecond(15)
                        .isGif(false)
                        .isCompress(true)
                        .minimumCompressSize(150)
                        .forResult(REQUEST_CODE_CHOOSE); //结果回调onActivityResult code
                break;
            case 2:  //小视频
                // The recorded video comes back to the host activity under REQUEST_CODE_VIDEO.
                Intent intent = new Intent();
                intent.setClass(mActivity, CameraActivity.class);
                mActivity.startActivityForResult(intent, REQUEST_CODE_VIDEO);
                break;
            case 3: //订单
                showOrders(view);
                break;
            case 4: //商品
                showGoods(view);
                break;
            case 5: //智能联想
                showTips(view);
                break;
        }
    }

    // 显示商品面板
    private void showGoods(View view) {
        // The popup is anchored to the tapped grid item view and made focusable so it can receive
        // input; setPop then dims the window behind it.
        GoodsPopup goodsPopup = new GoodsPopup(mActivity,goodsListener);
        goodsPopup.setFocusable(true);
        goodsPopup.show(view);
        setPop(goodsPopup);
    }

    /**
     * 显示智能联想
     */
    private void showTips(View view) {
        // Built without a listener, unlike the goods and order popups.
        final TipsPopup tipsPopup = new TipsPopup(mActivity);
        tipsPopup.setFocusable(true);
        tipsPopup.show(view);
        setPop(tipsPopup);
    }

    // 弹窗显示时窗口变暗，关闭后恢复
    private void setPop( PopupWindow popupWindow) {
        // Dims the whole activity window to alpha 0.5 while the popup is up, and restores alpha 1
        // and clears the dim flag on dismiss. Setting the dismiss listener here replaces any that
        // the popup set before.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = mActivity.getWindow().getAttributes();
            lp1.alpha = 1f;
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mActivity.getWindow().setAttributes(lp1);
        });
    }

    /**
     * 显示订单，传入的触摸监听在抬起时收起底部布局并弹出软键盘
     */
    private void showOrders(View view) {
        // The order popup gets the same touch logic as the input field in bindEditText: on
        // finger-up while the panel is visible it closes the panel, requests the keyboard and
        // releases the pinned height about 400 ms later.
        OrderPopup orderPopup = new OrderPopup(mActivity,orderListener,(v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_UP && mBottomLayout.isShown()) {
                        lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
                        hideBottomLayout(true);//隐藏底部布局并弹出软键盘
                        mIvEmoji.setImageResource(R.drawable.chat_emoji_ic);
                        mEditText.postDelayed(this::unlockContentHeightDelayed, 200L);//软件盘弹起后允许内容高度变化
                    }
                    return false;
                }
        );
        orderPopup.setFocusable(true);
        orderPopup.show(view);
        setPop(orderPopup);
    }

    /**
     * Switches the input bar by isOnline. True shows the voice and emoji buttons and shows the
     * attachment button only while the field is empty. False hides those buttons, the emoji layout
     * and the panel, returns to text input and dismisses the keyboard. Any exception, such as one
     * from a view never bound, is caught and printed.
     */
    public void isManService(boolean isOnline) {
        try{
            if (isOnline) {
                mAudioIv.setVisibility(View.VISIBLE);
                mIvEmoji.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty( mEditText.getText().toString())){
                    mAddButton.setVisibility(View.VISIBLE);
                }else{
                    mAddButton.setVisibility(View.GONE);
                }
            } else {
                mAudioIv.setVisibility(View.GONE);
                mIvEmoji.setVisibility(View.GONE);
                mAddButton.setVisibility(View.GONE);
                mEmojiLayout.setVisibility(View.GONE);
                // Closes the panel without requesting the keyboard, which hideSoftInput dismisses
                // right after in any case.
                hideBottomLayout(false);
                hideAudioButton();
                hideSoftInput();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
