/*
 * Sends HTTP requests through a Retrofit service that is created once from ApiClient, and reports
 * each result to an OnHttpListener. sendRequest picks the service method from the HTTP method and
 * fills in a default Content-Type and body when they are missing. It runs the call on the io
 * scheduler and delivers the outcome on the Android main thread. Either callback fills one
 * HttpResponse. onNext takes the received status and bytes, plus a toast text on 429; onError maps
 * the throwable to an HttpException code or to one of a few fixed numeric codes. readBody buffers
 * an error body and reads it as text.
 */
package com.dalverix.library.network.weex.delegate;

import android.net.Uri;
import android.text.TextUtils;

import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.manager.DnsManager;
import com.dalverix.library.network.weex.delegate.api.WXRetrofitApiService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Holds one eagerly built instance; the constructor is private, so callers reach it through
 * getInstance.
 */
public class WXHttpRequestAdapter implements IHttpAdapter {
    private static final String TAG = "WXHttpRequestAdapter";
    /**
     * Used only when the header map has no non-empty "Content-Type" entry; it labels the bodies of
     * POST, PUT, DELETE, PATCH and fallback requests.
     */
    private static final String DEFAULT_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=utf-8";
    /**
     * Built when the class loads, so the ApiClient lookup in the constructor runs then;
     * getInstance returns this field.
     */
    public static WXHttpRequestAdapter wxRetrofitRequestAdapter = new WXHttpRequestAdapter();
    private List<String> hosts = new ArrayList<>();
    /**
     * Retrofit proxy created once and reused by every request this instance sends.
     */
    private WXRetrofitApiService apiService;

    private WXHttpRequestAdapter() {
        this.apiService = ApiClient.getInstance().create(WXRetrofitApiService.class);
    }

    public static WXHttpRequestAdapter getInstance() {
        return wxRetrofitRequestAdapter;
    }

    private void setPreDns(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                try {
                    String host = Uri.parse(url).getHost();
                    if (!TextUtils.isEmpty(host) && !hosts.contains(host)) {
                        hosts.add(host);
                        DnsManager.getInstance().setPreResolveHosts(new ArrayList<>(Collections.singletonList(host)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendRequest(HttpRequest request, OnHttpListener listener) {
        // The listener may be null; each later callback checks it again before use.
        if (listener != null) {
            listener.onHttpStart();
        }

        // paramMap holds the request headers. The lookup uses the exact key "Content-Type", so a
        // header sent as "content-type" is not found here and the default is used.
        Map<String, String> headerMap = request.paramMap;
        String contentType = (headerMap != null) && headerMap.containsKey("Content-Type") ? headerMap.get(
            "Content-Type") : "";
        contentType = TextUtils.isEmpty(contentType) ? DEFAULT_CONTENT_TYPE : contentType;
        // A null body becomes "", so RequestBody.create always gets a string; GET requests do not
        // use it.
        String body = request.body != null ? request.body : "";
        // An empty map replaces null, so every service call gets a header map.
        headerMap = headerMap == null ? new HashMap<>() : headerMap;

        Observable<Response<String>> observable;
        // A missing method becomes GET and is written back into the caller's request. The switch
        // below is case-sensitive, so "get" in lower case falls to the default branch and is sent
        // as POST.
        if (TextUtils.isEmpty(request.method)) {
            request.method = "GET";
        }

        switch (request.method) {
            case "GET":
                observable = apiService.getRequest(request.url, headerMap);
                break;
            case "POST":
                observable = apiService.postRequest(request.url, RequestBody.create(MediaType.parse(contentType), body
                ), headerMap);
                break;
            case "PUT":
                observable = apiService.putRequest(request.url, RequestBody.create(MediaType.parse(contentType), body
                ), headerMap);
                break;
            case "DELETE":
                observable = apiService.deleteRequest(request.url, RequestBody.create(MediaType.parse(contentType),
                    body
                ), headerMap);
                break;
            case "PATCH":
                observable = apiService.patchRequest(request.url, RequestBody.create(MediaType.parse(contentType), body
                ), headerMap);
                break;
            // Any other method name, HEAD included, is sent as a POST carrying the body.
            default:
                observable = apiService.postRequest(request.url, RequestBody.create(MediaType.parse(contentType), body
                ), headerMap);
                break;
        }

        // Shared by whichever callback runs, onNext or onError, and handed to onHttpFinish once
        // filled.
        HttpResponse httpResponse = new HttpResponse();
        // unsubscribeOn moves disposal to the io scheduler as well. Because of observeOn, the
        // listener is called on the main thread.
        observable
            .subscribeOn(Schedulers.io()) //在io线程中进行网络请求
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()) //主线程中更新ui
            .subscribe(new Observer<Response<String>>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(Response<String> response) {
                    // Default toast text. Only a 429 response with a usable "msg" replaces it.
                    String toast = "当前访问人数过多,请稍后再试";
                    if (listener == null) {
                        return;
                    }
                    // Headers reach the listener before the body is processed, and onHttpFinish
                    // always comes after them.
                    listener.onHeadersReceived(response.code(), response.headers().toMultimap());
                    httpResponse.statusCode = String.valueOf(response.code());
                    // Bytes are encoded with the charset named in Content-Type, or UTF-8 if none
                    // is named, which is the charset the module later decodes with.
                    Charset dataCharset = Charset.forName("UTF-8");
                    String typeHeader = response.headers().get("Content-Type");
                    // MediaType.parse returns null for a malformed header, so UTF-8 stays. For
                    // example, "text/html; charset=GBK" selects GBK, while "application/json" with
                    // no charset keeps UTF-8.
                    MediaType dataType = typeHeader != null ? MediaType.parse(typeHeader) : null;
                    if (dataType != null) {
                        dataCharset = dataType.charset(dataCharset);
                    }
                    // The body is set for successful responses and the error body for unsuccessful
                    // ones. If neither is set, originalData stays null and the module reports data
                    // as null.
                    if (response.body() != null) {
                        httpResponse.originalData = response.body().getBytes(dataCharset);
                    } else if (response.errorBody() != null) {
                        httpResponse.errorMsg = readBody(response);
                        httpResponse.originalData = httpResponse.errorMsg.getBytes(dataCharset);
                    }

                    // For 429 the error body is read again as JSON. The toast becomes "msg" unless
                    // it is empty or shortCode is 2012. A missing key, a non-JSON body or an
                    // absent error body (readBody gives "") throws JSONException and leaves the
                    // default text.
                    if (response.code() == 429) {

                        try {
                            JSONObject jsonObject = new JSONObject(readBody(response));
                            String msg = jsonObject.getString("msg");
                            int shortCode = jsonObject.getInt("shortCode");
                            if (!TextUtils.isEmpty(msg) && (shortCode != 2012)) {
                                toast = msg;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // toastMsg is set only for 429; other statuses leave it unset.
                        httpResponse.toastMsg = toast;
                    }

                    listener.onHttpFinish(httpResponse);
                }

                @Override
                public void onError(Throwable throwable) {
                    if (listener == null) {
                        return;
                    }
                    int errorCode;
                    // Checks go from specific to general. UnknownHostException, SSLException, the
                    // timeouts and SocketException are all IOExceptions, so testing IOException
                    // first would give every one of them 100002.
                    if (throwable instanceof HttpException) {
                        HttpException httpException = (HttpException) throwable;
                        errorCode = httpException.code();
                        Response<?> response = httpException.response();
                        if (response != null) {
                            listener.onHeadersReceived(response.code(), response.headers().toMultimap());
                            if (response.body() != null) {
                                httpResponse.originalData = response.body().toString().getBytes(Charset.defaultCharset());
                            }
                            if (response.errorBody() != null) {
                                try {
                                    httpResponse.errorMsg = response.errorBody().string();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // When no body bytes were taken, the error text becomes the payload so
                            // the module still has data to decode.
                            if (httpResponse.originalData == null && !TextUtils.isEmpty(httpResponse.errorMsg)) {
                                httpResponse.originalData = httpResponse.errorMsg.getBytes(Charset.defaultCharset());
                            }
                        }
                    } else if (throwable instanceof UnknownHostException) {
                        errorCode = 100011;
                    } else if (throwable instanceof SSLException) {
                        errorCode = 100005;
                    } else if (throwable instanceof ConnectTimeoutException || throwable instanceof TimeoutException || throwable instanceof SocketTimeoutException) {
                        errorCode = 100006;
                    } else if (throwable instanceof SocketException) {
                        errorCode = 100009;
                    } else if (throwable instanceof IOException) {
                        errorCode = 100002;
                    } else {
                        errorCode = 100000;
                    }
                    // statusCode carries the same value as errorCode, so a timeout reaches the
                    // module as status 100006 and falls outside its 200–299 "ok" range.
                    httpResponse.statusCode = String.valueOf(errorCode);
                    httpResponse.errorCode = String.valueOf(errorCode);
                    // Error-body text is kept when present; otherwise the throwable's message is
                    // used, which may be null.
                    if (TextUtils.isEmpty(httpResponse.errorMsg)) {
                        httpResponse.errorMsg = throwable.getMessage();
                    }
                    listener.onHttpFinish(httpResponse);
                }

                @Override
                public void onComplete() {
                }
            });

    }

    /**
     * Reads the error body as text, using the charset of its content type or UTF-8. If there is no
     * error body, the resulting exception is caught and "" is returned.
     */
    private String readBody(Response<String> response) {
        String body = "";
        try {
            Charset UTF8 = Charset.forName("UTF-8");
            ResponseBody responseBody = response.errorBody();
            BufferedSource source = responseBody.source();
            try {
                // Pulls the whole body into the source's buffer. An IOException is only printed,
                // and whatever has been buffered so far is read.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
            } catch (IOException e) {
                e.printStackTrace();
            }
            Buffer buffer = source.buffer();
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    // An unknown charset name keeps UTF-8 instead of failing the read.
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }
            // Reading from a clone leaves the buffered bytes themselves in place.
            body = buffer.clone().readString(charset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }
}
