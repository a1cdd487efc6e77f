/*
 * Hosts a single CollectFragment for one favorites folder and passes it the folder's name, type,
 * id and item count from the launching intent as string arguments. The activity has no presenter
 * and only sets the window's look itself. Key presses and activity results are forwarded to the
 * fragment so it can react to them.
 */
package com.bravolin.material.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.bravolin.material.R;
import com.bravolin.material.ui.fragement.CollectFragment;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.framework.utils.EmptyUtil;

public class CollectActivity extends BaseBuriedPointActivity {

    @Override
    public PageBean getPageBean() {
        if (mPage == null) {
            mPage = new PageBean();
            // Fixed page id and name, built on the first call and reused.
            mPage.setPage_id("materiallibrary_favorite_");
            mPage.setPage_name("素材馆收藏夹页_");
        }
        return mPage;
    }

    private CollectFragment mCollectFragment;
    private String mSelectCollectTitle;
    private String materialType;
    private long mMaterialCollectId;
    private int mMaterialCollectNum;


    @Override
    public void initView() {
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        ACGSystemBarUtils.setContentViewArea(getWindow().getDecorView(), false, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mSelectCollectTitle = intent.getStringExtra("materialCollectName");
        materialType = intent.getStringExtra("materialType");
        // The id arrives as a String; when it is absent or empty it stays 0, and a non-numeric
        // value makes parseLong throw.
        String mMaterialCollectId_STR = intent.getStringExtra("materialCollectId");
        if (EmptyUtil.isNotEmpty(mMaterialCollectId_STR)){
            mMaterialCollectId = Long.parseLong(mMaterialCollectId_STR);
        }
        // Defaults to 0 when the extra is absent.
        mMaterialCollectNum = intent.getIntExtra("materialCollectNum",0);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A fragment already attached to the container, for example after the activity is
        // recreated, is reused instead of adding a second one.
        mCollectFragment = (CollectFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);

        if (mCollectFragment == null) {
            mCollectFragment = new CollectFragment();

            // Arguments are set only when a folder name was passed; without one the fragment gets
            // no arguments at all.
            if (!TextUtils.isEmpty(mSelectCollectTitle)) {
                Bundle bundle = new Bundle();
                bundle.putString("materialCollectName", mSelectCollectTitle);
                bundle.putString("materialType", materialType);
                // Both numbers are sent as strings, so a missing id reaches the fragment as "0".
                bundle.putString("materialCollectId", String.valueOf(mMaterialCollectId));
                bundle.putString("materialCollectNum", String.valueOf(mMaterialCollectNum));
                mCollectFragment.setArguments(bundle);
            }
        }

        if (!mCollectFragment.isAdded()) {
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved.
            fragmentTransaction.add(R.id.fragment, mCollectFragment).commitAllowingStateLoss();
        }
    }


    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_material_activity_collect;

    }

    @Override
    public Object initPresenter() {
        return null;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mCollectFragment != null) {
            // The fragment handles the key first, but its result is not used, so super always
            // decides the return value.
            mCollectFragment.onKeyDownChild(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCollectFragment != null) {
            // Passes results of requests started from the activity on to the fragment.
            mCollectFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
