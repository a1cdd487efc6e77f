/*
 * Base activity that calls the parent's creation step, then builds a page-view builder and
 * attribute bean and sends one page-view log, but only when CommParamManager.logIsCanUse() allows
 * it. The send path runs from onCreate to sendBrowseEventByBase, which a subclass can cut short
 * through isOneSelfConsume. It then reaches sendBrowseEvent, which merges the page bean, fills it
 * in and hands the builder to AliLogManager. Page id and name are read from getPageBean, and
 * business data from the attribute bean.
 */
package com.bravolin.buriedpoint.ui.base.activity;

import android.os.Bundle;

import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;
import com.dalverix.library.bigdata.buriedpoint.inter.OldPageApi;
import com.dalverix.library.bigdata.buriedpoint.inter.PageBusinessApi;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.bigdata.upload.AliLogManager;
import com.dalverix.library.bigdata.upload.builder.PvBuilder;
import com.dalverix.library.framework.base.IPresenter;

public abstract class BaseBuriedPointActivity<T extends IPresenter> extends BaseBuriedPointLinkActivity<T> implements
        OldPageApi, PageBusinessApi {

    protected AttributeBean mPvAttributeBean;
    protected PvBuilder mBuilder;
    /**
     * Copied into the page bean on each send; it stays 0 until setIsSlide is called, so a value
     * set after onCreate only affects later sends.
     */
    protected int mIsSlide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When logging is unavailable, the builder and attribute bean stay null, so
        // getPageBusiness hits its catch and returns null.
        if (!CommParamManager.logIsCanUse()) {
            return;
        }
        mBuilder = new PvBuilder();
        mPvAttributeBean = new AttributeBean.Builder().create();
        sendBrowseEventByBase();
    }

    public void setIsSlide(int mIsSlide) {
        this.mIsSlide = mIsSlide;
    }

    @Override
    public String getPageId() {
        // Returns an empty string rather than null when no page bean exists.
        return getPageBean() == null ? "" : getPageBean().getPage_id();
    }

    @Override
    public String getPageName() {
        return getPageBean() == null ? "" : getPageBean().getPage_name();
    }

    @Override
    public Object getPageBusiness() {
        try {
            return mPvAttributeBean.getBusiness();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void sendBrowseEventByBase() {
        // A subclass that logs its own page view overrides isOneSelfConsume to return true, which
        // skips the base send.
        if (isOneSelfConsume()){
            return;
        }
        sendBrowseEvent();
    }

    protected void sendBrowseEvent() {
        try {
            //如果传入的为空，直接不处理
            mPage = mergePageBean();
            // A null merged page bean aborts the send, so nothing is logged.
            if (mPage == null) {
                return;
            }
            //合并得到最终的关键业务和自定属性
            extendBuilder();
            //设置页面namespace的类型
            mPage.setPage_type("native");
            mPage.setIs_slide(mIsSlide);
            //设置当前节点的page
            mPvAttributeBean.setPage(mPage);
            // The builder gets the attribute bean only after the page is attached, so the posted
            // log carries the filled-in page.
            mBuilder.setAttribute(mPvAttributeBean);
            //post数据
            AliLogManager.sendLogToPv(mBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否是自己埋点
     */
    protected boolean isOneSelfConsume() {
        return false;
    }

}
