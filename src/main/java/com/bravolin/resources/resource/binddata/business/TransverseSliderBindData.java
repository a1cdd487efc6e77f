/*
 * Binds a daily-recommend list into a horizontal slider. bindData does nothing unless the widget
 * type is "access-transverse-slider-recommend" and the list is non-empty. It creates the
 * DailyRecommendView once, adds it to the parent and stores a copy of the jump configs. Item
 * clicks come back through onClick, which takes the jump config at the clicked position, jumps
 * with goJumpLink and reports the click with that position.
 */
package com.bravolin.resources.resource.binddata.business;

import android.content.Context;
import android.view.View;

import com.bravolin.resources.entity.ComponentDataEntity;
import com.bravolin.resources.resource.binddata.base.BaseBindData;
import com.bravolin.resources.resource.view.ResourceBusinessView;
import com.bravolin.resources.widget.model.DailyRecommendBean;
import com.bravolin.resources.widget.view.recommend.DailyRecommendView;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.widgets.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 对资源进行操作
 */
public class TransverseSliderBindData extends BaseBindData<ResourceBusinessView, DailyRecommendView>
        implements OnItemClickListener {
    /**
     * Created on the first bind that passes both checks, so getHostView returns null before then.
     */
    private DailyRecommendView mView;
    private List<ComponentDataEntity.ComponentData.JumpConfigBean> mJumpList;

    @Override
    public DailyRecommendView getHostView() {
        return mView;
    }

    public TransverseSliderBindData(Context context, ResourceBusinessView parent) {
        super(context, parent);
    }

    public List<ComponentDataEntity.ComponentData.JumpConfigBean> getJumpList() {
        return mJumpList;
    }

    /**
     * 每日推荐
     *
     * @param list
     * @param jumpList
     */
    public void bindData(List<DailyRecommendBean> list,
                         List<ComponentDataEntity.ComponentData.JumpConfigBean> jumpList) {
        //判断组件id
        if (!"access-transverse-slider-recommend".equals(mWidgetType)) return;
        //判断数据是否为空
        if (EmptyUtil.isEmpty(list)) return;
        //显示样式
        showResourceView();
        //组件初始化
        if (mView == null) {
            // Added straight to the parent, not through addWidget, so the container is not cleared
            // first.
            mView = new DailyRecommendView(mContext);
            //添加到父布局中
            mResourceView.addView(mView);
        }
        //清空上次跳转列表
        if (EmptyUtil.isNotEmpty(mJumpList)) {
            // The list being cleared is the previous internal copy, so the caller's list is
            // untouched.
            mJumpList.clear();
        }
        // A copy of the caller's list is kept and read later in onClick.
        this.mJumpList = jumpList == null ? null : new ArrayList<>(jumpList);
        mView.setAdapter(list, this);
    }

    @Override
    public void onClick(View view, int position) {
        // A click past the end of the jump list is ignored. For example, with 5 items and 3 jump
        // configs, a click at position 4 neither jumps nor reports.
        if (EmptyUtil.isNotEmpty(mJumpList) && mJumpList.size() > position) {
            //路由跳转
            goJumpLink(mJumpList.get(position));
            //数据上报
            reportResourcesClkBigData(position);
        }
    }

    /**
     * This three-argument overload is a no-op.
     */
    @Override
    public void showLoading(CharSequence msg, int i, int i1) {

    }
}
