/*
 * Ties a web page into page-view link tracking. onCreate URL-decodes the inherited url into mUrl.
 * initId then reads the previous page's ids from the shared CommParamManager singleton, creates a
 * new trace id and writes this page's values back for the next page. sendLinkEvent then reports a
 * browse event that carries the URL's query parameters. Each onResume after the first writes the
 * same values again, restoring this page's link state after a page opened from it may have
 * replaced it.
 */
package com.bravolin.material.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.buriedpoint.ui.base.activity.BaseBuriedPointWebActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.manager.BPEventManager;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.bigdata.buriedpoint.utils.BuriedPointLogger;
import com.dalverix.library.bigdata.buriedpoint.utils.IdProdUtil;
import com.dalverix.library.bigdata.upload.builder.PvBuilder;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.UrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;

public class WebViewActivity extends BaseBuriedPointWebActivity {

    protected PvBuilder mPvBuilder;
    protected AttributeBean mPvAttributeBean;
    protected PageBean mPageBean;
    protected String mPrePageId, mSpanId, mTraceId;
    /**
     * Set in onCreate so that the first onResume, which directly follows creation, skips
     * republishing what initId just wrote.
     */
    private boolean mIsFirst;

    /**
     * Stays null when url is null, since decode then throws the caught NullPointerException, and
     * sendLinkEvent then sends nothing.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsFirst = true;
        try {
            mUrl = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Must follow decoding, because initId publishes mUrl as the next page's previous-page id
        // and sendLinkEvent parses it.
        initId();

        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        ACGSystemBarUtils.setContentViewArea(getWindow().getDecorView(), false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsFirst) {
            mIsFirst = false;
            return;
        }
        CommParamManager.getInstance().setPrePageTempId(mUrl);
        // 在下一个界面的链路字段p_page_id中上送
        CommParamManager.getInstance().setPrePageId(mPrePageId);
        // 在下一个界面的链路字段 p_span_id中上送
        CommParamManager.getInstance().setPreSpanId(mTraceId);
        CommParamManager.getInstance().setSpanId(mSpanId);
        CommParamManager.getInstance().setTraceId(mTraceId);
    }

    @Override
    protected String interfaceName() {
        return "abm";
    }

    @Override
    protected String getToken() {
        return "";
    }

    //处理链路
    private void initId() {
        // 获取上个PV的id
        mPrePageId = CommParamManager.getInstance().getPrePageTempId();
        // When the previous page was also this activity, this is that page's mTraceId, published
        // by the setPreSpanId call below.
        mSpanId = CommParamManager.getInstance().getPreSpanId();
        // 当前链路字段trace_id获取
        mTraceId = IdProdUtil.prodTraceId();
        // 在下一个界面的链路字段 p_span_id中上送
        CommParamManager.getInstance().setPreSpanId(mTraceId);
        // 在下一个界面的链路字段 p_page_id中上送
        CommParamManager.getInstance().setPrePageTempId(mUrl);
        // 缓存
        CommParamManager.getInstance().setLinkId(mPrePageId, mSpanId, mTraceId);
        BuriedPointLogger.d_big_link("链路字段(Native_H5)：curr_page = " + mUrl + ">>>p_page_id = " + mPrePageId + ">>>span_id = " + mSpanId + ">>>trace_id = " + mTraceId);
        sendLinkEvent();
    }

    @Override
    protected PageBean getPage() {
        AbmLogger.d("埋点", "h5-title = " + title);
        // Returns null until the title is non-empty; the bean is made once, and only titles
        // containing the given phrase get the fixed id and name.
        if (EmptyUtil.isNotEmpty(title)) {
            if (mPage == null) {
                mPage = new PageBean();
                mPage.setPage_type("h5");
            }
            if (title.contains("新手必发发圈")) {
                mPage.setPage_id("MaterialLibrary_Rule");
                mPage.setPage_name("素材馆_新手必发发圈圈规范");
            }
        }
        return mPage;
    }

    /**
     * 发送PV
     */
    private void sendLinkEvent() {
        // Any exception, such as a MalformedURLException from new URL, is caught and printed, so
        // no event is sent.
        try {
            if (EmptyUtil.isEmpty(mUrl)) {
                return;
            }
            // These are made on first use and kept; the page id is fixed to mUrl when the page
            // bean is created.
            if (mPvBuilder == null) {
                mPvBuilder = new PvBuilder();
            }
            if (mPvAttributeBean == null) {
                mPvAttributeBean = new AttributeBean.Builder().create();
            }
            if (mPageBean == null) {
                mPageBean = new PageBean();
                mPageBean.setPage_type("h5");
                mPageBean.setPage_id(mUrl);
            }
            mPvAttributeBean.setPage(mPageBean);

            //URL解析
            URL url = new URL(mUrl);
            String query = url.getQuery();
            BuriedPointLogger.e_big_link("query = " + query);
            //添加额外的参数
            if (!TextUtils.isEmpty(query)) {
                Map<String, Object> params = UrlUtil.getUrlParams(query);
                mPvAttributeBean.setBusiness(params);
            }
            BPEventManager.getInstance().sendBrowseEvent(mPvBuilder, mPvAttributeBean, true);

            BuriedPointLogger.e_big_link("发射链路(Native_H5)：curr_page = " + mUrl + ">>>p_page_id = " + mPrePageId + ">>>span_id = " + mSpanId + ">>>trace_id = " + mTraceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
