/*
 * Base for the share dialog templates. It keeps the input configuration and business data given to
 * showDialog, and builds the share sheet through createShareBottomBean only when
 * isInBaseUseCreateShareBottomBean allows it. A second showDialog overload converts a
 * ShowDlgParamConfig into an InParamConfig and routes it through the first. It also supplies Glide
 * image options, shows non-empty toasts, dismisses on background taps, broadcasts a successful
 * share over EventBus and logs a click event before opening Moments.
 */
package com.bravolin.sharedialog.template.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.bravolin.sharedialog.R;
import com.bravolin.sharedialog.bean.ShareEventBean;
import com.bravolin.sharedialog.bean.WeexShareDialogBean;
import com.bravolin.sharedialog.buriedpoint.ShareBPointAgent;
import com.bravolin.sharedialog.buriedpoint.event.ShareClickEvent;
import com.bravolin.sharedialog.config.InParamConfig;
import com.bravolin.sharedialog.config.ShowDlgParamConfig;
import com.bravolin.sharedialog.utils.PageEventUtils;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.sharewidget.base.BaseShareWidgetDialog;
import com.dalverix.library.toast.ToastUtils;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享弹窗基类 用于设计分享弹窗模板使用
 */
public abstract class BaseShareDialog extends BaseShareWidgetDialog<InParamConfig> implements View.OnClickListener {
    private static final String TAG = "BaseShareDialog";
    //载入物料配置活动之间传递共用数据
    protected InParamConfig mInParamConfig;
    //发起分享方业务数据
    protected WeexShareDialogBean.ExtraDataBean.BusinessData mBusiness;

    /**
     * Only this constructor dims the area behind the dialog, at 0.7; the themed constructor leaves
     * the window attributes from the theme.
     */
    public BaseShareDialog(Context context) {
        super(context);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 0.7f;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public BaseShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initViews() {
        super.initViews();
    }


    /**
     * A null configBean is still passed to the base, but it leaves mInParamConfig and mBusiness
     * unchanged and builds no sheet. Subclasses whose isInBaseUseCreateShareBottomBean returns
     * false must call createShareBottomBean themselves.
     */
    @Override
    public void showDialog(InParamConfig configBean) {
        super.showDialog(configBean);
        if (configBean != null) {
            mInParamConfig = configBean;
            mBusiness = configBean.businessData;
            if (isInBaseUseCreateShareBottomBean()) {
                createShareBottomBean();
            }
        }
    }

    /**
     * Callers that still describe the share with a ShowDlgParamConfig: its values go over into the
     * InParamConfig the templates read ("右上角" in from means the top-right entry).
     */
    public void showDialog(ShowDlgParamConfig config) {
        // A null config is forwarded as a null InParamConfig, so the same null handling applies.
        if (config == null) {
            showDialog((InParamConfig) null);
            return;
        }
        // apm becomes the first builder argument and the from check the second. Every other field
        // is copied across by its matching setter.
        showDialog(new InParamConfig.Builder(config.apm, "右上角".equals(config.from))
                .setShareContentUrl(config.shareContentUrl)
                .setShareContentTitle(config.shareContentTitle)
                .setShareLink(config.shareLink)
                .setShareImage(config.shareImage)
                .setShareUniqueId(config.shareUniqueId)
                .setAutoClipboardText(config.autoClipboardText)
                .setImageOrVideoLinks(config.imageOrVideoLinks)
                .setFilePath(config.filePath)
                .setAppId(config.appId)
                .isHasSharePoster(config.isHasSharePoster)
                .setGoodsImg(config.goodsImg)
                .setGoodShareMergeData(config.goodShareMergeData)
                .setGoodsList(config.goodsList)
                .setPictureShareBean(config.pictureShareBean)
                .setPictureShareBeans(config.pictureShareBeans)
                .setBusinessData(config.businessData)
                .setCertificateShareDialogBean(config.certificateShareDialogBean)
                .setCourseShareDialogBean(config.courseShareDialogBean)
                .build());
    }

    /**
     * The default image is used both while loading and on failure.
     */
    protected RequestOptions getOptions() {
        return new RequestOptions().error(R.drawable.lib_base_img_default).placeholder(R.drawable.lib_base_img_default);
    }

    /**
     * All loading variants do nothing, so loading requests show no indicator in these dialogs.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(CharSequence msg) {

    }

    @Override
    public void showLoading(CharSequence msg, int delayed, int backAlpha) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Null or empty messages are dropped rather than showing a blank toast.
     */
    @Override
    public void showToast(String msg) {
        if (EmptyUtil.isEmpty(msg)) {
            return;
        }
        ToastUtils.show(msg);
    }

    /**
     * Only the background view dismisses, and only if a subclass registers this dialog as its
     * click listener, as VideoShareDialog.initViews does.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.cl_bg) {
            dismiss();
        }
    }

    /**
     * After the base handling, a ShareEventBean(true) is posted on the default EventBus so
     * subscribers learn of the success.
     */
    @Override
    public void onShareSuccess(int platformId) {
        super.onShareSuccess(platformId);
        EventBus.getDefault().post(new ShareEventBean(true));
    }


    /**
     * Does nothing when the page behind mContext is finished, so neither the event nor the launch
     * happens; otherwise the ABM_000299 click event is logged before the base opens Moments.
     */
    @Override
    public void openWeChatMoments() {
        if (CommonUtil.pageIsFinished(mContext)) {
            return;
        }
        ShareBPointAgent.onEvent(PageEventUtils.getPageEvent(), ShareClickEvent.ABM_000299, null);
        super.openWeChatMoments();
    }
}
