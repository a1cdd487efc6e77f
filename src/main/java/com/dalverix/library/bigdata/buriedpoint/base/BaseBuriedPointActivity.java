/*
 * Activity base that adds a one-off native page-view event on top of the linked tracking of its
 * parent. In onCreate, after the parent has set up the link ids, it creates its own builder and
 * attribute bean. Unless a subclass handles the send itself, it then sends a PV built from the
 * merged page bean straight through the upload manager, not through the link path. It also answers
 * the page-id interface from the current page bean.
 */
package com.dalverix.library.bigdata.buriedpoint.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;
import com.dalverix.library.bigdata.buriedpoint.inter.OldPageApi;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.bigdata.upload.AliLogManager;
import com.dalverix.library.bigdata.upload.builder.PvBuilder;
import com.dalverix.library.framework.base.IPresenter;

public abstract class BaseBuriedPointActivity<T extends IPresenter> extends BaseBuriedPointLinkActivity<T> implements OldPageApi {

    protected PvBuilder mBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!CommParamManager.logIsCanUse()) {
            return;
        }
        mBuilder = new PvBuilder();
        mPvAttributeBean = new AttributeBean.Builder().create();
        sendBrowseEventByBase();
    }

    /**
     * Separate from the parent's private attribute bean of the same name, so link and duration
     * events never see what is set here.
     */
    protected AttributeBean mPvAttributeBean;

    /**
     * Copied onto the page as is_slide on each send, and it is 0 unless set.
     */
    protected int mIsSlide;

    public void setIsSlide(int isSlide) {
        mIsSlide = isSlide;
    }

    @Override
    public String getPageId() {
        if (getPageBean() == null) {
            return "";
        }
        return getPageBean().getPage_id();
    }

    @Override
    public String getPageName() {
        if (getPageBean() == null) {
            return "";
        }
        return getPageBean().getPage_name();
    }

    @Override
    public String getBpPageId() {
        if (mPage == null) {
            return "";
        }
        return mPage.getPage_id();
    }

    @Override
    public String getBpPageName() {
        if (mPage == null) {
            return "";
        }
        return mPage.getPage_name();
    }

    @Override
    public String getPageType() {
        return "native";
    }

    @Override
    public Object getPageBusiness() {
        try {
            // The catch covers the case where onCreate returned early and the bean is null. Null
            // is returned then.
            return mPvAttributeBean.getBusiness();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void sendBrowseEventByBase() {
        // When a subclass returns true here, the automatic send is skipped and the subclass can
        // call sendBrowseEvent itself later.
        if (isOneSelfConsume()) {
            //自己消费时间
            return;
        }
        sendBrowseEvent();
    }

    protected void sendBrowseEvent() {
        try {
            //必须放在上面
            mPage = mergePageBean();
            // mergePageBean returns mPage, so no event is sent until a subclass or the parent has
            // set a page bean.
            if (mPage == null) {
                return;
            }
            //设置额外信息的时候，直接 mPvBuilder.setAttribute(mPvAttributeBean);
            extendBuilder();
            mPage.setPage_type("native");
            mPage.setIs_slide(mIsSlide);
            if (TextUtils.isEmpty(mPage.getPage_id())) {
                mPage.setPage_id(getBpPageId());
            }
            mPvAttributeBean.setPage(mPage);
            mBuilder.setAttribute(mPvAttributeBean);
            //PV事件直接发送 不走Link
            AliLogManager.sendLogToPv(mBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自己通知
     *
     * @return ture 不处理
     */
    protected boolean isOneSelfConsume() {
        return false;
    }
}
