/*
 * Binds component data to a OneDragMultiView. postDataToUI turns the component's details into a
 * course request and gives it, with the banner and the component, to the view. performExposure
 * forwards exposure reporting to the same view.
 */
package com.bravolin.cms.one_drag_n;

import android.view.View;
import android.view.ViewGroup;

import com.bravolin.cms.bean.ComponentDetailBean;
import com.bravolin.cms.bean.OneDragMultiComponentBean;
import com.bravolin.cms.bean.req.CourseCmsReq;
import com.dalverix.library.cms.adapter.holder.CMSBaseViewHolder;
import com.dalverix.library.cms.model.PageConfigBean;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class OneDragMultiViewHolder extends CMSBaseViewHolder<OneDragMultiComponentBean> {
    private OneDragMultiView oneDragMultiView;

    private OneDragMultiComponentBean.Banner mBanner;

    public OneDragMultiViewHolder(View inflate) {
        super(inflate);
        // The constructor casts its argument, so it must receive a OneDragMultiView, as
        // newInstance supplies.
        oneDragMultiView = (OneDragMultiView) inflate;
    }

    public static OneDragMultiViewHolder newInstance(ViewGroup parent) {
        OneDragMultiView oneDragMultiView = new OneDragMultiView(parent.getContext());
        oneDragMultiView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new OneDragMultiViewHolder(oneDragMultiView);
    }


    @Override
    public void postDataToUI(OneDragMultiComponentBean data) {

        // A null banner keeps the one from an earlier bind, so a reused holder keeps the previous
        // banner.
        if(data.getBanner()!=null){
            mBanner = data.getBanner();
        }

        CourseCmsReq courseCmsReq = new CourseCmsReq();
        // The source type defaults to "1" when the component has none.
        courseCmsReq.setSourceType(data.getSourceType()!=null ? data.getSourceType() : "1");

        List<ComponentDetailBean> details = data.getDetails();
        // With no details nothing is requested, and the view keeps whatever it showed before.
        if ( EmptyUtil.isNotEmpty(details)) {
            int size = details.size();
            List<CourseCmsReq.DataBean> courseRecommendRequestList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                ComponentDetailBean componentDetailBean = details.get(i);
                CourseCmsReq.DataBean dataBean = new CourseCmsReq.DataBean();

                Object id = componentDetailBean.getId();
                // Only String ids set a course id. Other ids leave it unset, but an entry is still
                // added, so request entries stay aligned with the details.
                if (id instanceof String) {
                    dataBean.setCourseId(componentDetailBean.getId());
                }
                dataBean.setCourseType(componentDetailBean.getLinkType());

                courseRecommendRequestList.add(dataBean);
            }
            courseCmsReq.setCourseRecommendRequestList(courseRecommendRequestList);
            if (null != oneDragMultiView) {
                // The banner and component are set before loadApi because the response and click
                // handlers read them.
                oneDragMultiView.setBanner(mBanner);
                oneDragMultiView.setOneDragMultiComponentBean(data);
                oneDragMultiView.loadApi(courseCmsReq, details);
            }
        }

    }

    @Override
    public void performExposure(PageConfigBean data) {
        super.performExposure(data);
        if(null !=oneDragMultiView){
            oneDragMultiView.performExposure(data);
        }
    }
}
