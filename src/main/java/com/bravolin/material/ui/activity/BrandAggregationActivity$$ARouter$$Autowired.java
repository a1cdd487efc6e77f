/*
 * Fills BrandAggregationActivity's routed fields from its launching intent. Each string field
 * keeps its current value when the intent has no extras or lacks the key, while oldPage is read as
 * a Serializable extra and cast to PageBean.
 */
package com.bravolin.material.ui.activity;

import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BrandAggregationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BrandAggregationActivity substitute = (BrandAggregationActivity)target;
    substitute.brandId = substitute.getIntent().getExtras() == null ? substitute.brandId : substitute.getIntent().getExtras().getString("brandId", substitute.brandId);
    substitute.anchorTagId = substitute.getIntent().getExtras() == null ? substitute.anchorTagId : substitute.getIntent().getExtras().getString("anchorTagId", substitute.anchorTagId);
    substitute.brandName = substitute.getIntent().getExtras() == null ? substitute.brandName : substitute.getIntent().getExtras().getString("brandName", substitute.brandName);
    // Unlike the string fields, oldPage becomes null when the extra is absent.
    substitute.oldPage = (PageBean) substitute.getIntent().getSerializableExtra("oldPage");
  }
}
