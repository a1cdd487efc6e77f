/*
 * Extends the link fragment to send a page-view log each time setUserVisibleHint reports the
 * fragment as visible. Visibility can be reported before onViewCreated has built the builder and
 * attributes. In that case mPendingPv defers the send, and onViewCreated performs it once. Each
 * send merges the subclass's page bean, stamps the slide flag and the native type on it, and
 * passes the builder to the log manager.
 */
package com.bravolin.buriedpoint.ui.base.fragment;

import android.os.Bundle;
import android.view.View;

import com.dalverix.library.bigdata.buriedpoint.bean.AttributeBean;
import com.dalverix.library.bigdata.upload.AliLogManager;
import com.dalverix.library.bigdata.upload.builder.PvBuilder;
import com.dalverix.library.framework.base.IPresenter;
import com.dalverix.library.framework.utils.LogUtils;

/**
 *
 * @description 基于{@link BaseBigDataLinkNativeFragment}的基类，可见时发送pv
 *
 */

public abstract class BaseBuriedPointPvFragment<P extends IPresenter> extends BaseBigDataLinkNativeFragment<P> {

    //pv
    protected AttributeBean mPvAttributeBean;
    /**
     * These shadow the parent's private fields of the same names. Page-view sends here therefore
     * use objects separate from those used by the link and duration events.
     */
    protected PvBuilder mPvBuilder;
    /**
     * Copied into the page bean on each send.
     */
    protected int mIsSlide;
    private boolean mPendingPv;

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        mPvBuilder = new PvBuilder();
        mPvAttributeBean = new AttributeBean.Builder().create();
        // Sends the page view deferred by an earlier visibility hint, now that the builder exists.
        if (mPendingPv) {
            mPendingPv = false;
            enterEventAnalyze();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can fire before onViewCreated while the fields are still null. The PV is then
        // sent once the view is created.
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.d("瞬开打点", "[setUserVisibleHint]:curr-frgt = " + getClass().getSimpleName() + ">>>visible = " + isVisibleToUser);

        // For example, visible before the view exists gives true with a null builder, so the send
        // is marked pending. Visible afterwards gives pending false and sends at once. Hidden
        // clears pending.
        mPendingPv = isVisibleToUser && mPvBuilder == null;
        if (isVisibleToUser && !mPendingPv) {
            enterEventAnalyze();
        }
    }


    private void enterEventAnalyze() {
        try {
            mPageBean = mergePageBean();
            // No page view is sent when the subclass returns no bean.
            if (mPageBean == null) return;

            extendBuilder();
            // Unlike the parent's postPageBean, these setters change the merged bean itself, which
            // is the subclass's own object.
            mPageBean.setIs_slide(mIsSlide);
            mPageBean.setPage_type("native");
            mPvAttributeBean.setPage(mPageBean);
            mPvBuilder.setAttribute(mPvAttributeBean);
            AliLogManager.sendLogToPv(mPvBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
