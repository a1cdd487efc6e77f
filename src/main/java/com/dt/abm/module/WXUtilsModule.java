/*
 * Bridges script pages running in a Weex instance to native Android features: share sheets and
 * WeChat sharing, image and video downloads, WeChat and Alipay payment, cache clearing and sizing,
 * a rendered invite QR card, the status bar style, a date picker and the stored account. Most
 * methods find a host activity, either the Weex instance context or the top of UIStackHelper's
 * stack, and return early when that page is finished. They then parse a JSON string into a map
 * with fastjson and hand the values to activity methods or helper utilities, and reply through a
 * JSCallback. The loading dialog and the QR dialog are static, so every module instance shares
 * them. The jsCallback field links alipayPay to the payment-result handler.
 */
package com.dt.abm.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.base.LibBaseManager;
import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.base.utils.StatusBarUtil;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.lib_user.UserSp;
import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.bravolin.material.ui.activity.PlayerActivity;
import com.bravolin.material.utils.ImagePreviewUtil;
import com.bravolin.router.RouterHelper;
import com.bravolin.router.provider.IAccountProvider;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.PermissionCompatUtils;
import com.dalverix.library.httpcache.cache.CacheDataManager;
import com.dalverix.library.httpcache.db.HttpCacheDaoManager;
import com.dalverix.library.permission.listener.PermissionListener;
import com.dalverix.library.toast.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dt.abm.ApkConstant;
import com.dt.abm.R;
import com.dt.abm.app.AbmApplicationLike;
import com.dt.abm.entity.ImagePreviewBean;
import com.dt.abm.model.GoodsShareEntity;
import com.dt.abm.model.ImageList;
import com.dt.abm.model.InviteQrBean;
import com.dt.abm.model.PayBean;
import com.dt.abm.model.PayResult;
import com.dt.abm.model.ShareActModel;
import com.dt.abm.mvp.p.WXUtilsModulePresenter;
import com.dt.abm.netstate.TANetWorkUtil;
import com.dt.abm.ui.activity.MainActivity;
import com.dt.abm.ui.activity.WXMainActivity;
import com.dt.abm.ui.activity.base.BaseActionActivity;
import com.dt.abm.ui.activity.base.BaseWxActivity;
import com.dt.abm.utils.CopytextUtil;
import com.dt.abm.utils.FileDownloadHelper;
import com.dt.abm.utils.SDFileUtil;
import com.dt.abm.utils.SDShareUtil;
import com.dt.abm.utils.SDViewUtil;
import com.dt.abm.utils.StringUtils;
import com.dt.abm.utils.TaskAll;
import com.dt.abm.utils.WXShareManager;
import com.dt.abm.views.RoundImageView;
import com.dt.abm.views.dialog.GoodsShareDialog;
import com.dt.abm.views.dialog.SDDatePicker;
import com.dt.abm.views.dialog.SDDialogQr;
import com.dt.abm.views.dialog.SDDialogShare;
import com.dt.abm.views.pickerDialog.AddressPickerWindow;
import com.google.gson.Gson;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Wx UtilsModule
 */
public class WXUtilsModule extends WXSDKEngine.DestroyableModule {

    /**
     * Message code matched by mHandler's switch; a message with any other what value falls to
     * default and is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    private WXUtilsModulePresenter mPresenter;

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the module. showImageWatcher posts work to it. For SDK_PAY_FLAG messages it
     * parses a payment result string and shows a toast on whichever page is on top of the UI
     * stack.
     */
    private final Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
            // Nothing is shown or invoked when the top page is already finishing, so a late
            // message does not touch a dead activity.
            if (CommonUtil.pageIsFinished(lastActivity)) return;
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getMemo();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        if (lastActivity instanceof BaseWxActivity) {
                            ((BaseWxActivity) lastActivity).showListenerSuccessToast("支付成功", dialog -> {
                                // jsCallback holds whatever alipayPay stored last. It runs only
                                // from the toast listener, after the success toast reports back.
                                // With no stored callback, only the toast appears.
                                if (jsCallback != null) {
                                    Map<String, Object> map = new HashMap<>(2);
                                    map.put("result", "success");
                                    jsCallback.invoke(map);
                                }
                            });

                        }

                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // Pending and failed results only show toasts and never invoke
                            // jsCallback, so the script hears back only on success.
                            if (lastActivity instanceof BaseWxActivity) {
                                ((BaseWxActivity) lastActivity).showPromptToast("支付结果确认中,请等待5分钟");
                            }

                        } else {
                            // 其他值按支付失败处理
                            if (lastActivity instanceof BaseWxActivity) {
                                ((BaseWxActivity) lastActivity).showErrToast(resultInfo);
                            }

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Parses content with Gson into a GoodsShareEntity and shows a bottom share dialog without a
     * dim flag. The cast to Activity sits before the try, so only parsing and dialog errors are
     * caught and printed; the script gets no reply either way.
     */
    @JSMethod(uiThread = true)
    public void getGoodsShareView(String content) {
        Gson gson = new Gson();
        Activity mContext = (Activity) mWXSDKInstance.getContext();
        try {
            GoodsShareEntity entity = gson.fromJson(content, GoodsShareEntity.class);
            GoodsShareDialog dialog = new GoodsShareDialog(mContext);
            dialog.setData(entity);
            dialog.showBottom(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void getABMShareView(String content, JSCallback call) {
        Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
        if (CommonUtil.pageIsFinished(lastActivity)) return;
        // fastjson returns a JSONObject, which implements Map. Each get below is cast to String,
        // so a non-string JSON value, such as a number, throws a ClassCastException at that
        // assignment.
        Map<String, String> map = (Map<String, String>) JSON.parse(content);
        String share = map.get("share_type");
        String title = map.get("title");
        String desc = map.get("desc");
        String webUrl = map.get("webUrl");
        String imageUrl = map.get("imageUrl");
        String copyItem = map.get("copy_item");
        // Comparing against the literal means a missing share_type (null) matches nothing instead
        // of throwing.
        if ("invite_code".equals(share)) {
            String invite_qr = map.get("invite_qr");
            // The invite branch needs an invite_qr JSON string for the QR option. If it is empty
            // or missing, the call ends silently without showing the sheet.
            if (StringUtils.isEmpty(invite_qr)) return;
            InviteQrBean inviteQrBean = new Gson().fromJson(invite_qr, InviteQrBean.class);
            // Passing the parsed InviteQrBean lets the fourth menu item (position 3) render the QR
            // card.
            shareWx(lastActivity,
                    SDShareUtil.getShareInvite(
                            webUrl,
                            imageUrl,
                            TextUtils.isEmpty(title) ? "title" : title,
                            desc,
                            copyItem),
                    call, inviteQrBean);
        } else if ("share_goods".equals(share)) {
            // Goods sharing uses SDShareUtil's own sheet, which receives call directly and has no
            // QR option.
            SDShareUtil.shareWx(lastActivity,
                    SDShareUtil.getShareLv(
                            webUrl,
                            imageUrl,
                            TextUtils.isEmpty(title) ? "title" : title,
                            desc,
                            copyItem),
                    call
            );
        }
    }

    @JSMethod(uiThread = true)
    public void share(String content, JSCallback call) {
        Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
        if (CommonUtil.pageIsFinished(lastActivity)) return;
        Map<String, String> map = (Map<String, String>) JSON.parse(content);
        String share = map.get("share_type");
        String title = map.get("title");
        String desc = map.get("desc");
        String webUrl = map.get("webUrl");
        String imageUrl = map.get("imageUrl");
        String copyItem = map.get("copy_item");
        // equals is called on the parsed value here, so the JSON must contain share_type.
        if (share.equals("invite_code")) {
            shareWx(lastActivity,
                    SDShareUtil.getShareInvite(
                            webUrl,
                            imageUrl,
                            title,
                            desc,
                            copyItem),
                    call, null);
        } else if (share.equals("share_goods")) {
            SDShareUtil.shareWx(lastActivity,
                    SDShareUtil.getShareLv(
                            webUrl,
                            imageUrl,
                            title,
                            desc,
                            copyItem),
                    call
            );
        }
    }

    @JSMethod(uiThread = true)
    public void download(List<String> url, List<String> rel_name, String type, String suffix, JSCallback callback) {
        Context mContext = mWXSDKInstance.getContext();
        if (!(mContext instanceof BaseActionActivity)) return;
        BaseActionActivity mActivity = (BaseActionActivity) mContext;
        if (mActivity == null || mActivity.isDeAttach() || url == null || url.size() <= 0) {
            return;
        }
        File androidFile = Utils.getApp().getFilesDir();

        // "image" saves every URL in the list, while "video" saves only the first. Any other type
        // shows an error toast and does not invoke the callback.
        switch (type) {
            case "image":
                downLoadImage(androidFile, url, rel_name, suffix, mActivity, callback);
                break;
            case "video":
                downLoadVideo(androidFile, url, rel_name, suffix, mActivity, callback);
                break;
            default:
                mActivity.showErrToast("未识别的类型");
                break;
        }
    }

    /**
     * Looks for an existing file at filesDir/<app_name>视频/<app_name><suffix>_<name>.mp4 built from
     * the first entries. For example, suffix "v" and name "7" check "<app_name>v_7.mp4", and a new
     * save is requested under the name "v_7". A non-empty existing file shows a "saved" toast and
     * returns without invoking the callback.
     */
    private void downLoadVideo(File androidFile, List<String> url, List<String> rel_name, String suffix, BaseActionActivity mActivity, JSCallback callback) {
        File androidFileVideo = null;
        if (androidFile != null) {
            androidFileVideo = new File(androidFile, AbmApplicationLike.getAppInstance().getResources().getString(R.string.app_name) + "视频");
        }
        // Both branches start the same save; the folder check only decides whether an existing
        // file can end the call early.
        if (androidFileVideo != null && androidFileVideo.exists()) {
            File file = new File(androidFileVideo, AbmApplicationLike.getAppInstance().getResources().getString(R.string.app_name) + suffix + "_" + rel_name.get(0) + ".mp4");
            if (file.exists() && file.length() > 0) {
                mActivity.showPromptToast("已保存");
                return;
            }
            mActivity.saveVideo(suffix + "_" + rel_name.get(0), url.get(0));
        } else {
            mActivity.saveVideo(suffix + "_" + rel_name.get(0), url.get(0));
        }
        // The callback fires as soon as the save has been requested, not when the download
        // finishes.
        if (callback != null) {
            callback.invoke("");
        }
    }

    /**
     * Treats the batch as already saved only when every expected file
     * filesDir/<app_name>/<suffix>_<name>.jpg exists and is non-empty. Otherwise it queues every
     * URL, not just the missing ones, through saveImageList, and the callback fires from its
     * completion listener.
     */
    private void downLoadImage(File androidFile, List<String> url, List<String> rel_name, String suffix, BaseActionActivity mActivity, JSCallback callback) {
        File androidFileImg = null;
        if (androidFile != null) {
            androidFileImg = new File(androidFile, AbmApplicationLike.getAppInstance().getResources().getString(R.string.app_name));
        }
        boolean isExists = false;
        if (androidFileImg != null && androidFileImg.exists()) {
            // The flag starts true and any missing or empty file clears it. For example, suffix
            // "p" with names ["1","2"] checks p_1.jpg and p_2.jpg, and if only p_1.jpg exists the
            // whole batch is downloaded again. A missing folder leaves the flag false.
            isExists = true;
            for (int i = 0; i < url.size(); i++) {
                String u = url.get(i);
                String re_name = suffix + "_" + rel_name.get(i);
                File file = new File(androidFileImg, re_name + ".jpg");
                if (!file.exists() || file.length() <= 0) {
                    isExists = false;
                }
            }
        }
        if (isExists) {
            mActivity.showPromptToast("已保存");
            return;
        }
        // Names are built with the same suffix_name pattern as the check above, so a later call
        // finds these files.
        List<ImageList> imgList = new ArrayList<>();
        for (int i = 0; i < url.size(); i++) {
            String u = url.get(i);
            String re_name = rel_name.get(i);
            ImageList imageList = new ImageList();
            imageList.setImg_url(u);
            imageList.setName(suffix + "_" + re_name);
            imgList.add(imageList);
        }
        // The callback is invoked with an empty string once the activity reports the batch,
        // ignoring the returned file list.
        mActivity.saveImageList(imgList, new TaskAll.OnDownloadListener() {
            @Override
            public void execute(List<File> fileList) {
                if (callback != null) {
                    callback.invoke("");
                }
            }
        }, true);
    }

    @JSMethod(uiThread = false)
    public void eventListener(JSCallback callback) {
        Activity mActivity = (Activity) mWXSDKInstance.getContext();
        if (mActivity instanceof WXMainActivity) {
            ((WXMainActivity) mActivity).eventListener(callback);
        }
    }

    @JSMethod(uiThread = true)
    public void shareWx(String content, JSCallback call) {
        Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
        if (CommonUtil.pageIsFinished(lastActivity)) return;
        Map<String, String> map = (Map<String, String>) JSON.parse(content);
        String share = map.get("share_type");
        String title = map.get("title");
        String desc = map.get("desc");
        String webUrl = map.get("webUrl");
        String imageUrl = map.get("imageUrl");
        String copyItem = map.get("copy_item");
        if (TextUtils.equals("friend", share)) {
            // Each call builds a fresh IWXAPI from the application context with the configured
            // WeChat app id and false as the third argument.
            WXShareManager.getInstance().setShareContent(WXAPIFactory.createWXAPI(lastActivity.getApplicationContext(),
                    DataCenterManager.getInstance().getWeiXinAppId(), false), 0, title, desc, webUrl);
        } else if (TextUtils.equals("moments", share)) {
            WXShareManager.getInstance().setShareContent(WXAPIFactory.createWXAPI(lastActivity.getApplicationContext(),
                    DataCenterManager.getInstance().getWeiXinAppId(), false), 1, title, desc, webUrl);
        }
        if (TANetWorkUtil.isNetworkAvailable(lastActivity)) {
            // Task is an inner class of the share manager, so it is created through the singleton
            // instance and receives imageUrl as its execute argument.
            WXShareManager.getInstance().new Task().execute(imageUrl);
        } else {
            if (lastActivity instanceof BaseWxActivity) {
                ((BaseWxActivity) lastActivity).showPromptToast("网络不可用");
            }
        }
        // "success" is reported whether or not the network was available or the share went
        // through. It only confirms that the request was handled.
        if (call != null) {
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("result", "success");
            call.invoke(resultMap);
        }
    }

    @JSMethod(uiThread = true)
    public void shareWxFriends(String content, JSCallback callback) {
        Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
        if (CommonUtil.pageIsFinished(lastActivity)) return;
        Map<String, String> jsonMap = (Map<String, String>) JSON.parse(content);
        String share_type = jsonMap.get("share_type");
        String share_title = jsonMap.get("title");
        String share_desc = jsonMap.get("desc");
        String share_url = jsonMap.get("webUrl");
        String share_img_url = jsonMap.get("imageUrl");
        String copyText = jsonMap.get("copy_item");

        /************微信分享**************/
        WXShareManager.getInstance().setShareContent(WXAPIFactory.createWXAPI(lastActivity.getApplicationContext(),
                DataCenterManager.getInstance().getWeiXinAppId(), false), 0, share_title, share_desc, share_url);
        if (TANetWorkUtil.isNetworkAvailable(lastActivity)) {
            WXShareManager.getInstance().new Task().execute(share_img_url);
        } else {
            if (lastActivity instanceof BaseWxActivity) {
                ((BaseWxActivity) lastActivity).showPromptToast("网络不可用");
            }
        }
        // The reply is sent even when the network check failed and only a toast was shown.
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("result", "success");
        callback.invoke(resultMap);
    }

    /**
     * 微信分享
     */
    public static void shareWx(Activity activity, List<ShareActModel> shareAll, JSCallback call, InviteQrBean inviteQrBean) {
        // Shows SDDialogShare as a bottom sheet for the given share items. getABMShareView and
        // share call it from this module. An empty item list or a finished page returns without
        // showing anything.
        if (CommonUtil.pageIsFinished(activity) || shareAll.isEmpty()) return;
        SDDialogShare dialog = new SDDialogShare();
        dialog.setItems(shareAll, activity)
                .setTitle("使用邀请码注册 或 分享页面直接注册");
        dialog.setmListener(new SDDialogShare.SDDialogMenuListener() {
            @Override
            public void onItemClick(int position, String webUrl, String imageUrl, String title,
                                    String desc, String copy_item, SDDialogShare dialog) {
                // Positions follow the sheet's menu order: 0 copies text, 1 shares to scene 0, 2
                // shares to scene 1, 3 builds the QR card.
                switch (position) {
                    case 0:
                        // The success toast appears only on BaseWxActivity pages; on other pages
                        // the text is still copied, silently.
                        CopytextUtil.copy(copy_item, activity);
                        if (activity instanceof BaseWxActivity) {
                            ((BaseWxActivity) activity).showSuccessToast(com.blankj.utilcode.util.StringUtils.getString(R.string.base_copy_success));
                        }
                        break;
                    case 1:
                        WXShareManager.getInstance().setShareContent(WXAPIFactory.createWXAPI(activity.getApplicationContext(),
                                DataCenterManager.getInstance().getWeiXinAppId(), false), 0, title, desc, webUrl);
                        if (TANetWorkUtil.isNetworkAvailable(activity)) {
                            WXShareManager.getInstance().new Task().execute(imageUrl);
                        } else {
                            if (activity instanceof BaseWxActivity) {
                                ((BaseWxActivity) activity).showPromptToast("网络不可用");
                            }
                        }
                        // The success map is sent only after a share attempt (positions 1 and 2);
                        // copying and QR do not invoke call.
                        if (call != null) {
                            Map<String, Object> resultMap = new HashMap<>();
                            resultMap.put("result", "success");
                            call.invoke(resultMap);
                        }
                        break;
                    case 2:
                        // This path passes the activity itself to createWXAPI, while position 1
                        // passes the application context.
                        WXShareManager.getInstance().setShareContent(WXAPIFactory.createWXAPI(activity,
                                DataCenterManager.getInstance().getWeiXinAppId(), false), 1, title, desc, webUrl);
                        if (TANetWorkUtil.isNetworkAvailable(activity)) {
                            WXShareManager.getInstance().new Task().execute(imageUrl);
                        } else {
                            if (activity instanceof BaseWxActivity) {
                                ((BaseWxActivity) activity).showPromptToast("网络不可用");
                            }
                        }
                        if (call != null) {
                            Map<String, Object> resultMap = new HashMap<>();
                            resultMap.put("result", "success");
                            call.invoke(resultMap);
                        }
                        break;

                    case 3:
                        // inviteQrBean may be null, as share() passes, and createQr then returns
                        // without a loading dialog.
                        createQr(activity, inviteQrBean);
                        break;
                    default:
                        break;
                }
            }

            // Cancelling or dismissing the sheet sends nothing to the script, so call may never be
            // invoked.
            @Override
            public void onCancelClick(View v, SDDialogShare dialog) {

            }

            @Override
            public void onDismiss(SDDialogShare dialog) {

            }
        });
        dialog.showBottom();
    }

    @JSMethod(uiThread = true)
    public void logoutAll() {
        LibBaseManager.getInstance().accountModifyDlg(mAccountModifyDlg -> {
            RouterHelper.getInstance().findRouterServer(IAccountProvider.class).logout();
        });
    }

    @JSMethod(uiThread = true)
    public void showImageWatcher(List<String> mImgPreviewList, int index) {
        // The work is posted to mHandler, so it runs later on that handler's looper thread rather
        // than inside this call.
        mHandler.post(() -> {
            Context mContext = mWXSDKInstance.getContext();
            if (mContext instanceof Activity) {
                Activity mActivity = (Activity) mContext;
                if (EmptyUtil.isNotEmpty(mImgPreviewList)) {
                    List<ImagePreviewBean> mList = new ArrayList<>();
                    // Null entries are dropped, and index is applied to the filtered list. For
                    // example, ["a", null, "b"] with index 1 previews "b", which is now at
                    // position 1.
                    for (String uri : mImgPreviewList) {
                        if (uri != null) mList.add(new ImagePreviewBean(uri));
                    }
                    ImagePreviewUtil.atlasLook(mActivity, mList, index);
                }
            }
        });
    }

    @JSMethod(uiThread = true)
    public void showVideo(String url, JSCallback mCallback) {
        Context mContext = mWXSDKInstance.getContext();
        if (CommonUtil.pageIsFinished(mContext)) return;
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show("未获取到视频资源");
            return;
        }
        Intent intent = new Intent(mContext, PlayerActivity.class);
        intent.putExtra("video_url", url);
        mContext.startActivity(intent);
    }

    @JSMethod(uiThread = true)
    public void saveImage(Map<String, Object> options) {
        // options must hold a list of strings under "image"; the unchecked cast is not verified
        // until the elements are used. Only WXMainActivity hosts save anything.
        List<String> image= (List<String>) options.get("image");
        Context mContext = mWXSDKInstance.getContext();
        if (mContext instanceof WXMainActivity) {
            ((WXMainActivity) mContext).saveImg(image);
        }
    }

    /**
     * 跳转原生之 更新apk
     */
    @JSMethod(uiThread = false)
    public void checkVersion(String params) {
        // Converts the "type" string to an int, with 0 as the fallback argument, and passes it to
        // BaseWxActivity.startServe. Other hosts ignore the call.
        Map<String, String> jsonMap = (Map<String, String>) JSON.parse(params);
        String type = jsonMap.get("type");
        int tag = StringUtils.toInt(type, 0);
        Context mContext = mWXSDKInstance.getContext();
        if (mContext instanceof BaseWxActivity) {
            ((BaseWxActivity) mContext).startServe(tag);
        }
    }

    @JSMethod(uiThread = false)
    public void wxPay(String params, final JSCallback callback) {
        Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
        if (CommonUtil.pageIsFinished(lastActivity)) return;
        Map<String, String> jsonMap = (Map<String, String>) JSON.parse(params);
        String json = jsonMap.get("json");
        // A missing or empty "json" field leaves mPayBean null, so the getters below need a valid
        // order object.
        PayBean mPayBean = new Gson().fromJson(json, PayBean.class);
        String appid = mPayBean.getAppid();
        String partnerid = mPayBean.getPartnerid();
        String prepayid = mPayBean.getPrepayid();
        String noncestr = mPayBean.getNoncestr();
        int timestamp = mPayBean.getTimestamp();
        String out_trade_no = mPayBean.getOut_trade_no();
        String sign = mPayBean.getSign();
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        // The pay request takes its timestamp as a string, so the int is converted with string
        // concatenation.
        req.timeStamp = timestamp + "";
        // Written to a static global so that code handling the pay response can read the order
        // number after this method returns.
        ApkConstant.OutTradeNo = out_trade_no;
        // "Sign=WXPay" is the fixed package value the WeChat app-pay request uses; the
        // server-computed sign covers the other fields.
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        req.extData = "app data"; // optional
        // 支付前先将应用注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(lastActivity, null);
        api.registerApp(DataCenterManager.getInstance().getWeiXinAppId());  //设置id
        api.sendReq(req);    //调用微信支付接口
        // The callback is kept only when the top page is a BaseWxActivity; otherwise nothing will
        // answer the script.
        if (lastActivity instanceof BaseWxActivity) {
            ((BaseWxActivity) lastActivity).setWXPayCallback(callback);
        }
    }

    /**
     * Written by alipayPay and read by mHandler's success branch. Each alipayPay call overwrites
     * it, so only the latest callback is kept.
     */
    private JSCallback jsCallback = null;
    private AddressPickerWindow addressPickerWindow = null;

    @JSMethod(uiThread = false)
    public void alipayPay(String params, JSCallback callback) {
        Map<String, String> jsonMap = (Map<String, String>) JSON.parse(params);
        String url = jsonMap.get("alipay");
        // Stored before the host and URL checks, so even an early-returning call replaces the
        // previous callback.
        jsCallback = callback;
        WXMainActivity mActivity = mWXSDKInstance.getContext() instanceof WXMainActivity
                ? (WXMainActivity) mWXSDKInstance.getContext() : null;
        if (mActivity == null) {
            return;
        }
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        intent.setClassName("com.eg.android.AlipayGphone", "com.alipay.mobile.quinox.LauncherActivity");
        // Registration happens before startActivity so the listener is in place when the user
        // returns from payment.
        mActivity.eventResultListener(callback);
        mActivity.startActivity(intent);
    }

    /**
     * 隐藏键盘
     */
    @JSMethod(uiThread = false)
    public void hideKeyBorad() {
        // Runs off the UI thread and delegates to BaseWxActivity.hideSoftKeyboard on the top page
        // when that page is still open.
        Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
        if (CommonUtil.pageIsFinished(lastActivity)) return;
        if (lastActivity instanceof BaseWxActivity) {
            ((BaseWxActivity) lastActivity).hideSoftKeyboard(lastActivity);
        }

    }

    /**
     * 清除缓存
     */
    @JSMethod(uiThread = true)
    public void clearCache(String params, JSCallback callback) {
        // Clears the memory caches on the calling UI thread and the disk-based caches on a one-off
        // background thread. The script is told "0.00KB" only when the final directory cleanup
        // reports success.
        if (mWXSDKInstance.getContext() == null) {
            return;
        }
        Context applicationContext = mWXSDKInstance.getContext().getApplicationContext();
        try {
            // Glide's clearMemory must run on the main thread, which uiThread = true provides. A
            // failure here is printed and does not stop the disk work.
            Glide.get(applicationContext).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            // clearDiskCache must run off the main thread, which is why the executor is used for
            // this step and the ones after it.
            Glide.get(applicationContext).clearDiskCache();
            CacheDataManager.getInstance().removeAll();
            HttpCacheDaoManager.getInstance().deleteTable();
            // The instance context is checked again because the page may be gone by the time the
            // task runs. The captured application context is then used for clearing.
            if (mWXSDKInstance.getContext() != null) {
                SDFileUtil.clearWebViewCache(applicationContext);
            }
            // 重置weex配置版本
            SPFactory.createOtherSP().saveValue("wx_config_version_str", "");
            // When this cleanup returns false, the callback is never invoked and the script waits
            // without a reply.
            if (SDFileUtil.clearCacheDiskSelf()) {
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("cache_size", "0.00KB");
                callback.invoke(resultMap);
            }
        });
        // shutdown lets the already-submitted task finish and then lets the thread end; no further
        // tasks are accepted.
        executor.shutdown();
    }


    /**
     * 获取缓存大小
     */
    @JSMethod(uiThread = false)
    public void getCacheSize(String params, JSCallback callback) {
        // Runs off the UI thread and replies with SDFileUtil's cache size under "size". callback
        // must be non-null.
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("size", SDFileUtil.getCacheSize(AbmApplicationLike.getAppInstance()));
        callback.invoke(resultMap);
    }

    @JSMethod(uiThread = true)
    public void showQrCode(String params) {
        Context mContext = mWXSDKInstance.getContext();
        // Empty params or a finished page skip everything. The Activity cast is inside the try, so
        // a non-activity context is caught along with JSON errors.
        if (CommonUtil.pageIsFinished(mContext) || StringUtils.isEmpty(params)) return;
        try {
            InviteQrBean inviteQrBean = new Gson().fromJson(params, InviteQrBean.class);
            createQr((Activity) mContext, inviteQrBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置状态栏
     *
     * @param coding 为"1"时关闭深色模式，其他值开启深色模式
     */
    @JSMethod(uiThread = true)
    public void setStatusBarColor(String coding) {
        Context mContext = mWXSDKInstance.getContext();
        // MainActivity is checked first because it is also an Activity; reversing the branches
        // would send it to StatusBarUtil instead of its own setStatusBarDarkMode(-1, ...).
        if (mContext instanceof MainActivity) {
            if (TextUtils.equals(coding, "1")) {
                ((MainActivity) mContext).setStatusBarDarkMode(-1, false);
            } else {
                ((MainActivity) mContext).setStatusBarDarkMode(-1, true);
            }
        } else if (mContext instanceof Activity) {
            if (TextUtils.equals(coding, "1")) {
                StatusBarUtil.setStatusBarDarkMode((Activity) mContext, false);
            } else {
                StatusBarUtil.setStatusBarDarkMode((Activity) mContext, true);
            }
        }
    }

    /**
     * Renders the invite card off-screen: it fills the text fields, measures and lays out the
     * view, then loads the avatar and, after it, the QR image with Glide. Once the QR is set, it
     * snapshots the drawing cache and passes it to showQr. A failed avatar still continues with a
     * placeholder, while a failed QR only closes the loading dialog.
     */
    private static void createQr(Activity activity, InviteQrBean inviteQrBean) {
        if (CommonUtil.pageIsFinished(activity) || inviteQrBean == null) return;
        showDialog(activity, "正在加载...");
        // The view is inflated with no parent, so it is never attached to a window and must be
        // measured and laid out by hand below.
        View view = SDViewUtil.inflate(R.layout.abm_create_qr, null);
        if (view == null) {
            dismissDialog();
            return;
        }
        RoundImageView user_image = view.findViewById(R.id.user_image);
        TextView userName = view.findViewById(R.id.user_name);
        TextView userMobile = view.findViewById(R.id.user_mobile);
        TextView desc = view.findViewById(R.id.des);
        ImageView qr = view.findViewById(R.id.qr);
        // Empty name, mobile or description fields become empty strings, so the card shows blanks
        // instead of stale layout text.
        desc.setText(TextUtils.isEmpty(inviteQrBean.getDes()) ? "" : inviteQrBean.getDes());
        userName.setText(TextUtils.isEmpty(inviteQrBean.getName()) ? "" : inviteQrBean.getName());
        userMobile.setText(!TextUtils.isEmpty(inviteQrBean.getMobile()) ? inviteQrBean.getMobile() : "");
        if (view == null) {
            dismissDialog();
            return;
        }
        // Enabling the drawing cache before layout lets getDrawingCache in the Glide callbacks
        // return a bitmap of this detached view.
        view.setDrawingCacheEnabled(true);
        if (view == null) {
            dismissDialog();
            return;
        }
        // UNSPECIFIED specs let the card take its content-based size. For example, a card measured
        // at 600 by 900 is laid out at (0, 0, 600, 900), which gives the snapshot that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (view == null) {
            dismissDialog();
            return;
        }
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.icon_user_placehold)
                .error(R.drawable.icon_user_placehold)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The avatar load comes first, and both of its callbacks start the QR load, so the QR is
        // fetched only after the avatar has settled.
        Glide.with(activity)
                .asBitmap()
                .load(inviteQrBean.getHeadimg()).apply(requestOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // super is not called here, so the placeholder is set by hand before
                        // moving on to the QR load.
                        user_image.setImageResource(R.drawable.icon_user_placehold);
                        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_empty).error(R.drawable.ic_empty).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                        Glide.with(activity)
                                .asBitmap()
                                .load(inviteQrBean.getQr()).apply(requestOptions)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        // A failed QR load only closes the loading dialog; no card
                                        // or toast is shown.
                                        super.onLoadFailed(errorDrawable);
                                        dismissDialog();
                                    }

                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap>
                                            transition) {
                                        qr.setImageBitmap(resource);
                                        dismissDialog();
                                        // The snapshot is taken after the QR bitmap is set; a null
                                        // drawing cache makes showQr return without a dialog.
                                        Bitmap bitmap = view.getDrawingCache();
                                        showQr(activity, bitmap);
                                    }
                                });
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        user_image.setImageBitmap(resource);
                        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_empty).error(R.drawable.ic_empty).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                        Glide.with(activity)
                                .asBitmap()
                                .load(inviteQrBean.getQr()).apply(requestOptions)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        dismissDialog();
                                    }

                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap>
                                            transition) {
                                        // Same completion as the avatar-failure path: set the QR,
                                        // close the loading dialog, snapshot the card and show it.
                                        qr.setImageBitmap(resource);
                                        dismissDialog();
                                        Bitmap bitmap = view.getDrawingCache();
                                        showQr(activity, bitmap);
                                    }
                                });
                    }
                });
    }

    @JSMethod(uiThread = false)
    public void refreshAccount(String params) {
        try {
            Map<String, Object> jsonMap = (Map<String, Object>) JSON.parse(params);
            String headImg = (String) jsonMap.get("headimg");
            String nickname = (String) jsonMap.get("nickname");
            // id and verify arrive as any JSON type and are converted with StringUtils.toInt. An
            // id below 1, for example 0 from a missing value, ends the call before anything is
            // saved.
            int id = StringUtils.toInt(jsonMap.get("id"));
            String invite_code = (String) jsonMap.get("invite_code");
            int verify = StringUtils.toInt(jsonMap.get("verify"));
            String mobile = (String) jsonMap.get("mobile");
            String level_name = (String) jsonMap.get("level_name");
            if (id < 1) return;
            UserSp sp = SPFactory.createUserSP();
            UserInfoBean userInfoBean = sp.getCurrentUser();
            userInfoBean.setNickName(TextUtils.isEmpty(nickname) ? "" : nickname);
            userInfoBean.setInviteCode(invite_code);
            // headimg is written to both the heading and headImg fields of the bean.
            userInfoBean.setHeading(headImg);
            userInfoBean.setHeadImg(headImg);
            userInfoBean.setVerify(String.valueOf(verify));
            userInfoBean.setMobile(mobile);
            userInfoBean.setLevel_name(level_name);
            userInfoBean.setIdCode(id);
            sp.setCurrentUser(userInfoBean);
            List<UserInfoBean> userInfoBeans = sp.getAccounts();
            for (int i = 0; i < userInfoBeans.size(); i++) {
                UserInfoBean item = userInfoBeans.get(i);
                // Only the first account with the same id is replaced. If none matches, the list
                // is saved unchanged, and the user appears only as the current user.
                if (userInfoBean.getIdCode() == item.getIdCode()) {
                    userInfoBeans.set(i, userInfoBean);
                    break;
                }
            }
            sp.saveAccounts(userInfoBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows the QR card bitmap in the shared SDDialogQr. Menu positions: 0 saves the bitmap, 1
     * shares it to WeChat scene 0, 2 shares it to scene 1.
     */
    private static void showQr(Activity activity, Bitmap bitmap) {
        if (CommonUtil.pageIsFinished(activity) || bitmap == null) return;
        // The dialog is built only once, with the first activity and bitmap, and is reused until
        // destroy clears it. Later calls refresh its image and listener.
        if (sdDialogQr == null) {
            sdDialogQr = new SDDialogQr(activity, bitmap);
        }
        sdDialogQr.setImage(bitmap)
                .setmListener(new SDDialogQr.SDDialogMenuListener() {
                    @Override
                    public void onItemClick(int positon) {
                        switch (positon) {
                            case 0:
                                if (activity instanceof BaseActionActivity) {
                                    ((BaseActionActivity) activity).saveBitmap(bitmap);
                                }
                                break;
                            case 1:
                                // The network check uses the application instance, so it works
                                // even while the dialog's activity is finishing.
                                if (TANetWorkUtil.isNetworkAvailable(AbmApplicationLike.getAppInstance())) {
                                    WXShareManager.getInstance().setWxBitmap(WXAPIFactory.createWXAPI(activity,
                                            DataCenterManager.getInstance().getWeiXinAppId(), false), 0, bitmap);
                                } else {
                                    if (activity instanceof BaseWxActivity) {
                                        ((BaseWxActivity) activity).showPromptToast("网络不可用");
                                    }
                                }
                                break;
                            case 2:
                                if (TANetWorkUtil.isNetworkAvailable(AbmApplicationLike.getAppInstance())) {
                                    WXShareManager.getInstance().setWxBitmap(WXAPIFactory.createWXAPI(activity,
                                            DataCenterManager.getInstance().getWeiXinAppId(), false), 1, bitmap);
                                } else {
                                    if (activity instanceof BaseWxActivity) {
                                        ((BaseWxActivity) activity).showPromptToast("网络不可用");
                                    }
                                }
                                break;
                        }
                    }

                    @Override
                    public void onCancelClick(View v, SDDialogQr dialog) {

                    }

                    @Override
                    public void onDismiss(SDDialogQr sdDialogShare) {

                    }
                }).showSlide();
    }

    //picker
    @JSMethod(uiThread = true)
    public void showDataPicker(JSCallback mCallBack) {
        // Shows a bottom date picker that closes on an outside touch. Each value change sends
        // "success" with the time plus ":00"; for example, a value ending in "12:30" is sent as
        // ending in "12:30:00".
        SDDatePicker picker = new SDDatePicker("");
        picker.setCanceledOnTouchOutside(true);
        picker.setOnValueChangedListener(time -> {
            // With no callback the listener does nothing, but the picker still opens.
            if (mCallBack == null) return;
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("result", "success");
            resultMap.put("time", time + ":00");
            mCallBack.invoke(resultMap);
        });
        picker.showBottom();
    }

    //分享图片到微信
    @JSMethod(uiThread = true)
    public void shareImageToWx(String json) {
        // Shares a remote image to WeChat scene 0. With isSaveAlbum it downloads the file to
        // storage first, after a storage-permission check on API 23 and above; otherwise Glide
        // loads it straight into a bitmap. Empty input, an empty URL or no network shows an error
        // toast and stops.
        Activity activity = UIStackHelper.getInstance().getLastActivity();
        if (CommonUtil.pageIsFinished(activity)) return;
        if (TextUtils.isEmpty(json)) {
            if (activity instanceof BaseWxActivity) {
                ((BaseWxActivity) activity).showErrToast("获取资源失败");
            }
            return;
        }
        // Values are read as Strings, so "url" must be a JSON string.
        Map<String, String> jsonMap = (Map<String, String>) JSON.parse(json);
        String srcUrl = jsonMap.get("url");
        if (TextUtils.isEmpty(srcUrl)) {
            if (activity instanceof BaseWxActivity) {
                ((BaseWxActivity) activity).showErrToast("获取图片失败");
            }
            return;
        }
        boolean isSaveAlbum = false;
        try {
            // A JSON boolean arrives as a Boolean, and the implicit cast to String throws inside
            // this try, leaving isSaveAlbum false. Only the string "true" in any letter case turns
            // it on.
            if (jsonMap.containsKey("isSaveAlbum")) {
                isSaveAlbum = Boolean.parseBoolean(jsonMap.get("isSaveAlbum"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TANetWorkUtil.isNetworkAvailable(activity)) {
            if (activity instanceof BaseWxActivity) {
                ((BaseWxActivity) activity).showErrToast("网络异常");
            }
            return;
        }
        if (isSaveAlbum) {   //保存相册
            // Runtime storage permission applies from API 23; below that the download goes ahead
            // directly.
            if (Build.VERSION.SDK_INT >= 23) {
                //当前权限判断
                PermissionCompatUtils.hasExternalStoragePermission(activity, new PermissionListener() {
                    @Override
                    public void granted() {
                        downloadShareImage(activity, srcUrl);
                    }

                    // A denied permission ends the flow silently; no loading dialog has been shown
                    // yet, so nothing needs closing.
                    @Override
                    public void denied() {

                    }
                });
            } else {
                downloadShareImage(activity, srcUrl);
            }
        } else {    //分享不用保存相册
            // The loading dialog is closed in both Glide callbacks. The success callback returns
            // first when the page is finished, which leaves the dialog to the next showDialog
            // call.
            showDialog(activity, "请稍候...");
            Glide.with(activity)
                    .asBitmap()
                    .load(srcUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (CommonUtil.pageIsFinished(activity)) return;
                            dismissDialog();
                            WXShareManager.setWxBitmap(WXAPIFactory.createWXAPI(activity.getApplicationContext(),
                                    DataCenterManager.getInstance().getWeiXinAppId(), false), 0, resource);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            dismissDialog();
                            if (activity instanceof BaseWxActivity) {
                                ((BaseWxActivity) activity).showErrToast("获取图片失败");
                            }
                        }
                    });
        }
    }

    /**
     * Downloads srcUrl with FileDownloadHelper, decodes the saved file into a bitmap and shares it
     * to WeChat scene 0. This is an instance method because it builds the WeChat API from the
     * module's Weex instance context.
     */
    private void downloadShareImage(Activity activity, String srcUrl) {
        if (CommonUtil.pageIsFinished(activity)) return;
        showDialog(activity, "请稍候...");
        FileDownloadHelper.downloadFile(srcUrl, "", new FileDownloadHelper.OnDownLoadListener() {
            @Override
            public void onCompleted(String filePath) {
                // Each download callback checks the page first, so a closed activity gets no toast
                // or share.
                if (CommonUtil.pageIsFinished(activity)) return;
                dismissDialog();
                try {
                    // Any exception from decoding or sharing is caught and shown as an error
                    // toast.
                    Bitmap resource = BitmapFactory.decodeFile(filePath);//获得图片资源
                    WXShareManager.setWxBitmap(WXAPIFactory.createWXAPI(mWXSDKInstance.getContext().getApplicationContext(),
                            DataCenterManager.getInstance().getWeiXinAppId(), false), 0, resource);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity instanceof BaseWxActivity) {
                        ((BaseWxActivity) activity).showErrToast("获取资源失败");
                    }
                }
            }

            @Override
            public void onProgress(float currPos, int result, int total) {

            }

            @Override
            public void onError(int code, String msg) {
                if (CommonUtil.pageIsFinished(activity)) return;
                dismissDialog();
                if (activity instanceof BaseWxActivity) {
                    ((BaseWxActivity) activity).showErrToast("获取资源失败");
                }
            }
        });
    }


    /**
     * Static, so every module instance shares one QR dialog; showQr fills it and destroy on any
     * instance clears it.
     */
    private static SDDialogQr sdDialogQr;

    @Override
    public void destroy() {
        if (addressPickerWindow != null) {
            addressPickerWindow = null;
        }
        if (sdDialogQr != null) {
            sdDialogQr.dismiss();
            sdDialogQr = null;
        }
    }

    /**
     * The single loading dialog shared by the static helpers; showDialog replaces it and
     * dismissDialog clears it.
     */
    private static BaseLoadDialog loadingDialog;

    /**
     * Nulling the field makes repeated calls harmless, which the several exit paths in createQr
     * depend on.
     */
    private static void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Skips finished pages. A dialog that is still showing is dismissed before the new one
     * replaces the field, so at most one is tracked at a time.
     */
    private static void showDialog(Activity activity, String content) {
        if (CommonUtil.pageIsFinished(activity)) return;
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        // The factory builds the dialog from the "loading_dialog_page_load" key with the given
        // message text.
        loadingDialog = LoadingDialogFactory.Companion.getInstance().createLoadingDialog(activity, "loading_dialog_page_load", content);
        loadingDialog.show();
    }

}
