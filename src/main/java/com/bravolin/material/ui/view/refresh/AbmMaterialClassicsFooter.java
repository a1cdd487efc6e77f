package com.bravolin.material.ui.view.refresh;

import android.content.Context;

/**
 * The load-more footer of the material home lists: the material classic footer.
 */
public class AbmMaterialClassicsFooter extends AbmClassicsFooter {

    public AbmMaterialClassicsFooter(Context context) {
        super(context);
    }
}
