// Stand-in for xUtils' HttpUtils (com.lidroid.xutils, not served): downloads a URL to a file on OkHttp
// (served), resuming a partial file when asked, and reports to a RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtils {

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Returns the running call, which can be cancelled. */
    public Call download(String url, String target, boolean autoResume, RequestCallBack<File> callBack) {
        // download hands back OkHttp's Call, unlike xUtils, whose download returns an HttpHandler;
        // cancelling the call makes execute() throw, so a cancel reaches the callback as
        // onFailure.
        final File file = new File(target);
        long existing = autoResume && file.isFile() ? file.length() : 0;
        Request.Builder builder = new Request.Builder().url(url);
        if (existing > 0) {
            builder.header("Range", "bytes=" + existing + "-");
        }
        Call call = client.newCall(builder.build());
        mainHandler.post(callBack::onStart);
        new Thread(() -> {
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    fail(callBack, new HttpException(response.code(), response.message()));
                    return;
                }
                boolean append = existing > 0 && response.code() == 206;
                ResponseBody body = response.body();
                long start = append ? existing : 0;
                long length = body.contentLength();
                long total = length < 0 ? -1 : start + length;
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                long current = start;
                long lastReport = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        current += n;
                        long now = System.currentTimeMillis();
                        if (now - lastReport > 200) {
                            lastReport = now;
                            final long c = current;
                            mainHandler.post(() -> callBack.onLoading(total, c, false));
                        }
                    }
                }
                final long done = current;
                final int code = response.code();
                mainHandler.post(() -> {
                    callBack.onLoading(total, done, false);
                    callBack.onSuccess(new ResponseInfo<>(file, code));
                });
            } catch (Exception e) {
                fail(callBack, new HttpException(e));
            }
        }, "xutils-download").start();
        return call;
    }

    private void fail(RequestCallBack<File> callBack, HttpException e) {
        mainHandler.post(() -> callBack.onFailure(e, e.getMessage()));
    }
}
