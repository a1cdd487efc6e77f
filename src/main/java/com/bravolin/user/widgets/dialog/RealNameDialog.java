/*
 * Real-name verification prompt that fills its views with fixed text and level-5 artwork, then
 * plays a medal animation. The medal first plays a short flash once and then loops the remaining
 * frames. The confirm button stores a per-user flag, routes to the verification page and
 * dismisses. isCancel controls outside-touch cancel, back-key dismissal and the close icon's
 * visibility. Text spacing is tuned after layout so the second line spans the first line's width.
 */
package com.bravolin.user.widgets.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.user.R;
import com.bravolin.widgets.view.text.SpacingTextView;
import com.dalverix.library.dialoglevel.dialoglevel.IHomeDialogChain;
import com.dalverix.library.router.CRouterHelper;
import com.airbnb.lottie.LottieAnimationView;

/**
 * 达人等级实名认证弹窗
 *
 */
public class RealNameDialog extends Dialog implements View.OnClickListener, IHomeDialogChain {
    private LottieAnimationView mLottie_medal;
    private ImageView mIv_spreader_bg;
    private TextView mTv_current_level;
    private SpacingTextView mTv_content_level;
    private Button mBtn_sure;
    private ImageView mIv_close;
    /**
     * Width of the first text line, captured after layout and used as the target width for the
     * second line's spacing.
     */
    private float mMaxSize;

    private boolean isCancel;  //是否可以取消
    /**
     * Armed when the medal starts, so the first end event switches it into the looping phase
     * exactly once.
     */
    private boolean isAnimationLoop = false;
    private Context context;

    public RealNameDialog(@NonNull Context context) {
        this(context, R.style.module_framework_CommonDialogStyle);
        this.context = context;
    }

    public RealNameDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_user_dialog_realname);
        initView();
    }

    /**
     * 设置是否当前弹窗可被取消
     *
     * @param isCancel ture 可以取消弹窗 反之
     */
    public void setCancel(boolean isCancel) {
        // Outside-touch cancel takes effect immediately, but initView reads the close icon's
        // visibility only once, so call this before the dialog is first shown.
        this.isCancel = isCancel;
        setCanceledOnTouchOutside(isCancel);
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        mIv_close = findViewById(R.id.iv_close);
        mIv_close.setOnClickListener(this);
        if (isCancel) {
            mIv_close.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift.
            mIv_close.setVisibility(View.INVISIBLE);
        }
        mLottie_medal = findViewById(R.id.lottie_medal);
        mIv_spreader_bg = findViewById(R.id.iv_spreader_bg);
        mTv_current_level = findViewById(R.id.tv_current_level);
        mTv_content_level = findViewById(R.id.tv_content_level);
        mBtn_sure = findViewById(R.id.btn_sure);
        mBtn_sure.setOnClickListener(this);
        // Runs only after every view above has been looked up, because it writes to all of them.
        updateSpreaderData();
        //设置文字间距
        //1.先从其自身所占的最大宽度（不能上用父亲或其他兄弟的宽度），减去文本未设置文本间距的宽度，再除以字数-1就可以得到这个字的间距了
        mTv_current_level.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first means the width is recorded once, from the first
                // layout pass.
                mTv_current_level.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mMaxSize = mTv_current_level.getWidth();
            }
        });
        mTv_content_level.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTv_content_level.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // This relies on mMaxSize having been set by the listener above; if it has not,
                // mMaxSize is still 0.
                int length = mTv_content_level.getText().toString().length();
                //letterSpacing其实针对的是当前字体默认宽度(就是默认的文本间距为0时文本的宽度)的比例值
                float letterSpacing = (mMaxSize - mTv_content_level.getWidth()) / ((length - 1) * 1.0f);
                mTv_content_level.setLetterSpacing(letterSpacing - 4);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void updateSpreaderData() {
        mTv_current_level.setText("为保障您的创业者权益");
        mTv_current_level.setTextColor(context.getResources().getColor(R.color.module_user_text_2A1C29));
        mTv_content_level.setTextColor(context.getResources().getColor(R.color.module_user_text_2A1C29));
        mTv_content_level.setText("请先进行实名认证");
        mIv_spreader_bg.setImageResource(R.drawable.spreader_level5);
        mBtn_sure.setBackgroundResource(R.drawable.btn_spreader_level5);
        mBtn_sure.setText("去实名认证");
        // With this folder, the images come from "lottie/spreader5/images" and the JSON from
        // "lottie/spreader5/spreader.json".
        playLottie("lottie/spreader5/");
    }

    /**
     * 播放勋章
     *
     * @param resFolder
     */
    private void playLottie(String resFolder) {
        // Looked up again in case this runs before initView has assigned the view.
        if (mLottie_medal == null) {
            mLottie_medal = findViewById(R.id.lottie_medal);
        }
        //设置动画图片的文件夹
        mLottie_medal.setImageAssetsFolder(resFolder + "images");
        //设置动画的json文件
        mLottie_medal.setAnimation(resFolder + "spreader.json");
        //设置最大动画区间，只播放闪光动效，闪光动画总时长8帧
        mLottie_medal.setMaxFrame(8);
        //播放动画
        mLottie_medal.playAnimation();
        // Set after playAnimation so the listener below treats the next end event as the end of
        // the flash.
        isAnimationLoop = true;
        //监听动画状态
        mLottie_medal.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAnimationLoop) {
                    // The flag is cleared before anything else, so later end events do not repeat
                    // the switch.
                    isAnimationLoop = false;
                    mLottie_medal.cancelAnimation();
                    //修改动画区间，只播放静态的闪光部分
                    mLottie_medal.setMinFrame(8);
                    // An unbounded upper frame lets the loop run from frame 8 through the rest of
                    // the animation.
                    mLottie_medal.setMaxFrame(Integer.MAX_VALUE);
                    //设置动画重复次数-1代表无限循环
                    mLottie_medal.setRepeatCount(-1);
                    //播放动画
                    mLottie_medal.playAnimation();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_sure) {
            //其他SP添加
            UserInfoBean user = SPFactory.createUserSP().getCurrentUser();
            if (user != null) {
                long userId = user.getIdCode();
                SPFactory.createOtherSP().saveBoolValue(userId + "showRealName", true);
            }
            //进行跳转 实名认证
            CRouterHelper.getInstance().findMultipleIntentProvider().executeIntent(getContext(),
                    "wap-abm://v3/identification/home?fullScreen=1&jumpFrom=nativeLogin&title=%E5%AE%9E%E5%90%8D%E8%AE%A4%E8%AF%81");

            dismiss();
        } else if (id == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key does nothing unless setCancel(true) was called.
        if (isCancel) {
            super.onBackPressed();
        }
    }

}
