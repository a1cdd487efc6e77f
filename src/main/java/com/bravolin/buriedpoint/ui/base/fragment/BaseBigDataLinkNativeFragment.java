/*
 * Base native fragment that reports page-link (browse) events and page durations, passing link ids
 * between pages through the shared CommParamManager. onViewCreated builds the PV builder and
 * attributes, then calls initLinkId. initLinkId takes the entry ids from the subclass on a main
 * page, or from the shared cache otherwise. It creates a fresh trace id, writes this page's ids
 * back to the cache for the next page, and sends the first link. Afterwards, onHiddenChanged and
 * onResume resend links or restore the cached ids, and onHiddenChanged or onStop send the
 * duration. Link and duration events are sent only when isMainPage is true.
 */
package com.bravolin.buriedpoint.ui.base.fragment;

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
import com.dalverix.library.framework.utils.LogUtils;

/**
 *
 * @description 原生页面基类，包含pv，页面链路，页面时长
 *
 */
public abstract class BaseBigDataLinkNativeFragment<P extends IPresenter> extends BaseFragment<P> implements PageApi {
    private final static String TAG = "BaseBigDataLinkNativeFragment";
    /**
     * The last merged bean, refreshed by postPageBean on each link or duration send; subclasses
     * supply its source through getPageBean.
     */
    protected PageBean mPageBean;
    /**
     * Set once by mergeOldPageBean; later calls never overwrite it.
     */
    protected OldPageBean mOldPageBean;

    //以下字段为页面间跳转时，必要的字段
    protected String mPrePageId;
    protected String mSpanId;
    /**
     * A fresh id is created in initLinkId on each view creation. It is also cached as the next
     * page's previous span id.
     */
    protected String mTraceId;
    /**
     * Read from the shared manager in initLinkId and sent with every link event. It is empty until
     * then.
     */
    protected String mSpanEId = "";

    /**
     * Created in onViewCreated and reused for every link event. sendPageDurEvent skips the
     * duration while this is still null.
     */
    private AttributeBean mPvAttributeBean;
    private PvBuilder mPvBuilder;

    /**
     * Set true in onViewCreated and cleared in initLinkId before the first link is sent, so later
     * onHiddenChanged and onResume calls see it as false.
     */
    private boolean mIsFirst;

    /**
     * Marks the start of the current visible stretch. It is reset on every resume and every time a
     * main page is shown, while mEndTime is set just before a duration is sent.
     */
    private long mStartTime;
    private long mEndTime;

    /**
     * 初始化 linkId
     */
    private void initLinkId() {
        //如果该页面是第一个进入的入口，那就将该页面相关id视为上个页面的入口信息
        //否则，进行页面来回的跳转时，用缓存中的数据
        if (isMainPage()) {
            //一级页面时，不同入口需要根据规则生成，子类实现
            mPrePageId = getPrePageId();
            mSpanId = getSpanId();
        } else {
            //二级页面，入口信息，从缓存中获取
            mPrePageId = CommParamManager.getInstance().getPrePageTempId();
            mSpanId = CommParamManager.getInstance().getPreSpanId();
        }

        //当前页面的信息
        mTraceId = IdProdUtil.prodTraceId();
        mSpanEId = CommParamManager.getInstance().getSpanEId();

        //保存前一个页面的相关信息
        CommParamManager.getInstance().setPreSpanId(mTraceId);
        // These writes come after the reads above. A second-level page therefore reads the
        // previous page's values before replacing them with its own trace id and class name.
        CommParamManager.getInstance().setPrePageTempId(getBpPageId());

        //在管理类中，保存当前id---> 作为跳转时，下一个fragment的preId
        CommParamManager.getInstance().setLinkId(mPrePageId, mSpanId, mTraceId);

        BuriedPointLogger.d_big_link("链路字段：curr_page = " + getBpPageId() + ">>>p_page_id = " + mPrePageId + ">>>span_id = " + mSpanId + ">>>trace_id = " + mTraceId);

        //第一次进入该页面，发送链路
        mIsFirst = false;
        // Nothing is sent for a page that is not a main page, although its ids have already been
        // cached above.
        sendLinkEvent();
    }


    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        BuriedPointLogger.d("wx-fragment onViewCreated...");
        // Marks the page as new before initLinkId runs; initLinkId clears it again.
        mIsFirst = true;

        mPvBuilder = new PvBuilder();
        mPvAttributeBean = new AttributeBean.Builder().create();
        // This must follow the two assignments above, because sendLinkEvent uses the builder and
        // attributes immediately.
        initLinkId();
    }

    @Override
    public String getPageType() {
        // The same value that postPageBean writes into every posted bean.
        return "native";
    }

    @Override
    public String getBpPageId() {
        // The fully qualified class name, e.g. a.b.HomeFragment. It is cached as the next page's
        // previous page id, so renaming or moving the class changes the reported ids.
        return getClass().getName();
    }


    /**
     * 初始化oldPageBean(子类可能需要用到)
     *
     * @return
     */
    protected OldPageBean getOldPageBean() {
        return mOldPageBean;
    }


    /**
     * pv 事件用的 merge 之后的 pageBean
     */
    protected PageBean mergePageBean() {
        // Returns null when getPageBean does. Otherwise, the subclass's bean is synced with the
        // old-page data when one is set.
        PageBean pageBean = getPageBean();
        if (pageBean != null) {
            OldPageBean oldPageBean = getOldPageBean();
            if (oldPageBean != null) {
                pageBean.syncOldPageBean(oldPageBean);
            }
        }
        return pageBean;
    }

    /**
     * 传递参数：尚未设置时，用传入的上一个页面信息生成oldPageBean
     *
     * @param bean
     */
    public void mergeOldPageBean(PageBean bean) {
        // Only the first non-null bean is kept, and later calls are ignored.
        if (mOldPageBean == null && bean != null) {
            mOldPageBean = new OldPageBean(bean.getPage_id(), bean.getPage_type(), bean.getPage_name());
        }
    }

    /**
     * 供子类更新PvBuilder（比如自定义键值对）
     */
    protected void extendBuilder() {
    }

    /**
     * 主页面显示时重发链路并记录开始时间，隐藏时发送页面时长
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d(TAG, "onHiddenChanged是否隐藏 = " + hidden + ">>>page = " + getBpPageId());

        // Only main pages react to being hidden or shown; other pages rely on onResume and onStop
        // alone.
        if (isMainPage()) {
            //进入fragment时，要保持跟手动跳转一样，重设参数，以及发送一次链路
            if (!hidden) {
                // The resend is skipped while the page is still flagged as new, because initLinkId
                // has just sent that link.
                if (!mIsFirst) {
                    sendLinkEvent();
                }
            }

            //进新fragment时，要先退掉前一个，发送pg_dur事件
            if (hidden) {
                // Hiding closes the stretch that began at the last show or resume. For example, a
                // start of 1000 ms and an end of 4000 ms are both passed on, a 3000 ms stretch.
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
        LogUtils.d(TAG, "onResume>>>page = " + getBpPageId());
        // Timing restarts on every resume, including the first.
        mStartTime = System.currentTimeMillis();
        // The cache restore is skipped while the page is flagged as new, since initLinkId has just
        // written these ids.
        if (mIsFirst) {
            return;
        }
        //重设id
        CommParamManager.getInstance().setPrePageTempId(getBpPageId());
        CommParamManager.getInstance().setPrePageId(mPrePageId);
        CommParamManager.getInstance().setPreSpanId(mTraceId);
        CommParamManager.getInstance().setSpanId(mSpanId);
        CommParamManager.getInstance().setTraceId(mTraceId);
    }

    /**
     * 记录页面时长
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d(TAG, "onStop>>>page = " + getBpPageId());
        // A hidden page sent its duration when onHiddenChanged hid it.
        if (isHidden()) return;
        // For example, a visible page stopped because the app went to the background ends its
        // stretch here, and the next onResume starts a new one.
        mEndTime = System.currentTimeMillis();
        sendPageDurEvent();
    }

    /**
     * 发送页面链路事件
     */
    private void sendLinkEvent() {

        // Pages that are not main pages send no link event, even though initLinkId cached their
        // ids.
        if (!isMainPage()) return;
        try {
            //merge pageBean
            extendBuilder();
            // postPageBean can throw CloneNotSupportedException. The catch below prints it, and no
            // link is sent.
            mPvAttributeBean.setPage(postPageBean());

            BPEventManager.getInstance().sendBrowseEvent(mPvBuilder, mPvAttributeBean, mSpanEId, true);
            BuriedPointLogger.e_big_link("发射链路：curr_page = " + getBpPageId() +
                    ">>>p_page_id = " + mPrePageId + ">>>span_id = " + mSpanId
                    + ">>>trace_id = " + mTraceId+ ">>>span_e_id = " + mSpanEId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出该页面时，发送时长
     */
    private void sendPageDurEvent() {
        if (!isMainPage()) return;
        // The duration is skipped when the view was never created, since the attribute is built in
        // onViewCreated.
        if (mPvAttributeBean != null) {
            try {
                PageBean pageBean = postPageBean();
                // Passes the end and start times together with a copy of the page bean and the
                // attribute's business data.
                PageSendAnalyze.getInstance().postPageDurEvent(getActivity(), true, mEndTime, mStartTime, pageBean, mPvAttributeBean.getBusiness());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 复制merge后的pageBean，并设置当前页面id和类型
     */
    private PageBean postPageBean() throws CloneNotSupportedException {
        PageBean pageBean = mergePageBean();
        // mPageBean is overwritten on every send, even with null when the subclass returns no
        // bean.
        mPageBean = pageBean;

        // Clones the bean so that the id and type set below do not change the subclass's own bean.
        // When there is no bean, an empty one is posted instead.
        PageBean postBean = pageBean != null ? pageBean.clone() : new PageBean();

        // The page id is always the class name, overriding whatever getPageBean set.
        postBean.setPage_id(getBpPageId());

        postBean.setPage_type("native");

        return postBean;
    }

    /**
     * 判断子类是否是主页面
     *
     * @return
     */
    protected abstract boolean isMainPage();

    /**
     * 一级页面的入口信息，由子类提供
     */
    protected abstract String getPrePageId();

    /**
     * Entry span id, read only for main pages in initLinkId.
     */
    protected abstract String getSpanId();

    @Override
    public String getBpPageName() {
        // Reports no page name by default; subclasses may override this.
        return null;
    }

    /**
     * 子类各自设置
     *
     * @return
     */
    protected abstract PageBean getPageBean();
}
