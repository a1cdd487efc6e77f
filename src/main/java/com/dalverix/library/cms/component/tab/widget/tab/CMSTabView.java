/*
 * Shows one CMS tab component: postDataToUI takes a TabComponentBean and builds the tab row and
 * the optional more button, then fills the content list with the selected tab's components. A
 * user's choice comes in two ways. A tap in the row arrives through onTabClick, since the tab
 * adapter is given this view as its ITabClick. A pick in the more dialog arrives through its
 * callback. Either way the row selection or the more selection is updated, showContent swaps the
 * content adapter's data, and notifyHeightChange reports the new height. The isSelected flags in
 * the bean and the two index fields are the shared state all these paths keep in step.
 */
package com.dalverix.library.cms.component.tab.widget.tab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.library.cms.R;
import com.dalverix.library.cms.adapter.BaseCMSAdapter;
import com.dalverix.library.cms.component.bean.BaseCMSComponentBean;
import com.dalverix.library.cms.component.tab.ITabClick;
import com.dalverix.library.cms.component.tab.TabDialog;
import com.dalverix.library.cms.component.tab.bean.TabComponentBean;
import com.dalverix.library.cms.component.tab.bean.TabNavConfigBean;
import com.dalverix.library.cms.component.tab.widget.TabComponentCallback;
import com.dalverix.library.cms.component.tab.widget.tab.adapter.TabListAdapter;
import com.dalverix.library.cms.event.TabRefreshHeightEvent;
import com.dalverix.library.cms.provider.ICmsProvider;
import com.dalverix.library.cms.utils.ColorUtil;
import com.dalverix.library.webimage.view.WebImageView;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The CMS tab component: a row (scroll type) or grid (fixed columns) of tabs, an optional "more"
 * button opening the more-tab dialog, and under them the components of the selected tab. Changing
 * the tab changes the component's height, which the callback and a TabRefreshHeightEvent report.
 */
public class CMSTabView extends LinearLayout implements ITabClick {

    private RecyclerView mTabList;
    private WebImageView mMoreView;
    private RecyclerView mContentList;
    private TabListAdapter mTabListAdapter;
    private BaseCMSAdapter mContentAdapter;
    private TabComponentCallback mCallback;
    private TabComponentBean mTabBean;
    /** index of the selected tab in the tab row, -1 while a tab of the more list is shown */
    private int mCurrentIndex = -1;
    /** index of the tab chosen in the more dialog, -1 while a tab of the row is shown */
    private int mCurrentMoreIndex = -1;

    public CMSTabView(Context context) {
        this(context, null);
    }

    public CMSTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Requires a layout with the three ids below; until inflation finishes the view fields are
     * null, so postDataToUI must only be called after it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTabList = findViewById(R.id.lib_cms_tab_list);
        mMoreView = findViewById(R.id.lib_cms_tab_more);
        mContentList = findViewById(R.id.lib_cms_tab_content);
        mTabListAdapter = new TabListAdapter(this);
        mTabList.setAdapter(mTabListAdapter);
        mContentList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Keeps the content list from taking part in nested scrolling.
        mContentList.setNestedScrollingEnabled(false);
        mMoreView.setOnClickListener(v -> showMoreDialog());
    }

    public void setCallback(TabComponentCallback callback) {
        mCallback = callback;
    }

    /**
     * Can be called again with new data: the more-tab index survives between calls, and a tab
     * whose flag is already set in the bean keeps its selection.
     */
    public void postDataToUI(TabComponentBean tabComponentBean) {
        mTabBean = tabComponentBean;
        List<TabNavConfigBean.TabInfo> tabs = tabComponentBean.details == null
                ? new ArrayList<>() : tabComponentBean.details;

        // the tab already marked selected stays selected; otherwise the configured default
        int selected = -1;
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).isSelected) {
                selected = i;
                break;
            }
        }
        // The configured default is only applied when no tab is flagged and no more-tab is active,
        // clamped to the last tab; for example a default of 5 with 3 tabs selects index 2.
        if (selected < 0 && mCurrentMoreIndex < 0 && !tabs.isEmpty()) {
            selected = Math.min(tabComponentBean.getDefaultActive(), tabs.size() - 1);
            tabs.get(selected).isSelected = true;
        }
        // Stays -1 when a more-tab is active or there are no tabs.
        mCurrentIndex = selected;

        TabNavConfigBean tabConfig = tabComponentBean.getTabConfig();
        int itemType;
        if (tabComponentBean.isScrollTab()) {
            mTabList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            itemType = tabConfig != null && tabConfig.isTextTab()
                    ? TabListAdapter.ITEM_TYPE_SCROLL_TEXT : TabListAdapter.ITEM_TYPE_SCROLL_IMAGE;
        } else {
            // Math.max keeps the span at least 1, because GridLayoutManager rejects a span count
            // below 1 with an IllegalArgumentException.
            mTabList.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, tabComponentBean.getFixedTabColumn())));
            itemType = TabListAdapter.ITEM_TYPE_FIXED_IMAGE;
        }
        TabNavConfigBean.ActiveConfigBean activeConfig = tabComponentBean.getActiveConfig();
        String background = null;
        if (tabConfig != null) {
            // Text tabs take the active config's background and image tabs the picture nav
            // background; an empty value leaves the row's current background as it was.
            background = tabConfig.isTextTab()
                    ? (activeConfig == null ? null : activeConfig.backgroundColor)
                    : tabConfig.pictureNavBackgroundColor;
        }
        if (!TextUtils.isEmpty(background)) {
            mTabList.setBackgroundColor(ColorUtil.parseColor(background));
        }
        mTabListAdapter.setTabBean(tabComponentBean);
        // mCurrentIndex is passed so the adapter can draw the selected tab.
        mTabListAdapter.postDataToUI(tabs, tabComponentBean.getTabItemHeight(), itemType, activeConfig, mCurrentIndex);
        mTabListAdapter.notifyDataSetChanged();

        TabComponentBean.MoreConfigBean moreConfig = tabComponentBean.moreConfig;
        // The button shows only when it is enabled and there is at least one more-tab to list.
        boolean showMore = moreConfig != null && moreConfig.show
                && moreConfig.moreTabList != null && !moreConfig.moreTabList.isEmpty();
        mMoreView.setVisibility(showMore ? View.VISIBLE : View.GONE);
        if (showMore) {
            mMoreView.load(moreConfig.btnBackgroundImage);
        }

        // A previously chosen more-tab is restored only if its index is still inside the new list;
        // otherwise the row's selected tab is shown, or empty content when none is selected.
        if (mCurrentMoreIndex >= 0 && showMore && mCurrentMoreIndex < moreConfig.moreTabList.size()) {
            showContent(moreConfig.moreTabList.get(mCurrentMoreIndex));
        } else {
            showContent(mCurrentIndex >= 0 ? tabs.get(mCurrentIndex) : null);
        }
    }

    /**
     * A tab of the row was tapped.
     */
    @Override
    public void onTabClick(int position) {
        if (mTabBean == null || mTabBean.details == null || position < 0 || position >= mTabBean.details.size()) {
            return;
        }
        // Tapping the tab that is already selected does nothing, so no height event is fired.
        if (position == mCurrentIndex) {
            return;
        }
        selectTab(position);
        mCurrentMoreIndex = -1;
        showContent(mTabBean.details.get(position));
        notifyHeightChange();
    }

    /**
     * Writing the flags back into the bean lets a later postDataToUI with the same bean find this
     * tab in its first loop and keep it selected.
     */
    private void selectTab(int position) {
        List<TabNavConfigBean.TabInfo> tabs = mTabBean.details;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).isSelected = i == position;
        }
        mCurrentIndex = position;
        mTabListAdapter.updateSelectStatus(position);
    }

    private void showMoreDialog() {
        if (mTabBean == null || mTabBean.moreConfig == null) {
            return;
        }
        // A new dialog is built on each tap; mCurrentMoreIndex is passed to it so the current
        // more-tab can be marked.
        TabDialog dialog = new TabDialog(getContext());
        dialog.setTabComponentBean(mTabBean);
        dialog.bindDataAndShow(mTabBean.moreConfig, mCurrentMoreIndex, position -> {
            List<TabNavConfigBean.TabInfo> moreTabs = mTabBean.moreConfig.moreTabList;
            if (moreTabs == null || position < 0 || position >= moreTabs.size()) {
                return;
            }
            // a tab of the more list replaces the row's selection
            int last = mCurrentIndex;
            if (mTabBean.details != null) {
                for (TabNavConfigBean.TabInfo info : mTabBean.details) {
                    info.isSelected = false;
                }
            }
            // The old index is saved before it is reset, so the adapter can redraw that tab as
            // unselected.
            mCurrentIndex = -1;
            if (last >= 0) {
                mTabListAdapter.updateSelectStatus(last);
            }
            mCurrentMoreIndex = position;
            showContent(moreTabs.get(position));
            notifyHeightChange();
        });
    }

    /**
     * The content adapter is created on first use through the ARouter provider; if no provider is
     * registered the content is not shown, and creation is tried again on the next call.
     */
    private void showContent(TabNavConfigBean.TabInfo tabInfo) {
        if (mContentAdapter == null) {
            ICmsProvider provider = ARouter.getInstance().navigation(ICmsProvider.class);
            if (provider == null) {
                return;
            }
            mContentAdapter = provider.getCmsAdapter();
            // The callback is handed over only when the adapter is created, so setCallback must
            // run before the first showContent for the adapter to receive it.
            mContentAdapter.setTabComponentCallback(mCallback);
            mContentList.setAdapter(mContentAdapter);
        }
        List<BaseCMSComponentBean> content = tabInfo == null || tabInfo.cmsBeanList == null
                ? new ArrayList<>() : tabInfo.cmsBeanList;
        mContentAdapter.postDataToUI(content);
    }

    /**
     * Runs only for user tab changes, not from postDataToUI; the event carries the componentId so
     * listeners can tell which tab component changed height.
     */
    private void notifyHeightChange() {
        EventBus.getDefault().post(new TabRefreshHeightEvent(mTabBean.componentId));
        if (mCallback != null) {
            mCallback.onHeightChange();
        }
    }
}
