/*
 * Shows a bottom menu for picking a header image, then uploads the chosen image and broadcasts the
 * result. showSelectHeader takes the top activity, builds the progress popup and a model holding
 * the three menu labels and the save URL, and passes that model to uploadImage. Camera shots go
 * through the compressor, whose listener forwards the first compressed file to confirmFile; album
 * images go straight to confirmImageUri. Both upload paths show the popup, push progress onto it
 * on the UI thread, and on success post the first CloudFileBean through EventBus. The host must
 * forward onActivityResult so picker results arrive, and call onActivityDestroy to cancel work and
 * drop the cached objects.
 */
package com.dt.abm.router.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.router.provider.ISelectHeaderProvider;
import com.bravolin.sharedialog.view.VideoCustomCenterPopup;
import com.dalverix.library.cloud.bean.CloudFileBean;
import com.dalverix.library.cloud.callback.CloudCallBack;
import com.dalverix.library.cloud.enums.ValidPeriod;
import com.dalverix.library.cloud.manager.CloudTransManager;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.DialogHelper;
import com.dalverix.library.framework.utils.GsonUtil;
import com.dalverix.library.permission.DCPermissionUtil;
import com.dalverix.library.permission.listener.PermissionListener;
import com.dalverix.library.toast.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dt.abm.R;
import com.dt.abm.entity.WeexOSSUploadModel;
import com.dt.abm.model.ImageList;
import com.dt.abm.ui.adapter.SDSimpleTextAdapter;
import com.dt.abm.utils.ImageFileCompresser;
import com.dt.abm.utils.PhotoHandler;
import com.dt.abm.utils.SDImageUtil;
import com.dt.abm.utils.TaskAll;
import com.dt.abm.views.dialog.SDDialogMenu;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelectHeaderProviderImpl implements ISelectHeaderProvider {
    /**
     * Kept so onActivityDestroy can cancel a save that is still running.
     */
    private AsyncTask<Object, Integer, List<File>> saveImageTask;
    private SDDialogMenu menuDialog;
    private VideoCustomCenterPopup videoCustomCenterPopup;
    /**
     * Wraps videoCustomCenterPopup; initProgressDialog rebuilds both on every showSelectHeader
     * call.
     */
    private BasePopupView basePopupView;

    /**
     * The handler and compressor are created on first use and reused until onActivityDestroy sets
     * them to null. createPhotoHandler builds the compressor first, so it exists before any camera
     * result arrives.
     */
    private PhotoHandler mPhotoHandler;
    private ImageFileCompresser mCompression;

    @Override
    public void init(Context context) {

    }

    @Override
    public void showSelectHeader(String url) {

        // Uses the top activity on the UI stack, not the init context. If that page is finishing,
        // nothing is shown.
        final Activity nActivity = UIStackHelper.getInstance().getLastActivity();
        if (CommonUtil.pageIsFinished(nActivity)) return;

        initProgressDialog(nActivity);

        //=========对弹窗内容进行修改=========
        WeexOSSUploadModel.Entity entity = new WeexOSSUploadModel.Entity();
        entity.caram = nActivity.getString(R.string.app_camera);
        entity.photoFile = nActivity.getString(R.string.app_select_from_photo);
        entity.save = nActivity.getString(R.string.app_select_save_photo);

        // The map is turned into JSON and parsed back, so each key must match a field name of
        // WeexOSSUploadModel for its value to arrive. For example, "save_imageUrl" fills
        // data.save_imageUrl, which the save item reads. isIdentification false means camera shots
        // are not watermarked.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("save_imageUrl", url);
        paramsMap.put("isIdentification", false);
        paramsMap.put("titlesDict", entity);

        uploadImage(nActivity, GsonUtil.gsonToBean(GsonUtil.gsonToString(paramsMap), WeexOSSUploadModel.class), false);

    }

    /**
     * 上传文件
     */
    private void uploadImage(final Activity activity, final WeexOSSUploadModel data, final boolean isIdCard) {
        if (CommonUtil.pageIsFinished(activity)) return;

        // The handler is built only on the first call, but its listener is replaced on every call.
        // This way the callbacks close over the current activity and data.
        if (mPhotoHandler == null) createPhotoHandler(activity, isIdCard);
        mPhotoHandler.setListener(new PhotoHandler.PhotoHandlerListener() {
            @Override
            public void onResultFromCamera(final File file) {
                if (file != null && file.exists()) {
                    File nFinalFile = file;
                    // Only when the model asks for identification is the photo watermarked. If
                    // watermarking returns null or a missing file, the photo is dropped.
                    if (data.isIdentification) {
                        nFinalFile = SDImageUtil.waterMarkToBitmap(activity, file.getAbsolutePath());
                    }
                    if (nFinalFile != null && nFinalFile.exists()) {
                        List<File> listFile = new ArrayList<>();
                        listFile.add(nFinalFile);
                        // The upload happens in the compressor listener's onFinish, not here.
                        mCompression.compressImageFile(listFile);
                    }
                }
            }

            @Override
            public void onResultFromAlbum(Uri imageUri) {
                // Album picks are uploaded by URI, with no compression or watermark.
                confirmImageUri(imageUri, isIdCard);
            }

            @Override
            public void onResultVideoFromAlbum(final File file) {
                if (file != null && file.exists()) {
                    // Videos go to confirmFile with isIdCard fixed to false, whatever value the
                    // caller passed.
                    confirmFile(file, false);
                }
            }

            @Override
            public void onFailure(String message) {
                if (null != message) {
                    DialogHelper.showErrToast(message);
                }
            }
        });

        WeexOSSUploadModel.Entity titlesDict = data.titlesDict;
        // Without titles no menu appears, although the handler listener has already been set.
        if (titlesDict != null) {
            if (menuDialog == null) {
                menuDialog = new SDDialogMenu(activity);
            }
            List<String> listTitle = new ArrayList<>();
            // listTag holds each action key at the same index as its label, and both lists skip
            // empty labels together, so a click position always finds its action. For example,
            // with an empty camera label, position 0 maps to "photoFile".
            final List<String> listTag = new ArrayList<>();
            if (!TextUtils.isEmpty(titlesDict.caram)) {
                listTitle.add(titlesDict.caram);
                listTag.add("camera");
            }
            if (!TextUtils.isEmpty(titlesDict.photoFile)) {
                listTitle.add(titlesDict.photoFile);
                listTag.add("photoFile");
            }
            if (!TextUtils.isEmpty(titlesDict.save)) {
                listTitle.add(titlesDict.save);
                listTag.add("save");
            }
            SDSimpleTextAdapter<String> adapter = new SDSimpleTextAdapter<>(listTitle, activity);
            menuDialog.setAdapter(adapter);
            menuDialog.setmListener(new SDDialogMenu.SDDialogMenuListener() {
                @Override
                public void onItemClick(View v, int position, SDDialogMenu dialog) {
                    if (CommonUtil.pageIsFinished(activity)) return;

                    String tag = listTag.get(position);
                    switch (tag) {
                        case "camera":
                            String[] permissions = new String[]{Manifest.permission.CAMERA};
                            // The camera opens only after the permission is granted; on denial
                            // nothing happens.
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
                            mPhotoHandler.getPhotoFromAlbum();
                            break;
                        case "save":
                            // The save item needs a URL; an empty one shows a prompt instead of
                            // starting a download.
                            if (TextUtils.isEmpty(data.save_imageUrl)) {
                                DialogHelper.showPromptToast(StringUtils.getString(R.string.app_image_link_is_empty));
                            } else {
                                saveImg(data.save_imageUrl);
                            }
                            break;
                    }
                }

                @Override
                public void onCancelClick(View v, SDDialogMenu dialog) {
                }

                @Override
                public void onDismiss(SDDialogMenu dialog) {
                }
            });
            menuDialog.showBottom();
        }
    }

    private void createPhotoHandler(final Activity activity, final boolean isIdCard) {
        // The compressor listener captures isIdCard when the compressor is first created. Later
        // calls with another value still upload camera shots with that first value, until
        // onActivityDestroy clears the compressor.
        if (mCompression == null) addCompression(isIdCard);
        mPhotoHandler = new PhotoHandler(activity);
    }

    // 压缩类
    private void addCompression(final boolean isIdCard) {
        mCompression = new ImageFileCompresser();
        mCompression.setListener(new ImageFileCompresser.ImageFileCompresserListener() {
            // Collects the compressed files of one run. onStart clears it, so files from an
            // earlier run are not uploaded again.
            private final List<File> nListFile = new ArrayList<>();

            @Override
            public void onSuccess(File nCompressedFile) {
                nListFile.add(nCompressedFile);
            }

            @Override
            public void onFailure(String message) {
                if (!TextUtils.isEmpty(message)) {
                    DialogHelper.showErrToast(message);
                }
            }

            @Override
            public void onStart() {
                nListFile.clear();
            }

            @Override
            public void onFinish(int nSuccessCount) {
                // Only the first compressed file is uploaded. If none succeeded, nothing is
                // uploaded, and onFailure has already shown a toast for each failure that came
                // with a message.
                if (nListFile.isEmpty()) return;
                confirmFile(nListFile.get(0), isIdCard);
            }
        });
    }

    private void confirmFile(final File file, final boolean isIdCard) {
        if (file == null || !file.exists()) {
            return;
        }
        // The popup is shown only if it was built and is not already visible, so repeated uploads
        // do not show it twice.
        if (basePopupView != null && !basePopupView.isShow()) {
            basePopupView.show();
        }
        final ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        // Uploads a one-item path list with permanent validity and passes isIdCard through to the
        // upload manager.
        CloudTransManager.getInstance().uploadImages(paths, ValidPeriod.PERMANENT, new CloudCallBack() {

            @Override
            public void progress(final int pro) {
                // Progress is applied to the current popup on the UI thread.
                ThreadUtils.runOnUiThread(() -> {
                    if (videoCustomCenterPopup != null) {
                        videoCustomCenterPopup.setProgress(pro);
                    }
                });
            }

            @Override
            public void finish(List<CloudFileBean> successBeans, List<CloudFileBean> failBeans) {
                if (basePopupView != null && basePopupView.isShow()) {
                    // The dismiss is posted to the UI thread, like the progress updates.
                    ThreadUtil.runOnUiThread(() -> basePopupView.dismiss());
                }
                // With a single path, only an all-failed or all-succeeded result acts. A failBeans
                // of size 1 shows the failure toast, and a successBeans of size 1 posts that bean
                // to subscribers; any other result does nothing.
                if (failBeans != null && failBeans.size() == paths.size()) {
                    ToastUtils.show(R.string.app_upload_failed);
                } else if (successBeans != null && successBeans.size() == paths.size()) {
                    CloudFileBean cloudFileBean = successBeans.get(0);
                    EventBus.getDefault().post(cloudFileBean);
                }
            }

        }, isIdCard);
    }

    /**
     * Same flow as confirmFile, but uploads the picked content URI directly instead of a file
     * path.
     */
    private void confirmImageUri(Uri imageUri, final boolean isIdCard) {
        if (imageUri == null) return;
        if (basePopupView != null && !basePopupView.isShow()) {
            basePopupView.show();
        }
        final ArrayList<Uri> paths = new ArrayList<>();
        paths.add(imageUri);
        CloudTransManager.getInstance().uploadImageUris(paths, ValidPeriod.PERMANENT, new CloudCallBack() {

            @Override
            public void progress(final int pro) {
                ThreadUtils.runOnUiThread(() -> {
                    if (videoCustomCenterPopup != null) {
                        videoCustomCenterPopup.setProgress(pro);
                    }
                });
            }

            @Override
            public void finish(List<CloudFileBean> successBeans, List<CloudFileBean> failBeans) {
                if (basePopupView != null && basePopupView.isShow()) {
                    ThreadUtil.runOnUiThread(() -> basePopupView.dismiss());
                }
                if (failBeans != null && failBeans.size() == paths.size()) {
                    ToastUtils.show(R.string.app_upload_failed);
                } else if (successBeans != null && successBeans.size() == paths.size()) {
                    CloudFileBean cloudFileBean = successBeans.get(0);
                    EventBus.getDefault().post(cloudFileBean);
                }
            }

        }, isIdCard);

    }

    /**
     * 保存图片
     */
    private void saveImg(String url) {
        // The URL is wrapped as a one-item ImageList list for TaskAll, with the save hint on and
        // no download listener.
        final ImageList imageList = new ImageList();
        imageList.setImg_url(url);
        final List<ImageList> listImage = new ArrayList<>();
        listImage.add(imageList);
        // The task is stored so onActivityDestroy can cancel it.
        saveImageTask = new TaskAll().setOnDownloadListener(null).setShowSaveHint(true).execute(listImage);
    }

    /**
     * 初始化进度对话框
     */
    private void initProgressDialog(Context context) {
        // Both popup objects are replaced each time. Upload callbacks read the fields when they
        // fire, so they update the popup of the latest showSelectHeader call.
        videoCustomCenterPopup = new VideoCustomCenterPopup(context);
        videoCustomCenterPopup.setTvDownloadCancelText(context.getString(R.string.app_uploading));
        // Only the back key closes the popup; touches outside it do not.
        basePopupView = new XPopup.Builder(context)
                .dismissOnBackPressed(true) // 按后退键是否关闭弹窗
                .dismissOnTouchOutside(false).hasShadowBg(false)
                .asCustom(videoCustomCenterPopup);
    }

    /**
     * 处理从相册和相机选择的图片或拍照
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results reach the handler listener through this forward. Before the first
        // showSelectHeader call there is no handler, so results are ignored.
        if (this.mPhotoHandler != null) {
            this.mPhotoHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 在onDestroy()中回收图片文件和关闭Dialog
     */
    @Override
    public void onActivityDestroy() {
        // After cancelling, the field is cleared so a later check sees no task.
        if (saveImageTask != null && !saveImageTask.isCancelled()) {
            saveImageTask.cancel(true);
            saveImageTask = null;
        }
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
        // Nulling the menu, handler and compressor makes the next showSelectHeader rebuild them
        // for the new activity. The handler's photos and the compressed files are deleted before
        // the references are dropped.
        menuDialog = null;
        if (this.mPhotoHandler != null) {
            this.mPhotoHandler.deleteTakePhotoFiles();
            this.mPhotoHandler = null;
        }
        if (this.mCompression != null) {
            this.mCompression.deleteCompressedImageFile();
            this.mCompression = null;
        }
    }
}
