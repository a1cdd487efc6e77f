/*
 * Feeds a WebView file chooser from the camera, the gallery or the video recorder. One shared
 * instance holds the pending WebView callbacks, mUploadMessage for the single-Uri form and
 * mUploadCallbackAboveL for the array form, which the caller sets before calling showOptions or
 * recordVideo. Those methods start an activity under one of the TYPE_ request codes; the host
 * activity must pass its onActivityResult here, where the code is matched, the result handed to
 * the waiting callback and that callback cleared so it fires once. Cancelling the choice dialog
 * answers both callbacks with null, and the camera's output Uri is kept in fileUri from launch
 * until the result.
 */
package com.dt.abm.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.core.content.FileProvider;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.List;

/**
 * webview 拍照、录制视频、相册查找
 *
 */
public class WebCameraHelper {

    /**
     * These request codes are matched in onActivityResult, so the host must forward results with
     * the same codes unchanged.
     */
    public static final int TYPE_CAMERA = 9001;// 启动相机标记
    public static final int TYPE_GALLERY = 9002;// 选择相册标记
    public static final int TYPE_VIDEO = 9003;
    private final String P_CAMERA = Manifest.permission.CAMERA;
    public static final int TYPE_REQUEST_PERMISSION = 3;

    /**
     * Set by takePhoto and reported as the camera result; since the file name is fixed, each photo
     * overwrites the previous one.
     */
    public Uri fileUri;
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily and exactly once by the class loader.
     */
    private static class SingletonHolder {
        static final WebCameraHelper INSTANCE = new WebCameraHelper();
    }

    public static WebCameraHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 显示相机、相册选择对话框
     *
     * @param context calling activity
     */
    public void showOptions(final Context context) {
        // With a non-Activity context no dialog is shown and the pending callbacks stay
        // unanswered.
        if (!(context instanceof Activity)) return;
        final Activity activity = (Activity) context;
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        // Backing out of the dialog answers the pending callbacks with null and clears them;
        // choosing an item does not, leaving them for onActivityResult.
        b.setOnCancelListener(new ReOnCancelListener());
        b.setTitle("\u9009\u62e9");
        b.setItems(new CharSequence[]{"\u76f8\u673a", "\u76f8\u518c"},
                (dialog, which) -> {
                    switch (which) {
                        case 0://拍照
                            // The camera is started only after the permission is granted; the
                            // photo then arrives under TYPE_CAMERA.
                            XXPermissions.with(activity).permission(P_CAMERA).request(new OnPermission() {
                                public void hasPermission(List<String> granted, boolean all) {
                                    takePhoto(context);
                                }

                                public void noPermission(List<String> denied, boolean never) {
                                    // When the permission is denied and no rationale is to be
                                    // shown, the app's permission settings page is opened instead.
                                    if (checkPermissionDenied(activity, P_CAMERA)) {
                                        XXPermissions.startPermissionActivity(activity, denied);
                                    }
                                    // Cancelling runs ReOnCancelListener, so the waiting callbacks
                                    // get null even though no picture was taken.
                                    dialog.cancel();
                                }
                            });
                            break;
                        case 1://图片获取
                            // The gallery needs no permission request here; its result returns
                            // under TYPE_GALLERY.
                            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            activity.startActivityForResult(i, TYPE_GALLERY);
                            break;
                        default:
                            break;
                    }
                });
        b.show();
    }

    /**
     * 录制视频
     *
     * @param context
     */
    public void recordVideo(final Context context) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//设置视频质量
        // EXTRA_DURATION_LIMIT is in seconds, so recording stops after 10 seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);//设置视频最大录制时间
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, TYPE_VIDEO);
        }
    }

    /**
     * 启动照相机获取图片
     */
    final void takePhoto(Context context) {
        File path = new File(context.getFilesDir() + File.separator + "images");
        // The photo goes into a "webMedia" folder of the external cache directory, created on
        // first use.
        File file = new File(context.getExternalCacheDir(), "webMedia");
        if (!file.exists()) {
            file.mkdirs();
        }

        File newFile = new File(file, "webMedia.jpg");

        //判断安卓版本兼容
        if (Build.VERSION.SDK_INT >= 24) {
            /**
             * 7.0 调用系统相机拍照不再允许使用Uri方式，应该替换为FileProvider
             */
            fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", newFile);
        } else {
            // Below API 24 a plain file Uri is handed to the camera; from 24 on, the FileProvider
            // authority must be declared as the package name plus ".provider".
            fileUri = Uri.fromFile(newFile);
        }

        // EXTRA_OUTPUT makes the camera write the image to fileUri, which is why the camera result
        // reports fileUri and ignores the returned Intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, TYPE_CAMERA);
        }
    }

    /**
     * 取消选择时回传空结果
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Each callback is answered with null and then cleared so it cannot be answered twice.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
        }
    }

    /**
     * 选择照片后结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        if (requestCode == TYPE_CAMERA) {//相机
            if (resultCode == Activity.RESULT_OK) {//result is ok
                // The array callback takes precedence; if both are set, only it receives the photo
                // and the single-Uri one stays pending.
                if (mUploadCallbackAboveL != null) {
                    Uri[] results = new Uri[]{fileUri};
                    mUploadCallbackAboveL.onReceiveValue(results);// 5.0以上
                    mUploadCallbackAboveL = null;
                } else {
                    if (null != mUploadMessage) {
                        mUploadMessage.onReceiveValue(fileUri);
                        mUploadMessage = null;
                    }
                }
            } else if (mUploadCallbackAboveL != null) {
                // On a non-OK camera result, parseResult turns the code and data into the array
                // answer, normally null for a cancel.
                if (Build.VERSION.SDK_INT >= 21) {
                    Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                    mUploadCallbackAboveL.onReceiveValue(results);// 5.0以上
                }
                mUploadCallbackAboveL = null;

            } else {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }
        } else if (requestCode == TYPE_GALLERY) {//相册
            //选取图片路径
            if (mUploadCallbackAboveL != null) {
                // parseResult yields the picked Uri for an OK result with data and null otherwise.
                if (Build.VERSION.SDK_INT >= 21) {

                    Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);

                    mUploadCallbackAboveL.onReceiveValue(results);// 5.0以上
                }
                mUploadCallbackAboveL = null;

            } else if (null != mUploadMessage) {
                // The single-Uri form receives null when the pick was cancelled or returned no
                // data.
                if (data == null || resultCode != Activity.RESULT_OK) {
                    uri = null;
                } else {
                    uri = data.getData();
                }
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null;
            }
        } else if (requestCode == TYPE_VIDEO) {
            // A video result with nothing waiting is ignored.
            if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                return;
            }
            if (data == null || resultCode != Activity.RESULT_OK) {
                uri = null;
            } else {
                uri = data.getData();
            }
            if (mUploadCallbackAboveL != null) {
                if (resultCode == Activity.RESULT_OK) {
                    Uri[] results = new Uri[]{uri};
                    mUploadCallbackAboveL.onReceiveValue(results);
                    mUploadCallbackAboveL = null;
                } else {
                    // A cancelled recording answers the array form with an empty array, and the
                    // single form with Uri.EMPTY, instead of null.
                    Uri[] results = new Uri[]{};
                    mUploadCallbackAboveL.onReceiveValue(results);//无论成功或失败都回传结果
                    mUploadCallbackAboveL = null;
                }
            } else {
                if (mUploadMessage != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        mUploadMessage.onReceiveValue(uri);
                        mUploadMessage = null;
                    } else {
                        mUploadMessage.onReceiveValue(Uri.EMPTY);
                        mUploadMessage = null;
                    }
                }
            }
        }
    }

    /**
     * 检查是否已经授权过
     *
     * @param context
     * @param permissions
     * @return
     */
    public boolean isHasPermission(Context context, String... permissions) {
        // Delegates to XXPermissions; true only when every listed permission is granted.
        return XXPermissions.hasPermission(context, permissions);
    }


    /**
     * True only from API 23 on when the permission is denied and the system advises no rationale,
     * as after a permanent denial; below 23 it is always false.
     */
    final boolean checkPermissionDenied(Activity activity, String permission) {
        return Build.VERSION.SDK_INT >= 23 &&
                activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED &&
                !activity.shouldShowRequestPermissionRationale(permission);
    }

}
