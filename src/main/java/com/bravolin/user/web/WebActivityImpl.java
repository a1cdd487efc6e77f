/*
 * Web page activity that, after base setup, applies the system-bar content area settings to its
 * container view.
 */
package com.bravolin.user.web;

import android.os.Bundle;

import com.bravolin.user.R;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.framework.base.web.BaseWebActivity;

public class WebActivityImpl extends BaseWebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, since the base class must have set the layout for
        // rl_container to be found.
        ACGSystemBarUtils.setContentViewArea(findViewById(R.id.rl_container), false, false);
    }
}
