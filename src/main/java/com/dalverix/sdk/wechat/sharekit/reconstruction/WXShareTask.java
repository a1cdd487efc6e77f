/*
 * Turns a WXManager.Builder into a WeChat SendMessageToWX request off the main thread and sends
 * it. executeShare checks that WeChat is installed and picks the builder's first image source.
 * performShare then checks the content required by the share type, wraps it in a media object,
 * attaches a size-limited thumbnail, and sends it with a generated transaction and a scene chosen
 * from mWXType. The resulting ShareResp carries the builder to onPostExecute.
 */
package com.dalverix.sdk.wechat.sharekit.reconstruction;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.sdk.wechat.sharekit.reconstruction.utils.BitmapUtil;
import com.dalverix.sdk.wechat.sharekit.reconstruction.utils.ImageCompress;
import com.dalverix.sdk.wechat.wxapi.WXApiImpl;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * executeShare runs in the background. onPostExecute tells the listener of a share that could not
 * be sent; WeChat's answer gives the outcome of one that was.
 */
public class WXShareTask extends AsyncTask<WXManager.Builder, Integer, ShareResp> {
    /**
     * Width and height bound for thumbnails of every share type except 4100.
     */
    private static final int THUMB_SIZE = 300;
    /**
     * 32 << 10 is 32768 bytes.
     */
    private static final int IMAGE_MAX_SIZE = 32 << 10;//缩略图32K

    private ShareResp executeShare(WXManager.Builder build) throws Exception {
        // Checked before any image work, so nothing is decoded or downloaded when WeChat is
        // absent.
        if (!WXApiImpl.getInstance().isWXAppInstalled()) {
            return new ShareResp(false, "未检测到微信", build);
        }
        if (build.bitmap != null) {
            return performShare(null, build.bitmap, build);
        } else if (!TextUtils.isEmpty(build.mImagePath)) {
            // BitmapFactory.decodeFile returns null for an unreadable file; an image share then
            // fails with the empty-image message.
            return performShare(null, BitmapFactory.decodeFile(build.mImagePath), build);
        } else if (build.mImageBytes != null && build.mImageBytes.length > 0) {
            return performShare(build.mImageBytes, null, build);
        } else if (!TextUtils.isEmpty(build.mImageUrl)) {
            Bitmap bitmap = BitmapUtil.getUrlBitmap(build.mImageUrl);
            // 500 << 10 is 512000 bytes; when compression gives non-empty bytes, the thumbnail is
            // decoded from them, otherwise the downloaded bitmap is used.
            byte[] bytes = ImageCompress.getImageDataByScale(bitmap, 500 << 10);
            return performShare(bytes, bytes != null&&bytes.length > 0?BitmapFactory.decodeByteArray(bytes,0,bytes.length):bitmap, build);
        } else if (!TextUtils.isEmpty(build.mFilePath)) {
            // The file path arrives as imagePath, which only the 4099 image branch reads.
            return performShare(build.mFilePath, build);
        }
        // No image source: web, text and mini-program shares still proceed, while an image share
        // fails.
        return performShare(null, null, build);
    }

    private ShareResp performShare(String filepath, WXManager.Builder build) {
        return performShare(null, null, filepath, build);
    }

    private ShareResp performShare(byte[] bytes, Bitmap bitmap, WXManager.Builder build) {
        return performShare(bytes, bitmap, "", build);
    }

    private ShareResp performShare(byte[] bytes, Bitmap bitmap, String imagePath, WXManager.Builder build) {
        int shareType = build.mShareType;
        WXMediaMessage.IMediaObject mediaObject = null;
        // A share type with no case leaves mediaObject null and ends in the "data error" failure
        // below.
        switch (shareType) {
            case 4099: //图片
                if (bytes != null) {
                    mediaObject = new WXImageObject(bytes);
                    if (bitmap == null) {
                        // Rebuilt from the bytes only so a thumbnail can be made.
                        bitmap = BitmapUtil.byteArrayToBmp(bytes);
                    }
                } else if (bitmap != null) {
                    mediaObject = new WXImageObject(bitmap);
                } else if (!TextUtils.isEmpty(imagePath)) {
                    // No bitmap exists on this path, so the message carries no thumbnail.
                    mediaObject = new WXImageObject();
                    ((WXImageObject) mediaObject).setImagePath(imagePath);
                } else {
                    return new ShareResp(false, "分享的图片不能为空", build);
                }
                break;
            case 4097: //网页
                String url = build.mWebUrl;
                if (!TextUtils.isEmpty(url)) {
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = url;
                    mediaObject = webpageObject;
                } else {
                    return new ShareResp(false, "分享的链接不能为空", build);
                }
                break;
            case 4098: //文本
                String desc = build.mDesc;
                if (!TextUtils.isEmpty(desc)) {
                    WXTextObject textObject = new WXTextObject();
                    textObject.text = desc;
                    mediaObject = textObject;
                } else {
                    return new ShareResp(false, "分享的文本不能为空", build);
                }
                break;
            case 4100: //小程序
                // Nothing is checked here; empty mini-program fields are left to checkArgs.
                WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                miniProgramObject.webpageUrl = build.miniProgramWebUrl; // 微信版本过低，低版本微信打开的路径，注意:所有的分享页面以及二维码中的链接都必须是可访问的合法域名，或者使用配置到背景身份的Appscheme
                miniProgramObject.miniprogramType = build.miniProgramType;// 正式版:0，测试版:1，体验版:2
                miniProgramObject.userName = build.miniProgramUsername;     // 小程序原始id
                miniProgramObject.path = build.miniPath;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"

                mediaObject = miniProgramObject;
                break;
        }
        if (mediaObject == null || !mediaObject.checkArgs()) {
            return new ShareResp(false, "数据有误", build);
        }
        WXMediaMessage msg = new WXMediaMessage(mediaObject);
        // For a 4098 share, mDesc is both the text body and the description.
        msg.title = build.mTitle;
        msg.description = build.mDesc;

        //小程序 缩略图不超过128k 分享图片  缩略图不超过32k
        if (bitmap != null) {
            byte[] tempBytes;
            // 128 << 10 is 131072 bytes; the plain conversion is tried first and compressed only
            // when larger, failing if the result is null or still over.
            if (4100 == shareType) {
                tempBytes = com.dalverix.library.framework.utils.BitmapUtil.bmpToByteArray(bitmap, false);
                //缩略图不超过128k
                if (tempBytes.length > (128 << 10)) {
                    tempBytes = com.dalverix.library.framework.utils.BitmapUtil.compressImageToMiniProgram(bitmap);
                }
                if (tempBytes == null || tempBytes.length > (128 << 10)) {
                    return new ShareResp(false, "分享的缩略图过大", build);
                }
            } else {
                //缩略图不超过32k
                tempBytes = ImageCompress.getThumbImageData(bitmap, IMAGE_MAX_SIZE, THUMB_SIZE, THUMB_SIZE);
                // A null result is not rejected, so the message is sent with thumbData null.
                if (tempBytes != null && tempBytes.length > IMAGE_MAX_SIZE) {
                    return new ShareResp(false, "分享的缩略图过大", build);
                }
            }
            msg.thumbData = tempBytes;
            // The bitmap is recycled even when it came from build.bitmap, so a caller must not
            // draw it after share().
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Stored on the builder as well as the request.
        final String transaction = buildDiffTransaction(build.mShareType);
        build.setTransaction(transaction);
        req.transaction = transaction;
        req.message = msg;
        req.scene = build.mWXType != 4352 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        // Success here means only that sendReq accepted the request; the share's outcome comes
        // from WeChat's answer.
        return new ShareResp(WXApiImpl.getInstance().sendReq(req, build.getWxAppId()), "", build);
    }

    private static String buildDiffTransaction(int type) {
        // For type 4099 at time 1000 ms this yields "image1000"; unknown types get just the
        // millisecond value.
        String stage = type == 4097 ? "default" : type == 4099 ? "image"
                : type == 4098 ? "text" :
                type == 4100 ? "miniProgram" : "";
        return stage + System.currentTimeMillis();
    }

    @Override
    protected ShareResp doInBackground(WXManager.Builder... params) {
        // A null builder makes onPostExecute skip the listener, so empty input is never reported.
        if (params == null || params.length == 0) {
            return new ShareResp(false, "", null);
        }
        try {
            return executeShare(params[0]);
        } catch (Exception e) {
            e.printStackTrace();
            // The builder is kept, so the listener still hears onShareFailed, with an empty
            // message.
            return new ShareResp(false, "", params[0]);
        }
    }

    @Override
    protected void onPostExecute(ShareResp result) {
        super.onPostExecute(result);
        if (result.builder == null) return;
        WXManager.Builder build = result.builder;
        IWXAPI wxApi = WXApiImpl.getInstance().getWXApi();
        if (wxApi != null) {
            // Registers the data-center app id, not the builder's id, after every share, whether
            // it succeeded or failed.
            wxApi.registerApp(DataCenterManager.getInstance().getWeiXinAppId());
        }
        OnShareListener listener = build.mOnShareListener;
        if (listener != null) {
            // A request WeChat accepted is reported once, by WeChat's answer through
            // performWechatShareResult.
            if (!result.isSuccess) {
                listener.onShareFailed(build.mShareType, result.msg);
            }
        }
    }
}
