package com.dalverix.sdk.getui.api;

/**
 * Holds the callbacks waiting for the push service's alias-binding and tag-setting results,
 * which AccIntentService hands on when the command result arrives (nothing in the app binds an
 * alias or a tag yet, so both stay empty).
 */
public class GTApiService {
    private static volatile GTApiService sInstance;

    private IBindCallBack bindAliasCallBack;
    private IBindCallBack bindTagCallBack;

    private GTApiService() {
    }

    public static GTApiService getInstance() {
        if (sInstance == null) {
            synchronized (GTApiService.class) {
                if (sInstance == null) {
                    sInstance = new GTApiService();
                }
            }
        }
        return sInstance;
    }

    public IBindCallBack getBindAliasCallBack() {
        return bindAliasCallBack;
    }


    public IBindCallBack getBindTagCallBack() {
        return bindTagCallBack;
    }


    public interface IBindCallBack {
        void bindSuccess();

        void bindFail();
    }
}
