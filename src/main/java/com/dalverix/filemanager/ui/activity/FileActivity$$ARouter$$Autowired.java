/*
 * Fills FileActivity's fields from its launch Intent when ARouter injects into that activity. A
 * field keeps its current value when its extra is absent, except oldPage.
 */
package com.dalverix.filemanager.ui.activity;

import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FileActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FileActivity substitute = (FileActivity)target;
    substitute.folderId = substitute.getIntent().getIntExtra("folderId", substitute.folderId);
    // Each string read checks getExtras() for null first, while getIntExtra needs no such check.
    substitute.title = null == substitute.getIntent().getExtras() ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    substitute.tagId = null == substitute.getIntent().getExtras() ? substitute.tagId : substitute.getIntent().getExtras().getString("tagId", substitute.tagId);
    substitute.channelName = null == substitute.getIntent().getExtras() ? substitute.channelName : substitute.getIntent().getExtras().getString("channelName", substitute.channelName);
    // There is no default here, so without an oldPage extra the field is set to null.
    substitute.oldPage = (PageBean) substitute.getIntent().getSerializableExtra("oldPage");
  }
}
