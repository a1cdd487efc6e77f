package com.dalverix.library.cms.component.tab.widget;

/**
 * Told when a tab component's height changed (another tab's content was shown), so a host that
 * sizes itself to the container (the Weex CMS component) can measure again.
 */
public interface TabComponentCallback {
    void onHeightChange();
}
