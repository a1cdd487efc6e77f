/*
 * Names of request headers shared by the token interceptors.
 */
package com.dt.abm.interceptor;

/**
 * 业务请求头参数
 */

public final class HeaderKey {

  /**
   * 特殊地方需要时把最新token放到此处，由AppendToken替换为token头
   */
  public static final String IMMUTABLE_TOKEN = "immutableToken";

  /**
   * token
   */
  public static final String TOKEN = "token";

  private HeaderKey() {}
}
