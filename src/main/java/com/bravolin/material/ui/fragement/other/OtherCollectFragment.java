/*
 * Hosts three tabs for another user's collections (all materials, favorite sets and videos) and
 * swaps one child fragment at a time into R.id.frameLayout. A tap in onClick builds a fresh child,
 * restyles the tab row through resetStatus and commits a replace through showFragment.
 * showFragment also records that child in mCurrentFragment, so refreshData can reload whichever
 * child is showing. initView reads the user id and user type from the arguments, and every child
 * receives them. The tab counts start at 0 and are updated from a sticky UserInfoEntity event,
 * received over EventBus from onStart until onDestroy.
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
import com.bravolin.material.ui.fragement.minecollect.CollectAllFragment;
import com.bravolin.material.ui.fragement.minecollect.VideoCollectFragment;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.utils.EmptyUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherCollectFragment extends BaseFragment implements View.OnClickListener {

    private String mIdCode;
    private CollectAllFragment mCollectAllFragment;
    private OtherCollectFavoriteFragment mCollectFavoriteFragment;
    private TextView mTv_collect_all;
    private TextView mTv_collect_favorite;
    private TextView mTv_video;
    private ImageView mIv_video;
    private String mUserType;
    private VideoCollectFragment mVideoCollectFragment;
    /**
     * Child last passed to showFragment; refreshData picks the reload call by its runtime type.
     */
    private Fragment mCurrentFragment;

    public static OtherCollectFragment newInstance() {
        return new OtherCollectFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_mine_collect;
    }

    @Override
    public void initData() {

    }

    @Override
    public Object initPresenter() {
        return null;
    }

    @Override
    public void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing keys fall back to "" and "2"; with no arguments bundle at all, both fields
            // stay null and null is handed to the children.
            mIdCode = arguments.getString("idCode", "");
            mUserType = arguments.getString("userType", "2");
        }
        mTv_collect_all = findView(R.id.tv_collect_all);
        mTv_collect_favorite = findView(R.id.tv_collect_favorite);
        mTv_video = findView(R.id.tv_video);
        mIv_video = findView(R.id.iv_video);
        mTv_collect_all.setOnClickListener(this);
        mTv_collect_favorite.setOnClickListener(this);
        mTv_video.setOnClickListener(this);
        // Counts read 0 until the user-info event arrives; the text is the label, a middle dot,
        // then the number.
        mTv_collect_all.setText(getString(R.string.module_material_collect_all) + "·" + 0);
        mTv_collect_favorite.setText(getString(R.string.module_material_collect_favorite) + "·" + 0);
        mCollectAllFragment = new CollectAllFragment(mIdCode, true);
        mCollectAllFragment.setUserType(mUserType);
        resetStatus(mTv_collect_all, false);
        showFragment(mCollectAllFragment, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        //  注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //  解除注册EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * sticky delivers the last posted UserInfoEntity at registration time, so counts fill even if
     * it was posted before this fragment started; MAIN runs the handler on the UI thread, where it
     * may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(HomepageUserInfoBean.UserInfoEntity userInfo) {
        //  注册成功后,收到的发送的消息
        AbmLogger.e("eventbus接收 " + "MineCollectFragment： ", " 接收到消息： " + userInfo.toString());
        if (EmptyUtil.isNotEmpty(userInfo)) {
            // Drops an event that arrives while the tab views are not yet looked up.
            if (EmptyUtil.isNotEmpty(mTv_collect_all)) {
                HomepageUserInfoBean.UserInfoEntity.CollectStatisticsVOBean collectStatisticsVO = userInfo.getCollectStatisticsVO();
                if (EmptyUtil.isNotEmpty(collectStatisticsVO)) {
                    // Each count passes through FormatUtil.formatCount before it is appended after
                    // the dot.
                    mTv_collect_all.setText(getString(R.string.module_material_collect_all) + "·" + FormatUtil.formatCount(collectStatisticsVO.getAllMaterialNum()));
                    mTv_collect_favorite.setText(getString(R.string.module_material_collect_favorite) + "·" + FormatUtil.formatCount(collectStatisticsVO.getCollectNum()));
                }
            }

        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_collect_all) {
            // Every tap builds a new child, even on the tab already shown, so the replace discards
            // the old instance and its state.
            mCollectAllFragment = new CollectAllFragment(mIdCode, true);
            mCollectAllFragment.setUserType(mUserType);
            resetStatus(mTv_collect_all, false);
            showFragment(mCollectAllFragment, 0);
        } else if (v.getId() == R.id.tv_collect_favorite) {
            mCollectFavoriteFragment = new OtherCollectFavoriteFragment(mIdCode);
            resetStatus(mTv_collect_favorite, false);
            showFragment(mCollectFavoriteFragment, 1);
        } else if (v.getId() == R.id.tv_video) {
            mVideoCollectFragment = new VideoCollectFragment(mIdCode, true);
            mVideoCollectFragment.setUserType(mUserType);
            resetStatus(mTv_video, true);
            showFragment(mVideoCollectFragment, 2);
        }
    }

    /**
     * Puts all three tabs back to grey and non-bold, then marks target in bold and the accent
     * colour; mIv_video is an ImageView the text styling cannot reach, so isVideo picks its
     * selected or normal drawable.
     */
    private void resetStatus(TextView target, boolean isVideo) {
        mTv_collect_all.setTextColor(getResources().getColor(R.color.module_material_base_999999));
        mTv_collect_favorite.setTextColor(getResources().getColor(R.color.module_material_base_999999));
        mTv_video.setTextColor(getResources().getColor(R.color.module_material_base_999999));
        TextViewUtils.setBoldTextview(mTv_collect_all, false);
        TextViewUtils.setBoldTextview(mTv_collect_favorite, false);
        TextViewUtils.setBoldTextview(mTv_video, false);
        TextViewUtils.setBoldTextview(target);
        if (isVideo) {
            mIv_video.setImageResource(R.drawable.module_material_video_select);
        } else {
            mIv_video.setImageResource(R.drawable.module_material_video_normal);
        }
        target.setTextColor(getResources().getColor(R.color.module_material_base_BD8D52));
    }

    /**
     * replace removes whatever child sits in R.id.frameLayout before adding the new one; commit is
     * scheduled rather than run at once, while mCurrentFragment changes immediately.
     */
    private void showFragment(Fragment showFragment, int type) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.frameLayout, showFragment);
        ft.commit();
        mCurrentFragment = showFragment;
    }


    /**
     * 隐藏所有的界面
     */
    private void hideAllFragement() {
        // Hides each child built so far in one transaction; fields still null are skipped.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (mCollectAllFragment != null)
            ft.hide(mCollectAllFragment);
        if (mCollectFavoriteFragment != null)
            ft.hide(mCollectFavoriteFragment);
        if (mVideoCollectFragment != null)
            ft.hide(mVideoCollectFragment);
        ft.commit();
    }


    public void refreshData() {
        // Reloads only the child now showing; with none yet, nothing happens. The favorite list
        // takes the no-argument loadListApi, the other two take true.
        if (mCurrentFragment != null) {
            if (mCurrentFragment instanceof CollectAllFragment) {
                ((CollectAllFragment) mCurrentFragment).loadListApi(true);
            } else if (mCurrentFragment instanceof VideoCollectFragment) {
                ((VideoCollectFragment) mCurrentFragment).loadListApi(true);
            } else if (mCurrentFragment instanceof OtherCollectFavoriteFragment) {
                ((OtherCollectFavoriteFragment) mCurrentFragment).loadListApi();
            }
        }
    }
}
