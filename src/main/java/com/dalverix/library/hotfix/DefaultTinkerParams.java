package com.dalverix.library.hotfix;

/**
 * The params used until the app passes its own to {@link AccessHotfixManager#init}: no user, release build.
 */
public class DefaultTinkerParams implements ITinkerParams {

    @Override
    public String getMobile() {
        return "";
    }

    @Override
    public boolean isDebug() {
        return false;
    }
}
