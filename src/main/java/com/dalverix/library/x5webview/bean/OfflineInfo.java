package com.dalverix.library.x5webview.bean;

import java.util.List;

/**
 * The offline-package list the H5 file server answers: one zip per H5 project and version.
 * {"h5Offlines": [{"project": "abm-mpa-h5", "version": "1.0.3", "url": "https://.../abm-mpa-h5.zip"}]}
 */
public class OfflineInfo {
    public List<OfflineItem> h5Offlines;

    public static class OfflineItem {
        public String project;
        public String version;
        public String url;
    }
}
