/*
 * Fills the author header of a material card and handles taps on its avatar. It is a helper, not a
 * View: a card creates it, calls initView once on its inflated layout, then calls bindData for
 * each MaterialBean it shows. A tap by a logged-in viewer does one of four things: it opens their
 * own home page, opens a brand aggregation page, opens a channel page, or posts an EventBus event
 * asking for another user's page. After any of these it posts a second event with analytics data
 * for the tap.
 */
package com.bravolin.material.ui.view.cardview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.base.utils.FormatUtil;
import com.bravolin.base.utils.ImageUtils;
import com.bravolin.base.utils.TextViewUtils;
import com.bravolin.buriedpoint.bean.HeaderBusinessBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.material.R;
import com.bravolin.material.event.MessageEvent;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.ui.activity.AllTopicActivity;
import com.bravolin.material.ui.activity.BrandAggregationActivity;
import com.bravolin.material.ui.activity.FaddishActivity;
import com.bravolin.material.ui.activity.GambitActivity;
import com.bravolin.material.ui.activity.MaterialSearchNewActivity;
import com.bravolin.material.ui.activity.PersonalHomePageActivity;
import com.bravolin.material.ui.activity.TopicActivity;
import com.bravolin.material.ui.activity.channel.BrandMaterialActivity;
import com.bravolin.material.utils.StackUtils;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;

public class HeaderCardView {

    private Context mContext;
    private ImageView mAvatarIv; // 头像
    /**
     * Avatar size in pixels, read from the lib_widgets_dp_40 dimension resource and passed to the
     * image loader when the head picture is requested.
     */
    private int mHeadSize;
    private TextView mRecommendTv; // 推荐
    private TextView mPublishTimeTv; // 发表时间
    private ImageView mMoreIv; // 更多
    private TextView mNickNameTv;
    private ImageView iv_header_official;

    public HeaderCardView(Context mContext) {
        this.mContext = mContext;
        mHeadSize = mContext.getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_40);
    }

    /**
     * Must run before bindData, which uses the views cached here without null checks; the nickname
     * is made bold once here rather than on every bind.
     */
    public void initView(ViewGroup parentView) {

        mAvatarIv = parentView.findViewById(R.id.card_header_avatar);
        mRecommendTv = parentView.findViewById(R.id.card_header_recommend_tv);
        iv_header_official = parentView.findViewById(R.id.iv_header_official);
        mNickNameTv = parentView.findViewById(R.id.card_header_nickname_tv);
        mPublishTimeTv = parentView.findViewById(R.id.card_header_publish_time_tv);
        mMoreIv = parentView.findViewById(R.id.card_header_more_iv);
        TextViewUtils.setBoldTextview(mNickNameTv);
    }

    public void bindData(MaterialBean mBean, boolean isShowHeaderMore, boolean isContainProduction) {
        // A false flag leaves the more icon's current visibility unchanged; this method only ever
        // makes it visible.
        if (isShowHeaderMore) {
            mMoreIv.setVisibility(View.VISIBLE);
        }
        mNickNameTv.setText(mBean.getNickName());
        mPublishTimeTv.setText(FormatUtil.formatFeedsTime(mBean.getCreateTime()));
        ImageUtils.loadHeadImage(mContext, mBean.getHeadPicUrl(), mAvatarIv, mHeadSize, true);
        // Any positive top number shows the recommend label, e.g. 3 shows it; zero or below
        // removes it from the layout with GONE.
        if (mBean.getToTopNo() > 0) {
            mRecommendTv.setVisibility(View.VISIBLE);
        } else {
            mRecommendTv.setVisibility(View.GONE);
        }
        // The listener captures this bind's bean and flags, so each bindData call replaces it and
        // a tap always acts on the most recently bound material.
        mAvatarIv.setOnClickListener(v -> {

            // Inside production content, avatar taps do nothing at all, and no analytics event is
            // sent either.
            if (isContainProduction)
                return;

            UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
            // With no current user stored, the tap is ignored.
            if (EmptyUtil.isNotEmpty(userInfoBean)) {
                Activity activity;
                long myUserId = userInfoBean.getIdCode();
                // Own avatar, where the stored user's id code equals the publisher's: after
                // navigating, an existing PersonalHomePageActivity is finished only if it is on
                // top, so the newly launched home page takes its place.
                if (myUserId == mBean.getIdCode()) {
                    activity = UIStackHelper.getInstance().obtainActivityByClass(PersonalHomePageActivity.class);
                    ARouter.getInstance().build("/material/minehomepage").navigation();
                    if (activity != null) {
                        if (StackUtils.getInstance().getActivityIsTop(PersonalHomePageActivity.class)) {
                            activity.finish();
                        }
                    }
                } else {
                    // A brand id takes priority over a tag id. The last opened brand id is kept
                    // under accountRelBrandId. Tapping the same brand finishes the
                    // BrandAggregationActivity found on the stack, if any, after the new page is
                    // launched. A different brand is saved instead, and nothing is finished.
                    // Example: stored 12, tap on 12 closes the old page; tap on 15 saves 15 and
                    // keeps it.
                    if (mBean.getAccountRelBrandId() > 0) {
                        if (SPFactory.createOtherSP().getLongValue("accountRelBrandId") == mBean.getAccountRelBrandId()) {
                            activity = UIStackHelper.getInstance().obtainActivityByClass(BrandAggregationActivity.class);
                        } else {
                            SPFactory.createOtherSP().saveLongValue("accountRelBrandId", mBean.getAccountRelBrandId());
                            activity = null;
                        }
                        ARouter.getInstance().build("/material/brandAggregation")
                                .withString("brandId", String.valueOf(mBean.getAccountRelBrandId()))
                                .navigation();
                        if (activity != null) {
                            activity.finish();
                        }
                    } else if (mBean.getAccountRelTagId() > 0) {
                        if (SPFactory.createOtherSP().getLongValue("accountRelTagId") == mBean.getAccountRelTagId()) {
                            activity = UIStackHelper.getInstance().obtainActivityByClass(BrandMaterialActivity.class);
                        } else {
                            SPFactory.createOtherSP().saveLongValue("accountRelTagId", mBean.getAccountRelTagId());
                            activity = null;
                        }
                        ARouter.getInstance().build("/material/channel/common")
                                .withString("tagId", String.valueOf(mBean.getAccountRelTagId()))
                                .withString("brandType", "")
                                .navigation();
                        if (activity != null) {
                            activity.finish();
                        }
                    } else {
                        // Other publishers' pages are not opened here; an action type 2 event asks
                        // an EventBus subscriber to show them.
                        sendEventToShowOtherHomePage(String.valueOf(mBean.getAccountId()), mBean.getPublisherType(), mBean.getIdCode());
                    }
                }
                // Reached by every branch above once a current user exists, reporting the viewer's
                // own id code as the user id.
                gatherData(mBean, myUserId);
            }
        });
    }

    /**
     * 跳转到他人主页
     */
    private void sendEventToShowOtherHomePage(String msgS, int userType, long id) {
        // Carries the publisher's account id as text in msgS, together with its publisher type and
        // id code.
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.actionType = 2;
        messageEvent.msgS = msgS;
        messageEvent.idCode = id;
        messageEvent.userType = userType;
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * Builds the analytics payload for an avatar tap and posts it on the default EventBus under
     * action type 1.
     */
    private void gatherData(MaterialBean mBean, long myUserId) {
        HeaderBusinessBean headerBusinessBean = new HeaderBusinessBean();
        headerBusinessBean.setSelectPosition(mBean.getSelectPosition());
        headerBusinessBean.setAccount_id(mBean.getAccountId());
        headerBusinessBean.setUser_id(myUserId);
        headerBusinessBean.setMaterial_id(mBean.getMaterialId());
        headerBusinessBean.setNick_name(mBean.getNickName());
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.actionType = 1;
        messageEvent.obj = headerBusinessBean;
        // msgBool is false when the context is any of the six listed activities and true for every
        // other context, e.g. false in TopicActivity, true in PersonalHomePageActivity.
        if (mContext instanceof BrandMaterialActivity || mContext instanceof FaddishActivity || mContext instanceof MaterialSearchNewActivity ||
                mContext instanceof GambitActivity || mContext instanceof TopicActivity || mContext instanceof AllTopicActivity) {
            messageEvent.msgBool = false;
        } else {
            messageEvent.msgBool = true;
        }
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * Null until initView has run.
     */
    public ImageView getMoreIv() {
        return mMoreIv;
    }
}
