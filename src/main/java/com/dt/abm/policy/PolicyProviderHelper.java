/*
 * Builds and shows the policy consent dialogs and opens the service agreement and privacy policy
 * pages in WebViewActivity. showUpdatePolicy picks a title and text from the bean's update type,
 * turns the policy names inside the text into coloured clickable spans through
 * getUpdatePolicySpannable, and queues a two-button dialog through DialogManager. Declining it
 * opens showUpdatePolicyNext, whose negative button exits the app. Both update dialogs live in
 * static fields, so each is built once until reset to null, and a new request is ignored while
 * either one is showing. showCancelPolicyDialog stands apart and builds a fresh dialog on every
 * call.
 */
package com.dt.abm.policy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bravolin.base.utils.ACGStringUtil;
import com.bravolin.material.ui.activity.WebViewActivity;
import com.dalverix.library.dialoglevel.dialoglevel.DialogManager;
import com.dalverix.library.framework.dialog.DoubleBtnDialog;
import com.dalverix.library.framework.dialog.factory.DialogFactory;
import com.dalverix.library.framework.dialog.interfaces.IDialogClick;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.hostconfig.HostConfigManager;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dt.abm.R;
import com.dt.abm.entity.PolicyUpgradeVersionBean;

/**
 * 同意政策提供者
 */
public final class PolicyProviderHelper {
    /**
     * Cached first update dialog. It is set back to null by the callback passed to DialogManager,
     * so the next showUpdatePolicy call can build it again.
     */
    private static DoubleBtnDialog doubleBtnDialog = null;
    /**
     * Cached second dialog. It is set back to null only when its agree button is pressed; its
     * decline button exits the app instead.
     */
    private static DoubleBtnDialog policyNextDialog = null;

    /**
     * 政策更新类型
     */
    public enum PolicyUpdateType {
        UPDATE_ALL,         //全部更新
        UPDATE_SERVICE,     //服务协议更新
        UPDATE_PRIVACY,     //隐私协议更新
        /**
         * NOTHING falls into the default branch of showUpdatePolicy, so no dialog is shown for it.
         */
        NOTHING             //无需更新
    }

    /**
     * Reads the string resource as a URL and returns its articleId query parameter; for a value
     * ending in ?articleId=12 the result is "12". An empty resource gives "", and a URL without
     * that parameter gives null from Uri.getQueryParameter.
     */
    public static String getArticleIdByPolicy(int policyId) {
        String policyUrlStr = StringUtils.getString(policyId);
        if (TextUtils.isEmpty(policyUrlStr)) {
            return "";
        }
        return Uri.parse(policyUrlStr).getQueryParameter("articleId");
    }

    /**
     * 同意政策弹窗
     *
     * @param context       上下文
     * @param content       详细内容
     * @param agreeCallback 同意回调
     */
    public static void showCancelPolicyDialog(Context context, CharSequence content, IDialogClick agreeCallback) {
        // A null context returns quietly without showing anything.
        if (context == null) {
            return;
        }
        // Built anew on each call, unlike the cached update dialogs; buildCanCancel(false) means
        // only the two buttons can close it.
        DialogFactory.getDoubleBtnDialog(context)
                .buildTitle(context.getString(R.string.no_agree_policy_title))
                .buildContent(content)
                .buildNegativeText(context.getString(R.string.no_agree_and_quit))
                .buildPositiveText(context.getString(R.string.agree))
                .isTint(true)
                .buildCanCancel(false)
                .setNegativeButton(dialog -> {
                    dialog.cancel();
                    // Declining pops every entry from the UIStackHelper stack.
                    UIStackHelper.getInstance().popAll();
                }).setPositiveButton(dialog -> {
                    // The dialog is cancelled before the callback runs, so the callback sees it
                    // already closed.
                    dialog.cancel();
                    if (null != agreeCallback) {
                        agreeCallback.onClick(dialog);
                    }
                }).show();

    }

    /**
     * 查看隐私政策详情
     */
    public static void showPrivatePolicyDetails(Context context) {
        // The privacy policy id resource is resolved by HostConfigManager into an H5 address and
        // handed to WebViewActivity under the "url" extra.
        String url = HostConfigManager.getInstance().getH5HostByRouter(StringUtils.getString(R.string.module_user_service_privacy_policy_id_2));
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 查看服务协议详情
     */
    public static void showServerPolicyDetails(Context context) {
        // Same flow as showPrivatePolicyDetails, but with the service agreement id resource.
        String url = HostConfigManager.getInstance().getH5HostByRouter(StringUtils.getString(R.string.module_user_service_agreement_id_2));
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 展示更新协议
     *
     * @param context       上下文
     * @param bean          协议区别实体类
     * @param clickListener 点击监听
     */
    public static void showUpdatePolicy(Context context, PolicyUpgradeVersionBean bean, IDialogClick clickListener) {
        if (null == context) {
            return;
        }
        // updateNext is left unassigned because every branch that does not return assigns it,
        // which keeps it effectively final for the decline lambda.
        String updatePolicyTitle = "";
        String updateTip = "";
        String updateNext;

        // bean must not be null here, because getPolicyUpdateType is called on it straight away.
        PolicyUpdateType type = bean.getPolicyUpdateType();
        switch (type) {
            case UPDATE_ALL:
                updatePolicyTitle = context.getString(R.string.update_policy_all_title);
                // UPDATE_ALL formats both policy names into the text, so both get click spans
                // later; the single-policy cases format only one name.
                updateTip = context.getString(R.string.update_policy_content_all, context.getString(R.string.update_policy_server_text), context.getString(R.string.update_policy_privacy_text));
                updateNext = context.getString(R.string.update_policy_content_next_all, context.getString(R.string.update_policy_server_text), context.getString(R.string.update_policy_privacy_text));
                break;
            case UPDATE_SERVICE:
                updatePolicyTitle = context.getString(R.string.update_policy_server_title);
                updateTip = context.getString(R.string.update_policy_content, context.getString(R.string.update_policy_server_text));
                updateNext = context.getString(R.string.update_policy_content_next, context.getString(R.string.update_policy_server_text));
                break;
            case UPDATE_PRIVACY:
                updatePolicyTitle = context.getString(R.string.update_policy_privacy_title);
                updateTip = context.getString(R.string.update_policy_content, context.getString(R.string.update_policy_privacy_text));
                updateNext = context.getString(R.string.update_policy_content_next, context.getString(R.string.update_policy_privacy_text));
                break;
            // NOTHING returns here, before any dialog or span is built.
            default:
                return;
        }

        SpannableString spannableString = getUpdatePolicySpannable(context, updateTip, type);
        // A cached dialog is reused as is, so it keeps the title, text and clickListener of the
        // call that first built it.
        if (doubleBtnDialog == null) {
            doubleBtnDialog = DialogFactory.getDoubleBtnDialog(context)
                    .buildTitle(updatePolicyTitle)
                    .buildContent(spannableString)
                    .buildNegativeText(context.getString(R.string.not_agree))
                    .buildPositiveText(context.getString(R.string.agree))
                    .isTint(true)
                    .buildCanCancel(false)
                    .setNegativeButton(dialog -> {
                        dialog.cancel();
                        // Declining opens the second dialog with the updateNext text, marked with
                        // spans for the same type.
                        showUpdatePolicyNext(context, getUpdatePolicySpannable(context, updateNext, type), clickListener);
                    }).setPositiveButton(dialog -> {
                        dialog.cancel();
                        if (null != clickListener) {
                            clickListener.onClick(dialog);
                        }
                    });
        }

        // Shows the dialog only when neither update dialog is on screen, so repeated calls do not
        // stack dialogs.
        if (doubleBtnDialog != null && !doubleBtnDialog.isShowing()
                && (null == policyNextDialog || !policyNextDialog.isShowing())) {
            // The cast requires context to be an Activity. The lambda clears doubleBtnDialog so
            // that a later call rebuilds it.
            DialogManager.showDelay(98, 0, doubleBtnDialog, (Activity) context, dialog -> doubleBtnDialog = null);
        }

    }


    /**
     * 展示更新协议选项2
     *
     * @param context       上下文
     * @param clickListener 点击监听
     */
    private static void showUpdatePolicyNext(Context context, CharSequence content, IDialogClick clickListener) {
        if (null == context) {
            return;
        }
        // Built only when the field is null, so a reused dialog keeps its first content and
        // listener.
        if (policyNextDialog == null) {
            policyNextDialog = DialogFactory.getDoubleBtnDialog(context)
                    .buildTitle(context.getString(R.string.no_agree_policy_title))
                    .buildContent(content)
                    .buildNegativeText(context.getString(R.string.no_agree_and_quit))
                    .buildPositiveText(context.getString(R.string.agree))
                    .isTint(true)
                    .buildCanCancel(false)
                    .setNegativeButton(dialog -> {
                        dialog.cancel();
                        AppUtils.exitApp();
                    }).setPositiveButton(dialog -> {
                        // The field is cleared before the callback runs, so a later decline builds
                        // a new second dialog.
                        policyNextDialog = null;
                        dialog.cancel();
                        if (null != clickListener) {
                            clickListener.onClick(dialog);
                        }
                    });
        }
        // Shown directly rather than through DialogManager, on every call.
        policyNextDialog.show();
    }


    /**
     * Wraps wholeString and attaches a privacy and/or service click span according to type; each
     * span opens its matching policy page. ACGStringUtil receives the plain text, the spannable,
     * the span and the resource id of the policy name to mark.
     */
    private static SpannableString getUpdatePolicySpannable(Context context, String wholeString, PolicyUpdateType type) {
        final SpannableString spannableString = new SpannableString(wholeString);

        ClickableSpan clickPrivacyPolicySpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                showPrivatePolicyDetails(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Paints the clickable text in the primary colour and turns off the underline that
                // ClickableSpan draws by default.
                ds.setColor(context.getResources().getColor(R.color.app_primary_color));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickServerPolicySpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                showServerPolicyDetails(context);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Same styling as the privacy span, so both policy names look alike.
                ds.setColor(context.getResources().getColor(R.color.app_primary_color));
                ds.setUnderlineText(false);
            }
        };

        switch (type) {
            case UPDATE_ALL:
                ACGStringUtil.setClickSpanAndUnderLineSpan(spannableString.toString(), spannableString, clickServerPolicySpan, R.string.update_policy_server_text);
                ACGStringUtil.setClickSpanAndUnderLineSpan(spannableString.toString(), spannableString, clickPrivacyPolicySpan, R.string.update_policy_privacy_text);
                break;
            case UPDATE_SERVICE:
                ACGStringUtil.setClickSpanAndUnderLineSpan(spannableString.toString(), spannableString, clickServerPolicySpan, R.string.update_policy_server_text);
                break;
            case UPDATE_PRIVACY:
                ACGStringUtil.setClickSpanAndUnderLineSpan(spannableString.toString(), spannableString, clickPrivacyPolicySpan, R.string.update_policy_privacy_text);
                break;
            // NOTHING leaves the text without spans.
            case NOTHING:
                break;
        }

        return spannableString;
    }
}
