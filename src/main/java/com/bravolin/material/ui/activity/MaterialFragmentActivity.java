/*
 * Full-screen host for MaterialFragment. It passes anchorTagId from the intent to the fragment and
 * gives analytics a fixed page identity plus the previous page from the intent.
 */
package com.bravolin.material.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bravolin.material.R;
import com.bravolin.material.ui.fragement.MaterialFragment;
import com.bravolin.material.utils.ScreenStatusBarUtil;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;

public class MaterialFragmentActivity extends BaseBuriedPointActivity {
    private MaterialFragment mMaterialFragment;

    /**
     * The intent carries no extras, so anchorTagId and oldPage are both absent for screens opened
     * this way.
     */
    public static void launch(Context mContext) {
        Intent intent = new Intent(mContext, MaterialFragmentActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void initView() {
        // This is null when absent, and the fragment receives that null under "anchorTagId".
        String anchorTagId = getIntent().getStringExtra("anchorTagId");
        // The fragment and its arguments are created only once per activity instance.
        if (mMaterialFragment == null) {
            mMaterialFragment = new MaterialFragment();
            Bundle bundle = new Bundle();
            bundle.putString("anchorTagId", anchorTagId);
            mMaterialFragment.setArguments(bundle);
        }
        addFragment(R.id.fragment, mMaterialFragment,false);
    }

    private PageBean mOldPage;
    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without an "oldPage" extra, mOldPage stays null.
        if (intent.hasExtra("oldPage")) {
            mOldPage = (PageBean) intent.getSerializableExtra("oldPage");
        }
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        // The status bar is made transparent while the layout id is being fetched, before the
        // content is shown.
        ScreenStatusBarUtil.setTransparent(this);
        return R.layout.module_material_activity_publish;
    }

    @Override
    public PageBean getPageBean() {
        // The page bean is built once with a fixed id and name and then reused.
        if (mPage == null) {
            mPage = new PageBean();
            mPage.setPage_id("abm_materiallibrary");
            mPage.setPage_name("素材馆");
        }
        return mPage;
    }

    @Override
    public OldPageBean getOldPageBean() {
        // Merges the previous page from the intent into the inherited old-page bean each time it
        // is requested.
        mergeOldPageBean(mOldPage);
        return mOldPageBean;
    }

    @Override
    public Object initPresenter() {
        return null;
    }
}
