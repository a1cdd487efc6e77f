/*
 * Response with one tags string. It has no annotation, so Gson matches the JSON key by field name.
 */
package com.bravolin.user.bean.resp;

public class FetchGrayTagResp {
    public String tags; // 当前用户所在灰度状态
}
