package com.dalverix.library.framework.base.impl;

import android.view.View;

import com.dalverix.library.framework.base.performance.BasePerformanceFragment;

/**
 * The fragment layer BaseFragment builds on: a performance-tracked fragment with lookups in its
 * own view.
 */
public abstract class FragmentImpl extends BasePerformanceFragment {

    /**
     * The fragment's inflated layout; null before onCreateView and after onDestroyView.
     */
    protected View getRootView() {
        return getView();
    }

    /**
     * A view of this fragment's layout, or null when there is no layout (yet).
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        View root = getView();
        return root == null ? null : (T) root.findViewById(id);
    }
}
