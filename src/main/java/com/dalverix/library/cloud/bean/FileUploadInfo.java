/*
 * Holds one file to upload, given either as a path or as a Uri, plus its suffix; each constructor
 * sets only one source and leaves the other null.
 */
package com.dalverix.library.cloud.bean;

import android.net.Uri;

public class FileUploadInfo {

    private String filePath;

    private Uri fileUri;

    private String suffix;


    public FileUploadInfo(String filePath, String suffix) {
        this.filePath = filePath;
        this.suffix = suffix;
    }

    public FileUploadInfo(Uri fileUri, String suffix) {
        this.fileUri = fileUri;
        this.suffix = suffix;
    }

    public String getFilePath() {
        return filePath;
    }

    public Uri getFileUri() {
        return fileUri;
    }

    public String getSuffix() {
        return suffix;
    }
}
