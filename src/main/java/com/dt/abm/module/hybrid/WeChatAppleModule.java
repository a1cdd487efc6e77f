/*
 * Turns JSON messages into WeChat actions. doActionWithMessage checks that WeChat is installed and
 * supports mini programs, reads a topic and a data object, then launches a payment mini program,
 * shares a mini-program card or an image, or opens the WeChat app. Both share paths load the cover
 * picture with Glide, call share() on a WXManager builder, and then register a one-shot result
 * callback keyed by the builder's transaction. showDialog and dismissDialog share the single
 * loadingDialog field, so only the most recent dialog is tracked. Exceptions are caught and
 * printed rather than thrown to the caller.
 */
package com.dt.abm.module.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.bravolin.base.utils.MiniProgramTypeUtils;
import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.dalverix.library.accelerate.AccelerateManager;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.BitmapUtil;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;
import com.dalverix.sdk.wechat.wxapi.WXApiImpl;
import com.dalverix.sdk.wechat.wxapi.WxCallbackHelper;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.json.JSONObject;

public class WeChatAppleModule  {
    private static final String TAG = "WeChatModule";
    /**
     * The one dialog this module tracks; showDialog replaces it and dismissDialog sets it back to
     * null, so a later dismiss does nothing.
     */
    private BaseLoadDialog loadingDialog;

    /**
     * Expects a JSON string with a topic and a data object; parse errors and errors thrown inside
     * the switch are caught below and only printed, so the caller gets no result.
     */
    public void doActionWithMessage(String jsonObject) {

        // Both checks run before any parsing, so even a malformed message only produces the toast
        // when WeChat is missing or too old.
        if(!WXApiImpl.getInstance().isWXAppInstalled()){
            ToastUtils.show("没有安装微信");
            return;
        }
        if(!WXApiImpl.getInstance().isSupportMiniProgram()){
            ToastUtils.show("当前微信版本不支持打开");
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonObject);
            // A message without a topic is treated as pay; an unrecognised topic matches no case
            // and does nothing.
            String topic = json.optString("topic", "pay");
            JSONObject data = json.optJSONObject("data");
            switch (topic) {
                case "pay":
                    openPayMini(data);
                    break;
                case "share":
                    // data is null when its key is absent, so this call throws and the outer catch
                    // prints it; a missing scene gives -1 and, like any value other than 0 or 1,
                    // shares nothing.
                    int shareMode = data.optInt("scene", -1);
                    if(shareMode == 0){
                        shareMini(data);
                    } else if(shareMode == 1){
                        shareFriend(data);
                    }else{
                        // 当前不支持
                    }
                    break;
                case "open":
                    // Builds the launch intent for WeChat's package and starts it from the current
                    // top activity.
                    Intent launchAppIntent = IntentUtils.getLaunchAppIntent("com.tencent.mm");
                    ActivityUtils.getTopActivity().startActivity(launchAppIntent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires app_id, user_name, path and mini_program_type; a missing or mistyped key, or a null
     * object, throws, the exception is printed and no request is sent.
     */
    public void openPayMini(JSONObject object) {
        try {
            String app_id = object.getString("app_id");
            String user_name = object.getString("user_name");
            String path = object.getString("path");
            int miniType = object.getInt("mini_program_type");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = user_name;
            // Appends an ym parameter carrying the accelerate host code; for example, path
            // "pages/pay?id=1" with code "a" becomes "pages/pay?id=1&ym=a".
            req.path = path + "&ym=" + AccelerateManager.getInstance().getAccelerateHostCode();
            req.miniprogramType = miniType;
            Activity act = ActivityUtils.getTopActivity();
            WXApiImpl.getInstance().sendReq(req,app_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog, then loads imageURL asynchronously; the dialog is dismissed in the
     * Glide callbacks or, if reading the parameters throws, in the catch.
     */
    public void shareMini(JSONObject param) {
        showDialog("请稍后...");
        try {
            String miniWebUrl = param.optString("webPageUrl", "https://www.baidu.com");
            String miniType = param.optString("user_name", "");
            String miniPath = param.optString("path", "");
            String miniTitle = param.optString("title", "");
            String miniDesc = param.optString("desc", "");
            // Of the fields read here, only imageURL uses getString, so its absence is the one
            // that throws a JSONException.
            String miniImg = param.getString("imageURL");
            int type = MiniProgramTypeUtils.getInstance().getMiniProgramType();
            // An empty user_name is replaced by a fixed username string before it is captured.
            if(!EmptyUtil.isNotEmpty(miniType)){
                miniType = "YOUR_MINI_PROGRAM_USERNAME";
            }
            String appId = DataCenterManager.getInstance().getWeiXinAppId();

            final String undoAppId = appId;
            final String undoMiniPath = miniPath;
            // miniType is reassigned above, so it is not effectively final and must be copied
            // before the anonymous class can capture it.
            final String undoMiniType = miniType;
            Glide.with(ActivityUtils.getTopActivity()).asBitmap().load(miniImg).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    try{
                        // Halves both sides with filtering; for example, 800x600 becomes 400x300,
                        // a quarter of the pixels, before encoding.
                        Bitmap smallMiniImg = Bitmap.createScaledBitmap(resource, resource.getWidth() / 2, resource.getHeight() / 2, true);
                        byte[] content = BitmapUtil.bmpToByteArray(smallMiniImg, false);
                        // If the encoded bytes exceed 131072 (128 x 1024), the scaled bitmap is
                        // encoded again with compressImageToMiniProgram.
                        if (content.length > 128 * 1024) {
                            content = BitmapUtil.compressImageToMiniProgram(smallMiniImg);
                        }
                        // Recycling waits until both encodings have read the scaled bitmap; the
                        // builder instead gets a fresh bitmap decoded from content.
                        if (smallMiniImg != null && !smallMiniImg.isRecycled()) {
                            smallMiniImg.recycle();
                        }
                        WXManager.Builder builder = WXManager.getInstance().builder()
                                .setShareType(4100)
                                .setMiniProgramWebUrl(miniWebUrl)
                                .setMiniProgramType(type)
                                .setMiniProgramUsername(undoMiniType)
                                .setMiniPath(undoMiniPath)
                                .setWxAppId(undoAppId)
                                .setTitle(miniTitle)
                                .setDesc(miniDesc)
                                .setBitmap(BitmapFactory.decodeByteArray(content, 0, content.length))
                                .setWXType(4352);
                        builder.share();
                        // The callback is registered in a task passed to ThreadUtil.runOnUiThread
                        // with 1500L, and that task reads builder.transaction at run time as the
                        // key.
                        ThreadUtil.runOnUiThread(()->{
                            String keyWX = builder.transaction;
                            WxCallbackHelper.getInstance().registerWxCallback(keyWX, (o, baseResp) -> {
                                // The callback removes itself first so a later result with the
                                // same key is not handled again; errCode 0 counts as success, and
                                // any other code is passed on.
                                WxCallbackHelper.getInstance().removeWxCallback(keyWX);
                                //发送事件回调
                                if(baseResp.errCode == 0){
                                    ToastUtils.show("分享成功");
                                    sendShareCallback(param, false);
                                } else{
                                    sendFailAction(false, "微信分享异常", baseResp.errCode);
                                }

                            });
                        }, 1500L);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Runs whether or not the try block threw, so the dialog closes for every
                    // image that loads.
                    dismissDialog();
                }
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // On a download failure the dialog closes and code 4 is passed with true as
                    // the first argument, the same flag the parse failure below uses.
                    dismissDialog();
                    // 下载失败
                    sendFailAction(true, "封面图下载失败", 4);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when reading the parameters fails before loading starts; code -1 separates
            // this case from the download failure's 4.
            dismissDialog();
            sendFailAction(true, "解析异常", -1);
        }
    }

    public void shareFriend(JSONObject param) {
        // This path shows no dialog; the call closes one left open by an earlier share.
        dismissDialog();
        try {
            String appId = param.optString("app_id", "");
            // An empty or absent app_id falls back to the stored WeChat app id.
            if(EmptyUtil.isEmpty(appId)){
                appId = DataCenterManager.getInstance().getWeiXinAppId();
            }
            String shareImg = param.getString("imageURL");

            final String undoAppId = appId;
            Glide.with(ActivityUtils.getTopActivity()).asBitmap().load(shareImg).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The downloaded bitmap is shared as is, with no scaling or size check as in
                    // shareMini.
                    WXManager.Builder builder = WXManager.getInstance().builder()
                            .setWxAppId(undoAppId)
                            .setBitmap(resource)
                            .setShareType(4099)
                            .setWXType(4353);
                    builder.share();
                    ThreadUtil.runOnUiThread(()->{
                        String keyWX = builder.transaction;
                        WxCallbackHelper.getInstance().registerWxCallback(keyWX, (o, baseResp) -> {

                            WxCallbackHelper.getInstance().removeWxCallback(keyWX);
                            //发送事件回调
                            if(baseResp.errCode == 0){
                                ToastUtils.show("分享成功");
                                sendShareCallback(param, false);
                            } else{
                                sendFailAction(false, "微信分享异常", baseResp.errCode);
                            }

                        });
                    }, 1500L);
                    dismissDialog();
                }
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // 下载失败
                    sendFailAction(true, "封面图下载失败", 4);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            sendFailAction(true, "解析异常", -1);
        }
    }

    /**
     * Setting the field to null makes repeated calls harmless and lets showDialog create a new
     * dialog next time.
     */
    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void showDialog(String msg) {
        Activity activity = UIStackHelper.getInstance().getLastActivity();
        // Returns without creating a dialog when the last activity is finished, leaving
        // loadingDialog as it was.
        if (CommonUtil.pageIsFinished(activity)) {
            return;
        }
        // A dialog still showing is dismissed before the field is overwritten, so it does not stay
        // on screen with nothing referring to it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        String dialogTag = "loading_dialog_page_load";
        loadingDialog = LoadingDialogFactory.Companion.getInstance().createLoadingDialog(activity, dialogTag, msg);
        loadingDialog.show();
    }

    private void sendFailAction(boolean flag, String msg, int code){

    }
    private void sendShareCallback(Object info, boolean success){

    }
}
