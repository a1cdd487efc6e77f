/*
 * Displays a paged list of the user's materials, requested with contentType 4, in a RecyclerView
 * inside a SmartRefreshLayout, with a skeleton placeholder until the first answer arrives.
 * requestMaterialData builds the query and asks MaterialMinePresenter, which answers through
 * getMaterialByUser, showNetErrorView or requestError. pageNum, isLoadMoreData and firstLoadApi
 * are shared across these calls and decide whether results replace or extend the list and whether
 * a failure shows the full error page. Deletion runs from the adapter's callback through the
 * presenter to deletePublishMaterial, and EventBus string messages other than "drafts" reload page
 * one.
 */
package com.bravolin.material.ui.fragement.minepublish;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * <p>
 * 我的视频fragment
 */
public class VideoPublishFragment extends BaseFragment<MaterialMinePresenter> implements OnRefreshLoadMoreListener, View.OnClickListener, MaterialMineView {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRv_minePublish;
    private ImageView stickIv;
    private TextView mTv_gopublish;
    /**
     * Shown in place of the list when a first-page load returns nothing, a request fails through
     * requestError, or the last item is deleted.
     */
    private RelativeLayout mRl_nomaterial;//无素材
    private MinePublishAdapter mMinePublishAdapter;
    /**
     * The list handed over by the adapter's delete callback; deletePublishMaterial removes
     * mDeletePostion from it once the server confirms.
     */
    private List<MaterialBean> materialBeans;
    private NestedScrollView mNestedScrollView;
    //骨架图
    private Skeleton mSkeletonMinePublish;
    //布局管理器
    private ZdyLinearLayoutManager mLinearLayoutManager;
    //记录删除位置
    private int mDeletePostion;
    //加载出错布局
    private ErrorPageView mErrorPageView;

    /**
     * One-based page index sent to the server with a fixed page size of 20.
     */
    private int pageNum = 1;
    /**
     * Chooses between append and replace in getMaterialByUser, and tells showNetErrorView whether
     * the page number must be rolled back.
     */
    private boolean isLoadMoreData = false;
    private boolean isShowUpdate = false;
    /**
     * True only for loads started from initData or the error-page retry, because
     * requestMaterialData clears it and only those two callers set it back afterwards; it gates
     * the full-page error view.
     */
    private boolean firstLoadApi = true;


    @Override
    public void initView() {
        stickIv = findView(R.id.stickIv);
        stickIv.setOnClickListener(this);
        mNestedScrollView = findView(R.id.nScrollView);
        mErrorPageView = findView(R.id.errorPageView);
        mErrorPageView.setOnRefreshClickListener(() -> {
            requestMaterialData(false);
            // Set after the request so it overrides the false that requestMaterialData writes,
            // letting a network error from this retry show the error page again.
            firstLoadApi = true;
        });

        smartRefreshLayout = findView(R.id.smartRefreshLayout);
        smartRefreshLayout.setRefreshHeader(new AbmRefreshHeader(getContext()));
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setEnableLoadMore(true);
        // Pull-down refresh is off, so fresh loads come from initData, the error-page retry and
        // EventBus messages.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);

        mRl_nomaterial = findView(R.id.rl_publish_nomaterial);
        TextView mTv_publishTips = findView(R.id.tv_publish_tips);
        mTv_publishTips.setText(getResources().getString(R.string.module_material_nopublish_video));
        mTv_gopublish = findView(R.id.tv_gopublish);
        mTv_gopublish.setOnClickListener(this);


        mRv_minePublish = findView(R.id.rv_minePublish);
        mLinearLayoutManager = new ZdyLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRv_minePublish.setLayoutManager(mLinearLayoutManager);
        mRv_minePublish.setHasFixedSize(true);
        mMinePublishAdapter = new MinePublishAdapter(getActivity());
        mRv_minePublish.addItemDecoration(new HomeDivideLine(getResources().getColor(R.color.module_material_base_F2F4F6),
                getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_12)));
        mRv_minePublish.setAdapter(mMinePublishAdapter);
        RecyclerViewUtil.showStickIv(mRv_minePublish, stickIv);
        RecyclerViewUtil.autoPlayVido(mRv_minePublish, getContext());

        // Stores the list and position so the asynchronous delete response can remove the right
        // row; the presenter reports back through deletePublishMaterial.
        mMinePublishAdapter.setOnDeleteMaterialListener((materialBeans, materialId, position) -> {
            AbmLogger.e("点击返回 ", " 返回的materialId： " + materialId + "  position: " + position + " materialBeans大小： " + materialBeans.size());
            this.materialBeans = materialBeans;
            this.mDeletePostion = position;
            getPresenter().deletePublishMaterial(String.valueOf(materialId));
        });

        initSkeleton();

    }

    /**
     * 骨架图的初始化
     */
    private void initSkeleton() {

        // Paging is off while placeholders show so the footer cannot request page two before page
        // one has arrived; hideSkeleton turns it back on.
        smartRefreshLayout.setEnableLoadMore(false);
        // Five copies of the skeleton row layout stand in for the list until the first answer or
        // error.
        mSkeletonMinePublish = SkeletonLayoutUtils.applySkeleton(mRv_minePublish,
                R.layout.module_material_fragment_material_publish_feed_skeleton, 5);
        mSkeletonMinePublish.showSkeleton();

    }

    /**
     * 隐藏骨架图
     */
    private void hideSkeleton() {
        smartRefreshLayout.setEnableLoadMore(true);
        // The isSkeleton check makes repeated calls harmless, since every presenter callback calls
        // this method.
        if (mSkeletonMinePublish != null && mSkeletonMinePublish.isSkeleton())
            mSkeletonMinePublish.showOriginal();

    }

    @Override
    public void initData() {
        //视频
        requestMaterialData(false);
        firstLoadApi = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so messages posted while the fragment is
        // stopped are not received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(VideoPublishFragment.this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(VideoPublishFragment.this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        AbmLogger.e("eventbus接收： ", " 接收到消息： " + message);
        if (getPresenter() != null) {
            // Any message other than "drafts" resets to page 1 and replaces the list; firstLoadApi
            // stays false, so a failure here does not show the error page.
            if (!message.equals("drafts")) {
                //除草稿箱消息外都重新请求
                pageNum = 1;
                requestMaterialData(false);
            }

        }
    }

    /**
     * 请求视频素材数据
     */
    public void requestMaterialData(boolean isLoadMore) {
        firstLoadApi = false;
        Map<String, String> mParameter = new HashMap<>();
        // The value 4 matches the branch in getMaterialByUser that builds preview-plus-file
        // entries for contentType 4.
        mParameter.put("contentType", "4");
        mParameter.put("publisherType", String.valueOf(2));
        // The current page is sent as is. onRefresh and reload events reset it to 1, and
        // onLoadMore advances it before calling here.
        mParameter.put("pageNum", String.valueOf(pageNum));
        mParameter.put("pageSize", String.valueOf(20));
        // The field is read by getMaterialByUser and showNetErrorView once the answer arrives,
        // since the argument is not passed back to showNetErrorView.
        isLoadMoreData = isLoadMore;
        getPresenter().getMaterialByUser(mParameter, isLoadMore);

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
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advanced before the request; showNetErrorView decrements it again if this page fails,
        // e.g. a failed page 3 returns pageNum to 2 so the next load-more asks for 3 again.
        pageNum++;
        isLoadMoreData = true;
        requestMaterialData(true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        requestMaterialData(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_gopublish) {
            //点击去发表
            startActivity(new Intent(getContext(), PublishActivity.class));
        } else if (id == R.id.stickIv) {//回到顶部
            // A tap is ignored while the footer is loading; otherwise the header or footer is
            // closed before jumping to the first row.
            if (smartRefreshLayout.isLoading()) return;
            else {
                smartRefreshLayout.closeHeaderOrFooter();
                if ((mRv_minePublish) != null)
                    mRv_minePublish.scrollToPosition(0);

            }
        }
    }

    @Override
    public void getMaterialOfFavorites(MaterialSuperBean materialSuperBean) {

    }

    /**
     * Handles a successful list answer: it hides the skeleton and error page, converts each item's
     * attachments to image entries, then appends or replaces adapter data and settles the footer
     * state.
     */
    @Override
    public void getMaterialByUser(MaterialSuperBean materialbean, boolean isLoadMore) {
        hideSkeleton();
        if (mErrorPageView != null) {
            mErrorPageView.hideErrorPageView();
            // The scroll view holding the error page is shown only by showNetErrorView, so it is
            // hidden here once data arrives.
            mNestedScrollView.setVisibility(View.GONE);
        }

        if (!EmptyUtil.isEmpty(materialbean)) {
            MaterialBean items;
            List<MaterialImgBean> picture_urls_child = new ArrayList<>();
            List<MaterialBean> materialBean = (materialbean.getData()).getList();

            //视频素材
            if (EmptyUtil.isNotEmpty(materialBean)) {
                //显示列表 隐藏无素材布局
                smartRefreshLayout.setVisibility(View.VISIBLE);
                mRl_nomaterial.setVisibility(View.GONE);
                //更新 数据重置加载更多状态
                smartRefreshLayout.setNoMoreData(false);

                for (int i = 0; i < materialBean.size(); i++) {
                    items = materialBean.get(i);
                    items.setContentIntro(getContext(), items.getContentIntro());
                    //素材的图片列表
                    List<MaterialBean.AttachmentVoListBean> pictureEntities = items.getAttachmentVoList();
                    // Each item gets its own list; items without attachments keep their previous
                    // image URLs because setImageUrls is skipped for them.
                    picture_urls_child = new ArrayList<>();

                    if (pictureEntities != null && pictureEntities.size() > 0) {
                        for (int j = 0; j < pictureEntities.size(); j++) {
                            MaterialImgBean imgBean;
                            //视频素材
                            if (items.getContentType() == 4) {
                                // Items with contentType 4 keep both preview and file URL; others
                                // keep only the file URL. Width and height are copied in both
                                // cases.
                                imgBean = new MaterialImgBean(pictureEntities.get(j).getFilePreviewUrl(), pictureEntities.get(j).getFileUrl());
                            } else {
                                //图片素材
                                imgBean = new MaterialImgBean(pictureEntities.get(j).getFileUrl());
                            }
                            //新增图片的宽和高
                            imgBean.setWidth(pictureEntities.get(j).getWidth());
                            imgBean.setHeight(pictureEntities.get(j).getHeight());
                            picture_urls_child.add(imgBean);
                        }

                        items.setImageUrls(picture_urls_child);
                    }

                }

                // Load-more pages go to the end of the adapter's data; any other answer replaces
                // it.
                if (isLoadMoreData) {
                    //加载更多 追加到adapter
                    mMinePublishAdapter.addMaterialBeans(materialBean);
                    isLoadMoreData = false;
                } else {
                    mMinePublishAdapter.setMaterialBeans(materialBean);
                }

                // Matches pageSize 20: a page of 13 items means the server has nothing more, so
                // the footer stops offering load-more.
                if (materialBean.size() < 20) {
                    //已加载所有数据
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }


            if (smartRefreshLayout != null) {

                // Uses the argument from the presenter rather than the field, which has already
                // been reset on the append path.
                if (!isLoadMore) {
                    if (isShowUpdate && EmptyUtil.isNotEmpty(materialBean)) {
                        isShowUpdate = false;
                        smartRefreshLayout.setNoMoreData(false);
                    }
                    //第一次刷新
                    if (EmptyUtil.isEmpty(materialBean)) {
                        //无素材 显示无素材布局
                        mRl_nomaterial.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setVisibility(View.GONE);
                    }
                    smartRefreshLayout.finishRefresh();
                } else {
                    // An empty load-more page marks the end; a non-empty one just closes the
                    // footer, unless the size check above already marked it.
                    if (EmptyUtil.isEmpty(materialBean)) {
                        //视频素材加载更多 显示没有数据了
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        smartRefreshLayout.finishLoadMore();
                    }
                }
            }
        }

    }


    /**
     * Handles a network failure: it undoes the page advance of a failed load-more, closes the
     * footer, and shows the error page only when firstLoadApi is still set.
     */
    @Override
    public void showNetErrorView(String message, String errorType) {
        hideSkeleton();
        if (isLoadMoreData) {
            pageNum--;
            isLoadMoreData = false;
        }
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
        }
        // Failures of load-more or event reloads leave the current list visible instead of
        // covering it.
        if (mErrorPageView != null && firstLoadApi) {
            mErrorPageView.setErrorType(errorType, message);
            mErrorPageView.showErrorPageView();

            mNestedScrollView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Unlike showNetErrorView, this shows the no-material layout instead of the error page.
     */
    @Override
    public void requestError() {
        hideSkeleton();
        smartRefreshLayout.setVisibility(View.GONE);
        mRl_nomaterial.setVisibility(View.VISIBLE);
    }

    /**
     * Parses the delete response; code 0 removes the stored row and notifies the list, any other
     * code shows the server's msg text.
     */
    @Override
    public void deletePublishMaterial(String response) {
        AbmLogger.e("接口请求： ", " 素材删除： " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                if (materialBeans != null) {
                    materialBeans.remove(mDeletePostion);
                    mMinePublishAdapter.notifyItemRemoved(mDeletePostion);
                    // Deleting the last remaining item switches to the no-material layout, as an
                    // empty first page does.
                    if (materialBeans.size() == 0) {
                        //所有素材已被删除 显示无素材布局
                        mRl_nomaterial.setVisibility(View.VISIBLE);
                        smartRefreshLayout.setVisibility(View.GONE);
                        smartRefreshLayout.finishLoadMore();
                    }

                    //通知首页 素材已删除
                    EventBus.getDefault().post(new HomePageEvent());
                }
            } else {
                //删除请求 错误直接显示msg
                String msg = jsonObject.getString("msg");
                showToast(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON or a missing code or msg field ends here with a generic toast, and
            // the list is left as it was.
            showToast("服务器异常");
        }
    }

    @Override
    public void getRefuseNum(int failCount) {

    }
}
