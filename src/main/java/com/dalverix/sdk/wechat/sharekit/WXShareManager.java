/*
 * Builds share requests for the WeChat open SDK, and every request goes out through
 * WXApiImpl.getInstance().sendReq. One path keeps share content in static fields shared by all
 * callers. setShareContent or setWxImg stores title, description and url, a Task downloads the
 * thumbnail image, and its onPostExecute stores the bitmap and calls setWx or setWxFriend
 * according to the stored scene value. The other path, setWxResources, setWxBitmap and
 * sendShareText, takes everything as arguments. saveBitmapFile writes a bitmap to external
 * storage, and GetImageInputStream downloads one from a url.
 */
package com.dalverix.sdk.wechat.sharekit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.dalverix.sdk.wechat.R;
import com.dalverix.sdk.wechat.wxapi.WXApiImpl;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 调起微信类和一些微信的功能
 */
public class WXShareManager {

    /**
     * Every field is static, so values written through the instance setters are shared by all
     * callers and persist until overwritten.
     */
    private static WXShareManager wxShareManager;
    private static int wxSceneSession;
    private static String title;
    private static String des;
    private static String url;
    private static IWXAPI api;
    private static List<File> filePath;
    private static Bitmap bitmap;
    private static String mKey;
    private static int goodId;

    /**
     * Created on the first call and reused afterwards. The instance holds no fields of its own,
     * only access to the statics.
     */
    public static WXShareManager getInstance() {
        if (wxShareManager == null) {
            wxShareManager = new WXShareManager();
        }

        return wxShareManager;
    }

    /**
     * Also stores the scene value that Task.onPostExecute reads later: 0 leads to setWx and 1 to
     * setWxFriend.
     */
    public void setShareContent(IWXAPI api, int wxsession, String title,
                                String des, String url) {
        this.api = api;
        this.wxSceneSession = wxsession;
        this.title = title;
        this.des = des;
        this.url = url;
        Log.e("----api", "" + url);
    }

    /**
     * 保存文件的方法
     */
    public static File saveBitmapFile(Context context, Bitmap bitmap) {
        // The timestamp names both the file and the gallery entry, e.g. 1234 gives 1234.jpg. The
        // file goes in a folder named by the sdk_wechat_app_name string under the external storage
        // root.
        long imageName = System.currentTimeMillis();
        BufferedOutputStream bos = null;
        File appDir = Environment.getExternalStorageDirectory();
        File file = null;
        if (appDir != null) {
            file = new File(appDir, context.getResources().getString(R.string.sdk_wechat_app_name));
            file.mkdirs();
        }

        File file2 = new File(file, imageName + ".jpg");

        try {
            bos = new BufferedOutputStream(new FileOutputStream(file2));
            // JPEG at quality 100. The stream is flushed and closed before the MediaStore insert,
            // so the gallery copy reads a complete file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            try {
                // Copies the file into the system image gallery with the app name as description,
                // then asks the media scanner to index the file path. A FileNotFoundException here
                // is only printed.
                MediaStore.Images.Media.insertImage(
                        context.getApplicationContext().getContentResolver(),
                        file2.getAbsolutePath(), imageName + ".jpg",
                        context.getResources().getString(R.string.sdk_wechat_app_name));
                context.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                        + file2.getPath())));
            } catch (FileNotFoundException e) {

                e.printStackTrace();
            }
        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The file is returned even when writing failed, so the return value does not tell success
        // from failure.
        return file2;
    }

    /**
     * Appends the current time in milliseconds to the type, e.g. "webpage" at 1234 gives
     * "webpage1234". A null type gives just "1234".
     */
    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();

    }

    public static void setWxFriend() {
        // Needs url, title and des set by setShareContent or setWxImg, and bitmap set by Task. The
        // scene sent is the stored wxSceneSession.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = des;
        // 100x100 thumbnail. The source is recycled once the thumbnail no longer needs it, and the
        // thumbnail after encoding.
        Bitmap bm = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
        if (bm != bitmap) bitmap.recycle();
        msg.thumbData = bmpToByteArray(bm, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = wxSceneSession;
        WXApiImpl.getInstance().sendReq(req);
    }


    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // When needRecycle is true, the bitmap is recycled right after compress. The encoded bytes
        // are already in the buffer, so the returned array is unaffected.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void setWx() {
        // Same steps as setWxFriend, including recycling the shared bitmap, but it also logs the
        // boolean returned by sendReq. After either call, bitmap must be set again before the next
        // send.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = des;
        Bitmap bm = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
        if (bm != bitmap) bitmap.recycle();
        msg.thumbData = bmpToByteArray(bm, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = wxSceneSession;
        Log.e("----api", "" + WXApiImpl.getInstance().sendReq(req));
    }


    /**
     * 分享网页
     */
    public static void setWxResources(IWXAPI api, int wxSession, String title, String des, String url, Bitmap bitmap) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = des;
        // 压缩图片
        Bitmap bm = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
        if (bm != bitmap) bitmap.recycle();
        msg.thumbData = bmpToByteArray(bm, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = wxSession;
        WXApiImpl.getInstance().sendReq(req);
    }

    /**
     * 分享图片
     */
    public static boolean setWxBitmap(IWXAPI api, int wxSession, Bitmap bitmap) {
        // Returns the result of sendReq.
        WXImageObject imageObject = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // The thumbnail is recycled only when it is a new bitmap, so the caller's bitmap is never
        // recycled here and stays owned by the caller.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
        // 设置缩略图
        msg.thumbData = bmpToByteArray(thumbBmp, thumbBmp != bitmap);


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = wxSession;
        return WXApiImpl.getInstance().sendReq(req);
    }

    public static void sendShareText(IWXAPI mWeixinAPI, String text, int wxSceneSession) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;

        // 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        // 发送文本类型的消息时，也可以在 description 字段添加该文本消息的描述内容
        msg.description = text;


        // 构造一个 Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Unlike the other senders, the transaction is the bare timestamp, the same value
        // buildTransaction(null) would give.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = wxSceneSession;

        WXApiImpl.getInstance().sendReq(req);
    }


    /**
     * 保存要分享的内容
     */
    public void setWxImg(String title, String des, String url, String mKey, int goodId, Activity activity) {
        // Stores content for the Task path. api and the scene value are left as setShareContent
        // last set them, so the Task still dispatches on that earlier scene.
        this.des = des;
        this.title = title;
        this.url = url;
        this.mKey = mKey;
        this.goodId = goodId;
    }


    /*
     **根据网络url获取bitmap的AsyncTask*/
    public class Task extends AsyncTask<Object, Integer, Bitmap> {
        /**
         * Optional. Each listener callback is skipped while this is null.
         */
        private OnShareDownloadListener listener;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (listener != null) listener.onStart();
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            // params[0] must be the image url as a String, or the cast throws ClassCastException.
            // Runs off the main thread and yields null when the download or decode fails.
            return GetImageInputStream((String) params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The result is stored even when null, replacing any earlier bitmap. The listener's
            // second argument is true on failure. Only a non-null bitmap triggers a send: scene 0
            // calls setWx, 1 calls setWxFriend, and any other value sends nothing.
            WXShareManager.bitmap = bitmap;
            if (listener != null) listener.onExecute(bitmap, bitmap == null);

            if (bitmap != null) {
                if (wxSceneSession == 0) {
                   WXShareManager. setWx();
                } else if (wxSceneSession == 1) {
                    WXShareManager.setWxFriend();
                }
            }

        }

    }

    /*
    **根据一个网络连接(String)获取bitmap图像**/
    public static Bitmap GetImageInputStream(String imageurl) {
        // Returns null when the url is malformed, the connection or read fails, or the data cannot
        // be decoded. Every exception is caught and printed, and decodeStream yields null for
        // undecodable input. Only the connect step has a timeout; reading uses the connection's
        // default.
        URL url;
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(6000); //超时设置
            connection.setDoInput(true);
            connection.setUseCaches(false); //设置不使用缓存
            inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Done in finally so the connection is released on both the success and the failure
            // path.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;

    }
}
