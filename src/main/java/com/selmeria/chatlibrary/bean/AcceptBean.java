/*
 * Holds a chat message together with its routing, paging and count fields, each with a getter and
 * setter. Most setters return void. setCreateTime, setIsSession and setFollowData return this, so
 * only those three can be chained. Int fields read 0 until set, and String fields read null.
 */
package com.selmeria.chatlibrary.bean;

public class AcceptBean {
  private String acceptedAccount;
  private String sessionId;
  private String sendType;
  /**
   * pageNum, startRow and pageSize are stored independently. Nothing here derives startRow from
   * the other two, so each must be set by the caller.
   */
  private int pageNum;
  private int startRow;
  private String skillQueue;
  private int pageSize;
  private String sendAccount;
  private String timeOutAction;
  /**
   * resultCode is an int, so an unset value cannot be told apart from a real 0.
   */
  private int resultCode;
  private String workNo;
  private String nickname;
  private String tenantCode;
  private int attitudes;
  private String channelCode;
  private String content;
  private String source;
  private String messageSource;
  private String msgType;
  /**
   * createTime is kept as a String in whatever form the caller supplies, with no parsing or checks
   * here.
   */
  private String createTime;
  /**
   * isSession is text rather than a boolean, so callers must compare strings, and it is null when
   * never set.
   */
  private String isSession;
  private int reposts;
  private int comments;
  private String followData;

  public String getCreateTime() {
    return createTime;
  }

  /**
   * Returns this, so the call can be chained with setIsSession or setFollowData.
   */
  public AcceptBean setCreateTime(String createTime) {
    this.createTime = createTime;
    return this;
  }

  public String getIsSession() {
    return isSession;
  }

  public AcceptBean setIsSession(String isSession) {
    this.isSession = isSession;
    return this;
  }

  public String getChannelCode() {
    return channelCode;
  }

  /**
   * Returns void, unlike the three chaining setters, so it cannot be used inside a chain.
   */
  public void setChannelCode(String channelCode) {
    this.channelCode = channelCode;
  }

  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public String getMessageSource() {
    return messageSource;
  }

  public void setMessageSource(String messageSource) {
    this.messageSource = messageSource;
  }

  public int getPageSize() {
    return pageSize;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public String getSendType() {
    return sendType;
  }

  public void setSendType(String sendType) {
    this.sendType = sendType;
  }

  public String getSkillQueue() {
    return skillQueue;
  }

  public void setSkillQueue(String skillQueue) {
    this.skillQueue = skillQueue;
  }

  public String getTenantCode() {
    return tenantCode;
  }

  public void setTenantCode(String tenantCode) {
    this.tenantCode = tenantCode;
  }

  /**
   * attitudes, reposts and comments are plain int counts with no range checks. A negative value is
   * stored as given.
   */
  public int getAttitudes() {
    return attitudes;
  }

  public void setAttitudes(int attitudes) {
    this.attitudes = attitudes;
  }

  public String getWorkNo() {
    return workNo;
  }

  public void setWorkNo(String workNo) {
    this.workNo = workNo;
  }

  public int getPageNum() {
    return pageNum;
  }

  public void setPageNum(int pageNum) {
    this.pageNum = pageNum;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public String getSessionId() {
    return sessionId;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public int getReposts() {
    return reposts;
  }

  public void setReposts(int reposts) {
    this.reposts = reposts;
  }

  public int getStartRow() {
    return startRow;
  }

  public void setStartRow(int startRow) {
    this.startRow = startRow;
  }

  public String getTimeOutAction() {
    return timeOutAction;
  }

  public void setTimeOutAction(String timeOutAction) {
    this.timeOutAction = timeOutAction;
  }

  public String getAcceptedAccount() {
    return acceptedAccount;
  }

  public void setAcceptedAccount(String acceptedAccount) {
    this.acceptedAccount = acceptedAccount;
  }

  public int getResultCode() {
    return resultCode;
  }

  public void setResultCode(int resultCode) {
    this.resultCode = resultCode;
  }

  public String getSendAccount() {
    return sendAccount;
  }

  public void setSendAccount(String sendAccount) {
    this.sendAccount = sendAccount;
  }

  public String getMsgType() {
    return msgType;
  }

  public void setMsgType(String msgType) {
    this.msgType = msgType;
  }

  public int getComments() {
    return comments;
  }

  public void setComments(int comments) {
    this.comments = comments;
  }

  public String getFollowData() {
    return followData;
  }

  /**
   * Returns this, like setCreateTime and setIsSession, so it can close a chain of those calls.
   */
  public AcceptBean setFollowData(String followData) {
    this.followData = followData;
    return this;
  }
}
