/*
 * Hosts the phone-binding screen: initView places a WechatBindFragment into frame_wechat and gives
 * it the launching intent's extras as arguments. The analytics base class gets a cached page bean
 * and a "from" business attribute of "3", and pausing hides the soft keyboard.
 */
package com.bravolin.user.login.wechat;

import android.os.Bundle;

import com.bravolin.user.R;
import com.bravolin.user.buriedpoint.event.UserPageEvent;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.blankj.utilcode.util.KeyboardUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc    微信绑定手机号
 */
public class WeChatBindActivity extends BaseBuriedPointActivity {


    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_user_activity_we_chat_bind;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // The extras become the fragment's arguments, so the caller must put in them the wx_* keys
        // that the fragment reads in initData.
        addFragment(R.id.frame_wechat, WechatBindFragment.newInstance(getIntent().getExtras()));
    }

    @Override
    public Object initPresenter() {
        return null;
    }

    @Override
    public void extendBuilder() {
        super.extendBuilder();
        // The attribute bean may be absent, so the business map is attached only when the base
        // builder has created one.
        if(mPvAttributeBean != null){
            Map<String, String> business = new HashMap<>();
            business.put("from", String.valueOf(3));
            mPvAttributeBean.setBusiness(business);
        }
    }

    @Override
    public PageBean getPageBean() {
        // Built once and kept in mPage, so later calls return the same bean with the ABM_LOGIN id
        // and name.
        if(mPage == null){
            mPage = new PageBean();
            mPage.setPage_id(UserPageEvent.ABM_LOGIN.id);
            mPage.setPage_name(UserPageEvent.ABM_LOGIN.name);
        }
        return mPage;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard each time the screen is paused, so it does not stay open after the
        // screen is left.
        KeyboardUtils.hideSoftInput(this);
    }
}
