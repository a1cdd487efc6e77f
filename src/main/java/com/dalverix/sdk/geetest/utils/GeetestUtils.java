/*
 * Wraps the GeeTest GT3 SDK and also serves as the presenter's view. Setters collect options, and
 * geetestInit copies the dialog, pattern and language options into a GT3ConfigBean and initialises
 * the SDK. Later changes to those options do not reach an SDK that is already initialised. The
 * base URL, app id and origin-URL flag are read on each button click instead. A click fetches API1
 * data, getRequestAPI1 starts the challenge with it, and getRequestAPI2 turns a verification
 * response into the success or failure animation. SDK callbacks go to an optional
 * OnGeeTestListener, and onDestroy disposes the bound request and releases the SDK.
 */
package com.dalverix.sdk.geetest.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.sdk.geetest.R;
import com.dalverix.sdk.geetest.listener.GeeTestGT3Listener;
import com.dalverix.sdk.geetest.mvp.p.GeeTestPresenter;
import com.dalverix.sdk.geetest.mvp.v.GeeTestView;
import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3LoadImageView;
import com.geetest.sdk.utils.GT3ServiceNode;
import com.geetest.sdk.views.GT3GeetestButton;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class GeetestUtils implements GeeTestView {


    private String TAG = "GeetestUtils ";
    /**
     * Replaced through setBASEURL. The presenter appends the registration path to it unless
     * isUseOriginUrl is set or the URL contains '?'.
     */
    private String BASEAPI1_URL = "http:/gate.example/";

    private GT3GeetestUtils gt3GeetestUtils;
    private GT3ConfigBean gt3ConfigBean;
    private Context mContext;

    /**
     * These values reach the SDK only through Auth_mode and setPattern.
     */
    public final static int BINDCODE = 0X01;
    public final static int UNBINDCODE = 0X02;

    //多检测模式
    private RiskTypeEnum riskTypeEnum = RiskTypeEnum.SLIDE;
    //监听返回键
    private boolean unCanceledOnTouchKeyCodeBack = true;
    //	Dialog的外部是否可以取消 默认不可以
    private boolean canceledOnTouchOutside = false;

    /**
     * Passed to the SDK as is, so it stays null unless setLang is called.
     */
    private String lang = null;
    //验证模式
    private int Auth_mode = BINDCODE;
    //客户验证appId
    private String validateAppId = "";
    //是否直链。传api1直链为true
    private boolean isUseOriginUrl = false;

    /**
     * Holds the most recently bound request; each bindDisposable replaces the previous one.
     */
    private Disposable mDisposable;

    private OnGeeTestListener mOnItemClickListener;

    public GeetestUtils(Context mContext) {
        this.mContext = mContext;
    }

    public boolean isUseOriginUrl() {
        return isUseOriginUrl;
    }

    public void setUseOriginUrl(boolean useOriginUrl) {
        isUseOriginUrl = useOriginUrl;
    }

    public void setRiskTypeEnum(RiskTypeEnum riskTypeEnum) {
        this.riskTypeEnum = riskTypeEnum;
    }

    public void setUnCanceledOnTouchKeyCodeBack(boolean unCanceledOnTouchKeyCodeBack) {
        this.unCanceledOnTouchKeyCodeBack = unCanceledOnTouchKeyCodeBack;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setAuth_mode(int auth_mode) {
        Auth_mode = auth_mode;
    }

    public GT3ConfigBean getGt3ConfigBean() {
        return gt3ConfigBean;
    }

    public void setBASEURL(String BASEURL) {
        this.BASEAPI1_URL = BASEURL;
    }

    public void setValidateAppId(String validateAppId) {
        this.validateAppId = validateAppId;
    }


    /**
     * Each call builds a new GT3GeetestUtils and config and replaces the references kept from any
     * earlier call.
     */
    public void geetestInit() {
        gt3GeetestUtils = new GT3GeetestUtils(mContext);
        gt3ConfigBean = new GT3ConfigBean();
        gt3ConfigBean.setPattern(Auth_mode);
        gt3ConfigBean.setUnCanceledOnTouchKeyCodeBack(unCanceledOnTouchKeyCodeBack);
        gt3ConfigBean.setCanceledOnTouchOutside(canceledOnTouchOutside);
        gt3ConfigBean.setLang(lang);
        // Both the request timeout and the WebView timeout are set to 100000, in the SDK's unit.
        gt3ConfigBean.setTimeout(Integer.parseInt("100000"));
        gt3ConfigBean.setWebviewTimeout(Integer.parseInt("100000"));
        gt3ConfigBean.setGt3ServiceNode(GT3ServiceNode.NODE_CHINA);
        //加载动画控件
        GT3LoadImageView loadImageView = new GT3LoadImageView(mContext);
        // The loading animation uses the module's drawable at 48 by 48.
        loadImageView.setIconRes(R.drawable.loading_test);
        loadImageView.setLoadViewWidth(48);
        loadImageView.setLoadViewHeight(48);
        gt3ConfigBean.setLoadImageView(loadImageView);
        gt3ConfigBean.setListener(new GeeTestGT3Listener() {

            @Override
            public void onDialogResult(String result) {
                GeeTestLogger.e(TAG, "GT3BaseListener-->onDialogResult-->" + result);
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onGeeTestDialogResult(result);
            }

            @Override
            public void onSuccess(String s) {
                GeeTestLogger.e(TAG, "GT3BaseListener-->onSuccess-->" + s);
                if (mOnItemClickListener != null)
                    mOnItemClickListener.OnGeeTestSuccess(s);
            }

            @Override
            public void onFailed(GT3ErrorBean gt3ErrorBean) {
                // The error is logged before the listener check, so a failure is logged even when
                // no listener is set.
                GeeTestLogger.e(TAG, "GT3BaseListener-->onFailed-->" + gt3ErrorBean.toString());
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onGeeTestFailed(gt3ErrorBean);
            }

            @Override
            public void onButtonClick() {
                // Each click creates a new presenter with this object as its view, so the API1
                // result comes back through getRequestAPI1 below.
                new GeeTestPresenter(GeetestUtils.this).getRequestAPI1(BASEAPI1_URL, validateAppId, isUseOriginUrl);
            }
        });

        gt3GeetestUtils.init(gt3ConfigBean);
    }

    @Override
    public void getRequestAPI1(JSONObject jsonObject) {
        GeeTestLogger.e(TAG, "111111111111111 : " + (jsonObject == null ? "response为空" : jsonObject.toString()));
        // Before geetestInit both are null and the response is dropped. A null jsonObject from a
        // failed API1 request is still put into the config, and getGeetest still runs.
        if (gt3ConfigBean != null && gt3GeetestUtils != null) {
            gt3ConfigBean.setApi1Json(jsonObject);
            gt3GeetestUtils.getGeetest();
        }
    }


    /**
     * Loading and toast callbacks from the presenter are ignored here.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(CharSequence msg) {

    }

    @Override
    public void showLoading(CharSequence msg, int loadingType, int layoutId) {

    }

    @Override
    public void getRequestAPI2(String jsonObject) {
        // Responses that arrive before geetestInit are ignored.
        if (gt3GeetestUtils == null) {
            return;
        }

        try {
            JSONObject object = new JSONObject(jsonObject);
            // The verdict comes from "result", or from "status" when "result" is missing or empty.
            // Only the exact text "success" shows the success animation, e.g. {"status":"success"}
            // succeeds and {"result":"fail"} fails.
            String result = object.optString("result");
            if (TextUtils.isEmpty(result)) {
                result = object.optString("status");
            }

            if ("success".equals(result)) {
                gt3GeetestUtils.showSuccessDialog();
            } else {
                gt3GeetestUtils.showFailedDialog();
            }
        } catch (Exception e) {
            // Any exception while parsing the response shows the failure animation.
            e.printStackTrace();
            gt3GeetestUtils.showFailedDialog();
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * 验证成功动效调用
     */
    public void showSuccessDialog() {
        // This wrapper and the ones below do nothing until geetestInit has created the SDK
        // instance.
        if (gt3GeetestUtils != null) {
            gt3GeetestUtils.showSuccessDialog();
        }
    }

    /**
     * 验证失败动效调用，API2异常返回
     */
    public void showFailedDialog() {
        if (gt3GeetestUtils != null) {
            gt3GeetestUtils.showFailedDialog();
        }
    }

    /**
     * 关闭极验dialog
     */
    public void dismissGeetestDialog() {
        if (gt3GeetestUtils != null) {
            gt3GeetestUtils.dismissGeetestDialog();
        }
    }


    /**
     * 开始自定义验证流程
     */
    public void startCustomFlow() {
        if (gt3GeetestUtils != null) {
            gt3GeetestUtils.startCustomFlow();
        }
    }

    /*动态改变Dialog样式*/
    public void changeDialogLayout() {
        if (gt3GeetestUtils != null) {
            gt3GeetestUtils.changeDialogLayout();
        }
    }

    /**
     * 将极验工具绑定到按钮
     */
    public void setGeetestUtils(GT3GeetestButton gtGeetestButton) {
        // The button can be bound only after geetestInit; earlier calls, or a null button, do
        // nothing.
        if (gtGeetestButton != null && gt3GeetestUtils != null) {
            gtGeetestButton.setGeetestUtils(gt3GeetestUtils);
        }
    }


    /*绑定Disposable*/
    @Override
    public void bindDisposable(Disposable disposable) {
        this.mDisposable = disposable;
    }

    public void onDestroy() {
        // A request that is already disposed is left alone.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (gt3GeetestUtils != null) {
            gt3GeetestUtils.destory();
        }
    }


    /**
     * Relays the GT3 listener's dialog result, success and failure callbacks one to one.
     */
    public interface OnGeeTestListener {
        void onGeeTestDialogResult(String dialogResult);

        void OnGeeTestSuccess(String s);

        void onGeeTestFailed(GT3ErrorBean gt3ErrorBean);
    }

    /**
     * Only one listener is kept, and setting null stops callbacks from being relayed.
     */
    public void setOnGeeTestListener(OnGeeTestListener onGeeTestListener) {
        this.mOnItemClickListener = onGeeTestListener;
    }
}
