/*
 * Response type returned by MaterialHomePageModel.getHomePageEditIntro; it adds nothing to
 * BaseRespEntity.
 */
package com.bravolin.material.model.homepage;

import com.dalverix.library.network.base.entity.BaseRespEntity;

public class HomepageEditBean extends BaseRespEntity {
}
