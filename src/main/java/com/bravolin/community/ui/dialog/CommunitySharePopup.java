/*
 * Bottom popup with two share buttons and a cancel button for one AnniversaryResponse.Entity. Each
 * share button acts only when the entry has a linkUrl and the popup sits in a BaseActivity that is
 * not finishing. It then shows the activity's loading view and builds a WXManager share from the
 * entry's title, compressed image, link and description. A listener hides the loading view on
 * success, failure or cancel, and the popup closes as soon as the share is started. The two share
 * handlers differ only in the value passed to setWXType.
 */
package com.bravolin.community.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bravolin.community.model.AnniversaryResponse;
import com.bravolin.material.R;
import com.dalverix.library.framework.base.BaseActivity;
import com.dalverix.sdk.wechat.sharekit.reconstruction.OnShareListener;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;
import com.lxj.xpopup.core.BottomPopupView;

public class CommunitySharePopup extends BottomPopupView {

    /**
     * May be null; both share buttons then do nothing.
     */
    private AnniversaryResponse.Entity shareData;

    public CommunitySharePopup(Context context, AnniversaryResponse.Entity shareData) {
        super(context);
        this.shareData = shareData;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.module_material_dialog_community_share;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View shareWechat = findViewById(R.id.tv_share_wechat);
        View shareWechatComment = findViewById(R.id.tv_share_wechat_comment);
        View shareCancel = findViewById(R.id.tv_share_cancel);
        shareWechat.setOnClickListener(v -> {
            // A share needs a link; without linkUrl the tap is ignored and the popup stays open.
            if (shareData != null && !TextUtils.isEmpty(shareData.linkUrl)) {
                Context context = getContext();

                // showLoading and hideLoading come from BaseActivity, so any other host context
                // skips sharing.
                if (context != null && context instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) context;
                    if (activity != null && !activity.isFinishing()) {
                        // Shown before the share starts; each of the three callbacks below hides
                        // it again.
                        activity.showLoading();

                        WXManager.Builder builder = WXManager.getInstance().builder()
                                .setTitle(shareData.title)
                                .setImageUrl(shareData.compressImage)
                                .setWebUrl(shareData.linkUrl)
                                .setDesc(shareData.describeContent)
                                .setShareType(4097)
                                .setOnShareListener(new OnShareListener() {
                                    @Override
                                    public void onShareSuccess(int shareWhich) {
                                        // Checked again because the result may arrive after the
                                        // activity has started finishing.
                                        if (activity != null && !activity.isFinishing()) {
                                            activity.hideLoading();
                                        }
                                    }

                                    @Override
                                    public void onShareFailed(int errCode, String errStr) {
                                        if (activity != null && !activity.isFinishing()) {
                                            activity.hideLoading();
                                        }
                                    }

                                    @Override
                                    public void onCancelShare(int item, String errStr) {
                                        if (activity != null && !activity.isFinishing()) {
                                            activity.hideLoading();
                                        }
                                    }
                                });
                        // This value, 4352, is the only setting that differs from the second
                        // button's handler, which uses 4353.
                        builder.setWXType(4352);

                        builder.share();
                        // Closed right after share() without waiting for a result; the callbacks
                        // refer only to the activity, not to this popup.
                        dismiss();
                    };
                }
            }

        });

        // Same steps as the first button, except for the setWXType value.
        shareWechatComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareData != null && !TextUtils.isEmpty(shareData.linkUrl)) {
                    Context context =getContext();
                    if (context != null && context instanceof BaseActivity) {
                        BaseActivity activity = (BaseActivity) context;
                        if (activity != null && !activity.isFinishing()) {
                            activity.showLoading();

                            WXManager.Builder builder = WXManager.getInstance().builder()
                                    .setTitle(shareData.title)
                                    .setImageUrl(shareData.compressImage)
                                    .setWebUrl(shareData.linkUrl)
                                    .setDesc(shareData.describeContent)
                                    .setShareType(4097)
                                    .setOnShareListener(new OnShareListener() {
                                        @Override
                                        public void onShareSuccess(int shareWhich) {
                                            if (activity != null && !activity.isFinishing()) {
                                                activity.hideLoading();
                                            }
                                        }

                                        @Override
                                        public void onShareFailed(int errCode, String errStr) {
                                            if (activity != null && !activity.isFinishing()) {
                                                activity.hideLoading();
                                            }
                                        }

                                        @Override
                                        public void onCancelShare(int item, String errStr) {
                                            if (activity != null && !activity.isFinishing()) {
                                                activity.hideLoading();
                                            }
                                        }
                                    });
                            // Differs from the first handler only in this value, 4353.
                            builder.setWXType(4353);

                            builder.share();
                            dismiss();
                        };
                    }
                }
            }
        });

        // Closes without sharing.
        shareCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
