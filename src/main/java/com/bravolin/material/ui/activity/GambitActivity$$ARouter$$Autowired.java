/*
 * Copies the launch extras into GambitActivity's package-visible fields when ARouter injects into
 * it.
 */
package com.bravolin.material.ui.activity;

import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GambitActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GambitActivity substitute = (GambitActivity)target;
    // The current tagId is kept when the intent has no extras or no "tagId" key, so a value set
    // earlier is not wiped.
    substitute.tagId = substitute.getIntent().getExtras() == null ? substitute.tagId : substitute.getIntent().getExtras().getString("tagId", substitute.tagId);
    // This is null when "oldPage" is absent, and the cast requires a PageBean.
    substitute.oldPage = (PageBean) substitute.getIntent().getSerializableExtra("oldPage");
  }
}
