/*
 * Shows a paged list of folders and files fetched through FilePresenter, and subclasses decide
 * what requestFileList asks for. initView builds the views and covers the list with a skeleton,
 * and initData asks for page 1. The FileView callbacks then take the answer: getFileList replaces
 * or appends rows, and showNetErrorView shows the error page only before any load-more. onLoadMore
 * asks for the next page, or for the same page again after a failed load-more.
 */
package com.dalverix.filemanager.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.filemanager.R;
import com.dalverix.filemanager.adapter.FileListNewAdapter;
import com.dalverix.filemanager.callback.OnFileFragmentCallback;
import com.dalverix.filemanager.entity.FolderBean;
import com.dalverix.filemanager.mvp.p.FilePresenter;
import com.dalverix.filemanager.mvp.v.FileView;
import com.dalverix.filemanager.ui.activity.FilePreviewActivity;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.Collections;
import java.util.List;

/**
 * Subclasses supply paging: getPageNum must return the page of the request just answered, because
 * getFileList uses it to decide whether to replace or append. requestFileList keeps its search
 * text in search, so load-more and retry ask for the search last made.
 */
public abstract class BaseFileListFragment extends BaseFragment<FilePresenter> implements FileView, OnLoadMoreListener {

    /**
     * Read from the arguments in initView and set to -1 when absent; FileListFragment sends it as
     * the parent id of the listing.
     */
    public int folderId;
    public String title;
    /**
     * Only onLoadMore writes it, to false, and nothing sets it back, so failures after the first
     * load-more skip the error page, even on a page-1 retry.
     */
    private boolean firstLoadApi = true;//是否是第一次加载数据
    /** Set when a load-more fails, so the next load-more asks for that page again. */
    private boolean loadMoreFailed;
    protected String search = "";
    private ErrorPageView mErrorPageView;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mFileRecyclerView;
    private View mEmptyView;
    private OnFileFragmentCallback onFileFragmentCallback;
    private Skeleton mSkeleton;
    public FileListNewAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Called with page 1 by initData and by the error-page retry, and by onLoadMore with the next
     * page or the failed one again.
     */
    public abstract void requestFileList(String search, int pageNum);

    public abstract int getPageNum();


    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            folderId = arguments.getInt("folderId", -1);
            search = arguments.getString("search", "");
        }
        mErrorPageView = (ErrorPageView) findView(R.id.errorPageView);
        // Retry asks for page 1 with the current search, because the error page only appears while
        // firstLoadApi is still true, which is before any load-more.
        mErrorPageView.setOnRefreshClickListener(() -> requestFileList(search, 1));
        mRefreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        // Pull-to-refresh is off, so rows only grow by load-more, which fires automatically near
        // the end of the list and calls onLoadMore.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(this);
        mFileRecyclerView = (RecyclerView) findView(R.id.recyclerview_file);
        mEmptyView = findView(R.id.view_empty);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mFileRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new FileListNewAdapter();
        mFileRecyclerView.setAdapter(mAdapter);
        // The layout animation is only set up for searches. getFileList replays it whenever page 1
        // brings rows, and each row starts 0.05 of the animation's length after the one before.
        if (!TextUtils.isEmpty(search)){
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.module_filemanager_file_list_slide_in_bottom);
            LayoutAnimationController animationController = new LayoutAnimationController(animation);
            animationController.setDelay(0.05f);
            animationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
            mFileRecyclerView.setLayoutAnimation(animationController);
        }

        mAdapter.setOnItemClickListener((view, position) -> {
            List<FolderBean> lists = mAdapter.getData();
            if (EmptyUtil.isNotEmpty(lists)) {
                FolderBean folderBean = lists.get(position);
                if (folderBean.getType() == 1) {//文件夹
                    ARouter.getInstance().build("/fileManager/fileList")
                            .withString("title", folderBean.getName())
                            .withInt("folderId", folderBean.getId())
                            .navigation();
                } else if (folderBean.getType() == 2) {//文件
                    Intent intent = new Intent(getContext(), FilePreviewActivity.class);
                    Bundle bundle = new Bundle();
                    // The preview gets the id as a String, the favorite flag as "1" or "0" rather
                    // than a boolean, and the row's position within this list.
                    bundle.putString("fileId", String.valueOf(folderBean.getId()));
                    bundle.putString("fileName", folderBean.getName());
                    bundle.putString("fileFormatIcon", folderBean.getFileFormatIcon());
                    bundle.putString("format", folderBean.getFormat());
                    bundle.putLong("fileSize", folderBean.getSize());
                    bundle.putString("isCollect", folderBean.isIsCollect() ? "1" : "0");
                    bundle.putString("fileUrl", folderBean.getUrl());
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    this.startActivity(intent);
                }

            }
        });
        initSkeleton();
    }

    private void initSkeleton() {
        // Load-more stays off while the placeholders show, so scrolling cannot ask for page 2
        // before page 1 arrives. Only getFileList turns it back on, so after a failed first load
        // it stays off until a retry succeeds.
        mRefreshLayout.setEnableLoadMore(false);
        mSkeleton = SkeletonLayoutUtils.applySkeleton(mFileRecyclerView, R.layout.module_filemanager_item_file_new, 10);
        mSkeleton.showSkeleton();
    }

    private void hideSkeleton() {
        if (mSkeleton != null && mSkeleton.isSkeleton()) {
            mSkeleton.showOriginal();
        }
    }

    @Override
    public void initData() {
        requestFileList(search, 1);
        // Runs after requestFileList because the subclasses' getEmptyText and getEmptyPlaceholder
        // read the search key that the request stores; getFileList decides whether the view is
        // visible.
        initEmpty();
    }

    private void initEmpty(){
        TextView tv_empty_text=(TextView)mEmptyView.findViewById(R.id.tv_empty_text);
        ImageView iv_empty=(ImageView)mEmptyView.findViewById(R.id.iv_empty);
        tv_empty_text.setText(getEmptyText());
        iv_empty.setImageResource(getEmptyPlaceholder());
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_filemanager_fragment_file_list;
    }

    @Override
    public FilePresenter initPresenter() {
        return new FilePresenter(this);
    }

    @Override
    public void getFileList(List<FolderBean> list) {
        // Any success clears the error page, the retry flag and the spinner, and turns back on the
        // load-more that initSkeleton switched off.
        if (mErrorPageView != null) {
            mErrorPageView.hideErrorPageView();
        }
        loadMoreFailed = false;
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.finishLoadMore();
        // Relies on getPageNum returning the page just answered: page 1 replaces the rows and any
        // later page appends them. The callback gets true when page 1 came back empty.
        if (getPageNum() == 1) {
            if (onFileFragmentCallback != null) {
                onFileFragmentCallback.onShowData(EmptyUtil.isEmpty(list) || list.isEmpty());
            }
            // An empty page 1 clears the old rows, shows the empty view and returns early, which
            // is why the skeleton is hidden here and not only at the end.
            if (EmptyUtil.isEmpty(list)) {
                hideSkeleton();
                mEmptyView.setVisibility(View.VISIBLE);
                mAdapter.setData(Collections.emptyList());
                return;
            } else {
                mEmptyView.setVisibility(View.GONE);
                mAdapter.setData(list);
                mFileRecyclerView.scheduleLayoutAnimation();
            }
        } else {
            mAdapter.addData(list);
        }
        hideSkeleton();
    }

    @Override
    public void setCollectStatus(boolean collect) {

    }

    @Override
    public void showNetErrorView(String errorMsg, String errorType) {
        hideSkeleton();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
        }
        if (mErrorPageView != null) {
            // A failed load-more only stops the spinner and keeps the rows already shown.
            if (firstLoadApi) {
                mErrorPageView.setErrorType(errorType, errorMsg);
                mErrorPageView.showErrorPageView();
            }
        }
        // Example: page 3 fails during a load-more while firstLoadApi is false, so this becomes
        // true and the next onLoadMore asks for page 3 again. A failed first load leaves it false.
        loadMoreFailed = !firstLoadApi;
    }

    public void setOnFileFragmentCallback(OnFileFragmentCallback onFileFragmentCallback) {
        this.onFileFragmentCallback = onFileFragmentCallback;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        firstLoadApi = false;
        // Example: after page 2 succeeds, getPageNum is 2, so 3 is asked for. If that fails, the
        // subclass already holds 3, so the retry asks for 3 rather than 4.
        requestFileList(search, loadMoreFailed ? getPageNum() : getPageNum() + 1);
    }

}
