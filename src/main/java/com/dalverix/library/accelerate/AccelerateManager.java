/*
 * Picks a faster host for API traffic: once a region lookup reports a nonzero region code, the
 * candidate addresses of the first configured item and the original host itself are pinged on I/O
 * threads. The fastest one, or a forced candidate, is handed to ApiClient, logged and saved to
 * SharedPreferences. The constructor reapplies the saved choice, so a restarted app uses the last
 * result before any new test runs. The fields min, accelerateBean, timeJson and count are shared
 * by the ping tasks and guarded by the manager's monitor, while isAccelerating lets only one test
 * round run at a time. Network diagnosis setup with an idCode extension sits alongside.
 */
package com.dalverix.library.accelerate;

import android.text.TextUtils;

import com.dalverix.library.accelerate.entity.LastAccelerateInfo;
import com.dalverix.library.accelerate.entity.RegionInfo;
import com.dalverix.library.accelerate.model.ApiModel;
import com.dalverix.library.core.util.ACGDeviceUtils;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.base.impl.BaseSubscriber;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.httpcache.bean.DCAppConfigBean;
import com.dalverix.library.logcollect.plate_cloud.AliLogManager;
import com.dalverix.library.logcollect.plate_cloud.AliLogStore;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.accelerateapi.IAccelerate;
import com.alibaba.netspeed.network.Diagnosis;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加速管理类
 */
public class AccelerateManager {

    /**
     * 上次加速结果
     */
    private static final String SP_KEY_LAST_ACCELERATE_RESULT = "LAST_ACCELERATE_RESULT";

    /**
     * Set when a round starts and cleared when its last ping reports or a forced entry is chosen;
     * both entry points check and set it under the monitor, so a request that arrives while a
     * round runs is dropped.
     */
    private volatile boolean isAccelerating = false;//是否正在加速
    //默认1
    private int accelerateCode = 1;

    /**
     * Reset to Float.MAX_VALUE each round, so the first positive ping always becomes the best so
     * far.
     */
    private volatile float min;//最小时间
    private volatile DCAppConfigBean.AccelerateBean accelerateBean;//最小时间对应的加速URL

    /**
     * Maps each pinged name to its time in ms, or -1 on failure; a new object per round also acts
     * as that round's identity for the stale-ping check.
     */
    private volatile JsonObject timeJson = new JsonObject();
    /**
     * Number of pings of the current round that have reported; the round ends when it reaches the
     * candidate count.
     */
    private volatile int count;

    /**
     * Runs once, through SingletonHolder; a missing or empty preference skips the restore, and a
     * zero region code writes an empty string for exactly that effect.
     */
    private AccelerateManager() {
        //加载本地存储加速结果
        String result = SPUtils.getInstance().getString(SP_KEY_LAST_ACCELERATE_RESULT);
        if (!TextUtils.isEmpty(result)) {
            LastAccelerateInfo lastAccelerateInfo = GsonUtils.fromJson(result, LastAccelerateInfo.class);
            applyAccelerateResult(lastAccelerateInfo.gateDomain, lastAccelerateInfo);
        }
    }

    public static AccelerateManager getInstance() {
        return SingletonHolder.instance;
    }



    /**
     * 调用接口获取地区信息，判断是否需要加速
     *
     * @param accelerateItemList
     */
    public void accelerateJudge(List<DCAppConfigBean.AccelerateItem> accelerateItemList) {

        // Null or empty config means no region lookup at all.
        if (accelerateItemList == null || accelerateItemList.size() == 0)
            return;

        // The region request runs on an I/O thread and this callback on the main thread, as
        // loadNetData sets up.
        loadNetData(new ApiModel().getRegionInfo(), new INetCallBack<RegionInfo>() {
            @Override
            public void onSuccess(RegionInfo regionInfo) {

                if (regionInfo == null || regionInfo.data == null)
                    return;

                AliLogManager.setCountry(regionInfo.data.country);
                AliLogManager.setProvince(regionInfo.data.province);
                AliLogManager.setCity(regionInfo.data.city);

                //上传用户加速分布地区
                collectRegionInfo(regionInfo.data);

                DataCenterManager.getInstance().savePhoneRegionCode(regionInfo.data.phoneRegionCode);

                //判断是否需要加速  regionCode 接口线路方式
                if (regionInfo.data.regionCode != 0) {
                    //请求速度
                    requestSpeedCompare(accelerateItemList);
                } else {
                    //清空上次加速结果
                    SPUtils.getInstance().put(SP_KEY_LAST_ACCELERATE_RESULT, "");
                }
            }

            @Override
            public void onFailed(String errorCode, RegionInfo regionInfo) {

            }
        });
    }

    /**
     * 请求测试速度
     *
     * @param accelerateEntityList
     */
    private synchronized void requestSpeedCompare(List<DCAppConfigBean.AccelerateItem> accelerateEntityList) {
        // Already running: drop this request instead of starting overlapping rounds that write the
        // same fields.
        if (isAccelerating) {
            return;
        }
        isAccelerating = true;

        // Only the first configured item is tested; its items are copied into a new list, so
        // adding the original host below leaves the config list unchanged.
        if (accelerateEntityList.size() > 0) {
            DCAppConfigBean.AccelerateItem item = new DCAppConfigBean.AccelerateItem();
            item.setHost(accelerateEntityList.get(0).getHost());
            List<DCAppConfigBean.AccelerateBean> list = new ArrayList<>();
            list.addAll(accelerateEntityList.get(0).getItems());
            item.setItems(list);
            // The original host joins the candidates with ym 1, so it wins when it pings fastest,
            // e.g. host at 40 ms against candidates at 55 and 70 ms.
            DCAppConfigBean.AccelerateBean accelerateBean = new DCAppConfigBean.AccelerateBean();
            accelerateBean.setName(accelerateEntityList.get(0).getHost());
            accelerateBean.setYm(1);
            item.getItems().add(accelerateBean);

            speedCompare(item);
            // Registers a callback that ApiClient can use to rerun the same round; it repeats the
            // isAccelerating check because it may fire while a round is still running.
            ApiClient.getInstance().setIAccelerate(new IAccelerate() {
                @Override
                public void runAccelerate() {
                 // 重新对原地址和加速地址测速
                    synchronized (AccelerateManager.this) {
                        if (isAccelerating) {
                            return;
                        }
                        isAccelerating = true;
                        speedCompare(item);
                    }
                }
            });
        } else {
            // An empty list starts no round, so the flag is released at once.
            isAccelerating = false;
        }
    }


    /**
     * Empty until a round picks a bean; the constructor's restore only passes the saved bean to
     * ApiClient and does not set this field.
     */
    public String getAccelerateHost() {
        if (EmptyUtil.isNotEmpty(accelerateBean)) {
            return accelerateBean.getName();
        }

        return "";
    }

    /**
     * 速度对比
     *
     * @param item
     */
    private void speedCompare(DCAppConfigBean.AccelerateItem item) {

        // Reset per round; replacing timeJson makes any ping still running from an earlier round
        // discard its result.
        min = Float.MAX_VALUE;
        timeJson = new JsonObject();
        count = 0;

        for (DCAppConfigBean.AccelerateBean bean : item.getItems()) {
            // A forced entry ends the round at once: it is applied even if other candidates would
            // ping faster, and entries after it in the list are not pinged.
            if(bean.isForce()){
                synchronized (AccelerateManager.this) {
                    // No positive ping time is below 0, so pings already started keep the forced entry.
                    min = 0;
                    accelerateBean = bean;
                    setAccelerateMapToApiClient(item.getHost());
                }
                isAccelerating = false;
                break;
            }
            // Captured per round so the task can tell whether its round is still current when the
            // ping returns.
            final JsonObject roundJson = timeJson;
            Observable.create(new ObservableOnSubscribe<Void>() {
                @Override
                public void subscribe(ObservableEmitter<Void> emitter) {
                    // Blocking shell ping outside the lock, so candidates are measured side by
                    // side on I/O threads; 0 means no time was read.
                    float time = PingNet.ping(bean.getName());
                    synchronized (AccelerateManager.this) {
                    // A ping of an earlier round (one that a forced entry ended) leaves this round alone.
                    if (roundJson != timeJson) {
                        return;
                    }
                    // For pings of 80, 35 and 0 ms the stored times are 80, 35 and -1, and min
                    // ends at 35 with that bean selected.
                    if (time > 0) {
                        timeJson.addProperty(bean.getName(), time);
                        if (time < min) {
                            min = time;
                            accelerateBean = bean;
                        }
                    } else {
                        //ping失败记为-1
                        timeJson.addProperty(bean.getName(), -1);
                    }
                    //全部地址测速完成后应用结果
                    count++;
                    // Failed pings count too, so a round where every ping fails still ends;
                    // accelerateBean then keeps its earlier value, or stays null and nothing is
                    // applied.
                    if (count >= item.getItems().size()) {
                        setAccelerateMapToApiClient(item.getHost());
                        count = 0;
                        isAccelerating = false;
                    }
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    /**
     * Generic helper: the request is subscribed on I/O and results reach the callback on the main
     * thread through BaseSubscriber.
     */
    public <T> void loadNetData(Observable<T> observable, INetCallBack<T> netCallBack) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<T>(netCallBack) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(T t) {
                        super.onNext(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * 上报加速结果并设置到ApiClient
     *
     * @param oldHost 原地址
     */
    private void setAccelerateMapToApiClient(String oldHost) {
        // Nothing is reported, applied or saved until some bean has been chosen.
        if(accelerateBean == null) return;
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setKeyword("Accelerate-Host");
        builder.setLogType("network");
        Map<String, String> other = new HashMap<>();
        other.put("originalHost", oldHost);
        other.put("accelerateHost", accelerateBean.getName());
        other.put("isIp", String.valueOf(accelerateBean.isIp()));
        other.put("isForce", String.valueOf(accelerateBean.isForce()));
        // Still the finished round's total here, since the caller resets count only after this
        // call returns.
        other.put("count", String.valueOf(count));
        if (timeJson != null) {
            builder.setContent(timeJson.toString());
        }
        builder.setOther(other);
        builder.build().i();

        // Applies first, then saves the same host and bean so the constructor can restore them at
        // the next start.
        applyAccelerateResult(oldHost, accelerateBean);
        //存储  记录
        SPUtils.getInstance().put(SP_KEY_LAST_ACCELERATE_RESULT, GsonUtils.toJson(new LastAccelerateInfo(oldHost, accelerateBean)));
    }

    /**
     * 应用加速结果
     * @param oldHost
     * @param accelerateBean
     */
    private void applyAccelerateResult(String oldHost, DCAppConfigBean.AccelerateBean accelerateBean) {
        // Reads the parameter, which shadows the field; only accelerateCode and ApiClient change
        // here.
        accelerateCode = accelerateBean.getYm();
        ApiClient.getInstance().addAccelerateHost(oldHost, accelerateBean);
    }

    /**
     * 上传区域数据
     */
    private void collectRegionInfo(RegionInfo.RegionInfoData data) {
        // Logs the caller's region once per lookup, before the acceleration decision is made.
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setKeyword("Accelerate-ipRegion");
        builder.setLogType("network");
        Map<String, String> other = new HashMap<>();
        other.put("fromChina", String.valueOf(data.fromChina));
        other.put("ipCountry", data.country);
        builder.setOther(other);
        builder.build().i();
    }


    public static class SingletonHolder {
        /**
         * Created on first access to the holder, which runs the constructor's restore.
         */
        public static AccelerateManager instance = new AccelerateManager();
    }


    //返回应该加速的域名
    public DCAppConfigBean.AccelerateBean getAccelerateByKey(String key){
        return accelerateBean;
    }

    //获取当前加速线路code
    public int getAccelerateHostCode() {
        return accelerateCode;
    }

    //////////////////////诊断////////////////////

    public void initNetworkDiagnosis(String appKey, String idCode) {
        final String deviceId = ACGDeviceUtils.getDeviceId();
        Map<String, String> extension = new HashMap<>();
        extension.put("idCode", idCode);
        // Registers the device id with an extension holding the idCode; updateDiagnosisIdCode
        // later passes a new map holding only the new idCode.
        Diagnosis.init(appKey, deviceId, null, extension);
    }

    public void updateDiagnosisIdCode(String idCode) {
        Map<String, String> extension = new HashMap<>();
        extension.put("idCode", idCode);
        Diagnosis.updateExtension(extension);
    }
}
