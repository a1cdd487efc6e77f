/*
 * Hosts one file list fragment, for a folder or for favourites, chosen from launch extras, along
 * with a search entry and analytics page data. initView injects routed extras and wires up the
 * search button. initData then recomputes tagId, channelName, folderId and title from the extras
 * and adds a favourites fragment for folderId -999 or a folder fragment otherwise. initData relies
 * on initView having run first. The fragment reports back through OnFileFragmentCallback, and the
 * analytics page id and business fields come from folderId, title and channelName.
 */
package com.dalverix.filemanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import com.bravolin.widgets.view.AppToolBar;
import com.dalverix.filemanager.R;
import com.dalverix.filemanager.callback.OnFileFragmentCallback;
import com.dalverix.filemanager.ui.fragment.BaseFileListFragment;
import com.dalverix.filemanager.ui.fragment.CollectListFragment;
import com.dalverix.filemanager.ui.fragment.FileListFragment;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.alibaba.android.arouter.launcher.ARouter;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件管理
 */
public class FileActivity extends BaseBuriedPointActivity implements OnFileFragmentCallback {

    /**
     * These fields are package-private so the injector in the same package can assign them
     * directly. With no extras, folderId is 0 and tagId is "-1".
     */
    int folderId;
    String title;
    String tagId = "-1";
    String channelName;
    PageBean oldPage;

    private BaseFileListFragment baseFileListFragment;
    private View relative_search;
    private AppToolBar mAppToolBar;

    @Override
    public void initView() {
        // Injection must run before folderId, title or channelName are used here or in initData.
        ARouter.getInstance().inject(this);
        mAppToolBar = findViewById(R.id.toolbar);

        relative_search = findViewById(R.id.relative_search);
        relative_search.setOnClickListener(v -> {//搜索
            Intent intent = new Intent(this, com.dalverix.filemanager.ui.activity.SearchActivity.class);
            // The search view is shared with the next screen under the transition name search_btn.
            ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(FileActivity.this, relative_search, "search_btn");
            intent.putExtra("folderId", folderId);
            startActivity(intent, compat.toBundle());
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Reads the extras again, replacing the injected tagId and channelName. A missing
            // tagId falls back to "-1" and a missing channelName to "".
            tagId = bundle.getString("tagId", "-1");
            try {
                channelName = bundle.getString("channelName", "");
                // channelName arrives URL-encoded; for example, "a%20b" decodes to "a b". If
                // decoding fails, the undecoded value stays.
                channelName = URLDecoder.decode(channelName, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //根据传递tagId进行取值
        if (!TextUtils.isEmpty(tagId) && !"-1".equals(tagId)) {
            try {
                folderId = Integer.parseInt(tagId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (channelName != null) {
                title = channelName;
            }
        }
        // When folderId is -1, setup stops here with no title set and no fragment added.
        if (-1 == folderId) {
            return;
        }
        mAppToolBar.setTitle(title);
        // -999 selects the favourites fragment, and any other id selects the folder fragment for
        // that id.
        if (-999 == folderId) {//收藏
            baseFileListFragment = CollectListFragment.newInstance("");
        } else {
            baseFileListFragment = FileListFragment.newInstance(folderId, "");
        }
        baseFileListFragment.setTitle(title);
        baseFileListFragment.setOnFileFragmentCallback(this);
        addFragment(R.id.frame_container, baseFileListFragment, false);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        ACGSystemBarUtils.setAppearanceLightSystemBars(getWindow(), true);
        return R.layout.module_filemanager_activity_file;
    }


    @Override
    public Object initPresenter() {
        // Returns null, so this screen has no presenter of its own.
        return null;
    }

    public int getFolderId() {
        return folderId;
    }

    @Override
    public void onSelect(boolean isSelect, int checkSize) {

    }

    @Override
    public void onShowData(boolean hasData) {
        relative_search.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    @Override
    public void extendBuilder() {
        // Business fields are added only when mPvAttributeBean exists, and an empty title is
        // reported as "未知". For example, favourites give file_id "-999".
        if (mPvAttributeBean != null) {
            Map businessMap = new HashMap(2);
            businessMap.put("file_id", String.valueOf(folderId));
            businessMap.put("file_title", EmptyUtil.isEmpty(title) ? "未知" : String.valueOf(title));
            mPvAttributeBean.setBusiness(businessMap);
        }
    }

    @Override
    public PageBean getPageBean() {
        if (mPage == null) {
            mPage = new PageBean();
        }
        // Only an exact match on channelName picks the investment tools page. Any other value,
        // including null or empty, gets the file management page. The same mPage is overwritten on
        // each call.
        if (EmptyUtil.isNotEmpty(channelName) && "招商工具".equals(channelName)) {
            mPage.setPage_id("materiallibrary_investment_file");
            mPage.setPage_name("素材馆_招商工具文件页");
        } else {
            mPage.setPage_id("materiallibrary_filemanagement_file");
            mPage.setPage_name("素材馆_文件管理页");
        }
        return mPage;
    }

    @Override
    public OldPageBean getOldPageBean() {
        // Built once from the injected oldPage and then cached. It stays null when no oldPage
        // extra was given.
        if (mOldPageBean == null && oldPage != null) {
            mOldPageBean = new OldPageBean(oldPage.getPage_id(), oldPage.getPage_type(), oldPage.getPage_name());
        }
        return mOldPageBean;
    }

    @Override
    protected String jointPageId() {
        // -999 gives "Collection" and -998 gives "Download"; any other id gives its number, so 12
        // gives "12".
        switch (folderId) {
            case -999:
                return "Collection";
            case -998:
                return "Download";
            default:
                return String.valueOf(folderId);
        }
    }
}
