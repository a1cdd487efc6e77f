/*
 * Shows a bottom-sheet share dialog for a course and shares it as a web link to WeChat chat or
 * Moments. showDialog runs the base setup and shows the sheet only when the config carries a
 * courseShareDialogBean. createShareBottomBean copies that bean's intro, title, image and URL into
 * a ShareObj and lets ShareDialogFactory add the item list. The two menu handlers read the link
 * fields back from the click callback and send them through the WXManager builder.
 */
package com.bravolin.sharedialog.template;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravolin.sharedialog.R;
import com.bravolin.sharedialog.bean.CourseShareDialogBean;
import com.bravolin.sharedialog.config.InParamConfig;
import com.bravolin.sharedialog.factory.ShareDialogFactory;
import com.bravolin.sharedialog.template.base.BaseShareDialog;
import com.bravolin.sharedialog.view.ShareBottomView;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.sharewidget.bean.ShareBottomBean;
import com.dalverix.library.sharewidget.config.CallBackParamConfig;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;

public class CourseShareDialog extends BaseShareDialog {


    public CourseShareDialog(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lib_sharedlg_dialog_share_bottom_sheet;
    }

    @Override
    protected ShareBottomView getShareBottomView() {
        return findViewById(R.id.shareBottomView);
    }

    @Override
    protected void initViews() {
        // super.initViews must run first. The background click and the touch on rl_morePic are
        // then routed to this dialog's own listener methods.
        super.initViews();
        //点击背景
        ConstraintLayout clBg = findViewById(R.id.cl_bg);
        clBg.setOnClickListener(this);
        RelativeLayout rlMorePic = findViewById(R.id.rl_morePic);
        rlMorePic.setOnTouchListener(this);
    }

    @Override
    public void showDialog(InParamConfig inParamConfig) {
        super.showDialog(inParamConfig);
        // The base showDialog has already run, so an empty course bean only skips show() and the
        // sheet stays hidden.
        if(EmptyUtil.isEmpty(inParamConfig.courseShareDialogBean)) return;
        show();
    }

    @Override
    protected void createShareBottomBean() {
        // mShareBottomBean is left as it was when the config or its course bean is missing.
        if(mInParamConfig == null || mInParamConfig.courseShareDialogBean == null) return;
        CourseShareDialogBean courseShareDialogBean = mInParamConfig.courseShareDialogBean;
        ShareBottomBean shareBottomBean = new ShareBottomBean();
        shareBottomBean.setShareBarTitle("分享至");
        ShareBottomBean.ShareObj shareObj = new ShareBottomBean.ShareObj();
        shareObj.setShareDesc(courseShareDialogBean.getShareIntro());
        shareObj.setShareTitle(courseShareDialogBean.getShareTitle());
        shareObj.setShareThumb(courseShareDialogBean.getShareImage());
        shareObj.setShareLink(courseShareDialogBean.getShareUrl());
        shareBottomBean.setShareObj(shareObj);
        // The factory fills the share items for the "course_share_dialog" key and returns the bean
        // the sheet displays.
        mShareBottomBean = ShareDialogFactory.getInstance().setShareItemsData(shareBottomBean,"course_share_dialog");
    }

    @Override
    protected void menuClkFrmWeChat(CallBackParamConfig clickCallBackConfig) {
        // shareTech is marked "s2" only when a dialog config exists, and this happens before the
        // share starts.
        if(mDlgParamConfig != null) {
            mDlgParamConfig.shareTech = "s2";
        }
        // Builds a link share from the clicked item's desc, title, thumbnail and URL, with this
        // dialog as the result listener.
        WXManager.getInstance()
                .builder()
                .setShareType(4097)
                .setDesc(clickCallBackConfig.shareLinkBean.getShareDesc())
                .setTitle(clickCallBackConfig.shareLinkBean.getShareTitle())
                .setImageUrl(clickCallBackConfig.shareLinkBean.getShareThumb())
                .setWebUrl(clickCallBackConfig.shareLinkBean.getShareLink())
                .setOnShareListener(this)
                .setWXType(4352)
                .share();
    }

    @Override
    protected void menuClkFrmPyq(CallBackParamConfig clickCallBackConfig) {
        // Same as the WeChat handler, except that setWXType gets 4353 instead of 4352.
        if(mDlgParamConfig != null) {
            mDlgParamConfig.shareTech = "s2";
        }
        WXManager.getInstance()
                .builder()
                .setShareType(4097)
                .setDesc(clickCallBackConfig.shareLinkBean.getShareDesc())
                .setTitle(clickCallBackConfig.shareLinkBean.getShareTitle())
                .setImageUrl(clickCallBackConfig.shareLinkBean.getShareThumb())
                .setWebUrl(clickCallBackConfig.shareLinkBean.getShareLink())
                .setOnShareListener(this)
                .setWXType(4353)
                .share();
    }
}
