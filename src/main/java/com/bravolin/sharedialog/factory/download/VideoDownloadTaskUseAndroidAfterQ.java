/*
 * Computes a download target inside the app's cache directory, which needs no storage permission,
 * so the base startDownload is used unchanged.
 */
package com.bravolin.sharedialog.factory.download;

import com.bravolin.sharedialog.utils.FileShareUtil;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

public class VideoDownloadTaskUseAndroidAfterQ extends BaseVideoDownloadTask {

    public VideoDownloadTaskUseAndroidAfterQ(String url, MediaDownloadCallback mediaDownloadCallback) {
        super(url, mediaDownloadCallback);
    }

    @Override
    public String getSavePath() {

        // Download into the app cache directory
        String fileName = FileShareUtil.fileNameFormat(mediaUrl, "video");

        File albumGalleryPath = new File(Utils.getApp().getCacheDir(), fileName);
        // Makes sure the cache directory exists before the path is returned. The value returned is
        // the file path, not the directory.
        FileUtils.createOrExistsDir(albumGalleryPath.getParent());
        return albumGalleryPath.getPath();

    }
}
