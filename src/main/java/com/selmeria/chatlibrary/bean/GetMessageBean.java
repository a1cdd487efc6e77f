/*
 * Carries a session id, both accounts, a time sample and a device UUID as strings. Every setter
 * returns this, so a request can be built in one chained expression.
 */
package com.selmeria.chatlibrary.bean;

public class GetMessageBean {
  private String sessionId;
  private String acceptedAccount;
  private String sendAccount;
  /**
   * timeSample is a String, so whatever format the caller uses is kept unchanged.
   */
  private String timeSample;
  private String deviceUUID;

  public String getDeviceUUID() {
    return deviceUUID;
  }

  public GetMessageBean setDeviceUUID(String deviceUUID) {
    this.deviceUUID = deviceUUID;
    return this;
  }

  public String getAcceptedAccount() {
    return acceptedAccount;
  }

  public GetMessageBean setAcceptedAccount(String acceptedAccount) {
    this.acceptedAccount = acceptedAccount;
    return this;
  }

  public String getSessionId() {
    return sessionId;
  }

  public GetMessageBean setSessionId(String sessionId) {
    this.sessionId = sessionId;
    return this;
  }

  public String getTimeSample() {
    return timeSample;
  }

  public GetMessageBean setTimeSample(String timeSample) {
    this.timeSample = timeSample;
    return this;
  }

  public String getSendAccount() {
    return sendAccount;
  }

  public GetMessageBean setSendAccount(String sendAccount) {
    this.sendAccount = sendAccount;
    return this;
  }
}
