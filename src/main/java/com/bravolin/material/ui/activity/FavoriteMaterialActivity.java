/*
 * Shows the materials saved in one favorites collection as a paged list that loads more as it is
 * scrolled up. The collection id and name come from the launching intent. Once the list is set up,
 * a request for the first page is built and handed to the presenter. The activity passes itself to
 * that presenter as its view.
 */
package com.bravolin.material.ui.activity;

import android.os.Bundle;

import com.bravolin.base.weight.refresh.AbmRefreshHeader;
import com.bravolin.material.R;
import com.bravolin.material.model.MaterialSuperBean;
import com.bravolin.material.mvp.p.MaterialMinePresenter;
import com.bravolin.material.mvp.v.MaterialMineView;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

public class FavoriteMaterialActivity extends BaseBuriedPointLinkActivity<MaterialMinePresenter> implements MaterialMineView, OnRefreshLoadMoreListener {

    /**
     * Paging state sent with every request. Pages are numbered from 1, with 20 items per page.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    private SmartRefreshLayout smartRefreshLayout;
    private int id1;
    private String name;

    @Override
    public void initView() {
        // Pull-down refresh is switched off and only load-more is on, so the list grows only by
        // appending pages. Auto load-more starts a load when the user scrolls to the end. Once
        // there is no more data, the footer stays right under the last item.
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setRefreshHeader(new AbmRefreshHeader(this));
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    @Override
    public void initData(Bundle bundle) {
        // A missing "id" extra becomes 0, which is then sent as "0".
        id1 = getIntent().getIntExtra("id",0);
        // This may be null when the extra is absent. In that case String.valueOf sends the text
        // "null".
        name = getIntent().getStringExtra("name");
        requestData();
    }

    /**
     * Builds the four string parameters from the collection and the current page, then asks the
     * presenter for that page.
     */
    private void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("materialCollectId", String.valueOf(id1));
        params.put("materialCollectName", String.valueOf(name));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        getPresenter().getMaterialOfFavorites(params);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_material_activity_favorite_material;
    }

    @Override
    public MaterialMinePresenter initPresenter() {
        return new MaterialMinePresenter(this);
    }

    @Override
    public void getMaterialByUser(MaterialSuperBean bean, boolean loadmore) {

    }

    @Override
    public void getMaterialOfFavorites(MaterialSuperBean bean) {

    }

    @Override
    public void requestError() {

    }

    @Override
    public void deletePublishMaterial(String message) {

    }

    @Override
    public void getRefuseNum(int num) {

    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }
}
