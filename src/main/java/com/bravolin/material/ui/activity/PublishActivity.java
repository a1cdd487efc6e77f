/*
 * Hosts a PublishFragment and passes it, as arguments, the topic, region, origin ("from") and
 * draft id taken from the starting intent. The back press is offered to the fragment first. The
 * activity also supplies the analytics page bean and merges in an old page bean if one came with
 * the intent.
 */
package com.bravolin.material.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bravolin.material.R;
import com.bravolin.material.ui.fragement.PublishFragment;
import com.bravolin.material.utils.ScreenStatusBarUtil;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.framework.utils.EmptyUtil;

/**
 * 发布页
 */
public class PublishActivity extends BaseBuriedPointActivity {


    /**
     * Created at most once per activity instance. When it already exists it is reused with its
     * original arguments.
     */
    private PublishFragment mPublishFragment;

    /**
     * Filled only when the intent carries "oldPage", otherwise it stays null.
     */
    private PageBean mOldPage;

    @Override
    public void initView() {
        String topicId = getIntent().getStringExtra("topicId");
        String topicName = getIntent().getStringExtra("topicName");
        int from = getIntent().getIntExtra("from", 0);
        String regionCountryCode = getIntent().getStringExtra("regionCountryCode");
        String regionCountryName = getIntent().getStringExtra("regionCountryName");
        String regionProvinceCode = getIntent().getStringExtra("regionProvinceCode");
        String regionProvinceName = getIntent().getStringExtra("regionProvinceName");
        String regionCityCode = getIntent().getStringExtra("regionCityCode");
        String regionCityName = getIntent().getStringExtra("regionCityName");
        String publishType = getIntent().getStringExtra("publishType");
        if (EmptyUtil.isNotEmpty(publishType)) {
            try {
                // A numeric publishType overrides the "from" extra. For example, "3" makes from 3.
                // A value that cannot be parsed leaves the extra's value, which defaults to 0.
                from = Integer.parseInt(publishType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Defaults to 0 when no draft id was passed.
        long draftsid = getIntent().getLongExtra("draftsid",0);

        if (mPublishFragment == null) {
            mPublishFragment = new PublishFragment();
            Bundle bundle = new Bundle();
            bundle.putString("topicId", topicId);
            bundle.putString("topicName", topicName);
            bundle.putInt("from", from);
            bundle.putString("regionCountryCode", regionCountryCode);
            bundle.putString("regionCountryName", regionCountryName);
            bundle.putString("regionProvinceCode", regionProvinceCode);
            bundle.putString("regionProvinceName", regionProvinceName);
            bundle.putString("regionCityCode", regionCityCode);
            bundle.putString("regionCityName", regionCityName);
            bundle.putLong("draftsid",draftsid);
            mPublishFragment.setArguments(bundle);
        }
        // The fragment is added to the R.id.fragment container.
        addFragment(R.id.fragment, mPublishFragment, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.hasExtra("oldPage")) {
            mOldPage = (PageBean) intent.getSerializableExtra("oldPage");
        }
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        ScreenStatusBarUtil.setTransparent(this);
        return R.layout.module_material_activity_publish;
    }

    @Override
    public void onBackPressed() {
        //如果该 fragment 拦截
        if (mPublishFragment != null && mPublishFragment.onBackPressed()) return;
        super.onBackPressed();
    }

    @Override
    public PageBean getPageBean() {
        // Built once with a fixed id and name and then cached in mPage.
        if (mPage == null) {
            mPage = new PageBean();
            mPage.setPage_id("materiallibrary_release");
            mPage.setPage_name("素材馆_发布页");
        }
        return mPage;
    }

    @Override
    public OldPageBean getOldPageBean() {
        // The old page is merged on every call, even when mOldPage is null.
        mergeOldPageBean(mOldPage);
        return mOldPageBean;
    }

    @Override
    public Object initPresenter() {
        // No presenter is used here.
        return null;
    }
}
