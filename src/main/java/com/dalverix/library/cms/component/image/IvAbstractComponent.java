/*
 * Empty base for IIvComponent: create and getComponent return null, getComponentHeight returns 0,
 * and the remaining callbacks do nothing, so an extending class overrides only what it needs.
 */
package com.dalverix.library.cms.component.image;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalverix.library.cms.model.ImageComponentBean;
import com.dalverix.library.cms.model.PageConfigBean;

public class IvAbstractComponent<T>  implements IIvComponent<T>{

    @Override
    public ConstraintLayout create(Context context) {
        // IvComponentFactory calls create but discards the result, so null here does not affect
        // the factory.
        return null;
    }

    @Override
    public T getComponent() {
        return null;
    }

    @Override
    public int getComponentHeight() {
        return 0;
    }

    @Override
    public void setImageComponentBean(ImageComponentBean imageComponentBean) {

    }

    @Override
    public void onHiddenChange(boolean isFragmentHiddenChange) {

    }

    @Override
    public void performExposure(PageConfigBean pageConfigBean) {

    }
}
