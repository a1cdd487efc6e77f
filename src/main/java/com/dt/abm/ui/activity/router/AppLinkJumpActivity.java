/*
 * Receives an incoming app link, checks that the system resolves it to this very activity, then
 * sends the link's last path segment to SplashModel to fetch the stored original data. A
 * successful reply carries JSON that is parsed into WhatsAppShareParams. Its redirect URL goes to
 * the router, but a user who is not logged in is sent to the login page instead, and the home page
 * is opened first when it is not on the stack. Each handled failure goes through
 * finishWithHomeFallback, and transitions are disabled on entry and on finish so the page does not
 * flash.
 */
package com.dt.abm.ui.activity.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bravolin.cache.sp.SPFactory;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.network.base.entity.WrapperRespEntity;
import com.dalverix.library.router.CRouterHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.dt.abm.R;
import com.dt.abm.model.ParamsConvertResp;
import com.dt.abm.model.WhatsAppShareParams;
import com.dt.abm.mvp.m.SplashModel;
import com.dt.abm.ui.activity.MainActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * appLink 跳转中间页
 */
public class AppLinkJumpActivity extends Activity {
    private SplashModel model;

    /**
     * Puts the link and a splash flag in extras; NEW_TASK lets a non-activity context start it.
     * onCreate in this class reads only the intent's data URI, not these extras.
     */
    public static void launch(Context context, String appLink, boolean hasSplashPic) {
        Intent launch = new Intent(context, AppLinkJumpActivity.class);
        launch.putExtra("appLink", appLink);
        launch.putExtra("hasSplashPic", hasSplashPic);
        launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
    }

    /**
     * The model is built in the constructor, so it exists before onCreate issues the request.
     */
    public AppLinkJumpActivity() {
        model = new SplashModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 不使用切换动画
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri data = intent.getData();
        // A launch without a data URI, or with one that resolves elsewhere, takes the fallback
        // path.
        if (data != null && isDeclaredAppLink(data)) {
            getAppJumpLink(data.toString());
        } else {
            // 不是本页声明的应用链接，回到首页
            finishWithHomeFallback();
        }
    }

    /**
     * Returns true only when the package manager resolves a VIEW plus BROWSABLE intent, limited to
     * this package and default matches, to this activity's own component. It returns false when
     * nothing matches or another activity in the package is chosen.
     */
    private boolean isDeclaredAppLink(Uri uri) {
        // 1、构造一个包含该链接的意图，由系统解析应用所声明的意图过滤器，检索能够处理该链接的 Activity
        Intent testIntent = new Intent(Intent.ACTION_VIEW, uri)
                .addCategory(Intent.CATEGORY_BROWSABLE) // CATEGORY_BROWSABLE 可确保您的应用链接在用户从浏览器中点按相应链接时始终会解析到您的应用。
                .setPackage(getPackageName());

        // 2、获取一个 ResolveInfo 对象
        ResolveInfo resolveInfo = getPackageManager().resolveActivity(
                testIntent, PackageManager.MATCH_DEFAULT_ONLY);

        // 3、检查是否至少找到了一个 Activity
        ActivityInfo info = resolveInfo == null ? null : resolveInfo.activityInfo;
        if (info != null) {
            // 4、确保找到的 Activity 就是当前这个 Activity
            ComponentName component = new ComponentName(resolveInfo.activityInfo.packageName,
                    resolveInfo.activityInfo.name);
            return getComponentName().equals(component);
        }

        // 第 3 步或第 4 步检查失败
        return false;
    }

    private void getAppJumpLink(String linkStr) {
        if (TextUtils.isEmpty(linkStr)) {
            finishWithHomeFallback();
            return;
        }
        linkStr = linkStr.substring(linkStr.lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(linkStr.trim())) {
            finishWithHomeFallback();
            return;
        }

        // The request runs on the io scheduler and results arrive on the main thread, so finish
        // and navigation happen on the UI thread. The Disposable is not kept.
        model.getOriginData(linkStr).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WrapperRespEntity<ParamsConvertResp>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WrapperRespEntity<ParamsConvertResp> wrapperRespEntity) {
                // Needs code 0 and non-empty originalInfo; otherwise a not-found toast is shown
                // before falling back.
                if (wrapperRespEntity.getCode() == 0 && wrapperRespEntity.data != null &&
                        !TextUtils.isEmpty(wrapperRespEntity.data.originalInfo)) {
                    WhatsAppShareParams shareParams = null;
                    // A parse failure leaves shareParams null, which leads to the fallback below.
                    try {
                        shareParams = GsonUtils.fromJson(wrapperRespEntity.data.originalInfo,
                                WhatsAppShareParams.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (shareParams != null && !TextUtils.isEmpty(shareParams.getRedirectUrl().trim())) {
                        // The activity finishes first; the navigation calls below still use it as
                        // their context.
                        finish();
                        if (!SPFactory.createUserSP().isLogin()) {
                            // 未登录
                            ARouter.getInstance().build("/login/login")
                                    .navigation(AppLinkJumpActivity.this);
                            return;
                        }
                        // The home page is started before the redirect target, so it is opened
                        // first when it is missing.
                        if (!UIStackHelper.getInstance().containClass(MainActivity.class)) {
                            // 首页不在栈中时先打开首页
                            ARouter.getInstance().build("/app/main")
                                    .navigation(AppLinkJumpActivity.this);
                        }
                        // Runs the redirect with the application context rather than this
                        // finishing activity.
                        CRouterHelper.getInstance().findMultipleIntentProvider()
                                .executeIntent(Utils.getApp(), shareParams.getRedirectUrl());
                    } else {
                        finishWithHomeFallback();
                    }
                } else {
                    ToastUtils.showLong(R.string.app_no_found_page);
                    finishWithHomeFallback();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or stream errors fall back quietly, without the toast used for a
                // non-zero code.
                finishWithHomeFallback();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Opens the home page only if it is not already on the UI stack, so the user is never left
     * with nothing open.
     */
    private void finishWithHomeFallback() {
        if (!UIStackHelper.getInstance().containClass(MainActivity.class)) {
            ARouter.getInstance().build("/app/main")
                    .navigation(AppLinkJumpActivity.this);
        }
        finish();
    }

    /**
     * Every finish, including those from the fallback and from onNext, also turns off the exit
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
