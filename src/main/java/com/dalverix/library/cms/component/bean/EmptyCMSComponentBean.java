/*
 * Placeholder component typed as the empty component, keeping the base defaults of the empty item
 * type code and zero height.
 */
package com.dalverix.library.cms.component.bean;

import com.dalverix.library.cms.component.CMSCompType;
import com.dalverix.library.cms.component.constants.CmsConstants;

public class EmptyCMSComponentBean extends BaseCMSComponentBean {

    public EmptyCMSComponentBean() {
        this.type = CMSCompType.CMS_TYPE_EMPTY;
    }

    @Override
    public int getItemType() {
        return CmsConstants.CmsItemType.CMS_ITEM_TYPE_EMPTY;
    }

    @Override
    public int getItemHeight() {
        return 0;
    }

}
