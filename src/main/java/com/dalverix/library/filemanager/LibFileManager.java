/*
 * One-time setup for the file manager library: init maps an app index to a download folder name
 * and a database name, stores the debug flag, sets up FileDownloader, then configures the root
 * folder and creates the GreenDao database. isDebug returns the flag saved by the last init, false
 * before any call.
 */
package com.dalverix.library.filemanager;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.library.filemanager.db.GreenDaoManager;
import com.dalverix.library.filemanager.manager.DownFolderManager;
import com.liulishuo.filedownloader.FileDownloader;

public class LibFileManager {

    /**
     * Valid indexes for init, from 1 to 4; each picks its own folder and database name pair.
     */
    public interface APP_INDEX {
        byte DC     = 1;
        byte ABM    = 2;
        byte DT     = 3;
        byte MODULE = 4;
    }

    private static boolean sDebug;
    private static final String TAG = "LibFileManager";

    private static final String DC = "ACCESS_DC";
    private static final String DB_DC = "dc-fileManager-db";

    private static final String ABM = "ACCESS_ABM";
    private static final String DB_ABM = "abm-fileManager-db";

    private static final String DT = "ACCESS_DT";
    private static final String DB_DT = "dt-fileManager-db";

    private static final String MODULE = "ACCESS_MODULE";
    private static final String DB_MODULE = "module-fileManager-db";

    /**
     * 初始化
     *
     * @param appIndex 项目对应的APP_INDEX
     * @param debug    是否debug模式
     */
    public static void init(Context context, int appIndex, boolean debug) {
        // The range check lets 0 through; it matches no case, leaves both names empty and is
        // rejected by the check after the switch. For example, appIndex 2 gives ACCESS_ABM and
        // abm-fileManager-db.
        if (appIndex < 0 || appIndex > APP_INDEX.MODULE) throw new IllegalArgumentException("项目索引不能 < 1 | > 4，传值请查看注释");
        String folderName = "";
        String dbName = "";
        switch (appIndex) {
            case APP_INDEX.DC:
                folderName = DC;
                dbName = DB_DC;
                break;
            case APP_INDEX.ABM:
                folderName = ABM;
                dbName = DB_ABM;
                break;
            case APP_INDEX.DT:
                folderName = DT;
                dbName = DB_DT;
                break;
            case APP_INDEX.MODULE:
                folderName = MODULE;
                dbName = DB_MODULE;
                break;
        }

        if (TextUtils.isEmpty(folderName) || TextUtils.isEmpty(dbName))
            throw new IllegalArgumentException("appIndex value of error");

        LibFileManager.sDebug = debug;

        FileDownloader.setup(context);

        DownFolderManager.getInstance().configRootFolder(folderName);
        // The same debug flag stored above is handed to the database setup.
        GreenDaoManager.getInstance().createDB(context, dbName, debug);
    }

    public static boolean isDebug() {
        return sDebug;
    }

}
