package com.dalverix.library.httpcache.cache.interfaces;

/**
 * Tells the HTTP cache whose responses it stores.
 */
public interface ICacheUser {
    /** the signed-in user's id, or null when nobody is signed in */
    String getUserId();
}
