/*
 * Builds analytics event records for the file manager and hands them to the tracking library. A
 * fixed folder event goes to the local event store, while click events pair an event enum with an
 * optional page enum before they are sent on.
 */
package com.dalverix.filemanager.buriedpoint;

import com.dalverix.filemanager.buriedpoint.event.FileMangerEvent;
import com.dalverix.filemanager.buriedpoint.event.FileMangerPageEvent;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.manager.BPEventManager;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
import com.dalverix.library.framework.utils.EmptyUtil;

public class FileManagerEventAnalyze {
    /**
     * Does nothing when obj is null; otherwise it always records the same event id and name.
     */
    public static void folderEvent(PageBean pageBean, OldPageBean oldPageBean, Object obj){
        if(obj == null){
            return;
        }
        EventBean eventBean = new EventBean();
        eventBean.setEvent_id("ABM_173");
        eventBean.setEvent_name("MaterialLibrary_FileManagement");
        BPEventManager.getInstance().sendEventToDb(eventBean,pageBean,oldPageBean,obj);
    }
    public static void onEvent(FileMangerPageEvent event, FileMangerEvent mineEvent) {
        onEvent(event, mineEvent, null, null);
    }

    public static void onEvent(FileMangerPageEvent event, FileMangerEvent mineEvent, Object obj) {
        onEvent(event, mineEvent, null, obj);
    }

    /**
     * mineEvent must be non-null because its id is read directly; a null or empty name leaves the
     * event name unset.
     */
    public static void onEvent(FileMangerPageEvent event, FileMangerEvent mineEvent, OldPageBean oldPageBean, Object obj) {
        EventBean eventBean = new EventBean();
        eventBean.setEvent_id(mineEvent.id);
        if (EmptyUtil.isNotEmpty(mineEvent.name)) {
            eventBean.setEvent_name(mineEvent.name);
        }
        // Page data is sent as null when no page event is given, and the previous-page fields are
        // copied only when oldPageBean is present.
        PageBean pageBean = null;
        if (event != null) {
            pageBean = new PageBean();
            pageBean.setPage_id(event.id);
            pageBean.setPage_name(event.name);
            pageBean.setPage_type("native");
            if (oldPageBean != null) {
                pageBean.setOld_page_id(oldPageBean.getOld_page_id());
                pageBean.setOld_page_name(oldPageBean.getOld_page_name());
                pageBean.setOld_page_type(oldPageBean.getOld_page_type());
            }
        }
        EventSendAnalyze.getInstance().sendClkEventToOss(eventBean, pageBean, obj);
    }
}
