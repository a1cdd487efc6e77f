/*
 * Bridges the Geetest captcha helper into Weex. The helper is created and initialised with
 * validate app id "abm" when the activity is created, which also requests write-storage
 * permission. startCaptchaFlow re-creates it if it is still null. It is released in
 * onActivityDestroy. startCaptchaFlow sets the base URL, starts the flow and registers a listener
 * that turns the dialog result into a map for the script: result "1" with challenge, validate and
 * secCode, or result "0" on failure. The script then calls showDialog with its verdict to show the
 * outcome and close the captcha dialog.
 */
package com.dt.abm.module;

import android.Manifest;

import com.dalverix.library.hostconfig.config.ServerConfig;
import com.dalverix.library.permission.DCPermissionUtil;
import com.dalverix.library.permission.listener.PermissionListener;
import com.dalverix.sdk.geetest.utils.GeetestUtils;
import com.geetest.sdk.GT3ErrorBean;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极验
 *
 * @ClassName CaptchaModule
 */
public class CaptchaModule extends WXModule {

    /**
     * Null until onActivityCreate or startCaptchaFlow builds it, which is why the other methods
     * check it before use.
     */
    private GeetestUtils mGeetestUtils;

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        permissionHandler();
        mGeetestUtils = new GeetestUtils(mWXSDKInstance.getContext());

        mGeetestUtils.setValidateAppId("abm");
        mGeetestUtils.geetestInit();

    }

    /**
     * Both listener callbacks are empty, so the helper is initialised whether or not the
     * permission is granted.
     */
    private void permissionHandler() {
        PermissionListener listener = new PermissionListener() {
            @Override
            public void granted() {
            }

            @Override
            public void denied() {
            }
        };
        //申请必要权限
        DCPermissionUtil.request(mWXSDKInstance.getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, listener);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();

        // Guards against destroy when onActivityCreate never ran and startCaptchaFlow was never
        // called.
        if (mGeetestUtils != null) {
            mGeetestUtils.onDestroy();
        }
    }

    @JSMethod(uiThread = true)
    public void startCaptchaFlow(final JSCallback jsCallback) {
        // Lazily builds the helper with the same setup as onActivityCreate, for instances where
        // that lifecycle callback did not run first.
        if (mGeetestUtils == null) {
            mGeetestUtils = new GeetestUtils(mWXSDKInstance.getContext());

            mGeetestUtils.setValidateAppId("abm");
            mGeetestUtils.geetestInit();

        }

        //设置初始化基地址数据
        mGeetestUtils.setBASEURL(ServerConfig.materialApi());
        mGeetestUtils.startCustomFlow();
        // Each call installs a new listener, so only the most recent jsCallback receives results.
        mGeetestUtils.setOnGeeTestListener(new GeetestUtils.OnGeeTestListener() {
            @Override
            public void OnGeeTestSuccess(String s) {
            }

            @Override
            public void onGeeTestDialogResult(String s) {
                try {
                    // getString throws if any of the three geetest keys is missing; the catch only
                    // prints the stack trace, so jsCallback is not invoked in that case.
                    JSONObject jsonObject = new JSONObject(s);
                    String geetest_validate = jsonObject.getString("geetest_validate");
                    String geetest_challenge = jsonObject.getString("geetest_challenge");
                    String geetest_seccode = jsonObject.getString("geetest_seccode");

                    Map<String, String> param = new HashMap<>();
                    param.put("challenge", geetest_challenge);
                    param.put("validate", geetest_validate);
                    param.put("secCode", geetest_seccode);
                    param.put("result", "1");
                    jsCallback.invoke(param);
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onGeeTestFailed(GT3ErrorBean gt3ErrorBean) {
                // On failure the dialog is closed first and the script is told result "0" with no
                // other keys.
                if (mGeetestUtils != null) {
                    mGeetestUtils.dismissGeetestDialog();
                }

                Map<String, String> param = new HashMap<>();
                param.put("result", "0");
                jsCallback.invoke(param);

            }
        });
    }

    @JSMethod(uiThread = true)
    public void showDialog(String result) {
        // Any value other than "1", null included, is treated as failure; both branches close the
        // captcha dialog after showing their result dialog.
        if ("1".equals(result)) {
            if (mGeetestUtils != null) {
                mGeetestUtils.showSuccessDialog();
                mGeetestUtils.dismissGeetestDialog();
            }
        } else {
            if (mGeetestUtils != null) {
                mGeetestUtils.showFailedDialog();
                mGeetestUtils.dismissGeetestDialog();
            }
        }
    }
}
