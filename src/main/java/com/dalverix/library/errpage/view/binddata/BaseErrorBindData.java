/*
 * Abstract base that looks up an error view's title, subtitle, image, code and refresh widgets and
 * routes taps on the refresh button to a caller-supplied Runnable. Subclasses decide per error
 * code what each widget shows; initView must run before any of their setters, since the widget
 * fields stay null until then.
 */
package com.dalverix.library.errpage.view.binddata;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverix.library.errpage.R;

/**
 * describe: 错误界面数据绑定基类
 */
public abstract class BaseErrorBindData implements View.OnClickListener {

    /**
     * Public widget fields, filled by initView and written directly by subclasses.
     */
    public TextView mTv_headTitle;
    public TextView mTv_subheadTitle;
    public ImageView mIv_error;
    public TextView mTv_errorCode;
    public TextView mTv_refresh;
    public View mErrorView;
    protected Context mContext;
    protected Runnable mRunnable;

    public BaseErrorBindData(View errorView) {
        mErrorView = errorView;
        // The context is taken from the error view, so the view passed in must not be null.
        mContext = mErrorView.getContext();
    }


    public void initView() {
        mTv_headTitle = mErrorView.findViewById(R.id.tv_headTitle);
        mTv_subheadTitle = mErrorView.findViewById(R.id.tv_subheadTitle);
        mIv_error = mErrorView.findViewById(R.id.iv_error);
        mTv_errorCode = mErrorView.findViewById(R.id.tv_errorCode);
        mTv_refresh = mErrorView.findViewById(R.id.tvRefresh);
        // The binder itself is the click listener; onClick filters by id, so a tap does nothing
        // until setClkRefresh supplies a Runnable.
        mTv_refresh.setOnClickListener(this);
    }

    /**
     * 设置错误图片
     *
     * @param errorCode 错误代码
     */
    public abstract void setImagePlaceholder(String errorCode);


    /**
     * 设置顶栏
     *
     * @param errorCode 错误代码
     */
    public abstract void setHeadTitleContent(String errorCode);


    /**
     * 设置子标题
     *
     * @param errorCode 错误代码
     */
    public abstract void setSubHeadTitleContent(String errorCode);


    /**
     * 控制底部按钮显示或隐藏
     *
     * @param isShow 是否显示
     */
    public abstract void setShowRefreshButton(boolean isShow);

    /**
     * 需要填充CMS图片
     *
     * @param errorCode 错误代码
     */
    public void fillCmsImg(String errorCode) {

    }

    /**
     * 设置刷新按钮数据
     *
     * @param refreshButton 按钮显示文字
     * @param isNeedPrompt  是否使用高亮按钮样式
     */
    public abstract void setRefreshButtonContent(String refreshButton, boolean isNeedPrompt);

    /**
     * 设置点击刷新监听
     *
     * @param runnable 点击刷新时执行
     */
    public void setClkRefresh(Runnable runnable) {
        // A later call replaces the earlier Runnable; passing null turns the refresh tap into a
        // no-op.
        mRunnable = runnable;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvRefresh) {
            if (null != mRunnable) {
                mRunnable.run();
            }
        }
    }

    /**
     * 错误页面销毁后执行
     */
    public abstract void onDestroy();
}
