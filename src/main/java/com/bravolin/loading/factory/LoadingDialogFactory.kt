/*
 * Lazily created singleton that turns a LoadDialogConstant key into the matching BaseLoadDialog
 * subclass. The two-argument createLoadingDialog does all the checks and the choice of dialog. The
 * message and listener overloads call it first, then apply their extra argument only when a dialog
 * came back. Callers get null for a finished page, a null or empty key, or an unknown key.
 */
package com.bravolin.loading.factory

import android.content.Context
import android.text.TextUtils

import com.bravolin.loading.base.BaseLoadDialog
import com.bravolin.loading.constant.LoadDialogConstant.Companion.LOADING_DIALOG_CANCEL_DOWNLOAD
import com.bravolin.loading.constant.LoadDialogConstant.Companion.LOADING_DIALOG_PAGE_LOAD
import com.bravolin.loading.constant.LoadDialogConstant.Companion.LOADING_DIALOG_PAYMENT
import com.bravolin.loading.constant.LoadDialogConstant.Companion.LOADING_DIALOG_PROGRESS
import com.bravolin.loading.dialog.CancelDownLoadDialog
import com.bravolin.loading.dialog.PageLoadDialog
import com.bravolin.loading.dialog.PaymentDialog
import com.bravolin.loading.dialog.ProgressDialog
import com.dalverix.library.framework.utils.CommonUtil

/**
 * 加载Dialog工厂
 */
class LoadingDialogFactory {

    companion object {
        private var mInstance: LoadingDialogFactory? = null

        /**
         * Creates the instance once, checking again inside the class lock so that two threads
         * racing past the first check still share one object.
         */
        fun getInstance(): LoadingDialogFactory? {
            if (mInstance == null) {
                synchronized(LoadingDialogFactory::class.java) {
                    if (mInstance == null) {
                        mInstance = LoadingDialogFactory()
                    }
                }
            }
            return mInstance
        }
    }

    fun createLoadingDialog(context: Context?, dialogType: String?): BaseLoadDialog? {
        if (CommonUtil.pageIsFinished(context)) return null
        if (TextUtils.isEmpty(dialogType)) return null
        // These non-null checks only narrow the types for Kotlin. An unknown key such as
        // "loading_dialog_x" falls through the when and reaches return null.
        if (context != null && dialogType != null) {
            when (dialogType) {
                LOADING_DIALOG_PROGRESS -> return ProgressDialog(context)
                LOADING_DIALOG_CANCEL_DOWNLOAD -> return CancelDownLoadDialog(context)
                LOADING_DIALOG_PAGE_LOAD -> return PageLoadDialog(context)
                LOADING_DIALOG_PAYMENT -> return PaymentDialog(context)
            }
        }
        return null
    }

    fun createLoadingDialog(context: Context?, dialogType: String?, msg: String?): BaseLoadDialog? {
        val dialog: BaseLoadDialog? = createLoadingDialog(context, dialogType)
        dialog?.setMsg(msg)
        return dialog
    }

    fun createLoadingDialog(context: Context?, dialogType: String?, clickListener: BaseLoadDialog.ClickListener): BaseLoadDialog? {
        val dialog: BaseLoadDialog? = createLoadingDialog(context, dialogType)
        dialog?.setOnClickListener(clickListener)
        return dialog
    }

}
