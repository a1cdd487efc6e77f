/*
 * Records page-link tracing for a fragment that hosts a Weex page. It sends browse events and
 * visibility-duration events. onViewCreated builds the event objects and then calls initLinkId.
 * initLinkId takes the previous page id and span id, either from the subclass on a main page or
 * from the shared CommParamManager state on other pages. It then makes a new trace id, stores it
 * back as the span id the next page will read, and sends a browse event. onResume writes these ids
 * back into the shared state when the user returns, and onHiddenChanged times main pages while
 * they are visible. Modules that are plain web containers skip all of this.
 */
package com.bravolin.buriedpoint.ui.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.manager.BPEventManager;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.bigdata.buriedpoint.utils.BuriedPointLogger;
import com.dalverix.library.bigdata.buriedpoint.utils.IdProdUtil;
import com.dalverix.library.bigdata.upload.analyze.PageSendAnalyze;
import com.dalverix.library.bigdata.upload.builder.PvBuilder;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.framework.utils.UrlUtil;
import com.dalverix.library.weex.base.BaseWXFragment;

import java.net.URL;
import java.util.Map;

/**
 * 页面链路字段封装
 */
public abstract class BaseBigDataLinkWXFragment extends BaseWXFragment {

    private static final String TAG = "BaseBigDataLinkWXFragment";
    protected String mModuleId;

    protected String mPrePageId;
    protected String mSpanId;
    protected String mTraceId;
    /**
     * Read from CommParamManager in initLinkId and passed along with every browse event; it stays
     * empty on web-container pages, which return before reading it.
     */
    protected String mSpanEId = "";
    //第一次进入 页面不要发送事件
    private boolean mIsFirst;
    protected PageBean mPageBean;
    protected OldPageBean mOldPageBean;
    protected PvBuilder mPvBuilder;
    protected AttributeBean mPvAttributeBean;
    /**
     * Start is set on resume for non-web pages or when a main page is shown again; end is set when
     * a main page is hidden. Both go to the duration event.
     */
    private long mStartTime;
    private long mEndTime;
    private String mWeexUrl;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag stays set until the first onResume, so that resume does not rewrite shared link
        // state right after initLinkId has set it. It also keeps onHiddenChanged from sending a
        // second link event before then.
        mIsFirst = true;
        mModuleId = getModuleId();
        mPvBuilder = new PvBuilder();
        mPvAttributeBean = new AttributeBean.Builder().create();
        BuriedPointLogger.d("wx-fragment onViewCreated...");
        mWeexUrl = getWXJsUrl();
        // Must run last, because its closing sendLinkEvent uses mModuleId, mPvBuilder,
        // mPvAttributeBean and mWeexUrl.
        initLinkId();
    }

    /**
     * 抽象获取生命周期统计对象
     */
    protected OldPageBean getOldPageBean() {
        return mOldPageBean;
    }

    /**
     * 合并用户参数
     */
    protected PageBean mergePageBean() {
        // Returns null when the subclass supplies no bean. Otherwise the previous-page data is
        // synced into the subclass's own object, which is changed in place.
        PageBean page = getPageBean();
        if (page == null) {
            return page;
        }
        OldPageBean oldPageBean = getOldPageBean();//上页统计实体
        if (oldPageBean != null) {
            page.syncOldPageBean(oldPageBean);
        }
        return page;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d(TAG, "onHiddenChanged是否隐藏 = " + hidden + ">>>page = " + mModuleId);
        // Showing the page again sends a link event (unless still first) and restarts the clock;
        // hiding it stamps the end time and sends the duration.
        if (isMainPage()) {
            if (!hidden && !mIsFirst) {
                sendLinkEvent();
            }
            if (hidden) {
                mEndTime = System.currentTimeMillis();
                sendPageDurEvent();
            } else {
                mStartTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isWeexH5()) {
            mStartTime = System.currentTimeMillis();
        }
        // Consumes the resume that follows creation; later resumes fall through.
        if (mIsFirst) {
            mIsFirst = false;
            return;
        }
        if (TextUtils.isEmpty(mModuleId)) {
            BuriedPointLogger.d_big_link("wx-fragment onResume(首页)>>>mModuleId为空,mIsFirst="+mIsFirst);
            return;
        }
        if (isWeexH5()) {
            return;
        }
        // Returning to this page puts its ids back as the shared "previous" values, so the next
        // page opened from here links to this page again, not to the page just left.
        CommParamManager.getInstance().setPrePageTempId(mModuleId);
        CommParamManager.getInstance().setPrePageId(mPrePageId);
        CommParamManager.getInstance().setPreSpanId(mTraceId);
        CommParamManager.getInstance().setSpanId(mSpanId);
        CommParamManager.getInstance().setTraceId(mTraceId);
    }

    private void initLinkId() {
        if (isWeexH5()) {
            return;
        }
        mIsFirst = true;
        // A main page gets its link ids from the subclass; any other page takes what the page
        // before it left in CommParamManager.
        if (isMainPage()) {
            //作为首页  使用自身记录的链路字段
            mPrePageId = getPrePageId();
            mSpanId = getSpanId();
        } else {
            //作为其他页面时  使用公共参数管理类中记录的链路信息
            mPrePageId = CommParamManager.getInstance().getPrePageTempId();
            mSpanId = CommParamManager.getInstance().getPreSpanId();
        }
        //生成自己的链路参数
        mTraceId = IdProdUtil.prodTraceId();
        mSpanEId = CommParamManager.getInstance().getSpanEId();
        //将自己的链路参数保存
        CommParamManager.getInstance().setPreSpanId(mTraceId);
        CommParamManager.getInstance().setPrePageTempId(mModuleId);
        //记录进自己的页面中
        CommParamManager.getInstance().setLinkId(mPrePageId, mSpanId, mTraceId);
        BuriedPointLogger.d_big_link("链路字段：" +
                "curr_page = " + mModuleId +
                ">>>p_page_id = " + mPrePageId +
                ">>>span_id = " + mSpanId +
                ">>>trace_id = " + mTraceId);
        sendLinkEvent();
    }

    private boolean isWeexH5() {
        // An empty module id counts as a web container too, so every tracking path returns early.
        if (TextUtils.isEmpty(mModuleId) ||
                mModuleId.contains("web/webView.weex.js") ||
                mModuleId.contains("web/redBoxWebView.weex.js") ||
                mModuleId.contains("web/webMoviewView.weex.js") ||
                mModuleId.contains("web/webViewForBirthday.weex.js") ||
                mModuleId.contains("web/webViewNiceNum.weex.js") ||
                mModuleId.contains("web/webXiaMenView.weex.js") ||
                mModuleId.contains("order/pay_webView.weex.js")) {
            return true;
        }
        return false;
    }

    /**
     * Clones so that setting page id and type does not change mPageBean. When the subclass gives
     * no bean, a new empty one is used instead. The clone exception is caught by both callers.
     */
    private PageBean postPageBean() throws CloneNotSupportedException {
        mPageBean = mergePageBean();
        PageBean page = null;
        if (mPageBean != null) {
            page = mPageBean.clone();
        } else {
            page = new PageBean();
        }
        page.setPage_id(mModuleId);
        page.setPage_type("weex");
        return page;
    }

    /**
     * 页面链路关系
     */
    private void sendLinkEvent() {
        if (isWeexH5()) {
            return;
        }
        if (EmptyUtil.isEmpty(mModuleId)) {
            return;
        }
        try {
            extendBuilder();
            mPvAttributeBean.setPage(postPageBean());
            // Query parameters from the page URL become the event's business data. With no query,
            // whatever business data was set before stays.
            if (EmptyUtil.isNotEmpty(mWeexUrl) && EmptyUtil.isNotEmpty(mWeexUrl)) {
                URL url = new URL(mWeexUrl);
                String query = url.getQuery();
                if (!TextUtils.isEmpty(query)) {
                    Map<String, Object> params = UrlUtil.getUrlParams(query, true);
                    mPvAttributeBean.setBusiness(params);
                }
            }
            // Any failure here, such as a malformed URL or a failed clone, is printed and the
            // event is dropped.
            BPEventManager.getInstance().sendBrowseEvent(mPvBuilder, mPvAttributeBean, mSpanEId, true);
            BuriedPointLogger.e_big_link("发射链路：" +
                    "curr_page = " + mModuleId +
                    ">>>p_page_id = " + mPrePageId +
                    ">>>span_id = " + mSpanId +
                    ">>>trace_id = " + mTraceId +
                    ">>>span_e_id = " + mSpanEId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //判断是否是需要统计的页面头文件
    protected abstract boolean isMainPage();

    /**
     * Runs before every link event so subclasses can adjust mPvBuilder or mPvAttributeBean; it
     * does nothing by default.
     */
    protected void extendBuilder() {

    }

    private void sendPageDurEvent() {
        if (isWeexH5()) {
            return;
        }
        if (EmptyUtil.isEmpty(mModuleId)) {
            return;
        }
        try {
            // The flag is true only when the host activity's class name matches this one name. The
            // business data passed along is what the last link event set.
            boolean bottomTabPage = getActivity().getClass().getName().equals("com.dt.abm.ui.activity.WeexTabActivity");
            PageSendAnalyze.getInstance().postPageDurEvent(getActivity(),
                    bottomTabPage, mEndTime, mStartTime, postPageBean(), mPvAttributeBean.getBusiness());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //记录的上页的页面标识
    protected abstract String getPrePageId();

    //在上个界面传过来的span_id 这里是拿到上个页面的trace_id
    protected abstract String getSpanId();

    /**
     * 抽象获取用户自定义信息
     */
    protected abstract PageBean getPageBean();

}
