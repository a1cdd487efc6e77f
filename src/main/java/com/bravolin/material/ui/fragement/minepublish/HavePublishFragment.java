/*
 * Shows the current user's published materials as a paged feed and lets the user delete them.
 * Requests go through MaterialMinePresenter, which answers through the MaterialMineView callbacks
 * in this class: getMaterialByUser for pages, showNetErrorView or requestError on failure, and
 * deletePublishMaterial for deletions. The fields pageNum, isLoadMoreData and firstLoadApi are set
 * before a request and read back in those callbacks, so the paging and error display depend on
 * that order. String EventBus messages other than "drafts" reload the feed from page one while the
 * fragment is started.
 */
package com.bravolin.material.ui.fragement.minepublish;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.base.weight.refresh.AbmRefreshHeader;
import com.bravolin.material.R;
import com.bravolin.material.event.HomePageEvent;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.model.MaterialImgBean;
import com.bravolin.material.model.MaterialSuperBean;
import com.bravolin.material.mvp.p.MaterialMinePresenter;
import com.bravolin.material.mvp.v.MaterialMineView;
import com.bravolin.material.ui.activity.PublishActivity;
import com.bravolin.material.ui.adapter.mine.MinePublishAdapter;
import com.bravolin.material.ui.view.HomeDivideLine;
import com.bravolin.material.ui.view.ZdyLinearLayoutManager;
import com.bravolin.material.utils.RecyclerViewUtil;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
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

/**
 * 已发布页面
 */

public class HavePublishFragment extends BaseFragment<MaterialMinePresenter>
        implements OnRefreshLoadMoreListener, View.OnClickListener, MaterialMineView {

    /**
     * One-based page sent as "pageNum"; it is raised before a load-more request, reset to 1 for
     * reloads, and lowered again in showNetErrorView when a load-more fails.
     */
    private int pageNum = 1;
    /**
     * Chooses in getMaterialByUser between appending a page and replacing the list, and in
     * showNetErrorView whether pageNum must be rolled back.
     */
    private boolean isLoadMoreData = false;//是否为加载更多数据
    private RecyclerView mRv_minePublish;
    private TextView mTv_gopublish;
    private ImageView stickIv;
    private boolean isShowUpdate = false;

    private Skeleton mSkeletonMinePublish;//骨架屏
    private ZdyLinearLayoutManager mLinearLayoutManager;
    private MinePublishAdapter mMinePublishAdapter;
    private RelativeLayout mRl_nomaterial;
    /** 网络异常页面  */
    private ErrorPageView mErrorPageView;
    private NestedScrollView mNestedScrollView;
    /**
     * showNetErrorView shows the full error page only while this is true, so failures on later
     * pages or event reloads leave the current list on screen.
     */
    private boolean firstLoadApi = true;

    private SmartRefreshLayout smartRefreshLayout;

    /**
     * The delete listener stores the position and list here; deletePublishMaterial reads them back
     * when the server reply arrives.
     */
    private int mDeletePostion; //删除素材的位置
    private  List<MaterialBean> materialBeans;

    @Override
    public void initView() {

        stickIv = findView(R.id.stickIv);
        stickIv.setOnClickListener(this);

        mNestedScrollView = findView(R.id.nScrollView);

        //网络异常页面
        mErrorPageView = findView(R.id.errorPageView);

        // requestMaterialData clears firstLoadApi, so it is set back to true only after the call,
        // which lets a failed retry show the error page again.
        mErrorPageView.setOnRefreshClickListener(() -> {
            requestMaterialData(false);
            firstLoadApi = true;
        });

        smartRefreshLayout = findView(R.id.smartRefreshLayout);
        smartRefreshLayout.setRefreshHeader(new AbmRefreshHeader(getContext()));
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setEnableLoadMore(true);
        // Pull-to-refresh is switched off; the feed only grows through the load-more footer, and
        // reloads come from EventBus messages or the error page.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);

        mRl_nomaterial = findView(R.id.rl_publish_nomaterial);
        mTv_gopublish = findView(R.id.tv_gopublish);
        mTv_gopublish.setOnClickListener(this);


        mRv_minePublish = findView(R.id.rv_minePublish);
        mLinearLayoutManager = new ZdyLinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        mRv_minePublish.setLayoutManager(mLinearLayoutManager);
        mRv_minePublish.setHasFixedSize(true);

        mMinePublishAdapter = new MinePublishAdapter(getActivity());
        mRv_minePublish.addItemDecoration(new HomeDivideLine(getResources().
                getColor(R.color.module_material_base_F2F4F6), getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_12)));
        mRv_minePublish.setAdapter(mMinePublishAdapter);

        //上下滑动，置顶按钮
        RecyclerViewUtil.showStickIv(mRv_minePublish, stickIv);

        //自动播放视频
        RecyclerViewUtil.autoPlayVido(mRv_minePublish,getContext());

        //删除我发布的素材
        mMinePublishAdapter.setOnDeleteMaterialListener((materialBeans, materialId, mDeletePostion) -> {
            AbmLogger.e("点击返回 ", " 返回的materialId： "+materialId + "  position: "+mDeletePostion+" materialBeans大小： "+materialBeans.size());
            this.materialBeans = materialBeans;
            this.mDeletePostion = mDeletePostion;

            // Nothing is removed here; the row disappears only when deletePublishMaterial gets a
            // reply with code 0.
            getPresenter().deletePublishMaterial(String.valueOf(materialId));
        });

        initSkeleton();
    }

    //初始化骨架屏
    private void initSkeleton(){
        // Load-more stays off while the five placeholder rows show, so the footer cannot start a
        // page-two request before the first page arrives.
        smartRefreshLayout.setEnableLoadMore(false);
        mSkeletonMinePublish = SkeletonLayoutUtils.applySkeleton(mRv_minePublish, R.layout.module_material_fragment_material_publish_feed_skeleton, 5);
        mSkeletonMinePublish.showSkeleton();
    }

    //隐藏骨架屏
    private void hideSkeleton(){
        smartRefreshLayout.setEnableLoadMore(true);
        if (mSkeletonMinePublish != null&&mSkeletonMinePublish.isSkeleton()){
            mSkeletonMinePublish.showOriginal();
        }
    }

    @Override
    public void initData() {
        requestMaterialData(false);
        // Set after the request for the same reason as the retry listener, so an error on the
        // first load shows the error page.
        firstLoadApi = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        //在onStart()中注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws if a subscriber registers twice, so the check keeps repeated onStart
            // calls from failing.
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        //在onStop()中注销EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 在主线程接收EventBus消息，除草稿箱消息外重新请求数据
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg){
        AbmLogger.e("eventbus接收： "," 接收到消息： "+msg);
        // Any string event except "drafts" reloads the list as a non-load-more request from the
        // first page.
        if (getPresenter() != null&&!msg.equals("drafts")) {
            // Resetting the page keeps a reload after several load-more pages from asking for a
            // later page and replacing the list with it.
            pageNum = 1;
            requestMaterialData(false);
        }
    }

    /**
     * 请求素材数据
     */
    public void requestMaterialData(boolean isRefresh) {
        // Cleared on every request; only initData and the error-page retry set it back to true
        // afterwards.
        firstLoadApi = false;

        Map<String, String> map = new HashMap<>();
        map.put("publisherType", String.valueOf(2));
        map.put("pageNum", String.valueOf(pageNum));  //页码
        map.put("pageSize", String.valueOf(20));  //返回条数
        isLoadMoreData = isRefresh; // true only from onLoadMore
        getPresenter().getMaterialByUser(map, isRefresh);
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_have_publish;
    }

    @Override
    public MaterialMinePresenter initPresenter() {
        return new MaterialMinePresenter(this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        //上拉加载
        pageNum++;
        // requestMaterialData(true) sets the same flag again from its argument, so later calls
        // that pass false turn appending off.
        isLoadMoreData = true;
        requestMaterialData(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //下拉刷新
        pageNum = 1; //第一页数据
        requestMaterialData(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //去发布
        if (id == R.id.tv_gopublish) {
           startActivity(new Intent(getContext(), PublishActivity.class));
        }
        //置顶
        if (id == R.id.stickIv) {

            //如果当前处于加载状态，不可进行置顶
            if (smartRefreshLayout.isLoading()) return;
            // Closing any open header or footer before scrolling keeps it from staying visible
            // after the jump to the top.
            smartRefreshLayout.closeHeaderOrFooter();

            if (mRv_minePublish != null) {
                mRv_minePublish.scrollToPosition(0);
            }
        }
    }

    @Override
    public void getMaterialByUser(MaterialSuperBean materialSuperBean,boolean isLoadMore) {
        HomePageEvent homePageEvent = new HomePageEvent();
        homePageEvent.setType(-1);
        // A type -1 HomePageEvent is posted on every successful page response, before any content
        // is checked.
        EventBus.getDefault().post(homePageEvent);

        hideSkeleton();
        if (mErrorPageView != null){
            mErrorPageView.hideErrorPageView();
            // The error container is hidden on any successful response, so a retry that succeeds
            // brings the feed back.
            mNestedScrollView.setVisibility(View.GONE);
        }
        // An empty response stops here, after the skeleton and error page are hidden but before
        // the refresh layout is told that the load has finished.
        if (EmptyUtil.isEmpty(materialSuperBean)) return;
        List<MaterialImgBean> imageUrls = new ArrayList<>();
        List<MaterialBean> minePublishBeanList = materialSuperBean.getData().getList();

        //根据数据中返回的图片尺寸，来加载图片
        if (EmptyUtil.isNotEmpty(minePublishBeanList)) {
            smartRefreshLayout.setVisibility(View.VISIBLE);
            mRl_nomaterial.setVisibility(View.GONE);
            smartRefreshLayout.setNoMoreData(false);
            for (int i = 0; i < minePublishBeanList.size(); i++) {
                MaterialBean bean = minePublishBeanList.get(i);

                bean.setContentIntro(getContext(),bean.getContentIntro());

                List<MaterialBean.AttachmentVoListBean> attachmentVoList = bean.getAttachmentVoList();
                MaterialImgBean materialImgBean;
                // Each bean gets a new image list; beans without attachments are not given one
                // here.
                imageUrls = new ArrayList<>();
                if (attachmentVoList != null && attachmentVoList.size() > 0) {
                    for (int i1 = 0; i1 < attachmentVoList.size(); i1++) {
                        // Content type 4 builds its image entry from both the preview URL and the
                        // file URL; every other type uses the file URL alone.
                        if (bean.getContentType() == 4) {
                            materialImgBean = new MaterialImgBean(attachmentVoList.get(i1).getFilePreviewUrl(),attachmentVoList.get(i1).getFileUrl());
                        }else {
                            materialImgBean = new MaterialImgBean(attachmentVoList.get(i1).getFileUrl());
                        }
                        materialImgBean.setWidth(attachmentVoList.get(i1).getWidth());
                        materialImgBean.setHeight(attachmentVoList.get(i1).getHeight());
                        imageUrls.add(materialImgBean);
                    }
                    bean.setImageUrls(imageUrls);
                }
            }

            // The flag is cleared after appending so the next non-load-more response replaces the
            // list.
            if (isLoadMoreData) {
                mMinePublishAdapter.addMaterialBeans(minePublishBeanList);
                isLoadMoreData = false;
            } else {
                mMinePublishAdapter.setMaterialBeans(minePublishBeanList);
            }
            // Page size is 20, so a page of 7 items marks the end of the data while a full page of
            // 20 keeps the footer active.
            if (minePublishBeanList.size() < 20) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        if (smartRefreshLayout != null) {
            //下拉刷新
            if (!isLoadMore) {
                //刷新后如果没有更新显示Footer
                if (isShowUpdate && EmptyUtil.isNotEmpty(minePublishBeanList)){
                    isShowUpdate = false;
                    smartRefreshLayout.setNoMoreData(false);
                }
                // An empty first page swaps the list for the no-material view.
                if (EmptyUtil.isEmpty(minePublishBeanList)) {
                    //没有素材时, 隐藏刷新与加载更多Footer
                    mRl_nomaterial.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setVisibility(View.GONE);
                }
                smartRefreshLayout.finishRefresh();
            } else {
                //上拉加载
                //无数据时，结束加载更多
                if (EmptyUtil.isEmpty(minePublishBeanList)) {
                    // An empty load-more page ends paging without changing what is already shown.
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
            }
        }
    }

    @Override
    public void getMaterialOfFavorites(MaterialSuperBean materialSuperBean) {

    }

    /**
     * 素材审核未通过的数量
     */
    @Override
    public void getRefuseNum(int refuseMessageNum) {

    }

    @Override
    public void showNetErrorView(String code, String msg) {
        hideSkeleton();
        if (smartRefreshLayout != null)
        smartRefreshLayout.finishLoadMore();
        if (isLoadMoreData) {
            // Undoes the increment from onLoadMore, so if page 3 fails pageNum goes back to 2 and
            // the next load-more asks for page 3 again.
            pageNum--;
            isLoadMoreData = false;
        }
        // Later failures only stop the footer and roll back the page; the current list stays on
        // screen.
        if (mErrorPageView != null && firstLoadApi) {
            //首次加载失败时显示错误页
            mErrorPageView.setErrorType(msg, code);
            mErrorPageView.showErrorPageView();
            mNestedScrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestError() {
        hideSkeleton();
        // Treats a request error as an empty feed and shows the no-material view.
        smartRefreshLayout.setVisibility(View.GONE);
        mRl_nomaterial.setVisibility(View.VISIBLE);
    }

    /**
     * 删除素材
     */
    @Override
    public void deletePublishMaterial(String json) {
        AbmLogger.e("接口请求： "," 素材删除： "+json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A non-zero code leaves the list as it is and shows the server's "msg" text.
            if (jsonObject.getInt("code") == 0) {
                 if (materialBeans != null){
                     // The stored position must still match the stored list; the list handed over
                     // by the adapter is changed in place and the removal is then announced to the
                     // adapter.
                     materialBeans.remove(mDeletePostion);
                     mMinePublishAdapter.notifyItemRemoved(mDeletePostion);
                     if (materialBeans.size() == 0){
                         mRl_nomaterial.setVisibility(View.VISIBLE);
                         smartRefreshLayout.setVisibility(View.GONE);
                         smartRefreshLayout.finishLoadMore();
                     }
                     // A plain HomePageEvent is posted after each successful delete, even when the
                     // list became empty.
                     EventBus.getDefault().post(new HomePageEvent());
                 }
            }else{
                showToast(jsonObject.getString("msg"));
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any parsing failure, including a missing "code" or "msg" field, ends here with a
            // generic server-error toast.
            showToast("服务器异常");
        }
    }
}
