/*
 * Checks every response for server code 9001. When the user is logged in and the top screen is
 * neither splash nor login, it shows an account-status dialog whose button logs the user out. The
 * body is parsed from a copy of the buffered bytes, so the response handed back still carries its
 * full body. Parse and I/O failures are printed, and the response passes through unchanged.
 */
package com.dt.abm.interceptor;

import android.app.Activity;

import com.bravolin.base.LibBaseManager;
import com.bravolin.base.tools.AbmAliLogTools;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.router.RouterHelper;
import com.bravolin.router.provider.IAccountProvider;
import com.bravolin.user.login.LoginActivity;
import com.dalverix.library.framework.dialog.OneBtnDialog;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.GsonUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.network.base.entity.BaseRespEntity;
import com.dt.abm.ui.splash.SplashActivity;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class ReLoginInterceptorJava implements Interceptor {

    private static final String TAG = "ReLoginInterceptorJava";

    /**
     * Used when the Content-Type has no charset or names one that is not supported.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    //账号状态提示对话框
    private volatile OneBtnDialog mDialog = null;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The request is sent first; this interceptor only inspects the answer and never changes
        // the request or response.
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        if (body != null) {
            try {
                BufferedSource source = body.source();
                // The whole body is loaded into the source's buffer and inspected there; the
                // source itself is not consumed.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.getBuffer();
                Charset charset = UTF8;
                MediaType contentType = body.contentType();
                if (contentType != null) {
                    try {
                        // Returns UTF8 when the Content-Type has no charset parameter.
                        charset = contentType.charset(UTF8);
                    } catch (UnsupportedCharsetException charsetException) {
                        // An unsupported charset falls back to UTF-8 instead of failing the call.
                        charsetException.printStackTrace();
                    }
                }
                // Reading from a clone leaves the original buffer intact, so later readers of the
                // body still get every byte.
                String bodyStringClone = buffer.clone().readString(charset);
                BaseRespEntity baseRespEntity;
                try {
                    // Only the code and msg are used; text that is not JSON throws
                    // JsonSyntaxException, which is caught below.
                    baseRespEntity = GsonUtil.gsonToBean(bodyStringClone, BaseRespEntity.class);
                    if (baseRespEntity != null) {
                        int code = baseRespEntity.getCode();
                        LogUtils.d(TAG, "拦截器-状态码:" + code + ">>>msg = " + baseRespEntity.getMsg());
                        // Only code 9001 leads to logging and the dialog; every other code passes
                        // straight through.
                        if (code == 9001) {
                            // The log is sent for every 9001 response, even when the checks below
                            // stop the dialog.
                            AbmAliLogTools.sendLogTo9001(request, response, baseRespEntity);
                            UIStackHelper uiStackHelper = UIStackHelper.getInstance();
                            Activity lastActivity = uiStackHelper.getLastActivity();
                            if (SPFactory.createUserSP().isLogin() && !(lastActivity instanceof SplashActivity) && !(lastActivity instanceof LoginActivity)) {
                                //只有在登陆状态下才会触发,保证dialog只有一个。
                                synchronized (this) {
                                    // Interceptors run on OkHttp worker threads, so dialog work is
                                    // moved onto the activity's main thread.
                                    lastActivity.runOnUiThread(() -> {
                                        if (mDialog == null) {
                                            // LibBaseManager keeps and shows the one dialog itself
                                            LibBaseManager.getInstance().accountModifyDlg(dialog -> {
                                                // Resetting the field before logging out allows a
                                                // later 9001 response to bring up the dialog again.
                                                mDialog = null;
                                                dialog.cancel();
                                                RouterHelper.getInstance().findRouterServer(IAccountProvider.class).logout();
                                            });
                                        }
                                        // Calls show only when the dialog is not already visible,
                                        // so repeated 9001 responses do not stack dialogs.
                                        if (mDialog != null && !mDialog.isShowing()) {
                                            mDialog.show();
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (JsonSyntaxException jsonSyntaxException) {
                    jsonSyntaxException.printStackTrace();
                }
            } catch (Exception e) {
                // Any failure, including a body read error, is printed, and the response is still
                // returned.
                e.printStackTrace();
            }
        }
        return response;
    }
}
