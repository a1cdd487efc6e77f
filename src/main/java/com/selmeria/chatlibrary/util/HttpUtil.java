/*
 * Sends every chat request through one OkHttpClient held by a process-wide singleton. Gateway
 * calls turn a bean or a JsonObject into JSON and post it to Constant.HOST plus a /MGW path. The
 * order and goods lists are GETs on configured URLs, and download streams a response into a file.
 * Every call is enqueued, so answers arrive on OkHttp dispatcher threads and never on the
 * caller's. realse cancels every pending call and drops the client, and the next request builds a
 * new one through client().
 */
package com.selmeria.chatlibrary.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selmeria.chatlibrary.Constant;
import com.selmeria.chatlibrary.bean.GetMessageBean;
import com.selmeria.chatlibrary.bean.LoginBean;
import com.selmeria.chatlibrary.bean.QueryBean;
import com.selmeria.chatlibrary.bean.QueryHotBean;
import com.selmeria.chatlibrary.bean.SendBean;
import com.selmeria.chatlibrary.bean.SuggestBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The chat's calls to the IM server (Constant.HOST, its MGW gateway: login, hot questions,
 * polling, sending, history, suggestions, ratings, voice upload, statistics) and to the app's
 * order and goods APIs. Answers come on OkHttp's threads.
 */
public class HttpUtil {
    /**
     * Media type of every postJson body; the utf-8 charset makes OkHttp encode the JSON string as
     * UTF-8 bytes.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static HttpUtil sInstance;

    private final Gson gson = new Gson();
    /**
     * Not final because realse sets it to null; it is read and rebuilt only through the
     * synchronized client(), so a request after realse still gets a working client.
     */
    private OkHttpClient client;

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloadFailed(Exception e);
    }

    private HttpUtil() {
        client = newClient();
    }

    /**
     * Synchronized on the class, so two threads calling it first at the same moment cannot build
     * two instances.
     */
    public static synchronized HttpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new HttpUtil();
        }
        return sInstance;
    }

    /**
     * Connecting fails after 15 s, and a read or write fails after 30 s with no data; either
     * failure reaches the callback's onFailure.
     */
    private static OkHttpClient newClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Uses the same instance lock as realse, so a request never picks up a client that is being
     * cancelled and cleared.
     */
    private synchronized OkHttpClient client() {
        if (client == null) {
            client = newClient();
        }
        return client;
    }

    /** HOST plus a gateway path, e.g. "/MGW/imLogin.do". */
    private static String im(String path) {
        // A null HOST counts as empty, which leaves a bare path such as "/MGW/imLogin.do";
        // Request.Builder.url rejects that with IllegalArgumentException on the caller's thread.
        String host = Constant.HOST == null ? "" : Constant.HOST;
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host + path;
    }

    private void postJson(String url, String json, Callback callback) {
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(json, JSON));
        // The token header is sent only when TOKEN is non-empty; a null or "" token sends no
        // header.
        if (!TextUtils.isEmpty(Constant.TOKEN)) {
            builder.header("token", Constant.TOKEN);
        }
        // Returns at once; the callback must close the response and post any UI work to the main
        // thread.
        client().newCall(builder.build()).enqueue(callback);
    }

    public void imlogin(LoginBean bean, Callback callback) {
        // By default Gson leaves out fields whose value is null, so unset bean fields are absent
        // from the body.
        postJson(im("/MGW/imLogin.do"), gson.toJson(bean), callback);
    }

    public void queryHotQuestion(QueryHotBean bean, Callback callback) {
        postJson(im("/MGW/hotQuestion.do"), gson.toJson(bean), callback);
    }

    /** The next message for the session, or "{}" when there is none. */
    public void getMessage(GetMessageBean bean, Callback callback) {
        postJson(im("/MGW/pulling.do"), gson.toJson(bean), callback);
    }

    /** Hands a message (bean.request says which gateway call) to the gateway. */
    public void sendMessage(SendBean bean, Callback callback) {
        postJson(im("/MGW/forward.do"), gson.toJson(bean), callback);
    }

    public void queryHistonry(QueryBean bean, Callback callback) {
        postJson(im("/MGW/history.do"), gson.toJson(bean), callback);
    }

    public void querySuggest(SuggestBean bean, Callback callback) {
        postJson(im("/MGW/suggest.do"), gson.toJson(bean), callback);
    }

    /** Rates a session (commentScore 1 to 5, the picked tag ids and the text). */
    public void querySatisfied(String workNo, String sessionId, String userId, String commentScore,
                               String qItemID, String qCommentContent, String appId, Callback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("workNo", workNo);
        body.addProperty("sessionId", sessionId);
        body.addProperty("userId", userId);
        body.addProperty("commentScore", commentScore);
        body.addProperty("qItemID", qItemID);
        body.addProperty("qCommentContent", qCommentContent);
        body.addProperty("appId", appId);
        // All seven values go out as JSON strings, so a score of 5 is sent as "5".
        postJson(im("/MGW/satisfied.do"), body.toString(), callback);
    }

    /** The rating tags, one group per rating. */
    public void queryComments(Callback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("appId", Constant.ACCEPTED_ACCOUNT);
        postJson(im("/MGW/commentTags.do"), body.toString(), callback);
    }

    /** Uploads a recording (file.do); the answer holds the stored file's path. */
    public void uploadVoiceVideo(File file, Callback callback) {
        // A form with an appId text part and a "file" part under the file's own name; OkHttp reads
        // the file from disk only when it writes the request.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("appId", Constant.ACCEPTED_ACCOUNT)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .build();
        // Unlike postJson, this request carries no token header.
        Request request = new Request.Builder().url(im("/MGW/file.do")).post(body).build();
        client().newCall(request).enqueue(callback);
    }

    /** A statistics event of the chat page (what was tapped and its text). */
    public void sendPoint(String eventName, String eventValue) {
        // userId and sessionId are read from Constant when the event is sent.
        JsonObject body = new JsonObject();
        body.addProperty("appId", Constant.ACCEPTED_ACCOUNT);
        body.addProperty("userId", Constant.userId);
        body.addProperty("sessionId", Constant.sessionId);
        body.addProperty("eventName", eventName);
        body.addProperty("eventValue", eventValue);
        // Fire and forget: no callback reaches the caller, and a failure is only logged.
        postJson(im("/MGW/point.do"), body.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.d("okhttp", "point.do: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the unread response frees its connection.
                response.close();
            }
        });
    }

    /** The user's orders (ORDER_API), filtered by the search text. */
    public void queryOrders(String keyword, Callback callback) {
        // A string that does not parse as an http or https URL gives null.
        HttpUrl base = HttpUrl.parse(Constant.ORDER_API);
        if (base == null) {
            // Reports the failure synchronously on the caller's thread with a null Call, so the
            // callback must not use its call argument.
            callback.onFailure(null, new IOException("no order api"));
            return;
        }
        // The keyword is percent-encoded; a null keyword sends "?keyword=".
        HttpUrl url = base.newBuilder().addQueryParameter("keyword", keyword == null ? "" : keyword).build();
        Request.Builder builder = new Request.Builder().url(url).get();
        if (!TextUtils.isEmpty(Constant.TOKEN)) {
            builder.header("token", Constant.TOKEN);
        }
        client().newCall(builder.build()).enqueue(callback);
    }

    /** The goods the user can ask about (GOODS_API, the cart list). */
    public void queryGoods(Callback callback) {
        HttpUrl url = HttpUrl.parse(Constant.GOODS_API);
        if (url == null) {
            callback.onFailure(null, new IOException("no goods api"));
            return;
        }
        Request.Builder builder = new Request.Builder().url(url).get();
        if (!TextUtils.isEmpty(Constant.TOKEN)) {
            builder.header("token", Constant.TOKEN);
        }
        client().newCall(builder.build()).enqueue(callback);
    }

    /** Downloads url into dir/fileName (dir is made when missing). */
    public void download(String url, String dir, String fileName, OnDownloadListener listener) {
        Request request;
        try {
            // A malformed or null URL makes the builder throw; the listener hears of it at once on
            // the caller's thread.
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            listener.onDownloadFailed(e);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The folder is created before the status is checked, so it exists even after a
                // failed download.
                File folder = new File(dir);
                if (!folder.exists()) {
                    // The result of mkdirs is ignored; if the folder is still missing,
                    // FileOutputStream throws and the catch below reports the failure.
                    folder.mkdirs();
                }
                File file = new File(folder, fileName);
                // try-with-resources closes the response on every path, success or failure.
                try (Response r = response) {
                    // Any non-2xx status counts as a failure, for example a 404 gives "download
                    // failed: 404".
                    if (!r.isSuccessful() || r.body() == null) {
                        throw new IOException("download failed: " + r.code());
                    }
                    // The inner try closes both streams before success is reported, so the file is
                    // complete at that point.
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    }
                    // The listener is called on OkHttp's thread, not the main thread.
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    // Deletes the partly written file, or an older file of the same name when the
                    // failure came before writing.
                    file.delete();
                    listener.onDownloadFailed(e);
                }
            }
        });
    }

    /** Drops the calls still running (the chat page is closing); later calls get a new client. */
    public synchronized void realse() {
        if (client != null) {
            // Cancelled calls end in their callbacks' onFailure with an IOException.
            client.dispatcher().cancelAll();
            client = null;
        }
    }
}
