/*
 * Keeps the host's business bridge in a static field set by init, so any code can reach it through
 * Cms.business. It stays null until init runs.
 */
package com.dalverix.library.cms;

import android.app.Application;

import com.dalverix.library.cms.bridge.IvAbstractBusiness;

public class Cms {

    public static IvAbstractBusiness business;

    public static void init(Application application, IvAbstractBusiness business) {
        Cms.business = business;
    }

}
