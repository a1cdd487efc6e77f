package com.dalverix.library.router.page;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A route whose target is an action rather than a screen: navigating to its path hands the full
 * route url to {@link #doJump(String)}.
 */
public abstract class ICommonPageProvider implements IProvider {

    protected Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    public abstract void doJump(String url);
}
