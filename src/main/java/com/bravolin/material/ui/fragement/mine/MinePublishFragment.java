/*
 * Shows the current user's published materials as a paged vertical list, with a header for the
 * count of refused ones. initData, any String posted on the event bus, and scrolling to load more
 * all go through requestMaterialData. That method sends the page number and records in
 * isLoadMoreData whether the reply should append to the list or replace it. The presenter answers
 * through getMaterialByUser, requestError, getRefuseNum and deletePublishMaterial. Deleting takes
 * two steps: the adapter's callback stores the list and position, and the presenter's later reply
 * removes that position.
 */
package com.bravolin.material.ui.fragement.mine;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.base.weight.refresh.AbmRefreshHeader;
import com.bravolin.material.R;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.model.MaterialImgBean;
import com.bravolin.material.model.MaterialSuperBean;
import com.bravolin.material.mvp.p.MaterialMinePresenter;
import com.bravolin.material.mvp.v.MaterialMineView;
import com.bravolin.material.ui.activity.MineRefuseMaterialActivity;
import com.bravolin.material.ui.activity.PublishActivity;
import com.bravolin.material.ui.adapter.mine.MinePublishAdapter;
import com.bravolin.material.ui.view.MaterialDivideLine;
import com.bravolin.material.ui.view.ZdyLinearLayoutManager;
import com.bravolin.material.utils.RecyclerViewUtil;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MinePublishFragment extends BaseFragment<MaterialMinePresenter> implements MaterialMineView, OnRefreshLoadMoreListener, View.OnClickListener {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRv_minePublish;
    private ZdyLinearLayoutManager mLinearLayoutManager;
    private MinePublishAdapter mMinePublishAdapter;
    /**
     * 1-based page index sent as pageNum. onLoadMore increments it and a String event resets it to
     * 1; for example, two load-mores from a fresh list ask for page 3, and the next event asks for
     * page 1 again.
     */
    private int pageNum = 1;
    private RelativeLayout mRl_nomaterial;
    private TextView mTv_gopublish;
    /**
     * Set by requestMaterialData and read by getMaterialByUser to choose between appending to the
     * adapter and replacing its list; it is cleared after an append.
     */
    private boolean isLoadMoreData = false;
    /**
     * Set only by onRefresh; the next first-page reply that carries items clears it and re-enables
     * load-more.
     */
    private boolean isShowUpdate = false;
    private int mDeletePostion;// 删除的位置

    public static MinePublishFragment newInstance() {
        return new MinePublishFragment();
    }

    @Override
    public void initView() {
        ll_publishHeader = findView(R.id.ll_publishHeader);
        tv_collectRefuseTip = findView(R.id.tv_collectRefuseTip);
        rel_refuse = findView(R.id.rel_refuse);
        rel_refuse.setOnClickListener(this);
        smartRefreshLayout = findView(R.id.smartRefreshLayout);
        smartRefreshLayout.setRefreshHeader(new AbmRefreshHeader(getContext()));
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Only loading more by scrolling is enabled; pull-down refresh is switched off while this
        // setting holds.
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRl_nomaterial = findView(R.id.rl_publish_nomaterial);
        mTv_gopublish = findView(R.id.tv_gopublish);
        mTv_gopublish.setOnClickListener(this);
        mRv_minePublish = findView(R.id.rv_minePublish);
        mLinearLayoutManager = new ZdyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRv_minePublish.setLayoutManager(mLinearLayoutManager);
        mRv_minePublish.setHasFixedSize(true);
        mMinePublishAdapter = new MinePublishAdapter(getActivity());
        mRv_minePublish.addItemDecoration(new MaterialDivideLine(getContext(), 0, (int) getResources().getDimension(R.dimen.lib_widgets_dp_12), getResources().getColor(R.color.module_material_base_F2F4F6)));
        mRv_minePublish.setAdapter(mMinePublishAdapter);
        RecyclerViewUtil.autoPlayVido(mRv_minePublish, getContext());
        // The delete result arrives later in deletePublishMaterial, so the list and position are
        // kept in fields until then.
        mMinePublishAdapter.setOnDeleteMaterialListener((materialBeans, materialId, currentPostion) -> {
            AbmLogger.e("点击返回 ", " 返回的materialId： " + materialId + "  position: " + currentPostion + " materialBeans大小： " + materialBeans.size());
            MinePublishFragment.this.materialBeans = materialBeans;
            mDeletePostion = currentPostion;
            getPresenter().deletePublishMaterial(String.valueOf(materialId));
        });
    }

    @Override
    public void initData() {
        requestMaterialData(false);
        if (getPresenter() != null) {
            requestReviewStatus();
        }
    }

    private void requestReviewStatus() {
        Map<String, String> parms = new HashMap<>();
        parms.put("reviewStatus", String.valueOf(2));
        getPresenter().getReviewStatusRefuse(parms);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects a second registration of the same subscriber, so the check comes first.
        // onStop undoes the registration, so events posted while the fragment is stopped are not
        // delivered here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any String posted on the bus reloads the list and the refused count. pageNum is reset to 1
     * so the list restarts from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String eventbean) {
        AbmLogger.e("eventbus接收： ", " 接收到消息： " + eventbean);
        if (getPresenter() != null) {
            pageNum = 1;
            requestMaterialData(false);
            requestReviewStatus();
        }
    }

    /**
     * Builds the page query: publisherType 2, the current pageNum and a fixed page size of 20. The
     * loadMore flag goes to the presenter and also into isLoadMoreData, which decides append or
     * replace when the reply arrives.
     */
    private void requestMaterialData(boolean loadMore) {
        Map<String, String> parms = new HashMap<>();
        parms.put("publisherType", String.valueOf(2));
        parms.put("pageNum", String.valueOf(pageNum));
        parms.put("pageSize", String.valueOf(20));
        isLoadMoreData = loadMore;
        getPresenter().getMaterialByUser(parms, loadMore);
    }

    private LinearLayout ll_publishHeader;
    private TextView tv_collectRefuseTip;
    private RelativeLayout rel_refuse;
    private List<MaterialBean> materialBeans;

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_mine_publish;
    }

    @Override
    public MaterialMinePresenter initPresenter() {
        return new MaterialMinePresenter(this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // pageNum is advanced before the request, so the reply is the next page and is appended.
        pageNum++;
        isLoadMoreData = true;
        requestMaterialData(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Only resets the paging state and flags the next reply; no request is sent from here.
        pageNum = 1;
        isShowUpdate = true;
    }

    @Override
    public void getMaterialByUser(MaterialSuperBean materialSuperBean, boolean isLoadMore) {
        List<MaterialImgBean> imgBeans = new ArrayList<>();
        // getData() is dereferenced directly, so the reply must carry a data object; the list
        // inside it may be null or empty.
        List<MaterialBean> materialList = materialSuperBean.getData().getList();
        if (EmptyUtil.isNotEmpty(materialList)) {
            smartRefreshLayout.setVisibility(View.VISIBLE);
            mRl_nomaterial.setVisibility(View.GONE);
            // Clears any earlier no-more-data state so scrolling can load further pages again.
            smartRefreshLayout.setNoMoreData(false);
            for (int i = 0; i < materialList.size(); i++) {
                MaterialBean materialBean = materialList.get(i);
                materialBean.setContentIntro(getContext(), materialBean.getContentIntro());
                List<MaterialBean.AttachmentVoListBean> attachmentVoList = materialBean.getAttachmentVoList();
                // A fresh list per item, so each material gets only its own attachments. Items
                // without attachments keep whatever image URLs they already had.
                imgBeans = new ArrayList<>();
                if (attachmentVoList != null && attachmentVoList.size() > 0) {
                    for (int k = 0; k < attachmentVoList.size(); k++) {
                        MaterialImgBean imgBean;
                        // For contentType 4 both the preview URL and the file URL are kept; every
                        // other type keeps only the file URL. Width and height are copied in both
                        // cases.
                        if (materialBean.getContentType() == 4) {
                            imgBean = new MaterialImgBean(attachmentVoList.get(k).getFilePreviewUrl(), attachmentVoList.get(k).getFileUrl());
                        } else {
                            imgBean = new MaterialImgBean(attachmentVoList.get(k).getFileUrl());
                        }
                        imgBean.setWidth(attachmentVoList.get(k).getWidth());
                        imgBean.setHeight(attachmentVoList.get(k).getHeight());
                        imgBeans.add(imgBean);
                    }
                    materialBean.setImageUrls(imgBeans);
                }

            }
            // The isLoadMoreData field, not the isLoadMore argument, picks append or replace. An
            // empty list reaches neither branch, so the adapter keeps its current items.
            if (isLoadMoreData) {
                mMinePublishAdapter.addMaterialBeans(materialList);
                isLoadMoreData = false;
            } else {
                mMinePublishAdapter.setMaterialBeans(materialList);
            }
        }
        if (smartRefreshLayout != null) {

            // The isLoadMore argument decides how the layout finishes. A first-page reply with no
            // items swaps in the empty view. An empty load-more page marks the end of the data, so
            // the footer stops requesting.
            if (!isLoadMore) {
                if (isShowUpdate && EmptyUtil.isNotEmpty(materialList)) {
                    isShowUpdate = false;
                    smartRefreshLayout.setNoMoreData(false);
                }
                if (EmptyUtil.isEmpty(materialList)) {
                    mRl_nomaterial.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setVisibility(View.GONE);
                }
                smartRefreshLayout.finishRefresh();
            } else {
                if (EmptyUtil.isEmpty(materialList)) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
            }
        }

    }

    @Override
    public void requestError() {
        // Any failed request shows the empty view, even when items are already listed.
        smartRefreshLayout.setVisibility(View.GONE);
        mRl_nomaterial.setVisibility(View.VISIBLE);
    }

    @Override
    public void getMaterialOfFavorites(MaterialSuperBean materialSuperBean) {

    }

    @Override
    public void deletePublishMaterial(String jsonObject) {
        AbmLogger.e("接口请求： ", " 素材删除： " + jsonObject);
        try {
            // Code 0 means the material was deleted; any other code toasts the server's msg. A
            // parse error or a missing key lands in the catch and shows a generic toast.
            JSONObject jsonObject1 = new JSONObject(jsonObject);
            if (jsonObject1.getInt("code")==0){
                if (materialBeans!=null){
                    // Removes by index from the list the adapter handed over, then notifies the
                    // adapter of that position. When the last item goes, the empty view replaces
                    // the list.
                    materialBeans.remove(mDeletePostion);
                    mMinePublishAdapter.notifyItemRemoved(mDeletePostion);
                    if (materialBeans.size()==0){
                        mRl_nomaterial.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setVisibility(View.GONE);
                        smartRefreshLayout.finishLoadMore();
                    }
                }
            }else{
                showToast(jsonObject1.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("服务器异常");
        }
    }

    @Override
    public void getRefuseNum(int fails) {
        // A positive count shows the header; for example, 3 is formatted into the tip text. Zero
        // or a negative count hides the header.
        if (fails > 0) {
            ll_publishHeader.setVisibility(View.VISIBLE);
            tv_collectRefuseTip.setText(String.format("您有%d条素材未通过审核", fails));
        } else {
            ll_publishHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rel_refuse) {//去查看
            // The refused header opens the refused-materials screen, and the empty view's button
            // opens the publish screen.
            startActivity(new Intent(getContext(), MineRefuseMaterialActivity.class));
        } else if (id == R.id.tv_gopublish) {
            startActivity(new Intent(getContext(), PublishActivity.class));
        }
    }
}
