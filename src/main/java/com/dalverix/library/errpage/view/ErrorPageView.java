/*
 * Full-screen error page that shows an illustration, titles, an error code and a refresh button
 * for a given error type, and logs the error when it is first shown. The constructor inflates a
 * container, then one of two ViewStub layouts chosen by TenantAndChannelUtils.isCApp(), and wraps
 * it in a BaseErrorBindData subclass through which all later content changes go; the view starts
 * hidden. Callers set the error type, and optionally a trace id, before showErrorPageView, because
 * the log upload and the error code read those fields. Refresh clicks go to a RefreshClickListener
 * and then start an RxJava countdown lockout, which is disposed when the view leaves the window.
 */
package com.dalverix.library.errpage.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalverix.library.datacenter.febase.utils.TenantAndChannelUtils;
import com.dalverix.library.errpage.R;
import com.dalverix.library.errpage.interfaces.ErrorPageUser;
import com.dalverix.library.errpage.interfaces.RefreshClickListener;
import com.dalverix.library.errpage.manager.ErrorPageManager;
import com.dalverix.library.errpage.utils.Base64Utils;
import com.dalverix.library.errpage.utils.UploadLogUtils;
import com.dalverix.library.errpage.view.binddata.AbmErrorBindData;
import com.dalverix.library.errpage.view.binddata.BaseErrorBindData;
import com.dalverix.library.errpage.view.binddata.VtnErrorBindData;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.blankj.utilcode.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * @Description 错误页面view
 */
public class ErrorPageView extends FrameLayout implements View.OnClickListener {

    /**
     * Length of the refresh lockout in seconds, and also the number of countdown ticks.
     */
    private static final long MAX_COUNT_TIME = 5;

    private RelativeLayout mRlTitle;
    private ImageView mIvBack;
    private BaseErrorBindData mErrorBindData;
    private String mErrorTraceId;
    private String mErrorType;
    /**
     * Set after the first upload so only one log is sent per view instance; nothing in this class
     * clears it.
     */
    private boolean uploadLogStatus = false;
    private RefreshClickListener mRefreshClickListener;
    /**
     * False while the refresh lockout runs; clkRefresh ignores clicks until the countdown reaches
     * zero or the view is detached.
     */
    private boolean mCanRefresh = true;
    private View mErrorView;
    private ViewStub mStubView;
    /**
     * Countdown subscription from the latest refresh click, disposed on detach.
     */
    private Disposable mCountDisposable;

    public ErrorPageView(Context context) {
        this(context, null);
    }

    public ErrorPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.lib_errpage_container_layout, this);
        initView();
        // mErrorView is still null here, so exactly one of the two stubs is inflated and bound.
        if (TenantAndChannelUtils.isCApp()) {
            mStubView = (ViewStub) findViewById(R.id.vs_vtn_container);
            if (mErrorView == null) {
                mErrorView = mStubView.inflate();
                mErrorBindData = new VtnErrorBindData(mErrorView);
            }
        } else {
            mStubView = (ViewStub) findViewById(R.id.vs_abm_container);
            if (mErrorView == null) {
                mErrorView = mStubView.inflate();
                mErrorBindData = new AbmErrorBindData(mErrorView);
            }
        }
        if (mErrorBindData != null) {
            mErrorBindData.initView();
            // Refresh clicks from the bound layout go through clkRefresh so the lockout applies.
            mErrorBindData.setClkRefresh(() -> clkRefresh());
        }
        // Starts hidden; showErrorPageView makes it visible.
        setVisibility(GONE);

    }

    /**
     * 初始化view
     */
    private void initView() {
        mRlTitle = findViewById(R.id.rlTitle);
        mIvBack = findViewById(R.id.ivBack);
        mIvBack.setOnClickListener(this);
    }

    /**
     * 设置返回键是否显示
     */
    public void setIvBackVisibility(int visibility) {
        mIvBack.setVisibility(visibility);
    }

    /**
     * Pushes the type into each content part of the bound layout and shows the refresh button.
     * When a user is registered it also shows the error code built from mErrorType, which is why
     * mErrorType is assigned before setErrorCode runs.
     */
    public void setErrorType(String errorType) {
        if (mErrorBindData != null) {
            this.mErrorType = errorType;
            mErrorBindData.setImagePlaceholder(errorType);
            mErrorBindData.setHeadTitleContent(errorType);
            mErrorBindData.setSubHeadTitleContent(errorType);
            mErrorBindData.fillCmsImg(errorType);
            mErrorBindData.setShowRefreshButton(true);

            ErrorPageUser errorPageUser = ErrorPageManager.getInstance().getErrorPageUser();
            if (EmptyUtil.isNotEmpty(errorPageUser)) {
                setErrorCode(errorPageUser.idCode());
            }
        }
    }

    /**
     * 获取错误类型
     */
    public String getErrorType() {
        return mErrorType;
    }

    /**
     * 设置错误类型
     *
     * @param errorType    错误类型
     * @param errorTraceId 错误id
     */
    public void setErrorType(String errorType, String errorTraceId) {
        // The trace id is stored before setErrorType runs, so a later showErrorPageView logs both
        // together.
        this.mErrorTraceId = errorTraceId;
        setErrorType(errorType);
    }

    /**
     * 获取错误id
     */
    public String getErrorTraceId() {
        return mErrorTraceId;
    }

    public void showToolBar() {
        mRlTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Shows "type-code", where code is the user's idCode in Base64 with its trailing padding
     * removed; an empty idCode hides the code line.
     */
    private void setErrorCode(String idCode) {
        if (mErrorBindData == null) {
            return;
        }
        if (!TextUtils.isEmpty(idCode)) {
            String encryptionCode = Base64Utils.encodeToString(idCode);
            String substring = substring(encryptionCode);
            mErrorBindData.mTv_errorCode.setText(mErrorType + "-" + substring);
            mErrorBindData.mTv_errorCode.setVisibility(View.VISIBLE);
        } else {
            mErrorBindData.mTv_errorCode.setVisibility(View.GONE);
        }
    }

    /**
     * Cuts at the last "==", otherwise at the last "=", otherwise returns the input unchanged; for
     * example "xyz==" becomes "xyz", "xy=" becomes "xy" and "xyzw" stays as it is.
     */
    private String substring(String encryptionCode) {
        int index = encryptionCode.lastIndexOf("==");
        if (index != -1) {
            return encryptionCode.substring(0, index);
        }
        index = encryptionCode.lastIndexOf("=");
        if (index != -1) {
            return encryptionCode.substring(0, index);
        }
        return encryptionCode;
    }

    /**
     * 显示错误view并上传日志
     */
    public void showErrorPageView() {
        showErrorPageView(null);
    }

    /**
     * 显示错误view并上传日志
     *
     * @param page 页面路由
     */
    public void showErrorPageView(String page) {
        showErrorPageView(page, null);
    }

    /**
     * 显示错误view并上传日志
     *
     * @param page      页面路由
     * @param errorInfo 错误信息
     */
    public void showErrorPageView(String page, String errorInfo) {
        // Errors shown without a platform are logged as "NATIVE".
        showErrorPageView(page, "NATIVE", errorInfo);
    }

    /**
     * 显示错误view并上传日志
     *
     * @param page           页面路由
     * @param errorPlatform  错误平台
     * @param errorInfo      错误信息
     */
    public void showErrorPageView(String page,String errorPlatform, String errorInfo) {
        // The view is shown on every call but uploads only on the first, using mErrorType and
        // mErrorTraceId as they are at that moment; a type set later is not logged.
        setVisibility(VISIBLE);
        if (!uploadLogStatus) {
            UploadLogUtils.getInstance().uploadLog(mErrorType, mErrorTraceId, errorPlatform,page, errorInfo);
            uploadLogStatus = true;
        }
    }

    /**
     * 隐藏错误view
     */
    public void hideErrorPageView() {
        setVisibility(GONE);
    }

    private void clkRefresh() {
        //防止用户连续点击
        if (!mCanRefresh || mErrorBindData == null) {
            return;
        }
        // Refresh is locked before the listener is notified, so taps during the listener call or
        // the countdown are dropped.
        mCanRefresh = false;
        // Shows the full count at once, because the first tick arrives only after one second.
        mErrorBindData.setRefreshButtonContent(StringUtils.getString(R.string.lib_errpage_refresh_after, MAX_COUNT_TIME), false);

        if (mRefreshClickListener != null) {
            mRefreshClickListener.onRefreshClick();
        }

        //设置不可点击计时器
        mCountDisposable = Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                .take(MAX_COUNT_TIME)
                .map(aLong -> MAX_COUNT_TIME - (aLong + 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Ticks 0 to 4 arrive one second apart on an io thread and are mapped to 4, 3,
                    // 2, 1, 0 before reaching the main thread, so the label counts down and
                    // refresh re-enables after five seconds. If the page is already finished, the
                    // update is skipped and the lock stays on.
                    if (CommonUtil.pageIsFinished(getContext())) {
                        return;
                    }
                    // Zero is the last tick; it re-enables refresh and restores the label, whose
                    // text differs between the two layout variants.
                    if (aLong == 0) {
                        mCanRefresh = true;
                        mErrorBindData.setRefreshButtonContent(StringUtils.getString(TenantAndChannelUtils.isCApp() ? R.string.lib_errpage_refresh_try : R.string.lib_errpage_refresh), true);
                    } else {
                        mErrorBindData.setRefreshButtonContent(StringUtils.getString(R.string.lib_errpage_refresh_after, aLong), false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Back acts on the top activity of the UI stack, not necessarily the one holding this
        // view, and only when that page is not finished.
        if (v.getId() == R.id.ivBack) {
            Activity activity = UIStackHelper.getInstance().getLastActivity();
            if (!CommonUtil.pageIsFinished(activity)) {
                activity.onBackPressed();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCountDisposable != null) {
            mCountDisposable.dispose();
            mCountDisposable = null;
            // The lockout ends with its countdown, so a page attached again can refresh.
            if (!mCanRefresh && mErrorBindData != null) {
                mCanRefresh = true;
                mErrorBindData.setRefreshButtonContent(StringUtils.getString(TenantAndChannelUtils.isCApp() ? R.string.lib_errpage_refresh_try : R.string.lib_errpage_refresh), true);
            }
        }
        // The bound layout is torn down on every detach, whether or not a countdown ran.
        if (mErrorBindData != null) {
            mErrorBindData.onDestroy();
        }
    }

    /**
     * 设置刷新点击监听
     */
    public void setOnRefreshClickListener(RefreshClickListener refreshClickListener) {
        this.mRefreshClickListener = refreshClickListener;
    }

    /**
     * Consumes every touch so that no view beneath the error page receives it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
