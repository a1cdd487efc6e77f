/*
 * Base dialog that pairs a presenter of type P with a layout and acts as an IView with loading,
 * toast and positioned-show helpers. onCreate sets the layout, opens a CompositeDisposable, gets
 * the presenter from initPresenter, then calls initViews and initData in that order, so both hooks
 * can use the presenter. Detaching hides the loading dialog, disposes every bound subscription,
 * calls onDestroy on the presenter and drops all three references. Each show variant sets the
 * window gravity, and optionally an animation style, before show, which does nothing once the host
 * page is finished.
 */
package com.dalverix.library.framework.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import com.dalverix.library.framework.R;
import com.dalverix.library.framework.base.IPresenter;
import com.dalverix.library.framework.base.IView;
import com.dalverix.library.framework.loading.LoadingDialog;
import com.dalverix.library.framework.toast.DCToastUtils;
import com.dalverix.library.framework.utils.CommonUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 模仿@{@link android.app.Activity}
 *
 */
public abstract class BasePresenterDialog<P extends IPresenter> extends Dialog implements IView {

    protected Context mContext;
    protected P mPresenter;
    /**
     * Created lazily by showLoading and set to null on detach, so the first showLoading after a
     * reattach builds a new one.
     */
    protected LoadingDialog mLoadingDialog;
    /**
     * Collects subscriptions from bindDisposable so a single dispose on detach cancels them all.
     */
    protected CompositeDisposable mCompositeDisposable;

    public BasePresenterDialog(Context context) {
        // A theme id of 0 makes Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public BasePresenterDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Created before the presenter and the init hooks run, so subscriptions they bind land in
        // this container.
        mCompositeDisposable = new CompositeDisposable();
        mPresenter = initPresenter();
        initViews();
        initData();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onCreate runs only once, so a presenter released on detach is created again here.
        if (mPresenter == null) {
            mPresenter = initPresenter();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hidden first so the loading dialog does not stay on screen after this dialog leaves the
        // window.
        hideLoading();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            // Nulled because a disposed CompositeDisposable disposes anything added later;
            // bindDisposable creates a fresh one on demand.
            mCompositeDisposable = null;
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        mLoadingDialog = null;
    }

    protected abstract int getLayoutId();

    protected abstract P initPresenter();

    protected void initViews() {

    }

    protected void initData() {

    }

    @Override
    public void bindDisposable(Disposable disposable) {
        // Null after a detach; a new container keeps subscriptions bound after reattaching alive.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void showLoading() {
        if (CommonUtil.pageIsFinished(mContext)) {
            return;
        }
        showLoading("");
    }

    @Override
    public void showLoading(CharSequence title) {
        if (CommonUtil.pageIsFinished(mContext)) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
        }
        // The isShowing check stops repeated calls from showing the same loading dialog twice.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // If the page is finished nothing is cancelled here; detach still drops the reference.
        if (CommonUtil.pageIsFinished(mContext)) {
            return;
        }

        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
        }
    }

    @Override
    public void showToast(String msg) {
        DCToastUtils.showAbm(msg);
    }

    public void setGravity(int gravity) {
        // getWindow can return null, and then the gravity request is ignored.
        if (null == getWindow()) {
            return;
        }
        getWindow().setGravity(gravity);
    }

    public void setAnimations(int styleId) {
        if (null == getWindow()) {
            return;
        }
        getWindow().setWindowAnimations(styleId);
    }

    public void showTop() {
        showTop(true);
    }

    public void showTop(boolean canAnim) {
        setGravity(Gravity.TOP);
        if (canAnim) {
            // Passing false keeps whatever window animation is already set.
            setAnimations(R.style.module_framework_DialogFrmTop);
        }
        show();
    }

    public void showBottom() {
        showBottom(true);
    }

    public void showBottom(boolean canAnim) {
        setGravity(Gravity.BOTTOM);
        if (canAnim) {
            setAnimations(R.style.module_framework_DialogFrmBottom);
        }
        show();
    }

    public void showCenter() {
        setGravity(Gravity.CENTER);
        show();
    }

    public void showSlide() {
        showSlide(true);
    }

    public void showSlide(boolean canAnim) {
        // Centred like showCenter, but when canAnim is true it uses the bottom animation style.
        setGravity(Gravity.CENTER);
        if (canAnim) {
            setAnimations(R.style.module_framework_DialogFrmBottom);
        }
        show();
    }

    @Override
    public void show() {
        // Checks getContext rather than mContext; nothing is shown when pageIsFinished reports the
        // page as finished.
        if (CommonUtil.pageIsFinished(getContext())) {
            return;
        }
        super.show();
    }
}
