/*
 * Takes a tracking event type and a JSON body coming from web pages, parses the body into a
 * BaseWeexBean and routes it by type to click, browse or exposure reporting through
 * BPEventManager. Each reporter reuses the parsed page or builds a new PageBean, sets its page
 * type to "h5" or "weex", and passes business data on only when it is not empty. Nothing is parsed
 * unless LibBuriedPointManager.getReportCount() is above zero, and any exception from parsing or
 * sending is printed and logged rather than thrown to the caller.
 */
package com.dalverix.library.x5webview.buriedpoint;

import android.text.TextUtils;

import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager;
import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.weex.base.BaseWeexBean;
import com.dalverix.library.bigdata.buriedpoint.manager.BPEventManager;
import com.dalverix.library.bigdata.buriedpoint.utils.BuriedPointLogger;
import com.dalverix.library.bigdata.upload.builder.PvBuilder;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.blankj.utilcode.util.GsonUtils;

public class H5UploadLogUtil {

    /**
     * Used both as the page type for events that carry no page and as the text cutPageType looks
     * for.
     */
    private static final String LOG_FROM_TYPE = "h5";

    /**
     * 埋点上传
     * @param eventType 事件类型
     * @param bodyData 事件数据 json
     */
    public static void uploadLogData(String eventType,String bodyData){
        // When the report count is zero or below, the call returns without touching the body.
        if (LibBuriedPointManager.getReportCount()>0){
            try {
                LibBuriedPointManager.checkAccountIsSafe();
                BaseWeexBean dataBean = GsonUtils.fromJson(bodyData, BaseWeexBean.class);
                // A body that parses to null, or an empty event type, drops the event with nothing
                // sent.
                if(null == dataBean || TextUtils.isEmpty(eventType)){
                    return;
                }

                BuriedPointLogger.e_big_event_type("EVENT_TYPE==>"+eventType+">>>FROM WEEX");
                // The type is trimmed first, so " click " matches, but matching is case-sensitive:
                // "Click" or any unknown type falls through and sends nothing. "exposure" and
                // "exp" both mean exposure.
                switch (eventType.trim()){
                    case "click":
                        reportClickEvent(dataBean,LOG_FROM_TYPE);
                        break;
                    case "browse":
                        reportBrowseEvent(dataBean,LOG_FROM_TYPE);
                        break;
                    case "exposure":
                    case "exp":
                        reportExposureEvent(dataBean,LOG_FROM_TYPE);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                BuriedPointLogger.d("weex==>异常："+e.getMessage());
            }
        }
    }

    /**
     *  处理page Type
     */
    private static String cutPageType(String pageType){
        // Returns "h5" only when the trimmed page type contains "h5" anywhere: "h5_detail" gives
        // "h5", while null, "" or "native" give "weex".
        if(TextUtils.isEmpty(pageType) || (!TextUtils.isEmpty(pageType)&&!pageType.trim().contains(LOG_FROM_TYPE))){
            return "weex";
        }

        return LOG_FROM_TYPE;

    }

    /**
     * 浏览事件
     */
    private static void reportBrowseEvent(BaseWeexBean weexBeanData,String fromType){
        PageBean page = null;
        if(weexBeanData.getPage()!=null){
            page = weexBeanData.getPage();
            // The parsed page is changed in place, so the page type that gets sent is the
            // rewritten one.
            page.setPage_type(cutPageType(page.getPage_type()));
        }else{
            page = new PageBean();
            // fromType is always "h5" here, since uploadLogData passes LOG_FROM_TYPE.
            page.setPage_type(fromType);
        }
        AttributeBean attributeBean =
                new AttributeBean.Builder().setPage(page).create();
        if( EmptyUtil.isNotEmpty(weexBeanData.getBusiness())){
            attributeBean.setBusiness(weexBeanData.getBusiness());
        }
        //附加属性
        if( EmptyUtil.isNotEmpty(weexBeanData.getOther())){
            attributeBean.setOther(weexBeanData.getOther());
        }

        PvBuilder pvBuilder = new PvBuilder();
        //发送浏览事件
        BPEventManager.getInstance().sendBrowseEvent(pvBuilder,attributeBean);


    }

    /**
     * 点击事件
     * @param fromType 来源类型
     */
    private static void reportClickEvent(BaseWeexBean weexBeanData,
                                         String fromType){
        // Stays null when the body has no event, and is then passed on as null.
        EventBean eventBean = null;
        if(weexBeanData.getEvent()!=null){
            eventBean = weexBeanData.getEvent();
        }
        PageBean page = null;
        if(weexBeanData.getPage()!=null){
            page = weexBeanData.getPage();
            page.setPage_type(cutPageType(page.getPage_type()));
        }else{
            page = new PageBean();
            page.setPage_type(fromType);
        }

        // Empty business or other values are sent as null rather than as empty values.
        Object business = null;
        if(EmptyUtil.isNotEmpty(weexBeanData.getBusiness())){
            business = weexBeanData.getBusiness();
        }

        Object other = null;
        if(EmptyUtil.isNotEmpty(weexBeanData.getOther())){
            other = weexBeanData.getOther();
        }

        //发送点击事件
        BPEventManager.getInstance().sendEventToDb(eventBean,page,business,other);
    }

    /**
     * 曝光事件
     * @param fromType 来源类型
     */
    private static void reportExposureEvent(BaseWeexBean weexBeanData,
                                            String fromType){
        EventBean eventBean = null;
        if(weexBeanData.getEvent()!=null){
            eventBean = weexBeanData.getEvent();
        }

        PageBean page = null;
        if(weexBeanData.getPage()!=null){
            page = weexBeanData.getPage();
            page.setPage_type(cutPageType(page.getPage_type()));
        }else{
            page = new PageBean();
            page.setPage_type(fromType);
        }

        Object business = null;
        if(EmptyUtil.isNotEmpty(weexBeanData.getBusiness())){
            business = weexBeanData.getBusiness();
        }

        // Unlike the click path, no other data is sent, and the arguments go in the order event,
        // business, page.
        BPEventManager.getInstance().sendExposureEvent(eventBean,business,page);
    }

}
