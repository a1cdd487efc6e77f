/*
 * Extends the inherited preview screen: after base setup, the root view fits system windows when
 * the inherited isToolBar flag is set, and then ACGSystemBarUtils.setContentViewArea is applied to
 * the decor view.
 */
package com.bravolin.material.ui.activity.github;

import android.os.Bundle;

import com.dalverix.library.atlaspreview.GPreviewActivity;
import com.dalverix.library.core.util.ACGSystemBarUtils;

public class CtmGPreviewActivity extends GPreviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isToolBar){
            ltRootView.setFitsSystemWindows(true);
        }

        ACGSystemBarUtils.setContentViewArea(getWindow().getDecorView(),false,true);
    }
}
