/*
 * Publishes a material post, which is text plus either images or videos, to one of two endpoints.
 * releaseMaterial saves the post's text, topic, target and address, picks the file type, then
 * either uploads the files through CloudTransManager or goes straight to the text-only request.
 * The upload callbacks call releaseRequest, which reads that saved state, builds the list of
 * uploaded files and sends the request chosen by from. Progress, success and failure reach the
 * view, and upload outcomes can also be logged on a worker thread. The fields are overwritten on
 * each call, so a later call changes what a pending upload will publish.
 */
package com.bravolin.material.mvp.p;

import android.content.Context;
import android.text.TextUtils;

import com.bravolin.base.obs.AbmObsManager;
import com.bravolin.base.tools.AbmLogger;
import com.bravolin.material.mvp.m.MaterialPublishModel;
import com.bravolin.material.mvp.v.MaterialPublishView;
import com.dalverix.filemanager.executor.ThreadPoolManager;
import com.dalverix.library.cloud.bean.CloudFileBean;
import com.dalverix.library.cloud.callback.CloudCallBack;
import com.dalverix.library.cloud.enums.ValidPeriod;
import com.dalverix.library.cloud.manager.CloudTransManager;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MaterialPublishPresenter extends BasePresenter<MaterialPublishView> {

    /**
     * Copy of the image paths in the order the caller gave them; releaseRequest uses it to put
     * upload results back in that order. It is set only when images are published, so with videos
     * or text it keeps the previous call's value.
     */
    private List<String> sourceList;
    /** 文件类型： 1图片、2视频 */
    private int fileType = -1;

    /**
     * Builds both publish requests; created once per presenter.
     */
    private MaterialPublishModel publishModel;

    /**
     * materialDesc, topicId, from and addressInfo are kept in fields because releaseRequest runs
     * later, from an upload callback, and takes no parameters for them.
     */
    private String materialDesc;
    private String topicId;
    /**
     * 0 sends the addMaterial request and 1 sends addAnniversaryMaterial; for any other value
     * releaseRequest sends nothing.
     */
    private int from;

    /**
     * Sent only with the from == 1 request.
     */
    private Map<String, String> addressInfo;

    public MaterialPublishPresenter(MaterialPublishView view) {
        super(view);
        publishModel = new MaterialPublishModel();
    }

    /** 发布素材 */
    public void releaseMaterial(Context context, String content, String topicId, ArrayList<String> imageList,
                                Map<String, String> videoMap, int from, Map<String, String> map) {
        this.from = from;
        addressInfo = map;
        // The description is saved before the whitespace check below, so whitespace-only text is
        // still sent as is when files are published.
        this.materialDesc = content;
        this.topicId = topicId;
        // Images take priority: if both images and videos are given, fileType is 1 and only the
        // images are uploaded. If neither is given, fileType goes back to its initial value of -1
        // and that value is sent with the text.
        if (EmptyUtil.isNotEmpty(imageList)) {
            sourceList = new ArrayList<>(imageList.size());
            sourceList.addAll(imageList);
            fileType = 1;
        } else if (EmptyUtil.isNotEmpty(videoMap)) {
            // Only the map being non-empty is checked here; its entries, each a path and the value
            // passed as uploadVideo's second argument, are read in the loop below.
            fileType = 2;
        } else {
            fileType = -1;
        }
        // 只含空白字符的内容视为空
        if (!TextUtils.isEmpty(content) && TextUtils.isEmpty(content.trim())) {
            content = "";
        }
        // 有图片或视频时先上传文件，否则只发布文本
        if (!EmptyUtil.isEmpty(imageList) || !EmptyUtil.isEmpty(videoMap)) {
            if (fileType == 1) {
                //图片上传
                CloudTransManager.getInstance().uploadImages(imageList, ValidPeriod.PERMANENT, new CloudCallBack() {
                    @Override
                    public void progress(int progress) {
                        // Only 1 to 99 are forwarded; 100 is shown only after the publish request
                        // succeeds, so the bar never reads full while the post is still being
                        // sent.
                        if (progress > 0 && progress <= 99) {
                            getView().showReleaseProgress(progress);
                        }
                    }

                    @Override
                    public void finish(List<CloudFileBean> successArrays, List<CloudFileBean> failArrays) {
                        // The post is published only if at least one upload succeeded. If every
                        // upload failed, nothing is published and the view gets an error.
                        if (successArrays != null && successArrays.size() > 0) {
                            releaseRequest(successArrays);
                        } else if (getView() != null) {
                            getView().releaseMaterialErr("");
                            getView().hideLoading();
                        }

                        // Logging runs after the publish decision whatever the outcome, and on a
                        // pool thread so it does not hold up the callback; 1 marks image uploads
                        // and 2 video uploads.
                        if(AbmObsManager.getInstance().isOssLogMaterial()){
                            ThreadPoolManager.getInstance().execute(() -> {
                                //成功回调
                                AbmObsManager.getInstance().dealSuccessOssLog(successArrays, 1);
                                //失败回调
                                AbmObsManager.getInstance().dealExceptionOssLog(failArrays, 1);
                            });
                        }
                    }
                });
            } else if (fileType == 2) {
                //视频上传
                for (String path : videoMap.keySet()) {
                    CloudTransManager.getInstance().uploadVideo(path, videoMap.get(path), ValidPeriod.PERMANENT, new CloudCallBack() {
                        @Override
                        public void progress(int progress) {
                            if (progress > 0 && progress <= 99) {
                                getView().showReleaseProgress(progress);
                            }
                        }

                        @Override
                        public void finish(List<CloudFileBean> successArrays, List<CloudFileBean> failArrays) {
                            if (successArrays != null && successArrays.size() > 0) {
                                releaseRequest( successArrays);
                            } else if (getView() != null) {
                                getView().releaseMaterialErr("");
                                getView().hideLoading();
                            }

                            if(AbmObsManager.getInstance().isOssLogMaterial()){
                                ThreadPoolManager.getInstance().execute(() -> {
                                    //成功回调
                                    AbmObsManager.getInstance().dealSuccessOssLog(successArrays, 2);
                                    //失败回调
                                    AbmObsManager.getInstance().dealExceptionOssLog(failArrays, 2);
                                });

                            }
                        }
                    });
                }
            }
        } else {
            // Text-only posts show loading here; the upload branches do not call showLoading in
            // this method.
            if (!TextUtils.isEmpty(content)) {
                getView().showLoading();
                releaseRequest();
            } else {
                if (getView() != null) {
                    // Whitespace-only text was cleared above, so it also ends here and nothing is
                    // sent.
                    getView().showToast("请输入正确的文本~");
                }
            }
        }
    }


    /** 请求接口发布素材 */
    @SafeVarargs
    private final void releaseRequest(List<CloudFileBean>... materialList) {
        // Called with no argument for text-only posts, which sends an empty file list, or with one
        // list of uploaded files; only the first argument is read.
        AbmLogger.d("发布-releaseRequest", "调用发布接口");
        List<CloudFileBean> requestList = new ArrayList<>();
        if (materialList.length > 0) {
            List<CloudFileBean> list = materialList[0];
            if (list != null && list.size() > 0) {
                // Images are matched back to sourceList by file path so the request keeps the
                // caller's order, and images that failed have no match and are left out. Example:
                // sourceList [a, b, c] with successes [c, a] gives [a, c]. A path listed twice
                // matches the same upload twice.
                if (fileType == 1) {
                    for (String recordPath : sourceList) {
                        for (CloudFileBean module : list) {
                            if (module.getFilePath().equals(recordPath)) {
                                requestList.add(module);
                                break;
                            }
                        }
                    }
                }

                // Video results are sent in the order the upload callback returned them.
                if (fileType == 2) {
                    requestList.addAll(list);
                }
            }
        }

        // The request reads fileType, materialDesc and topicId from the fields, so it uses
        // whatever the last releaseMaterial call set.
        if (from == 0) {
            AbmLogger.d("发布-releaseRequest", "素材馆");

            loadNetData(publishModel.addMaterial(requestList, materialDesc, topicId, fileType), new INetCallBack<BaseRespEntity>() {
                @Override
                public void onSuccess(BaseRespEntity response) {
                    AbmLogger.d("发布-releaseRequest", "素材馆发布成功");

                    if (getView() != null) {
                        // The final 100 is shown here, completing the progress that the upload
                        // callbacks stopped at 99.
                        getView().showReleaseProgress(100);
                        getView().releaseMaterialComplete();
                        getView().hideLoading();
                    }
                }

                @Override
                public void onFailed(String msg, BaseRespEntity response) {
                    AbmLogger.d("发布-releaseRequest", "素材馆发布失败");
                    if (getView() != null) {
                        getView().releaseMaterialErr("");
                        getView().hideLoading();
                    }
                }
            });
        } else if (from == 1) {
            // Handled like the from == 0 request, but this one also sends addressInfo and writes
            // no log lines.
            loadNetData(publishModel.addAnniversaryMaterial(requestList, materialDesc, topicId, fileType, addressInfo),
                    new INetCallBack<BaseRespEntity>() {
                        @Override
                        public void onSuccess(BaseRespEntity response) {
                            if (getView() != null) {
                                getView().showReleaseProgress(100);
                                getView().releaseMaterialComplete();
                                getView().hideLoading();
                            }
                        }

                        @Override
                        public void onFailed(String msg, BaseRespEntity response) {
                            if (getView() != null) {
                                getView().releaseMaterialErr("");
                                getView().hideLoading();
                            }
                        }
                    });
        }
    }
}
