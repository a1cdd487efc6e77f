/*
 * Release callbacks for completion, an error message and an int progress, plus a Context that the
 * implementer supplies.
 */
package com.bravolin.material.mvp.v;

import android.content.Context;

import com.dalverix.library.framework.base.IView;

public interface MaterialPublishView extends IView {
    void releaseMaterialComplete();

    void releaseMaterialErr(String msg);

    void showReleaseProgress(int progress);

    Context getContextWithAPP();

}
