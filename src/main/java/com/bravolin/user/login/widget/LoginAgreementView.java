/*
 * Compound view that pairs an agreement checkbox with a sentence whose service-agreement and
 * privacy-policy parts are tappable links. The constructors chain to the three-argument one, which
 * inflates the layout into this view before initView looks up its children. Each link hands a
 * document-id string resource to the router's multiple-intent provider. Callers read or set the
 * checkbox through isAccepted and setAccepted.
 */
package com.bravolin.user.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravolin.base.utils.ACGStringUtil;
import com.bravolin.user.R;
import com.dalverix.library.router.CRouterHelper;

/**
 * 登录协议
 */

public class LoginAgreementView extends LinearLayout {

    private CheckBox agreeCheckBox;

    public LoginAgreementView(Context context) {
        this(context, null);
    }

    public LoginAgreementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginAgreementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true adds the inflated children directly to this LinearLayout, which
        // initView's findViewById relies on; running initView first would leave agreeCheckBox
        // null.
        LayoutInflater.from(context).inflate(R.layout.module_user_view_login_agreement, this, true);
        initView();
    }

    private void initView() {
        // 同意协议选框
        agreeCheckBox = findViewById(R.id.cb_agree);
        // 协议内容
        TextView tvServerPolicy = findViewById(R.id.tv_server_policy);
        //协议
        String strFront = getContext().getString(R.string.module_user_read_agreed_agreement,
                getContext().getString(R.string.module_user_server_policy_text_2),
                getContext().getString(R.string.module_user_policy_private_policy_text));
        SpannableString spStrFront = new SpannableString(strFront);
        ACGStringUtil.setClickSpan(strFront, spStrFront, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CRouterHelper.getInstance().findMultipleIntentProvider().executeIntent(getContext(), getContext().getString(R.string.module_user_service_agreement_id_2));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Calling super first keeps ClickableSpan's default underline, and the colour is
                // then replaced with app_primary_color.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.app_primary_color));
            }
        }, R.string.module_user_server_policy_text_2);
        // The privacy-policy piece goes through setClickSpanAndUnderLineSpan instead of
        // setClickSpan, and its tap opens the privacy-policy id.
        ACGStringUtil.setClickSpanAndUnderLineSpan(strFront, spStrFront, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CRouterHelper.getInstance().findMultipleIntentProvider().executeIntent(getContext(), getContext().getString(R.string.module_user_service_privacy_policy_id_2));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.app_primary_color));
            }
        }, R.string.module_user_policy_private_policy_text);
        tvServerPolicy.setText(spStrFront);
        // LinkMovementMethod lets taps reach the spans, and the transparent highlight keeps the
        // tapped link from being painted over.
        tvServerPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        tvServerPolicy.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * This is valid only after construction, since agreeCheckBox is assigned in initView.
     */
    public boolean isAccepted() {
        return agreeCheckBox.isChecked();
    }

    public void setAccepted(boolean accepted) {
        agreeCheckBox.setChecked(accepted);
    }
}
