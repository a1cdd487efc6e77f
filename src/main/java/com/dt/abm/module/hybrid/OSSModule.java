/*
 * Handles JSON messages from the Weex page. For topic "image" it deserializes data into an upload
 * model and shows a bottom menu built from the model's non-empty titles (camera, album, save).
 * Camera or album photos may first pass through SDImageUtil, then go to the compressor, whose
 * onFinish hands the first compressed file to confirmFile. Album videos go straight to
 * confirmFile. confirmFile uploads one file to cloud storage behind a progress popup and reports
 * the url and size, or a failure, to the JS callback. The photo handler, compressor and menu are
 * created lazily and reused across messages, while the popup is rebuilt for every message.
 * onActivityResult forwards results to the photo handler, and onActivityDestroy cancels the save
 * task and deletes temporary files.
 */
package com.dt.abm.module.hybrid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.sharedialog.view.VideoCustomCenterPopup;
import com.dalverix.library.cloud.bean.CloudFileBean;
import com.dalverix.library.cloud.callback.CloudCallBack;
import com.dalverix.library.cloud.enums.ValidPeriod;
import com.dalverix.library.cloud.manager.CloudTransManager;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.DialogHelper;
import com.dalverix.library.framework.utils.PermissionCompatUtils;
import com.dalverix.library.permission.DCPermissionUtil;
import com.dalverix.library.permission.listener.PermissionListener;
import com.dalverix.library.weex.module.hybrid.BaseMessageModule;
import com.blankj.utilcode.util.StringUtils;
import com.dt.abm.R;
import com.dt.abm.entity.WeexOSSUploadModel;
import com.dt.abm.model.ImageList;
import com.dt.abm.ui.adapter.SDSimpleTextAdapter;
import com.dt.abm.utils.ImageFileCompresser;
import com.dt.abm.utils.PhotoHandler;
import com.dt.abm.utils.SDImageUtil;
import com.dt.abm.utils.TaskAll;
import com.dt.abm.views.dialog.SDDialogMenu;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * oss上传
 */
public class OSSModule extends BaseMessageModule {
    /**
     * Progress view shown inside basePopupView. Both fields are replaced whenever a message
     * arrives.
     */
    private VideoCustomCenterPopup videoCustomCenterPopup;
    private BasePopupView basePopupView;
    /**
     * Built once together with its listener, and set to null on activity destroy so the next image
     * request builds a new one.
     */
    private ImageFileCompresser mCompression;
    private PhotoHandler mPhotoHandler;
    /**
     * The most recent save task, kept so onActivityDestroy can cancel it.
     */
    private AsyncTask<Object, Integer, List<File>> saveImageTask;
    private SDDialogMenu menuDialog;
    private JSCallback jsCallback;
    /**
     * isIdCard of the most recent image request. The compressor's onFinish reads it at the moment
     * it uploads.
     */
    private boolean mIsIdCard;

    @Override
    public void doActionWithMessage(String message, JSCallback callback) {
        // The callback lives in a field. Each upload keeps the callback that was current when it
        // started.
        this.jsCallback = callback;
        try {
            // Without an Activity context nothing is parsed, although the callback field has
            // already been replaced above.
            if (mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
                return;
            }
            Context context = mWXSDKInstance.getContext();
            if (!(context instanceof Activity)) {
                return;
            }

            Activity activity = (Activity) context;

            // The popup is rebuilt for each message. confirmFile's progress and finish handlers
            // read these fields when they fire, not when the upload began.
            initProgressDialog(activity);
            JSONObject jsonObject = new JSONObject(message);
            String topic = jsonObject.optString("topic", "");
            JSONObject dataObject = jsonObject.optJSONObject("data");
            // Defaults to false when data is absent or lacks the key. The value becomes the
            // isIdCard flag of the upload.
            boolean value = false;
            if (dataObject != null) {
                value = dataObject.optBoolean("isIdCard", false);
            }

            // Only "image" does any work. "video" and unknown topics do nothing and never invoke
            // the callback.
            switch (topic) {
                case "image":
                    Gson gson = new Gson();
                    String dataJson = jsonObject.optString("data", "");
                    WeexOSSUploadModel ossUploadModel = gson.fromJson(dataJson, WeexOSSUploadModel.class);
                    uploadImage(activity, ossUploadModel, value);
                    break;
                case "video":

                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(Activity activity, final WeexOSSUploadModel data, boolean isIdCard) {
        // A finishing page ends the request before any state changes.
        if (CommonUtil.pageIsFinished(activity)) {
            return;
        }
        // The handler and compressor are built once and reused. The compressor uploads with the
        // isIdCard value of the latest request.
        mIsIdCard = isIdCard;
        // If either component is missing, a new photo handler is built; the compressor is rebuilt
        // only when null. After onActivityDestroy has nulled the compressor, the next request
        // therefore recreates both.
        if (mPhotoHandler == null || mCompression == null) {
            createPhotoHandler(activity, isIdCard);
        }
        // The listener is replaced on every request, so camera and album results use the upload
        // model of the latest request, including its isIdentification flag.
        mPhotoHandler.setListener(new PhotoHandler.PhotoHandlerListener() {

            @Override
            public void onResultFromCamera(File file) {
                if (file != null && file.exists()) {
                    // When isIdentification is set, the file is replaced by whatever
                    // waterMarkToBitmap returns. A null or missing result stops the flow here.
                    if (data.isIdentification) {
                        file = SDImageUtil.waterMarkToBitmap(activity, file.getAbsolutePath());
                    }
                    if (file != null && file.exists()) {
                        List<File> listFile = new ArrayList<>();
                        listFile.add(file);
                        // The upload does not start here. It happens in the compressor listener's
                        // onFinish.
                        mCompression.compressImageFile(listFile);
                    }
                }
            }

            @Override
            public void onResultFromAlbum(File file) {
                if (file != null && file.exists()) {
                    if (data.isIdentification) {
                        file = SDImageUtil.waterMarkToBitmap(activity, file.getAbsolutePath());
                    }
                    if (file != null && file.exists()) {
                        List<File> listFile = new ArrayList<>();
                        listFile.add(file);
                        mCompression.compressImageFile(listFile);
                    }
                }
            }

            @Override
            public void onResultVideoFromAlbum(File file) {
                if (file != null && file.exists()) {
                    // Videos skip SDImageUtil and compression, and always upload with isIdCard
                    // false.
                    confirmFile(file, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (error != null) {
                    DialogHelper.showErrToast(error);
                }
            }
        });

        WeexOSSUploadModel.Entity titlesDict = data.titlesDict;

        // Without titlesDict no menu is shown, so the request only replaces the handler's
        // listener.
        if (titlesDict != null) {
            if (menuDialog == null) {
                menuDialog = new SDDialogMenu(activity);
            }
            // listText and type are filled in step, so a clicked index maps to its action. For
            // example, with caram empty and photoFile and save set, index 0 is "photoFile" and
            // index 1 is "save".
            final List<String> listText = new ArrayList<>();
            final List<String> type = new ArrayList<>();
            if (!TextUtils.isEmpty(titlesDict.caram)) {
                listText.add(titlesDict.caram);
                type.add("camera");
            }
            if (!TextUtils.isEmpty(titlesDict.photoFile)) {
                listText.add(titlesDict.photoFile);
                type.add("photoFile");
            }
            if (!TextUtils.isEmpty(titlesDict.save)) {
                listText.add(titlesDict.save);
                type.add("save");
            }

            SDSimpleTextAdapter adapter = new SDSimpleTextAdapter<>(listText, activity);
            menuDialog.setAdapter(adapter);
            // The menu dialog is reused, so its adapter and listener are swapped for this
            // request's data.
            menuDialog.setmListener(new SDDialogMenu.SDDialogMenuListener() {
                @Override
                public void onDismiss(SDDialogMenu dialog) {
                }

                @Override
                public void onItemClick(View v, int index, SDDialogMenu dialog) {
                    if (CommonUtil.pageIsFinished(activity)) {
                        return;
                    }
                    switch (type.get(index)) {
                        case "camera":
                            String[] permissions;
                            // Up to Android 10 (Q) the camera request also asks for both storage
                            // permissions; later versions ask only for CAMERA. A denial does
                            // nothing.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE};
                            } else {
                                permissions = new String[]{Manifest.permission.CAMERA};
                            }
                            DCPermissionUtil.request(activity, permissions, new PermissionListener() {
                                @Override
                                public void granted() {
                                    mPhotoHandler.getPhotoFromCamera();
                                }

                                @Override
                                public void denied() {

                                }
                            });
                            break;
                        case "photoFile":
                            // From API 33 the album opens without asking for
                            // READ_EXTERNAL_STORAGE. Older versions request that permission first.
                            if (Build.VERSION.SDK_INT >= 33) {
                                mPhotoHandler.getPhotoFromAlbum();
                            } else {
                                String[] photo_permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                                DCPermissionUtil.request(activity, photo_permissions, new PermissionListener() {
                                    @Override
                                    public void granted() {
                                        mPhotoHandler.getPhotoFromAlbum();
                                    }

                                    @Override
                                    public void denied() {

                                    }
                                });
                            }
                            break;
                        case "save":
                            // An empty save URL shows a prompt instead of saving, and no
                            // permission is requested.
                            if (TextUtils.isEmpty(data.save_imageUrl)) {
                                DialogHelper.showPromptToast(StringUtils.getString(R.string.app_image_link_is_empty));
                                return;
                            }

                            PermissionCompatUtils.hasExternalStoragePermission(activity, new PermissionListener() {
                                @Override
                                public void granted() {
                                    saveImg(data.save_imageUrl);
                                }

                                @Override
                                public void denied() {

                                }
                            });

                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onCancelClick(View v, SDDialogMenu dialog) {
                }
            });

            menuDialog.showBottom();
        }
    }

    /**
     * Creates the compressor only if it is absent, then always builds a new photo handler bound to
     * this activity. Uploads take their flag from mIsIdCard at finish time rather than from this
     * argument.
     */
    private void createPhotoHandler(Activity activity, boolean isIdCard) {
        if (mCompression == null) {
            addCompression(isIdCard);
        }
        mPhotoHandler = new PhotoHandler(activity);
    }

    private void addCompression(boolean isIdCard) {
        mCompression = new ImageFileCompresser();
        mCompression.setListener(new ImageFileCompresser.ImageFileCompresserListener() {
            // Collects compressed files between onStart and onFinish. The list belongs to this
            // listener and is reset only when the compressor starts a new run.
            private final List<File> nListFile = new ArrayList<>();

            @Override
            public void onSuccess(File compressedImage) {
                nListFile.add(compressedImage);
            }

            @Override
            public void onFailure(String error) {
                if (!TextUtils.isEmpty(error)) {
                    DialogHelper.showErrToast(error);
                }
            }

            @Override
            public void onStart() {
                nListFile.clear();
            }

            @Override
            public void onFinish(final int filesCount) {
                if (nListFile.isEmpty()) {
                    return;
                }
                // Only the first compressed file is uploaded, with mIsIdCard read now rather than
                // when compression began. An empty list, as when every file failed, uploads
                // nothing.
                confirmFile(nListFile.get(0), mIsIdCard);
            }
        });
    }

    /**
     * Shows the progress popup if it is not already visible, then uploads the single file with a
     * permanent validity period and the isIdCard flag, and turns the outcome into a JS reply.
     */
    private void confirmFile(File albumFile, boolean isIdCard) {
        if (albumFile == null || !albumFile.exists()) {
            return;
        }

        if (basePopupView != null && !basePopupView.isShow()) {
            basePopupView.show();
        }
        final ArrayList<String> paths = new ArrayList<>();
        paths.add(albumFile.getAbsolutePath());
        // Captures the callback that is current at upload start. finish replies to this callback
        // only while jsCallback is still non-null, and onActivityDestroy can clear it.
        final JSCallback callback = jsCallback;
        CloudTransManager.getInstance().uploadImages(paths, ValidPeriod.PERMANENT, new CloudCallBack() {
            @Override
            public void progress(int currentProgress) {
                if (videoCustomCenterPopup != null) {
                    // Progress updates are posted to the UI thread before they touch the popup.
                    ThreadUtil.runOnUiThread(() -> videoCustomCenterPopup.setProgress(currentProgress));
                }
            }

            @Override
            public void finish(List<CloudFileBean> successFiles, List<CloudFileBean> failFiles) {
                if (basePopupView != null && basePopupView.isShow()) {
                    ThreadUtil.runOnUiThread(() -> basePopupView.dismiss());
                }
                if (callback != null && jsCallback != null) {
                    // Checks run in order, with paths.size() equal to 1. If every file failed, JS
                    // gets "failed" with an error_msg. If every file succeeded, JS gets "success"
                    // with url, width and height. Any other result, such as null lists, shows only
                    // an error toast and sends JS nothing. ok is true in both replies.
                    if (failFiles != null && failFiles.size() == paths.size()) {
                        Map<String, Object> sendMap = new HashMap<>();
                        Map<String, Object> dataMap = new HashMap<>();
                        dataMap.put("error_msg", "上传失败");
                        sendMap.put("data", dataMap);
                        sendMap.put("ok", true);
                        sendMap.put("result", "failed");
                        callback.invoke(sendMap);
                        return;
                    }
                    if (successFiles != null && successFiles.size() == paths.size()) {
                        CloudFileBean cloudFileBean = successFiles.get(0);
                        Map<String, Object> sendMap = new HashMap<>();
                        Map<String, Object> dataMap = new HashMap<>();
                        dataMap.put("url", cloudFileBean.getFileUrl());
                        // Width and height are sent as strings, for example "1080", whereas
                        // WXViewModule sends the raw values.
                        dataMap.put("width", "" + cloudFileBean.getWidth());
                        dataMap.put("height", "" + cloudFileBean.getHeight());
                        sendMap.put("data", dataMap);
                        sendMap.put("ok", true);
                        sendMap.put("result", "success");
                        callback.invoke(sendMap);
                        return;
                    }
                    DialogHelper.showErrToast(StringUtils.getString(R.string.app_upload_failed));
                }
            }
        }, isIdCard);
    }

    /**
     * Downloads and saves the image through TaskAll with a save hint shown. The task is stored so
     * destroy can cancel it, and no reply goes back to JS.
     */
    private void saveImg(String url) {
        ImageList imageList = new ImageList();
        imageList.setImg_url(url);
        List<ImageList> img_list = new ArrayList<>();
        img_list.add(imageList);
        saveImageTask = new TaskAll()
                .setOnDownloadListener(null)
                .setShowSaveHint(true)
                .execute(img_list);
    }

    /**
     * The popup dismisses on back press but not on an outside touch, and has no shadow background.
     * It wraps the progress view, whose text is set to the uploading string.
     */
    private void initProgressDialog(Context context) {
        videoCustomCenterPopup = new VideoCustomCenterPopup(context);
        videoCustomCenterPopup.setTvDownloadCancelText(StringUtils.getString(R.string.app_uploading));
        basePopupView = new XPopup.Builder(context)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .hasShadowBg(false)
                .asCustom(videoCustomCenterPopup);
    }

    /**
     * Camera and album results reach the photo handler only through this forwarding. Before the
     * first image request the handler is null and results are dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPhotoHandler != null) {
            mPhotoHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Cancels a running save and closes a visible menu. The callback is cleared only when a photo
     * handler exists, which stops pending upload results from reaching JS; temporary photos are
     * then deleted. Compressed files are deleted and the compressor is nulled so the next request
     * rebuilds it, while the photo handler is kept.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();

        if (saveImageTask != null && !saveImageTask.isCancelled()) {
            saveImageTask.cancel(true);
            saveImageTask = null;
        }

        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.cancel();
        }
        if (mPhotoHandler != null) {
            jsCallback = null;
            mPhotoHandler.deleteTakePhotoFiles();
        }
        if (mCompression != null) {
            mCompression.deleteCompressedImageFile();
            mCompression = null;
        }
    }
}
