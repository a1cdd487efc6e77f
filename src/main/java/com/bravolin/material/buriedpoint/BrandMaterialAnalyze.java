/*
 * Builds and records click and exposure analytics for the brand material screens. The channel,
 * left-sort, top-sort and exposure methods fill an EventBean with fixed ids and hand it to
 * BPEventManager, along with the current and previous page beans. brandRightSortEvent instead goes
 * through CommEventAnalyze, using a shared SecondEvent constant whose name it rewrites for each
 * item.
 */
package com.bravolin.material.buriedpoint;

import com.bravolin.buriedpoint.global.CommEventAnalyze;
import com.bravolin.buriedpoint.material.event.second.SecondEvent;
import com.bravolin.material.model.HomeChannelBean;
import com.bravolin.material.model.MaterialLabel;
import com.bravolin.material.model.brand_pavilion.GoodDetailRequest;
import com.bravolin.material.model.brand_pavilion.GoodsCategoryRequest;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.manager.BPEventManager;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.List;

public class BrandMaterialAnalyze {

    public static void brandInfoEvent(HomeChannelBean.DataBean bean, PageBean curPageBean, OldPageBean oldPageBean) {
        // Only the channel whose name equals this literal is tracked, and other channels send
        // nothing. getName() must be non-null, or the equals call throws.
        if (bean.getName().equals("项目介绍")) {
            EventBean eventBean = new EventBean();
            eventBean.setEvent_id("ABM_24");
            eventBean.setEvent_name("MaterialLibrary_AttractInvestment_File");
            eventBean.setEvent_type("Click");
            BPEventManager.getInstance().sendEventToDb(eventBean, curPageBean, oldPageBean, bean);
        }
    }

    public static void brandLeftSortEvent(GoodsCategoryRequest.ResponseData.ListBean category, PageBean curPageBean, OldPageBean oldPageBean) {
        EventBean eventBean = new EventBean();
        eventBean.setEvent_id("ABM_20");
        eventBean.setEvent_name("MaterialLibrary_CommodityMaterials_LeftSort");
        eventBean.setEvent_type("Click");
        BPEventManager.getInstance().sendEventToDb(eventBean, curPageBean, oldPageBean, category);
    }

    public static void brandTopSortEvent(MaterialLabel.ChildsBeanX.ChildsBean tag, PageBean curPageBean, OldPageBean oldPageBean) {
        EventBean eventBean = new EventBean();
        eventBean.setEvent_id("ABM_21");
        eventBean.setEvent_name("MaterialLibrary_CommodityMaterials_TopSort");
        eventBean.setEvent_type("Click");
        BPEventManager.getInstance().sendEventToDb(eventBean, curPageBean, oldPageBean, tag);
    }

    public static void brandRightSortEvent(GoodDetailRequest.GoodDetail.ListBean tag, PageBean curPageBean, OldPageBean oldPageBean) {
        // A null or empty item sends nothing.
        if (EmptyUtil.isEmpty(tag)) return;

        SecondEvent secondEvent = SecondEvent.MATERIAL_LIBRARY_GOODS_LIST_ID;
        // The constant is shared, so its name is overwritten on every call and clkEvent reads the
        // latest value. For example, an item with id 42 is reported as
        // MaterialLibrary_GoodsList_42.
        secondEvent.name = "MaterialLibrary_GoodsList_" + tag.getId();
        CommEventAnalyze.clkEvent(curPageBean, oldPageBean, secondEvent, tag);
    }

    public static void brandExposureEvent(List<GoodDetailRequest.GoodDetail.ListBean> list, PageBean curPageBean, OldPageBean oldPageBean) {
        EventBean eventBean = new EventBean();
        eventBean.setEvent_id("ABM_23");
        eventBean.setEvent_name("MaterialLibrary_GoodsList_Goods");
        // No event type is set here. The whole visible list is sent as one exposure, with a null
        // fourth argument.
        BPEventManager.getInstance().sendExposureEvent(eventBean, list, null, curPageBean, oldPageBean);
    }

}
