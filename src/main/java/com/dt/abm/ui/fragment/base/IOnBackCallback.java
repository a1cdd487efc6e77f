/*
 * Callback through which a back-press handler lets the held-back back action go ahead.
 */
package com.dt.abm.ui.fragment.base;

public interface IOnBackCallback {
    void continueBackAction();//继续返回行为
}
