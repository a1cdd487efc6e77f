/*
 * Material list screen that reuses MaterialListFragment's setup but supplies its own layout. From
 * that layout it finds the refresh layout by id self_refresh_layout, registers itself for load
 * more, turns off over-scroll drag and bounce, and installs AbmMaterialClassicsFooter as the
 * footer.
 */
package com.bravolin.material.ui.fragement;

import com.bravolin.material.R;
import com.bravolin.material.ui.view.refresh.AbmMaterialClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * 素材列表fragment
 */
public class HomeMaterialListFragment extends MaterialListFragment implements OnLoadMoreListener {


    @Override
    public void initView() {
        super.initView();
        mRefreshLayout = findView(R.id.self_refresh_layout);
        mRefreshLayout.setOnLoadMoreListener(this);
        //不能越界拖动
        mRefreshLayout.setEnableOverScrollDrag(false);
        //禁止越界回弹
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setRefreshFooter(new AbmMaterialClassicsFooter(getContext()));

    }

    @Override
    public int getLayoutId() {
        // This layout must contain self_refresh_layout, because initView looks it up and uses it
        // immediately.
        return R.layout.module_material_fragment_home_materiallist;
    }

}
