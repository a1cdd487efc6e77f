/*
 * Sets a BrandPavilionActivity's oldPage from the intent's serializable "oldPage" extra, as its
 * ARouter ISyringe injector; unlike string fields with defaults, the field is always overwritten
 * and becomes null when the extra is absent.
 */
package com.bravolin.material.ui.activity.channel;

import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BrandPavilionActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        BrandPavilionActivity substitute = (BrandPavilionActivity) target;
        substitute.oldPage = (PageBean) substitute.getIntent().getSerializableExtra("oldPage");
    }
}
