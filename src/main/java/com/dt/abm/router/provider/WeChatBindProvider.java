/*
 * Starts a binding flow through BindWechatHelper with the provider's mContext and reacts only to
 * failure. If the failure carries a response whose code is "50011" and the top activity is alive,
 * it shows a one-button dialog with a fixed title, message and button text. The button cancels
 * that dialog. Success, other codes and failures without a response do nothing, and the url is
 * ignored.
 */
package com.dt.abm.router.provider;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.dialog.factory.DialogFactory;
import com.dalverix.library.framework.dialog.interfaces.IDialogClick;
import com.dalverix.library.network.base.entity.BaseRespEntity;
import com.dalverix.library.router.page.ICommonPageProvider;
import com.blankj.utilcode.util.ActivityUtils;
import com.dt.abm.wxapi.BindWechatHelper;

public class WeChatBindProvider extends ICommonPageProvider {

    public static final String ROUTER_PATH_WE_CHAT_BIND = "/wechat/binding";

    @Override
    public void doJump(String url) {
        BindWechatHelper.bindWechat(mContext, new INetCallBack<BaseRespEntity>() {
            @Override
            public void onSuccess(BaseRespEntity response) {

            }

            @Override
            public void onFailed(String errorMsg, BaseRespEntity response) {
                // A failure with no response has no code to compare, so no dialog is shown.
                if (response == null) {
                    return;
                }
                Activity topActivity = ActivityUtils.getTopActivity();
                if (ActivityUtils.isActivityAlive(topActivity)
                        && TextUtils.equals("50011", String.valueOf(response.getCode()))) {
                    DialogFactory.getOneBtnDialog(topActivity)
                            .buildTitle("微信绑定失败")
                            .buildContent("此微信已绑定其他手机")
                            .buildEnsureText("我知道了")
                            .setPositiveButton(new IDialogClick() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.cancel();
                                }
                            }).show();
                }
            }
        });
    }
}
