/*
 * Response wrapper whose generic MaterialBaseBean payload is a list of SelectCollectBean entries.
 */
package com.bravolin.material.model.collect;

import com.bravolin.material.model.base.MaterialBaseBean;

import java.util.List;

public class CollectListBean extends MaterialBaseBean<List<SelectCollectBean>> {
}
