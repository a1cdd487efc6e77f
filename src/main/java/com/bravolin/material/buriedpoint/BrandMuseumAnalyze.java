/*
 * Records brand-list click analytics for brands picked either in the brand pavilion or in search
 * results. Both overloads skip empty input and report through CommEventAnalyze.
 */
package com.bravolin.material.buriedpoint;

import com.bravolin.buriedpoint.global.CommEventAnalyze;
import com.bravolin.buriedpoint.material.event.second.SecondEvent;
import com.bravolin.material.model.brand_pavilion.BrandPavilionRequest;
import com.bravolin.material.model.search.SearchBrandBean;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.framework.utils.EmptyUtil;

public class BrandMuseumAnalyze {

    public static void brandEvent(BrandPavilionRequest.BrandPavilionList brand, PageBean curPageBean, OldPageBean oldPageBean) {
        if (EmptyUtil.isEmpty(brand)) return;

        SecondEvent secondEvent = SecondEvent.MATERIAL_LIBRARY_BRAND_LIST_ID;
        // Writes the brand id into the shared constant's name just before clkEvent reads it, so
        // brand id 7 is reported as MaterialLibrary_BrandList_7.
        secondEvent.name = "MaterialLibrary_BrandList_" + brand.getBrandId();
        CommEventAnalyze.clkEvent(curPageBean, oldPageBean, secondEvent, brand);
    }

    public static void brandEvent(SearchBrandBean.SearchBrandDetail.ListBean bean, PageBean curPageBean, OldPageBean oldPageBean) {
        if (EmptyUtil.isEmpty(bean)) return;

        SecondEvent secondEvent = SecondEvent.MATERIAL_LIBRARY_BRAND_LIST_ID;
        // Uses the same naming as the pavilion overload, so clicks from search and from the
        // pavilion share one event name per brand.
        secondEvent.name = "MaterialLibrary_BrandList_" + bean.getBrandId();
        CommEventAnalyze.clkEvent(curPageBean, oldPageBean, secondEvent, bean);
    }

}
