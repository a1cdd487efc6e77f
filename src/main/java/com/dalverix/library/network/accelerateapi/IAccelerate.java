package com.dalverix.library.network.accelerateapi;

/**
 * Runs the speed test of the accelerated hosts again (set by AccelerateManager, called by
 * RequestUrlInterceptor when an accelerated host fails).
 */
public interface IAccelerate {
    void runAccelerate();
}
