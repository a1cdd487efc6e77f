/*
 * Shows the app's privacy and service consent dialog and records agreement in the
 * "splash_protocol" preference store, so later launches skip it until the policy versions change.
 * showPolicy compares the stored versions with those in PolicyVersionHelper, then builds a message
 * with three clickable link labels that open WebActivityImpl. Disagreeing opens a second dialog
 * whose negative button either exits the process or opens a web page and re-shows the first dialog
 * after 500 ms. Either positive button saves the versions, writes the login flags and then calls
 * the optional InitSdkCallBack.
 */
package com.bravolin.user.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bravolin.base.helper.PolicyVersionHelper;
import com.bravolin.base.tools.HostTools;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.common.CommonSp;
import com.bravolin.user.R;
import com.bravolin.user.web.WebActivityImpl;
import com.bravolin.widgets.view.dialog.ABMDialog;
import com.dalverix.library.datacenter.febase.utils.TenantAndChannelUtils;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.hostconfig.HostConfigManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;

/**
 * Static-only helper; all state lives in shared preferences, not in fields.
 */
public final class PolicyHelper {
    /**
     * Lets the caller continue startup work only after the user agrees; it is never called on
     * disagreement or base-mode navigation.
     */
    public interface InitSdkCallBack {
        void initCallBack();
    }

    /**
     * An empty argument keeps whatever version was stored before, but "is_first" is set true
     * regardless, so isAgreePolicy reports agreement even when no version string was saved.
     */
    public static void savePolicyVersion(String privacyVersion, String serverVersion) {
        CommonSp sp = SPFactory.createCustomizeSP("splash_protocol");
        if (!TextUtils.isEmpty(privacyVersion)) {
            sp.saveValue("privacy_policy_version", privacyVersion);
        }
        if (!TextUtils.isEmpty(serverVersion)) {
            sp.saveValue("service_policy_version", serverVersion);
        }
        sp.saveBoolValue("is_first", true);
    }

    /**
     * Reads the flag written only by savePolicyVersion, so it reports whether the user has agreed
     * at least once, not whether the current version was accepted.
     */
    public static boolean isAgreePolicy() {
        CommonSp sp = SPFactory.createCustomizeSP("splash_protocol");
        return sp.getBoolValue("is_first");
    }

    /**
     * Falls back to a fixed host when HostTools gives an empty value, so the third-party link
     * always gets a non-empty prefix.
     */
    private static String getWapToolsHost() {
        String wapToolsHost = HostTools.wapToolsHost();
        if (EmptyUtil.isEmpty(wapToolsHost)) {
            wapToolsHost = "https://wap-tools.example/";
        }
        return wapToolsHost;
    }

    /**
     * Convenience overload with no callback; agreeing then only persists state.
     */
    public static void showPolicy(Context context) {
        showPolicy(context, null);
    }

    public static void showPolicy(Context context, InitSdkCallBack initSdkCallBack) {
        // Skips the dialog when the page owning the context is already finishing, since a dialog
        // cannot attach to it.
        if (CommonUtil.pageIsFinished(context)) {
            return;
        }
        Resources resources = context.getResources();
        CommonSp sp = SPFactory.createCustomizeSP("splash_protocol");
        //隐私协议版本信息如果未改变，则无需再弹窗提示
        if (isAgreePolicy()) {
            String privacyVersion = sp.getValue("privacy_policy_version");
            String serverVersion = sp.getValue("service_policy_version");
            // Returns without a dialog if both stored versions are empty, or if both current
            // versions are non-empty and equal the stored ones. Example: stored "3"/"2" and
            // current "3"/"2" returns; current "4"/"2" shows the dialog; empty current versions
            // with non-empty stored ones also show it.
            if ((TextUtils.isEmpty(privacyVersion) && TextUtils.isEmpty(serverVersion)) || (!TextUtils.isEmpty(PolicyVersionHelper.privacyPolicyVersion) && !TextUtils.isEmpty(PolicyVersionHelper.servicePolicyVersion) && PolicyVersionHelper.privacyPolicyVersion.equals(privacyVersion) && PolicyVersionHelper.servicePolicyVersion.equals(serverVersion))) {
                return;
            }
        }
        // Link for the service agreement; the URL is resolved at click time from the router id
        // string through HostConfigManager.
        ClickableSpan servicePrivacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String serviceUrl = HostConfigManager.getInstance().getH5HostByRouter(StringUtils.getString(R.string.module_user_service_agreement_id_2));
                Intent intent = new Intent(context, WebActivityImpl.class);
                intent.putExtra("url", serviceUrl);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Link text uses the primary color and the span's default underline is switched
                // off; a separate UnderlineSpan is added over the same range by
                // setClickSpanAndUnderLineSpan.
                ds.setColor(resources.getColor(R.color.app_primary_color));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan personalPrivacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String privacyUrl = HostConfigManager.getInstance().getH5HostByRouter(StringUtils.getString(R.string.module_user_service_privacy_policy_id_2));
                Intent intent = new Intent(context, WebActivityImpl.class);
                intent.putExtra("url", privacyUrl);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(resources.getColor(R.color.app_primary_color));
                ds.setUnderlineText(false);
            }
        };
        // The third-party sharing URL is the wap-tools host plus a path string resource, not a
        // router lookup.
        ClickableSpan thirdPartyShareSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebActivityImpl.class);
                intent.putExtra("url", getWapToolsHost() + StringUtils.getString(R.string.module_user_third_party_service));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(resources.getColor(R.color.app_primary_color));
                ds.setUnderlineText(false);
            }
        };

        // The three labels are formatted into the message, so each label appears in the text and
        // the indexOf calls below can find it.
        String policyTips = StringUtils.getString(R.string.module_user_policy_content_install_agreement, StringUtils.getString(R.string.module_user_server_policy_text_2),
                StringUtils.getString(R.string.module_user_policy_private_policy_text), StringUtils.getString(R.string.module_user_policy_third_party_share));
        SpannableString spannableString = new SpannableString(policyTips);
        // Each call attaches a link only if its label is found in the formatted text; a
        // translation whose template changes the label text leaves that part plain.
        setClickSpanAndUnderLineSpan(policyTips, spannableString, servicePrivacyPolicySpan, R.string.module_user_server_policy_text_2);
        setClickSpanAndUnderLineSpan(policyTips, spannableString, personalPrivacyPolicySpan, R.string.module_user_policy_private_policy_text);
        setClickSpanAndUnderLineSpan(policyTips, spannableString, thirdPartyShareSpan, R.string.module_user_policy_third_party_share);

        // Not cancelable by back press or outside tap, so the user must press one of the two
        // buttons.
        new ABMDialog.Builder(context)
                .setTitle(R.string.module_user_policy_title)
                .setCancelable(false)
                .setAutoCancel(false)
                .setOrientation(LinearLayout.HORIZONTAL)
                .setContent(spannableString)
                .setNegativeButton(R.string.module_user_disagree, (dialog, which) -> {
                    // The first dialog is closed before the follow-up is shown, so only one
                    // consent dialog is visible.
                    dialog.cancel();
                    // Uses a different template but the same three labels, so the same span
                    // objects are attached to this second string.
                    String policyTips1 = StringUtils.getString(R.string.module_user_policy_content_install_agreement_confirm,
                            StringUtils.getString(R.string.module_user_server_policy_text_2), StringUtils.getString(R.string.module_user_policy_private_policy_text), StringUtils.getString(R.string.module_user_policy_third_party_share));
                    SpannableString spannableString1 = new SpannableString(policyTips1);
                    setClickSpanAndUnderLineSpan(policyTips1, spannableString1, servicePrivacyPolicySpan, R.string.module_user_server_policy_text_2);
                    setClickSpanAndUnderLineSpan(policyTips1, spannableString1, personalPrivacyPolicySpan, R.string.module_user_policy_private_policy_text);
                    setClickSpanAndUnderLineSpan(policyTips1, spannableString1, thirdPartyShareSpan, R.string.module_user_policy_third_party_share);
                    showCancelPolicyDialog(context, spannableString1, initSdkCallBack);
                }).setPositiveButton(R.string.module_user_agree, (dialog, which) -> {
                    // Stores the current versions so the check in showPolicy returns early on the
                    // next launch.
                    savePolicyVersion(PolicyVersionHelper.privacyPolicyVersion, PolicyVersionHelper.servicePolicyVersion);
                    // These two writes repeat those in showCancelPolicyDialog; both agree handlers
                    // must write the same keys.
                    SPFactory.createOtherSP().saveValue("protocol_status", "0");
                    //第一次需要登录
                    SPFactory.createDataSP().saveValue("is_first_login", "1");
                    dialog.cancel();
                    // The callback is optional, so the null check allows the one-argument
                    // overload.
                    if (initSdkCallBack != null) {
                        initSdkCallBack.initCallBack();
                    }
                }).show();

    }

    /**
     * Second-stage dialog shown after disagreeing; its content is the spannable text built in the
     * negative handler.
     */
    private static void showCancelPolicyDialog(Context context, CharSequence spannableString, InitSdkCallBack initSdkCallBack) {
        if (CommonUtil.pageIsFinished(context)) {
            return;
        }

        new ABMDialog.Builder(context)
                .setTitle(R.string.module_user_agree_continue_title)
                .setCancelable(false)
                .setAutoCancel(false)
                .setOrientation(LinearLayout.VERTICAL)
                .setContent(spannableString)
                .setNegativeButton(R.string.module_user_enter_base_mode, (dialog, which) -> {
                    // Tenant type decides the outcome: one kind ends the process, the other opens
                    // a web page through ARouter.
                    boolean isSeaTenant = TenantAndChannelUtils.isSeaTenant();
                    if (isSeaTenant) {
                        // Terminates the whole process immediately, so nothing after it, including
                        // dialog.cancel, runs.
                        System.exit(0);
                    } else {
                        ARouter.getInstance().build("/web/baseWeb").withString("url", "https://wap-home.example/v3/fake-home").navigation();
                        dialog.cancel();
                        // After 500 ms showPolicy runs again, redoing the page-finished and
                        // version checks, so the user is asked again unless agreement was saved
                        // meanwhile.
                        ThreadUtils.runOnUiThreadDelayed(() -> PolicyHelper.showPolicy(context, initSdkCallBack), 500);
                    }
                })
                .setPositiveButton(R.string.module_user_agree, (dialog, which) -> {
                    savePolicyVersion(PolicyVersionHelper.privacyPolicyVersion, PolicyVersionHelper.servicePolicyVersion);
                    SPFactory.createOtherSP().saveValue("protocol_status", "0");
                    //第一次需要登录
                    SPFactory.createDataSP().saveValue("is_first_login", "1");
                    dialog.cancel();
                    if (initSdkCallBack != null) {
                        initSdkCallBack.initCallBack();
                    }
                }).show();
    }

    /**
     * Label text is read through the top Activity instead of content's own context; with no top
     * Activity, or an empty label, nothing is attached.
     */
    public static void setClickSpanAndUnderLineSpan(String content, SpannableString spannableString, ClickableSpan clickableSpan, int resId) {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity != null) {
            String span = topActivity.getString(resId);
            if (!TextUtils.isEmpty(span)) {
                // Only the first occurrence is linked. Example: content "Read Terms and Terms",
                // label "Terms" gives start 5, end 10; the second "Terms" stays plain.
                int start = content.indexOf(span);
                if (start != -1) {
                    // INCLUSIVE_EXCLUSIVE makes text inserted at the start join the span while
                    // text inserted at the end does not.
                    spannableString.setSpan(clickableSpan, start, start + span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    UnderlineSpan underlineSpan = new UnderlineSpan();
                    spannableString.setSpan(underlineSpan, start, start + span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

        }

    }

    /**
     * Same lookup as setClickSpanAndUnderLineSpan but adds only the clickable span, so appearance
     * comes from the ClickableSpan's own updateDrawState.
     */
    public static void setClickSpan(String content, SpannableString spannableString, ClickableSpan clickableSpan, int resId) {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity != null) {
            String span = topActivity.getString(resId);
            if (!TextUtils.isEmpty(span)) {
                int start = content.indexOf(span);
                if (start != -1) {
                    spannableString.setSpan(clickableSpan, start, start + span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

        }
    }


}
