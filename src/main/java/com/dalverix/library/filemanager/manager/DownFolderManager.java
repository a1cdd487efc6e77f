package com.dalverix.library.filemanager.manager;

/**
 * The name of the app's download root folder (set by LibFileManager.init per app).
 */
public final class DownFolderManager {

    private static final DownFolderManager INSTANCE = new DownFolderManager();

    private String mRootFolder = "";

    private DownFolderManager() {
    }

    public static DownFolderManager getInstance() {
        return INSTANCE;
    }

    public void configRootFolder(String rootFolder) {
        mRootFolder = rootFolder == null ? "" : rootFolder;
    }

    public String getRootFolder() {
        return mRootFolder;
    }
}
