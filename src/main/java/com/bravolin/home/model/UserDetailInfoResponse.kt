package com.bravolin.home.model

import com.bravolin.base.bean.IUserLevel
import com.dalverix.library.network.base.entity.BaseRespEntity

/**
 *
 * @Description: 个人信息查询
 */
class UserDetailInfoResponse : BaseRespEntity() {
    /**
     * Stays null when the response carries no data object, so callers must null-check before
     * reading any field.
     */
    var data: DataBean? = null

    class DataBean : IUserLevel {
        /**
         * The level exposed through IUserLevel is abmLevel, not userLevel or levelName, so change
         * them together.
         */
        override fun getVTNLevel(): Int {return abmLevel}

        var isNewVersion : Boolean = false //	是否支持新出竞品接入  true： 支持新出竞品接入

        var isAddHobby: Int = 0  //	兴趣爱好填写状态 0-未填写；1-已填写
        var isAddFamily: Int = 0 //	家庭成员信息填写状态	0-未填写，1-已填写
        /**
         * These flags are 0/1 ints rather than Booleans; compare with 1, not truthiness.
         */
        var userLevel: Int = 0 //	友盟分享类型 1:平台用户/工会会员
        var isAgent: Int = 0 //	当前用户是否是代表人	0-否；1-是
        var isAddNewCareer: Int = 0//	新增职业信息接口填写状态

        var isBindWx: Int = 0 // 微信绑定状态（0：未绑定，1：已绑定）
        var wxNickname: Any? = null //	string	微信昵称
        var abmLevel: Int = 0//	VTN_等级
        var nickname: String? = null //	string	昵称
        var levelName: String? = null //	string	等级
        var mobile: String? = null //	string	手机号
        var headImage: String? = null //头像
        var idCode: Int = 0 //	会员编码
        var isDealer: Int = 0 //	当前用户是否是经销商	0-否；1-是
        var isAddPurchase: Int = 0 //	新增购买信息接口填写状态	0-未填写，1-已填写
        var isAddAddress: Int = 0 //	新增地址填写状态	0-未填写，1-已填写
        var isAddChannel: Int = 0 //	新增渠道信息填写状态	0-未填写，1-已填写
        var passwordStats: Int = 0 // 是否设置支付密码，0 未设置；1已设置
        var verify: Int = 0 //0:未实名过  1:实名过
        var integral: Double = 0.0 // 分数
        var headImageFrame: String? = null //String 头像挂饰
        var powerAttorney: String? = null  // 邀请码授权状态   超级邀请码: 1、0 超级邀请码

        var sfLevel: Int = 0  // 技术IC

    }
}
