/*
 * Holds one shared instance that starts WeChat shares and mini-program launches and routes
 * WeChat's share answer back to the caller. A caller fills a Builder and calls share(), which
 * records that builder as the pending share and runs WXShareTask on it. When WeChat answers,
 * performWechatShareResult takes the pending builder, clears it, and maps the response code to one
 * listener callback. The launch methods build a WXLaunchMiniProgram request whose path carries the
 * accelerate host code and whose type comes from the optional IMiniProgramType, defaulting to 0.
 */
package com.dalverix.sdk.wechat.sharekit.reconstruction;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dalverix.library.accelerate.AccelerateManager;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.sdk.wechat.wxapi.WXApiImpl;
import com.dalverix.sdk.wechat.wxapi.listener.IMiniProgramType;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXManager {
    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * constructed instance.
     */
    private static volatile WXManager wxManager;

    /**
     * Only one share is pending at a time; a later share() replaces it, so WeChat's answer goes to
     * the listener of the most recently started builder.
     */
    private Builder mShareBuilder;
    /**
     * Optional; while null, every launch request uses mini-program type 0.
     */
    private IMiniProgramType iMiniProgramType;

    private WXManager() {
    }

    public static WXManager getInstance() {
        if (wxManager == null) {
            synchronized (WXManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and acquiring the lock.
                if (wxManager == null) {
                    wxManager = new WXManager();
                }
            }
        }
        return wxManager;
    }

    public void setMiniProgramType(IMiniProgramType iMiniProgramType) {
        this.iMiniProgramType = iMiniProgramType;
    }

    /**
     * Builder is an inner class, so its share() can set this singleton's pending builder; each
     * call returns a fresh one.
     */
    public Builder builder() {
        return new Builder();
    }

    /**
     * 处理微信分享完成的回调
     */
    public void performWechatShareResult(BaseResp resp) {
        // With no pending builder, the listener stays null and the answer is dropped without a
        // callback.
        int shareType = 0;
        OnShareListener listener = null;
        if (mShareBuilder != null) {
            shareType = mShareBuilder.mShareType;
            listener = mShareBuilder.mOnShareListener;
            // Cleared before dispatch, so a second answer for the same share finds no builder and
            // reports nothing.
            mShareBuilder = null;
        }
        if (listener != null && resp != null) {
            // ERR_OK goes to onShareSuccess and ERR_USER_CANCEL to onCancelShare; every other
            // code, known or not, goes to onShareFailed with its own message.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    listener.onShareSuccess(shareType);
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    listener.onShareFailed(shareType, "一般错误");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    listener.onCancelShare(shareType, "取消分享");
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    listener.onShareFailed(shareType, "发送失败");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    listener.onShareFailed(shareType, "认证被否决");
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    listener.onShareFailed(shareType, "版本不支持");
                    break;
                default:
                    listener.onShareFailed(shareType, "未知错误");
                    break;
            }
        }
    }

    public final class Builder {

        /**
         * WXShareTask uses the first source that is set, in this order: bitmap, mImagePath,
         * mImageBytes, mImageUrl, mFilePath.
         */
        public String mImagePath;  //图片地址 本地文件地址
        public byte[] mImageBytes; //byte数组
        public Bitmap bitmap;      //Bitmap 图片
        public String mImageUrl;   //图片地址 网络图片地址
        public String mFilePath;    //文件地址 本地文件地址

        /**
         * WXShareTask sends to WXSceneSession only when this is 4352; any other value sends to
         * WXSceneTimeline.
         */
        public int mWXType = 4352;
        /**
         * 4097 is the web-page branch in WXShareTask, which fails unless mWebUrl is non-empty.
         */
        public int mShareType = 4097;
        public String mWebUrl, mTitle, mDesc;
        public String miniProgramWebUrl; // 微信版本过低，低版本微信打开的路径，注意:所有的分享页面以及二维码中的链接都必须是可访问的合法域名，或者使用配置到背景身份的Appscheme
        public String miniProgramUsername; // 小程序的原始id
        public String miniPath; // 小程序路径，如：/pages/index,不填默认跳到首页
        public int miniProgramType = 0; // 小程序类型  0：正式版  1：开发版 2:体验版
        public String transaction;

        /**
         * Read only through getWxAppId, which falls back to the data-center id when this is null
         * or empty.
         */
        private String mWxAppId;

        public OnShareListener mOnShareListener;

        public Builder() {
        }

        public Builder setShareType(int shareType) {
            this.mShareType = shareType;
            return this;
        }

        public Builder setWXType(int WXType) {
            this.mWXType = WXType;
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.mDesc = desc;
            return this;
        }

        public Builder setWebUrl(String webUrl) {
            this.mWebUrl = webUrl;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setImageUrl(String url) {
            this.mImageUrl = url;
            return this;
        }

        public Builder setImagePath(String imagePath) {
            this.mImagePath = imagePath;
            return this;
        }

        /**
         * 分享文件
         */
        public Builder setFilePath(String filepath) {
            this.mFilePath = filepath;
            return this;
        }

        public Builder setImageBytes(byte[] bytes) {
            this.mImageBytes = bytes;
            return this;
        }

        public Builder setWxAppId(String mWxAppId) {
            this.mWxAppId = mWxAppId;
            return this;
        }

        public String getWxAppId() {
            if (!TextUtils.isEmpty(mWxAppId)) {
                return mWxAppId;
            }
            return DataCenterManager.getInstance().getWeiXinAppId();
        }


        public Builder setMiniProgramWebUrl(String miniProgramWebUrl) {
            this.miniProgramWebUrl = miniProgramWebUrl;
            return this;
        }

        public Builder setMiniProgramType(int miniProgramType) {
            this.miniProgramType = miniProgramType;
            return this;
        }

        public Builder setMiniProgramUsername(String miniProgramUsername) {
            this.miniProgramUsername = miniProgramUsername;
            return this;
        }

        public Builder setMiniPath(String miniPath) {
            this.miniPath = miniPath;
            return this;
        }

        /**
         * Not chainable; WXShareTask sets it when it sends the request, so a value set by the
         * caller is overwritten.
         */
        public void setTransaction(String transaction) {
            this.transaction = transaction;
        }

        public Builder setOnShareListener(OnShareListener onShareListener) {
            this.mOnShareListener = onShareListener;
            return this;
        }

        /**
         * The pending builder is set before the task starts, so an answer arriving during or after
         * sending can find it; AsyncTask.execute must be called from the main thread.
         */
        public void share() {
            mShareBuilder = this;
            new WXShareTask().execute(this);
        }
    }

    public void jumpLive(Context context, String appId, String userName, String path) {
        WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;  //拉起的小程序的username
        // With path "/pages/a?x=1" and host code "h" the request path becomes "/pages/a?x=1&ym=h".
        req.path = path + "&ym=" + AccelerateManager.getInstance().getAccelerateHostCode(); //拉起小程序页面的可带参路径
        req.miniprogramType = iMiniProgramType != null ? iMiniProgramType.getMiniProgramType() : 0;// 0 正式版  1开发版  2体验版
        // Sent through the WXApiImpl singleton.
        WXApiImpl.getInstance().sendReq(req);
    }

    public void jumpMiniProgram(Context context, String appId, String userName, String path) {
        WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;  //拉起的小程序的username
        req.path = path + "&ym=" + AccelerateManager.getInstance().getAccelerateHostCode(); //拉起小程序页面的可带参路径
        req.miniprogramType = iMiniProgramType != null ? iMiniProgramType.getMiniProgramType() : 0;// 0 正式版  1开发版  2体验版
        WXApiImpl.getInstance().sendReq(req);
    }

    /**
     * Builds the same request as the Context overload, without creating an IWXAPI.
     */
    public void jumpMiniProgram(IWXAPI api, String userName, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;  //拉起的小程序的username
        req.path = path + "&ym=" + AccelerateManager.getInstance().getAccelerateHostCode(); //拉起小程序页面的可带参路径
        req.miniprogramType = iMiniProgramType != null ? iMiniProgramType.getMiniProgramType() : 0;// 0 正式版  1开发版  2体验版
        WXApiImpl.getInstance().sendReq(req);
    }
}
