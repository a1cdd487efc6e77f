/*
 * Runs a captcha check in a TianYuWebView. showCaptchaDialog shows loading and requests an
 * encrypted app id using the "TY_CHANNEL" meta-data. startLoadCaptchaView then builds the web view
 * and parks it in the activity content far below the visible area while it loads. On pageReady the
 * web view is moved into a non-cancelable, centred dialog. verificationResult dismisses that
 * dialog, destroys the web view and reports success or an error to IVerifyResultCallBack. Both web
 * callbacks do nothing once the activity is no longer alive.
 */
package com.dalverix.sdk.captcha.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.datacenter.febase.bean.AppSiteInfo;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.base.impl.BaseSubscriber;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.entity.WrapperRespEntity;
import com.dalverix.sdk.captcha.ITianYuJsBridgeCallback;
import com.dalverix.sdk.captcha.api.ValidateService;
import com.dalverix.sdk.captcha.bean.GetValidateAppIdResp;
import com.dalverix.sdk.captcha.bean.VerificationResultInfo;
import com.dalverix.sdk.captcha.ty.TianYuWebView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.SizeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @describe: 对接天御验证管理类
 */
public class CaptchaRiskValidate {
    //对话框宽度
    private static final int DIALOG_WIDTH = SizeUtils.dp2px(300f);
    /**
     * Always an Activity, given the constructor type, which startLoadCaptchaView relies on when it
     * casts.
     */
    private Context mContext;
    /**
     * Created fresh for each check in startLoadCaptchaView and destroyed and set to null when a
     * result arrives.
     */
    private TianYuWebView webView; // 天御h5加载工具
    /**
     * A new dialog is built on each pageReady.
     */
    private Dialog webViewDialog; // dialog容器
    private ITianYuJsBridgeCallback iTianYuJsBridgeCallback; // 结果回调
    private ValidateService validateService = ApiClient.getInstance().create(ValidateService.class); // 接口查询aidEncrypted用到
    /**
     * Stored by showCaptchaDialog, so the latest caller replaces any earlier one.
     */
    private IVerifyResultCallBack mVerifyResultCallBack;

    /**
     * @param mContext 上下文
     */
    public CaptchaRiskValidate(Activity mContext) {
        this.mContext = mContext;
        // One callback instance is created here and handed to every TianYuWebView this object
        // creates.
        iTianYuJsBridgeCallback = new ITianYuJsBridgeCallback() {
            @Override
            public void verificationResult(String data) {
                // Results arriving after the activity has finished are dropped without touching
                // views or the callback.
                if (ActivityUtils.isActivityAlive(CaptchaRiskValidate.this.mContext)) {
                    if (webViewDialog != null) {
                        webViewDialog.dismiss();
                    }
                    if (webView != null) {
                        webView.destroy();
                        webView = null;
                    }
                    if (mVerifyResultCallBack != null) {
                        // Empty data counts as no result: loading is hidden, and neither success
                        // nor an error is reported.
                        if (TextUtils.isEmpty(data)) {
                            mVerifyResultCallBack.hideLoading();
                            return;
                        }
                        VerificationResultInfo resultInfo = GsonUtils.fromJson(data, VerificationResultInfo.class);
                        if (resultInfo.isVerificationSuccess()) {
                            // A successful result is tagged with the same TY_CHANNEL meta-data
                            // used for the id request.
                            resultInfo.setValidateAppId(MetaDataUtils.getMetaDataInApp("TY_CHANNEL"));
                            mVerifyResultCallBack.captchaRiskResult(resultInfo);
                        } else {
                            // A user cancel gets no toast, and loading is not hidden here.
                            if (!resultInfo.isUserCancel()) {
                                //toast提示
                                mVerifyResultCallBack.showToast(resultInfo.getErrorStr());
                                //隐藏加载框
                                mVerifyResultCallBack.hideLoading();
                            }
                        }
                    }
                }
            }

            @Override
            public void pageReady(String data) {
                if (ActivityUtils.isActivityAlive(CaptchaRiskValidate.this.mContext)) {
                    webViewDialog = new Dialog(mContext);
                    webViewDialog.setCancelable(false);
                    webViewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // The web view still sits in the content FrameLayout from
                    // startLoadCaptchaView, and a view may have only one parent, so it must be
                    // detached before setContentView.
                    if (webView.getParent() != null) {
                        ((ViewGroup) webView.getParent()).removeView(webView);
                    }
                    //显示webView
                    webViewDialog.setContentView(webView, new ViewGroup.LayoutParams(DIALOG_WIDTH, DIALOG_WIDTH));
                    // The transparent background leaves only the 300 dp web view visible, and
                    // dimAmount 0.4 dims the screen behind it.
                    Window window = webViewDialog.getWindow();
                    if (window != null) {
                        window.setGravity(Gravity.CENTER);
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        window.getAttributes().dimAmount = 0.4f;
                    }

                    webViewDialog.show();
                    //隐藏加载框
                    if (mVerifyResultCallBack != null) {
                        // Loading is hidden only once the dialog is shown, so the user sees a
                        // spinner until the captcha appears.
                        mVerifyResultCallBack.hideLoading();
                    }
                }
            }
        };
    }


    public void showCaptchaDialog(IVerifyResultCallBack verifyResultCallBack) {
        // Uses an empty bizStr.
        showCaptchaDialog(verifyResultCallBack, "");
    }

    /**
     * @param bizStr 不要放置任何用户信息，包括并不限于用户名称、用户唯一标识、手机号、邮件地址等
     */
    public void showCaptchaDialog(IVerifyResultCallBack verifyResultCallBack, String bizStr) {
        // With no callback, nothing is shown and no request is made.
        if (verifyResultCallBack == null) return;
        mVerifyResultCallBack = verifyResultCallBack;
        //显示加载框
        mVerifyResultCallBack.showLoading();
        // The request runs on the io scheduler, and results return on the main thread because they
        // create views.
        validateService.getAidEncrypted(MetaDataUtils.getMetaDataInApp("TY_CHANNEL"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<WrapperRespEntity<GetValidateAppIdResp>>(new INetCallBack<WrapperRespEntity<GetValidateAppIdResp>>() {
                    @Override
                    public void onSuccess(WrapperRespEntity<GetValidateAppIdResp> resp) {
                        // A missing response, missing data or empty aidEncrypted stops here, with
                        // only the loading indicator hidden.
                        if (resp != null && resp.data != null && !TextUtils.isEmpty(resp.data.aidEncrypted)) {
                            startLoadCaptchaView(resp.data.aidEncrypted, bizStr);
                        } else {
                            if (mVerifyResultCallBack != null) {
                                //隐藏加载框
                                mVerifyResultCallBack.hideLoading();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String s, WrapperRespEntity<GetValidateAppIdResp> data) {
                        if (mVerifyResultCallBack != null) {
                            //隐藏加载框
                            mVerifyResultCallBack.hideLoading();
                        }
                    }
                }));
    }

    private void startLoadCaptchaView(String aidEncrypted, String bizStr) {
        // 开始加载工具方法
        webView = new TianYuWebView(mContext);
        webView.init(iTianYuJsBridgeCallback);
        AppSiteInfo appSiteInfo = DataCenterManager.getInstance().getAppSiteInfo();
        // The site language is passed when site info exists, otherwise null.
        webView.startLoad(aidEncrypted, appSiteInfo == null ? null : appSiteInfo.lang, bizStr);
        FrameLayout viewById = ((Activity) mContext).findViewById(android.R.id.content);
        // If there is no content view the web view is not attached, but pageReady can still move
        // it into the dialog.
        if (viewById != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DIALOG_WIDTH, DIALOG_WIDTH);
            // A 2000 dp top margin places the 300 dp view below the window, e.g. 6000 px at
            // density 3, so it can lay out and load unseen until pageReady.
            layoutParams.topMargin = SizeUtils.dp2px(2000); //页面显示到窗口之外
            viewById.addView(webView, layoutParams);
        }
    }
}
