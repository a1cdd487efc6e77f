/*
 * Base web activity that reports one page-view (browse) event when the web content reports its
 * title. onCreate injects router fields and converts an optional serialized PageBean extra named
 * oldPage into an OldPageBean. It then builds the PvBuilder and AttributeBean, which every later
 * send reuses. On each title callback, the subclass's getPage result is merged with the old-page
 * data and passed to the event manager, unless the page is finishing or reporting is off.
 */
package com.bravolin.buriedpoint.ui.base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager;
import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.manager.BPEventManager;
import com.dalverix.library.bigdata.upload.builder.PvBuilder;
import com.dalverix.library.framework.base.impl.WebActivityImpl;
import com.dalverix.library.framework.utils.CommonUtil;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 *
 * @description 基于{@link WebActivityImpl}的web页面，包含pv埋点
 *
 */
public abstract class BaseBuriedPointWebActivity extends WebActivityImpl {

    /**
     * Describes the page that opened this one. It is null when no oldPage extra was passed, or
     * when that extra was null.
     */
    protected OldPageBean mOldPageBean;

    //pv
    protected AttributeBean mPvAttributeBean;
    protected PvBuilder mBuilder;
    protected PageBean mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills router-annotated fields from the launching intent before the old page is read.
        ARouter.getInstance().inject(this);
        Intent intent = getIntent();
        if (intent.hasExtra("oldPage")) {
            // The cast assumes the extra is a PageBean; any other Serializable stored under this
            // key throws ClassCastException here.
            PageBean bean = (PageBean) intent.getSerializableExtra("oldPage");
            if (bean != null) {
                mOldPageBean = new OldPageBean(bean.getPage_id(), bean.getPage_type(), bean.getPage_name());
            }
        }

        // This must run in onCreate, because sendBrowseEvent dereferences mPvAttributeBean. A
        // callback arriving before this would fail inside the catch and send nothing.
        initEvent();
    }

    private void initEvent() {
        //pv
        mBuilder = new PvBuilder();
        mPvAttributeBean = new AttributeBean.Builder().create();
    }

    /**
     * pv 事件 merge 之后的 pageBean
     */
    protected PageBean mergePageBean() {
        // getPage may return null. In that case null is returned and no sync is attempted.
        PageBean pageBean = getPage();
        if (pageBean != null && mOldPageBean != null) {
            pageBean.syncOldPageBean(mOldPageBean);
        }
        return pageBean;
    }

    protected abstract PageBean getPage();

    /**
     * 请求结束回调
     */
    @Override
    public void receivedCallBack(String title) {
        //页面已关闭直接返回
        if (CommonUtil.pageIsFinished(this)) {
            // Once the page is finishing, neither the title nor an event is recorded.
            return;
        }
        this.title = title;
        sendBrowseEvent();
    }

    private void sendBrowseEvent() {
        // Nothing is sent unless the reporting library's report count is positive.
        if (LibBuriedPointManager.getReportCount() <= 0) return;
        try {
            //pv封装
            PageBean page = mergePageBean();
            if (page != null) {
                // When page is null, the reused attribute keeps whatever page it held from an
                // earlier send, or none at all.
                mPvAttributeBean.setPage(page);
            }

            BPEventManager.getInstance().sendBrowseEvent(mBuilder, mPvAttributeBean);
        } catch (Exception e) {
            // Any failure while merging or sending is printed and swallowed, so the load callback
            // never throws.
            e.printStackTrace();
        }
    }
}
