/*
 * Receives either the object a module data load produced or its error message.
 */
package com.bravolin.resources.callback;

/**
 * 模块数据网络获取结果回调
 */
public interface ModuleDataCallBack {

    void loadSucc(Object data);

    void loadFail(String errMessage);
}
