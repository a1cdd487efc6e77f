/*
 * Loads file lists and favourites lists through a model, toggles favourite status, and forwards
 * each result to the view. Both list loaders turn a success with no items, and any business
 * failure, into an empty list, so the view receives a list either way. A network-level error goes
 * to the view's error page, tagged with a fresh request id. Toggling a favourite passes on only
 * the boolean from the response.
 */
package com.dalverix.filemanager.mvp.p;

import com.dalverix.filemanager.entity.CommonResponse;
import com.dalverix.filemanager.entity.FolderAndListResponse;
import com.dalverix.filemanager.mvp.m.FileModel;
import com.dalverix.filemanager.mvp.v.FileView;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FilePresenter extends BasePresenter<FileView> {

    /**
     * Created in the constructor, so it is non-null for the presenter's whole life.
     */
    private FileModel model;

    public FilePresenter(FileView view) {
        super(view);
        model = new FileModel();
    }


    /**
     * 获取文件列表
     *
     * @param map
     */
    public void getFileList(Map<String, String> map) {
        // A new unique id is made per request. It is sent with the request and reused to tag the
        // error page for this same call.
        String errId = CommParamManager.getInstance().getUniqueId();
        loadNetData(model.getFolderAndList(errId, map), new INetCallBack<FolderAndListResponse>() {

            @Override
            public void onSuccess(FolderAndListResponse folderAndListResponse) {
                // A null response, null data or an empty list all end in an empty list rather than
                // null. For example, data with list [] reaches the view as
                // Collections.emptyList().
                if (null != folderAndListResponse){
                    if (null != folderAndListResponse.getData() && EmptyUtil.isNotEmpty(folderAndListResponse.getData().getList())) {
                        getView().getFileList(folderAndListResponse.getData().getList());
                    } else {
                        getView().getFileList(Collections.emptyList());
                    }
                }else{
                    getView().getFileList(Collections.emptyList());
                }
            }

            @Override
            public void onFailed(String message, FolderAndListResponse folderAndListResponse) {
                // The toast comes first, then an empty list is still delivered, so the view gets a
                // getFileList call on both success and failure.
                getView().showToast(message);
                getView().getFileList(Collections.emptyList());
            }

            @Override
            public void onNetErrorType(String message) {
                // This callback does not call getFileList; the view shows the error page instead.
                getView().showNetErrorView(errId, message);
            }

        });
    }

    /**
     * 获取收藏列表
     *
     * @param map
     */
    public void getCollectList(Map<String, String> map) {
        // Here the id is used only for the error page, because this model call takes just the map.
        String errId = CommParamManager.getInstance().getUniqueId();
        loadNetData(model.getCollectList(map), new INetCallBack<FolderAndListResponse>() {

            @Override
            public void onSuccess(FolderAndListResponse folderAndListResponse) {
                // Follows the same empty-list rules as getFileList and delivers to the same
                // getFileList view method.
                if (null != folderAndListResponse){
                    if (null != folderAndListResponse.getData() && EmptyUtil.isNotEmpty(folderAndListResponse.getData().getList())) {
                        getView().getFileList(folderAndListResponse.getData().getList());
                    } else {
                        getView().getFileList(Collections.emptyList());
                    }
                }else{
                    getView().getFileList(Collections.emptyList());
                }
            }

            @Override
            public void onFailed(String message, FolderAndListResponse folderAndListResponse) {
                getView().showToast(message);
                getView().getFileList(Collections.emptyList());
            }

            @Override
            public void onNetErrorType(String message) {
                getView().showNetErrorView(errId, message);
            }

        });
    }


    /**
     * 收藏/取消收藏文件
     *
     * @param isCollect
     * @param idList
     */
    public void setCollectStatus(boolean isCollect, List<String> idList) {
        // isCollect is the current state: true sends the cancel request, and false sends the
        // collect request.
        loadNetData(isCollect ? model.cancelCollectFiles(idList) : model.collectFiles(idList),
                new INetCallBack<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse commonResponse) {
                        // The view hears back only on a non-null response, and it receives the
                        // response's boolean rather than isCollect.
                        if (null != commonResponse) {
                            getView().setCollectStatus(commonResponse.isData());
                        }
                    }

                    @Override
                    public void onFailed(String message, CommonResponse commonResponse) {
                        // On failure only a toast is shown, and the view's favourite state is left
                        // as it was.
                        getView().showToast(message);
                    }

                });
    }

}
