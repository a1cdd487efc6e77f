/*
 * Shared bridge methods for Weex. Exposure tracking delays each report by 500 ms per component
 * ref, so a report can be cancelled before it is sent. Other methods return device fields, fixed
 * layout heights, token and host data, and an MD5 plus the push client ID. The rest copy text, pop
 * activities off the UI stack, switch account and log out. buryArrayMap and buryHandler are the
 * state shared by viewExposure, ExposureRunnable and viewCancelExposure. Most methods answer
 * through the JSCallback passed in, one invoke per call.
 */
package com.dt.abm.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.router.RouterHelper;
import com.bravolin.router.provider.IAccountProvider;
import com.dalverix.library.bigdata.buriedpoint.bean.weex.base.BaseWeexBean;
import com.dalverix.library.bigdata.buriedpoint.utils.BuriedPointLogger;
import com.dalverix.library.bigdata.upload.analyze.PageSendAnalyze;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.hostconfig.HostConfigManager;
import com.dalverix.library.hostconfig.log.HostLogGather;
import com.dalverix.library.toast.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.dt.abm.ApkConstant;
import com.dt.abm.R;
import com.dt.abm.getui.GTNotificationMessage;
import com.dt.abm.ui.activity.MainActivity;
import com.dt.abm.utils.CopytextUtil;
import com.dt.abm.utils.EnumEventTag;
import com.dt.abm.utils.MD5;
import com.dt.abm.utils.SDViewUtil;
import com.igexin.sdk.PushManager;
import com.sunday.eventbus.SDEventManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共方法类
 */
public class ComModule extends WXModule {

    private static final String TAG = "ComModule";
    /**
     * new Handler() binds to the Looper of the thread that constructs the module, and the delayed
     * exposure runnables run on that thread.
     */
    private Handler buryHandler = new Handler();
    /**
     * Maps each ref to its pending report. A concurrent map is used because viewExposure and
     * viewCancelExposure run off the UI thread (uiThread = false) while the runnables run on the
     * handler's thread.
     */
    private Map<String, Runnable> buryArrayMap = new ConcurrentHashMap<>();

    /**
     * 页面曝光
     *
     * @param json
     */
    @JSMethod(uiThread = false)
    public void viewExposure(String json) {
        if (TextUtils.isEmpty(json)) return;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String ref = jsonObject.getString("ref");
            String exposureContent = jsonObject.getString("data");
            LogUtils.d("Weex曝光", exposureContent);
            // A ref already pending is ignored. For example, two viewExposure calls for ref "a"
            // within 500 ms produce one report. Once the runnable has run and removed "a", the
            // next call schedules again.
            if (buryArrayMap == null || buryArrayMap.containsKey(ref)) {
                return;
            } else {
                ExposureRunnable exposureRunnable = new ExposureRunnable(ref, exposureContent);
                buryArrayMap.put(ref, exposureRunnable);
                // The 500 ms delay is the window in which viewCancelExposure can still drop the
                // report.
                buryHandler.postDelayed(exposureRunnable, 500);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    class ExposureRunnable implements Runnable {

        private final String refStr;
        private final String exposureContent;

        public ExposureRunnable(String refStr, String exposureContent) {
            this.exposureContent = exposureContent;
            this.refStr = refStr;
        }

        @Override
        public void run() {
            // The report is sent before the ref is removed, so a repeat exposure of the same ref
            // is blocked until this report has gone out.
            reData(exposureContent);
            buryArrayMap.remove(refStr);
        }
    }

    /**
     * 解除曝光
     *
     * @param json json字符串，包含ref参数
     *             ref：要解除监听的组件引用
     */
    @JSMethod(uiThread = false)
    public void viewCancelExposure(String json) {
        if (TextUtils.isEmpty(json)) return;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String ref = jsonObject.getString("ref");
            // Removing from the map and the handler together stops a pending report. If the
            // runnable already ran, the ref is gone and nothing happens.
            if (buryArrayMap.get(ref) != null)
                buryHandler.removeCallbacks(buryArrayMap.remove(ref));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报曝光埋点
     */
    private void reData(final String json) {
        try {
            // A parse failure is logged and swallowed, so one bad payload does not stop later
            // exposures.
            BaseWeexBean jsonMessage = BaseWeexBean.jsonMessage(json);
            if (jsonMessage != null) {
                PageSendAnalyze.getInstance().sendExpEventToWeex(jsonMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BuriedPointLogger.d("weex==>异常：" + e.getMessage());
        }
    }

    /**
     * 返回本地手机信息
     */
    @JSMethod(uiThread = false)
    public void printLog(String jsonStr, JSCallback jsCallback) {
        // Capacity 4 matches the four Build fields; jsonStr is not read.
        Map<String, String> param = new HashMap<>(4);

        param.put("board", Build.BOARD);
        param.put("brand", Build.BRAND);
        param.put("device", Build.DEVICE);
        param.put("model", Build.MODEL);
        jsCallback.invoke(param);
    }

    /**
     * 切换账号
     */
    @JSMethod(uiThread = false)
    public void switchAccount() {
        // Posts the CHANGE_ACCOUNT ordinal on the event bus, then starts MainActivity from the
        // instance context; the overload taking jsonStr does the same.
        SDEventManager.post(EnumEventTag.CHANGE_ACCOUNT.ordinal());

        Context context = mWXSDKInstance.getContext();
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param jsonStr    {}
     * @param jsCallback 回调{navigationBar, barHeight, statusHeight, topHeight, buttomBarHeight}
     */
    @JSMethod(uiThread = false)
    public void getHeight(String jsonStr, JSCallback jsCallback) {
        // All values are fixed strings except buttomBarHeight. barHeight is 88 and statusHeight is
        // 50, so topHeight is 138. buttomBarHeight is 50 dp converted to pixels and so depends on
        // screen density.
        Map<String, String> param = new HashMap<>(5);
        param.put("navigationBar", "0");
        param.put("barHeight", String.valueOf(88));//导航栏高度
        param.put("statusHeight", String.valueOf(50));//状态栏高度
        param.put("topHeight", String.valueOf(88 + 50));//状态栏高度+导航栏
        param.put("buttomBarHeight", String.valueOf(SDViewUtil.dp2px(50.0F)));
        jsCallback.invoke(param);
    }

    /**
     * @param jsonStr    {}
     * @param jsCallback 回调{ip:"http:\/\/203.0.113.10"}
     */
    @JSMethod(uiThread = false)
    public void getToken(String jsonStr, JSCallback jsCallback) {
        Map<String, String> param = new HashMap<>(3);
        param.put("ip", ApkConstant.serverApi());
        // With no current user, idCode and token are returned as empty strings rather than left
        // out.
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        param.put("idCode", userInfoBean == null ? "" : String.valueOf(userInfoBean.getIdCode()));
        param.put("token", userInfoBean == null ? "" : userInfoBean.getOldToken());
        param.put("env", getEnvByServerType());
        jsCallback.invoke(param);
    }

    /**
     * Always reports "product", whatever server is configured.
     */
    private String getEnvByServerType() {
        return "product";
    }

    /**
     * @param jsonStr{"key":"xxx"}
     * @param jsCallback 回调{host:"http://203.0.113.10/"}
     */
    @JSMethod(uiThread = false)
    public void getHost(String jsonStr, JSCallback jsCallback) {
        // weex传入key，返回给weex各个接口的host
        Map map = (Map) JSON.parse(jsonStr);
        // The "key" entry is required. Trimming is used only for the "ucenter" comparison, so any
        // other key is looked up exactly as sent.
        String key = (String) map.get("key");
        //weex交互传递的key是ucenter，统一使用user
        if (key.trim().equals("ucenter")) {
            key = "user";
        }
        //从缓存中获取
        Map<String, String> cacheMap = HostConfigManager.getInstance().getHostMap();
        // An unknown key is logged and recorded, and the callback receives null instead of a map.
        if (!cacheMap.containsKey(key)) {
            LogUtils.d(TAG, "缓存中没匹配到key = " + key);
            HostLogGather.weexKeyValueDontMatch(key);
            jsCallback.invoke(null);
            return;
        }
        String host = cacheMap.get(key);
        LogUtils.d(TAG, "key = " + key + ">>>host = " + host);
        Map<String, String> param = new HashMap<>(1);
        param.put("host", host);
        jsCallback.invoke(param);
    }

    //复制功能‘{"value":"1111","message":"aaaa"}’
    @JSMethod(uiThread = false)
    public void copy(String jsonStr, JSCallback jsCallback) {
        // Copies into the top activity of the UI stack. Nothing happens, and no toast is shown,
        // when that page is finished.
        Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
        if (CommonUtil.pageIsFinished(lastActivity)) {
            return;
        }
        try {
            Map map = (Map) JSON.parse(jsonStr);
            String value = (String) map.get("value");
            //提示内容
            String message = (String) map.get("message");
            CopytextUtil.copy(value, lastActivity);
            // An empty or missing message falls back to the default copy-success text.
            ToastUtils.show(TextUtils.isEmpty(message) ? StringUtils.getString(R.string.base_copy_success) : message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新功能
    @JSMethod(uiThread = false)
    public void upDate(String jsonStr, JSCallback jsCallback) {
        LogUtils.e("request_", "refresh");
        Map<String, String> param = new HashMap<>(1);
        param.put("result", "ok");
        jsCallback.invoke(param);
    }

    //md5
    @JSMethod(uiThread = false)
    public void getMD5(String jsonStr, JSCallback jsCallback) {
        try {
            Map map = (Map) JSON.parse(jsonStr);
            String value = (String) map.get("value");
            Map<String, String> param = new HashMap<>(2);
            // md5 is lower-cased with the default locale and left out when value is empty, while
            // register_id is always present.
            if (!TextUtils.isEmpty(value)) {
                param.put("md5", MD5.getMD5ofStr(value).toLowerCase(Locale.getDefault()));
            }
            String clientid = GTNotificationMessage.getInstance().getCid();
            // Client ID lookup order is the Getui message holder first, then PushManager, then ""
            // if both give nothing.
            if (TextUtils.isEmpty(clientid)) {
                clientid = PushManager.getInstance().getClientid(mWXSDKInstance.getContext());
            }
            if (clientid == null) {
                clientid = "";
            }
            param.put("register_id", clientid);
            LogUtils.d("CID-个推", "getMD5>>>clientid:" + clientid);
            jsCallback.invoke(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void killActivity(String jsonStr) {
        Map map = (Map) JSON.parse(jsonStr);
        // index is how many activities to pop from the top of the stack. For example, index 2
        // finishes the top two. With index 3 and only two activities, both are finished and the
        // empty-stack exception is caught.
        int index = com.dt.abm.utils.StringUtils.toInt(map.get("index"));
        Stack<Activity> activities = UIStackHelper.getInstance().getAll();
        try {
            if (activities != null && activities.size() > 0) {
                while (index > 0) {
                    index--;
                    Activity pop = activities.pop();
                    if (pop != null) {
                        pop.finish();
                        // Zero animation resources make each finish close without a transition.
                        pop.overridePendingTransition(0, 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = false)
    public void setToken(String jsonStr) {
    }

    @JSMethod(uiThread = false)
    public void switchAccount(String jsonStr) {
        SDEventManager.post(EnumEventTag.CHANGE_ACCOUNT.ordinal());

        Context context = mWXSDKInstance.getContext();
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @JSMethod(uiThread = false)
    public void logout() {
        // Logout is delegated to the IAccountProvider found through the router.
        RouterHelper.getInstance().findRouterServer(IAccountProvider.class).logout();
    }
}
