/*
 * Records and requests the user's consent to the privacy policy on first install. Consent is kept
 * as a FirstInstallPolicyStatus name in the policy_status preferences file, and isAgreePolicy also
 * honours a separate splash_protocol is_first flag. showPolicy shows a dialog whose text links to
 * the service agreement, the privacy policy and the third-party sharing pages. Agreeing stores
 * USER_AGREED_PENDING_SYNC and runs the InitSdkCallBack, while declining opens
 * showCancelPolicyDialog. There, agreeing takes the same path, and declining either exits the
 * process on overseas products or opens a base-mode web page and calls showPolicy again 500 ms
 * later.
 */
package com.dt.abm.policy;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.bravolin.base.tools.HostTools;
import com.bravolin.base.utils.ACGStringUtil;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.user.web.WebActivityImpl;
import com.bravolin.widgets.view.dialog.ABMDialog;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.hostconfig.HostConfigManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dt.abm.R;

public final class FirstInstallPolicyHelper {

    /**
     * Preferences file and key for the consent state. The key holds a FirstInstallPolicyStatus
     * name string, not a boolean.
     */
    private static final String FILE_NAME = "policy_status";
    private static final String KEY_IS_AGREE_POLICY = "KEY_IS_AGREE_POLICY";

    /**
     * Saves status.name() through SPUtils, so a null status throws NullPointerException. Renaming
     * an enum constant would leave previously stored names matching no constant.
     */
    public static void updatePolicyStatus(FirstInstallPolicyStatus status) {
        SPUtils.getInstance(FILE_NAME).put(KEY_IS_AGREE_POLICY, status.name());
    }

    /**
     * Returns true as soon as the splash_protocol is_first flag is set. Otherwise, any stored
     * status except USER_NOT_AGREED counts as agreed; for example, a stored
     * USER_AGREED_PENDING_SYNC returns true although it has not been synced.
     */
    public static boolean isAgreePolicy() {
        //首次安装用户已经同意过用户协议，不弹出隐私权限协议申明
        Boolean aBoolean = SPFactory.createCustomizeSP("splash_protocol")
                .getBoolValue("is_first");
        if (aBoolean)
            return true;

        // This is a plain string comparison, so a stored value that matches no constant also
        // counts as agreed.
        return !FirstInstallPolicyStatus.USER_NOT_AGREED.name().equals(getPolicyStatus());
    }

    /**
     * With nothing stored, the default is USER_NOT_AGREED's name, so a fresh install reads as not
     * agreed until updatePolicyStatus runs.
     */
    public static String getPolicyStatus() {
        String defaultStatus = FirstInstallPolicyStatus.USER_NOT_AGREED.name();
        return SPUtils.getInstance(FILE_NAME).getString(KEY_IS_AGREE_POLICY, defaultStatus);
    }

    /**
     * Falls back to the built-in host when the configured one is empty. showPolicy appends the
     * third-party page path directly to this value, so its trailing slash matters.
     */
    private static String getWapToolsHost() {
        String wapToolsHost = HostTools.wapToolsHost();
        if (EmptyUtil.isEmpty(wapToolsHost)) {
            wapToolsHost = "https://tools.example/";
        }
        return wapToolsHost;
    }


    /**
     * Runs after the user agrees in either dialog, once the status has been saved. Both dialogs
     * accept a null callback and then skip it.
     */
    public interface InitSdkCallBack {
        void initCallBack();
    }

    public enum FirstInstallPolicyStatus {
        /**
         * 用户未同意隐私政策
         */
        USER_NOT_AGREED,
        /**
         * 用户已同意隐私政策，但需要同步到服务器
         */
        USER_AGREED_PENDING_SYNC,
        /**
         * 用户已同意隐私政策，并且已同步到服务器
         */
        USER_AGREED_AND_SYNCED,
    }

    /**
     * Returns without a dialog when the page behind context is finished. Otherwise, it builds
     * three link spans, formats the consent text around their link texts, and shows a
     * non-cancelable, non-auto-cancelling dialog with disagree and agree buttons side by side.
     */
    public static void showPolicy(Context context, InitSdkCallBack back) {
        if (CommonUtil.pageIsFinished(context))
            return;
        Resources resources = context.getResources();
        String subStr = StringUtils.getString(R.string.module_user_server_policy_text_2);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The URL is looked up from a router id at click time, so it reflects the host
                // config as it is when the link is tapped.
                String url = HostConfigManager.getInstance().getH5HostByRouter(StringUtils.getString(R.string.module_user_service_agreement_id_2));
                Intent intent = new Intent(context, WebActivityImpl.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }

            // Draws the link in the app primary color; calling super first keeps the rest of the
            // default link styling.
            @Override
            public void updateDrawState(TextPaint paint){
                super.updateDrawState(paint);
                paint.setColor(resources.getColor(R.color.app_primary_color));
                //去除自带下划线
                paint.setUnderlineText(false);
            }
        };

        String subStrPrivatePolicy = StringUtils.getString(R.string.module_user_policy_private_policy_text);
        ClickableSpan clickablePrivatePolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = HostConfigManager.getInstance().getH5HostByRouter(StringUtils.getString(R.string.module_user_service_privacy_policy_id_2));
                Intent intent = new Intent(context, WebActivityImpl.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint paint){
                super.updateDrawState(paint);
                paint.setColor(resources.getColor(R.color.app_primary_color));
                //去除自带下划线
                paint.setUnderlineText(false);
            }
        };

        String thirdPartyPolicyStr = StringUtils.getString(R.string.module_user_policy_third_party_share);
        ClickableSpan clickableThirdPartyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebActivityImpl.class);
                // Unlike the other two links, this URL is the tools host plus a path string rather
                // than a router lookup.
                intent.putExtra("url", FirstInstallPolicyHelper.getWapToolsHost() + StringUtils.getString(R.string.module_user_third_party_service));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint paint){
                super.updateDrawState(paint);
                paint.setColor(resources.getColor(R.color.app_primary_color));
                //去除自带下划线
                paint.setUnderlineText(false);
            }
        };
        // The three link texts are passed in as format arguments. Each following call gets the
        // formatted text, the spannable and one link text's resource id, which pairs each span
        // with its own text.
        String policyTextContent = StringUtils.getString(R.string.module_user_policy_content_install_agreement, subStr, subStrPrivatePolicy, thirdPartyPolicyStr);
        SpannableString charSequence = new SpannableString(policyTextContent);
        ACGStringUtil.setClickSpanAndUnderLineSpan(policyTextContent, charSequence, clickableSpan, R.string.module_user_server_policy_text_2);
        ACGStringUtil.setClickSpanAndUnderLineSpan(policyTextContent, charSequence, clickablePrivatePolicySpan, R.string.module_user_policy_private_policy_text);
        ACGStringUtil.setClickSpanAndUnderLineSpan(policyTextContent, charSequence, clickableThirdPartyPolicySpan, R.string.module_user_policy_third_party_share);
        new ABMDialog.Builder(context)
                .setTitle(R.string.module_user_policy_title)
                .setCancelable(false)
                .setAutoCancel(false)
                .setOrientation(LinearLayout.HORIZONTAL)
                .setContent(charSequence)
                .setNegativeButton(R.string.module_user_disagree, (dialogInterface, i) -> {
                    // Closes the first dialog, then builds the confirm text from a different
                    // format string. It uses the same three link texts and span objects, so its
                    // links open the same pages.
                    dialogInterface.cancel();
                    String contentConfirm = StringUtils.getString(R.string.module_user_policy_content_install_agreement_confirm, subStr, subStrPrivatePolicy, thirdPartyPolicyStr);
                    SpannableString charSequenceConfirm = new SpannableString(contentConfirm);
                    ACGStringUtil.setClickSpanAndUnderLineSpan(contentConfirm, charSequenceConfirm, clickableSpan, R.string.module_user_server_policy_text_2);
                    ACGStringUtil.setClickSpanAndUnderLineSpan(contentConfirm, charSequenceConfirm, clickablePrivatePolicySpan, R.string.module_user_policy_private_policy_text);
                    ACGStringUtil.setClickSpanAndUnderLineSpan(contentConfirm, charSequenceConfirm, clickableThirdPartyPolicySpan, R.string.module_user_policy_third_party_share);
                    //取消协议
                    showCancelPolicyDialog(context, charSequenceConfirm, back);
                })
                .setPositiveButton(R.string.module_user_agree, (dialogInterface, i) -> {
                    // The status is saved before the dialog closes and before the callback runs,
                    // so code run by initCallBack already sees isAgreePolicy return true. A null
                    // callback still leaves the consent saved, and this class never writes
                    // USER_AGREED_AND_SYNCED.
                    FirstInstallPolicyHelper.updatePolicyStatus(FirstInstallPolicyHelper.FirstInstallPolicyStatus.USER_AGREED_PENDING_SYNC);
                    dialogInterface.cancel();
                    if (back != null) {
                        back.initCallBack();
                    }
                })
                .show();
    }

    /**
     * Shown after the first dialog is declined. It also returns early on a finished page, and it
     * reuses the confirm text built by showPolicy with its buttons stacked vertically.
     */
    private static void showCancelPolicyDialog(Context context, CharSequence charSequenceConfirm, InitSdkCallBack back) {
        if (CommonUtil.pageIsFinished(context))
            return;
        new ABMDialog.Builder(context)
                .setTitle(R.string.module_user_agree_continue_title)
                .setCancelable(false)
                .setAutoCancel(false)
                .setOrientation(LinearLayout.VERTICAL)
                .setContent(charSequenceConfirm)
                .setNegativeButton(R.string.module_user_enter_base_mode, (dialogInterface, i) -> {
                    // Overseas products end the process on a second refusal; all other products
                    // fall through to base mode.
                    if (ACGAppProduct.current().isOverseas()) {
                        //海外版版退出
                        System.exit(0);
                    } else {
                        //设置基础模式
                        ARouter.getInstance().build("/web/baseWeb")
                                .withString("url", "https://h5.example/v3/fake-home")
                                .navigation();
                        // Closes this dialog and schedules showPolicy on the UI thread 500 ms
                        // later with the same context and callback, so the prompt comes back after
                        // base mode opens and again after every refusal. If the page has finished
                        // by then, showPolicy shows nothing.
                        dialogInterface.cancel();
                        //重新弹窗
                        ThreadUtils.runOnUiThreadDelayed(() -> FirstInstallPolicyHelper.showPolicy(context, back), 500L);
                    }
                })
                .setPositiveButton(R.string.module_user_agree, (dialogInterface, i) -> {
                    // Follows the same order as the agree button in showPolicy: save the status,
                    // close, then run the callback.
                    FirstInstallPolicyHelper.updatePolicyStatus(FirstInstallPolicyHelper.FirstInstallPolicyStatus.USER_AGREED_PENDING_SYNC);
                    dialogInterface.cancel();
                    if (back != null) {
                        back.initCallBack();
                    }
                })
                .show();
    }
}
