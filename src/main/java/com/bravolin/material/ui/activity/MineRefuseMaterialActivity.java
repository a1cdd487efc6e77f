/*
 * Lists the current user's published materials that failed review, twenty per page, and lets the
 * user delete them. initView sets up a SmartRefreshLayout that only loads more, plus the
 * RecyclerView and its adapter. initData asks the presenter for page 1, and each load-more asks
 * for the next page. The presenter answers through getMaterialByUser, which turns each bean's
 * attachments into image beans and then replaces or appends the adapter data. It also answers
 * through deletePublishMaterial, which removes the deleted row. pageNum, isLoadMoreData and the
 * delete position are shared between these request and callback methods.
 */
package com.bravolin.material.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.LibMaterialManager;
import com.bravolin.base.tools.AbmLogger;
import com.bravolin.base.weight.refresh.AbmRefreshHeader;
import com.bravolin.material.R;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.model.MaterialImgBean;
import com.bravolin.material.model.MaterialSuperBean;
import com.bravolin.material.mvp.p.MaterialMinePresenter;
import com.bravolin.material.mvp.v.MaterialMineView;
import com.bravolin.material.ui.adapter.mine.MinePublishAdapter;
import com.bravolin.material.ui.view.MaterialDivideLine;
import com.bravolin.material.ui.view.ZdyLinearLayoutManager;
import com.bravolin.material.utils.RecyclerViewUtil;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/*
 * 我的素材：审核未通过列表
 */
public class MineRefuseMaterialActivity extends BaseBuriedPointLinkActivity<MaterialMinePresenter> implements OnRefreshLoadMoreListener, MaterialMineView {

    private ZdyLinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRv_materialRefuse;//素材未通过列表
    private SmartRefreshLayout smartRefreshLayout;
    private MinePublishAdapter mMinePublishAdapter;
    private List<MaterialBean> materialBeans;
    private RelativeLayout rl_nomaterial;//无数据

    /**
     * 1-based page index sent as pageNum. onLoadMore raises it before requesting, and
     * showNetErrorView lowers it after a failed later page. Example: page 1 is loaded, load-more
     * sends 2, the request fails and pageNum drops back to 1, so the next load-more sends 2 again.
     */
    private int pageNum = 1;
    /**
     * Row position of the most recent delete request, set by the adapter callback and read in
     * deletePublishMaterial.
     */
    private int mDeletePostion;//删除素材位置


    /**
     * True from onLoadMore until a non-empty page is appended or a network error arrives.
     * getMaterialByUser uses this field, not its isLoadMore argument, to choose between append and
     * replace.
     */
    private boolean isLoadMoreData = false;
    @Override
    public void initView() {
        rl_nomaterial = (RelativeLayout)findViewById(R.id.rl_nomaterial);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setRefreshHeader(new AbmRefreshHeader(this));
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Only load-more is enabled. With auto load-more on, reaching the end of the list triggers
        // onLoadMore without a pull.
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableRefresh(false);
        mRv_materialRefuse = (RecyclerView)findViewById(R.id.rv_materialRefuse);
        mLinearLayoutManager = new ZdyLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRv_materialRefuse.setLayoutManager(mLinearLayoutManager);
        mRv_materialRefuse.setHasFixedSize(true);
        mMinePublishAdapter = new MinePublishAdapter(this);
        mRv_materialRefuse.addItemDecoration(new MaterialDivideLine(LibMaterialManager.getContext(),0,(int)getResources().getDimension(R.dimen.lib_widgets_dp_12),getResources().getColor(R.color.module_material_base_F2F4F6)));
        mRv_materialRefuse.setAdapter(mMinePublishAdapter);
        //视频播放
        RecyclerViewUtil.autoPlayVido(mRv_materialRefuse,LibMaterialManager.getContext());
        //删除素材监听
        mMinePublishAdapter.setOnDeleteMaterialListener((materialBeans,materialId, deletePostion) -> {
            // The adapter hands back its bean list and the row position. Both are kept so that
            // deletePublishMaterial can remove that row once the server confirms; the id is sent
            // to the presenter as a string.
            AbmLogger.e("点击返回  MineRefuseMaterialActivity ", " 返回的materialId： " + materialId);
            this.materialBeans = materialBeans;
            mDeletePostion = deletePostion;
            //调用接口删除素材
            getPresenter().deletePublishMaterial(String.valueOf(materialId));
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // First page: pageNum is still 1 and isLoadMore is false, so the result replaces the
        // adapter data.
        requestMaterialData(false);
    }

    //请求审核未通过的素材
    private void requestMaterialData(boolean isLoadMore) {
        // pageSize is fixed at 20, and pageNum is whatever the field holds at call time.
        Map<String, String> params = new HashMap<>();
        params.put("reviewStatus", String.valueOf(2)); //审核未通过
        params.put("publisherType", String.valueOf(2)); //发布者的素材
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(20));
        getPresenter().getMaterialByUser(params,isLoadMore);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_material_activity_mine_refuse_material;
    }

    @Override
    public MaterialMinePresenter initPresenter() {
        return new MaterialMinePresenter(this);
    }

    /**
     * Refresh is disabled in initView, so paging moves forward only through onLoadMore.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request so requestMaterialData sends the next page number.
        pageNum = pageNum+1;
        isLoadMoreData = true;
        requestMaterialData(true);
    }

    @Override
    public void getMaterialByUser(MaterialSuperBean materialSuperBean, boolean isLoadMore) {
        List<MaterialImgBean> materialImgBeans = new ArrayList<>();
        // A null result (a failed request) counts as an empty page. Otherwise getData must hold a
        // non-null MaterialNewBean; anything else fails at the cast or at getList.
        List<MaterialBean> list = materialSuperBean == null ? null
                : materialSuperBean.getData().getList();
        // An empty first page shows the no-data view. An empty later page only stops the load-more
        // spinner and leaves pageNum and isLoadMoreData unchanged.
        if(EmptyUtil.isEmpty(list)){
            if(!isLoadMore){
                rl_nomaterial.setVisibility(View.VISIBLE);
                smartRefreshLayout.finishRefresh();
            }else {
                smartRefreshLayout.finishLoadMore();
            }
            return;
        }else if(EmptyUtil.isNotEmpty(list)){
            // Clears any earlier no-more-data state on the footer, because this page has rows.
            smartRefreshLayout.setNoMoreData(false);
            for (int i=0; i<list.size(); i++){  //得到图片的集合
                MaterialBean materialBean = list.get(i);
                String contentIntro = materialBean.getContentIntro();
                materialBean.setContentIntro(LibMaterialManager.getContext(),contentIntro);
                List<MaterialBean.AttachmentVoListBean> attachmentVoList = materialBean.getAttachmentVoList();
                // A new image list for each bean. Beans without attachments skip setImageUrls and
                // keep whatever image list they already held.
                materialImgBeans = new ArrayList<>();
                if(attachmentVoList!=null && attachmentVoList.size()>0){
                    for (int j=0;j<attachmentVoList.size();j++){
                        MaterialImgBean materialImgBean;
                        // For content type 4 the image bean takes the preview URL as well as the
                        // file URL; other types pass only the file URL. Width and height are
                        // copied from the attachment in both cases.
                        if(materialBean.getContentType()==4){
                            materialImgBean = new MaterialImgBean(attachmentVoList.get(j).getFilePreviewUrl(),attachmentVoList.get(j).getFileUrl());
                        }else {
                            materialImgBean = new MaterialImgBean(attachmentVoList.get(j).getFileUrl());
                        }
                        materialImgBean.setWidth(attachmentVoList.get(j).getWidth());
                        materialImgBean.setHeight(attachmentVoList.get(j).getHeight());
                        materialImgBeans.add(materialImgBean);
                    }
                    materialBean.setImageUrls(materialImgBeans);
                }
            }
            // Example: load-more set the flag, so page 2's beans are appended after page 1's and
            // the flag is cleared. Otherwise the page replaces the whole list.
            if(isLoadMoreData){
                mMinePublishAdapter.addMaterialBeans(list);
                isLoadMoreData = false;
            }else {
                mMinePublishAdapter.setMaterialBeans(list);
            }
        }
        // Reached only with a non-empty list, so the first-page path ends the refresh and a later
        // page ends load-more normally.
        if (smartRefreshLayout!=null){
            if(!isLoadMore){
                smartRefreshLayout.finishRefresh();
            }else {
                if (!EmptyUtil.isEmpty(list)){
                    smartRefreshLayout.finishLoadMore();
                }else {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        }

    }

    /**
     * MaterialMineView callbacks that this screen does not act on.
     */
    @Override
    public void getMaterialOfFavorites(MaterialSuperBean materialSuperBean) {

    }

    @Override
    public void deletePublishMaterial(String result) {
        // Unparsable JSON, a missing code or msg key, or a position the list does not hold all end
        // in the catch, which shows a generic server-error toast.
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A code of 0 means the delete succeeded; any other code shows the server's msg.
            if (jsonObject.getInt("code") == 0) {
                // materialBeans stays null until a delete callback has fired.
                if (materialBeans != null){
                    // Removes the row from the list the adapter passed to the callback, tells the
                    // adapter that row is gone, then refreshes the row that now sits at that
                    // position.
                    materialBeans.remove(mDeletePostion);
                    mMinePublishAdapter.notifyItemRemoved(mDeletePostion);//刷新被删除的地方
                    mMinePublishAdapter.notifyItemChanged(mDeletePostion);
                    // When the last row is deleted, the list area is hidden and the no-data view
                    // is shown.
                    if (materialBeans.size() == 0) {
                        smartRefreshLayout.setVisibility(View.GONE);
                        smartRefreshLayout.finishLoadMore();
                        rl_nomaterial.setVisibility(View.VISIBLE);
                    }
                    // 通知列表状态更新
                    EventBus.getDefault().post("mineRefuse");
                }
            } else {
                showToast(jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("服务器异常");
        }
    }

    @Override
    public void getRefuseNum(int refuseNum) {

    }

    @Override
    public void requestError() {

    }

    @Override
    public void showNetErrorView(String type, String msg) {
        // A failed later page is requested again by the next load-more.
        if (isLoadMoreData) {
            // A failed first page changes nothing here, because isLoadMoreData is false at that
            // point.
            isLoadMoreData = false;
            pageNum--;
        }
    }
}
