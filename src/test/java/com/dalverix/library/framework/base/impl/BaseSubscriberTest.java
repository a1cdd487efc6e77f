/*
 * Feeds errors straight to BaseSubscriber.onError and records the text given to onFailed and the
 * type given to onNetErrorType. For HTTP 429 the text comes from the body's msg when shortCode is
 * 1. It is a fixed busy text when shortCode is 2012 or the body is not JSON. A 418 with an empty
 * body gives a crowd text. Transport errors are typed: timeout "3", unknown host "1", HTTP 500
 * "2".
 */
package com.dalverix.library.framework.base.impl;

import static org.junit.Assert.assertEquals;

import com.dalverix.library.framework.base.callback.INetCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * How request failures reach a screen: the text it shows and the kind of network error.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseSubscriberTest {

    /**
     * JUnit makes a new test instance per test, so these lists start empty in each test.
     */
    private final List<String> failures = new ArrayList<>();
    private final List<String> types = new ArrayList<>();

    /**
     * A fresh subscriber per error, all writing to the same lists, so list order follows the order
     * of the onError calls.
     */
    private BaseSubscriber<Object> subscriber() {
        return new BaseSubscriber<>(new INetCallBack<Object>() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailed(String errorMsg, Object response) {
                failures.add(errorMsg);
            }

            @Override
            public void onNetErrorType(String type) {
                types.add(type);
            }
        });
    }

    private static HttpException http(int code, String body) {
        // Wraps a retrofit error Response whose body is the given text typed as application/json.
        return new HttpException(Response.error(code, ResponseBody.create(body, MediaType.get("application/json"))));
    }

    @Test
    public void busyServerAnswersBecomeTheirMessages() {
        subscriber().onError(http(429, "{\"msg\":\"排队中，请稍候\",\"shortCode\":1}"));
        // With shortCode 2012 the body's msg "ignored" is not shown; the fixed busy text replaces
        // it.
        subscriber().onError(http(429, "{\"msg\":\"ignored\",\"shortCode\":2012}"));
        subscriber().onError(http(418, ""));

        assertEquals("排队中，请稍候", failures.get(0));
        assertEquals("服务器繁忙，请稍后再试", failures.get(1));
        assertEquals("当前访问人数过多，请稍后再试", failures.get(2));
        // Only the first reported type is checked: "4".
        assertEquals("4", types.get(0));
    }

    @Test
    public void busyServerAnswerWithAPlainTextBodyStillReachesTheScreen() {
        // A body that is not JSON still yields the busy text instead of an exception or no
        // callback.
        subscriber().onError(http(429, "Too Many Requests"));

        assertEquals(List.of("服务器繁忙，请稍后再试"), failures);
    }

    @Test
    public void transportErrorsAreTypedForTheErrorPage() {
        subscriber().onError(new SocketTimeoutException());
        subscriber().onError(new UnknownHostException());
        subscriber().onError(http(500, "{}"));

        // One type per error, in call order: timeout 3, unknown host 1, server error 500 gives 2.
        assertEquals(List.of("3", "1", "2"), types);
        assertEquals("网络异常，请检查网络后重试", failures.get(0));
    }
}
