/*
 * Chooses the first screen from the KEY_TYPE int extra. With no extras or a value of -1 it opens
 * MonitorIndexFragment in frame_container. A value equal to LogcatFragment.TYPE opens the log
 * screen through addFragment(BaseFragment). Any other value adds nothing.
 */
package com.dalverix.library.monitor.ui;

import android.os.Bundle;

import com.dalverix.library.framework.base.BaseActivity;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.monitor.R;

public class MonitorActivity extends BaseActivity {

    public static final String KEY_TYPE = "key_type";

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int type = bundle.getInt(KEY_TYPE, -1);
            // -1 is the default for a missing key, so an intent with extras but no KEY_TYPE also
            // opens the index.
            if (type == -1) {
                addFragment(R.id.frame_container, MonitorIndexFragment.newInstance());
            } else {
                // 进入Monitor某类页面
                if (type == LogcatFragment.TYPE) {
                    addFragment(LogcatFragment.newInstance());
                }
                // Returning here means an unknown type leaves the activity with no fragment.
                return;
            }
        } else {
            addFragment(R.id.frame_container, MonitorIndexFragment.newInstance());
        }
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.monitor_activity_index;
    }

    @Override
    public void initView() {
    }

    @Override
    public Object initPresenter() {
        return null;
    }

    /**
     * The one-argument form is used by MonitorIndexFragment and initData. It always targets
     * frame_content.
     */
    public void addFragment(BaseFragment fragment) {
        addFragment(R.id.frame_content, fragment);
    }
}
