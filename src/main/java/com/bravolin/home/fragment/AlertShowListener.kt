/*
 * When the dialog it is attached to is shown, builds an AlertLogBean from the alert type and
 * achievement rate and passes it to the home presenter's getAlertLog.
 */
package com.bravolin.home.fragment

import android.content.DialogInterface

import com.bravolin.home.model.AlertLogBean
import com.bravolin.home.model.MedalAlertResponse

internal class AlertShowListener(
    private val type: Int, private val achievementRate: Int, private val topTitle: String?,
    private val title: String?, private val jumpLink: String?,
    private val fragment: HomeCmsFragment,
    private val response: MedalAlertResponse?
) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        val bean = AlertLogBean()
        bean.achievementRate = achievementRate
        bean.type = type
        // The ?. call skips the log entirely when the fragment's mHomePresenter is null.
        fragment.mHomePresenter?.getAlertLog(bean)
    }
}
