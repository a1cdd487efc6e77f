package com.bravolin.service.bean;

import com.dalverix.library.network.base.entity.BaseRespEntity;

/**
 * 客服CEO任务弹窗 (abmapp/customerCenter/alert): whether the CEO has answered a mail the user has not
 * seen yet, with the question, the reply and when it was given.
 */
public class CeoAlertResponse extends BaseRespEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean needAlert;
        private int id;
        private String content;
        private String reply;
        private String time;

        public boolean getNeedAlert() {
            return needAlert;
        }

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getReply() {
            return reply;
        }

        public String getTime() {
            return time;
        }
    }
}
