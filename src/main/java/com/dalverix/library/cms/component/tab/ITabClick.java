package com.dalverix.library.cms.component.tab;

/**
 * Receives the index of a tapped entry in the more-tab list, counting from 0.
 */
public interface ITabClick {
    /**
     * @param position The order of different tabs
     */
    void onTabClick(int position);
}
