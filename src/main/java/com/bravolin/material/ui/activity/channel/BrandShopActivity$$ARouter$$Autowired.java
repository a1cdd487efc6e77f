/*
 * Copies the routing extras of a BrandShopActivity's intent into its tagId, categoryId,
 * channelName, scene and oldPage fields when ARouter injects it.
 */
package com.bravolin.material.ui.activity.channel;

import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BrandShopActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BrandShopActivity substitute = (BrandShopActivity)target;
    // Each string field keeps its current value when the intent has no extras bundle or the key is
    // absent. The next three lines follow the same rule.
    substitute.tagId = substitute.getIntent().getExtras() == null ? substitute.tagId : substitute.getIntent().getExtras().getString("tagId", substitute.tagId);
    substitute.categoryId = substitute.getIntent().getExtras() == null ? substitute.categoryId : substitute.getIntent().getExtras().getString("categoryId", substitute.categoryId);
    substitute.channelName = substitute.getIntent().getExtras() == null ? substitute.channelName : substitute.getIntent().getExtras().getString("channelName", substitute.channelName);
    substitute.scene = substitute.getIntent().getExtras() == null ? substitute.scene : substitute.getIntent().getExtras().getString("scene", substitute.scene);
    // Unlike the strings above, oldPage is always overwritten and becomes null when no such extra
    // is present.
    substitute.oldPage = (com.dalverix.library.bigdata.buriedpoint.bean.PageBean) substitute.getIntent().getSerializableExtra("oldPage");
  }
}
