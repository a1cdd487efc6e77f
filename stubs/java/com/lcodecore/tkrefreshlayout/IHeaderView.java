// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, not served): the header a pull reveals.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** fraction: pulled height / header height (>= 1 means releasing refreshes) */
    void onPullingDown(float fraction);

    void startAnim();

    void reset();
}
