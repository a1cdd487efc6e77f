package com.dalverix.sdk.wechat.wxapi.listener;

/**
 * Which build of a mini program WXManager opens: 0 release, 1 development, 2 preview.
 */
public interface IMiniProgramType {

    int getMiniProgramType();
}
