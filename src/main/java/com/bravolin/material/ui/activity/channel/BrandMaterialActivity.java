/*
 * Hosts a BrandMaterialFragment for one brand tag. initView injects the routing extras, re-reads
 * most of them from the intent bundle, converts them into typed fragment arguments and adds the
 * fragment with the current and previous page beans. While started, the activity listens on
 * EventBus. A MessageEvent of action type 10 with an icon name stores that name and sends a browse
 * event, and extendBuilder puts the tag id and icon name into the page-view attributes.
 */
package com.bravolin.material.ui.activity.channel;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.material.R;
import com.bravolin.material.buriedpoint.event.MaterialPageEvent;
import com.bravolin.material.event.MessageEvent;
import com.bravolin.material.ui.fragement.BrandMaterialFragment;
import com.bravolin.material.utils.ScreenStatusBarUtil;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Describe: 品牌专区销售素材业务层
 */
public class BrandMaterialActivity extends BaseBuriedPointActivity {

    @Autowired(name = "router")
    String router;

    @Autowired(name = "brandType")
    String brandType;

    @Autowired(name = "tagId")
    String tagId;

    /**
     * With no name given, the key is the field name, as the injector's "isGroupInfo" lookup shows.
     */
    @Autowired
    String isGroupInfo;

    @Autowired
    String newPepNeed;

    @Autowired
    String hideSearch;

    private String mAnchorTagId;
    private String mIconName;

    @Override
    public String getPageRouter() {
        return "/material/channel/common";
    }

    @Override
    public void initView() {
        ARouter.getInstance().inject(this);

        AbmLogger.d("埋点", "brandType = " + brandType + ">>>tagId = " + tagId);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // When extras exist, these replace the injected values outright: router, tagId,
            // brandType and the anchor become null if their key is missing, and the two flags fall
            // back to "false". hideSearch keeps its injected value.
            router = bundle.getString("router");
            tagId = bundle.getString("tagId");
            brandType = bundle.getString("brandType");
            mAnchorTagId = bundle.getString("anchorTagId");
            newPepNeed = bundle.getString("newPepNeed", String.valueOf(false));
            isGroupInfo = bundle.getString("isGroupInfo", String.valueOf(false));
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BrandMaterialFragment fragment = new BrandMaterialFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("router", router);
        mBundle.putString("brandType", brandType);
        mBundle.putString("anchorTagId", mAnchorTagId);
        // Only the exact string "1" hides search; null, "true" or "0" all give false.
        mBundle.putBoolean("isHideSearch", "1".equals(hideSearch));
        try {
            // The value is trimmed first, so " 42 " becomes 42L; a non-numeric value throws, and
            // the catch then also skips the two flag arguments below, since they share the try
            // block.
            if (tagId != null) {
                mBundle.putLong("tagId", Long.parseLong(tagId.trim()));
            }
            // parseBoolean is true only for "true" in any letter case, so null or "1" give false.
            mBundle.putBoolean("isGroupInfo", Boolean.parseBoolean(isGroupInfo));
            mBundle.putBoolean("newPepNeed", Boolean.parseBoolean(newPepNeed));
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        mBundle.putSerializable("currPage", getPageBean());
        mBundle.putSerializable("oldPage", getOldPageBean());
        fragment.setArguments(mBundle);
        transaction.add(R.id.fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        ScreenStatusBarUtil.setTransparent(this);
        return R.layout.module_material_activity_brand_material;
    }

    @Override
    public Object initPresenter() {
        return null;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The guard avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent e) {
        // Other action types, and type 10 with an empty icon name, send nothing; the name is
        // stored first so extendBuilder can read it.
        if (e.actionType == 10) {
            mIconName = e.icon_name;
            if (EmptyUtil.isNotEmpty(mIconName)) {
                sendBrowseEvent();
            }
        }
    }

    @Override
    protected boolean isOneSelfConsume() {
        return true;
    }

    @Override
    public void extendBuilder() {
        // Does nothing until mPvAttributeBean exists; otherwise it replaces the business map with
        // icon_id, the raw tagId string, and icon_name, either of which may be null.
        if (mPvAttributeBean != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("icon_id", tagId);
            params.put("icon_name", mIconName);
            mPvAttributeBean.setBusiness(params);
        }
    }

    @Override
    public boolean isNeedUploadPageLog() {
        return false;
    }

    @Override
    public PageBean getPageBean() {
        if (mPage == null) {
            mPage = new PageBean();
            mPage.setPage_id(MaterialPageEvent.MATERIALLIBRARY_TAG.id);
            mPage.setPage_name(MaterialPageEvent.MATERIALLIBRARY_TAG.name);
        }
        return mPage;
    }

    @Override
    protected String jointPageId() {
        // The raw tagId string, null when no extra supplied it.
        return tagId;
    }
}
