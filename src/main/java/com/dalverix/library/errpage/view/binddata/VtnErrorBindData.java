/*
 * Binds the Vtn style of error page: an error code picks the image and the HeadTitleConstant and
 * SubheadTitleConstant texts, and code "4" swaps the plain error image for a gateway image plus a
 * CMS-filled image. initView adds those two image views to the base widgets, and every setter
 * assumes it has run. A GifDrawable found in the gateway image is kept so the image setter can
 * start it and onDestroy can stop it. Unlisted codes, including null, fall back to the no-network
 * image and texts.
 */
package com.dalverix.library.errpage.view.binddata;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalverix.library.datacenter.febase.utils.TenantAndChannelUtils;
import com.dalverix.library.errpage.R;
import com.dalverix.library.errpage.constant.HeadTitleConstant;
import com.dalverix.library.errpage.constant.SubheadTitleConstant;
import com.dalverix.library.errpage.manager.ErrorPageManager;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public class VtnErrorBindData extends BaseErrorBindData implements View.OnClickListener {

    /**
     * 网关错误图标，cms 配置图片
     */
    private ImageView mIvCms;

    /**
     * 网关错误图片
     */
    private ImageView mIvGateway;

    /**
     * Null until the gateway view is found to hold a GIF; later calls never clear it, and both
     * showGif and hideGif check it for null.
     */
    private GifDrawable mGifDrawable;

    public VtnErrorBindData(View errorView) {
        super(errorView);
        mErrorView = errorView;
    }

    @Override
    public void initView() {
        // super.initView runs first so the shared widgets and click listener exist before the
        // Vtn-only views are looked up.
        super.initView();
        mIvGateway = mErrorView.findViewById(R.id.iv_gateway_error);
        mIvCms = mErrorView.findViewById(R.id.iv_cms);
    }

    private void showGif() {
        if (null != mGifDrawable) {
            mGifDrawable.start();
        }
    }

    private void hideGif() {
        if (null != mGifDrawable && mGifDrawable.isRunning()) {
            mGifDrawable.stop();
        }
    }

    @Override
    public void setImagePlaceholder(String errorCode) {
        // Both images are reset first so a view shown for an earlier code is hidden again; only
        // code "4" then flips them.
        mIvGateway.setVisibility(View.GONE);
        mIv_error.setVisibility(View.VISIBLE);
        if ("4".equals(errorCode)) {
            mIv_error.setVisibility(View.GONE);
            mIvGateway.setVisibility(View.VISIBLE);
            //特定租户使用静态图片
            if (TenantAndChannelUtils.isWLZTenant() || TenantAndChannelUtils.isEimeleTenant()) {
                mIvGateway.setImageResource(R.drawable.lib_errpage_vtn_white_icon);
            } else {
                // Other tenants load the limit gate drawable through AccessWebImage with a webp
                // suffix.
                AccessWebImage.with(mContext)
                        .load(R.drawable.lib_errpage_vtn_limit_gate_icon)
                        .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                        .into(mIvGateway);
                // The drawable is read right after the load call; if it is a GifDrawable it is
                // kept and started, otherwise showGif acts on whatever mGifDrawable already holds.
                if (mIvGateway.getDrawable() instanceof GifDrawable) {
                    mGifDrawable = (GifDrawable) mIvGateway.getDrawable();
                }
                showGif();
            }
        } else if ("2".equals(errorCode) || "6".equals(errorCode)) {
            mIv_error.setImageResource(R.drawable.lib_errpage_vtn_white_icon);
        } else {
            mIv_error.setImageResource(R.drawable.lib_errpage_vtn_network_icon);
        }
    }


    @Override
    public void setHeadTitleContent(String errorCode) {
        String headTitle = "";

        if ("2".equals(errorCode)) {
            headTitle = HeadTitleConstant.VTN.SERVICE_EXCEPTIONS;
        } else if ("3".equals(errorCode)) {
            headTitle = HeadTitleConstant.VTN.NETWORK_TIMEOUT;
        } else if ("4".equals(errorCode)) {
            headTitle = HeadTitleConstant.VTN.SERVICE_CURRENT_LIMITING;
        } else if ("5".equals(errorCode)) {
            headTitle = HeadTitleConstant.VTN.SSL_ERROR;
        } else if ("6".equals(errorCode)) {
            headTitle = HeadTitleConstant.VTN.WHITE_SCREEN;
        } else {
            headTitle = HeadTitleConstant.VTN.NO_NETWORK;
        }

        mTv_headTitle.setText(headTitle);
        mTv_headTitle.setVisibility(!TextUtils.isEmpty(headTitle) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSubHeadTitleContent(String errorCode) {
        String suHeadTitle = "";

        // Codes "2", "4" and "6" keep the empty string, so the subtitle is hidden for them.
        if ("2".equals(errorCode)) {
            // 无子标题
        } else if ("3".equals(errorCode)) {

            suHeadTitle = SubheadTitleConstant.VTN.NETWORK_TIMEOUT;
        } else if ("4".equals(errorCode)) {
            // 无子标题
        } else if ("5".equals(errorCode)) {
            suHeadTitle = SubheadTitleConstant.VTN.SSL_ERROR;
        } else if ("6".equals(errorCode)) {
            // 无子标题
        } else {
            suHeadTitle = SubheadTitleConstant.VTN.NO_NETWORK;
        }

        mTv_subheadTitle.setText(suHeadTitle);
        mTv_subheadTitle.setVisibility(!TextUtils.isEmpty(suHeadTitle) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setShowRefreshButton(boolean isShow) {
        mTv_refresh.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRefreshButtonContent(String refreshButton, boolean isNeedPrompt) {
        // An empty label returns at once, leaving the button's text, color and background as they
        // were.
        if (EmptyUtil.isEmpty(refreshButton)) return;
        // isNeedPrompt chooses between the highlighted and the gray background, each with its own
        // text color.
        if (isNeedPrompt) {
            mTv_refresh.setTextColor(Color.parseColor("#FFFFFF"));
            mTv_refresh.setBackgroundResource(R.drawable.lib_errpage_refresh_vtn_bg);
        } else {
            mTv_refresh.setTextColor(Color.parseColor("#D2D2D2"));
            mTv_refresh.setBackgroundResource(R.drawable.lib_errpage_refresh_gray_vtn_bg);
        }
        mTv_refresh.setText(refreshButton);
    }

    @Override
    public void fillCmsImg(String errorCode) {
        // Any exception from the manager or user lookup is caught and printed, so the page still
        // shows; if it fires after the view was made visible, the CMS image stays visible but
        // unfilled.
        try {
            mIvCms.setVisibility(View.GONE);
            if ("4".equals(errorCode)) {
                mIvCms.setVisibility(View.VISIBLE);
                ErrorPageManager.getInstance().getErrorPageUser().fillCmsImg(mIvCms);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        // Stops the gateway GIF so it does not keep animating once the page is gone.
        hideGif();
    }
}
