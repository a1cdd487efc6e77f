/*
 * Login result that adds openId, unionId, nickname and head image to every LoginSuccessResp field.
 */
package com.bravolin.user.bean.resp;

public class WXLoginSuccessResp extends LoginSuccessResp {

    public String openId;
    public String nickName;
    public String headImage;
    public String unionId;
}
