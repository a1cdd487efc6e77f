package com.bravolin.material.interfaces.home;

import com.bravolin.material.ui.fragement.MaterialListFragment;

/**
 * A list page tells its host to refresh the tag row with the page's current parameters.
 */
public interface UpdateTagListener {
    void notifyRefreshTag(MaterialListFragment.PramBean pramBean);
}
