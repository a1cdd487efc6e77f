/*
 * Weex module that gives page scripts native helpers: WeChat sharing through a bottom sheet,
 * notification-permission checks, invite and visitors-record popups, calendar reminders, per-role
 * agreement dialogs and cached user-level updates. Most entry points parse a JSON string option
 * with fastjson into a map. They check that the hosting page is not finishing, show a dialog, and
 * answer through the JSCallback with a map whose "result" or "status" key holds the outcome. The
 * agreement flow keeps its presenter and the current sign dialog in fields, so a repeat request
 * while the dialog is visible does not stack a second one. Calendar reminders pass through a
 * runtime permission request before any event is written.
 */
package com.dt.abm.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.lib_material.MaterialSp;
import com.bravolin.home.model.QueryNeedPolicyListResponse;
import com.bravolin.material.ui.dialog.VisitorsRecordDialog;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.permission.DCPermissionUtil;
import com.dalverix.library.permission.listener.PermissionListener;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.toast.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.dt.abm.R;
import com.dt.abm.model.ShareActModel;
import com.dt.abm.mvp.p.AgreementPresenter;
import com.dt.abm.mvp.v.WeexAgreementView;
import com.dt.abm.netstate.TANetWorkUtil;
import com.dt.abm.ui.activity.base.BaseWxActivity;
import com.dt.abm.utils.CalendarProviderUtil;
import com.dt.abm.utils.CopytextUtil;
import com.dt.abm.utils.NotificationPermissionManager;
import com.dt.abm.utils.SDShareUtil;
import com.dt.abm.utils.WXShareManager;
import com.dt.abm.views.dialog.AgreementSignDialog;
import com.dt.abm.views.dialog.InviteDialog;
import com.dt.abm.views.dialog.SDDialogShare;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides share from WXUtilsModule and adds further script-callable methods; mWXSDKInstance
 * supplies the page context for most of them.
 */
public class UtilsModule extends WXUtilsModule {

    /**
     * Sign dialog built by the latest policy-list response; checked before a new one is built so
     * only one is on screen at a time.
     */
    private AgreementSignDialog mAgreementSignDialog;
    /**
     * Replaced on every showRolePolicyDialog call that has a non-empty roleType.
     */
    private AgreementPresenter mAgreementPresenter;


    @Override
    @JSMethod(uiThread = true)
    public void share(String option, JSCallback callback) {
        // Uses the top activity of the UI stack rather than the Weex context, and returns without
        // a callback when that page is finishing.
        Activity activity = UIStackHelper.getInstance().getLastActivity();
        if (CommonUtil.pageIsFinished(activity)) {
            return;
        }
        // Every value is read as a string; a missing key gives null, which is passed on to the
        // share builders unchanged.
        Map<String, String> stringStringMap = (Map<String, String>) JSON.parse(option);
        String share_type = stringStringMap.get("share_type");
        String title = stringStringMap.get("title");
        String desc = stringStringMap.get("desc");
        String webUrl = stringStringMap.get("webUrl");
        String imageUrl = stringStringMap.get("imageUrl");
        String copy_item = stringStringMap.get("copy_item");
        // share_type picks the flow: "invite_code" goes through this class's share sheet,
        // "share_goods" through SDShareUtil's own share, and any other value does nothing and
        // never invokes the callback.
        if (share_type.equals("invite_code")) {// 分享邀请链接
            shareWx(activity, SDShareUtil.getShareInvite(webUrl, imageUrl, title, desc, copy_item), callback);
        } else if (share_type.equals("share_goods")) {// 分享商品
            SDShareUtil.shareWx(activity, SDShareUtil.getShareLv(webUrl, imageUrl, title, desc, copy_item), callback);
        }

    }


    /**
     * 分享
     *
     * @param activity
     * @param items
     */
    public static void shareWx(Activity activity, List<ShareActModel> items, JSCallback callback) {
        // Returns silently when the page is finishing or the item list is empty, so the script
        // gets no callback in those cases.
        if (CommonUtil.pageIsFinished(activity)) {
            return;
        }
        if (items.isEmpty()) {
            return;
        }
        SDDialogShare dialog = new SDDialogShare();
        // The sheet heading is a fixed string and is not taken from the options.
        dialog.setItems(items, activity).setTitle("使用邀请码注册 或 分享页面直接注册");
        dialog.setmListener(new SDDialogShare.SDDialogMenuListener() {
            @Override
            public void onItemClick(int position, String shareImg, String webUrl, String title, String desc, String shareContent, SDDialogShare dialog) {
                // Position follows the sheet rows: 0 copies the text, 1 sends to a WeChat chat, 2
                // posts to the timeline; any other position does nothing and invokes no callback.
                switch (position) {
                    case 0:// 复制分享内容
                        // The copy succeeds on any activity, but the success toast only appears
                        // when the host is a BaseWxActivity.
                        CopytextUtil.copy(shareContent, activity);
                        if (activity instanceof BaseWxActivity) {
                            ((BaseWxActivity) activity).showSuccessToast(StringUtils.getString(R.string.base_copy_success));
                        }
                        break;
                    case 1:// 微信好友
                        // A fresh WeChat API object is made on each tap with the app id from
                        // DataCenterManager, and the content is staged on the WXShareManager
                        // singleton before its Task is started with the web URL.
                        WXShareManager.getInstance().setShareContent(
                                WXAPIFactory.createWXAPI(activity, DataCenterManager.getInstance().getWeiXinAppId(), false)
                                , SendMessageToWX.Req.WXSceneSession, title, desc, shareImg);
                        // Without a network connection only a prompt toast shows and the share
                        // Task is not started.
                        if (TANetWorkUtil.isNetworkAvailable(activity)) {
                            WXShareManager.getInstance().new Task().execute(webUrl);
                        } else {
                            if (activity instanceof BaseWxActivity) {
                                ((BaseWxActivity) activity).showPromptToast("网络不可用");
                            }
                        }
                        // Success is reported as soon as the row is tapped, whether or not the
                        // network check passed.
                        if (callback != null) {
                            Map<String, String> map = new HashMap<>();
                            map.put("result", "success");
                            callback.invoke(map);
                        }
                        break;
                    // Same steps as position 1, but with the timeline scene instead of the chat
                    // scene.
                    case 2:// 朋友圈
                        WXShareManager.getInstance().setShareContent(
                                WXAPIFactory.createWXAPI(activity, DataCenterManager.getInstance().getWeiXinAppId(), false)
                                , SendMessageToWX.Req.WXSceneTimeline, title, desc, shareImg);
                        if (TANetWorkUtil.isNetworkAvailable(activity)) {
                            WXShareManager.getInstance().new Task().execute(webUrl);
                        } else {
                            if (activity instanceof BaseWxActivity) {
                                ((BaseWxActivity) activity).showPromptToast("网络不可用");
                            }
                        }
                        if (callback != null) {
                            Map<String, String> map = new HashMap<>();
                            map.put("result", "success");
                            callback.invoke(map);
                        }
                        break;

                }
            }

            // Cancel and dismiss report nothing, so closing the sheet leaves the callback
            // uninvoked.
            @Override
            public void onCancelClick(View v, SDDialogShare dialog) {
            }

            @Override
            public void onDismiss(SDDialogShare dialog) {
            }
        });
        dialog.showBottom();
    }

    /**
     * 判断是否打开通知权限
     *
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void isOpenNotificationPermission(JSCallback callback) {
        // Status is "1" when notifications are enabled and "0" otherwise; with a null callback the
        // check is not made.
        if (callback != null) {
            Map<String, String> map = new HashMap<>();
            map.put("status", NotificationPermissionManager.isNotificationPermissionOpen() ? "1" : "0");
            callback.invoke(map);
        }
    }

    /**
     * 打开通知权限设置界面
     *
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void openNotificationSetting(JSCallback callback) {
        // With no callback the method ends here and the settings screen is not opened either.
        if (callback == null) {
            return;
        }
        // When notifications are already on, status "1" is sent first and the settings screen
        // still opens; when they are off, nothing is sent to the script.
        if (NotificationPermissionManager.isNotificationPermissionOpen()) {
            Map<String, String> map = new HashMap<>();
            map.put("status", "1");
            callback.invoke(map);
        }
        NotificationPermissionManager
                .openPermissionSetting(mWXSDKInstance.getContext());
    }

    /**
     * 打开邀请码分享页面
     *
     * @param optional
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void openABMShareView(String optional, JSCallback callback) {
        // The invite popup cannot be closed by back press or an outside tap. Success is reported
        // right after show, not on any action taken inside it.
        new XPopup.Builder(mWXSDKInstance.getContext())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new InviteDialog(mWXSDKInstance.getContext()))
                .show();
        if (callback != null) {
            Map<String, String> map = new HashMap<>();
            map.put("result", "success");
            callback.invoke(map);
        }
    }

    /**
     * Both startMillis and endMillis must be non-empty strings of whole milliseconds. A missing
     * one reports "error" and stops. When both parse, no result is sent at all, and the event is
     * only added later if permission is granted.
     */
    @JSMethod(uiThread = true)
    public void setCalendarReminder(String optional, JSCallback callback) {
        // A non-numeric value makes parseLong throw. That lands in the catch, which reports "error"
        // and adds no event.
        try {
            // A malformed option, or a null one whose parse gives no map, ends in the catch below
            // with an "error" result.
            Map<String, String> stringStringMap = (Map<String, String>) JSON.parse(optional);
            String startMillisStr = stringStringMap.get("startMillis");
            String endMillisStr = stringStringMap.get("endMillis");
            String title = stringStringMap.get("title");
            String description = stringStringMap.get("description");
            // Example: {"startMillis":"1000","endMillis":"4600000"} gives startMillis 1000 and
            // endMillis 4600000, which go straight to initCalendar.
            long startMillis = 0;
            if (!TextUtils.isEmpty(startMillisStr)) {
                startMillis = Long.parseLong(startMillisStr);
            } else {
                if (callback != null) {
                    Map<String, String> map = new HashMap<>(2);
                    map.put("result", "error");
                    callback.invoke(map);
                }
                return;
            }
            long endMillis = 0;
            if (!TextUtils.isEmpty(endMillisStr)) {
                endMillis = Long.parseLong(endMillisStr);
            } else {
                if (callback != null) {
                    Map<String, String> map = new HashMap<>(2);
                    map.put("result", "error");
                    callback.invoke(map);
                }
                return;
            }
            // Hands off to the asynchronous permission flow; whatever it decides is not reported
            // back to the script.
            initCalendar(startMillis, endMillis, title, description);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                Map<String, String> map = new HashMap<>(2);
                map.put("result", "error");
                callback.invoke(map);
            }
        }
    }

    private void initCalendar(long startMillis, long endMillis, String title, String description) {
        // Read and write calendar permissions are requested together. Only when granted is the
        // event added through the CalendarProviderUtil singleton, using the Weex context; denial
        // shows a toast and writes nothing.
        String[] permissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        DCPermissionUtil.request(mWXSDKInstance.getContext(), permissions, new PermissionListener() {
            @Override
            public void granted() {
                CalendarProviderUtil calendarProviderUtil = CalendarProviderUtil.getInstance();
                calendarProviderUtil.addEvent(mWXSDKInstance.getContext(), startMillis, endMillis, title, description);
            }

            @Override
            public void denied() {
                ToastUtils.show("请打开存储权限");
            }
        });
    }

    /**
     * 展示不同角色，协议弹窗
     *
     * @param optional
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void showRolePolicyDialog(String optional, JSCallback callback) {
        // roleType selects which policies the presenter queries. isExit equal to "1" turns the
        // dialog's refuse button into one that ends the process; any other value makes it report
        // "cancel".
        Map<String, String> stringStringMap = (Map<String, String>) JSON.parse(optional);
        String roleType = stringStringMap.get("roleType");
        String isExit = stringStringMap.get("isExit");
        if (EmptyUtil.isNotEmpty(roleType)) {
            // The view only handles the policy-list response; showLoading is left empty, so no
            // loading indicator appears while the query runs.
            mAgreementPresenter = new AgreementPresenter(new WeexAgreementView() {
                @Override
                public void respShowAgreement(List<QueryNeedPolicyListResponse.DataBean.PolicyListBean> policyList) {
                    Context context = mWXSDKInstance.getContext();
                    // Runs when the query returns. It skips if the page has finished or an earlier
                    // sign dialog is still showing, so on a repeat request only the first caller's
                    // callback can ever fire.
                    if (CommonUtil.pageIsFinished(context)) {
                        return;
                    }
                    if (UtilsModule.this.mAgreementSignDialog != null && UtilsModule.this.mAgreementSignDialog.isShowing()) {
                        return;
                    }
                    mAgreementSignDialog = new AgreementSignDialog(context, policyList, new AgreementSignDialog.CallBack() {
                        @Override
                        public void onClickAgree() {
                            Map<String, String> map = new HashMap<>(2);
                            map.put("result", "success");
                            if (callback != null) {
                                callback.invoke(map);
                            }
                        }

                        @Override
                        public void onClickCancel() {
                            if ("1".equals(isExit)) {
                                // System.exit(0) ends the whole process, so no "cancel" result
                                // reaches the script in this mode.
                                System.exit(0);
                            } else {
                                Map<String, String> map = new HashMap<>(2);
                                map.put("result", "cancel");
                                if (callback != null) {
                                    callback.invoke(map);
                                }
                            }
                        }
                    });
                    // The refuse button text is chosen to match the cancel behaviour decided by
                    // isExit above.
                    if ("1".equals(isExit)) {
                        mAgreementSignDialog.setBtnNoAgree(StringUtils.getString(R.string.agreement_no_agree_and_quit_2));
                    } else {
                        mAgreementSignDialog.setBtnNoAgree(StringUtils.getString(R.string.agreement_no_agree_and_cancel));
                    }
                    mAgreementSignDialog.setCancel(false);
                    mAgreementSignDialog.show();
                }

                @Override
                public void showLoading(CharSequence msg, int x, int y) {

                }
            });
            mAgreementPresenter.queryNeedPolicyList(roleType);
        } else {
            // An empty roleType only shows a parameter-error toast; the callback is never invoked.
            ToastUtils.show("参数错误");
        }
    }

    /**
     * 展示用户身份升级弹窗
     * levelValue  级别
     * levelName  名称
     *
     * @param optional
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void showUserLevelDialog(String optional, JSCallback callback) {
        // Shows no dialog itself: it updates the cached user's level, then opens a fixed
        // special-offer page through the router. It returns early when the page is finishing.
        Context context = mWXSDKInstance.getContext();
        if (CommonUtil.pageIsFinished(context)) {
            return;
        }
        try {
            Map<String, Object> stringStringMap = (Map<String, Object>) JSON.parse(optional);
            // levelValue must arrive as a JSON number that fastjson reads as an Integer. A string,
            // a missing key or a value too large for an int throws, and the catch skips both the
            // cache update and the navigation.
            int levelValue = (int) stringStringMap.get("levelValue");
            String levelName = (String) stringStringMap.get("levelName");
            UserInfoBean currentUser = SPFactory.createUserSP().getCurrentUser();
            // Only a non-empty cached user with a positive id code is updated. A levelValue of 0
            // or less, or an empty levelName, leaves that field as it was, and the user is written
            // back either way.
            if (EmptyUtil.isNotEmpty(currentUser) && currentUser.getIdCode() > 0) {
                if (levelValue > 0) {
                    currentUser.setBrandProviderLevel(levelValue);
                }
                if (EmptyUtil.isNotEmpty(levelName)) {
                    currentUser.setLevel_name(levelName);
                }
                SPFactory.createUserSP().setCurrentUser(currentUser);
            }
            // Navigation happens whether or not the cached user was updated.
            IMultipleIntentProvider defaultNavigateFacade = CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class);
            defaultNavigateFacade.executeIntent(context, "https://wap.mall.example/v2/special?specialId=ABM_8353");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示访客记录的弹窗
     *
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void showVisitorsRecordDialog(JSCallback callback) {
        MaterialSp materialSp = SPFactory.createMaterialSP();
        // When the material preferences say the dialog was already shown, it returns early; a null
        // preferences object does not block the dialog. The callback is never invoked.
        if (materialSp != null && !materialSp.isShowVisitorsRecord()) {
            return;
        }
        Context context = mWXSDKInstance.getContext();
        if (CommonUtil.pageIsFinished(context)) {
            return;
        }
        VisitorsRecordDialog dialog = new VisitorsRecordDialog(context);
        // No shadow, and no closing by back press or an outside tap, so the dialog closes only
        // through its own controls.
        new XPopup.Builder(context)
                .hasShadowBg(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        // The flag is cleared only on dismiss, so after the first dismissal later
                        // calls return early; if the popup is never dismissed, it may show again.
                        MaterialSp materialSp = SPFactory.createMaterialSP();
                        if (materialSp != null) {
                            materialSp.setShowVisitorsRecord(false);
                        }
                    }
                })
                .asCustom(dialog)
                .show();
    }
}
