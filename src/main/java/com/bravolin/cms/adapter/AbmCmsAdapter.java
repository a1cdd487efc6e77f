/*
 * Maps the business view types from CmsItemType to their view holders when the CMS list creates
 * items.
 */
package com.bravolin.cms.adapter;

import android.view.ViewGroup;

import com.bravolin.cms.CmsItemType;
import com.bravolin.cms.one_drag_n.OneDragMultiViewHolder;
import com.bravolin.cms.side_slip.SideSlipViewHolder;
import com.dalverix.library.cms.adapter.BaseCMSAdapter;
import com.dalverix.library.cms.adapter.holder.CMSBaseViewHolder;

public class AbmCmsAdapter extends BaseCMSAdapter {
    @Override
    public CMSBaseViewHolder getBusinessViewHolder(ViewGroup parent, int viewType) {
        //不应该继续判断Type类型 如果要判断 那么可以判断 cms type 或者 business type
        CMSBaseViewHolder holder = null;
        if(CmsItemType.TYPE_SLIDE == viewType){
            holder = SideSlipViewHolder.newInstance(parent);
        }else if(CmsItemType.TYPE_ONE_DRAG_MULTI == viewType){
            holder = OneDragMultiViewHolder.newInstance(parent);
        }
        return holder;
    }
}
