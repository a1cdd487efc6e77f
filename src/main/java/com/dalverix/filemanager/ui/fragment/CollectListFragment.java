/*
 * Lists favorites page by page through getCollectList and reuses the base fragment's skeleton,
 * paging and error handling. requestFileList records the search key and the page before
 * loadApiData builds the request, so getPageNum names the page last asked for. While started, it
 * listens on EventBus for CommonResponse, drops a row that was un-favorited and reloads page 1
 * when the list runs out.
 */
package com.dalverix.filemanager.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalverix.filemanager.R;
import com.dalverix.filemanager.entity.CommonResponse;
import com.dalverix.filemanager.entity.FolderBean;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectListFragment extends BaseFileListFragment {

    private int mPageNum = 1;
    private String searchKey;

    public static CollectListFragment newInstance(String searchKey) {
        Bundle bundle = new Bundle();
        CollectListFragment fragment = new CollectListFragment();
        bundle.putInt("folderId", -999);//标识为收藏页面，没实际意义
        bundle.putString("search", searchKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getEmptyText() {
        // With no search key the favorites-empty wording is used, and the search-empty wording
        // otherwise; the same rule picks the icon below.
        if (TextUtils.isEmpty(searchKey)){
            return getString(R.string.module_filemanager_favorite_null);
        }
        return getString(R.string.module_filemanager_search_null);
    }

    @Override
    public int getEmptyPlaceholder() {
        if (TextUtils.isEmpty(searchKey)){
            return R.drawable.module_filemanager_icon_collect_empty;
        }
        return R.drawable.module_filemanager_file_search_empty;
    }

    @Override
    public void requestFileList(String searchKey, int pageNum) {
        this.searchKey = searchKey;
        search = searchKey;
        mPageNum = pageNum;
        loadApiData();
    }

    private void loadApiData() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", "10000");
        // searchKey is sent even when empty, unlike FileListFragment, which leaves out its search
        // parameter then. Pages hold 20 rows.
        params.put("searchKey",searchKey);
        params.put("pageNum", String.valueOf(mPageNum));
        params.put("pageSize", String.valueOf(20));
        getPresenter().getCollectList(params);
    }

    @Override
    public int getPageNum() {
        return mPageNum;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while the fragment is
        // stopped are not delivered here.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonResponse(CommonResponse mResponse) {
        LogUtils.d("77777777  收藏：" + mResponse.toString());
        int position = mResponse.getPosition();
        boolean collect = mResponse.isCollect();
        String fileId = mResponse.getFileId();
        if (mAdapter != null) {
            List<FolderBean> list = mAdapter.getData();
            // Only un-favorite events remove a row, and only when the position is inside the
            // current list and still holds the same file.
            if (!collect && EmptyUtil.isNotEmpty(list) && position < list.size()
                    && String.valueOf(list.get(position).getId()).equals(fileId)) {
                // Removing the row from the adapter's own list and then calling notifyItemRemoved
                // animates just that row away.
                list.remove(position);
                mAdapter.notifyItemRemoved(position);

                // Once the last row is gone, page 1 is fetched again with the same search key
                // through loadApiData directly. getFileList then shows the empty view or whatever
                // rows remain.
                if (list.size() <= 0) {
                    mPageNum = 1;
                    loadApiData();
                }
            }
        }
    }
}
