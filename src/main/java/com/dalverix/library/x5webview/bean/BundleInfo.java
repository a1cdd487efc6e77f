package com.dalverix.library.x5webview.bean;

import java.util.Map;

/**
 * An unpacked offline package, read from the index.json at its root: the project, its version
 * and which online address each local file stands for (online url -> path inside the package).
 */
public class BundleInfo {
    public String project;
    public String version;
    public Map<String, String> items;
}
