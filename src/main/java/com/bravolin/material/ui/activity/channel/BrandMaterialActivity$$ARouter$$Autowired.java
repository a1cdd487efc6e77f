/*
 * Copies the router, brandType, tagId, isGroupInfo, newPepNeed and hideSearch string extras of a
 * BrandMaterialActivity's launching intent into its fields of the same names, as the ARouter
 * ISyringe injector reached through ARouter.inject.
 */
package com.bravolin.material.ui.activity.channel;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BrandMaterialActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        BrandMaterialActivity substitute = (BrandMaterialActivity) target;
        // Each field keeps its current value when the intent has no extras or lacks the key,
        // because that value is both the null-case result and the getString default; without a
        // "tagId" extra, a null tagId stays null.
        substitute.router = substitute.getIntent().getExtras() == null ? substitute.router : substitute.getIntent().getExtras().getString("router", substitute.router);
        substitute.brandType = substitute.getIntent().getExtras() == null ? substitute.brandType : substitute.getIntent().getExtras().getString("brandType", substitute.brandType);
        substitute.tagId = substitute.getIntent().getExtras() == null ? substitute.tagId : substitute.getIntent().getExtras().getString("tagId", substitute.tagId);
        substitute.isGroupInfo = substitute.getIntent().getExtras() == null ? substitute.isGroupInfo : substitute.getIntent().getExtras().getString("isGroupInfo", substitute.isGroupInfo);
        substitute.newPepNeed = substitute.getIntent().getExtras() == null ? substitute.newPepNeed : substitute.getIntent().getExtras().getString("newPepNeed", substitute.newPepNeed);
        substitute.hideSearch = substitute.getIntent().getExtras() == null ? substitute.hideSearch : substitute.getIntent().getExtras().getString("hideSearch", substitute.hideSearch);
    }
}
