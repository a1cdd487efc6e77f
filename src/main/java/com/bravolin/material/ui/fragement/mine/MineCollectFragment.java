/*
 * Hosts three child collection lists (all, favorites, video) and switches between them with three
 * text tabs. initView binds the tabs, shows zero counts and opens the "all" list; onClick creates
 * the chosen child on first use, restyles the tabs through resetStatus, swaps the visible child
 * through showFragment, then reports the tap through sendTabEvent. While registered on EventBus,
 * from onStart to onDestroy, a sticky user info event fills in the all and favorite counts.
 * mCurrentFragment remembers the visible child so refreshData can reload that list, and the host's
 * AppBarLayout, given through setAppBar, is handed to the favorites list and dropped in
 * onDestroyView.
 */
package com.bravolin.material.ui.fragement.mine;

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
import com.bravolin.material.ui.fragement.minecollect.CollectAllFragment;
import com.bravolin.material.ui.fragement.minecollect.CollectFavoriteFragment;
import com.bravolin.material.ui.fragement.minecollect.VideoCollectFragment;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.google.android.material.appbar.AppBarLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineCollectFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTv_collect_all;
    private TextView mTv_collect_favorite;
    private TextView mTv_video;
    private ImageView mIv_video;
    /**
     * Each child is created on first selection and then kept, so a hidden list keeps its state.
     */
    private CollectAllFragment mCollectAllFragment;
    private CollectFavoriteFragment mCollectFavoriteFragment;
    private VideoCollectFragment mVideoCollectFragment;
    /**
     * Given by the host; only the favorites child receives it, and it is null after onDestroyView.
     */
    private AppBarLayout mApp_bar;
    /**
     * The child last passed to showFragment; read by refreshData.
     */
    private Fragment mCurrentFragment;
    /**
     * Loaded in initData; supplies the user id and nick name for tap tracking.
     */
    private UserInfoBean mUser;


    public static MineCollectFragment newInstance() {
        return new MineCollectFragment();
    }

    public void setAppBar(AppBarLayout appBar) {
        this.mApp_bar = appBar;
    }

    @Override
    public void initView() {
        mTv_collect_all = (TextView) findView(R.id.tv_collect_all);
        mTv_collect_favorite = (TextView) findView(R.id.tv_collect_favorite);
        mTv_video = (TextView) findView(R.id.tv_video);
        mIv_video = (ImageView) findView(R.id.iv_video);
        mTv_collect_all.setOnClickListener(this);
        mTv_collect_favorite.setOnClickListener(this);
        mTv_video.setOnClickListener(this);

        // Counts read 0 until a user info event arrives.
        mTv_collect_all.setText(getString(R.string.module_material_collect_all) + "·" + 0);
        mTv_collect_favorite.setText(getString(R.string.module_material_collect_favorite) + "·" + 0);
        // The fragment object can outlive its view, so an existing "all" child is reused when the
        // view is built again.
        if (mCollectAllFragment == null) mCollectAllFragment = new CollectAllFragment();
        resetStatus(mTv_collect_all, false);
        showFragment(mCollectAllFragment, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unregistered only in onDestroy, so counts keep updating while the fragment is stopped.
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


    // 事件监听再主线程
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(HomepageUserInfoBean.UserInfoEntity userInfoEntity) {
        AbmLogger.e("eventbus接收 MineCollectFragment： ", " 接收到消息： " + userInfoEntity.toString());
        // Skipped when the tab views are not bound yet.
        if (EmptyUtil.isNotEmpty(userInfoEntity) && EmptyUtil.isNotEmpty(mTv_collect_all)) {
            HomepageUserInfoBean.UserInfoEntity.CollectStatisticsVOBean collectStatisticsVOBean = userInfoEntity.getCollectStatisticsVO();
            if (EmptyUtil.isNotEmpty(collectStatisticsVOBean)) {
                // Only the all and favorite tabs show counts, formatted by FormatUtil.formatCount;
                // the video tab has none.
                mTv_collect_all.setText(getString(R.string.module_material_collect_all) + "·" + FormatUtil.formatCount(collectStatisticsVOBean.getAllMaterialNum()));
                mTv_collect_favorite.setText(getString(R.string.module_material_collect_favorite) + "·" + FormatUtil.formatCount(collectStatisticsVOBean.getCollectNum()));
            }

        }
    }

    @Override
    public void initData() {
        mUser = SPFactory.createUserSP().getCurrentUser();
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_mine_collect;
    }

    @Override
    public Object initPresenter() {
        // No presenter is used.
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_collect_all) {
            if (mCollectAllFragment == null) mCollectAllFragment = new CollectAllFragment();
            resetStatus(mTv_collect_all, false);
            showFragment(mCollectAllFragment, 0);
        } else if (id == R.id.tv_collect_favorite) {
            if (mCollectFavoriteFragment == null)
                mCollectFavoriteFragment = new CollectFavoriteFragment();
            // The app bar is passed on every selection, so the favorites list gets whatever the
            // host has set by then.
            mCollectFavoriteFragment.setAppBar(mApp_bar);
            resetStatus(mTv_collect_favorite, false);
            showFragment(mCollectFavoriteFragment, 1);
        } else if (id == R.id.tv_video) {
            if (mVideoCollectFragment == null) mVideoCollectFragment = new VideoCollectFragment();
            resetStatus(mTv_video, true);
            showFragment(mVideoCollectFragment, 2);

        }

        // Runs after the switch for every click routed here; an id with no matching branch sends
        // nothing.
        sendTabEvent(id);
    }

    /**
     * 埋点
     */
    private void sendTabEvent(int vId) {
        try {
            // Reports only when hosted by PersonalHomePageActivity; any exception while building
            // or sending is printed and the tap goes unreported.
            if (getActivity() instanceof PersonalHomePageActivity) {

                EventExtendBean eventExtendBean = new EventExtendBean.Builder()
                        .userId(String.valueOf(mUser.getIdCode()))
                        .userName(mUser.getNickName())
                        .build();

                PersonalHomePageActivity activity = (PersonalHomePageActivity) getActivity();
                // 视频
                if (vId == R.id.tv_video) {

                    CommEventAnalyze.clkEvent(activity.getPageBean(), activity.getOldPageBean(), SecondEvent.MATERIAL_LIBRARY_PERSONAL_COLLECTION_VIDEO, eventExtendBean);

                    //收藏
                } else if (vId == R.id.tv_collect_favorite) {

                    CommEventAnalyze.clkEvent(activity.getPageBean(), activity.getOldPageBean(), SecondEvent.MATERIAL_LIBRARY_PERSONAL_COLLECTION_FAVORITE, eventExtendBean);

                    // 全部收藏
                } else if (vId == R.id.tv_collect_all) {

                    CommEventAnalyze.clkEvent(activity.getPageBean(), activity.getOldPageBean(), SecondEvent.MATERIAL_LIBRARY_PERSONAL_COLLECTION_ALL, eventExtendBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置点击状态
     */
    private void resetStatus(TextView tv_clicked, boolean isVideoClicked) {
        // Every tab is reset to the normal color and regular weight first, then the clicked one is
        // made bold and colored, so exactly one tab looks selected.
        mTv_collect_all.setTextColor(getResources().getColor(R.color.module_material_base_999999));
        mTv_collect_favorite.setTextColor(getResources().getColor(R.color.module_material_base_999999));
        mTv_video.setTextColor(getResources().getColor(R.color.module_material_base_999999));
        TextViewUtils.setBoldTextview(mTv_collect_all, false);
        TextViewUtils.setBoldTextview(mTv_collect_favorite, false);
        TextViewUtils.setBoldTextview(mTv_video, false);
        TextViewUtils.setBoldTextview(tv_clicked);

        // The video icon shows the selected image only while the video tab is chosen.
        if (isVideoClicked) {
            mIv_video.setImageResource(R.drawable.module_material_video_select);
        } else {
            mIv_video.setImageResource(R.drawable.module_material_video_normal);
        }


        tv_clicked.setTextColor(getResources().getColor(R.color.module_material_base_BD8D52));
    }

    private void showFragment(Fragment fragment, int index) {
        // Tags are the index as text, "0", "1" or "2"; a child is added only when no fragment has
        // that tag yet, so later selections just show it.
        Fragment mFragmentByTag = getChildFragmentManager().findFragmentByTag(String.valueOf(index));
        FragmentTransaction transition = getChildFragmentManager().beginTransaction();
        if (null == mFragmentByTag) {
            transition.add(R.id.frameLayout, fragment, String.valueOf(index));
        }
        this.mCurrentFragment = fragment;
        // Commits its own transaction, which hides every created child, including the one being
        // shown, before this transaction's commit; the show queued here then makes the chosen
        // child visible again.
        hideAllFragment();
        transition.show(fragment);
        transition.commit();
    }

    private void hideAllFragment() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (mCollectAllFragment != null) {
            ft.hide(mCollectAllFragment);
        }

        if (mCollectFavoriteFragment != null) {
            ft.hide(mCollectFavoriteFragment);
        }

        if (mVideoCollectFragment != null) {
            ft.hide(mVideoCollectFragment);
        }

        ft.commit();
    }

    /**
     * Reloads only the visible list; the all and video lists are called with true, the favorites
     * list with no argument, and nothing happens before any child is shown.
     */
    public void refreshData() {
        if (null != mCurrentFragment) {
            if (mCurrentFragment instanceof CollectAllFragment) {
                ((CollectAllFragment) mCurrentFragment).loadListApi(true);
            } else if (mCurrentFragment instanceof VideoCollectFragment) {
                ((VideoCollectFragment) mCurrentFragment).loadListApi(true);
            } else if (mCurrentFragment instanceof CollectFavoriteFragment) {
                ((CollectFavoriteFragment) mCurrentFragment).loadListApi();
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the host's app bar reference along with the view.
        mApp_bar = null;
    }
}
