package com.dalverix.library.framework.base.impl;

import com.dalverix.library.framework.base.performance.BasePerformanceFragment;

/**
 * The fragment layer BaseFragment builds on: a performance-tracked fragment.
 */
public abstract class FragmentImpl extends BasePerformanceFragment {
}
