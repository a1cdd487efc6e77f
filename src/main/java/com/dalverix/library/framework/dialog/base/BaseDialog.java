package com.dalverix.library.framework.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog whose subclass finds its views in initViews(), which runs each time a content view is
 * set (in the constructor or in onCreate).
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initViews();
    }

    protected abstract void initViews();

    public void setGravity(int gravity) {
        if (getWindow() == null) {
            return;
        }
        getWindow().setGravity(gravity);
    }
}
