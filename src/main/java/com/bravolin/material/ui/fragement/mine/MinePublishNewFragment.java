/*
 * Hosts four child tabs for the user's own materials: published, not passed, drafts and video.
 * Each child is created on first use and added to the child fragment manager with its index, 0 to
 * 3, as its tag. Tabs are switched by hiding every child and then showing the chosen one, so each
 * child keeps its state between switches. A tab click restyles the labels, switches the child and
 * logs an analytics click when the host is PersonalHomePageActivity. A user-info event on the bus
 * refreshes the tab counts, and refreshData lets outside code reload the visible child.
 */
package com.bravolin.material.ui.fragement.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.base.tools.AbmLogger;
import com.bravolin.base.utils.FormatUtil;
import com.bravolin.base.utils.TextViewUtils;
import com.bravolin.buriedpoint.bean.EventExtendBean;
import com.bravolin.buriedpoint.global.CommEventAnalyze;
import com.bravolin.buriedpoint.material.event.second.SecondEvent;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.material.R;
import com.bravolin.material.model.homepage.HomepageUserInfoBean;
import com.bravolin.material.ui.activity.PersonalHomePageActivity;
import com.bravolin.material.ui.fragement.minepublish.DraftsFragment;
import com.bravolin.material.ui.fragement.minepublish.HavePublishFragment;
import com.bravolin.material.ui.fragement.minepublish.NotPassFragment;
import com.bravolin.material.ui.fragement.minepublish.VideoPublishFragment;
import com.dalverix.library.filemanager.db.MaterialDaoManager;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MinePublishNewFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The child last passed to showFragment; refreshData uses it to reload the visible tab.
     */
    private Fragment mCurrentFragment;
    private HavePublishFragment mHavePublishFragment;
    private NotPassFragment mNotPassFragment;
    private DraftsFragment mDraftsFragment;
    private VideoPublishFragment mVideoPublishFragment;
    private TextView mTv_havepublish;
    private TextView mTv_notpass;
    private TextView mTv_drafts;
    private TextView mTv_video;
    private ImageView mIv_video;
    /**
     * Read once in initData from the user store; sendTabEvent takes the user id from it.
     */
    private UserInfoBean mUser;
    private boolean isDraftsFull;//是否已草稿箱为首次

    public static MinePublishNewFragment newInstance() {
        return new MinePublishNewFragment();
    }

    @Override
    public void initView() {
        // The argument is optional and defaults to false, in which case the published tab opens
        // first.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isDraftsFull = bundle.getBoolean("isDraftsFull",false);
        }
        mTv_havepublish = findView(R.id.tv_havepublish);
        mTv_notpass = findView(R.id.tv_notpass);
        mTv_drafts = findView(R.id.tv_drafts);
        mTv_video=findView(R.id.tv_video);
        mIv_video=findView(R.id.iv_video);
        mTv_havepublish.setOnClickListener(this);
        mTv_notpass.setOnClickListener(this);
        mTv_drafts.setOnClickListener(this);
        mTv_video.setOnClickListener(this);
        // Counts start at 0 and are replaced when a user-info event arrives.
        mTv_havepublish.setText(getString(R.string.module_material_havepublish) + "·" + "0");
        mTv_notpass.setText(getString(R.string.module_material_notpass) + "·" + "0");
        // Reuse children restored by the child fragment manager, matched by their index tags.
        mHavePublishFragment = (HavePublishFragment) getChildFragmentManager().findFragmentByTag("0");
        mNotPassFragment = (NotPassFragment) getChildFragmentManager().findFragmentByTag("1");
        mDraftsFragment = (DraftsFragment) getChildFragmentManager().findFragmentByTag("2");
        mVideoPublishFragment = (VideoPublishFragment) getChildFragmentManager().findFragmentByTag("3");
        if (isDraftsFull) {
            if (mDraftsFragment == null) {
                mDraftsFragment = new DraftsFragment();
            }
            resetStatus(mTv_drafts, false);
            showFragment(mDraftsFragment, 2);
        } else {
            if (mHavePublishFragment == null) {
                mHavePublishFragment = new HavePublishFragment();
            }
            resetStatus(mTv_havepublish, false);
            showFragment(mHavePublishFragment, 0);
        }
    }

    @Override
    public void initData() {
        mUser = SPFactory.createUserSP().getCurrentUser();

    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered in onStart but unregistered only in onDestroy, so counts keep
        // updating while it is stopped. The check skips a second registration on each restart,
        // which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomepageUserInfoBean.UserInfoEntity eventbean) {
        AbmLogger.e("eventbus接收： MinePublishNewFragment ", " 接收到消息： " + eventbean.toString());
        // Published and rejected counts are updated only when the event carries statistics;
        // FormatUtil.formatCount shapes each number.
        if (EmptyUtil.isNotEmpty(eventbean)) {
            HomepageUserInfoBean.UserInfoEntity.MaterialStatisticsVOBean materialStatisticsVO = eventbean.getMaterialStatisticsVO();
            if (EmptyUtil.isNotEmpty(materialStatisticsVO)) {
                mTv_havepublish.setText(getString(R.string.module_material_havepublish) + "·" + FormatUtil.formatCount(materialStatisticsVO.getPublishedNum()));
                mTv_notpass.setText(getString(R.string.module_material_notpass) + "·" + FormatUtil.formatCount(materialStatisticsVO.getRejectedNum()));
            }
        }
        // The draft count comes from the local database for the current user, not from the event.
        // With no user stored, the drafts label is left unchanged.
        UserInfoBean currentUser = SPFactory.createUserSP().getCurrentUser();
        if (EmptyUtil.isEmpty(currentUser)) {
            return;
        }
        List<?> materialLocalBeans = MaterialDaoManager.getInstance().queryListByUserId(currentUser.getIdCode());
        // Shows the number of local records; for example, 5 stored drafts give the drafts text
        // followed by ·5. None, or a null result, gives ·0.
        if (EmptyUtil.isNotEmpty(materialLocalBeans)) {
            mTv_drafts.setText(getString(R.string.module_material_drafts) + "·" + materialLocalBeans.size());
        } else {
            mTv_drafts.setText(getString(R.string.module_material_drafts) + "·" + "0");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_mine_publish_new;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_havepublish) {
            // Each branch creates its child lazily, restyles the labels and shows the child under
            // its fixed index. Only the video tab passes true, so only that tab turns its icon to
            // the selected image.
            if (mHavePublishFragment == null) {
                mHavePublishFragment = new HavePublishFragment();
            }
            resetStatus(mTv_havepublish, false);
            showFragment(mHavePublishFragment, 0);
        } else if (id == R.id.tv_notpass) {
            if (mNotPassFragment == null) {
                mNotPassFragment = new NotPassFragment();
            }
            resetStatus(mTv_notpass, false);
            showFragment(mNotPassFragment, 1);
        } else if (id == R.id.tv_drafts) {
            if (mDraftsFragment == null) {
                mDraftsFragment = new DraftsFragment();
            }
            resetStatus(mTv_drafts, false);
            showFragment(mDraftsFragment, 2);
        } else if (id == R.id.tv_video) {
            if (mVideoPublishFragment == null) {
                mVideoPublishFragment = new VideoPublishFragment();
            }
            resetStatus(mTv_video, true);
            showFragment(mVideoPublishFragment, 3);
        }
        // Runs for every click, including ids that no branch matches; sendTabEvent logs nothing
        // for those.
        sendTabEvent( v.getId());
    }

    /**
     * Logs a click event only when the host is PersonalHomePageActivity, passing that activity's
     * current and previous page beans and the user id. Any exception is printed and swallowed, so
     * analytics never stops a tab switch.
     */
    private void sendTabEvent(int id) {
        try {
            if (getActivity() instanceof PersonalHomePageActivity) {
                EventExtendBean eventExtendBean = new EventExtendBean.Builder().userId(String.valueOf(mUser.getIdCode())).build();
                PersonalHomePageActivity personalHomePageActivity = (PersonalHomePageActivity) getActivity();
                if (id == R.id.tv_video) {
                    CommEventAnalyze.clkEvent(personalHomePageActivity.getPageBean(),personalHomePageActivity.getOldPageBean(), SecondEvent.MATERIAL_LIBRARY_PERSONAL_RELEASE_VIDEO, eventExtendBean);
                } else if (id == R.id.tv_drafts) {
                    CommEventAnalyze.clkEvent(personalHomePageActivity.getPageBean(),personalHomePageActivity.getOldPageBean(), SecondEvent.MATERIAL_LIBRARY_PERSONAL_RELEASE_DRAFTS, eventExtendBean);
                } else if (id == R.id.tv_notpass) {
                    CommEventAnalyze.clkEvent(personalHomePageActivity.getPageBean(),personalHomePageActivity.getOldPageBean(), SecondEvent.MATERIAL_LIBRARY_PERSONAL_RELEASE_FAILED, eventExtendBean);
                } else if (id == R.id.tv_havepublish) {
                    CommEventAnalyze.clkEvent(personalHomePageActivity.getPageBean(),personalHomePageActivity.getOldPageBean(), SecondEvent.MATERIAL_LIBRARY_PERSONAL_RELEASE_PUBLISHED, eventExtendBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换恢复状态
     */
    private void resetStatus(TextView tv, boolean isSelect) {
        // Returns all four labels to grey and regular weight, then bolds and colours the chosen
        // one. The video icon shows its selected image only when isSelect is true.
        mTv_havepublish.setTextColor(getResources().getColor(R.color.module_material_base_999999));
        mTv_notpass.setTextColor(getResources().getColor(R.color.module_material_base_999999));
        mTv_drafts.setTextColor(getResources().getColor(R.color.module_material_base_999999));
        mTv_video.setTextColor(getResources().getColor(R.color.module_material_base_999999));

        TextViewUtils.setBoldTextview(mTv_havepublish, false);
        TextViewUtils.setBoldTextview(mTv_notpass, false);
        TextViewUtils.setBoldTextview(mTv_drafts, false);
        TextViewUtils.setBoldTextview(mTv_video, false);
        TextViewUtils.setBoldTextview(tv);

        if (isSelect){
            mIv_video.setImageResource(R.drawable.module_material_video_select);
        }else {
            mIv_video.setImageResource(R.drawable.module_material_video_normal);
        }
        tv.setTextColor(getResources().getColor(R.color.module_material_base_BD8D52));
    }

    /**
     * 切换页面
     */
    private void showFragment(Fragment fragment, int index) {
        // The tag lookup tells whether this child is already in the manager, for example after a
        // restore or an earlier switch. Only a missing child is added, so the same child is never
        // added twice under one tag.
        Fragment currentFragment = getChildFragmentManager().findFragmentByTag(String.valueOf(index));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (currentFragment == null) {
            transaction.add(R.id.frameLayout, fragment, String.valueOf(index));
        }

        mCurrentFragment = fragment;
        // hideAllFragement commits its own transaction before this one. Committed transactions run
        // in commit order, so every child is hidden first and then the chosen one is shown.
        hideAllFragement();
        transaction.show(fragment);
        transaction.commit();
    }

    /**
     * Hides every child created so far; a null field means that tab was never opened.
     */
    private void hideAllFragement() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if (mHavePublishFragment != null) {
            transaction.hide(mHavePublishFragment);
        }

        if (mNotPassFragment != null) {
            transaction.hide(mNotPassFragment);
        }

        if (mDraftsFragment != null) {
            transaction.hide(mDraftsFragment);
        }

        if (null != mVideoPublishFragment) {
            transaction.hide(mVideoPublishFragment);
        }

        transaction.commit();
    }

    /**
     * 删除刷新素材
     */
    public void refreshData() {
        // Without a current child there is nothing to reload. Not-passed, published and video
        // children get requestMaterialData(false); a drafts child matches no branch and is left as
        // is.
        if (null == mCurrentFragment) {
            return;
        }

        if (mCurrentFragment instanceof NotPassFragment) {
            //未通过页面
            ((NotPassFragment) mCurrentFragment).requestMaterialData(false);
        } else if (mCurrentFragment instanceof HavePublishFragment) {
            //已发布页面
            ((HavePublishFragment) mCurrentFragment).requestMaterialData(false);
        } else if (mCurrentFragment instanceof VideoPublishFragment) {
            //视频页面
            ((VideoPublishFragment) mCurrentFragment).requestMaterialData(false);
        }
    }

    @Override
    public Object initPresenter() {
        return null;
    }
}
