/*
 * Base activity that chains page views into a trail of source page, source span and trace ids held
 * in the shared CommParamManager. onCreate reads the ids left by the last tracked screen, mints a
 * new trace id and publishes its own page id and trace id for the next screen. onResume publishes
 * them again and sends a linked PV. onPause sends a duration event for the time since the last
 * resume. A splash page clears the link ids on create and skips republishing on resume.
 */
package com.dalverix.library.bigdata.buriedpoint.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.inter.PageApi;
import com.dalverix.library.bigdata.buriedpoint.inter.PageBusinessApi;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.bigdata.buriedpoint.utils.IdProdUtil;
import com.dalverix.library.bigdata.upload.AliLogManager;
import com.dalverix.library.bigdata.upload.analyze.PageSendAnalyze;
import com.dalverix.library.bigdata.upload.builder.PvBuilder;
import com.dalverix.library.framework.base.BaseActivity;
import com.dalverix.library.framework.base.IPresenter;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.blankj.utilcode.util.AppUtils;

public abstract class BaseBuriedPointLinkActivity<T extends IPresenter> extends BaseActivity<T> implements PageApi, PageBusinessApi {


    /**
     * 页面标识 前一个页面设置 就是当前的来源页面
     */
    protected String mTraceId;
    /**
     * 上一页的页面
     */
    protected String mPrePageId;
    /**
     * 来源区域id
     */
    protected String mSpanId;

    private long mEndTime;
    private long mStartTime;

    private PvBuilder mBuilder;
    private AttributeBean mPvAttributeBean;
    /**
     * 原生标识id
     */
    protected PageBean mPage;

    protected OldPageBean mOldPageBean;


    /**
     * 页面节点诶埋点区域Id
     */
    protected String mSpanEId = "";

    public PageBean getPageBean() {
        return mPage;
    }

    public OldPageBean getOldPageBean() {
        return mOldPageBean;
    }

    public void mergeOldPageBean(PageBean bigDataBean) {
        // Only the first non-null bean is kept. Later calls leave the stored old bean untouched.
        if (mOldPageBean == null && bigDataBean != null) {
            mOldPageBean = new OldPageBean(bigDataBean.getPage_id(), bigDataBean.getPage_type(), bigDataBean.getPage_name());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!CommParamManager.logIsCanUse()) {
            return;
        }
        //splashActivity 不属于当前用户体系 直接结束一次新的用户体系分割
        if (isSplashPage()) {
            CommParamManager.getInstance().clearLinkId();
        }
        mBuilder = new PvBuilder();
        mPvAttributeBean = new AttributeBean.Builder().create();
        initLinkId();
    }

    /**
     * 初始化 pageId ,spanId ,traceId
     */
    private void initLinkId() {

        //获取上一个页面的page Id
        mPrePageId = CommParamManager.getInstance().getPrePageTempId();
        //设置当前页面ID
        CommParamManager.getInstance().setPrePageTempId(genPageId());

        //当前的traceid 变成preTraceId
        mSpanId = CommParamManager.getInstance().getPreSpanId();
        // The previous page and span are read before being overwritten. For example, screen A
        // leaves pre-span tA, then B reads tA as its span id, mints tB and stores tB, so a screen
        // opened from B gets tB.
        mTraceId = IdProdUtil.prodTraceId();
        mSpanEId = CommParamManager.getInstance().getSpanEId();

        //设置上一个区域id
        CommParamManager.getInstance().setPreSpanId(mTraceId);
        CommParamManager.getInstance().setLinkId(mPrePageId, mSpanId, mTraceId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!CommParamManager.logIsCanUse()) {
            return;
        }
        mStartTime = System.currentTimeMillis();
        // Coming back to this screen restores its ids in shared state, so a screen opened next
        // links back to this one.
        if (!isSplashPage()) {
            //设置当前页面ID
            CommParamManager.getInstance().setPrePageTempId(genPageId());
            //设置上一个pageid
            CommParamManager.getInstance().setPrePageId(mPrePageId);
            //把前一个区域id重置
            CommParamManager.getInstance().setPreSpanId(mTraceId);
            CommParamManager.getInstance().setSpanId(mSpanId);
            CommParamManager.getInstance().setTraceId(mTraceId);
        }
        sendLinkEvent();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (!CommParamManager.logIsCanUse()) {
            return;
        }
        mEndTime = System.currentTimeMillis();
        sendPageDurEvent();
    }

    /**
     * 模拟页面标识
     */
    protected String jointPageId() {
        return "";
    }

    /**
     * 获取页面标识 页面标识变化或者添加引用
     */
    private String genPageId() {
        // With a non-empty jointPageId, the id is base_suffix, where base is getBpPageId or the
        // class name when that is empty. For example, suffix 42 on com.x.DetailActivity gives
        // com.x.DetailActivity_42. Otherwise getBpPageId is returned unchanged.
        if (EmptyUtil.isNotEmpty(jointPageId())) {
            StringBuffer sb = new StringBuffer();
            return sb.append(EmptyUtil.isEmpty(getBpPageId()) ? getClass().getName() : getBpPageId()).append("_").append(jointPageId()).toString();
        }
        return getBpPageId();
    }


    /**
     * 标识当前类是否是手机APP启动类
     */
    public boolean isSplashPage() {
        return false;
    }

    @Override
    public String getPageType() {
        return "native";
    }

    @Override
    public String getBpPageId() {
        // The default tracked page id is the class's full name.
        return getClass().getName();
    }

    @Override
    public String getBpPageName() {
        return null;
    }

    protected PageBean mergePageBean() {
        PageBean bean = getPageBean();
        if (bean != null && getOldPageBean() != null) {
            bean.syncOldPageBean(getOldPageBean());
        }
        return bean;
    }

    /**
     * Stores the merged bean back in mPage. It returns a clone of it, or a new bean when none is
     * set, with type native and the generated page id.
     */
    private PageBean postPageBean() throws CloneNotSupportedException {
        PageBean page;
        PageBean _page = mergePageBean();
        mPage = _page;
        if (_page != null) {
            page = _page.clone();
        } else {
            page = new PageBean();
        }
        page.setPage_type("native");
        //修改 页面标识 来源页面标识
        page.setPage_id(genPageId());
        return page;
    }

    public Object getLinkBusiness() {
        return null;
    }

    private void sendLinkEvent() {
        try {
            //设置额外信息的时候，直接 mPvBuilder.setAttribute(mPvAttributeBean);
            extendBuilder();
            PageBean page = postPageBean();
            mPvAttributeBean.setPage(page);
            // Business is reset from getLinkBusiness on every send. The duration event reads it
            // back through getWrapperPageBusiness except in the one package named there.
            mPvAttributeBean.setBusiness(getLinkBusiness());
            mBuilder.setAttribute(mPvAttributeBean);
            AliLogManager.sendLogToPv(mBuilder, mSpanEId, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Object getWrapperPageBusiness() {
        // Only the "com.bravolin.app" package uses getPageBusiness. Other apps reuse the attribute
        // business, which is last set by sendLinkEvent.
        if (TextUtils.equals(AppUtils.getAppPackageName(), "com.bravolin.app"))
            return getPageBusiness();
        else
            return mPvAttributeBean.getBusiness();
    }

    private void sendPageDurEvent() {
        // This stays null when onCreate returned early because logging was unusable, so no
        // duration event is sent.
        if (this.mPvAttributeBean == null) {
            return;
        }
        try {
            PageSendAnalyze.getInstance().postPageDurEvent(this,
                    isMainPage(),
                    mEndTime,
                    mStartTime,
                    postPageBean(),
                    getWrapperPageBusiness()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重写次方法，给自定义的PvBuilder加属性
     */
    public void extendBuilder() {
    }

    /**
     * Passed as the main-page flag of the duration event.
     */
    public boolean isMainPage() {
        return false;
    }

    @Override
    public Object getPageBusiness() {
        return null;
    }
}
