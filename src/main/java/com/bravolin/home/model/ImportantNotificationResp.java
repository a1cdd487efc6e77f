package com.bravolin.home.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页醒目弹窗 (abmapp/inMail/queryPop, inside WrapperRespEntity.data): the important notice of an
 * in-site mail, with its link and whether the user may close it without opening it.
 */
public class ImportantNotificationResp {
    private String inMailId;
    private String title;
    private String content;
    private String link;
    private boolean popCanClose;
    private boolean isPop;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public boolean isPop() {
        return isPop;
    }

    public boolean getPopCanClose() {
        return popCanClose;
    }

    /**
     * The extra payload of the dialog's click and exposure events: the mail it shows.
     */
    public Map<String, String> getLogData() {
        Map<String, String> map = new HashMap<>(1);
        map.put("inMailId", inMailId);
        return map;
    }
}
