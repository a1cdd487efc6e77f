/*
 * Gson maps the pass-through JSON onto this model, so each field name must match its JSON key
 * exactly, such as app_url. GTNotificationMessage reads pushType to choose a route and the link,
 * app_url and share fields to build targets. toString prints every field for logging.
 */
package com.dt.abm.getui;

public class GeTuiPushModel {
  public String type;
  public String goodsId;
  public String title;
  public String content;
  public String link;
  public String app_url;

  //分享参数
  public String shareTitle;
  public String shareContent;
  //图片地址
  public String shareImageUrl;
  public String shareLinkUrl;

  /**
   * 1003商品推送  1002跳链 1008听Fu
   */
  public String pushType;

  /**
   * Overwritten after parsing with the SDK task id, so any JSON value is lost.
   */
  public String taskId;

  public String uuid;

  @Override
  public String toString() {
    return "GeTuiPushModel{" +
            "type='" + type + '\'' +
            ", goodsId='" + goodsId + '\'' +
            ", title='" + title + '\'' +
            ", content='" + content + '\'' +
            ", link='" + link + '\'' +
            ", app_url='" + app_url + '\'' +
            ", shareTitle='" + shareTitle + '\'' +
            ", shareContent='" + shareContent + '\'' +
            ", shareImageUrl='" + shareImageUrl + '\'' +
            ", shareLinkUrl='" + shareLinkUrl + '\'' +
            ", pushType='" + pushType + '\'' +
            ", taskId='" + taskId + '\'' +
            ", uuid='" + uuid + '\'' +
            '}';
  }
}
