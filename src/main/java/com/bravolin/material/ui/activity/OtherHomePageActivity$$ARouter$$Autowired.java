/*
 * Copies navigation extras from the launching intent into an OtherHomePageActivity's fields when
 * inject is called, giving the activity its userId, userType, idCode and oldPage.
 */
package com.bravolin.material.ui.activity;

import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OtherHomePageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OtherHomePageActivity substitute = (OtherHomePageActivity)target;
    // Each string keeps the field's current value when the intent has no extras or lacks the key.
    substitute.userId = substitute.getIntent().getExtras() == null ? substitute.userId : substitute.getIntent().getExtras().getString("userId", substitute.userId);
    substitute.userType = substitute.getIntent().getExtras() == null ? substitute.userType : substitute.getIntent().getExtras().getString("userType", substitute.userType);
    substitute.idCode = substitute.getIntent().getExtras() == null ? substitute.idCode : substitute.getIntent().getExtras().getString("idCode", substitute.idCode);
    // oldPage is overwritten either way, because getSerializableExtra returns null when the key is
    // absent.
    substitute.oldPage = (PageBean)substitute.getIntent().getSerializableExtra("oldPage");
  }
}
