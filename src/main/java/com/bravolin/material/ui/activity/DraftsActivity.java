/*
 * Hosts DraftsFragment in R.id.fragment and supplies page-tracking data for the drafts page.
 * initData reads an optional serialized "oldPage" PageBean from the intent. getPageBean copies
 * that bean's id, name and type into its cached page bean, and getOldPageBean passes it to
 * mergeOldPageBean before returning the inherited mOldPageBean.
 */
package com.bravolin.material.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bravolin.material.R;
import com.bravolin.material.ui.fragement.minepublish.DraftsFragment;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;

/**
 * 描述：草稿箱页
 */
public class DraftsActivity extends BaseBuriedPointActivity {
    private static final String TAG_DRAFTS = "drafts_fragment";

    private PageBean mOldPage;

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle bundle) {
        try {
            Intent intent = getIntent();
            // If the extra is not a PageBean, the cast throws. The exception is caught and
            // mOldPage stays null.
            if (intent != null && intent.hasExtra("oldPage")) {
                mOldPage = (PageBean) intent.getSerializableExtra("oldPage");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tag lookup avoids adding a second DraftsFragment when the activity is recreated and
        // the manager has already restored one.
        if (getSupportFragmentManager().findFragmentByTag(TAG_DRAFTS) == null) {
            DraftsFragment draftsFragment = new DraftsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id
                    .fragment, draftsFragment, TAG_DRAFTS).commitAllowingStateLoss();

        }
    }

    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.module_material_activity_drafts;
    }

    @Override
    public Object initPresenter() {
        // No presenter is used.
        return null;
    }


    @Override
    public PageBean getPageBean() {
        // Built once. If it is first called before initData sets mOldPage, the old-page fields are
        // never copied.
        if (mPage == null) {
            mPage = new PageBean();
            mPage.setPage_id("material_draft");
            mPage.setPage_name("素材馆草稿箱页");
            if (mOldPage != null) {
                mPage.setOld_page_id(mOldPage.getPage_id());
                mPage.setOld_page_name(mOldPage.getPage_name());
                mPage.setOld_page_type(mOldPage.getPage_type());
            }
        }
        return mPage;
    }

    @Override
    public OldPageBean getOldPageBean() {
        mergeOldPageBean(mOldPage);
        return mOldPageBean;
    }
}
