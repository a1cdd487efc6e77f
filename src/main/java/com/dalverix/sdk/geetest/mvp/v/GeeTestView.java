package com.dalverix.sdk.geetest.mvp.v;

import com.dalverix.library.framework.base.IView;

import org.json.JSONObject;

/**
 * Receives the Geetest API answers: API1's "data" (null on any failure) and API2's raw body.
 */
public interface GeeTestView extends IView {

    void getRequestAPI1(JSONObject jsonObject);

    void getRequestAPI2(String jsonObject);
}
