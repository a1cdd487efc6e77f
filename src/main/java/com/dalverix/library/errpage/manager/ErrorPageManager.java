package com.dalverix.library.errpage.manager;

import com.dalverix.library.errpage.interfaces.ErrorPageUser;

/**
 * Holds the host app's {@link ErrorPageUser}; without one, error pages show no code and send no
 * log.
 */
public final class ErrorPageManager {

    private static final ErrorPageManager INSTANCE = new ErrorPageManager();

    private ErrorPageUser mErrorPageUser;

    private ErrorPageManager() {
    }

    public static ErrorPageManager getInstance() {
        return INSTANCE;
    }

    public ErrorPageUser getErrorPageUser() {
        return mErrorPageUser;
    }

    public void setErrorPageUser(ErrorPageUser errorPageUser) {
        mErrorPageUser = errorPageUser;
    }
}
