/*
 * Holds the level-settings query result: a member code, a numeric level and its display name.
 */
package com.bravolin.home.model

import com.dalverix.library.network.base.entity.BaseRespEntity

/**
 * <pre>
 *     tips  : 等级设置查询
 * </pre>
 */
class UserLevelResponse : BaseRespEntity() {

    /**
     * Stays null until the response body supplies data.
     */
    var data: DataBean? = null

    class DataBean {

        /**
         * 会员编码
         */
        var idCode: Int = 0

        /**
         * 等级
         */
        var brandProviderLevel: Int = 0

        /**
         * 等级名称
         */
        var levelName: String? = null

    }
}
