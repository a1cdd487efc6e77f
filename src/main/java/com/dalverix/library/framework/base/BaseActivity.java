/*
 * An abstract base activity that builds the screen in onCreate: it turns on edge-to-edge, can tint
 * the status bar, inflates the subclass layout, creates the presenter, fragment manager,
 * subscription container and a router-supplied widget provider, and then calls initView and
 * initData. Loading dialogs and toasts go to the widget provider first. The built-in LoadingDialog
 * or DCToastUtils is used only when the provider is null or returns false. onDestroy undoes this
 * setup: it hides loading, destroys the presenter, disposes subscriptions, unregisters from
 * EventBus and drops references. The back key pops fragments, finishes the activity, or needs two
 * presses within 2000 ms when UIStackHelper reports a single activity.
 */
package com.dalverix.library.framework.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.framework.R;
import com.dalverix.library.framework.base.delegate.IActivity;
import com.dalverix.library.framework.base.performance.BasePerformanceActivity;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.loading.LoadingDialog;
import com.dalverix.library.framework.router.IWidgetProvider;
import com.dalverix.library.framework.toast.DCToastUtils;
import com.dalverix.library.framework.utils.MultilingualUtils;
import com.dalverix.library.framework.widgets.BackFromAppView;
import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("ALL")
public abstract class BaseActivity<T extends IPresenter> extends BasePerformanceActivity implements IActivity<T> {

    /**
     * Intent extra read by getSourceAppTag; a non-empty value adds the back-to-source-app overlay
     * at the end of onCreate.
     */
    public static final String EXTRA_KEY_SOURCE_APP = "_source_app";

    /**
     * 全局记录时间
     */
    private long exitTime = 0;
    /**
     * 全局管理资源的订阅消息,减少调用者对订阅的处理
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * 全局tip加载框
     */
    private LoadingDialog mLoadingDialog;
    /**
     * 全局提供创建presenter
     */
    protected T mPresenter;
    /**
     * 全局提供创建fragment
     */
    private FragmentManager mFragmentManager;

    /**
     * Looked up through ARouter in onCreate and null-checked before every use, so with no provider
     * all loading and toast calls fall back to the built-in dialog and toast utility.
     */
    private IWidgetProvider mWidgetProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the window is set to draw behind the
        // system bars before any layout is set.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        if (isNeedHandleStatusBar()) {
            setStatusBarTheme();
        }
        int layoutId = getLayoutId(savedInstanceState);
        // A result of 0 or less means the subclass gave no layout, so creation stops here with
        // InflateException instead of going on without a content view.
        if (layoutId <= 0) {
            throw new InflateException("getLayoutId没有重写");
        }
        setContentView(layoutId);
        // Presenter, fragment manager, disposable container and widget provider are all set before
        // initView and initData, so subclass code in those hooks can use them; loading calls made
        // before the provider is fetched fall back to the built-in dialog.
        mPresenter = initPresenter();
        mFragmentManager = getSupportFragmentManager();
        mCompositeDisposable = new CompositeDisposable();
        mWidgetProvider = ARouter.getInstance().navigation(IWidgetProvider.class);
        initView();
        initData(savedInstanceState);
        // Runs after initView, so the overlay is added as the last child of the content root,
        // after the subclass views.
        appendBackToFromAppView();
        ACGSystemBarUtils.setAppearanceLightSystemBars(getWindow(), isShowLightSystemBar());
    }


    /**
     * 初始化切换语种
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(MultilingualUtils.getAttachBaseContext(base));
    }

    private void appendBackToFromAppView() {
        String sourceAppTag = getSourceAppTag();
        if (! TextUtils.isEmpty(sourceAppTag)) {
            // Passing the content root as parent attaches the inflated view right away, which lets
            // findViewById on the next line find it.
            getLayoutInflater().inflate(R.layout.module_framework_back_to_from_app, (ViewGroup) findViewById(android.R.id.content));
            BackFromAppView backFromAppView = findViewById(R.id.back_from_app_view);
            backFromAppView.setFromAppTag(sourceAppTag);
        }
    }

    /**
     * Returns null when the extra is absent; TextUtils.isEmpty treats null and "" the same, so
     * neither adds the overlay.
     */
    public String getSourceAppTag() {
        return getIntent().getStringExtra(EXTRA_KEY_SOURCE_APP);
    }

    /**
     * 处理沉浸式状态栏
     */
    private void setStatusBarTheme() {
        ACGSystemBarUtils.setSystemBarColor(this, Color.WHITE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs before mWidgetProvider is cleared, because hideLoading needs the provider to hide
        // whatever it showed.
        hideLoading();

        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        //销毁订阅的消息
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }

        // The check lets activities that never registered with EventBus skip the unregister call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // After these are cleared, a late showLoading or showToast falls back to the built-in UI,
        // and getPresenter returns null.
        mWidgetProvider = null;
        mPresenter = null;
    }

    @Override
    public void showLoading() {
        // With an empty message the dialog keeps its current text, because setMsg is only called
        // for non-empty text.
        showLoading("");
    }

    @Override
    public void showLoading(CharSequence msg, int width, int height) {
        // A true return means the provider handled it. Width and height reach only the provider;
        // the built-in dialog ignores them.
        if (mWidgetProvider != null && mWidgetProvider.showLoading(msg, width, height)) {
            return;
        }

        // The dialog is created once and reused, and the isShowing check stops show from running
        // twice on a visible dialog.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        if (!TextUtils.isEmpty(msg)) {
            mLoadingDialog.setMsg(msg);
        }

        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }


    @Override
    public void showLoading(CharSequence msg) {
        if (mWidgetProvider != null && mWidgetProvider.showLoading(msg)) {
            return;
        }

        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        if (!TextUtils.isEmpty(msg)) {
            mLoadingDialog.setMsg(msg);
        }

        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Both are hidden because either one may have shown the loading indicator.
        if (mWidgetProvider != null) {
            mWidgetProvider.hideLoading();
        }

        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
        }
    }


    @Override
    public T getPresenter() {
        return mPresenter;
    }

    @Override
    public void showToast(String msg) {
        if (mWidgetProvider != null && mWidgetProvider.showToast(msg)) {
            return;
        }

        DCToastUtils.showAbm(msg);
    }

    public void addFragment(int contentId, BaseFragment fragment) {
        // Defaults to the slide animations.
        addFragment(contentId, fragment, true);
    }


    public void addFragment(int contentId, BaseFragment fragment, boolean isHasAnim) {
        // The last entry from getFragments is treated as the visible fragment and is hidden, not
        // removed, so it stays alive under the new one. With an empty list nothing is hidden.
        List<Fragment> fragmentList = mFragmentManager.getFragments();
        Fragment currentFragment = null;
        if (fragmentList.size() > 0) {
            currentFragment = fragmentList.get(fragmentList.size() - 1);
        }
        FragmentTransaction fragmentTransaction = getFragmentTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (isHasAnim) {
            // The first two animations run on add and hide; the last two run when the back stack
            // is popped.
            fragmentTransaction.setCustomAnimations(
                    R.anim.module_framework_slide_in_from_right,
                    R.anim.module_framework_slide_out_to_left,
                    R.anim.module_framework_slide_in_from_left,
                    R.anim.module_framework_slide_out_to_right);
        }
        fragmentTransaction.add(contentId, fragment);
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        // The back-stack entry is what onBackPressed pops. commitAllowingStateLoss lets the commit
        // go through even after state has been saved.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public FragmentTransaction getFragmentTransaction() {
        return mFragmentManager.beginTransaction();
    }

    /**
     * 监听返回事件
     */
    @Override
    public void onBackPressed() {
        // Example: with 2 back-stack entries one is popped and the activity stays. With 1 entry a
        // non-index activity finishes at once, while the index activity goes on to the
        // double-press check.
        boolean isIndexActivity = UIStackHelper.getInstance().isSingle();
        if (mFragmentManager != null && mFragmentManager.getBackStackEntryCount() > 0) {
            if (mFragmentManager.getBackStackEntryCount() > 1) {
                mFragmentManager.popBackStack();
                return;
            } else {
                if (!(isIndexActivity)) {
                    finish();
                    return;
                }
            }
        }
        if (isIndexActivity) {// 首页双击退出
            // 为0第一次点击组件，判断退出时间是否为0；>2000超过退出时间
            if (System.currentTimeMillis() - exitTime > 2000) {// 判断2次点击事件时间
                showToast(getString(R.string.module_framework_press_again_to_exit));
            } else {
                finish();
            }
            // Updated after both branches, so a press more than 2000 ms after the last one shows
            // the toast again.
            exitTime = System.currentTimeMillis();
        } else {
            // A non-index activity with an empty back stack uses the default back behaviour.
            super.onBackPressed();
        }
    }


    @Override
    public void bindDisposable(Disposable disposable) {
        // Recreated when null, as after onDestroy, so add always has a container to go into.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed reach here. They hide the keyboard of the focused
        // view, and HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            View focusView = getCurrentFocus();
            if (focusView != null) {
                imm.hideSoftInputFromWindow(focusView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * 是否需要处理状态栏
     */
    public boolean isNeedHandleStatusBar() {
        // Subclasses return false to skip the white status-bar colour set in onCreate.
        return true;
    }

    /**
     * 状态栏 是否显示亮色（true 显示黑字 false显示白字）
     */
    public boolean isShowLightSystemBar() {
        return true;
    }
}
