/*
 * Launches the system share sheet for text and local files. startSystemFileShare turns each file
 * into a content Uri from the package's own share FileProvider, picks one MIME type for the batch
 * with getFileMimeType, grants read access and opens a chooser, reporting success as a boolean.
 * startSystemShare instead turns path strings into files and lets IntentUtils build a text, image,
 * or text-and-image intent.
 */
package com.dalverix.library.x5webview.utils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.dalverix.library.x5webview.jshandler.download.ImageDownloadUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.IntentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 用于WebView分享操作的工具类，使用了自己的独立的FileProvider
 */
public class WebViewShareUtil {

    /**
     * 调用系统分享文件，需要使用独立的FileProvider
     */
    public static boolean startSystemFileShare(Context context, String text, List<File> fileList) {
        if (!ActivityUtils.isActivityAlive(context)) return false;
        if (fileList == null || fileList.isEmpty()) return false;
        try {
            ArrayList<Uri> uriArrayList = new ArrayList<>(fileList.size());
            ClipData clipData = null;
            String mimeType = null;
            for (File file : fileList) {
                // One missing, non-regular or empty file cancels the whole share with false, even
                // after earlier files were processed.
                if (!file.isFile() || file.length() == 0) return false;
                // FileProvider.getUriForFile throws IllegalArgumentException when no provider is
                // declared with this authority or the file lies outside its configured paths; the
                // RuntimeException handler below turns that into false.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".webview.share.provider", file);
                uriArrayList.add(uri);
                if (clipData == null) {
                    // Putting every Uri into ClipData as well as EXTRA_STREAM lets the
                    // read-permission flag apply to all of them.
                    clipData = ClipData.newRawUri(file.getName(), uri);
                } else {
                    clipData.addItem(new ClipData.Item(uri));
                }
                String itemMimeType = getFileMimeType(file);
                // Two PNG files give image/png; a PNG plus a PDF gives the generic type.
                if (mimeType == null) {
                    mimeType = itemMimeType;
                } else if (!mimeType.equals(itemMimeType)) {
                    // 文件类型不一致，不能设置具体类型，只能设置泛类型
                    mimeType = "*/*";
                }
            }
            Intent intent = new Intent(uriArrayList.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
            intent.setType(mimeType);
            if (uriArrayList.size() == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, uriArrayList.get(0));
            } else {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriArrayList);
            }
            if (!TextUtils.isEmpty(text)) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
            intent.setClipData(clipData);
            // 授予接收方读取content Uri的权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "分享文件"));
            return true;
        } catch (RuntimeException e) {
            Log.e("WebViewShareUtil", "Failed to launch file share", e);
        }
        return false;
    }

    private static String getFileMimeType(File file) {
        String fileName = file.getName();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeType = null;
        // 从文件名中获取类型。
        int index = fileName.lastIndexOf('.');
        // Names with no dot or ending in a dot, such as "report.", skip the lookup; "Photo.JPG" is
        // lowercased to "jpg" before it.
        if (index >= 0 && index < fileName.length() - 1) {
            String extension = fileName.substring(index + 1).toLowerCase(Locale.US);
            mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
            if (mimeType != null) return mimeType;
        }
        // 如果无法通过文件名推断，则使用通用的二进制文件类型。
        return "application/octet-stream";
    }

    public static void startSystemShare(Context context, String shareText, List<String> imagePaths) {
        if (!ActivityUtils.isActivityAlive(context)) {
            return;
        }
        // imagePaths must not be null, since isEmpty is called on it; with no text and no paths
        // there is nothing to share.
        if (TextUtils.isEmpty(shareText) && imagePaths.isEmpty()) return;
        List<File> imageFiles = new ArrayList<>(imagePaths.size());
        for (String filePath : imagePaths) {
            imageFiles.add(new File(filePath));
        }
        Intent intent;
        if (!TextUtils.isEmpty(shareText) && !imageFiles.isEmpty()) {
            intent = IntentUtils.getShareTextImageIntent(shareText, imageFiles);
        } else if (!TextUtils.isEmpty(shareText)) {
            intent = IntentUtils.getShareTextIntent(shareText);
        } else {
            intent = IntentUtils.getShareImageIntent(imageFiles);
        }
        context.startActivity(intent);
        // startActivity only starts the share screen, so this runs right after launch, not after
        // the user finishes sharing.
        ImageDownloadUtil.deleteShareImageByActivityDestroy();
    }
}
