/*
 * String keys that LoadingDialogFactory matches in its when block to pick a dialog class; each key
 * maps to exactly one dialog, and any other string makes the factory return null.
 */
package com.bravolin.loading.constant

/**
 * 常量定义
 */
interface LoadDialogConstant {

    companion object {
        /**
         * 加载Dialog业务 - 正常的进度条
         */
        const val LOADING_DIALOG_PROGRESS = "loading_dialog_progress"

        /**
         * 加载Dialog业务 - 取消升级进度条
         */
        const val LOADING_DIALOG_CANCEL_DOWNLOAD = "loading_dialog_cancel_download"

        /**
         * 加载Dialog业务 - 页面加载中
         */
        const val LOADING_DIALOG_PAGE_LOAD = "loading_dialog_page_load"

        /**
         * 加载Dialog业务 - 支付中
         */
        const val LOADING_DIALOG_PAYMENT = "loading_dialog_payment"
    }

}
