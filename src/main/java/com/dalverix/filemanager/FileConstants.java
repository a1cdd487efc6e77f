/*
 * Shared constants: two negative ids for the collection and download folders, and three string
 * keys.
 */
package com.dalverix.filemanager;

public final class FileConstants {
    public static final int COLLECT_FOLDER_ID = -999;//收藏id
    public static final int DOWNLOAD_FOLDER_ID = -998;//下载目录id

    public static final String FOLDER_ID = "folderId";
    public static final String SEARCH = "search";
    public static final String TITLE = "title";
}
