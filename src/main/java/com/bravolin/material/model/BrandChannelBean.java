/*
 * Response whose payload is a list of BrandAggregationDetailInfoBean's channel entries, reused
 * rather than redeclared.
 */
package com.bravolin.material.model;

import com.bravolin.material.model.base.MaterialBaseBean;

import java.io.Serializable;
import java.util.List;

public class BrandChannelBean extends MaterialBaseBean<List<BrandAggregationDetailInfoBean.DataBean.BrandChannelListBean>> {
}
