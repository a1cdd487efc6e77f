/*
 * Pull-to-refresh header for SmartRefreshLayout, built from an inflated layout with an image and a
 * text label. Every constructor chains to the three-argument one, which stores the context and
 * then calls init. init inflates the layout, pads the top by the status bar height and looks up
 * the child views. The refresh layout then calls onStateChanged and onFinish, which reset the
 * label; onFinish also reports the finish delay. Most other callbacks do nothing, and the header
 * moves by translation.
 */
package com.bravolin.base.weight.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravolin.base.R;
import com.bravolin.base.tools.AbmLogger;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class AbmRefreshHeader extends LinearLayout implements RefreshHeader {

    private ImageView mAnimImg;
    /**
     * Delay returned from onFinish. Subclasses return the same field, so changing it changes their
     * delay too.
     */
    protected int mFinishDuration = 500;//动画结束持续时间
    private Context mContext;
    private static final String TAG="AbmRefreshHeader";


    protected TextView mHeaderText;
    public AbmRefreshHeader(Context context) {
        this(context, null);
    }

    public AbmRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbmRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mContext must be assigned before init, which inflates with it. init is overridable, so a
        // subclass override runs before that subclass's own fields are initialized.
        this.mContext=context;
        init();

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is reported as unsupported, which fits the empty onHorizontalDrag.
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }


    protected void init(){
        inflate(mContext, R.layout.lib_base_abm_refresh_header,this);
        AbmLogger.d(TAG,"状态栏高度：init = "+getStatusBarHeight(mContext));
        // Top padding equals the status bar height, pushing the inflated content below the status
        // bar area.
        setPadding(0,getStatusBarHeight(mContext),0,0);
        mAnimImg = findViewById(R.id.img_anim);
        mHeaderText = findViewById(R.id.txt_header);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        AbmLogger.d(TAG,"状态栏高度："+getStatusBarHeight(mContext));
    }

    private int getStatusBarHeight(Context context) {
        return ACGSystemBarUtils.getStatusBarHeight();
    }

    /**
     * Grows the title bar's height and top padding by the status bar height. For example, 48 px
     * tall with 0 padding and a 24 px bar becomes 72 px with 24 px padding. It expects a fixed
     * pixel height in the layout params. Each call adds the offset again, and the params are
     * changed in place without requestLayout.
     */
    public void setHeightAndPadding(Context context, View titleBar){
        ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
        lp.height = lp.height + getStatusBarHeight(context);
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop()
                + getStatusBarHeight(context), titleBar.getPaddingRight(), titleBar.getPaddingBottom());

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    //拖动下拉
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    //释放
    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {

    }

    //开始动画
    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {

    }

    //样式
    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header together with the content as the user drags.
        return SpinnerStyle.Translate;
    }

    //设置颜色
    @Override
    public void setPrimaryColors(int... colors) {

    }

    //初始化
    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    //结束下拉
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Resets the label to the default text and hands back mFinishDuration as the delay before
        // the header closes.
        mHeaderText.setText(R.string.base_refresh_default_text);
        return mFinishDuration;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Every state change resets the label, so the text is the same whatever the old and new
        // states are.
        mHeaderText.setText(R.string.base_refresh_default_text);
    }

    @NonNull
    @Override
    public View getView() {
        // The header is itself the view that the refresh layout places.
        return this;
    }

}
