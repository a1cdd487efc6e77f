/*
 * Answers a web page's file chooser. showOptions offers camera or gallery and starts the matching
 * activity for a result, and onActivityResult turns the outcome into a Uri array for
 * mUploadCallback. The caller must set mUploadCallback before showOptions and forward the host
 * activity's results to onActivityResult. invokeReceiveValue delivers a value once and then clears
 * the callback. A camera photo goes to a fixed file in the external cache, and its content Uri is
 * kept in fileUri between the two calls.
 */
package com.dalverix.library.x5webview.helper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.core.content.FileProvider;

import com.dalverix.library.permission.DCPermissionUtil;
import com.dalverix.library.permission.listener.PermissionListener;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.util.List;

public class WebViewCameraHelper {

    /**
     * Set by the caller before showOptions; invokeReceiveValue answers it and then nulls it, so
     * each chooser request gets one answer.
     */
    public ValueCallback<Uri[]> mUploadCallback;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int TYPE_CAMERA = 9001;
    public static final int TYPE_GALLERY = 9002;
    public static final int TYPE_VIDEO = 9003;

    public static final int TYPE_REQUEST_PERMISSION = 3;

    private final String P_CAMERA = Manifest.permission.CAMERA;

    /**
     * Content Uri of the pending camera photo; set by takePhoto and read back when the camera
     * returns RESULT_OK.
     */
    public Uri fileUri;


    /**
     * The holder class is loaded on the first getInstance call, so the shared instance is created
     * lazily, and the JVM's class initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        static final WebViewCameraHelper INSTANCE = new WebViewCameraHelper();
    }

    public static WebViewCameraHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public WebViewCameraHelper() {
    }

    public void showOptions(final Context context, final WebChromeClient.FileChooserParams fileChooserParams) {
        // A context that is not an Activity returns here and leaves mUploadCallback unanswered.
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
        // Backing out of the dialog answers the callback with null through ReOnCancelListener.
        mDialog.setOnCancelListener(new ReOnCancelListener());
        mDialog.setTitle("选择");
        mDialog.setItems(new CharSequence[]{"相机", "相册"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    DCPermissionUtil.request(activity, new String[]{P_CAMERA}, new PermissionListener() {
                        @Override
                        public void granted() {
                            takePhoto(context);
                        }

                        @Override
                        public void denied() {
                            // Cancelling fires ReOnCancelListener, which answers the callback with
                            // null.
                            dialog.cancel();
                        }
                    });


                } else {
                    Intent intentPick = new Intent(Intent.ACTION_PICK);
                    // The MIME type is the single accept type if there is exactly one, else ""
                    // from getAcceptTypesStr.
                    intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getAcceptTypesStr(fileChooserParams));
                    // If no installed app handles the typed pick intent, the plain image picker is
                    // used instead.
                    if (canStartIntent(intentPick)) {
                        activity.startActivityForResult(intentPick, TYPE_GALLERY);
                    } else {
                        // 没有能处理所给类型的应用时，退回到普通图片选择
                        Intent intentPick2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        activity.startActivityForResult(intentPick2, TYPE_GALLERY);
                    }
                }
            }
        });
        mDialog.show();
    }

    private boolean canStartIntent(Intent intent) {
        try {
            // Resolves through the application context from Utils; an empty list or any exception
            // counts as not startable.
            List<ResolveInfo> list = Utils.getApp().getPackageManager().queryIntentActivities(intent, 0);
            return list.size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            invokeReceiveValue(null);
        }
    }


    private String getAcceptTypesStr(WebChromeClient.FileChooserParams fileChooserParams) {
        if (fileChooserParams == null) return "";
        if (fileChooserParams.getAcceptTypes() == null) return "";
        String acceptTypesStr = "";
        for (int i = 0; i < fileChooserParams.getAcceptTypes().length; i++) {
            String type = fileChooserParams.getAcceptTypes()[i];
            if (type == null) continue;
            for (String part : type.split(",")) {
                part = part.trim();
                if (part.isEmpty() || part.equals(acceptTypesStr)) continue;
                // Several types: "" makes showOptions fall back to the plain image picker.
                if (!acceptTypesStr.isEmpty()) return "";
                acceptTypesStr = part;
            }
        }
        return acceptTypesStr;
    }

    public void recordVideo(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        //设置录制的质量
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        //设置录制视频最大限制
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        // With a non-Activity context nothing is started and the callback is not answered.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, TYPE_VIDEO);
        }
        return;
    }


    private void takePhoto(Context context) {
        // A "webMedia" directory under the external cache holds the photo and is created if
        // absent.
        File outputImage = new File(context.getExternalCacheDir(), "webMedia");
        if (!outputImage.exists()) {
            outputImage.mkdirs();
        }
        // The name is fixed, so each photo replaces the last one, and the old file is deleted
        // first.
        outputImage = new File(outputImage, "webMedia" + ".jpg");
        if (outputImage.exists()) {
            outputImage.delete();
        }
        // The authority is the package name plus ".provider"; a FileProvider with that authority
        // covering this path must be declared, or getUriForFile throws IllegalArgumentException.
        fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", outputImage);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, TYPE_CAMERA);
        }
        return;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TYPE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                // With EXTRA_OUTPUT set, the photo is in the file, so the stored fileUri is sent
                // and not the returned data.
                invokeReceiveValue(new Uri[]{fileUri});
            } else {
                invokeReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            }

        } else if (requestCode == TYPE_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                invokeReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            } else {
                // A gallery that is cancelled or fails answers with an empty array, unlike the
                // camera path, which uses parseResult.
                invokeReceiveValue(new Uri[]{});
            }
        } else if (requestCode == TYPE_VIDEO) {
            // With RESULT_OK but no data, result is null, so the array below holds one null
            // element.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (resultCode == Activity.RESULT_OK) {
                invokeReceiveValue(new Uri[]{result});
            } else {
                invokeReceiveValue(new Uri[]{});
            }
        }
    }

    /**
     * 回调选择结果并清空回调
     *
     * @param uris 选择结果
     */
    private void invokeReceiveValue(Uri[] uris) {
        try {
            // Later calls do nothing once the callback is cleared. If onReceiveValue throws, the
            // exception is printed and the callback stays set, because the clearing step is
            // skipped.
            if (mUploadCallback != null) {
                mUploadCallback.onReceiveValue(uris);
                mUploadCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isHasPermission(Context context, String... isPermissions) {
        return DCPermissionUtil.checkPermission(context, isPermissions);
    }

    private boolean checkPermissionDenied(Activity activity, String permissionId) {
        // True only when the permission is denied and the system would show no rationale for it.
        if (activity.checkSelfPermission(permissionId) == PackageManager.PERMISSION_DENIED && !activity.shouldShowRequestPermissionRationale(permissionId)) {
            return true;
        }
        return false;
    }
}
