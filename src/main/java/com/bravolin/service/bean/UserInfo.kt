package com.bravolin.service.bean

/**
 * <p>描述：用户信息实体
 */
class UserInfo(
        val encryptInviteCode: String?, val headImage: String?, val idCode: Int?, val integral: Double?,
        val inviteCode: String?,
        val isAddAddress: Int?,
        val isAddChannel: Int?,
        val isAddFamily: Int?,
        val isAddHobby: Int?,
        val isAddNewCareer: Int?,
        val isAddPurchase: Int?,
        val isAgent: Int?,
        val isBindWx: Int?,
        val isDealer: Int?,
        val levelName: String?,
        val mobile: String?,
        val nickname: String?,
        val passwordStats: Int?,
        val powerAttorney: String?,
        val userLevel: Int?,
        val verify: Int?,
        val wxCustomerNo: String?,
        val wxNickname: String?
)
