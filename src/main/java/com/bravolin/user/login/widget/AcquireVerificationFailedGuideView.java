/*
 * Shows a guide line for when a verification code did not arrive, built from one string template
 * whose pieces become coloured, tappable links. The constructor picks the overseas or the other
 * filling of the template from ACGAppProduct.current(). The remote flag voice_auth_code_enable
 * decides whether the try-again and voice pieces are filled in or left empty. Taps on the help and
 * voice pieces go to listeners supplied later through setCallback, while the overseas
 * contact-service piece opens a router path by itself.
 */
package com.bravolin.user.login.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.bravolin.base.utils.SpannableStringUtil;
import com.bravolin.user.R;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.router.CRouterHelper;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;

/**
 * 没收到验证码器件
 */

public class AcquireVerificationFailedGuideView extends AppCompatTextView {
    /**
     * These are read at tap time rather than at construction, so they can be set after the text is
     * built; until setCallback runs, taps on those pieces do nothing.
     */
    private View.OnClickListener mHelperClickListener;
    private View.OnClickListener mVoiceClickListener;
    /**
     * Field initializers run after super() and before the constructor body, so this flag and both
     * span fields are ready when setText builds the text. The flag is read once per view instance,
     * so a later change of the remote value does not reach an existing view.
     */
    private boolean voiceAuthCodeEnable = DataCenterManager.getInstance().getBoolean("voice_auth_code_enable");

    public AcquireVerificationFailedGuideView(Context context) {
        this(context, null);
    }

    public AcquireVerificationFailedGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(ACGAppProduct.current().isOverseas() ? getOverseasSpannableString() : getVTNSpannableString());
        // 0 is a fully transparent colour, so tapping a link leaves no highlight behind it.
        setHighlightColor(0);
        setLineHeight(SizeUtils.dp2px(20));
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans,
        // and no onClick would run.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Either listener may be null, because both spans check for null before calling.
     */
    public void setCallback(View.OnClickListener helperClickListener, View.OnClickListener voiceClickListener) {
        mHelperClickListener = helperClickListener;
        mVoiceClickListener = voiceClickListener;
    }

    private final ClickableSpan voiceClickableSpan = new SpannableStringUtil.UnunderlinedClickableSpan() {
        @Override
        public void onClick(View widget) {
            if (mVoiceClickListener != null) {
                mVoiceClickListener.onClick(widget);
            }
        }
    };

    private final ClickableSpan helpClickableSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            if (mHelperClickListener != null) {
                mHelperClickListener.onClick(widget);
            }
        }

        // This skips super.updateDrawState, so the span applies neither underline nor link colour;
        // the colour comes from the colour span set over the same text.
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    private SpannableString getVTNSpannableString() {
        // There are three slots: the not-found text, then try-again and voice-obtain. The last two
        // become empty strings when the voice flag is off, so no voice prompt is shown.
        String mTempSpan = StringUtils.getString(R.string.module_user_acquire_verification_failed_guide_temp,
                StringUtils.getString(R.string.module_user_ver_not_found),
                voiceAuthCodeEnable ? StringUtils.getString(R.string.module_user_try_again) : "",
                voiceAuthCodeEnable ? StringUtils.getString(R.string.module_user_voice_obtain) : "");
        SpannableString mSpannable = new SpannableString(mTempSpan);
        // Each span is placed by the utility from the template text and the resource id of the
        // piece it covers. The not-found piece calls the help listener and the voice piece calls
        // the voice listener.
        SpannableStringUtil.setClickSpan(mTempSpan, mSpannable, helpClickableSpan,
                R.string.module_user_ver_not_found);
        SpannableStringUtil.setClickSpan(mTempSpan, mSpannable, voiceClickableSpan,
                R.string.module_user_voice_obtain);
        // Linked pieces get app_primary_color, while the try-again lead-in gets the grey
        // text_color_999.
        SpannableStringUtil.setColorSpan(mTempSpan, mSpannable, ColorUtils.getColor(R.color.app_primary_color),
                R.string.module_user_ver_not_found);
        SpannableStringUtil.setColorSpan(mTempSpan, mSpannable, ColorUtils.getColor(R.color.module_user_text_color_999),
                R.string.module_user_try_again);
        SpannableStringUtil.setColorSpan(mTempSpan, mSpannable, ColorUtils.getColor(R.color.app_primary_color),
                R.string.module_user_voice_obtain);
        return mSpannable;
    }

    private SpannableString getOverseasSpannableString() {
        // Two slots are added to the same template. The or-word is empty when the voice flag is
        // off, and the contact-service text is always filled in.
        String mTempSpan = StringUtils.getString(R.string.module_user_acquire_verification_failed_guide_temp,
                StringUtils.getString(R.string.module_user_ver_not_found),
                voiceAuthCodeEnable ? StringUtils.getString(R.string.module_user_try_again) : "",
                voiceAuthCodeEnable ? StringUtils.getString(R.string.module_user_voice_obtain) : "",
                voiceAuthCodeEnable ? StringUtils.getString(R.string.module_user_or) : "",
                StringUtils.getString(R.string.module_user_contact_service));
        SpannableString mSpannable = new SpannableString(mTempSpan);
        // This span keeps ClickableSpan's default drawing, and its tap opens the
        // /ACGIM/openCustomerService route instead of calling a caller's listener.
        ClickableSpan connectUsSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CRouterHelper.getInstance().build("/ACGIM/openCustomerService").navigation();
            }
        };
        SpannableStringUtil.setClickSpan(mTempSpan, mSpannable, helpClickableSpan,
                R.string.module_user_ver_not_found);
        SpannableStringUtil.setClickSpan(mTempSpan, mSpannable, voiceClickableSpan,
                R.string.module_user_voice_obtain);
        SpannableStringUtil.setClickSpan(mTempSpan, mSpannable, connectUsSpan,
                R.string.module_user_contact_service);
        SpannableStringUtil.setColorSpan(mTempSpan, mSpannable, ColorUtils.getColor(R.color.app_primary_color),
                R.string.module_user_ver_not_found);
        SpannableStringUtil.setColorSpan(mTempSpan, mSpannable, ColorUtils.getColor(R.color.module_user_text_color_999),
                R.string.module_user_try_again);
        SpannableStringUtil.setColorSpan(mTempSpan, mSpannable, ColorUtils.getColor(R.color.app_primary_color),
                R.string.module_user_voice_obtain);
        SpannableStringUtil.setColorSpan(mTempSpan, mSpannable, ColorUtils.getColor(R.color.module_user_text_color_999),
                R.string.module_user_or);
        SpannableStringUtil.setColorSpan(mTempSpan, mSpannable, ColorUtils.getColor(R.color.app_primary_color),
                R.string.module_user_contact_service);
        return mSpannable;
    }

}
