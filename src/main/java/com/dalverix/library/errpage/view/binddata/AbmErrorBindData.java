/*
 * Fills an error view's image, bold head title, subtitle and refresh button from a string error
 * code, drawing each text from the matching ErrorPageConstant entry's headTitleContent or
 * subheadTitleContent. Every setter branches on the same codes, and any code not listed, including
 * null, falls to the NO_NETWORK texts and the no-network image. The widgets it writes come from
 * the base class's initView, so that must run before any setter here.
 */
package com.dalverix.library.errpage.view.binddata;

import android.text.TextUtils;
import android.view.View;

import com.dalverix.library.errpage.R;
import com.dalverix.library.errpage.constant.ErrorPageConstant;
import com.dalverix.library.errpage.utils.ErrorPageTextUtils;

public class AbmErrorBindData extends BaseErrorBindData implements View.OnClickListener {
    public AbmErrorBindData(View errorView) {
        super(errorView);
        mErrorView = errorView;
    }

    /**
     * Only codes "2", "4" and "6" have their own picture; "3", "5" and any other code share the
     * no-network drawable, even though their titles differ.
     */
    @Override
    public void setImagePlaceholder(String errorCode) {
        if ("2".equals(errorCode)) {
            mIv_error.setImageResource(R.drawable.lib_errpage_abm_system_error);
        } else if ("4".equals(errorCode)) {
            mIv_error.setImageResource(R.drawable.lib_errpage_abm_number_toomuch);
        } else if ("6".equals(errorCode)) {
            mIv_error.setImageResource(R.drawable.lib_errpage_abm_loading_error);
        } else {
            mIv_error.setImageResource(R.drawable.lib_errpage_abm_no_network);
        }
    }

    @Override
    public void setHeadTitleContent(String errorCode) {
        String headTitle = "";
        if ("2".equals(errorCode)) {
            headTitle = ErrorPageConstant.SERVICE_EXCEPTIONS.headTitleContent;
        } else if ("3".equals(errorCode)) {
            headTitle = ErrorPageConstant.NETWORK_TIMEOUT.headTitleContent;
        } else if ("4".equals(errorCode)) {
            headTitle = ErrorPageConstant.SERVICE_CURRENT_LIMITING.headTitleContent;
        } else if ("5".equals(errorCode)) {
            headTitle = ErrorPageConstant.SSL_ERROR.headTitleContent;
        } else if ("6".equals(errorCode)) {
            headTitle = ErrorPageConstant.WHITE_SCREEN.headTitleContent;
        } else {
            headTitle = ErrorPageConstant.NO_NETWORK.headTitleContent;
        }

        // A blank title hides the view instead of leaving an empty gap; bold styling is applied
        // each time a title is shown.
        if (!TextUtils.isEmpty(headTitle)) {
            mTv_headTitle.setText(headTitle);
            ErrorPageTextUtils.setBoldTextView(mTv_headTitle);
            mTv_headTitle.setVisibility(View.VISIBLE);
        } else {
            mTv_headTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSubHeadTitleContent(String errorCode) {
        String suHeadTitle = "";
        if ("2".equals(errorCode)) {
            suHeadTitle = ErrorPageConstant.SERVICE_EXCEPTIONS.subheadTitleContent;
        } else if ("3".equals(errorCode)) {
            suHeadTitle = ErrorPageConstant.NETWORK_TIMEOUT.subheadTitleContent;
        } else if ("4".equals(errorCode)) {
            suHeadTitle = ErrorPageConstant.SERVICE_CURRENT_LIMITING.subheadTitleContent;
        } else if ("5".equals(errorCode)) {
            suHeadTitle = ErrorPageConstant.SSL_ERROR.subheadTitleContent;
        } else if ("6".equals(errorCode)) {
            suHeadTitle = ErrorPageConstant.WHITE_SCREEN.subheadTitleContent;
        } else {
            suHeadTitle = ErrorPageConstant.NO_NETWORK.subheadTitleContent;
        }

        // The text is set even when empty, so an earlier subtitle is cleared before the view is
        // hidden.
        mTv_subheadTitle.setText(suHeadTitle);
        mTv_subheadTitle.setVisibility(!TextUtils.isEmpty(suHeadTitle) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setShowRefreshButton(boolean isShow) {
        mTv_refresh.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the label is applied; isNeedPrompt does not change the button's look here, unlike the
     * Vtn binding.
     */
    @Override
    public void setRefreshButtonContent(String refreshButton, boolean isNeedPrompt) {
        mTv_refresh.setText(refreshButton);
    }


    /**
     * Nothing is held that needs release, since every image here is set from a static resource.
     */
    @Override
    public void onDestroy() {

    }
}
