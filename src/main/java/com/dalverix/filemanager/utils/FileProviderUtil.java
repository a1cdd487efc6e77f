/*
 * Opens or shares local files by path through system intents, turning each existing file into a
 * Uri another app can read. On Android N and later the Uri comes from a FileProvider whose
 * authority is the package name plus ".provider". Below N a plain file Uri is used. A missing file
 * shows a toast and starts nothing.
 */
package com.dalverix.filemanager.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.dalverix.library.filemanager.mimetype.FileMimeType;
import com.dalverix.library.framework.toast.DCToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件打开与分享工具类
 */
public final class FileProviderUtil {

    /**
     * Joined after the package name and a dot to form the FileProvider authority, for example
     * "com.example.app.provider".
     */
    private static final String PROVIDER = "provider";
    private static final String DOT = ".";

    private static final String FILE_NOT_FOUND = "本地文件不存在";
    private static final String APP_NOT_FOUND = "未找到打开文件的应用";

    /**
     * Views the file with an app matched to the MIME type that FileMimeType gives for the path.
     * NEW_TASK lets a non-Activity context start it. Any exception, whether no app handles the
     * type or the provider lookup fails, shows the app-not-found toast.
     */
    public static void openLocalFile(Context context, String url) {
        try {
            File file = new File(url);
            if (file.exists()) {
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context, context.getPackageName() + DOT + PROVIDER, file);
                } else {
                    uri = Uri.fromFile(file);
                }
                context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, FileMimeType.getMimeType(url));
                context.startActivity(intent);
            } else {
                DCToastUtils.show(FILE_NOT_FOUND);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DCToastUtils.show(APP_NOT_FOUND);
        }
    }

    /**
     * Sends one file through a chooser, typed by its MIME type. Unlike openLocalFile, a failure is
     * only printed and shows no toast.
     */
    public static void shareFile(Context context, String url) {
        try{
            File file = new File(url);
            if (file.exists()){
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    uri = FileProvider.getUriForFile(context, context.getPackageName() + DOT + PROVIDER, file);
                }else {
                    uri = Uri.fromFile(file);
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType(FileMimeType.getMimeType(file.getAbsolutePath()));
                // setFlags replaces any earlier flags, so it must run before the read-grant flag
                // is added.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(shareIntent, "分享文件"));
            }else{
                DCToastUtils.show(FILE_NOT_FOUND);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void shareMultipleFile(Context context, List<String> urls) {
        try {
            ArrayList<Uri> uris = new ArrayList<>();
            String type = null;
            // Missing paths are skipped silently. type ends up holding the MIME type of the last
            // existing path and is used only when exactly one Uri remains.
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                File file = new File(url);
                if (file.exists()) {
                    type = FileMimeType.getMimeType(url);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uris.add(FileProvider.getUriForFile(context, context.getPackageName() + DOT + PROVIDER, file));
                    } else {
                        uris.add(Uri.fromFile(file));
                    }
                } else {
                    continue;
                }
            }
            if (uris.isEmpty()) {
                DCToastUtils.show(FILE_NOT_FOUND);
                return;
            }
            boolean isMultiple = uris.size() > 1;
            Intent shareIntent = new Intent(isMultiple ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
            if (isMultiple) {
                shareIntent.setType("*/*");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            } else {
                shareIntent.setType(type);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            }
            context.startActivity(Intent.createChooser(shareIntent, "分享到"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
