/*
 * Downloads into a public material_video folder. It requests write-storage permission first and
 * starts the download only once permission is granted.
 */
package com.bravolin.sharedialog.factory.download;

import android.Manifest;

import com.bravolin.sharedialog.utils.FileShareUtil;
import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.dalverix.library.permission.DCPermissionUtil;
import com.dalverix.library.permission.listener.PermissionListener;
import com.dalverix.library.toast.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;

import java.io.FileNotFoundException;

public class VideoDownloadTask extends BaseVideoDownloadTask {

    public VideoDownloadTask(String url, MediaDownloadCallback mediaDownloadCallback) {
        super(url, mediaDownloadCallback);
    }


    @Override
    public String getSavePath() {
        String fileName = FileShareUtil.fileNameFormat(mediaUrl, "video");
        try {
            return FileOperateUtil.createPublicFilePath("material_video", fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void startDownload() {
        // Permission is requested against whichever activity is on top when this is called, and
        // the result arrives asynchronously through the listener.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        DCPermissionUtil.request(ActivityUtils.getTopActivity(), permissions, new PermissionListener() {
            @Override
            public void granted() {
                String savePath = getSavePath();
                // An empty path means the public file path could not be created, so a toast is
                // shown and nothing is downloaded.
                if (savePath.isEmpty()) {
                    ToastUtils.show("下载失败");
                    return;
                }
                innerStartDownload(savePath);

            }

            @Override
            public void denied() {

            }
        });
    }
}
