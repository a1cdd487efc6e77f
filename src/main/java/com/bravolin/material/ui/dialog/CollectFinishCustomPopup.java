/*
 * Bottom sheet that confirms a material was saved into a named folder and lets the user open that
 * folder. onCreate plays a Lottie animation from assets, fades the message row in over one second
 * and shows the folder name after a prefix. Tapping the root layout opens CollectActivity with the
 * folder id as text and the folder name; any finger lift that reaches the popup's own touch
 * handler dismisses it.
 */
package com.bravolin.material.ui.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravolin.material.R;
import com.bravolin.material.ui.activity.CollectActivity;
import com.airbnb.lottie.LottieAnimationView;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * description ：收藏成功提示 Dialog，自定义弹窗
 */
public class CollectFinishCustomPopup extends BottomPopupView implements View.OnClickListener {

    private Context context;
    private RelativeLayout rl_collect_finish;
    /**
     * Stays 0 when built with the two-argument constructor, and is then sent as "0".
     */
    private long materialCollectId;
    private String selectCollectTitle;
    private TextView mTv_collect_type;
    private LinearLayout mLl_collect;

    public CollectFinishCustomPopup(Context context, String selectCollectTitle) {
        super(context);
        this.context = context;
        this.selectCollectTitle = selectCollectTitle;
    }

    public CollectFinishCustomPopup(Context context, long materialCollectId, String selectCollectTitle) {
        super(context);
        this.context = context;
        this.materialCollectId = materialCollectId;
        this.selectCollectTitle = selectCollectTitle;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.module_material_collectfinish_bottom_sheet;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        rl_collect_finish = findViewById(R.id.rl_collect_finish);
        rl_collect_finish.setOnClickListener(this);
        //初始化
        LottieAnimationView lottieAnimationView = this.findViewById(R.id.lottieAnimationView);
        //如果是单张图片，指定路径是-放在Android里是文件夹名/文件名
        //不是单张图片，指定路径是-放在Android里是文件夹名
        lottieAnimationView.setImageAssetsFolder("lottie/images");
        //首先设置json动画文件读取位置
        lottieAnimationView.setAnimation("lottie/collect_data.json");//文件放置在assets目录的文件夹名/文件名
        //开启动画
        lottieAnimationView.playAnimation();
        //设置动画当前进度
        lottieAnimationView.setProgress(0.2f);
        // 启动渐显动画
        mLl_collect = findViewById(R.id.ll_collect);
        // The fade starts the row at alpha 0, so it is invisible until the animation runs.
        startAnimatorSet(mLl_collect);
        mTv_collect_type = findViewById(R.id.tv_collect_type);
        // The prefix 至 is joined to the folder name; a null name shows as the text null.
        mTv_collect_type.setText("至" + selectCollectTitle);
    }

    /**
     * 启动动画
     */
    public void startAnimatorSet(View showButton) {
        //渐显动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(showButton, "alpha", 0f, 1f);
        // A 1000 ms fade from fully transparent to opaque.
        alpha.setDuration(1000);
        alpha.start();
    }

    /**
     * 点击弹窗打开收藏夹页面
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_collect_finish) {
            Intent intent = new Intent(context, CollectActivity.class);
            // The id is sent as text, e.g. 57 becomes "57", under the key materialCollectId, with
            // the name under materialCollectName.
            intent.putExtra("materialCollectId", String.valueOf(materialCollectId));
            intent.putExtra("materialCollectName", selectCollectTitle);
            // The popup is not dismissed here; it closes on a touch-up or through the three-second
            // timer set in CollectCustomPopup.
            context.startActivity(intent);
        }
    }

    /**
     * 隐藏软件盘
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The cast requires an Activity context; with no focused view nothing is hidden.
        View view = ((Activity) context).getCurrentFocus();
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A finger lift that reaches this handler closes the popup and consumes the event; every
        // other action goes to the base class.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
