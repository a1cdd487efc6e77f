/*
 * Lets Weex pages show and hide one loading dialog. The single dialog field is shared by show,
 * cancel and destroy, so a new show replaces any visible dialog and destroy dismisses whatever
 * remains.
 */
package com.dt.abm.module;

import android.content.Context;

import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dt.abm.ui.activity.MainActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex控制Loading模块
 */
public class WXLoadingModule extends WXSDKEngine.DestroyableModule {

    /**
     * Null when no dialog is held; dismissDialog resets it after dismissing.
     */
    private BaseLoadDialog loadingDialog;

    @JSMethod
    public void show(Map<String, Object> params) {
        if (mWXSDKInstance == null) return;
        if (CommonUtil.pageIsFinished(mWXSDKInstance.getContext())) {
            return;
        }
        // When hosted by MainActivity, show is skipped once isPreOtherSuccess reports true.
        if (mWXSDKInstance.getContext() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) mWXSDKInstance.getContext();
            if(mainActivity.isPreOtherSuccess()){
                return;
            }
        }
        if (params != null) {
            try {
                // Only "msg" is read, through toString, so a number 5 shows as "5"; a missing msg
                // passes null to the factory.
                Object msgObject = params.get("msg");
                showDialog(msgObject != null ? msgObject.toString() : null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showDialog(null);
        }
    }

    /**
     * Dismisses first, then always reports {"result":"dismiss"}, even when no dialog was showing.
     */
    @JSMethod
    public void cancel(JSCallback callBack) {
        dismissDialog();


        Map<String, Object> params = new HashMap<>();
        params.put("result", "dismiss");
        if (callBack != null) {
            callBack.invoke(params);
        }
    }

    @Override
    public void destroy() {
        dismissDialog();
    }

    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void showDialog(String msg) {
        Context context = mWXSDKInstance.getContext();
        //页面销毁调用过来的
        if (CommonUtil.pageIsFinished(context)) {
            return;
        }

        // The old dialog is dismissed before the field is overwritten so it is not left on screen
        // with no reference to close it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        loadingDialog = LoadingDialogFactory.Companion.getInstance()
                .createLoadingDialog(context, "loading_dialog_page_load", msg);
        loadingDialog.show();
    }
}
