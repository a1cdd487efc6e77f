package com.dalverix.library.hotfix;

/**
 * What the hotfix library asks of the host app: the signed-in user's mobile and whether this is a debug
 * build (both go into the patch download/merge reports sent to SLS).
 */
public interface ITinkerParams {

    String getMobile();

    boolean isDebug();
}
