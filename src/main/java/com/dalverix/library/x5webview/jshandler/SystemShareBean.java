/*
 * Gson-mapped share request holding optional text, a list of image strings and a list of file
 * entries, each with a URL and a display name. The list getters return an empty list when the JSON
 * key was absent, so callers can iterate without null checks.
 */
package com.dalverix.library.x5webview.jshandler;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class SystemShareBean {
    @SerializedName("text")
    public String text;

    @SerializedName("imageList")
    private List<String> imageList;

    @SerializedName("fileList")
    private List<ShareFile> fileList;

    public List<String> getImageList() {
        // The empty list from Collections.emptyList is immutable, so callers may read the returned
        // list but must not add to it.
        return imageList == null ? Collections.emptyList() : imageList;
    }

    public List<ShareFile> getFileList() {
        return fileList == null ? Collections.emptyList() : fileList;
    }

    public static class ShareFile {
        @SerializedName("url")
        private String url;

        @SerializedName("name")
        private String name;

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }
    }
}
