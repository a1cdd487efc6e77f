/*
 * Tracks page-to-page links for analytics and sends a browse event when a page opens and a
 * duration event when it stops, for every page except the main one. The ids live in the shared
 * CommParamManager singleton, so each activity reads the ids the previous page left there and then
 * writes its own for the next page. The calls run in a fixed order: onCreate reads and replaces
 * the ids, builds the event objects and sends the entry event; onResume stamps the start time and,
 * on later visits, republishes this page's ids; onStop stamps the end time and sends the duration.
 */
package com.dt.abm.ui.activity.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bravolin.cache.sp.HomeLinkDataCache;
import com.bravolin.learncenter.ui.fragment.LearnHomeFragment;
import com.bravolin.material.ui.fragement.MaterialFragment;
import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.inter.PageApi;
import com.dalverix.library.bigdata.buriedpoint.manager.BPEventManager;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.bigdata.buriedpoint.utils.IdProdUtil;
import com.dalverix.library.bigdata.upload.analyze.PageSendAnalyze;
import com.dalverix.library.bigdata.upload.builder.PvBuilder;
import com.dalverix.library.framework.base.BaseActivity;
import com.dalverix.library.framework.base.IPresenter;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dt.abm.ui.activity.MainActivity;
import com.dt.abm.ui.fragment.TabWebFragment;

public abstract class BaseBuriedPointLinkAppActivity<T extends IPresenter> extends BaseActivity<T> implements PageApi {


    /**
     * Set on every onResume, so each visible period of the page is timed on its own.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * 是否是第一次入此页面
     */
    private boolean mIsFirst;
    /**
     * 页面ID
     */
    protected String mPrePageId;
    /**
     * 唯一会话ID
     */
    protected  String mTraceId;
    /**
     * 单次操作ID
     */
    protected  String mSpanId;
    /**
     * 事件属性参数
     */
    protected AttributeBean mPvAttributeBean;
    protected PvBuilder mBuilder;
    /**
     * 页面属性bean（建议使用，新）
     */
    protected PageBean mPage;
    /**
     * An empty string means "not resolved yet". If no known fragment matches, it stays empty and
     * is looked up again on the next call.
     */
    private String mBpPageId = "";
    private String mBpPageName = "";
    /**
     * 遗留页面属性（沿用旧版）
     */
    protected OldPageBean mOldPageBean;

    /**
     * Reads the previous page id and span id before writing this page's values. If the steps were
     * swapped, the page would record itself as its own predecessor. Only non-main pages make a new
     * trace id and become the "previous page". The main page keeps the inherited ids, leaves
     * mTraceId null and stores the pair in HomeLinkDataCache.
     */
    private void initId() {
        //初值：
        // 上一级页面id
        mPrePageId = CommParamManager.getInstance().getPrePageTempId();
        // 上一级root span id
        mSpanId = CommParamManager.getInstance().getPreSpanId();

        if (!isMainAct()) {
            //...更新上一级页面为当前页面
            CommParamManager.getInstance().setPrePageTempId(this.getClass().getName());
            //本级唯一会话id
            mTraceId = IdProdUtil.prodTraceId();
            //本级root span id
            CommParamManager.getInstance().setPreSpanId(mTraceId);
            CommParamManager.getInstance().setLinkId(mPrePageId, mSpanId, mTraceId);
        } else {
            CommParamManager.getInstance().setLinkId(mPrePageId, mSpanId);
            HomeLinkDataCache.getInstance().setHomeLinkId(mSpanId,mPrePageId);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsFirst = true;
        // Must run before enterEventAnalyze, which reads mBuilder and mPvAttributeBean.
        initId();
        initEvent();
        if (!isMainAct()) {
            enterEventAnalyze();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Example: a resume at 1000 ms followed by a stop at 6000 ms passes both timestamps to the
        // duration event.
        mStartTime = System.currentTimeMillis();
        if (mIsFirst) {
            mIsFirst = false;
        } else {
            //...更新上一级页面为当前页面
            boolean isMain = isMainAct();
            if (!isMain) {
                CommParamManager.getInstance().setPrePageTempId(this.getClass().getName());
            }
            // Pushes back the ids this page captured in initId. Pages opened after returning here
            // then link to this page rather than to the one that was just closed.
            CommParamManager.getInstance().setPrePageId(mPrePageId);
            CommParamManager.getInstance().setPreSpanId(mTraceId);
            CommParamManager.getInstance().setSpanId(mSpanId);
            if (!isMain) {//如果不是主页可以更新traceId,是主页traceId永远都是最旧的
                CommParamManager.getInstance().setTraceId(mTraceId);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mEndTime = System.currentTimeMillis();
        sendPageDurEvent();
    }

    /**
     * 是否是主页面
     */
    public boolean isMainAct() {
        return this instanceof MainActivity;
    }

    /**
     * 获取页面属性bean
     */
    protected PageBean getPageBean() {
        return mPage;
    }

    public String getPrePageId() {
        return mPrePageId;
    }

    public String getSpanId() {
        return mSpanId;
    }


    /**
     * 获取页面属性bean
     */
    protected OldPageBean getOldPageBean() {
        return mOldPageBean;
    }

    /**
     * Only the first non-null pageBean sets the legacy bean. Later calls have no effect while one
     * exists.
     */
    protected void mergeOldPageBean(PageBean pageBean) {
        if (null == mOldPageBean && null != pageBean) {
            mOldPageBean = new OldPageBean(pageBean.getPage_id(), pageBean.getPage_type(), pageBean.getPage_name());
        }
    }

    /**
     * Returns mPage, or null when it was never set. The legacy fields are merged in only when both
     * beans exist.
     */
    protected PageBean mergePageBean() {
        PageBean pb = getPageBean();
        if (null != pb && null != getOldPageBean()) {
            pb.syncOldPageBean(getOldPageBean());
        }
        return pb;
    }

    private void initEvent() {
        mBuilder = new PvBuilder();
        mPvAttributeBean = new AttributeBean.Builder().create();
    }

    /**
     * Falls back to a bean whose id is the class name. It also stores the result in mPage, so
     * later getPageBean calls return it. The type is forced to "native" even on a bean supplied by
     * a subclass.
     */
    private PageBean postPageBean() {
        mPage = mergePageBean();
        if (mPage == null) {
            mPage = new PageBean();
            mPage.setPage_id(this.getClass().getName());
        }
        mPage.setPage_type("native");
        return mPage;
    }

    @Override
    public String getBpPageId() {
        // Returns the cached id once resolved. Otherwise it casts this page to MainActivity and
        // maps its current fragment to an id.
        if (EmptyUtil.isNotEmpty(mBpPageId)) {
            return mBpPageId;
        } else {
            MainActivity mainActivity = (MainActivity) this;
            Fragment currentFragment = mainActivity.getCurrFgt();
            if (currentFragment instanceof TabWebFragment) {
                String url = ((TabWebFragment) currentFragment).getOriginalUrl();
                if (EmptyUtil.isNotEmpty(url)) {
                    // The checks run in order. For example, a URL with "crm/index" gives
                    // "abm_operator", a URL holding both substrings gives "abm_workbench", and any
                    // other non-empty URL gives "abm_personal".
                    if (url.contains("v3/main")) {
                        mBpPageId = "abm_workbench";
                    } else if (url.contains("crm/index")) {
                        mBpPageId = "abm_operator";
                    } else {
                        mBpPageId = "abm_personal";
                    }
                }
            } else if (currentFragment instanceof MaterialFragment) {
                mBpPageId = "abm_materiallibrary";
            } else if (currentFragment instanceof LearnHomeFragment) {
                mBpPageId = "abm_study";
            }
            return mBpPageId;
        }
    }

    @Override
    public String getBpPageName() {
        // Resolved and cached the same way as getBpPageId, with display names in place of ids.
        if (EmptyUtil.isNotEmpty(mBpPageName)) {
            return mBpPageName;
        } else {
            MainActivity mainActivity = (MainActivity) this;
            Fragment currentFragment = mainActivity.getCurrFgt();
            if (currentFragment instanceof TabWebFragment) {
                String url = ((TabWebFragment) currentFragment).getOriginalUrl();
                if (EmptyUtil.isNotEmpty(url)) {
                    if (url.contains("v3/main")) {
                        mBpPageName = "首页";
                    } else if (url.contains("crm/index")) {
                        mBpPageName = "客户";
                    } else {
                        mBpPageName = "我的";
                    }
                }
            } else if (currentFragment instanceof MaterialFragment) {
                mBpPageName = "素材馆";
            } else if (currentFragment instanceof LearnHomeFragment) {
                mBpPageName = "学习中心";
            }
            return mBpPageName;
        }
    }

    /**
     * 扩展builder
     */
    protected void extendBuilder() {

    }


    /**
     * extendBuilder runs first so that subclasses can add to mBuilder before it is sent.
     * Exceptions are printed rather than thrown, so a failure here does not abort onCreate.
     */
    private void enterEventAnalyze() {
        try {
            //首次埋点(主页面埋点不发送)
            extendBuilder();
            mPvAttributeBean.setPage(postPageBean());
            BPEventManager.getInstance().sendBrowseEvent(mBuilder, mPvAttributeBean, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendPageDurEvent() {
        //时长埋点
        if (!isMainAct()) {
            try {
                // Rebuilds the page bean on each stop and passes both timestamps along with the
                // business value carried on mPvAttributeBean.
                PageSendAnalyze.getInstance().postPageDurEvent(this, false, mEndTime, mStartTime, postPageBean(), mPvAttributeBean.getBusiness());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
