/*
 * Card holder for materials that mix text and video. Binding goes to the card with the
 * header-image and gambit flags. A click on the share area opens the share dialog for the first
 * attached video, then reports the material id. runShareVideo builds an InParamConfig from the
 * bean's apm value, uses the video URL as both media link and share link, and puts the intro text
 * on the clipboard. When goods are listed, it also turns on a poster for the first goods item.
 */
package com.bravolin.material.ui.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.material.R;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.ui.view.cardview.WordAndVideoCardView;
import com.bravolin.sharedialog.config.InParamConfig;
import com.bravolin.sharedialog.factory.ShareDialogFactory;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.bumptech.glide.request.RequestOptions;

import java.util.Collections;

/**
 * 文字和视频混排的视图处理
 */
public class WordAndVideoViewHolder extends BaseMaterialViewHolder implements View.OnClickListener {
    private static final String TAG = "WordAndVideoViewHolder";
    private WordAndVideoCardView mCardView;

    public WordAndVideoViewHolder(Activity activity, View itemView) {
        super(activity, itemView);
        mCardView = (WordAndVideoCardView) itemView;
        mMoreIv = mCardView.getHeaderCardView().getMoreIv();
    }

    /**
     * 数据绑定
     */
    public void bindData(MaterialBean mBean, RequestOptions requestOption, boolean isDetail) {
        this.mCardView.bindData(mBean, requestOption, isDetail, isHeaderImageCheck(), isGambitCheck());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // With no bean held, the method returns before the id check, so no click reaches the share
        // branch.
        if (EmptyUtil.isEmpty(mBean)) return;
        if (v.getId() == R.id.ll_shareHot) {    //分享视频
            // An empty intro makes isClearText true, so an empty string goes to the clipboard in
            // place of the intro. For example, intro "" gives true and then "".
            runShareVideo(TextUtils.isEmpty(mBean.getContentIntro()));
            gatherData(mBean.getMaterialId());
        }
    }

    /**
     * 分享视频
     *
     * @param isClearText 是否清除视频的intro文案
     */
    private void runShareVideo(boolean isClearText) {
        // Without a permissionManager the method returns and no dialog opens, though the caller
        // still calls gatherData.
        if (permissionManager == null) return;
        if (!EmptyUtil.isEmpty(mBean)) {                         //有数据
            if (!EmptyUtil.isEmpty(mBean.getAttachmentVoList())) {           //有附属视频文件列表
                if (!EmptyUtil.isEmpty(mBean.getAttachmentVoList().get(0))) {  //有列表第一条数据
                    // Only the first attachment is used, and only when its file URL is non-empty;
                    // otherwise nothing is shared.
                    if (!EmptyUtil.isEmpty(mBean.getAttachmentVoList().get(0).getFileUrl())) {

                        String videoPath = mBean.getAttachmentVoList().get(0).getFileUrl();
                        AbmLogger.e(TAG, videoPath);
                        InParamConfig.Builder builder = new InParamConfig.Builder(mBean.getApm(), false)
                                .setImageOrVideoLinks(Collections.singletonList(videoPath))
                                .setAutoClipboardText(isClearText ? "" : mBean.getContentIntro())
                                .setShareLink(videoPath);
                        // A non-empty goods list turns on the poster option and takes the id of
                        // the first goods item.
                        if (EmptyUtil.isNotEmpty(mBean.getGoodsList())) {
                            builder.isHasSharePoster(true);
                            builder.setGoodsId(mBean.getGoodsList().get(0).getGoodsId());
                        }
                        InParamConfig config = builder.build();
                        // The dialog is created from the held context with the "material_video"
                        // key, then shown with the built config.
                        ShareDialogFactory.getInstance()
                                .createShareDialog(mContext, "material_video")
                                .showDialog(config);
                    }
                }
            }
        }
    }
}
