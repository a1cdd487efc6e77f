/*
 * Opens customer service from Weex. toCustomerService records a click event on a background thread
 * and passes the JSON to CustomerManager. toQyKf shows a loading dialog on the top activity, and
 * initUserInfo then dismisses it. loadingDialog is the one piece of shared state; it is also
 * dismissed in destroy when the page goes away, so no dialog outlives the module.
 */
package com.dt.abm.module;

import android.app.Activity;
import android.content.Context;

import com.bravolin.buriedpoint.global.GlobalBPointAgent;
import com.bravolin.buriedpoint.global.event.GlobalClickEvent;
import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.dalverix.filemanager.executor.ThreadPoolManager;
import com.dalverix.im.manager.CustomerManager;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QyKfModule extends WXSDKEngine.DestroyableModule {

    /**
     * Holds the single loading dialog; null whenever none is open.
     */
    private BaseLoadDialog loadingDialog;

    /**
     * Wraps count under "kf_unreadCount"; a null callback is ignored.
     */
    private void updateUnreadCount(int count, JSCallback jsCallback) {
        if (jsCallback == null) {
            return;
        }
        Map<String, Integer> result = new HashMap<>();
        result.put("kf_unreadCount", count);
        jsCallback.invoke(result);
    }

    /**
     * @param jsonStr 字符串的json
     */
    @JSMethod(uiThread = true)
    public void toQyKf(String jsonStr) {
        Context context = mWXSDKInstance.getContext();
        showDialog();
        initUserInfo(context, jsonStr);
    }

    /**
     * @param jsonStr 字符串的json
     */
    @JSMethod(uiThread = true)
    public void toCustomerService(String jsonStr) {
        bigDataPoint(jsonStr);
        Context context = mWXSDKInstance.getContext();
        CustomerManager.getInstance().dealCustomerEntrance(context, jsonStr);
    }

    /**
     * Runs on the thread pool so JSON parsing and event reporting stay off the UI thread.
     */
    private void bigDataPoint(String jsonStr) {
        ThreadPoolManager.getInstance().execute(() -> {
            Map map = new HashMap();
            if (EmptyUtil.isNotEmpty(jsonStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String orderId = jsonObject.optString("orderId", "");
                    String orderitemId = jsonObject.optString("skuId", "");
                    String depotId = jsonObject.optString("depotId", "");
                    String deliveryType = jsonObject.optString("deliveryType", "");
                    String shop = jsonObject.optString("shop", "");
                    String salesChannel = jsonObject.optString("salesChannel", "");
                    // Only non-empty fields are copied; for example, {"skuId":"9","shop":""}
                    // yields just skuId=9 plus im_channel.
                    if (EmptyUtil.isNotEmpty(orderitemId)) {
                        map.put("skuId", orderitemId);
                    }
                    if (EmptyUtil.isNotEmpty(deliveryType)) {
                        map.put("deliveryType", deliveryType);
                    }
                    if (EmptyUtil.isNotEmpty(depotId)) {
                        map.put("depotId", depotId);
                    }
                    if (EmptyUtil.isNotEmpty(orderId)) {
                        map.put("orderId", orderId);
                    }
                    if (EmptyUtil.isNotEmpty(shop)) {
                        map.put("shop", shop);
                    }
                    if (EmptyUtil.isNotEmpty(salesChannel)) {
                        map.put("salesChannel", salesChannel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // im_channel "1" is added even when jsonStr is empty or fails to parse, so the event
            // is always sent.
            map.put("im_channel", "1");
            GlobalBPointAgent.onEvent(GlobalClickEvent.ABM_KF_ABM_SERVICE, map);
        });
    }

    private void initUserInfo(Context context, String jsonStr) {

        // Closes the dialog that toQyKf showed just before this call.
        dismissDialog();

    }

    /**
     * this method will call when your page will be destroyd
     */
    @Override
    public void destroy() {
        dismissDialog();
    }

    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the reference lets showDialog and later dismiss calls treat the dialog as
            // gone.
            loadingDialog = null;
        }
    }

    private void showDialog() {
        Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
        // No dialog is created for a finished page, and any existing reference is left as it was.
        if (CommonUtil.pageIsFinished(lastActivity)) {
            return;
        }
        // The old dialog is closed before its reference is replaced, so it is not left on screen
        // without a handle.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = LoadingDialogFactory.Companion.getInstance().createLoadingDialog(lastActivity, "loading_dialog_page_load", "请稍候...");
        loadingDialog.show();
    }

    @JSMethod(uiThread = true)
    public void kfUnreadCountListener(JSCallback jsCallback) {

    }

    @JSMethod(uiThread = false)
    public void logoutUnicorn() {
    }

}
