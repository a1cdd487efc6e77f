/*
 * Pairs a request string with a nested ParamBean of caller, channel, session, account and tenant
 * strings. Every setter on both classes returns its own object, so the whole value can be built by
 * chaining. params stays null until setParams is called.
 */
package com.selmeria.chatlibrary.bean;

public class ImageBean {

  private ParamBean params;

  public ParamBean getParams() {
    return params;
  }

  public ImageBean setParams(ParamBean params) {
    this.params = params;
    return this;
  }

  public String getRequest() {
    return request;
  }

  public ImageBean setRequest(String request) {
    this.request = request;
    return this;
  }

  /**
   * Declared after its accessors. Java allows a method to use a field declared later, so this
   * order has no effect.
   */
  private String request;

  /**
   * Static nested class, so it can be created without an ImageBean instance.
   */
  public static class ParamBean {
    /**
     * The fields here are package-private, so other classes in this package can read and write
     * them without the accessors.
     */
    String caller;

    public String getCaller() {
      return caller;
    }

    public ParamBean setCaller(String caller) {
      this.caller = caller;
      return this;
    }

    String channelCode;

    public String getChannelCode() {
      return channelCode;
    }

    public ParamBean setChannelCode(String channelCode) {
      this.channelCode = channelCode;
      return this;
    }

    String sessionId;
    String sendAccount;

    public String getAcceptedAccount() {
      return acceptedAccount;
    }

    public ParamBean setAcceptedAccount(String acceptedAccount) {
      this.acceptedAccount = acceptedAccount;
      return this;
    }

    String acceptedAccount;

    public String getSessionId() {
      return sessionId;
    }

    public ParamBean setSessionId(String sessionId) {
      this.sessionId = sessionId;
      return this;
    }

    public String getTenantCode() {
      return tenantCode;
    }

    public ParamBean setTenantCode(String tenantCode) {
      this.tenantCode = tenantCode;
      return this;
    }

    String tenantCode;

    public String getSendAccount() {
      return sendAccount;
    }

    public ParamBean setSendAccount(String sendAccount) {
      this.sendAccount = sendAccount;
      return this;
    }

  }

}
