package com.bravolin.material.interfaces.home;

/**
 * The host's "back to top" button asks the current list page to scroll to its top.
 */
public interface StickListener {
    void stick();
}
