/*
 * Wraps the file API service for the file screens, returning each call's Observable directly to
 * the caller. The list calls pass the caller's parameters on unchanged. Collect and cancel build
 * their parameter map from a list of file ids.
 */
package com.dalverix.filemanager.mvp.m;

import android.text.TextUtils;

import com.dalverix.filemanager.api.FileApiService;
import com.dalverix.filemanager.entity.CommonResponse;
import com.dalverix.filemanager.entity.FolderAndListResponse;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * File list, collect list and collect/cancel calls of the file list and preview screens.
 */
public class FileModel extends BaseModel {

    /**
     * The service is created once for each model instance from the shared ApiClient.
     */
    private FileApiService apiService = ApiClient.getInstance().create(FileApiService.class);

    /**
     * 文件列表 (the files and folders of one folder)
     */
    public Observable<FolderAndListResponse> getFolderAndList(String errId, Map<String, String> parameters) {
        return apiService.getFolderAndList(errId, parameters);
    }

    /**
     * 收藏列表
     */
    public Observable<FolderAndListResponse> getCollectList(Map<String, String> parameters) {
        return apiService.getCollectList(parameters);
    }

    /**
     * 收藏文件
     */
    public Observable<CommonResponse> collectFiles(List<String> idList) {
        return apiService.getCollectConfirm(idParams(idList));
    }

    /**
     * 取消收藏
     */
    public Observable<CommonResponse> cancelCollectFiles(List<String> idList) {
        return apiService.getCollectCancel(idParams(idList));
    }

    /**
     * The ids go comma-separated in "fileIds".
     */
    private Map<String, String> idParams(List<String> idList) {
        Map<String, String> params = new HashMap<>();
        // Every collect and cancel request carries the same fixed appId.
        params.put("appId", "10000");
        // For example, ids ["3", "7"] give "3,7", and an empty list gives an empty string.
        params.put("fileIds", TextUtils.join(",", idList));
        return params;
    }
}
