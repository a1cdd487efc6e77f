/*
 * On dialog dismissal, reloads the stored user. Only for a user with a positive idCode, it sets
 * isShowOneKey and saves the user back to the same preference store.
 */
package com.bravolin.home.fragment

import android.content.DialogInterface

import com.bravolin.base.bean.UserInfoBean
import com.bravolin.cache.sp.SPFactory

internal object PageSettingDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        val user = SPFactory.createUserSP().getUser(UserInfoBean::class.java)
        if (user != null && user.idCode > 0) {
            user.isShowOneKey = true
            SPFactory.createUserSP().saveUser(user)
        }
    }
}
