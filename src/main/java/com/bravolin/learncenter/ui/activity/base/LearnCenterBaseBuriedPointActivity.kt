/*
 * Gives activities built on this class the same defaults as the other learning-center base: layout
 * id 0, empty setup hooks and a null presenter. On resume it pauses the shared media player when
 * the player reports PLAYING. It is abstract and extends the buried-point base activity.
 */
package com.bravolin.learncenter.ui.activity.base

import android.os.Bundle
import com.bravolin.learncenter.manager.MediaPlayMana
import com.bravolin.learncenter.ui.dialog.VoiceDialog
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity
import com.dalverix.library.framework.base.IPresenter

/**
 * @Description 资源中心基类
 */
abstract class LearnCenterBaseBuriedPointActivity<T : IPresenter?> : BaseBuriedPointActivity<T>() {
    private var voiceDialog: VoiceDialog? = null
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return 0
    }

    override fun initView() {}

    override fun initData(savedInstanceState: Bundle?) {}
    override fun initPresenter(): T? {
        return null
    }

    private fun initBottomDialog() {
        if (voiceDialog == null) {
            voiceDialog = VoiceDialog(this)
            voiceDialog!!.marginBottom = 10f
            voiceDialog!!.eventCallBack = object : VoiceDialog.EventCallBack {
                override fun changeAudioStatus(status: Int) {}
                override fun dismiss() {}
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The check reads the status from the shared player instance, so audio left playing by any
        // earlier screen is paused each time this activity resumes.
        if (MediaPlayMana.AudioStatus.PLAYING == MediaPlayMana.getInstance().audioStatus) {
            MediaPlayMana.getInstance().pausePlay()
        }
    }
}
