/*
 * Holds the result of a login: channel, session, user, accepted account, session record, tenant,
 * type, work number, welcome message and flags, all as strings with getters and setters. Every
 * field is null until set.
 */
package com.selmeria.chatlibrary.bean;

public class LoginResBean {
  private String channelCode;
  private String sessionId;
  private String userId;
  private String acceptedAccount;
  private String sessionRecord;
  /**
   * isSession and isWorkTime are strings, not booleans, so callers must compare text, and each is
   * null when never set.
   */
  private String isSession;
  private String tenantCode;
  private String userName;
  private String imtype;
  private String workNo;
  private String welcomeMessage;
  /**
   * Field names match the getter and setter names, so a bean-style mapper would pair them by those
   * names.
   */
  private String isWorkTime;


  public String getUserName() {
    return userName;
  }

  /**
   * The only setter here that returns this. Every other setter returns void, so chaining works
   * only when this call comes last.
   */
  public LoginResBean setUserName(String userName) {
    this.userName = userName;
    return this;
  }

  public String getChannelCode() {
    return channelCode;
  }

  public void setChannelCode(String channelCode) {
    this.channelCode = channelCode;
  }

  public String getSessionId() {
    return sessionId;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getAcceptedAccount() {
    return acceptedAccount;
  }

  public void setAcceptedAccount(String acceptedAccount) {
    this.acceptedAccount = acceptedAccount;
  }

  public String getSessionRecord() {
    return sessionRecord;
  }

  public void setSessionRecord(String sessionRecord) {
    this.sessionRecord = sessionRecord;
  }

  public String getIsSession() {
    return isSession;
  }

  public void setIsSession(String isSession) {
    this.isSession = isSession;
  }

  public String getTenantCode() {
    return tenantCode;
  }

  public void setTenantCode(String tenantCode) {
    this.tenantCode = tenantCode;
  }

  public String getImtype() {
    return imtype;
  }

  public void setImtype(String imtype) {
    this.imtype = imtype;
  }

  public String getWorkNo() {
    return workNo;
  }

  public void setWorkNo(String workNo) {
    this.workNo = workNo;
  }

  public String getWelcomeMessage() {
    return welcomeMessage;
  }

  public void setWelcomeMessage(String welcomeMessage) {
    this.welcomeMessage = welcomeMessage;
  }

  public String getIsWorkTime() {
    return isWorkTime;
  }

  public void setIsWorkTime(String isWorkTime) {
    this.isWorkTime = isWorkTime;
  }
}
