/*
 * Carries a chat message record with the same session, device and message fields as the outgoing
 * params, plus phone, custid, a second userid, and a result code and message. It implements
 * Serializable, so instances can be written with Java object serialization, and every field is a
 * String. An object is either created empty and filled through chained setters, or built in one
 * call with the positional constructor, which leaves the two result fields null.
 */
package com.selmeria.chatlibrary.bean;

import java.io.Serializable;

public class SendResBean  implements Serializable {
    private String  caller;
    private String  model;
    private String  networkType;
    private String  appId;
    private String  channelCode;
    private String  nickname;
    private String  ISP;
    private String  resolution;
    private String  T1;
    private String  tenantCode;
    private String  callId;
    private String  version;
    private String  content;
    private String  sessionId;
    private String  systemVersion;
    private String  acceptedAccount;
    /**
     * Kept apart from userid below; the two differ only by case, each has its own accessor pair,
     * and the constructor takes userId before userid.
     */
    private String  userId;
    private String  sendAccount;
    private String  msgType;
    private String  phone;
    private String  userid;
    private String  custid;
    /**
     * Neither constructor sets resultCode or resultMsg, so both stay null until their setters run.
     */
    private String  resultCode;
    private String  resultMsg;

    /**
     * Leaves every field null; meant to be followed by the chained setters.
     */
    public SendResBean() {
    }

    /**
     * Takes twenty-two String parameters assigned by position, in field order from caller to
     * custid. Because all of them share one type, swapping two arguments still compiles and
     * silently stores the values in the wrong fields.
     */
    public SendResBean(String caller, String model, String networkType, String appId, String channelCode, String nickname, String ISP, String resolution, String t1, String tenantCode, String callId, String version, String content, String sessionId, String systemVersion, String acceptedAccount, String userId, String sendAccount, String msgType, String phone, String userid, String custid) {
        this.caller = caller;
        this.model = model;
        this.networkType = networkType;
        this.appId = appId;
        this.channelCode = channelCode;
        this.nickname = nickname;
        this.ISP = ISP;
        this.resolution = resolution;
        // Assigns the capital-T field from the lowercase parameter; the names differ by case, so
        // this is not needed.
        T1 = t1;
        this.tenantCode = tenantCode;
        this.callId = callId;
        this.version = version;
        this.content = content;
        this.sessionId = sessionId;
        this.systemVersion = systemVersion;
        this.acceptedAccount = acceptedAccount;
        this.userId = userId;
        this.sendAccount = sendAccount;
        this.msgType = msgType;
        this.phone = phone;
        this.userid = userid;
        this.custid = custid;
    }

    public String getCaller() {
        return caller;
    }

    public SendResBean setCaller(String caller) {
        this.caller = caller;
        return this;
    }

    public String getModel() {
        return model;
    }

    public SendResBean setModel(String model) {
        this.model = model;
        return this;
    }

    public String getNetworkType() {
        return networkType;
    }

    public SendResBean setNetworkType(String networkType) {
        this.networkType = networkType;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public SendResBean setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public SendResBean setChannelCode(String channelCode) {
        this.channelCode = channelCode;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public SendResBean setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getISP() {
        return ISP;
    }

    public SendResBean setISP(String ISP) {
        this.ISP = ISP;
        return this;
    }

    public String getResolution() {
        return resolution;
    }

    public SendResBean setResolution(String resolution) {
        this.resolution = resolution;
        return this;
    }

    public String getT1() {
        return T1;
    }

    public SendResBean setT1(String t1) {
        T1 = t1;
        return this;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public SendResBean setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
        return this;
    }

    public String getCallId() {
        return callId;
    }

    public SendResBean setCallId(String callId) {
        this.callId = callId;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public SendResBean setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getContent() {
        return content;
    }

    public SendResBean setContent(String content) {
        this.content = content;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SendResBean setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public SendResBean setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
        return this;
    }

    public String getAcceptedAccount() {
        return acceptedAccount;
    }

    public SendResBean setAcceptedAccount(String acceptedAccount) {
        this.acceptedAccount = acceptedAccount;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public SendResBean setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getSendAccount() {
        return sendAccount;
    }

    public SendResBean setSendAccount(String sendAccount) {
        this.sendAccount = sendAccount;
        return this;
    }

    public String getMsgType() {
        return msgType;
    }

    public SendResBean setMsgType(String msgType) {
        this.msgType = msgType;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public SendResBean setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getUserid() {
        return userid;
    }

    public SendResBean setUserid(String userid) {
        this.userid = userid;
        return this;
    }

    public String getCustid() {
        return custid;
    }

    public SendResBean setCustid(String custid) {
        this.custid = custid;
        return this;
    }

    public String getResultCode() {
        return resultCode;
    }

    public SendResBean setResultCode(String resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    /**
     * Unlike the other setters it returns void, so it cannot sit in the middle of a chain; call it
     * last or on its own.
     */
    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
