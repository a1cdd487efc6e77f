/*
 * Groups watchers into lists by container code and fans each kind of event out to them. A list is
 * created on the first put for its code and removed when its last watcher leaves, so size reports
 * the containers that still have watchers.
 */
package com.dalverix.library.cms.manager;

import com.dalverix.library.cms.model.CMSContainerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CMSTaskMap {
    private final Map<String, List<ICMSDataChange>> data = new HashMap<>();

    /**
     * Duplicates are allowed: the same watcher added twice is stored and notified twice.
     */
    public void put(String containerCode, ICMSDataChange watcher) {
        List<ICMSDataChange> watchers = data.get(containerCode);
        if (watchers == null) {
            watchers = new ArrayList<>();
            data.put(containerCode, watchers);
        }

        watchers.add(watcher);
    }

    /**
     * List.remove drops only the first equal entry; an unknown code or watcher changes nothing.
     */
    public void remove(String containerCode, ICMSDataChange watcher) {
        List<ICMSDataChange> watchers = data.get(containerCode);

        if (watchers != null) {
            watchers.remove(watcher);
            if (watchers.isEmpty()) {
                data.remove(containerCode);
            }
        }
    }

    /**
     * Each registered container gets its own entry from dataMap, or null when the new data lacks
     * that container, so watchers receive null in that case.
     */
    public void dispatchCmsData(Map<String, CMSContainerInfo> dataMap) {
        if (dataMap == null) return;
        Set<String> containerCodes = data.keySet();
        for (String containerCode : containerCodes) {
            List<ICMSDataChange> watchers = data.get(containerCode);
            if (watchers == null) {
                continue;
            }

            for (ICMSDataChange watcher : watchers) {
                // 根据containerCode找到对应的数据
                CMSContainerInfo containerInfo = dataMap.get(containerCode);
                watcher.refreshCMSData(containerInfo);
            }
        }
    }

    /**
     * Tells every watcher of every registered container to remove its view, whatever data was last
     * delivered.
     */
    public void dispatchDismissCmsViewEvent() {
        Set<String> containerCodes = data.keySet();
        for (String containerCode : containerCodes) {
            List<ICMSDataChange> watchers = data.get(containerCode);
            if (watchers == null) {
                continue;
            }

            for (ICMSDataChange watcher : watchers) {
                watcher.dismissCmsView();
            }
        }
    }

    public int size() {
        return data.size();
    }

    /**
     * Used when the server reports no change; watchers reload resources without new component
     * data.
     */
    public void dispatchResourceRefreshEvent() {
        Set<String> containerCodes = data.keySet();
        for (String containerCode : containerCodes) {
            List<ICMSDataChange> watchers = data.get(containerCode);
            if (watchers == null) {
                continue;
            }

            for (ICMSDataChange watcher : watchers) {
                watcher.refreshResourceData();
            }
        }
    }

    /**
     * Walks the lists directly, since the container code is not needed for this event.
     */
    public void dispatchHiddenChanged(boolean isHidden) {
        for (List<ICMSDataChange> watchers : data.values()) {
            if(watchers != null){
                for (ICMSDataChange watcher : watchers) {
                    watcher.onHiddenChanged(isHidden);
                }
            }
        }
    }
}
