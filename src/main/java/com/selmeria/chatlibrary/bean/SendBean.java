/*
 * Builds an outgoing chat request from a user id, a request name and a params payload, with a
 * nested ParamsBean that collects session, device and message details. Every setter returns the
 * same instance, so calls chain, for example new
 * SendBean().setUserid(u).setRequest(r).setParams(p). The outer bean stores params as a String, so
 * a filled ParamsBean has to be turned into text by the caller before it is passed to setParams;
 * these classes never do that conversion.
 */
package com.selmeria.chatlibrary.bean;

public class SendBean {

    private String userid;
    private String request;
    /**
     * A String, not a ParamsBean; whatever text the caller builds from the nested bean is stored
     * unchanged.
     */
    private String params;

    public String getUserid() {
        return userid;
    }

    /**
     * Returns this rather than void, so calls can be chained; every setter in both classes follows
     * the same pattern.
     */
    public SendBean setUserid(String userid) {
        this.userid = userid;
        return this;
    }

    public String getRequest() {
        return request;
    }

    public SendBean setRequest(String request) {
        this.request = request;
        return this;
    }

    public String getParams() {
        return params;
    }

    public SendBean setParams(String params) {
        this.params = params;
        return this;
    }

    /**
     * Static nested, so it is built on its own with new SendBean.ParamsBean() and holds no link to
     * any SendBean instance.
     */
    public static class ParamsBean {

        private String tenantCode;
        private String msgType;
        private String callId;
        private String channelCode;
        /**
         * Starts with a capital letter, and its accessor pair is getT1 and setT1; because Java
         * names are case-sensitive, the setter can assign T1 = t1 without using this.
         */
        private String T1;
        private String nickname;
        private String acceptedAccount;
        private String sessionId;
        private String resolution;
        private String version;
        /**
         * All capitals; its accessors are getISP and setISP.
         */
        private String ISP;
        private String caller;
        private String networkType;
        private String appId;
        private String sendAccount;
        private String model;
        private String systemVersion;
        /**
         * Timestamp kept as text; nothing here fills it in or checks its format.
         */
        private String createTime;
        private String content;
        private String userId;
        /**
         * followData, url and skillQueue have accessors but are left out of toString, so any log
         * line built from toString will not show them.
         */
        private String followData;
        private String url;
        private String skillQueue;

        public String getSkillQueue() {
            return skillQueue;
        }

        public ParamsBean setSkillQueue(String skillQueue) {
            this.skillQueue = skillQueue;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public ParamsBean setUrl(String url) {
            this.url = url;
            return this;
        }

        public String getFollowData() {
            return followData;
        }

        public ParamsBean setFollowData(String followData) {
            this.followData = followData;
            return this;
        }

        public String getTenantCode() {
            return tenantCode;
        }

        public ParamsBean setTenantCode(String tenantCode) {
            this.tenantCode = tenantCode;
            return this;
        }

        public String getMsgType() {
            return msgType;
        }

        public ParamsBean setMsgType(String msgType) {
            this.msgType = msgType;
            return this;
        }

        public String getCallId() {
            return callId;
        }

        public ParamsBean setCallId(String callId) {
            this.callId = callId;
            return this;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public ParamsBean setChannelCode(String channelCode) {
            this.channelCode = channelCode;
            return this;
        }

        public String getT1() {
            return T1;
        }

        /**
         * Writes the capital-T field from the lowercase parameter; the two names differ only by
         * case.
         */
        public ParamsBean setT1(String t1) {
            T1 = t1;
            return this;
        }

        public String getNickname() {
            return nickname;
        }

        public ParamsBean setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public String getAcceptedAccount() {
            return acceptedAccount;
        }

        public ParamsBean setAcceptedAccount(String acceptedAccount) {
            this.acceptedAccount = acceptedAccount;
            return this;
        }

        public String getSessionId() {
            return sessionId;
        }

        public ParamsBean setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public String getResolution() {
            return resolution;
        }

        public ParamsBean setResolution(String resolution) {
            this.resolution = resolution;
            return this;
        }

        public String getVersion() {
            return version;
        }

        public ParamsBean setVersion(String version) {
            this.version = version;
            return this;
        }

        public String getISP() {
            return ISP;
        }

        public ParamsBean setISP(String ISP) {
            this.ISP = ISP;
            return this;
        }

        public String getCaller() {
            return caller;
        }

        public ParamsBean setCaller(String caller) {
            this.caller = caller;
            return this;
        }

        public String getNetworkType() {
            return networkType;
        }

        public ParamsBean setNetworkType(String networkType) {
            this.networkType = networkType;
            return this;
        }

        public String getAppId() {
            return appId;
        }

        public ParamsBean setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public String getSendAccount() {
            return sendAccount;
        }

        public ParamsBean setSendAccount(String sendAccount) {
            this.sendAccount = sendAccount;
            return this;
        }

        public String getModel() {
            return model;
        }

        public ParamsBean setModel(String model) {
            this.model = model;
            return this;
        }

        public String getSystemVersion() {
            return systemVersion;
        }

        public ParamsBean setSystemVersion(String systemVersion) {
            this.systemVersion = systemVersion;
            return this;
        }

        public String getCreateTime() {
            return createTime;
        }

        public ParamsBean setCreateTime(String createTime) {
            this.createTime = createTime;
            return this;
        }

        public String getContent() {
            return content;
        }

        public ParamsBean setContent(String content) {
            this.content = content;
            return this;
        }

        public String getUserId() {
            return userId;
        }

        public ParamsBean setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Concatenates the fields in declaration order, each wrapped in single quotes. A null
         * field prints as the text null, so an unset tenantCode gives tenantCode='null', which
         * reads the same as a field holding the string "null".
         */
        @Override
        public String toString() {
            return "ParamsBean{" +
                    "tenantCode='" + tenantCode + '\'' +
                    ", msgType='" + msgType + '\'' +
                    ", callId='" + callId + '\'' +
                    ", channelCode='" + channelCode + '\'' +
                    ", T1='" + T1 + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", acceptedAccount='" + acceptedAccount + '\'' +
                    ", sessionId='" + sessionId + '\'' +
                    ", resolution='" + resolution + '\'' +
                    ", version='" + version + '\'' +
                    ", ISP='" + ISP + '\'' +
                    ", caller='" + caller + '\'' +
                    ", networkType='" + networkType + '\'' +
                    ", appId='" + appId + '\'' +
                    ", sendAccount='" + sendAccount + '\'' +
                    ", model='" + model + '\'' +
                    ", systemVersion='" + systemVersion + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", content='" + content + '\'' +
                    ", userId='" + userId + '\'' +
                    '}';
        }
    }
}
