/*
 * ARouter provider contract that AccessContainerFragment looks up by class to get its CMS adapter.
 * It also converts a component type and config string into a component bean, and reports user
 * level and preview mode.
 */
package com.dalverix.library.cms.provider;

import com.dalverix.library.cms.adapter.BaseCMSAdapter;
import com.dalverix.library.cms.component.bean.BaseCMSComponentBean;
import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICmsProvider extends IProvider {

    String CMS_ROUTER_SERVICE = "/cmsComponent/provider";

    // 获取CMSComponent的Adapter
    BaseCMSAdapter getCmsAdapter();

    // 根据不同的组件类型转化配置数据
    BaseCMSComponentBean convertToCompBean(String compType, String config);

    // 获取会员等级
    int getUserLevel();

    // 是否为预览代码走此处
    boolean isCMSPreviewPage();

}
