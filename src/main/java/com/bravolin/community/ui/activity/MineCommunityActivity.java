/*
 * Hosts three tabbed fragments in R.id.frameLayout: published posts, posts that did not pass, and
 * drafts. Each fragment is tagged "0", "1" or "2" in the FragmentManager. initView first recovers
 * any fragments already held under those tags. It then opens the drafts tab when the launching
 * intent has isDraftsFull set to true, and the published tab otherwise. Each tab switch, from
 * initView or onClick, runs the same three steps in order. resetStatus styles the tab titles,
 * sortLineStatus shows the chosen underline, and showFragment adds the fragment if it has no tag
 * yet and shows only that one.
 */
package com.bravolin.community.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bravolin.base.utils.TextViewUtils;
import com.bravolin.community.ui.fragment.mineCommunity.DraftsCommunityFragment;
import com.bravolin.community.ui.fragment.mineCommunity.HaveCommunityFragment;
import com.bravolin.community.ui.fragment.mineCommunity.RefuseCommunityFragment;
import com.bravolin.material.R;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;

/**
 * 我的社区
 */
public class MineCommunityActivity extends BaseBuriedPointLinkActivity implements View.OnClickListener {
    private TextView mTv_havepublish, mTv_notpass, mTv_drafts;
    private View mView_havepublish, mView_notpass, mView_drafts;

    private HaveCommunityFragment mHaveCommunityFragment;
    private RefuseCommunityFragment mRefuseCommunityFragment;
    private DraftsCommunityFragment mDraftsCommunityFragment;


    @Override
    public void initView() {
        // The FragmentManager can keep fragments across activity recreation. Looking them up by
        // tag reuses them instead of stacking duplicates under the same tag. The tags must match
        // the type numbers passed to showFragment.
        mHaveCommunityFragment = (HaveCommunityFragment) getSupportFragmentManager().findFragmentByTag("0");
        mRefuseCommunityFragment = (RefuseCommunityFragment) getSupportFragmentManager().findFragmentByTag("1");
        mDraftsCommunityFragment = (DraftsCommunityFragment) getSupportFragmentManager().findFragmentByTag("2");
        mTv_havepublish = findViewById(R.id.tv_havepublish);
        mTv_notpass = findViewById(R.id.tv_notpass);
        mTv_drafts = findViewById(R.id.tv_drafts);
        mTv_havepublish.setOnClickListener(this);
        mTv_notpass.setOnClickListener(this);
        mTv_drafts.setOnClickListener(this);
        mView_havepublish = findViewById(R.id.view_havepublish);
        mView_notpass = findViewById(R.id.view_notpass);
        mView_drafts = findViewById(R.id.view_drafts);

        // With isDraftsFull set, the screen opens on drafts (type 2). Without the extra it
        // defaults to false and opens on published (type 0).
        boolean isDraftsFull = getIntent().getBooleanExtra("isDraftsFull",false);
        if (isDraftsFull){
            if (mDraftsCommunityFragment == null) {
                mDraftsCommunityFragment = new DraftsCommunityFragment();
            }
            resetStatus(mTv_drafts);
            sortLineStatus(mView_drafts);
            showFragment(mDraftsCommunityFragment,2);
        }else {
            if (mHaveCommunityFragment == null) {
                mHaveCommunityFragment = new HaveCommunityFragment();
            }
            resetStatus(mTv_havepublish);
            sortLineStatus(mView_havepublish);
            showFragment(mHaveCommunityFragment,0);
        }

    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_material_activity_mine_community;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public Object initPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_havepublish) {
            // Each tab builds its fragment lazily on first click and keeps it in a field. Later
            // clicks reuse the same instance, so hideAllFragement can find it to hide.
            if (mHaveCommunityFragment == null) {
                mHaveCommunityFragment = new HaveCommunityFragment();
            }
            resetStatus(mTv_havepublish);
            sortLineStatus(mView_havepublish);
            showFragment(mHaveCommunityFragment,0);
        } else if (view.getId() == R.id.tv_notpass) {
            if (mRefuseCommunityFragment == null) {
                mRefuseCommunityFragment = new RefuseCommunityFragment();
            }
            resetStatus(mTv_notpass);
            sortLineStatus(mView_notpass);
            showFragment(mRefuseCommunityFragment,1);
        } else if (view.getId() == R.id.tv_drafts) {
            if (mDraftsCommunityFragment == null) {
                mDraftsCommunityFragment = new DraftsCommunityFragment();
            }
            resetStatus(mTv_drafts);
            sortLineStatus(mView_drafts);
            showFragment(mDraftsCommunityFragment,2);
        }
    }

    /**
     * All three titles are first reset to the unselected color and normal weight. Then only the
     * passed title is made bold and given the highlight color, so exactly one title looks
     * selected.
     */
    private void resetStatus(TextView communityTitle) {
        mTv_havepublish.setTextColor(getResources().getColor(R.color.module_material_base_999999));
        mTv_notpass.setTextColor(getResources().getColor(R.color.module_material_base_999999));
        mTv_drafts.setTextColor(getResources().getColor(R.color.module_material_base_999999));
        TextViewUtils.setBoldTextview(mTv_havepublish,false);
        TextViewUtils.setBoldTextview(mTv_notpass,false);
        TextViewUtils.setBoldTextview(mTv_drafts,false);
        TextViewUtils.setBoldTextview(communityTitle);
        communityTitle.setTextColor(getResources().getColor(R.color.module_material_base_BD8C55));
    }

    /**
     * All three underline views are hidden, then only the given one is shown.
     */
    private void sortLineStatus(View communityLine) {
        mView_havepublish.setVisibility(View.GONE);
        mView_notpass.setVisibility(View.GONE);
        mView_drafts.setVisibility(View.GONE);
        communityLine.setVisibility(View.VISIBLE);
    }

    /**
     * The type doubles as the fragment tag. For example, the first click on tv_notpass finds no
     * fragment tagged "1", so it adds the new fragment with that tag. A later click finds the tag
     * and only shows it.
     */
    private void showFragment(Fragment fragment,int type) {
        Fragment showFragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(type));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (showFragment == null) {
                transaction.add(R.id.frameLayout, fragment, String.valueOf(type));
            }

            // The hiding runs in a separate transaction committed before this one commits.
            // Transactions run in commit order, so the chosen fragment is hidden first and then
            // shown, while the others stay hidden.
            hideAllFragement();
            transaction.show(fragment);
            transaction.commit();
    }

     /**
     * 隐藏所有fragment
     */
    private void hideAllFragement(){
        // Fields still null belong to tabs never opened. Their fragments were never added, so
        // there is nothing to hide.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mHaveCommunityFragment!=null){
            transaction.hide(mHaveCommunityFragment);
        }
        if (mRefuseCommunityFragment!=null){
            transaction.hide(mRefuseCommunityFragment);
        }
        if (mDraftsCommunityFragment!=null){
            transaction.hide(mDraftsCommunityFragment);
        }
        transaction.commit();
    }

}
