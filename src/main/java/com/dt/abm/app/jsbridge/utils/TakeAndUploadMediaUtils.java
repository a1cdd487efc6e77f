/*
 * Lets a web-bridge caller pick photos or videos, uploads them to cloud storage and reports the
 * result as JSON. openPhotoAlbum saves the request (count, media type, mask, id-card flag, album
 * choice) in this singleton's fields and opens either the system album through PhotoHandler or a
 * Matisse picker. The upload methods, resolveMediaType, isImage and the permission callbacks later
 * read those same fields, so openPhotoAlbum has to run first. Each upload creates a progress
 * dialog, passes paths or URIs to the cloud transfer manager, and sends its callbacks through
 * showReleaseProgress and a finish handler, which ends in InvokeHandle.onSuccess with a JSON list
 * of UploadBean or onFail with CODE_10005.
 */
package com.dt.abm.app.jsbridge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.material.impl.AbmGlideEngine;
import com.bravolin.material.ui.dialog.PublishProDialog;
import com.dalverix.library.cloud.bean.CloudFileBean;
import com.dalverix.library.cloud.callback.CloudCallBack;
import com.dalverix.library.cloud.enums.CloudFileType;
import com.dalverix.library.cloud.enums.ValidPeriod;
import com.dalverix.library.cloud.manager.CloudTransManager;
import com.dalverix.library.filemanager.manager.DownFolderManager;
import com.dalverix.library.framework.dialog.factory.DialogFactory;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.GsonUtil;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.x5webview.constant.CallHandleConstant;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dt.abm.R;
import com.dt.abm.app.jsbridge.bean.UploadBean;
import com.dt.abm.utils.PhotoHandler;
import com.dt.abm.utils.SDImageUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Shared picker and uploader that also serves as the permission listener, so granted() can reopen
 * the picker with the request saved by the last openPhotoAlbum call.
 */
public class TakeAndUploadMediaUtils implements com.dalverix.library.permission.listener.PermissionListener {

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private static volatile TakeAndUploadMediaUtils uploadMediaUtils;
    /**
     * Only denied() notifies this listener, and only when one has been set.
     */
    private PermissionListener mPermissionListener;
    /**
     * Each upload start replaces this dialog, and showReleaseProgress builds one if it is still
     * null.
     */
    private PublishProDialog progressDialog;
    /**
     * Fields from here down to isIdCard hold the last picker request. The default maskType "0" is
     * not "customsClearance", so images are uploaded without a watermark until a request sets that
     * mask.
     */
    private int selCount = 0;
    private String mediaType = "";
    private String maskType = "0";
    private boolean isIdCard = false;

    private TakeAndUploadMediaUtils() {
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two racing threads from each building one.
     */
    public static TakeAndUploadMediaUtils getInstance() {
        if (uploadMediaUtils == null) {
            synchronized (TakeAndUploadMediaUtils.class) {
                if (uploadMediaUtils == null) {
                    uploadMediaUtils = new TakeAndUploadMediaUtils();
                }
            }
        }

        return uploadMediaUtils;
    }

    /**
     * Matisse delivers its result under this code, so the activity that receives the result has to
     * check the same value.
     */
    public static final int REQUEST_CODE_CHOOSE = 2;

    /**
     * Context from the last openPhotoAlbum call. Dialogs, watermarking, the cache directory and
     * the settings prompt all use it.
     */
    private Context mContext;
    private boolean useSystemAlbum = false;

    public interface InvokeHandle {
        void onSuccess(String json);

        void onFail(CallHandleConstant code);
    }

    /**
     * Same as the full overload with useSystemAlbum false, which always opens the Matisse picker
     * when an Activity can be found.
     */
    public void openPhotoAlbum(Context ctx, int count, String type, String mask, boolean card) {
        openPhotoAlbum(ctx, count, type, mask, card, false);
    }

    /**
     * Saves the request in the shared fields before opening a picker, so later uploads and
     * permission callbacks see these values. If the page has already finished it returns first,
     * and the previous request stays in place.
     */
    public void openPhotoAlbum(Context ctx, int count, String type, String mask, boolean card, boolean useSystemAlbum) {
        if (CommonUtil.pageIsFinished(ctx)) return;
        mContext = ctx;
        this.selCount = count;
        mediaType = type;
        maskType = mask;
        isIdCard = card;
        this.useSystemAlbum = useSystemAlbum;

        // The system album is used only when ctx is itself an Activity. A wrapped Activity skips
        // this branch and goes to Matisse even when useSystemAlbum is true.
        if (useSystemAlbum && ctx instanceof Activity) {
            PhotoHandler photoHandler = new PhotoHandler((Activity) ctx);
            // Any type other than "video" or "image", such as "" or null, opens the mixed-media
            // album.
            if ("video".equals(type)) {
                photoHandler.getSystemVideoFromAlbum();
            } else if ("image".equals(type)) {
                photoHandler.getSystemPhotoFromAlbum();
            } else {
                photoHandler.getMediaFromAlbum();
            }
            return;
        }

        // Any type other than "image" or "video" keeps all MIME types.
        Set<MimeType> mediaTypes = MimeType.ofAll();
        if ("image".equals(type)) {
            mediaTypes = MimeType.ofImage();
        } else if ("video".equals(type)) {
            mediaTypes = MimeType.ofVideo();
        }

        // findActivity unwraps context wrappers, and if no Activity is found the picker is not
        // opened.
        Activity activity = findActivity(ctx);
        if (activity == null) return;
        // The camera is enabled, and captured photos go under the root folder's "take_photo"
        // directory, shared through the packageName + ".provider" authority. maxSelectable caps
        // the selection at the requested count.
        Matisse.from(activity)
                .choose(mediaTypes)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, ctx.getPackageName() + ".provider", DownFolderManager.getInstance().getRootFolder() + File.separator + "take_photo"))
                .maxSelectable(count)
                .thumbnailScale(0.85f)
                .imageEngine(new AbmGlideEngine())
                .showSingleMediaType(true)
                .autoHideToolbarOnSingleTap(true)
                .theme(R.style.module_material_Matisse_Dracula)
                .forResult(REQUEST_CODE_CHOOSE, "");
    }

    /**
     * Reflects the requested type, not what the user actually picked.
     */
    public boolean isImage() {
        return "image".equals(mediaType);
    }

    /**
     * Walks the base-context chain. A ContextThemeWrapper around an Activity returns that
     * Activity, while an application context reaches a base that is not a ContextWrapper and
     * returns null.
     */
    private static Activity findActivity(Context ctx) {
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) return (Activity) ctx;
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }

    /**
     * Tries four sources in order: the resolver's MIME type, the display-name extension, the URI's
     * last path segment, then the requested mediaType. Example: MIME "application/octet-stream"
     * with display name "clip.MOV" gives "video". It returns "" when nothing matches and the
     * request was mixed.
     */
    public String resolveMediaType(Context context, Uri uri) {
        String mimeType = null;
        // A resolver exception leaves mimeType null, so detection moves on to the name checks.
        try {
            if (context != null && uri != null) {
                mimeType = context.getContentResolver().getType(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String type = getMediaTypeByMimeType(mimeType);
        if (!TextUtils.isEmpty(type)) {
            return type;
        }

        String displayName = getDisplayName(context, uri);
        type = getMediaTypeByFileName(displayName);
        if (!TextUtils.isEmpty(type)) {
            return type;
        }

        String uriPath = uri != null ? uri.getLastPathSegment() : null;
        type = getMediaTypeByFileName(uriPath);
        if (!TextUtils.isEmpty(type)) {
            return type;
        }
        // Last resort: when the request was for a single type, it trusts that type for a file it
        // could not classify.
        if ("image".equals(mediaType) || "video".equals(mediaType)) {
            return mediaType;
        }

        return "";
    }

    private String getMediaTypeByMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return "";
        }
        if (mimeType.startsWith("image/")) {
            return "image";
        }
        if (mimeType.startsWith("video/")) {
            return "video";
        }
        return "";
    }

    /**
     * Gives "" for a null argument, an empty cursor, a missing column or any query exception. The
     * cursor is closed in finally on every path.
     */
    private String getDisplayName(Context context, Uri uri) {
        if (context == null || uri == null) {
            return "";
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (columnIndex >= 0) {
                    return cursor.getString(columnIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * Case-insensitive suffix match, for example "photo.JPEG" gives "image". A name with no known
     * extension gives "".
     */
    private String getMediaTypeByFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        String lowerFileName = fileName.toLowerCase();
        if (lowerFileName.endsWith(".jpg") || lowerFileName.endsWith(".jpeg")
                || lowerFileName.endsWith(".png") || lowerFileName.endsWith(".gif")
                || lowerFileName.endsWith(".bmp") || lowerFileName.endsWith(".webp")) {
            return "image";
        }
        if (lowerFileName.endsWith(".mp4") || lowerFileName.endsWith(".3gp")
                || lowerFileName.endsWith(".wmv") || lowerFileName.endsWith(".avi")
                || lowerFileName.endsWith(".mov") || lowerFileName.endsWith(".mkv")
                || lowerFileName.endsWith(".webm")) {
            return "video";
        }
        return "";
    }

    /**
     * Watermarks only when maskType is "customsClearance". Null paths and paths whose watermark
     * returns no file are dropped there. If none are left, uploadImagePaths returns and neither
     * callback fires. Other masks upload the paths unchanged.
     */
    public void uploadImage(List<String> datas, InvokeHandle invokeHandle) {
        if (EmptyUtil.isEmpty(datas)) return;
        ArrayList<String> uploadPaths = new ArrayList<>();
        if (EmptyUtil.isNotEmpty(maskType)) {
            if (maskType.equals("customsClearance")) {
                for (String data : datas) {
                    if (data != null) {
                        // The watermark runs on the calling thread here, unlike uploadImageUri,
                        // which moves it to a work thread.
                        File file = SDImageUtil.waterMarkToBitmap(mContext, data);
                        if (file != null && file.getAbsolutePath() != null) {
                            uploadPaths.add(file.getAbsolutePath());
                        }
                    }
                }
            } else {
                uploadPaths.addAll(datas);
            }
        } else {
            uploadPaths.addAll(datas);
        }
        uploadImagePaths(uploadPaths, invokeHandle);
    }

    /**
     * The dialog is created but not shown. The first progress value from 1 to 99, or the finish
     * handler, shows it. isIdCard is passed through to the cloud manager.
     */
    private void uploadImagePaths(ArrayList<String> uploadPaths, InvokeHandle invokeHandle) {
        if (EmptyUtil.isEmpty(uploadPaths)) return;
        progressDialog = new PublishProDialog(mContext)
                .setPositiveText(StringUtils.getString(R.string.app_uploading)).isCancelable(false);
        CloudTransManager.getInstance().uploadImages(uploadPaths, ValidPeriod.PERMANENT, new CloudCallBack() {
            @Override
            public void progress(int progress) {
                // Values of 0 and 100 from the transfer are ignored, so only the finish handler's
                // showReleaseProgress(100) closes the dialog.
                if (progress <= 0 || progress >= 100) return;
                showReleaseProgress(progress);
            }

            @Override
            public void finish(List<CloudFileBean> success, List<CloudFileBean> failure) {
                handleImageUploadFinish(success, failure, invokeHandle);
            }

        }, isIdCard);
    }

    /**
     * With the customsClearance mask the URI is copied to a cache file and watermarked before a
     * path upload. Without it the URI is uploaded directly.
     */
    public void uploadImageUri(android.net.Uri uri, InvokeHandle invokeHandle) {
        if (uri == null) return;
        if ("customsClearance".equals(maskType)) {
            // The copy and watermark run off the UI thread. Failures are reported, and the upload
            // is started, back on the UI thread, where the dialog is created.
            ThreadUtil.runOnWorkThread(() -> {
                // Always names the copy ".jpg", whatever the source format.
                File imageFile = copyUriToCacheFile(uri, "jpg");
                if (imageFile == null || TextUtils.isEmpty(imageFile.getAbsolutePath())) {
                    ThreadUtil.runOnUiThread(() -> {
                        invokeHandle.onFail(CallHandleConstant.CODE_10005);
                        ToastUtils.show("上传失败");
                    });
                    return;
                }
                File markFile = SDImageUtil.waterMarkToBitmap(mContext, imageFile.getAbsolutePath());
                if (markFile == null || TextUtils.isEmpty(markFile.getAbsolutePath())) {
                    ThreadUtil.runOnUiThread(() -> {
                        invokeHandle.onFail(CallHandleConstant.CODE_10005);
                        ToastUtils.show("上传失败");
                    });
                    return;
                }
                ArrayList<String> uploadPaths = new ArrayList<>();
                uploadPaths.add(markFile.getAbsolutePath());
                ThreadUtil.runOnUiThread(() -> uploadImagePaths(uploadPaths, invokeHandle));
            });
            return;
        }
        ArrayList<android.net.Uri> uploadUris = new ArrayList<>();
        uploadUris.add(uri);
        progressDialog = new PublishProDialog(mContext)
                .setPositiveText(StringUtils.getString(R.string.app_uploading)).isCancelable(false);
        CloudTransManager.getInstance().uploadImageUris(uploadUris, ValidPeriod.PERMANENT, new CloudCallBack() {
            @Override
            public void progress(int progress) {
                if (progress <= 0 || progress >= 100) return;
                showReleaseProgress(progress);
            }

            @Override
            public void finish(List<CloudFileBean> success, List<CloudFileBean> failure) {
                handleImageUploadFinish(success, failure, invokeHandle);
            }

        }, isIdCard);
    }

    /**
     * An empty path returns with no callback. Unlike image uploads, no id-card flag is sent.
     */
    public void uploadVideo(String path, InvokeHandle invokeHandle) {
        if (EmptyUtil.isEmpty(path)) return;
        progressDialog = new PublishProDialog(mContext)
                .setPositiveText(StringUtils.getString(R.string.app_uploading)).isCancelable(false);
        CloudTransManager.getInstance().uploadVideo(path, "", ValidPeriod.PERMANENT, new CloudCallBack() {
            @Override
            public void progress(int progress) {
                if (progress <= 0 || progress >= 100) return;
                showReleaseProgress(progress);
            }

            @Override
            public void finish(List<CloudFileBean> success, List<CloudFileBean> failure) {
                handleVideoUploadFinish(success, failure, invokeHandle);
            }
        });
    }

    public void uploadVideoUri(android.net.Uri uri, InvokeHandle invokeHandle) {
        if (uri == null) return;
        progressDialog = new PublishProDialog(mContext)
                .setPositiveText(StringUtils.getString(R.string.app_uploading)).isCancelable(false);
        CloudTransManager.getInstance().uploadVideoUri(uri, "", ValidPeriod.PERMANENT, new CloudCallBack() {
            @Override
            public void progress(int progress) {
                if (progress <= 0 || progress >= 100) return;
                showReleaseProgress(progress);
            }

            @Override
            public void finish(List<CloudFileBean> success, List<CloudFileBean> failure) {
                handleVideoUploadFinish(success, failure, invokeHandle);
            }
        });
    }

    /**
     * Failure wins: any failed file leads to onFail, even if others succeeded. If both lists are
     * empty, no callback fires and the dialog stays as it is. Types map IMAGE to 1 and VIDEO to 2,
     * anything else to 0. For example, two images give a two-element JSON array with type 1 and a
     * null duration.
     */
    private void handleImageUploadFinish(List<CloudFileBean> success, List<CloudFileBean> failure, InvokeHandle invokeHandle) {
        if (EmptyUtil.isNotEmpty(failure)) {
            showReleaseProgress(100);
            invokeHandle.onFail(CallHandleConstant.CODE_10005);
            ToastUtils.show("上传失败");
            return;
        }
        if (EmptyUtil.isNotEmpty(success)) {
            showReleaseProgress(100);
            List<UploadBean> uploadBeans = new ArrayList<>();
            for (CloudFileBean entity : success) {
                CloudFileType cloudFileType = entity.getCloudFileType();
                int type = 0;
                if (cloudFileType.equals(CloudFileType.IMAGE)) {
                    type = 1;
                } else if (cloudFileType.equals(CloudFileType.VIDEO)) {
                    type = 2;
                }
                String fileKey = entity.getFileKey();
                String preUrl = entity.getFileUrl();
                int width = entity.getWidth();
                int height = entity.getHeight();
                String duration = null;
                UploadBean uploadBean = new UploadBean(type, fileKey, preUrl, duration, width, height);
                uploadBeans.add(uploadBean);
            }
            String json = GsonUtil.gsonToString(uploadBeans);
            invokeHandle.onSuccess(json);
        }
    }

    /**
     * Only the first successful file is reported, always with type 2 and a null duration, as a
     * one-element JSON array.
     */
    private void handleVideoUploadFinish(List<CloudFileBean> success, List<CloudFileBean> failure, InvokeHandle invokeHandle) {
        if (EmptyUtil.isNotEmpty(failure)) {
            showReleaseProgress(100);
            invokeHandle.onFail(CallHandleConstant.CODE_10005);
            ToastUtils.show("上传失败");
            return;
        }
        if (EmptyUtil.isNotEmpty(success)) {
            showReleaseProgress(100);
            CloudFileBean entity = success.get(0);
            UploadBean uploadBean = new UploadBean(2, entity.getFileKey(), entity.getFileUrl(), null, entity.getWidth(), entity.getHeight());
            String json = GsonUtil.gsonToString(Arrays.asList(uploadBean));
            invokeHandle.onSuccess(json);
        }
    }

    /**
     * Copies the URI's bytes in 8 KB chunks to cache/upload_media/<current millis>.<ext>. It
     * returns null if the context or URI is missing, the directory can't be made, the stream is
     * null, or an exception is thrown.
     */
    private File copyUriToCacheFile(android.net.Uri uri, String ext) {
        if (mContext == null || uri == null) return null;
        File uploadDir = new File(mContext.getCacheDir(), "upload_media");
        if (!uploadDir.exists() && !uploadDir.mkdirs()) return null;
        String suffix = TextUtils.isEmpty(ext) ? "tmp" : ext;
        File target = new File(uploadDir, System.currentTimeMillis() + "." + suffix);
        try (InputStream inputStream = mContext.getContentResolver().openInputStream(uri);
             FileOutputStream outputStream = new FileOutputStream(target)) {
            if (inputStream == null) return null;
            byte[] buffer = new byte[8 * 1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            return target;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs on the UI thread and does nothing once the page has finished. At 100 the dialog is
     * shown if needed and then dismissed in the same pass. So a finish that arrives without any
     * earlier progress value only flashes the dialog.
     */
    private void showReleaseProgress(int progress) {
        ThreadUtil.runOnUiThread(() -> {
            if (CommonUtil.pageIsFinished(mContext)) {
                return;
            }
            if (progressDialog == null) {
                progressDialog = new PublishProDialog(mContext)
                        .setPositiveText(StringUtils.getString(R.string.app_uploading)).isCancelable(false);
            }
            progressDialog.setProgress(progress);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            if (progressDialog.isShowing() && progress >= 100) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Reopens the picker with the saved request, so the request fields must already be set by an
     * earlier openPhotoAlbum call.
     */
    @Override
    public void granted() {
        openPhotoAlbum(mContext, selCount, mediaType, maskType, isIdCard, useSystemAlbum);
    }

    /**
     * Notifies the optional listener, then offers a dialog that leads to this app's settings page
     * so the user can grant the permission there.
     */
    @Override
    public void denied() {
        if (mPermissionListener != null) {
            mPermissionListener.noPermission();
        }
        //先实现用户手动去打开权限
        DialogFactory.getDoubleBtnDialog(mContext)
                .buildTitle(mContext.getString(R.string.module_material_photo_permission_title))
                .buildContent(mContext.getString(R.string.module_material_photo_permission_desc))
                .buildNegativeText(mContext.getString(R.string.module_material_cancel))
                .buildPositiveText(mContext.getString(R.string.module_material_open))
                .setPositiveButton(dialog -> {
                    dialog.cancel();
                    // The page is checked again because the dialog can be answered after the page
                    // has closed.
                    if (!CommonUtil.pageIsFinished(mContext))
                        AppUtils.launchAppDetailsSettings();
                })
                .setNegativeButton(dialog -> dialog.cancel()).show();
    }

    /**
     * Replaces any earlier listener, since the singleton holds only one.
     */
    public void setPermissionListener(PermissionListener listener) {
        mPermissionListener = listener;
    }

    public interface PermissionListener {
        void noPermission();
    }
}
