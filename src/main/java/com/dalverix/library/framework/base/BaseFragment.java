/*
 * The fragment version of BaseActivity. It inflates getLayoutId, then in onViewCreated creates the
 * disposable container, presenter and router-supplied widget provider before calling initView and
 * initData. Setup and teardown follow the view lifecycle, so onDestroyView disposes subscriptions,
 * destroys the presenter and drops the dialog and provider. Loading calls first check pageIsFinish
 * and do nothing once the fragment has no activity or is detached. Toasts try the provider before
 * DCToastUtils.
 */
package com.dalverix.library.framework.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalverix.library.framework.base.delegate.IFragment;
import com.dalverix.library.framework.base.impl.FragmentImpl;
import com.dalverix.library.framework.loading.LoadingDialog;
import com.dalverix.library.framework.router.IWidgetProvider;
import com.dalverix.library.framework.toast.DCToastUtils;
import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment<P extends IPresenter> extends FragmentImpl implements IFragment<P> {

    private CompositeDisposable mCompositeDisposable;
    private LoadingDialog mLoadingDialog;
    protected P mPresenter;

    private IWidgetProvider mWidgetProvider;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created for each view, so a fragment whose view is rebuilt, for example after a
        // back-stack pop, gets a fresh container, presenter and provider.
        mCompositeDisposable = new CompositeDisposable();
        mPresenter = initPresenter();
        mWidgetProvider = ARouter.getInstance().navigation(IWidgetProvider.class);
        initView();
        initData();
    }

    @Override
    public void bindDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs before the dialog and provider are cleared. If the fragment is already detached,
        // pageIsFinish makes this a no-op.
        hideLoading();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        // Dropped after hideLoading, so the next view builds a new dialog tied to the activity
        // current at that time.
        mLoadingDialog = null;
        mWidgetProvider = null;
    }


    protected boolean pageIsFinish() {
        // The loading methods use this check because the built-in dialog needs getActivity to be
        // non-null.
        return getActivity() == null || isDetached();
    }


    @Override
    public P getPresenter() {
        return mPresenter;
    }


    /**
     * 弹框提示
     */
    @Override
    public void showLoading() {
        if (pageIsFinish()) {
            return;
        }
        showLoading("");
    }

    @Override
    public void showLoading(CharSequence msg, int width, int height) {
        if (pageIsFinish()) {
            return;
        }
        // The message and size reach only the provider; the built-in dialog shows with whatever
        // text it already has.
        if (mWidgetProvider != null && mWidgetProvider.showLoading(msg, width, height)) {
            return;
        }

        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }

        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void showLoading(CharSequence msg) {
        if (pageIsFinish()) {
            return;
        }
        if (mWidgetProvider != null && mWidgetProvider.showLoading(msg)) {
            return;
        }

        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }

        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }


    @Override
    public void hideLoading() {
        if (pageIsFinish()) {
            return;
        }
        // Both are hidden because either one may have shown the loading indicator.
        if (mWidgetProvider != null) {
            mWidgetProvider.hideLoading();
        }

        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
        }
    }


    /**
     * 显示信息
     */
    @Override
    public void showToast(String msg) {
        if (mWidgetProvider != null && mWidgetProvider.showToast(msg)) {
            return;
        }

        DCToastUtils.showAbm(msg);
    }
}
