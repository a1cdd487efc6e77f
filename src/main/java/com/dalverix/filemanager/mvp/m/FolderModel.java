/*
 * Wraps a service proxy from the shared ApiClient so presenters can fetch folder listings as an
 * RxJava Observable.
 */
package com.dalverix.filemanager.mvp.m;

import com.dalverix.filemanager.api.FileApiService;
import com.dalverix.filemanager.entity.FolderAndListResponse;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

public class FolderModel extends BaseModel {

    /**
     * Created once per model instance, and every call below reuses it.
     */
    private FileApiService apiService = ApiClient.getInstance().create(FileApiService.class);

    /**
     * 文件夹列表信息接口
     */
    public Observable<FolderAndListResponse> getFolderAndList(String errId, Map<String, String> parameters) {
        // The errId goes straight through with the request parameters. Nothing here subscribes to
        // the returned Observable.
        return apiService.getFolderAndList(errId, parameters);
    }

}
