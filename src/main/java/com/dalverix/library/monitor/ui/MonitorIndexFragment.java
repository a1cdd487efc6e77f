/*
 * Index screen with a single clickable view, iv_network, whose click asks the host MonitorActivity
 * to add a new LogcatFragment.
 */
package com.dalverix.library.monitor.ui;

import android.os.Bundle;
import android.view.View;

import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.monitor.R;

public class MonitorIndexFragment extends BaseFragment implements View.OnClickListener {

    public static MonitorIndexFragment newInstance(){

        Bundle args = new Bundle();
        MonitorIndexFragment fragment = new MonitorIndexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {

        findView(R.id.iv_network).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.monitor_fragment_index;
    }

    @Override
    public Object initPresenter() {
        return null;
    }


    @Override
    public void onClick(View v ) {

        if (v.getId() == R.id.iv_network) {
            // Each click adds a new LogcatFragment instance.
            getMonitorActivityActivity().addFragment(LogcatFragment.newInstance());
        }
    }

    public MonitorActivity getMonitorActivityActivity(){
        // The host must be a MonitorActivity, otherwise this cast throws ClassCastException.
        return (MonitorActivity) getActivity();
    }
}
