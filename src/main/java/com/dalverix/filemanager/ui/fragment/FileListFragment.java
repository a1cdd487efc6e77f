/*
 * Lists the contents of one folder page by page through getFileList, using the folder id from
 * newInstance as the parent and an optional name search. requestFileList stores the key and the
 * page before loadApiData builds the request, which lets the base class tell page 1 from later
 * pages. While started, it listens on EventBus for CommonResponse and updates the favorite flag of
 * the matching row in place.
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

public class FileListFragment extends BaseFileListFragment {


    private int mPageNum = 1;
    private String searchKey;

    /**
     * The base initView reads this argument into folderId before any request is built.
     */
    public static FileListFragment newInstance(int folderId, String searchKey) {
        Bundle bundle = new Bundle();
        FileListFragment fragment = new FileListFragment();
        bundle.putInt("folderId", folderId);
        bundle.putString("search", searchKey);
        fragment.setArguments(bundle);
        return fragment;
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
        // An empty key sends no likeName parameter at all.
        if (EmptyUtil.isNotEmpty(searchKey)) {
            //按名称模糊搜索
            params.put("likeName", searchKey);
        }
        params.put("pageNum", String.valueOf(mPageNum));
        params.put("pageSize", String.valueOf(20));
        // folderId is -1 when the arguments carried none.
        params.put("parentRawPackageId", String.valueOf(folderId));
        getPresenter().getFileList(params);
    }

    @Override
    public int getPageNum() {
        return mPageNum;
    }


    @Override
    public String getEmptyText() {
        // With no search key the document-empty wording is used, and the search-empty wording
        // otherwise; the same rule picks the icon below.
        if (TextUtils.isEmpty(searchKey)){
            return getString(R.string.module_filemanager_document_null);
        }
        return getString(R.string.module_filemanager_search_null);
    }

    @Override
    public int getEmptyPlaceholder() {
        if (TextUtils.isEmpty(searchKey)){
            return R.drawable.module_filemanager_file_document_empty;
        }
        return R.drawable.module_filemanager_file_search_empty;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are delivered only while registered, between onStart and onStop.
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
        LogUtils.d("77777777  文件：" + mResponse.toString());
        int position = mResponse.getPosition();
        boolean collect = mResponse.isCollect();
        String fileId = mResponse.getFileId();
        if (mAdapter != null) {
            List<FolderBean> list = mAdapter.getData();
            // The flag changes only when the position is inside the list and that row still has
            // the event's file id, so a list that changed in between is not mislabeled.
            if (EmptyUtil.isNotEmpty(list) && position < list.size()) {
                FolderBean folderBean = list.get(position);
                if (String.valueOf(folderBean.getId()).equals(fileId)) {
                    folderBean.setIsCollect(collect);
                }
            }
            // Rebinds the row at position so its favorite state redraws.
            mAdapter.notifyItemChanged(position);
        }
    }
}
