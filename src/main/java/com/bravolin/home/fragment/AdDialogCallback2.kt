/*
 * Responds to the advertise dialog's show callback by queueing the dialog through DialogManager
 * with the fragment's activity, then binds its data when the dialog is actually displayed.
 */
package com.bravolin.home.fragment

import android.content.DialogInterface

import com.bravolin.home.view.dialog.AdvertiseCmsDialog
import com.dalverix.library.dialoglevel.dialoglevel.DialogManager

internal class AdDialogCallback2(
    private val advertiseDialog: AdvertiseCmsDialog,
    private val fragment: HomeCmsFragment,
    private val isPreview: Boolean
) : AdvertiseCmsDialog.CallBack {
    override fun onShow() {    //在弹窗可以展示的前提下，延时再弹
        DialogManager.showDelay(
            90, 1600,
            advertiseDialog,
            fragment.activity, null
        )
        // The listener defers bindData until the show event, so nothing is bound while the dialog
        // only waits in the delayed queue.
        advertiseDialog.setOnShowListener(DialogInterface.OnShowListener {
            advertiseDialog.bindData()
        })
    }
}
