/*
 * Contract for an image component: create builds its layout from a Context, then the bean is
 * supplied, the height and component are queried, and hidden-state changes and exposure requests
 * are passed on from the hosting fragment.
 */
package com.dalverix.library.cms.component.image;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalverix.library.cms.model.ImageComponentBean;
import com.dalverix.library.cms.model.PageConfigBean;

/**
 * T is the type getComponent returns; IvAbstractComponent gives no-op defaults for every method.
 */
public interface IIvComponent<T> {

    /**
     * 创建组件布局
     *
     * @param context
     * @return
     */
    ConstraintLayout create(Context context);

    /**
     * 返回一个组件
     *
     * @return
     */
    T getComponent();

    /**
     * 返回组件的高度
     *
     * @return
     */
    int getComponentHeight();

    /**
     * 设置组件Bean
     *
     * @param imageComponentBean
     */
    void setImageComponentBean(ImageComponentBean imageComponentBean);

    /**
     * fragment 不可见
     *
     * @param isFragmentHiddenChange
     */
    void onHiddenChange(boolean isFragmentHiddenChange);

    /**
     * 提供一些接口，用于曝光事件
     */
    void performExposure(PageConfigBean pageConfigBean);
}
