/*
 * Base fragment for web content that joins page-link tracking only when a subclass returns true
 * from isNeedLink. On view creation it builds a PV builder and an attribute bean. It takes its
 * previous page and span ids from the shared CommParamManager, mints its own trace id and writes
 * its ids back. Each onResume pushes the ids into shared state again and sends an h5 browse event.
 * Each onPause sends a duration event for the time since the last resume. Main pages take their
 * previous page and span from the home getters instead of shared state.
 */
package com.dalverix.library.bigdata.buriedpoint.base;

import android.os.Bundle;
import android.view.View;

import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.inter.PageApi;
import com.dalverix.library.bigdata.buriedpoint.manager.BPEventManager;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.bigdata.buriedpoint.utils.BuriedPointLogger;
import com.dalverix.library.bigdata.buriedpoint.utils.IdProdUtil;
import com.dalverix.library.bigdata.upload.analyze.PageSendAnalyze;
import com.dalverix.library.bigdata.upload.builder.PvBuilder;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.base.IPresenter;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;

public abstract class BaseBigDataLinkH5Fragment<T extends IPresenter> extends BaseFragment<T> implements PageApi {
    private static final String TAG = "BaseBigDataLinkH5Fragment";
    /**
     * 页面标识 前一个页面设置 就是当前的来源页面
     */
    protected String mTraceId;
    /**
     * 上一页的页面id
     */
    protected String mPrePageId;
    /**
     * 上一页跳转的区域id
     */
    protected String mSpanId;
    /**
     * 对应的原生首页id
     */
    protected String mPreHomePageId;
    /**
     * 原生gift 对应首页的区域标识
     */
    protected String mHomeSpanId;
    /**
     * 原生tab首页对应的traceId，用于跟子页面关联埋点
     */
    protected String mHomeTraceId;
    /**
     * H5地址，用于区分H5页面
     */
    protected String mWebUrl;
    private long mEndTime;
    private long mStartTime;
    /**
     * 页面节点诶埋点区域Id
     */
    protected String mSpanEId = "";

    protected PageBean mPageBean;
    protected OldPageBean mOldPageBean;
    private PvBuilder mPvBuilder;
    private AttributeBean mPvAttributeBean;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!CommParamManager.logIsCanUse()) {
            return;
        }
        if (!isNeedLink()) {
            return;
        }
        BuriedPointLogger.d("native-fragment onViewCreated...");
        // Builder and attribute bean exist only past both checks, so they stay null when logging
        // is unusable or linking is off.
        mPvBuilder = new PvBuilder();
        mPvAttributeBean = new AttributeBean.Builder().create();
        initLinkId();
    }

    @Override
    public String getBpPageId() {
        // The tracked page id is the web address in mWebUrl, and it stays null until that field is
        // set.
        return mWebUrl;
    }

    @Override
    public String getBpPageName() {
        return null;
    }

    /**
     * Defaults to false, which turns off every link and duration event of this class.
     */
    protected boolean isNeedLink() {
        return false;
    }

    protected String getPreHomePageId() {
        return mPreHomePageId;
    }

    protected String getHomeSpanId() {
        return mHomeSpanId;
    }

    protected String getHomeTraceId() {
        return mHomeTraceId;
    }

    protected boolean isMainPage() {
        return false;
    }

    protected OldPageBean getOldPageBean() {
        return mOldPageBean;
    }

    public PageBean getPageBean() {
        return mPageBean;
    }

    protected PageBean mergePageBean() {
        PageBean bean = getPageBean();
        if (bean != null && getOldPageBean() != null) {
            bean.syncOldPageBean(getOldPageBean());
        }

        return bean;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Start time is taken before the checks, so it is refreshed on every resume even when
        // nothing is sent.
        mStartTime = System.currentTimeMillis();
        if (!CommParamManager.logIsCanUse()) {
            return;
        }
        if (!isNeedLink()) {
            return;
        }
        // For a main page, the shared pre-span and trace ids switch to the home trace id only when
        // one is set. Otherwise they keep their previous values.
        if (isMainPage()) {
            String homeTraceId = getHomeTraceId();
            if (EmptyUtil.isNotEmpty(homeTraceId)) {
                CommParamManager.getInstance().setPreSpanId(homeTraceId);
                CommParamManager.getInstance().setTraceId(homeTraceId);
            }
        } else {
            CommParamManager.getInstance().setPreSpanId(mTraceId);
            CommParamManager.getInstance().setTraceId(mTraceId);
        }
        // Publishing this page's id as the pre-page id lets the next page read it as its source in
        // its own initLinkId.
        CommParamManager.getInstance().setPrePageTempId(getBpPageId());
        CommParamManager.getInstance().setPrePageId(mPrePageId);
        CommParamManager.getInstance().setSpanId(mSpanId);
        sendLinkEvent();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!CommParamManager.logIsCanUse()) {
            return;
        }
        LogUtils.d(TAG, "onPause>>>page = " + getBpPageId());
        // End time pairs with the start time of the most recent resume in the duration event.
        mEndTime = System.currentTimeMillis();
        sendPageDurEvent();
    }

    /**
     * 初始化 pageId ,spanId ,traceId
     */
    protected void initLinkId() {
        // Order matters: the previous page and span are read from shared state before this
        // fragment overwrites the pre-span with its new trace id and the pre-page with its own id.
        if (isMainPage()) {
            mPrePageId = getPreHomePageId();
            mSpanId = getHomeSpanId();
        } else {
            mPrePageId = CommParamManager.getInstance().getPrePageTempId();
            mSpanId = CommParamManager.getInstance().getPreSpanId();
        }
        mTraceId = IdProdUtil.prodTraceId();
        //设置上一个区域id
        CommParamManager.getInstance().setPreSpanId(mTraceId);
        //设置当前页面ID
        CommParamManager.getInstance().setPrePageTempId(getBpPageId());
        //设置link id的关系
        CommParamManager.getInstance().setLinkId(mPrePageId, mSpanId, mTraceId);
    }

    /**
     * Merges the old page bean into mPageBean and stores the result back. It returns a clone of
     * that bean, or a new bean when none is set, with page id set from getBpPageId and type set to
     * h5.
     */
    private PageBean postPageBean() throws CloneNotSupportedException {
        PageBean page;
        PageBean _page = mergePageBean();
        mPageBean = _page;
        if (_page != null) {
            page = _page.clone();
        } else {
            page = new PageBean();
        }
        page.setPage_id(getBpPageId());
        page.setPage_type("h5");
        return page;
    }

    private void sendLinkEvent() {

        if (!isNeedLink()) {
            return;
        }
        try {
            // The element span id is fetched from shared state only while the field is empty, so
            // the first non-empty value is kept across resumes.
            if (EmptyUtil.isEmpty(mSpanEId)) {
                mSpanEId = CommParamManager.getInstance().getSpanEId();
            }
            //设置额外信息的时候，直接 mPvBuilder.setAttribute(mPvAttributeBean);
            extendBuilder();

            // This runs after extendBuilder, so a page a subclass put on mPvAttributeBean there is
            // replaced by this one.
            PageBean page = postPageBean();
            mPvAttributeBean.setPage(page);
            //H5页面pv事件
            BPEventManager.getInstance().sendBrowseEvent(mPvBuilder, mPvAttributeBean, mSpanEId, true);

        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }

    private void sendPageDurEvent() {
        if (!isNeedLink()) {
            return;
        }
        try {
            // Passes false as the main-page flag, while the activity base passes isMainPage().
            // Business comes from the attribute bean.
            PageSendAnalyze.getInstance().postPageDurEvent(getActivity(),
                    false,
                    mEndTime,
                    mStartTime,
                    postPageBean(),
                    mPvAttributeBean.getBusiness());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重写次方法，给自定义的PvBuilder加属性
     */
    protected void extendBuilder() {
    }
}
