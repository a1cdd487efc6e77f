/*
 * Connects the CMS list to SideSlipView: the holder's item view is itself a SideSlipView, created
 * in newInstance. Each postDataToUI turns the component bean into a course request and starts the
 * view's load. Exposure calls are passed on to the view after the base handling.
 */
package com.bravolin.cms.side_slip;

import android.view.View;
import android.view.ViewGroup;

import com.bravolin.cms.bean.ComponentDetailBean;
import com.bravolin.cms.bean.SideSlipBean;
import com.bravolin.cms.bean.req.CourseCmsReq;
import com.dalverix.library.cms.adapter.holder.CMSBaseViewHolder;
import com.dalverix.library.cms.model.PageConfigBean;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 侧滑布局viewholder
 */
public class SideSlipViewHolder extends CMSBaseViewHolder<SideSlipBean> {
    private SideSlipView sideSlipView;

    public SideSlipViewHolder(View itemView) {
        super(itemView);
        // The cast requires itemView to be a SideSlipView, which newInstance ensures.
        sideSlipView = (SideSlipView) itemView;
    }

    public static SideSlipViewHolder newInstance(ViewGroup parent) {
        SideSlipView container = new SideSlipView(parent.getContext());
        // Full width; height follows the content.
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SideSlipViewHolder(container);
    }

    @Override
    public void postDataToUI(SideSlipBean data) {
        if (null != data) {
            CourseCmsReq courseCmsReq = new CourseCmsReq();
            /* 标识请求的数据来源，不填时默认为1 */
            String sourceType = "1";
            if (data.getSourceType() != null) {
                sourceType = data.getSourceType();
            }
            courseCmsReq.setSourceType(sourceType);
            List<CourseCmsReq.DataBean> dataBeanList = new ArrayList<>();
            if (EmptyUtil.isNotEmpty(data.getDetails())) {
                // One request entry per detail, in order, so entry i matches detail i; a null
                // detail still adds an empty entry.
                for (int i = 0, len = data.getDetails().size(); i < len; i++) {
                    CourseCmsReq.DataBean dataBean = new CourseCmsReq.DataBean();
                    ComponentDetailBean componentDetailBean = data.getDetails().get(i);
                    if (componentDetailBean != null) {
                        // Only String ids become course ids; other id types leave the course id
                        // unset, but the course type is still copied from the link type.
                        if (componentDetailBean.getId() instanceof String) {
                            dataBean.setCourseId(componentDetailBean.getId());
                        }

                        dataBean.setCourseType(componentDetailBean.getLinkType());
                    }
                    dataBeanList.add(dataBean);
                }
                // With no details, the request list is never set.
                courseCmsReq.setCourseRecommendRequestList(dataBeanList);
            }
            if (sideSlipView != null) {
                // The bean is set before loading so that refresh, click and exposure handling in
                // the view can find its page code, remark and container id.
                sideSlipView.setSideSlipBean(data);
                sideSlipView.loadApi(courseCmsReq, data.getDetails());
            }
        }
    }

    @Override
    public void performExposure(PageConfigBean pageConfigBean) {
        // Base exposure handling runs first, then the view reports its visible cards.
        super.performExposure(pageConfigBean);
        if (sideSlipView != null) {
            sideSlipView.performExposure(pageConfigBean);
        }
    }
}
