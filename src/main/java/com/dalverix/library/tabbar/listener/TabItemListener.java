package com.dalverix.library.tabbar.listener;

import android.view.View;

/**
 * Tab bar clicks: a different tab chosen, or the shown tab tapped again.
 */
public interface TabItemListener {

    void onItemClick(View view, int index);

    void onItemStick(int position);
}
