/*
 * Builds analytics log records and uploads them through two log producer clients, one for the
 * event store and one for the page-view store, both set up once by init. Each public send method
 * first fills the builder's AttributeBean in generalAttr. Page data comes from the activity stack
 * via genPageBean and handlePageBusiness, the user comes from the intercept, and trace ids,
 * device, network and time come from CommParamManager. The method then reports the built log.
 * Sends made on the main looper move to an RxJava io thread, and others run on the caller's
 * thread. All filling and reporting run under the class lock, so builders are processed one at a
 * time.
 */
package com.dalverix.library.bigdata.upload;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager;
import com.dalverix.library.bigdata.buriedpoint.base.BaseH5BpActivity;
import com.dalverix.library.bigdata.buriedpoint.base.BaseWeexBpActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;
import com.dalverix.library.bigdata.buriedpoint.bean.BpUserBean;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.inter.OldPageApi;
import com.dalverix.library.bigdata.buriedpoint.inter.PageApi;
import com.dalverix.library.bigdata.buriedpoint.inter.PageBusinessApi;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.bigdata.buriedpoint.utils.BuriedPointLogger;
import com.dalverix.library.bigdata.upload.builder.EventBuilder;
import com.dalverix.library.bigdata.upload.builder.PvBuilder;
import com.dalverix.library.bigdata.upload.builder.base.BaseBuilder;
import com.dalverix.library.bigdata.upload.interfaces.IBuriedPointIntercept;
import com.dalverix.library.bigdata.upload.logstore.AliLogStorePv;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Stack;

/**
 * <p>描述：阿里日志上传管理类（PV、EXP）   </p>
 * 以页面浏览日志为主实体（简称PV）,根据埋点事件触发，记录相应的行为：
 * <p>1 页面 browse<br></>
 * <p>1-1 页面加载完 Browse<br></>
 * <p>1-3 页面生命周期停留时长 beat<br></>
 * <p>1-4 页面重新启动重启计时 startover<br></>
 * <p>1-5 页面停留时长 quit<br></>
 * <p>
 * <p>2 界面交互如点击类操作(曝光时长、播放操作、点击等) Click|exp|dur|play<br></>
 * <p>
 * <p>3 抽取APP一级页面用户进入行为<br></>
 * <p>4 抽取APP一级页面用户退出行为<br></>
 * </p>
 */

public class AliLogManager {

    /**
     * Singleton set by init using double-checked locking; volatile so other threads see the fully
     * constructed instance. generalAttr reads the user through it, so init is expected before any
     * send.
     */
    public static volatile AliLogManager sInstance;
    /**
     * Supplies the current user and the access keys used for both clients; handed out by
     * getIntercept.
     */
    private final IBuriedPointIntercept mIntercept;

    //事件日志
    private final LogProducerClient mEventLogClient;
    //页面浏览日志
    private final LogProducerClient mLinkEventLogClient;
    /**
     * Reassigned by each generateLogClient call, so after construction it holds the config of the
     * page-view store, which is built last.
     */
    private LogProducerConfig mLogProducerConfig;


    /**
     * Builds the event client before the page-view client; a LogProducerException is rethrown
     * unchecked, so a failed construction leaves sInstance null.
     */
    private AliLogManager(Context context, IBuriedPointIntercept abstractIntercept) {
        mIntercept = abstractIntercept;
        try {

            // LibBuriedPointManager.isDebug selects the test store names; otherwise the production
            // stores are used.
            String eventStoreName = LibBuriedPointManager.isDebug() ? "dc-event-test" : "dc-event-prod";
            String pvStoreName = LibBuriedPointManager.isDebug() ? "dc-pv-test" : "dc-pageview-prod";
            mEventLogClient = generateLogClient(abstractIntercept, eventStoreName);
            mLinkEventLogClient = generateLogClient(abstractIntercept, pvStoreName);
        } catch (LogProducerException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 初始化
     */
    public static void init(Context context, IBuriedPointIntercept abstractIntercept) {
        // The outer check skips locking once the instance exists; the inner check under the class
        // lock keeps two racing threads from both constructing. Later calls with another intercept
        // are ignored.
        if (sInstance == null) {
            synchronized (AliLogManager.class) {
                if (sInstance == null) {
                    sInstance = new AliLogManager(context, abstractIntercept);
                }
            }
        }
    }

    //获取各页面业务参数
    private static void handlePageBusiness(AttributeBean attr,PageBean page, Activity activity) {
        // Copies the activity's page business value into page only for Click, exp, dur and play
        // events; returns early on a missing attribute or event, or when CommonUtil.pageIsFinished
        // reports the activity finished.
        if (attr == null || attr.getEvent() == null || CommonUtil.pageIsFinished(activity)) return;

        String eventType = attr.getEvent().getEvent_type();
        // Weex and H5 bases are checked before PageBusinessApi, so their own getPageBusiness wins;
        // an empty value leaves any existing page_business untouched.
        if (("Click".equals(eventType) || "exp".equals(eventType) || "dur".equals(eventType) || "play".equals(eventType)) && page != null){
            if (activity instanceof BaseWeexBpActivity){
                BaseWeexBpActivity baseWeexBpActivity = (BaseWeexBpActivity)activity;
                if (EmptyUtil.isNotEmpty(baseWeexBpActivity.getPageBusiness())){
                    page.setPage_business(baseWeexBpActivity.getPageBusiness());
                }
            }else if (activity instanceof BaseH5BpActivity){
                BaseH5BpActivity baseH5BpActivity = (BaseH5BpActivity)activity;
                if (EmptyUtil.isNotEmpty(baseH5BpActivity.getPageBusiness())){
                    page.setPage_business(baseH5BpActivity.getPageBusiness());
                }
            } else if (activity instanceof PageBusinessApi){
                PageBusinessApi businessApi = (PageBusinessApi)activity;
                if (EmptyUtil.isNotEmpty(businessApi.getPageBusiness())){
                    page.setPage_business(businessApi.getPageBusiness());
                }
            }

            // genPageBean calls this before generalAttr runs attr.setPage, so attr.getPage() may
            // still be null here; the catch keeps that from ending the enrichment.
            if (LibBuriedPointManager.isDebug()){
                try {
                    BuriedPointLogger.e_big_event_page_business("事件类型："+eventType+">>>页面类型= "+attr.getPage().getPage_type()+">>>大B的业务参数："+page.getPage_business());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
    /**
     * 生成并更新page公共节点属性
     *
     * @param attr 调用处属性
     * @return page节点属性
     */
    private static PageBean genPageBean(AttributeBean attr, boolean finalIsPageBrowse, boolean finalIsSpanBrowse) {
        // Reuses the caller's PageBean when present, so fields the caller already set are kept and
        // only empty ones are filled from the activity stack.
        PageBean pageBean;
        if (attr.getPage() == null) {
            pageBean = new PageBean();
        } else {
            pageBean = attr.getPage();
        }
        // eventType stays empty for page and span browse, so the browse-business copy below only
        // happens for a plain event whose own type is "browse".
        String eventType = "";
        //页面浏览以及分段浏览，跳过这些页面信息处理 其他事件过滤
        if (!finalIsPageBrowse && !finalIsSpanBrowse) {
            EventBean event = attr.getEvent();
            if (event != null) {
                eventType = event.getEvent_type();
                // Lifecycle-style events such as beat, quit or enter keep the caller's page as is
                // and skip the activity stack; page and span browse never take this exit.
                if ("beat".equals(eventType) ||
                        "power".equals(eventType) ||
                        "startover".equals(eventType) ||
                        "exit".equals(eventType) ||
                        "quit".equals(eventType) ||
                        "enter".equals(eventType)) {
                    return pageBean;
                }
            }
        }
        //页面浏览以及分段浏览以及 其他排除的事件在此处理
        Stack<Activity> activities = UIStackHelper.getInstance().getAll();
        // With no tracked activity the page keeps only what the caller supplied; no old page or
        // business value is added.
        if (activities == null || activities.size() <= 0) {
            return pageBean;
        }
        //获取当前栈顶Activity（正在显示） 按页面类型取其成员变量赋值
        Activity activity = activities.get(activities.size() - 1);
        // Only an empty page_id triggers filling from the top activity; for Weex and H5 the page
        // cached by an earlier browse is preferred, otherwise the activity's PageApi values.
        if (TextUtils.isEmpty(pageBean.getPage_id())) {//为空 直接赋值
            if (activity instanceof BaseWeexBpActivity) {
                BaseWeexBpActivity weexBpActivity = (BaseWeexBpActivity) activity;
                PageBean weexPage = weexBpActivity.getWeexPage();
                if (weexPage != null) {
                    pageBean.setPage_id(weexPage.getPage_id());
                    pageBean.setPage_name(weexPage.getPage_name());
                } else {
                    // This cast requires the Weex activity to also implement PageApi; a
                    // ClassCastException here is caught in generalAttr and leaves the attribute
                    // unfilled from this point on.
                    PageApi pageApi = (PageApi) activity;
                    pageBean.setPage_id(pageApi.getBpPageId());
                    pageBean.setPage_name(pageApi.getBpPageName());
                }
                pageBean.setPage_type(weexBpActivity.getPageType());
                // Example: type "browse" with neither flag set, an empty page_id and a Weex
                // activity whose business is "b1" sets the attribute's business to "b1".
                if (EmptyUtil.isNotEmpty(weexBpActivity.getPageBusiness()) && EmptyUtil.isNotEmpty(eventType)){
                    if ("browse".equals(eventType)) {
                        attr.setBusiness(weexBpActivity.getPageBusiness());
                    }
                }
            } else if (activity instanceof BaseH5BpActivity) {
                BaseH5BpActivity h5BpActivity = (BaseH5BpActivity) activity;
                PageBean h5Page = h5BpActivity.getH5Page();
                if (h5Page != null) {
                    pageBean.setPage_id(h5Page.getPage_id());
                    pageBean.setPage_name(h5Page.getPage_name());
                } else {
                    PageApi pageApi = (PageApi) activity;
                    pageBean.setPage_id(pageApi.getBpPageId());
                    pageBean.setPage_name(pageApi.getBpPageName());
                }
                pageBean.setPage_type(h5BpActivity.getPageType());
                if (EmptyUtil.isNotEmpty(h5BpActivity.getPageBusiness()) && EmptyUtil.isNotEmpty(eventType)){
                    if ("browse".equals(eventType)) {
                        attr.setBusiness(h5BpActivity.getPageBusiness());
                    }
                }
            } else if (activity instanceof PageApi) {
                PageApi page = (PageApi) activity;
                pageBean.setPage_type(page.getPageType());
                pageBean.setPage_id(page.getBpPageId());
                pageBean.setPage_name(page.getBpPageName());
            }
        } else if (finalIsPageBrowse && !finalIsSpanBrowse && ("h5".equals(pageBean.getPage_type()) || "weex".equals(pageBean.getPage_type()))) {
            if (activity instanceof BaseWeexBpActivity) {
                BaseWeexBpActivity weexBpActivity = (BaseWeexBpActivity) activity;
                if (weexBpActivity.getWeexPage() == null) {
                    weexBpActivity.setWeexPage(pageBean.getPage_id(), pageBean.getPage_name());
                    weexBpActivity.setWeexPageBusiness(attr.getBusiness());
                }
            } else if (activity instanceof BaseH5BpActivity) {
                BaseH5BpActivity h5BpActivity = (BaseH5BpActivity) activity;
                if (h5BpActivity.getH5Page() == null) {
                    h5BpActivity.setH5Page(pageBean.getPage_id(), pageBean.getPage_name());
                    h5BpActivity.setPageBusiness(attr.getBusiness());
                }
            }
        }
        // The old page comes from the activity just below the top: stack [A, B] gives A's id when
        // A implements OldPageApi with a non-empty id; a caller-set old_page_id is kept.
        if (TextUtils.isEmpty(pageBean.getOld_page_id()) && activities.size() > 1) {//为空 直接赋值
            Activity preActivity = activities.get(activities.size() - 2);
            if (preActivity instanceof OldPageApi) {
                OldPageApi page = (OldPageApi) preActivity ;
                if (!TextUtils.isEmpty(page.getPageId())) {
                    pageBean.setOld_page_id(page.getPageId());
                    pageBean.setOld_page_name(page.getPageName());
                }
            }
        }
        //大B业务参数：点击、曝光、播放时长、视频播放才有此参数
        handlePageBusiness(attr,pageBean,activity);
        return pageBean;
    }

    /**
     * 通用属性处理
     */
    private static BaseBuilder generalAttr(BaseBuilder builder) {
        // Plain events use neither browse flag, so genPageBean may skip the stack for lifecycle
        // types.
        return generalAttr(builder, false, false);
    }

    private static BaseBuilder generalAttr(BaseBuilder builder, boolean isPageBrowse) {
        return generalAttr(builder, isPageBrowse, false);
    }

    private static BaseBuilder generalAttr(BaseBuilder builder, boolean finalIsPageBrowse, boolean isSpanBrowse) {
        // The empty span element id is only used as a fallback when a span-browse event has none
        // of its own.
        return generalAttr(builder, "", finalIsPageBrowse, isSpanBrowse);
    }

    /**
     * Fills page, user, event ids, device, network and time into the builder's attribute and
     * writes it back with jsonAttribute; any exception is printed and the builder is returned as
     * far as it got, so the send still goes ahead.
     */
    private static BaseBuilder generalAttr(BaseBuilder builder, String spanEId, boolean finalIsPageBrowse, boolean finalIsSpanBrowse) {
        try {
            AttributeBean attr = builder.getAttribute();
            if (attr == null) {
                return builder;
            }

            attr.setPage(genPageBean(attr, finalIsPageBrowse, finalIsSpanBrowse));
            // A null user yields user id "0" for the unique id and leaves the attribute without a
            // user.
            BpUserBean bpUserBean = sInstance.getIntercept().getUser();
            String userId;
            if (bpUserBean == null) {
                userId = "0";
            }else {
                userId = bpUserBean.getUser_id();
            }
            if (bpUserBean != null) {
                // The session id is written onto the intercept's own user object before it is
                // attached.
                bpUserBean.setSession_id(LibBuriedPointManager.getSessionId());
            }
            // The span flag decides the type: span browse gives "browse" with track_type "1", and
            // page browse alone gives "Browse"; an attribute without an event gets a new
            // EventBean.
            if (finalIsPageBrowse || finalIsSpanBrowse) {
                EventBean event = attr.getEvent() == null ? new EventBean() : attr.getEvent();
                if (!finalIsSpanBrowse) {
                    event.setEvent_type("Browse");
                } else {
                    event.setSpan_e_id(EmptyUtil.isEmpty(event.getSpan_e_id()) ? spanEId : event.getSpan_e_id());
                    event.setEvent_type("browse");
                    //track_type 1：页面浏览
                    event.setTrack_type("1");
                }
                // The unique id comes from the final event type and user id; the id fields below
                // take CommParamManager values only where the event has none.
                event.setUnique_id(CommParamManager.getInstance().getUniqueId(event.getEvent_type(),userId));
                event.setP_page_id(EmptyUtil.isEmpty(event.getP_page_id()) ? CommParamManager.getInstance().getPrePageId() : event.getP_page_id());
                event.setSpan_id(EmptyUtil.isEmpty(event.getSpan_id()) ? CommParamManager.getInstance().getSpanId() : event.getSpan_id());
                event.setTrace_id(EmptyUtil.isEmpty(event.getTrace_id()) ? CommParamManager.getInstance().getTraceId() : event.getTrace_id());
                //判断SpanId 和 TraceId 是否为页面浏览各参数  如是 置空
                if (event.getTrace_id() != null && event.getTrace_id().equals(event.getSpan_id())) {
                    event.setTrace_id(null);
                    event.setSpan_id(null);
                }
                attr.setEvent(event);
            } else {
                if (attr.getEvent() != null) {
                    EventBean event = attr.getEvent();
                    String eventType = event.getEvent_type();
                    // dur always takes the current trace id, even when one was set; Click fills
                    // empty previous page, span, trace and span element ids; other types only get
                    // a unique id.
                    switch (eventType) {
                        case "dur":
                            event.setTrace_id(CommParamManager.getInstance().getTraceId());
                            break;
                        case "Click":
                            event.setP_page_id(EmptyUtil.isEmpty(event.getP_page_id()) ? CommParamManager.getInstance().getPrePageId() : event.getP_page_id());
                            event.setSpan_id(EmptyUtil.isEmpty(event.getSpan_id()) ? CommParamManager.getInstance().getSpanId() : event.getSpan_id());
                            event.setTrace_id(EmptyUtil.isEmpty(event.getTrace_id()) ? CommParamManager.getInstance().getTraceId() : event.getTrace_id());
                            event.setSpan_e_id(EmptyUtil.isEmpty(event.getSpan_e_id()) ? CommParamManager.getInstance().getSpanEId() : event.getSpan_e_id());
                            //判断SpanId 和 TraceId 是否为页面浏览各参数  如是 置空
                            if (event.getTrace_id() != null && event.getTrace_id().equals(event.getSpan_id())) {
                                event.setTrace_id(null);
                                event.setSpan_id(null);
                            }
                            break;
                    }
                    event.setUnique_id(CommParamManager.getInstance().getUniqueId(eventType, userId));
                }

            }
            // Device, network and time are read at send time, replacing any values the caller set.
            attr.setUser(bpUserBean);
            attr.setDevice(CommParamManager.getInstance().getDeviceInfo());
            attr.setNetwork(CommParamManager.getInstance().getNetworkInfo());
            attr.setTime(CommParamManager.getInstance().getTimeBean());
            // Writes the filled attribute back into the builder; reached only when no step above
            // threw.
            builder.jsonAttribute(attr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * pv类日志SDK上传
     */
    public static void sendLogToPv(PvBuilder pvBuilder) {
        // Defaults to a page browse, which generalAttr types as "Browse".
        sendLogToPv(pvBuilder, false);
    }

    public static void sendLogToPv(PvBuilder pvBuilder, boolean isPageBrowse) {
        // The flag given here becomes the span-browse flag while page browse is fixed to true;
        // passing true yields a span browse typed "browse", because the span flag wins in
        // generalAttr.
        sendLogToPv(pvBuilder, "", true, isPageBrowse);
    }

    public static void sendLogToPv(PvBuilder pvBuilder, String spanEId, boolean isPageBrowse) {
        // Same mapping as the overload above, with the given span element id as the fallback.
        sendLogToPv(pvBuilder, spanEId, true, isPageBrowse);
    }

    public static void sendLogToPv(PvBuilder pvBuilder, String spanEId, boolean finalIsPageBrowse, boolean finalIsSpanBrowse) {
        // This PV path is the only one here gated by CommParamManager.logIsCanUse; the exp, group
        // and event senders do not check it.
        if (pvBuilder == null || !CommParamManager.logIsCanUse()) {
            return;
        }
        // On the main looper the work moves to an io thread so filling and reporting stay off the
        // UI thread; the observable emits nothing and is subscribed without handlers. Elsewhere it
        // runs inline on the caller's thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                // The class lock serializes filling and reporting across every send method in this
                // class.
                synchronized (AliLogManager.class) {
                    generalAttr(pvBuilder, spanEId, finalIsPageBrowse, finalIsSpanBrowse);
                    pvBuilder.build().reportLog();

                }
            }).subscribeOn(Schedulers.io())
                    .subscribe();
        } else {
            synchronized (AliLogManager.class) {
                generalAttr(pvBuilder, spanEId, finalIsPageBrowse, finalIsSpanBrowse);
                pvBuilder.build().reportLog();

            }
        }

    }

    /**
     * pv单条(会话)
     */
    public static void sendLogToExp(PvBuilder pvBuilder) {
        // Fills with no browse flags, so the event type stays whatever the caller set.
        if (pvBuilder == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                synchronized (AliLogManager.class) {
                    generalAttr(pvBuilder);
                    pvBuilder.build().reportLog();

                }
            }).subscribeOn(Schedulers.io())
                    .subscribe();
        } else {
            synchronized (AliLogManager.class) {
                generalAttr(pvBuilder);
                pvBuilder.build().reportLog();

            }
        }
    }

    /**
     * Fills every builder during one hold of the lock and then reports them together; a null or
     * empty list returns at once.
     */
    public static void sendLogGroupToExp(List<PvBuilder> pvBuilders) {
        if (EmptyUtil.isEmpty(pvBuilders)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                synchronized (AliLogManager.class) {
                    int size = pvBuilders.size();
                    for (int i = 0; i < size; i++) {
                        generalAttr(pvBuilders.get(i));
                    }
                    // One AliLogStorePv wraps the whole list, so the records are reported as a
                    // single group rather than one call per builder.
                    new AliLogStorePv(pvBuilders).reportLogGroup();
                }
            }).subscribeOn(Schedulers.io())
                    .subscribe();
        } else {
            synchronized (AliLogManager.class) {
                int size = pvBuilders.size();
                for (int i = 0; i < size; i++) {
                    generalAttr(pvBuilders.get(i));
                }
                new AliLogStorePv(pvBuilders).reportLogGroup();
            }
        }


    }


    /**
     * Event日志：
     * 明确的动作事件（无法抽取页面，仅能通过动作事件）
     */
    public static void sendLogToEvent(EventBuilder eventBuilder) {
        // Event-store path with the same threading and locking as the PV senders.
        if (eventBuilder == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                synchronized (AliLogManager.class) {
                    generalAttr(eventBuilder);
                    eventBuilder.build().reportLog();

                }
            }).subscribeOn(Schedulers.io())
                    .subscribe();
        } else {
            synchronized (AliLogManager.class) {
                generalAttr(eventBuilder);
                eventBuilder.build().reportLog();

            }
        }
    }

    /**
     * 内部使用的属性，供外部获取使用
     * 获取IBuriedPointIntercept 接口对象
     */
    public IBuriedPointIntercept getIntercept() {
        // Throws when init received a null intercept; generalAttr's catch absorbs this after the
        // page is set, so that send carries page data only.
        if (mIntercept == null) {
            throw new NullPointerException("Please initialize intercept first");
        } else {
            return mIntercept;
        }
    }

    /**
     * 获取事件日志 LogProducerClient
     */
    public LogProducerClient getEventLogLogClient() {
        if (mEventLogClient == null) {
            throw new NullPointerException("Please initialize first");
        } else {
            return mEventLogClient;
        }
    }

    /**
     * 获取页面浏览日志 LogProducerClient
     */
    public LogProducerClient generateLogClient() {
        // Returns the page-view store client built in the constructor.
        if (mLinkEventLogClient == null) {
            throw new NullPointerException("Please initialize first");
        } else {
            return mLinkEventLogClient;
        }
    }

    /**
     * 生成LogProducerClient
     */
    private LogProducerClient generateLogClient(IBuriedPointIntercept appConfig, String logstoreName) throws LogProducerException {
        // Both stores share one endpoint and project and differ only in store name and cache path;
        // the access keys come from the intercept.
        String endpoint = "https://cn-hangzhou.log.aliyuncs.com";
        String project = "dc-bigdata";
        mLogProducerConfig = new LogProducerConfig(Utils.getApp(), endpoint + "", project, logstoreName, appConfig.getUseSLS_AK(), appConfig.getUseSLS_SK());
        //默认参数
        {
            // 设置一次发送日志的最大字节数
            mLogProducerConfig.setPacketLogBytes(1024 * 1024);
            // 设置一次发送日志的数量
            mLogProducerConfig.setPacketLogCount(1024);
            // 设置一次发送日志最大等待时间
            mLogProducerConfig.setPacketTimeout(10000);

            // 设置缓存日志的总大小
            mLogProducerConfig.setMaxBufferLimit(64 * 1024 * 1024);
            //发送线程数量
            mLogProducerConfig.setSendThreadCount(1);
            // 开启持久化机制
            mLogProducerConfig.setPersistent(1);
            // 设置持久化缓存文件名
            String pathString = getLogCachePath(logstoreName);
            // Each store has its own persistence directory, so "dc-event-test" writes to
            // buried_point_dc-event-test/log.dat and the two clients never share a cache file.
            mLogProducerConfig.setPersistentFilePath(pathString + "/log.dat");
            mLogProducerConfig.setPersistentForceFlush(0);
            //持久化缓存文件数量阈值
            mLogProducerConfig.setPersistentMaxFileCount(10);
            // Each persistent file is capped at 1048576 bytes, and the persistent log count at
            // 65536 (64 * 1024).
            mLogProducerConfig.setPersistentMaxFileSize(1024 * 1024);
            mLogProducerConfig.setPersistentMaxLogCount(64 * 1024);

        }
        // The callback only logs the send outcome: the result name from LogProducerResult.fromInt,
        // the request id, the error message, and the raw and compressed byte counts.
        return new LogProducerClient(mLogProducerConfig, new LogProducerCallback() {
            @Override
            public void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes) {
                Log.d("LogProducerCallback", String.format("%s %s %s %s %s", LogProducerResult.fromInt(resultCode), reqId, errorMessage, logBytes, compressedBytes));
            }
        });
    }

    /**
     * 配置各ALiLog数据处理私有配置文件路径地址
     *
     * @return 文件路径地址
     */
    private String getLogCachePath(String logstore) {
        File externalCacheDir;
        // Up to Android 10 (Q) the app's internal files directory is used; newer versions use the
        // app-specific external files directory when storage is mounted, otherwise internal
        // storage.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            externalCacheDir = Utils.getApp().getFilesDir();
        } else {
            if (isExternalStorageWritable()) {
                externalCacheDir = Utils.getApp().getExternalFilesDir(null);
            } else {
                externalCacheDir = Utils.getApp().getFilesDir();
            }
        }
        File buriedPoint = new File(externalCacheDir, "buried_point_" + logstore);
        // Creates the directory when it is absent; the path is returned either way.
        FileUtils.createOrExistsDir(buriedPoint);
        return buriedPoint.getAbsolutePath();
    }

    /**
     * 判断外部存储是否已挂载
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable, so a read-only mount falls back to internal
        // storage in getLogCachePath.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

}
