/*
 * Shows the top-level folder list of a file manager, loaded 20 rows at a time through
 * FolderPresenter, and opens either a folder's file list or the search screen. initView binds the
 * views and shows a skeleton placeholder. initData then requests page 1, and the presenter answers
 * through getFolderAndList or showNetErrorView, both of which remove the skeleton. Scrolling to
 * the bottom calls onLoadMore, which advances pageNum before requesting, and a failed later page
 * steps pageNum back. Item clicks look rows up by position in folderBeans, which on page 1 gets a
 * local favorites entry with id -999 at index 0.
 */
package com.dalverix.filemanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.widgets.view.AppToolBar;
import com.dalverix.filemanager.R;
import com.dalverix.filemanager.adapter.FolderManagerAdapter;
import com.dalverix.filemanager.buriedpoint.FileManagerEventAnalyze;
import com.dalverix.filemanager.entity.FolderAndListResponse;
import com.dalverix.filemanager.entity.FolderBean;
import com.dalverix.filemanager.mvp.p.FolderPresenter;
import com.dalverix.filemanager.mvp.v.FolderView;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.filemanager.manager.LibDownloadManager;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.widgets.recyclerview.OnItemClickListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description : 文件管理
 */
public class FolderActivity extends BaseBuriedPointActivity<FolderPresenter> implements OnItemClickListener, FolderView, View.OnClickListener, OnLoadMoreListener {

    /**
     * Toolbar title. Injection fills it from the "channelName" extra, and initView then re-reads
     * it and URL-decodes it.
     */
    String channelName;
    /**
     * Buried-point record of the referring page, taken from the "oldPage" extra. getOldPageBean
     * converts it.
     */
    PageBean oldPage;

    /**
     * 标题栏
     */
    private AppToolBar mAppToolBar;
    private ErrorPageView mErrorPageView;
    private View mEmptyView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * 数据适配器
     */
    private FolderManagerAdapter mFolderManagerAdapter;
    /**
     * 搜索框
     */
    private View mModuleFilemanagerSearchBtn;
    /**
     * 列表
     */
    private RecyclerView recycleView_manager;

    /**
     * 当前页码
     */
    private int pageNum = 1;

    /**
     * Rows of page 1 with the favorites entry at index 0. onClick indexes this list by adapter
     * position.
     */
    private List<FolderBean> folderBeans = new ArrayList<>();

    /**
     * Stays true until the first onLoadMore and is never set back. showNetErrorView uses it to
     * choose between the full error page and a silent page rollback.
     */
    private boolean firstLoadApi = true;

    @Override
    public void initView() {
        // Injection runs first, so the decoded value assigned below replaces the raw injected
        // channelName.
        ARouter.getInstance().inject(this);

        //附件下载目录初始化
        LibDownloadManager.create(this).into();

        // With extras present, a missing key gives "" and an escaped name such as "a%20b" becomes
        // "a b". If decoding throws, channelName keeps the undecoded string already assigned on
        // the line before.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            try {
                channelName = bundle.getString("channelName", "");
                channelName = URLDecoder.decode(channelName, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        mAppToolBar = findViewById(R.id.toolbar);
        // An empty or absent name leaves the layout's default title.
        if (EmptyUtil.isNotEmpty(channelName)) {
            mAppToolBar.setTitle(channelName);
        }

        mErrorPageView = findViewById(R.id.errorPageView);
        // Retry re-sends the request with the current pageNum.
        mErrorPageView.setOnRefreshClickListener(this::loadApiData);
        mEmptyView = findViewById(R.id.view_empty);

        mModuleFilemanagerSearchBtn = findViewById(R.id.module_filemanager_searchView);
        mModuleFilemanagerSearchBtn.setOnClickListener(this);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off. Auto load-more calls onLoadMore when the list reaches its end.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(this);
        recycleView_manager = findViewById(R.id.recycleView_manager);
        recycleView_manager.setLayoutManager(new LinearLayoutManager(this));
        mFolderManagerAdapter = new FolderManagerAdapter();
        recycleView_manager.setAdapter(mFolderManagerAdapter);
        mFolderManagerAdapter.setOnItemClickListener(this);
        // Both helpers need the views bound above: initEmpty uses mEmptyView, and initSkeleton
        // uses the recycler and refresh layout.
        initEmpty();
        initSkeleton();
    }

    private Skeleton mSkeleton;

    private void initSkeleton(){
        // Load-more stays off while placeholders show, so no page-2 request can start before page
        // 1 arrives. getFolderAndList turns it back on.
        mRefreshLayout.setEnableLoadMore(false);
        // Overlays the recycler with 10 placeholder rows built from the folder item layout.
        mSkeleton = SkeletonLayoutUtils.applySkeleton(recycleView_manager, R.layout.module_filemanager_itemview_folder_cloud, 10);
        mSkeleton.showSkeleton();
    }

    private void hideSkeleton(){
        // The guard lets this run from several result paths without toggling the skeleton twice.
        if (mSkeleton != null && mSkeleton.isSkeleton()) {
            mSkeleton.showOriginal();
        }
    }

    private void initEmpty() {
        TextView tvEmptyText = mEmptyView.findViewById(R.id.tv_empty_text);
        ImageView imageView = mEmptyView.findViewById(R.id.iv_empty);
        tvEmptyText.setText(getString(R.string.module_filemanager_document_null));
        imageView.setImageResource(R.drawable.module_filemanager_file_document_empty);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        loadApiData();
    }

    private void loadApiData() {
        // Only pageNum varies between requests. After two onLoadMore calls, for example, pageNum
        // is sent as "3".
        Map<String, String> map = new HashMap<>();
        map.put("appId", "10000");
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(20));
        map.put("parentRawPackageId", "0");
        getPresenter().getFolderAndList(map);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        ACGSystemBarUtils.setAppearanceLightSystemBars(getWindow(), true);
        return R.layout.module_filemanager_activity_folder;
    }

    @Override
    public FolderPresenter initPresenter() {
        return new FolderPresenter(this);
    }

    /**
     * 首页列表点击，进入二级列表
     *
     * @param view
     * @param position
     */
    @Override
    public void onClick(View view, int position) {
        // Positions include the favorites entry, so position 0 is the -999 entry and position 1 is
        // the first server folder.
        FolderBean folderBean = folderBeans.get(position);
        ARouter.getInstance().build("/fileManager/fileList")
                .withString("title", folderBean.getName())
                .withInt("folderId", folderBean.getId())
                .withSerializable("oldPage", getPageBean())
                .navigation();
        // The route has already been started, so an exception while building the analytics event
        // cannot stop navigation. file_sort is 1-based, so position 0 is reported as "1".
        try {
            Map<String, String> params = new HashMap<>();
            params.put("file_id", String.valueOf(folderBean.getId()));
            params.put("file_title", String.valueOf(folderBean.getName()));
            params.put("file_sort", String.valueOf(position + 1));
            FileManagerEventAnalyze.folderEvent(getPageBean(), getOldPageBean(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 首页列表展示
     *
     * @param entity
     */
    @Override
    public void getFolderAndList(FolderAndListResponse entity) {
        if (mErrorPageView != null) {
            mErrorPageView.hideErrorPageView();
        }

        // Every successful response turns load-more back on, which ends the skeleton's disabling
        // of it.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.finishLoadMore();
        if (entity != null) {
            FolderAndListResponse.DataBean dataBean = entity.getData();
            if (dataBean != null) {
                List<FolderBean> folderBeanList = dataBean.getList();
                // An empty first page shows the empty view. An empty later page adds nothing and
                // returns with pageNum left at its advanced value.
                if (EmptyUtil.isEmpty(folderBeanList)) {
                    if (pageNum == 1) {
                        hideSkeleton();
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                    return;
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    if (pageNum == 1) {
                        // Page 1 always shows the favorites entry first, so 20 server rows display
                        // as 21.
                        FolderBean folderBean = new FolderBean(getString(R.string.module_filemanager_title_favorite), R.drawable.module_filemanager_folder_favorite);
                        folderBean.setId(-999);
                        folderBeanList.add(0, folderBean);
                        // Replacing rather than appending keeps a repeated page-1 request from
                        // duplicating rows.
                        folderBeans.clear();
                        folderBeans.addAll(folderBeanList);
                        mFolderManagerAdapter.setData(folderBeans);
                    } else {
                        mFolderManagerAdapter.addData(folderBeanList);
                    }
                }
            } else {
                // A null data block is treated like an empty list, but only on page 1.
                if (pageNum == 1) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        }
        // A null entity skips every branch above and only removes the skeleton.
        hideSkeleton();
    }

    /**
     * 首页列表错误界面展示
     *
     * @param errorReason
     * @param error
     */
    @Override
    public void showNetErrorView(String errorReason, String error) {
        hideSkeleton();
        // Stops the footer loading animation so the user can scroll up again to retry.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
        }
        // The full-page error is shown only before any load-more. Later failures end the footer
        // animation and step pageNum back so the same page is requested again.
        if (mErrorPageView != null && firstLoadApi) {
            mErrorPageView.setErrorType(error, errorReason);
            mErrorPageView.showErrorPageView();
        }
        if (!firstLoadApi && pageNum > 1) {
            // For example, a failed page 3 leaves pageNum at 2, so the next onLoadMore asks for 3
            // again.
            pageNum--;
        }
    }

    @Override
    public PageBean getPageBean() {
        // Built on first use and cached in mPage, so click events and the base class share one
        // instance.
        if (mPage == null) {
            mPage = new PageBean();
            mPage.setPage_id("materiallibrary_filemanagement"); //页面id
            mPage.setPage_name("素材馆_综合物料【文件管理】"); //页面名
        }
        return mPage;
    }

    @Override
    public OldPageBean getOldPageBean() {
        // Stays null when no "oldPage" extra was passed. Otherwise it is built once and then
        // reused.
        if (mOldPageBean == null && oldPage != null) {
            mOldPageBean = new OldPageBean(oldPage.getPage_id(), oldPage.getPage_type(), oldPage.getPage_name());
        }
        return mOldPageBean;
    }

    /**
     * 点击事件监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.module_filemanager_searchView) {
            // 搜索
            Intent intent = new Intent(this, SearchActivity.class);
            // Shared-element transition named "search_btn" carries this search box into
            // SearchActivity.
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, mModuleFilemanagerSearchBtn, "search_btn");
            // Folder id 0 is not -999, so a search from here always uses FileListFragment.
            intent.putExtra("folderId", 0);
            startActivity(intent, optionsCompat.toBundle());
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // pageNum is advanced before the request, for example 1 to 2. showNetErrorView undoes this
        // on failure.
        pageNum++;
        firstLoadApi = false;
        loadApiData();
    }
}
