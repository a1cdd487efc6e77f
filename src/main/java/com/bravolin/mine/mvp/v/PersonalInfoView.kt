/*
 * Callbacks a presenter uses to report loaded user detail and saved nickname, WeChat ID and
 * avatar; saveHeadImage has an empty default body.
 */
package com.bravolin.mine.mvp.v

import com.bravolin.mine.bean.UserInfo
import com.dalverix.library.framework.base.IView

interface PersonalInfoView:IView {
    /**
     * 获取用户详情
     */
    fun requestUserDetail(userInfo: UserInfo?)

    /**
     * 保存昵称成功
     */
    fun saveNickName()

    /**
     * 保存微信号成功
     */
    fun saveWxNumber()

    /**
     * 保存头像成功
     */
    fun saveHeadImage(){

    }

}
