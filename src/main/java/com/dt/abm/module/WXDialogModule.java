/*
 * Weex module for toasts and confirm dialogs on the top activity of the UI stack. showPrompt and
 * showListener map a type string to the success, prompt or error toast of a BaseWxActivity host;
 * showListener also reports back when the toast's listener runs. show fills a single
 * SDDialogConfirm that is kept in a field and reused between calls, and reports which button was
 * pressed. destroy cancels that dialog and clears the field. Hosts that are not BaseWxActivity get
 * no toast.
 */
package com.dt.abm.module;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;

import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dt.abm.R;
import com.dt.abm.ui.activity.base.BaseWxActivity;
import com.dt.abm.utils.StringUtils;
import com.dt.abm.views.dialog.SDDialogConfirm;
import com.dt.abm.views.dialog.SDDialogCustom;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public class WXDialogModule extends WXSDKEngine.DestroyableModule {

    /**
     * 适用iOS、Android的API
     * 说明：显示各种提示信息，目前提供3种类型：提示、成功、错误
     */
    @JSMethod()
    public void showPrompt(Map<String, Object> optional) {
        // The whole body is wrapped so that a missing type or other failure is only logged.
        try {
            Activity activity = UIStackHelper.getInstance().getLastActivity();
            if (CommonUtil.pageIsFinished(activity)) {
                return;
            }
            Object msg = optional.get("msg");
            Object type = optional.get("type");
            if (msg == null) {
                return;
            }
            // Only "success", "prompt" and "err" show anything; any other type does nothing.
            switch (type.toString()) {
                case "success":
                    if (activity instanceof BaseWxActivity) {
                        ((BaseWxActivity) activity).showSuccessToast(msg.toString());
                    }
                    break;
                case "prompt":
                    if (activity instanceof BaseWxActivity) {
                        ((BaseWxActivity) activity).showPromptToast(msg.toString());
                    }
                    break;
                case "err":
                    if (activity instanceof BaseWxActivity) {
                        ((BaseWxActivity) activity).showErrToast(msg.toString());
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 适用iOS、Android的API
     * 说明：显示各种提示信息，目前提供3种类型：提示、成功、错误
     */
    @JSMethod()
    public void showListener(Map<String, Object> optional, JSCallback callback) {
        Activity activity = UIStackHelper.getInstance().getLastActivity();
        if (CommonUtil.pageIsFinished(activity)) {
            return;
        }
        Object msg = optional.get("msg");
        String type = optional.get("type").toString();
        // For "prompt" the callback is never invoked. "success" and "err" both report result
        // "success" once the toast's listener runs, so the script cannot tell them apart by the
        // result.
        switch (type) {
            case "success":
                if (activity instanceof BaseWxActivity) {
                    ((BaseWxActivity) activity).showListenerSuccessToast(msg.toString(), dialogInterface -> {
                        Map<String, Object> map1 = new HashMap<>();
                        map1.put("result", "success");
                        callback.invoke(map1);
                    });
                }
                break;
            case "prompt":
                if (activity instanceof BaseWxActivity) {
                    ((BaseWxActivity) activity).showPromptToast(msg.toString());
                }
                break;
            case "err":
                if (activity instanceof BaseWxActivity) {
                    ((BaseWxActivity) activity).showListenerErrToast(msg.toString(), dialogInterface -> {
                        Map<String, Object> map1 = new HashMap<>();
                        map1.put("result", "success");
                        callback.invoke(map1);
                    });
                }
                break;
        }
    }

    /**
     * 适用iOS、Android的API
     * <p>
     * 说明：弹出提示框
     */
    @JSMethod()
    public void show(Map<String, Object> optional, JSCallback callback) {
        Activity activity = UIStackHelper.getInstance().getLastActivity();
        if (CommonUtil.pageIsFinished(activity)) {
            return;
        }

        Object title = optional.get("title");
        Object messageother = optional.get("message");
        Object messagetcancel = optional.get("cancel");
        Object messagetconfirm = optional.get("confirm");
        Object type = optional.get("type");
        Context context = activity;
        // Built once with the first top activity and reused on later calls; only its texts and
        // listener change.
        if (sdDialogConfirm == null) {
            sdDialogConfirm = new SDDialogConfirm((Activity) context);
        }
        // With no type, or an empty one, the message is shown as plain text. With any other type
        // it is put into the get_voice_hint format string and rendered as HTML.
        if (type == null || StringUtils.isEmpty(type.toString())) {
            sdDialogConfirm.setTextContent(messageother.toString());
        } else {
            String endText = activity.getResources().getString(R.string.get_voice_hint);
            sdDialogConfirm.setTextContent(Html.fromHtml(String.format(endText, messageother.toString())));
        }

        // title, confirm and cancel must all be present, since toString is called on each.
        sdDialogConfirm.setTextTitle(title.toString()).setTextConfirm(messagetconfirm.toString()).setTextCancel(messagetcancel.toString());
        sdDialogConfirm.setmListener(new SDDialogCustom.SDDialogCustomListener() {
            @Override
            public void onDismiss(SDDialogCustom dialog) {
            }

            // Confirm reports "success" and cancel reports "cancel"; a dismiss by other means
            // reports nothing.
            @Override
            public void onClickConfirm(View v, SDDialogCustom dialog) {
                Map<String, Object> map1 = new HashMap<>(2);
                map1.put("result", "success");
                callback.invoke(map1);
            }

            @Override
            public void onClickCancel(View v, SDDialogCustom dialog) {
                Map<String, Object> map1 = new HashMap<>(2);
                map1.put("result", "cancel");
                callback.invoke(map1);
            }
        }).show();
    }

    /**
     * Shared by every show call on this module instance until destroy runs.
     */
    private SDDialogConfirm sdDialogConfirm;

    @Override
    public void destroy() {
        if (sdDialogConfirm != null) {
            // Cancelled and then cleared, so a later show call builds a new dialog.
            sdDialogConfirm.cancel();
            sdDialogConfirm = null;
        }
    }
}
