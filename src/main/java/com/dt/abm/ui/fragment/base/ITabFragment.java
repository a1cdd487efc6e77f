/*
 * Tab fragments get the back press here and may resume it through the callback.
 */
package com.dt.abm.ui.fragment.base;

public interface ITabFragment {
    void onBackPress(IOnBackCallback callback);
}
