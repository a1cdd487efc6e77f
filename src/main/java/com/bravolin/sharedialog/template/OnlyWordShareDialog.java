/*
 * Shows a text-only share dialog that copies autoClipboardText to the clipboard and shares that
 * text to WeChat chat or Moments. Without a poster it builds and shows at once. With a poster,
 * showDialog first saves the share origin to get a unique id, builds a goods mini-program path,
 * and asks for a short link before showing. mIsCopyShortLink records whether the short link
 * succeeded and is passed to the factory when the items are built. Every path ends in
 * setterShowDialog, which does nothing when the clipboard text is empty.
 */
package com.bravolin.sharedialog.template;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.sharedialog.R;
import com.bravolin.sharedialog.ShareDialogManager;
import com.bravolin.sharedialog.bean.ShortLinkParamsBean;
import com.bravolin.sharedialog.callback.TaskPageInfoCallBack;
import com.bravolin.sharedialog.config.InParamConfig;
import com.bravolin.sharedialog.factory.ShareDialogFactory;
import com.bravolin.sharedialog.template.base.BaseShareDialog;
import com.bravolin.sharedialog.view.ShareBottomView;
import com.dalverix.library.framework.utils.CopyTextUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.sharewidget.bean.ShareBottomBean;
import com.dalverix.library.sharewidget.config.CallBackParamConfig;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;
import com.google.gson.Gson;

public class OnlyWordShareDialog extends BaseShareDialog {

    private boolean mIsHasSharePoster;
    /**
     * This must be set before createShareBottomBean runs, because the factory reads it.
     */
    private boolean mIsCopyShortLink;
    /**
     * Filled by createShortLinkParams and read again inside the saveOrigin callback to get the
     * share id code.
     */
    private ShortLinkParamsBean mShortLinkParamsBean;

    public OnlyWordShareDialog(Context mContext) {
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
        super.initViews();
        //点击背景
        ConstraintLayout clBg = findViewById(R.id.cl_bg);
        clBg.setOnClickListener(this);
        RelativeLayout rlMorePic = findViewById(R.id.rl_morePic);
        rlMorePic.setOnTouchListener(this);
        mShareBottomView.setOnTouchListener(this);
    }


    /**
     * Returns "" and leaves mShortLinkParamsBean untouched when there is no poster. Otherwise the
     * current user's id code fills both share and source fields, and only the first page-info
     * entry becomes the page id.
     */
    private String createShortLinkParams(String apm) {
        if(mIsHasSharePoster) {
            UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
            mShortLinkParamsBean = new ShortLinkParamsBean();
            mShortLinkParamsBean.setShare_idcode(userInfoBean.getIdCode());
            mShortLinkParamsBean.setSource_share_idcode(userInfoBean.getIdCode());
            mShortLinkParamsBean.setApm(apm);
            mShortLinkParamsBean.setShare_plat_form("abm");
            TaskPageInfoCallBack taskPageInfoCallBack = ShareDialogManager.getInstance().getTaskPageInfoCallBack();
            if(taskPageInfoCallBack != null && EmptyUtil.isNotEmpty(taskPageInfoCallBack.getPageInfo())) {
                mShortLinkParamsBean.setShare_page_id(taskPageInfoCallBack.getPageInfo()[0]);
            }
            return new Gson().toJson(mShortLinkParamsBean);
        } else {
            return "";
        }

    }

    private void setterShowDialog(InParamConfig inParamConfig,boolean isCopyShortLink) {
        String autoClipboardText = inParamConfig.autoClipboardText;
        // Empty clipboard text stops the dialog from showing, even after both network callbacks
        // have finished.
        if(EmptyUtil.isEmpty(autoClipboardText)) return;
        mIsCopyShortLink = isCopyShortLink;
        CopyTextUtil.copy(autoClipboardText,mContext);
        createShareBottomBean();
        show();
    }

    @Override
    public void showDialog(InParamConfig inParamConfig) {
        super.showDialog(inParamConfig);
        // The base showDialog is expected to set mDlgParamConfig. Without it, nothing is shown.
        if(mDlgParamConfig == null) return;
        mIsHasSharePoster = inParamConfig.isHasSharePoster;
        if(mIsHasSharePoster) {
            String params = createShortLinkParams(inParamConfig.apm);
            //保存分享来源，获取分享唯一id
            mSharePresenter.saveOrigin(params, shareUniqueId -> {
                // Either a missing id or a missing params bean falls back to a plain dialog with
                // no short link.
                if(EmptyUtil.isEmpty(shareUniqueId) || EmptyUtil.isEmpty(mShortLinkParamsBean)) {
                    //生成不出分享唯一id，直接生成分享弹窗
                    setterShowDialog(inParamConfig,false);
                } else {
                    inParamConfig.shareUniqueId = shareUniqueId;
                    // For goodsId 12 and id code "abc", this gives
                    // "packageGoods/pages/goods/detail?id=12&c=abc&s=4".
                    String shortLink = "packageGoods/pages/goods/detail?id="+inParamConfig.goodsId+"&c="+mShortLinkParamsBean.getShare_idcode()+"&s=4";
                    //添加唯一id
                    String shortLinkBack = ShareDialogManager.getInstance().appendMiniPathByShareUniqueId(inParamConfig.shareUniqueId,shortLink);
                    //换取短链接
                    mSharePresenter.generateShortLink(shortLinkBack,  weChatMiniShortLink -> {
                                boolean isCopyShortLink = false;
                                if(EmptyUtil.isNotEmpty(weChatMiniShortLink)) {
                                    isCopyShortLink = true;
                                    mWeChatMiniShortLink = weChatMiniShortLink;
                                    mDlgParamConfig.shareTech = "s1";
                                }
                                setterShowDialog(inParamConfig,isCopyShortLink);
                            });

                }
            });

        } else {
            setterShowDialog(inParamConfig,false);
        }
    }

    @Override
    protected void createShareBottomBean() {
        if(mDlgParamConfig == null) return;
        String autoClipboardText = mDlgParamConfig.autoClipboardText;
        ShareBottomBean shareBottomBean = new ShareBottomBean();
        ShareBottomBean.ShareObj shareObj = new ShareBottomBean.ShareObj();
        shareObj.setClipboardText(autoClipboardText);
        shareBottomBean.setShareObj(shareObj);
        // The third argument lets the factory vary the items depending on whether a short link was
        // copied.
        mShareBottomBean = ShareDialogFactory.getInstance().setShareItemsData(shareBottomBean,"material_only_word",mIsCopyShortLink);
    }

    @Override
    protected boolean isInBaseUseCreateShareBottomBean() {
        return false;
    }

    @Override
    protected void menuClkFrmWeChat(CallBackParamConfig clickCallBackConfig) {
        // shareTech is set to "s1" only after a successful short link. Otherwise any earlier value
        // stays.
        if(mDlgParamConfig != null && mIsCopyShortLink) {
            mDlgParamConfig.shareTech = "s1";
        }
        String docuContent =  clickCallBackConfig.clipBoardText;
        // The raw clipboard text becomes the title, and the base helper derives the description
        // from it.
        String linkDesc = setterClipBroadTxt(docuContent);
        WXManager.Builder builder = WXManager
                .getInstance()
                .builder()
                .setDesc(linkDesc)
                .setTitle(docuContent)
                .setShareType(4098)
                .setOnShareListener(this);
        // The only difference between the chat and Moments handlers is the WX type: 4352 here and
        // 4353 in menuClkFrmPyq.
        builder.setWXType(4352);
        builder.share();
    }

    @Override
    protected void menuClkFrmPyq(CallBackParamConfig clickCallBackConfig) {
        if(mDlgParamConfig != null && mIsCopyShortLink) {
            mDlgParamConfig.shareTech = "s1";
        }
        String docuContent =  clickCallBackConfig.clipBoardText;
        String linkDesc = setterClipBroadTxt(docuContent);
        WXManager.Builder builder = WXManager
                .getInstance()
                .builder()
                .setDesc(linkDesc)
                .setTitle(docuContent)
                .setShareType(4098)
                .setOnShareListener(this);
        builder.setWXType(4353);
        builder.share();
    }

    //不显示加载框
    @Override
    public void showLoading(CharSequence sequence, int first, int second) {}

}
