/*
 * Copies launch extras into a FolderActivity when ARouter injection runs. The serialized "oldPage"
 * extra is read directly. "channelName" is taken from the extras bundle, and the field keeps its
 * current value when there are no extras or no such key.
 */
package com.dalverix.filemanager.ui.activity;

import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FolderActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FolderActivity substitute = (FolderActivity)target;
    substitute.oldPage = (PageBean) substitute.getIntent().getSerializableExtra("oldPage");
    substitute.channelName = substitute.getIntent().getExtras() == null ? substitute.channelName : substitute.getIntent().getExtras().getString("channelName", substitute.channelName);
  }
}
