/*
 * Shows one CMS container, keyed by page code, container code and timestamp, in an
 * AccessContainerRecycleView. initData reads the arguments and registers this fragment with
 * CMSPageDataManager under those keys. refreshCMSData splits the container's components into a
 * visible list and a list still waiting for resource data, and asks the presenter to load the
 * waiting ones from the network or from cache. After requestResourceDataSuccess the lists are
 * rebuilt. Each render hands the visible list to the adapter, schedules an exposure report and
 * posts height-change and render events on EventBus. Exposure also fires whenever the nearest
 * vertical scroll ancestor comes to rest, and onDestroy undoes the registration and the
 * RecyclerView listener.
 */
package com.dalverix.library.cms.ui.container;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.library.cms.R;
import com.dalverix.library.cms.adapter.BaseCMSAdapter;
import com.dalverix.library.cms.component.bean.BaseCMSComponentBean;
import com.dalverix.library.cms.event.ContainerBusinessRefreshEvent;
import com.dalverix.library.cms.event.ContainerHeightChangeEvent;
import com.dalverix.library.cms.event.ContainerRenderSuccessEvent;
import com.dalverix.library.cms.manager.CMSPageDataManager;
import com.dalverix.library.cms.manager.ICMSDataChange;
import com.dalverix.library.cms.model.CMSContainerInfo;
import com.dalverix.library.cms.provider.ICmsProvider;
import com.dalverix.library.cms.ui.container.presenter.AccessCmsPresenter;
import com.dalverix.library.cms.ui.container.view.IAccessCmsView;
import com.dalverix.library.cms.utils.ColorUtil;
import com.dalverix.library.cms.view.AccessContainerRecycleView;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.widget.ObservableNestScrollView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AccessContainerFragment extends BaseFragment<AccessCmsPresenter> implements IAccessCmsView, ICMSDataChange {

    /**
     * Bundle keys that newInstance writes and parseArguments reads back; both sides must use the
     * same constants.
     */
    private static final String EXTRA_KEY_PAGE_CODE = "EXTRA_KEY_PAGE_CODE";
    private static final String EXTRA_KEY_CONTAINER_CODE = "EXTRA_KEY_CONTAINER_CODE";
    private static final String EXTRA_KEY_TIME_STAMP = "EXTRA_KEY_TIME_STAMP";
    private static final String EXTRA_KEY_NICHE_APPLY_ID = "EXTRA_KEY_NICHE_APPLY_ID";


    // CMS的Adapter
    private BaseCMSAdapter mBaseCMSAdapter;


    // 传递参数
    private String mExtraPageCode;
    private String mExtraContainerCode;
    private String mExtraPageUniqueTimestamp;
    /**
     * Empty string when the three-argument newInstance is used; passed to the presenter with every
     * network resource request.
     */
    private String mExtraNicheApplyId;

    // RecyclerView
    private AccessContainerRecycleView mRecyclerView;

    // 停留监听所在的列表及监听
    private RecyclerView mIdleScrollParent;
    /**
     * Kept so the listener can be detached from the exact RecyclerView it was added to, both
     * before a new one is added and in onDestroy.
     */
    private RecyclerView.OnScrollListener mIdleScrollListener;

    // 当前显示列表
    private List<BaseCMSComponentBean> currentShowComponentList = new ArrayList<>();

    // 待加载资源组件
    private List<BaseCMSComponentBean> waitLoadComponentList = new ArrayList<>();

    // 缓存CmsContainerInfo
    private CMSContainerInfo mCMSContainerInfo;


    /**
     * Delegates with an empty niche apply ID.
     */
    public static AccessContainerFragment newInstance(String extraPageCode, String extraContainerCode, String extraPageUniqueTimestamp) {
        return newInstance(extraPageCode, extraContainerCode, extraPageUniqueTimestamp, "");
    }

    /**
     * Values go into the fragment arguments rather than fields, so they are still there when
     * parseArguments runs in initData.
     */
    public static AccessContainerFragment newInstance(String extraPageCode, String extraContainerCode, String extraPageUniqueTimestamp, String extraNicheApplyId) {
        AccessContainerFragment fragment = new AccessContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_PAGE_CODE, extraPageCode);
        bundle.putString(EXTRA_KEY_CONTAINER_CODE, extraContainerCode);
        bundle.putString(EXTRA_KEY_TIME_STAMP, extraPageUniqueTimestamp);
        bundle.putString(EXTRA_KEY_NICHE_APPLY_ID, extraNicheApplyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        // Must run before registerWatcher, because the watcher keys are the fields filled here;
        // reversing the order would register with null keys.
        parseArguments();
        CMSPageDataManager.getInstance().registerWatcher(mExtraPageCode, mExtraContainerCode,
                mExtraPageUniqueTimestamp, this);
    }

    @Override
    public void initView() {
        mRecyclerView = (AccessContainerRecycleView) findView(R.id.cms_container);
        // The adapter comes from whichever ICmsProvider implementation ARouter resolves, so the
        // item types this list can show are decided outside this fragment.
        mBaseCMSAdapter = ARouter.getInstance().navigation(ICmsProvider.class).getCmsAdapter();
        mRecyclerView.setAdapter(mBaseCMSAdapter);
        // 添加监听，当前容器停留后，触发上报
        addScrollContainerViewListener();
    }


    /**
     * Walks up from this fragment's view, nearest parent first, and attaches an idle listener to
     * the first vertical RecyclerView or ObservableNestScrollView found. A horizontal RecyclerView
     * is passed over and the walk continues. If no such ancestor exists, the fragment's own list
     * is used. It does nothing while getView() is still null.
     */
    private void addScrollContainerViewListener() {
        if (getView() == null) {
            return;
        }
        ViewParent parent = getView().getParent();

        while (parent != null) {
            if (judgeInRecyclerViewContainer(parent)) {
                RecyclerView recyclerView = (RecyclerView) parent;
                addRecyclerViewIdleListener(recyclerView);
                return;
            }
            if (parent instanceof ObservableNestScrollView) {
                ObservableNestScrollView nestedScrollView = (ObservableNestScrollView) parent;
                addScrollViewIdleListener(nestedScrollView);
                return;
            }
            parent = parent.getParent();
        }
        // No scrolling ancestor found, so exposure follows scrolling of the container's own list.
        addRecyclerViewIdleListener(mRecyclerView);
    }


    /**
     * The listener set on ObservableNestScrollView is not recorded in mIdleScrollParent, so
     * removeRecyclerViewIdleListener does not touch it. State value 0 triggers exposure.
     */
    private void addScrollViewIdleListener(ObservableNestScrollView parent) {
        parent.setOnScrollListener(new ObservableNestScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(ObservableNestScrollView scrollView, int state) {
                // 0 表示滚动停止
                if (state == 0) {
                    performExposure();
                }
            }

            @Override
            public void onScroll(ObservableNestScrollView scrollView, boolean vertical, int dx, int dy, int leaveX, int leaveY) {
            }
        });

    }

    private void addRecyclerViewIdleListener(RecyclerView parent) {
        // Detaches any previous listener first, so at most one idle listener from this fragment is
        // registered at a time.
        removeRecyclerViewIdleListener();
        mIdleScrollParent = parent;
        mIdleScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    performExposure();
                }
            }
        };
        parent.addOnScrollListener(mIdleScrollListener);
    }

    /**
     * Repeated calls are harmless: both fields are nulled, so the next call finds nothing to
     * remove.
     */
    private void removeRecyclerViewIdleListener() {
        if (mIdleScrollParent != null && mIdleScrollListener != null) {
            mIdleScrollParent.removeOnScrollListener(mIdleScrollListener);
        }
        mIdleScrollParent = null;
        mIdleScrollListener = null;
    }


    /**
     * Returns true only for a RecyclerView whose layout manager is set and scrolls vertically. A
     * RecyclerView with no layout manager returns false, and the parent walk moves past it.
     */
    private boolean judgeInRecyclerViewContainer(ViewParent parent) {
        if (!(parent instanceof RecyclerView)) {
            return false;
        }
        RecyclerView recyclerView = (RecyclerView) parent;

        // 水平滚动的 RecyclerView 不能添加监听器
        return recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager().canScrollVertically();
    }


    /**
     * With no arguments, all four fields stay null, and they become null watcher keys in initData.
     */
    private void parseArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mExtraPageCode = arguments.getString(EXTRA_KEY_PAGE_CODE);
            mExtraContainerCode = arguments.getString(EXTRA_KEY_CONTAINER_CODE);
            mExtraPageUniqueTimestamp = arguments.getString(EXTRA_KEY_TIME_STAMP);
            mExtraNicheApplyId = arguments.getString(EXTRA_KEY_NICHE_APPLY_ID);
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lib_cms_content;
    }

    @Override
    public AccessCmsPresenter initPresenter() {
        return new AccessCmsPresenter(this);
    }

    /**
     * A null info dismisses the view, which clears the visible list and posts a render event with
     * isPageShow false. Otherwise the info is stored for later rebuilds and exposure. The page
     * renders right away with the components visible now, and requestResourceDataSuccess renders
     * again once resource data has arrived.
     */
    @Override
    public void refreshCMSData(CMSContainerInfo cmsContainerInfo) {
        if (cmsContainerInfo == null) {
            dismissCmsView();
            return;
        }
        this.mCMSContainerInfo = cmsContainerInfo;

        //生成需要显示的列表
        generateComponentGroup(cmsContainerInfo);

        // When no component needs resource data, no request is made at all.
        if (!waitLoadComponentList.isEmpty()) {
            // 判断当前数据是否是缓存数据，如果为缓存，则使用缓存
            if (!cmsContainerInfo.isFromCache) {
                mPresenter.requestResourceData(waitLoadComponentList, mExtraNicheApplyId);
            } else {
                // For info that came from cache, resources are read from cache too, so a cached
                // page does not trigger a network call here.
                mPresenter.requestResourceDataFromCache(waitLoadComponentList);
            }
        }

        // 解析容器背景色
        setContainerBG(cmsContainerInfo);

        pageRenderSuccessAction(true);
    }

    /**
     * Leaves the background untouched when there is no page config or the colour string is empty.
     * A colour that cannot be parsed falls back to white, the default passed to
     * ColorUtil.parseColor.
     */
    private void setContainerBG(CMSContainerInfo info) {
        if (info.mPageConfigBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.mPageConfigBean.backGroundColor)) {
            mRecyclerView.setBackgroundColor(ColorUtil.parseColor(info.mPageConfigBean.backGroundColor, Color.parseColor("#ffffff")));
        }
    }

    /**
     * Uses the waiting list from the most recent generateComponentGroup call, and it always
     * requests from the network, even when the stored info came from cache.
     */
    @Override
    public void refreshResourceData() {
        if (waitLoadComponentList == null) {
            // 待刷新组件为null的特殊情况
            return;
        }

        // An empty waiting list hands the refresh to the host by posting
        // ContainerBusinessRefreshEvent with this page code.
        if (waitLoadComponentList.isEmpty()) {
            // 没有资源位组件时，通知业务方刷新
            EventBus.getDefault().post(new ContainerBusinessRefreshEvent(mExtraPageCode));
            return;
        }
        mPresenter.requestResourceData(waitLoadComponentList, mExtraNicheApplyId);
    }

    @Override
    public void dismissCmsView() {
        // Only the visible list is cleared; mCMSContainerInfo and the waiting list are kept, so
        // performExposure still reports with the stored page config.
        currentShowComponentList.clear();
        //自定义页面隐藏页面，需要发送通知
        pageRenderSuccessAction(false);
    }

    /**
     * 生成当前页面中需要显示列表
     */
    private void generateComponentGroup(CMSContainerInfo cmsContainerInfo) {

        // Both lists are cleared first so each call is a full rebuild; a null info leaves both
        // empty. A component can appear in both lists when it is visible and also needs resource
        // data.
        currentShowComponentList.clear();
        waitLoadComponentList.clear();

        if (cmsContainerInfo != null) {
            for (BaseCMSComponentBean componentBean : cmsContainerInfo.getCmsComponentList()) {
                if (componentBean.isShowComponent()) {
                    currentShowComponentList.add(componentBean);
                }

                if (componentBean.isNeedLoadResourceData()) {
                    waitLoadComponentList.add(componentBean);
                }
            }
        }
    }

    @Override
    public void requestResourceDataSuccess() {
        // Re-evaluates isShowComponent and isNeedLoadResourceData on every stored bean after
        // loading, then renders the result.
        generateComponentGroup(mCMSContainerInfo);
        pageRenderSuccessAction(true);
    }

    /**
     * On failure the earlier render stays on screen unchanged.
     */
    @Override
    public void requestResourceDataFailed() {
    }

    /**
     * 页面渲染成功后的操作
     */
    private void pageRenderSuccessAction(boolean isPageShow) {
        // The adapter receives this fragment's own list instance, which later
        // generateComponentGroup calls clear and refill.
        mBaseCMSAdapter.postDataToUI(currentShowComponentList);
        // Exposure runs 200 ms later on the UI thread, after the adapter has been given the new
        // list.
        ThreadUtils.runOnUiThreadDelayed(this::performExposure, 200);

        //通知容器高度改变
        EventBus.getDefault().post(new ContainerHeightChangeEvent());
        //发送页面情况事件
        EventBus.getDefault().post(new ContainerRenderSuccessEvent(mExtraPageCode, mExtraContainerCode, mExtraPageUniqueTimestamp, isPageShow));
    }


    /**
     * Does nothing until refreshCMSData has stored a non-null container info.
     */
    public void performExposure() {
        //页面展现埋点上报
        if (mCMSContainerInfo != null) {
            mRecyclerView.onExposurePoint(mCMSContainerInfo.mPageConfigBean);
        }
    }


    /**
     * Sums getItemHeight over the visible components, for example heights 100, 250 and 0 give 350.
     * An empty or dismissed container gives 0.
     */
    public int getContainerHeight() {
        int height = 0;
        for (BaseCMSComponentBean bean : currentShowComponentList) {
            height += bean.getItemHeight();
        }

        return height;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Forwards the hidden state to the list.
        mRecyclerView.notifyHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the same three keys used in initData, and detaches the ancestor
        // RecyclerView listener so it no longer calls performExposure on this destroyed fragment.
        CMSPageDataManager.getInstance().unRegisterWatcher(mExtraPageCode, mExtraContainerCode, mExtraPageUniqueTimestamp, this);
        removeRecyclerViewIdleListener();
    }
}
