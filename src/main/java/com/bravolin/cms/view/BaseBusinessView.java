/*
 * Abstract FrameLayout base for CMS business views that satisfies CmsBusinessView with empty
 * loading and disposable callbacks and shows toasts through ToastUtils. Each subclass supplies
 * loadApi to fetch its data.
 */
package com.bravolin.cms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravolin.cms.bean.ComponentDetailBean;
import com.bravolin.cms.bean.req.CourseCmsReq;
import com.bravolin.cms.mvp.v.CmsBusinessView;
import com.dalverix.library.toast.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public abstract class BaseBusinessView extends FrameLayout implements CmsBusinessView {

    /**
     * Every constructor chains down to the three-argument form, passing null attributes and a
     * default style of 0.
     */
    public BaseBusinessView(@NonNull Context context) {
        this(context, null);
    }

    public BaseBusinessView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBusinessView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Receives the request and the component beans to load for; nothing in this base class calls
     * it.
     */
    public abstract void loadApi(CourseCmsReq request, List<ComponentDetailBean> beanList);

    /**
     * The loading callbacks do nothing here; subclasses may override them.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void showLoading(CharSequence msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void bindDisposable(Disposable disposable) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
