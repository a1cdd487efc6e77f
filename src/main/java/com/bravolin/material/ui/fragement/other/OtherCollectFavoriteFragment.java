/*
 * Shows another user's collection sets, looked up by idCode, as a vertical list and opens
 * OtherCollectActivity for a tapped set. loadListApi asks MaterialHomePagePresenter for the list.
 * The matching view callback, getOtherCollectList, then fills OtherCollectAdapter or shows the
 * empty layout. idCode is the shared state: the constructor sets it and stores it in the
 * arguments, initView re-reads it, the request sends it as a number, and the click handler passes
 * it on as text. The other MaterialHomePageView callbacks do nothing here.
 */
package com.bravolin.material.ui.fragement.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.material.R;
import com.bravolin.material.model.collect.CollectListBean;
import com.bravolin.material.model.collect.SelectCollectBean;
import com.bravolin.material.model.homepage.HomepageUserInfoBean;
import com.bravolin.material.mvp.p.MaterialHomePagePresenter;
import com.bravolin.material.mvp.v.MaterialHomePageView;
import com.bravolin.material.ui.activity.OtherCollectActivity;
import com.bravolin.material.ui.adapter.OtherCollectAdapter;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.List;

public class OtherCollectFavoriteFragment extends BaseFragment<MaterialHomePagePresenter> implements MaterialHomePageView {

    private RecyclerView rv_MineCollect;
    private LinearLayout ll_mineCollectEmpty;
    private OtherCollectAdapter otherCollectAdapter;
    /**
     * Numeric user id kept as text; loadListApi parses it to a long, while the click handler
     * forwards it unchanged as the idCode extra.
     */
    private String idCode;


    /**
     * Public no-arg constructor that Android requires to re-instantiate a fragment.
     */
    public OtherCollectFavoriteFragment() {
    }

    /**
     * OtherCollectFragment creates this fragment through this constructor, which keeps idCode in
     * the arguments too, so a fragment the system recreates reads it back. With the no-arg
     * constructor alone idCode stays null, and loadListApi sends no request.
     */
    public OtherCollectFavoriteFragment(String idCode) {
        this.idCode = idCode;
        Bundle bundle = new Bundle();
        bundle.putString("idCode", idCode);
        setArguments(bundle);
    }

    @Override
    public void initData() {
        loadListApi();
    }

    @Override
    public void initView() {
        // Re-reads idCode from the arguments; if the bundle lacks the key, getString gives null
        // and loadListApi then sends nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            idCode = bundle.getString("idCode");
        }
        rv_MineCollect = findView(R.id.rv_MineCollect);
        ll_mineCollectEmpty = findView(R.id.ll_mineCollectEmpty);
        rv_MineCollect.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        otherCollectAdapter = new OtherCollectAdapter();
        rv_MineCollect.setAdapter(otherCollectAdapter);
        //跳转到展示页

        otherCollectAdapter.setCollectNextClickListener(selectCollectBean -> {
            // 跳转到我收藏的集合页
            Intent intent = new Intent(getContext(), OtherCollectActivity.class);
            intent.putExtra("idCode", idCode);
            // The collect id goes out as a String extra, not a long, e.g. id 42 becomes "42".
            intent.putExtra("materialCollectId", String.valueOf(selectCollectBean.getId()));
            intent.putExtra("materialCollectName", selectCollectBean.getName());
            startActivity(intent);
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_other_collect_favorite;
    }

    public void loadListApi() {
        // Both a presenter and a non-empty idCode are needed; otherwise the call is skipped
        // silently.
        if (getPresenter() != null && EmptyUtil.isNotEmpty(idCode)) {
            try {
                // A non-numeric idCode such as "abc" makes parseLong throw NumberFormatException,
                // which is caught and printed, so no request is sent.
                getPresenter().getOtherCollectList(Long.parseLong(idCode));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public MaterialHomePagePresenter initPresenter() {
        return new MaterialHomePagePresenter(this);
    }

    @Override
    public void getHomePageInfo(HomepageUserInfoBean.UserInfoEntity userInfoEntity) {
    }

    @Override
    public void getOtherCollectList(CollectListBean data) {
        List<SelectCollectBean> mineCollectList = data.getData();
        if (EmptyUtil.isNotEmpty(mineCollectList)) {
            // INVISIBLE rather than GONE keeps the empty layout's space in the parent.
            ll_mineCollectEmpty.setVisibility(View.INVISIBLE);
            otherCollectAdapter.setData(mineCollectList);
        } else {
            // On a null or empty list the adapter is not touched, so rows from an earlier load
            // stay in it.
            ll_mineCollectEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Errors leave the view as it is; the empty layout is not shown for them.
     */
    @Override
    public void getHomePageError() {

    }

    @Override
    public void getHomePageEditIntro(boolean data) {
    }
}
