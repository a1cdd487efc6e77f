package com.dalverix.library.network.base;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A model whose request parameters go out as plain JSON (not encoded).
 */
public class BaseUnEncodeModel extends BaseModel {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The parameters as a JSON object body, e.g. {"appId":"x"}.
     */
    protected RequestBody getRequestBody(Map<String, String> params) {
        return RequestBody.create(JSON, new Gson().toJson(params));
    }
}
