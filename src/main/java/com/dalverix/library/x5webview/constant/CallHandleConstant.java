package com.dalverix.library.x5webview.constant;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Error answers of the JS bridge. Each is sent to the page's onFail method as
 * {"code": "10001", "message": "..."}.
 */
public enum CallHandleConstant {
    CODE_10000("10000", "方法不存在"),
    CODE_10001("10001", "参数错误"),
    CODE_10002("10002", "没有权限"),
    CODE_10003("10003", "路由跳转失败"),
    CODE_10004("10004", "不支持的类型"),
    CODE_10005("10005", "执行失败"),
    CODE_10006("10006", "数据不存在"),
    CODE_10007("10007", "容器不存在"),
    CODE_10008("10008", "支付失败"),
    CODE_10010("10010", "未安装微信");

    public final String code;
    public final String message;

    CallHandleConstant(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The answer with extra fields of the caller added after code and message.
     */
    public String toJson(Map<String, String> params) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("message", message);
        if (params != null) {
            map.putAll(params);
        }
        return new Gson().toJson(map);
    }

    @Override
    public String toString() {
        return toJson(null);
    }
}
