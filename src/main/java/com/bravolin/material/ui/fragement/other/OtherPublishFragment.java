/*
 * Hosts a two-tab publish list for one user: the all tab and the video tab are each served by a
 * new OtherPublishAllFragment placed into the frameLayout container. The idCode and userType read
 * in initView go to each child, idCode through its arguments Bundle and userType through
 * setUserType just before the replace. A tab click rebuilds the child, restyles the tabs through
 * resetStatus, then swaps the child in. A user-info event from EventBus updates the count on the
 * all tab, and refreshData forwards a reload to whichever child was created last.
 */
package com.bravolin.material.ui.fragement.other;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.base.utils.FormatUtil;
import com.bravolin.base.utils.TextViewUtils;
import com.bravolin.material.R;
import com.bravolin.material.model.homepage.HomepageUserInfoBean;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.utils.EmptyUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherPublishFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read from the idCode argument, defaulting to an empty string, and put into every child's
     * Bundle.
     */
    private String mIdCode;
    private TextView mTv_other_publish_all, mTv_video;
    /**
     * Most recently created child; refreshData reloads only this one, so it is reassigned every
     * time a tab is shown.
     */
    private OtherPublishAllFragment mOtherPublishAllFragment;
    /**
     * Becomes "2" when arguments exist but lack userType; with no arguments at all it stays null.
     * It is handed to each child in showFragment.
     */
    private String mUserType;
    private ImageView mIv_video;

    public static OtherPublishFragment newInstance() {
        return new OtherPublishFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_other_publish;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            mIdCode = getArguments().getString("idCode", "");
            mUserType = getArguments().getString("userType", "2");
        }
        mTv_other_publish_all = (TextView) findView(R.id.tv_other_publish_all);
        mTv_video = (TextView)findView(R.id.tv_video);
        mIv_video = (ImageView)findView(R.id.iv_video);
        mTv_other_publish_all.setOnClickListener(this);
        mTv_video.setOnClickListener(this);

        // Shows a zero count until onMessageEvent supplies the real published number.
        mTv_other_publish_all.setText("全部发布·0");

        mOtherPublishAllFragment = new OtherPublishAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("idCode", mIdCode);
        mOtherPublishAllFragment.setArguments(bundle);

        // Starts with the all tab highlighted and the video icon in its normal state.
        resetStatus(mTv_other_publish_all,false);

        showFragment(mOtherPublishAllFragment);


    }

    @Override
    public void initData() {

    }

    @Override
    public Object initPresenter() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus rejects registering the
        // same subscriber twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Registration lasts until destroy, so user-info events still arrive while the fragment is
        // stopped.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus接收消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomepageUserInfoBean.UserInfoEntity userInfo) {
        AbmLogger.e("eventbus接收： OtherPublishFragment ", " 接收到消息： " + userInfo.toString());
        // Only the published count is taken from the event; if the entity or its statistics are
        // empty, the label keeps its previous text.
        if (EmptyUtil.isNotEmpty(userInfo)) {
            HomepageUserInfoBean.UserInfoEntity.MaterialStatisticsVOBean statisticsVO = userInfo.getMaterialStatisticsVO();
            if (EmptyUtil.isNotEmpty(statisticsVO)) {
                mTv_other_publish_all.setText("全部发布·" + FormatUtil.formatCount(statisticsVO.getPublishedNum()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_other_publish_all) {

            mOtherPublishAllFragment = new OtherPublishAllFragment();
            Bundle bundle = new Bundle();
            bundle.putString("idCode", mIdCode);
            mOtherPublishAllFragment.setArguments(bundle);

            resetStatus(mTv_other_publish_all,false);

            showFragment(mOtherPublishAllFragment);
        } else if (id == R.id.tv_video) {
            // The video tab uses the same child class and differs only by the isVideo flag in its
            // arguments.
            mOtherPublishAllFragment = new OtherPublishAllFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("idCode", mIdCode);
            bundle1.putBoolean("isVideo", true);
            mOtherPublishAllFragment.setArguments(bundle1);

            resetStatus(mTv_video,true);

            showFragment(mOtherPublishAllFragment);
        }
    }

    /**
     * Puts both tabs in the grey, non-bold state, then bolds and colours the given tab; isVideo
     * picks the selected or normal icon, so the icon follows the video tab's selection.
     */
    private void resetStatus(TextView textView,boolean isVideo) {
        mTv_other_publish_all.setTextColor(getResources().getColor(R.color.module_material_base_999999));
        mTv_video.setTextColor(getResources().getColor(R.color.module_material_base_999999));

        TextViewUtils.setBoldTextview(mTv_other_publish_all, false);
        TextViewUtils.setBoldTextview(mTv_video, false);

        TextViewUtils.setBoldTextview(textView);

        if(isVideo){
            mIv_video.setImageResource(R.drawable.module_material_video_select);
        }else{
            mIv_video.setImageResource(R.drawable.module_material_video_normal);
        }

        textView.setTextColor(getResources().getColor(R.color.module_material_base_BD8D52));


    }

    /**
     * replace removes the previous child from the container, so only one child is attached at a
     * time; userType is set on the instance rather than in its arguments.
     */
    private void showFragment(Fragment f) {
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        ((OtherPublishAllFragment) f).setUserType(mUserType);
        beginTransaction.replace(R.id.frameLayout, f);
        beginTransaction.commit();
    }


    /**
     * Asks the latest child to reload with loadListApi(true); does nothing before initView has
     * created a child.
     */
    public void refreshData() {
        if (mOtherPublishAllFragment != null) {
            mOtherPublishAllFragment.loadListApi(true);
        }
    }
}
