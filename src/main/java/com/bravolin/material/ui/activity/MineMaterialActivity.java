/*
 * Shows a two-tab screen of the user's published and collected material by switching between two
 * fragments inside the fl_mime container. The tab codes 17 (publish) and 18 (collect) are shared
 * by onClick, showFragment and resetStatus. showFragment swaps the visible fragment, and
 * resetStatus highlights the matching tab. resetStatus relies on the views found in initView, so
 * initView must have run first. The fragment last shown is kept in currentFragment, which also
 * receives forwarded activity results.
 */
package com.bravolin.material.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bravolin.material.R;
import com.bravolin.material.ui.fragement.mine.MineCollectFragment;
import com.bravolin.material.ui.fragement.mine.MinePublishNewFragment;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;

/**
 * description:  我的素材
 */
public class MineMaterialActivity extends BaseBuriedPointLinkActivity implements View.OnClickListener {


    private ImageView home_back;
    private View view_linePublish;
    private View view_lineCollect;
    /**
     * Fragment last passed to showFragment; it is null until the first switch and is the target of
     * forwarded activity results.
     */
    private Fragment currentFragment;
    private TextView tv_minePublish;
    private TextView tv_mineCollect;
    private boolean mIsDraftsFull;


    @Override
    public void initView() {
        view_linePublish = findViewById(R.id.view_linePublish);
        view_lineCollect = findViewById(R.id.view_lineCollect);
        home_back = (ImageView) findViewById(R.id.img_back);
        tv_minePublish = (TextView) findViewById(R.id.tv_minePublish);
        tv_mineCollect = (TextView) findViewById(R.id.tv_mineCollect);
        home_back.setOnClickListener(this);
        tv_minePublish.setOnClickListener(this);
        tv_mineCollect.setOnClickListener(this);
        // Defaults to false when the launching intent omits the extra.
        mIsDraftsFull = getIntent().getBooleanExtra("isDraftsFull", false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //初始化的时候默认显示发布
        showFragment(17);
        resetStatus(17);

    }


    @Override
    public Object initPresenter() {
        return null;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_material_activity_mine_material;
    }

    /**
     * description: 发布、收藏碎片
     */
    public void showFragment(int id) {
        // Fragments are tagged with the tab code as text, so 17 becomes "17", and a revisited tab
        // reuses its existing instance instead of building a new one.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(id + "");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment == null) {
            //碎片为空-新建
            switch (id) {
                case 17:
                    fragment = MinePublishNewFragment.newInstance();
                    break;
                case 18:
                    fragment = MineCollectFragment.newInstance();
                    break;

            }

            transaction.add(R.id.fl_mime, fragment, id + "");
        }
        // On the first call nothing is shown yet, so the freshly added fragment is visible without
        // a hide or show. Choosing the tab already shown hides and re-shows the same fragment, so
        // it stays visible.
        if (currentFragment != null) {
            //隐藏当前的fragment
            transaction.hide(currentFragment);
            //切换时 已经加载隐藏的上一个Fragment生命周期不触发
            currentFragment.setUserVisibleHint(false);//这里可以用来过滤不需要操作的Fragment
            transaction.show(fragment);
        }
        transaction.commit();
        // The commit is asynchronous, so the swap lands on a later main-thread pass even though
        // the field changes now.
        currentFragment = fragment;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_minePublish) {
            showFragment(17);
            resetStatus(17);
        } else if (id == R.id.tv_mineCollect) {
            showFragment(18);
            resetStatus(18);
        } else if (id == R.id.img_back) {
            finish();
        }
    }


    private void resetStatus(int id) {
        // Both tabs are first reset to grey with hidden underlines, then only the tab matching id
        // gets the accent colour and its underline; any other id leaves both tabs unselected.
        tv_minePublish.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        tv_mineCollect.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        view_linePublish.setVisibility(View.GONE);
        view_lineCollect.setVisibility(View.GONE);
        if (id == 17) {
            tv_minePublish.setTextColor(getResources().getColor(R.color.module_material_base_BD8E52));
            view_linePublish.setVisibility(View.VISIBLE);
        } else if (id == 18) {
            tv_mineCollect.setTextColor(getResources().getColor(R.color.module_material_base_BD8E52));
            view_lineCollect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the currently shown tab's fragment receives the result; a hidden one does not.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


}
