/*
 * Describes one item to upload to OBS, either a file on disk or an in-memory Bitmap. It records
 * the object key, the URL the item will have, its pixel size and its transfer progress. The path
 * constructor builds the key from the prefix and a helper-supplied file name, and takes the host
 * from the private config manager or the public manager depending on privateFlag. It reads the
 * size from the image header or from a video frame. The Bitmap constructor always uses the public
 * host. Progress starts at 0 and is later written through setProgress by the upload listener.
 */
package com.dalverix.library.obs.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.dalverix.library.obs.ObsFileType;
import com.dalverix.library.obs.ObsHelper;
import com.dalverix.library.obs.config.ObsPrivateConfigManager;
import com.dalverix.library.obs.manager.ObsManager;

import lombok.SneakyThrows;

/**
 * @Description: 上传文件类
 */
public class ObsFileEntity {
    /**
     * 文件文件类型
     */
    public ObsFileType fileType = ObsFileType.OTHER;
    /**
     * 文件路径
     */
    public String filePath;
    /**
     * 前缀 最外层设置文件夹 例 test/ww
     */
    public String filePrefix;
    /**
     * 上传bitmap
     */
    public Bitmap bitmap;
    /**
     * 上传文件地址
     */
    public String fileUrl;
    /**
     * 上传文件名称
     */
    public String fileKey;
    /**
     * 是否是私有域
     */
    public boolean privateFlag;
    /**
     * 文件宽
     */
    public int width;
    /**
     * 文件高
     */
    public int height;
    /**
     * 文件进度
     */
    public float progress;


    public ObsFileEntity() {
    }

    /**
     * @param privateFlag 是否上传至私有域
     * @param filePath    文件路径
     * @param fileType    文件类型 视频/图片 自动获取宽高
     * @param filePrefix  桶内文件名前缀 最外层设置文件夹 例 test/ww
     */
    @SneakyThrows
    public ObsFileEntity(boolean privateFlag, String filePath, ObsFileType fileType, String filePrefix) {
        this.privateFlag = privateFlag;
        this.filePrefix = filePrefix;
        this.filePath = filePath;
        this.fileType = fileType;
        this.progress = 0;
        // With an empty or null path, fileKey and fileUrl stay null.
        if (!TextUtils.isEmpty(filePath)) {
            // No separator is added between prefix and name, so any slash must come from the
            // prefix or from getFileName.
            this.fileKey = (this.filePrefix == null ? "" : this.filePrefix) + ObsHelper.getInstance().getFileName(filePath);
            this.fileUrl = privateFlag ? ObsPrivateConfigManager.getInstance().getHost() + "/" + this.fileKey : ObsManager.getInstance().getHost() + "/" + this.fileKey;
        }
        if (fileType == ObsFileType.IMAGE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is parsed, so no pixel memory is allocated; if decoding fails,
            // outWidth and outHeight are -1 and become the stored size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            this.height = options.outHeight;
            this.width = options.outWidth;
        }
        if (fileType == ObsFileType.VIDEO) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
            retriever.setDataSource(filePath);
            // The frame is fetched only to read its size; if none is returned, width and height
            // stay 0.
            Bitmap bitmap = retriever.getFrameAtTime();
            if (bitmap != null){
                this.width = bitmap.getWidth();
                this.height = bitmap.getHeight();
                // The frame is not kept, so its pixel memory is freed at once.
                if (!bitmap.isRecycled()){
                    bitmap.recycle();
                }
            }
            } finally {
                // The retriever is released even when setDataSource or frame extraction throws.
                retriever.release();
            }
        }
    }

    /**
     * 上传bitmap
     *
     * @param bitmap     图片
     * @param fileType   文件类型
     * @param filePrefix 文件名称前缀
     */
    public ObsFileEntity(Bitmap bitmap, ObsFileType fileType, String filePrefix) {
        this.filePrefix = filePrefix;
        this.bitmap = bitmap;
        this.fileType = fileType;
        this.progress = 0;
        // privateFlag stays false here, so the URL is always built on the public host.
        this.fileKey = (filePrefix == null ? "" : filePrefix) + ObsHelper.getInstance().getBitmapName(bitmap);
        this.fileUrl = ObsManager.getInstance().getHost() + "/" + this.fileKey;
        this.height = bitmap.getHeight();
        this.width = bitmap.getWidth();
    }


    public float getProgress() {
        return progress;
    }

    /**
     * The listener stores the OBS transfer percentage here.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    public ObsFileType getFileType() {
        return fileType;
    }

    public void setFileType(ObsFileType fileType) {
        this.fileType = fileType;
    }

    public String getFilePrefix() {
        return filePrefix;
    }

    public void setFilePrefix(String filePrefix) {
        this.filePrefix = filePrefix;
    }

    public boolean isPrivate() {
        return privateFlag;
    }

    public void setPrivate(boolean aPrivate) {
        privateFlag = aPrivate;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }
}
