/*
 * Fetches one folder listing through FolderModel and passes the whole response to the view without
 * unpacking it. On success the response goes over as received, possibly null. On a business
 * failure a toast is shown and null is sent. On a network error the error page is shown, tagged
 * with the request's id.
 */
package com.dalverix.filemanager.mvp.p;

import com.dalverix.filemanager.entity.FolderAndListResponse;
import com.dalverix.filemanager.mvp.m.FolderModel;
import com.dalverix.filemanager.mvp.v.FolderView;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;

import java.util.Map;

public class FolderPresenter extends BasePresenter<FolderView> {

    private FolderModel folderModel;

    public FolderPresenter(FolderView view) {
        super(view);
        folderModel = new FolderModel();
    }

    /**
     * 获取文件夹列表
     *
     * @param map
     */
    public void getFolderAndList(Map<String, String> map) {
        // A fresh id per call, sent with the request and reused for the error page.
        String errId = CommParamManager.getInstance().getUniqueId();
        loadNetData(folderModel.getFolderAndList(errId, map), new INetCallBack<FolderAndListResponse>() {
            @Override
            public void onSuccess(FolderAndListResponse folderAndListResponse) {
                getView().getFolderAndList(folderAndListResponse);
            }

            @Override
            public void onFailed(String message, FolderAndListResponse t) {
                getView().showToast(message);
                getView().getFolderAndList(null);
            }

            @Override
            public void onNetErrorType(String message) {
                getView().showNetErrorView(errId, message);
            }

        });
    }
}
