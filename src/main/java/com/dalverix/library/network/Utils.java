/*
 * Static helpers for the network package: URL and null checks that throw NullPointerException, a
 * compact JSON rendering of OkHttp headers, and construction of a SkyWalking-style trace value
 * from the device id, random numbers, the clock, the app name and optional endpoint data from
 * NetContext.
 */
package com.dalverix.library.network;

import android.text.TextUtils;

import com.dalverix.library.core.util.ACGDeviceUtils;
import com.dalverix.library.framework.utils.LogUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncodeUtils;

import java.util.Date;
import java.util.Random;

import okhttp3.Headers;
import okhttp3.HttpUrl;

public final class Utils {

    private Utils() {
        throw new IllegalStateException("do not instantiation me");
    }

    static HttpUrl checkUrl(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        // HttpUrl.parse returns null for malformed input; that case becomes an exception carrying
        // the URL.
        if (parsed == null) {
            throw new NullPointerException(url);
        }
        return parsed;
    }

    static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /**
     * Returns "" for null or no headers. A value containing a double quote is written as "".
     */
    public static String jsonHeaders(Headers headers) {
        if (headers == null) {
            return "";
        }
        int size = headers.size();
        if (size <= 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        for (int i = 0; i < size; i++) {
            sb.append("\"" + headers.name(i) + "\"");
            sb.append(":");
            // For headers a: 1 and b: x"y the result is {"a":"1","b":""}.
            if (!headers.value(i).contains("\"")) {
                sb.append("\"" + headers.value(i) + "\"");
            } else {
                sb.append("\"\"");
            }
            if (i + 1 < size) {
                sb.append(",");
            }
        }
        sb.append("}");
        String result = sb.toString();

        LogUtils.d("HEADER-JSON", "result = " + result);
        return result;
    }

    /**
     * 构造skyWalking链路id
     *
     * @return
     */
    private static String createSkyTraceId() {
        StringBuffer sb = new StringBuffer();
        String deviceId = ACGDeviceUtils.getDeviceId();
        // A random six-digit number: Math.random() in [0,1) times 9 plus 1 lies in [1,10), and
        // times 100000 truncated gives 100000 to 999999.
        int intDeviceId = (int) ((Math.random() * 9 + 1) * 100000);
        long timeStamp = (new Date()).getTime();
        //模100
        int seq = new Random().nextInt(99) % 100;
        // The last part is milliseconds times 10000 plus seq, for example 1000 ms and seq 5 give
        // 10000005; dashes are then stripped from the whole string before Base64 encoding.
        String originalSkyTrackId = sb.append(deviceId).append(".").append(intDeviceId).append(".").append(timeStamp * 10000 + seq).toString();
        originalSkyTrackId = originalSkyTrackId.replaceAll("-", "");
        return EncodeUtils.base64Encode2String(originalSkyTrackId.getBytes());
    }

    public static String createSkyWalkingTraceId(long requestDate) {
        try {
            // Parts are joined by dashes: version 1, two encoded ids, 0, encoded service name,
            // encoded request time, then encoded endpoint and peer when an out-param client is
            // set.
            StringBuffer skyWalkingId = new StringBuffer();
            String firstId = createSkyTraceId();
            String secondId = createSkyTraceId();

            // 版本标识,TraceId，TraceSegment Id,exe Id,timestamp,service, request client
            skyWalkingId.append("1").append("-");
            skyWalkingId.append(firstId).append("-");
            // If both random ids match, the second gets the character 1 appended so the two
            // segments differ.
            if (TextUtils.equals(firstId, secondId)) {
                secondId = firstId + 1;
            }
            skyWalkingId.append(secondId).append("-");
            skyWalkingId.append("0").append("-");
            String serviceName = AppUtils.getAppName() + "_ANDROID";
            skyWalkingId.append(EncodeUtils.base64Encode2String(serviceName.getBytes())).append("-");
            skyWalkingId.append(EncodeUtils.base64Encode2String(String.valueOf(requestDate).getBytes())).append("-");
            if (NetContext.getInstance().getOutParamClient() != null) {
                //例如：
                // /ms-demo_h5/testITUDisplay#/ms_goods/getGoodISLike
                // /ms-demo_h5/provider
                String endPointAndPeerStr = NetContext.getInstance().getOutParamClient().getEndPointAndPeer();
                //#在String中索引
                int index = endPointAndPeerStr.indexOf("#");
                // Splits at the first #: text before it is the endpoint and text after it the
                // peer, so /a#/b gives /a and /b. Without a # the substring call throws and the
                // method returns an empty string.
                String endPoint = endPointAndPeerStr.substring(0, index);
                //endpoint
                skyWalkingId.append(EncodeUtils.base64Encode2String(endPoint.getBytes())).append("-");
                String peer = endPointAndPeerStr.substring(index + 1);
                skyWalkingId.append(EncodeUtils.base64Encode2String(peer.getBytes()));
            }
            return skyWalkingId.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
