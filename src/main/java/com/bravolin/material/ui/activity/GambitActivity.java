/*
 * Hosts a GambitFragment for one tag and turns the fragment's EventBus messages into analytics
 * click and page-view events. initView fills tagId and anchorTagId from the intent. initData then
 * either reuses a fragment already in the container or creates one with tagId parsed to a long.
 * The activity listens on EventBus only between onStart and onStop. tagId and the topic name
 * received by event are shared by the click payloads and the page-view business fields.
 */
package com.bravolin.material.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.buriedpoint.bean.HeaderBusinessBean;
import com.bravolin.buriedpoint.global.CommEventAnalyze;
import com.bravolin.buriedpoint.material.event.second.SecondEvent;
import com.bravolin.material.R;
import com.bravolin.material.buriedpoint.event.MaterialPageEvent;
import com.bravolin.material.event.MessageEvent;
import com.bravolin.material.ui.fragement.GambitFragment;
import com.bravolin.material.utils.ScreenStatusBarUtil;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.framework.base.IPresenter;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GambitActivity extends BaseBuriedPointActivity<IPresenter> {
    private static final String TAG = "GambitActivity";
    private String anchorTagId;
    private GambitFragment mGambitFragment;
    String tagId;
    PageBean oldPage;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        ScreenStatusBarUtil.setTransparent(this);
        return R.layout.module_material_activity_gambit;
    }

    @Override
    public void initView() {
        // Injection fills tagId and oldPage first. getString without a default returns null for a
        // missing key, so the next lines then replace tagId with the raw extra, null included.
        ARouter.getInstance().inject(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tagId = bundle.getString("tagId");
            anchorTagId = bundle.getString("anchorTagId");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment into the
        // container. Keeping that instance avoids stacking a second one.
        if (fm.findFragmentById(R.id.fragment) instanceof GambitFragment) {
            mGambitFragment = (GambitFragment) fm.findFragmentById(R.id.fragment);
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();

        if (mGambitFragment == null) {

            try {
                mGambitFragment = new GambitFragment();
                Bundle mBundle = new Bundle();
                // tagId must be numeric text, so " 42 " becomes 42L. A null or non-numeric value
                // throws here and is caught below. The fragment created just above is still added,
                // but without arguments.
                mBundle.putLong("tagId", Long.parseLong(tagId.trim()));
                if (EmptyUtil.isNotEmpty(anchorTagId)) {
                    mBundle.putString("anchorTagId", anchorTagId.trim());
                }
                mGambitFragment.setArguments(mBundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // commitAllowingStateLoss lets the add go through even if the activity's state has already
        // been saved.
        transaction.add(R.id.fragment, mGambitFragment).commitAllowingStateLoss();
    }

    @Override
    public IPresenter initPresenter() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects registering the same subscriber twice, so it is checked first.
        // Registration is paired with the unregister in onStop.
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
        AbmLogger.d(TAG, ">>>onStop");
    }

    /**
     * Events are delivered on the main thread. actionType picks the analytics event. Types not
     * listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Map<String, String> payload;
        switch (event.actionType) {
            case 1:
                // A header click is reported only when the payload is a HeaderBusinessBean. That
                // bean is stamped with the current tagId as icon_id.
                if (event.obj instanceof HeaderBusinessBean) {
                    HeaderBusinessBean headerBusinessBean = (HeaderBusinessBean) event.obj;
                    headerBusinessBean.setIcon_id(String.valueOf(tagId));
                    CommEventAnalyze.clkEvent(getPageBean(), getOldPageBean()
                            , SecondEvent.MATERIAL_LIBRARY_HEADPORTRAIT, headerBusinessBean);
                }
                break;
            case 3://收藏的
                // Collection and share clicks send the same two fields. msgL is the material id,
                // and a null tagId is sent as "null".
                payload = new HashMap<>(2);
                payload.put("materialId", String.valueOf(event.msgL));
                payload.put("icon_id", String.valueOf(tagId));
                CommEventAnalyze.clkEvent(getPageBean(), getOldPageBean()
                        , SecondEvent.MATERIAL_LIBRARY_MATERIAL_COLLECTION, payload);
                break;
            case 8:
                payload = new HashMap<>(2);
                payload.put("materialId", String.valueOf(event.msgL));
                payload.put("icon_id", String.valueOf(tagId));
                CommEventAnalyze.clkEvent(getPageBean(), getOldPageBean()
                        , SecondEvent.MATERIAL_LIBRARY_MATERIAL_SHARE, payload);
                break;
            case 10:
                // The name is kept for extendBuilder. A browse event goes out only once a
                // non-empty topic name arrives.
                mIconName = event.topic_name;
                if (EmptyUtil.isNotEmpty(mIconName)) {
                    sendBrowseEvent();
                }
                break;
            default:
        }
    }

    private String mIconName;

    /**
     * Adds topic_id and topic_name to the page-view attributes. Nothing is added when the base
     * class has no attribute bean.
     */
    @Override
    public void extendBuilder() {
        if (mPvAttributeBean != null) {
            Map<String, String> business = new HashMap<>(1);
            business.put("topic_id", String.valueOf(this.tagId));
            business.put("topic_name", mIconName);
            mPvAttributeBean.setBusiness(business);
        }
    }

    @Override
    public PageBean getPageBean() {
        // The page bean is built once from the conversation page constant and then reused.
        if (mPage == null) {
            mPage = new PageBean();
            mPage.setPage_id(MaterialPageEvent.MATERIALLIBRARY_CONVERSATION.id);
            mPage.setPage_name(MaterialPageEvent.MATERIALLIBRARY_CONVERSATION.name);
        }
        return mPage;
    }

    @Override
    public OldPageBean getOldPageBean() {
        // Merges the previous page from the intent into the base class's old-page bean on every
        // call, then returns that bean.
        mergeOldPageBean(oldPage);
        return mOldPageBean;
    }

    @Override
    protected boolean isOneSelfConsume() {
        return true;
    }

}
