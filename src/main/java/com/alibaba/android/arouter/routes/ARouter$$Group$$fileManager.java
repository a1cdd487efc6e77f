package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalverix.filemanager.ui.activity.FileActivity;
import com.dalverix.filemanager.ui.activity.FileTransmissionActivity;
import com.dalverix.filemanager.ui.activity.FolderActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Group "fileManager": /fileManager/fileManager the folder list, /fileManager/fileList the files of
 * one folder (or of the collect list, folderId -999), /fileManager/transmission the transfer list.
 * The parameter types are those of the activities' @Autowired fields (8 string, 3 int, 9
 * serializable), which ARouter uses to type the query of a route url.
 */
public class ARouter$$Group$$fileManager implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/fileManager/fileManager", RouteMeta.build(RouteType.ACTIVITY, FolderActivity.class, "/fileManager/fileManager", "fileManager", new HashMap<String, Integer>() {{
            put("channelName", 8);
            put("oldPage", 9);
        }}, -1, -2147483648));
        atlas.put("/fileManager/fileList", RouteMeta.build(RouteType.ACTIVITY, FileActivity.class, "/fileManager/fileList", "fileManager", new HashMap<String, Integer>() {{
            put("folderId", 3);
            put("title", 8);
            put("tagId", 8);
            put("channelName", 8);
            put("oldPage", 9);
        }}, -1, -2147483648));
        atlas.put("/fileManager/transmission", RouteMeta.build(RouteType.ACTIVITY, FileTransmissionActivity.class, "/fileManager/transmission", "fileManager", null, -1, -2147483648));
    }
}
