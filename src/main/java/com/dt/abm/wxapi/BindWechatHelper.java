/*
 * Starts a WeChat login with the snsapi_userinfo scope. When WeChat returns an authorization code,
 * the code and the WeChat app id go to the server through WXChatModel to bind the account. The
 * request runs on the io scheduler. Its result is delivered on the main thread to the caller's
 * INetCallBack, and counts as success only when the response code reads "0".
 */
package com.dt.abm.wxapi;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.base.impl.BaseSubscriber;
import com.dalverix.library.network.base.entity.BaseRespEntity;
import com.dalverix.sdk.wechat.wxapi.WXLoginApiImpl;
import com.dalverix.sdk.wechat.wxapi.listener.OnWxCbImplListener;
import com.blankj.utilcode.util.Utils;
import com.dt.abm.wxapi.api.WXChatModel;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 绑定微信
 *
 */
public class BindWechatHelper {

    /**
     * 绑定微信
     *
     * @param context 上下文对象
     * @param netCallBack 绑定结果回调
     */
    public static void bindWechat(Context context, INetCallBack<BaseRespEntity> netCallBack) {
        // A null context ends the call before any login starts, and the callback is never invoked.
        if (context == null) {
            return;
        }
        // The login uses the application context from Utils; the passed context is used only for
        // the toast.
        WXLoginApiImpl.getInstance().wxLogin(Utils.getApp(), "abm_wechat", "snsapi_userinfo", new OnWxCbImplListener() {
            @Override
            public void noWxAppNotInstall() {
                Toast.makeText(context, "未安装微信", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResp(String weiXinAppId, BaseResp baseResp) {
                // The cast assumes this listener only gets login authorization replies. Only
                // errCode 0 goes on to the server; any other result ends here without calling
                // netCallBack.
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                if (resp.errCode == 0) {
                    String code = resp.code;
                    WXChatModel model = new WXChatModel();
                    model.bindWechat(weiXinAppId, code).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<BaseRespEntity>(netCallBack) {
                        Disposable disposable = null;

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            this.disposable = d;
                        }

                        @Override
                        public void onNext(BaseRespEntity result) {
                            // Disposing on the first item means this subscriber handles one
                            // response and ignores anything emitted after it.
                            if (disposable != null && !disposable.isDisposed()) {
                                disposable.dispose();
                            }
                            if (result == null) {
                                netCallBack.onFailed("系统错误", result);
                                return;
                            }
                            // Comparing as text accepts the code whatever its type: a code of 0
                            // becomes "0" and succeeds, while 401 goes to onFailed with the server
                            // message.
                            if (TextUtils.equals(String.valueOf(result.getCode()), "0")) {
                                netCallBack.onSuccess(result);
                            } else {
                                netCallBack.onFailed(result.getMsg(), result);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (disposable != null && !disposable.isDisposed()) {
                                disposable.dispose();
                            }
                            // Transport or parsing errors reach the caller with a fixed message
                            // and no response entity.
                            netCallBack.onFailed("网络错误", null);
                        }
                    });
                }
            }
        });

    }
}
