/*
 * Abstract dialog base that serves as its own WidgetView. Both constructors build a Gson and a
 * WidgetPresenter bound to this dialog. Subclasses fetch content through loadModuleDataByApi or
 * its preview variant, then signal display through CallBack.onShow. Bound subscriptions gather in
 * one CompositeDisposable until onDetachedFromWindow disposes it and destroys the presenter. The
 * loading hooks and the fail and NoLogin callbacks do nothing here.
 */
package com.bravolin.resources.resource.view.base

import android.content.Context
import com.bravolin.resources.entity.ComponentDataEntity
import com.bravolin.resources.entity.resp.ContentPutInfoByResourceIdResponse
import com.bravolin.resources.mvp.p.WidgetPresenter
import com.bravolin.resources.mvp.v.WidgetView
import com.bravolin.resources.resource.binddata.common.DialogBindData
import com.dalverix.library.framework.dialog.base.BaseDialog
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.toast.ToastUtils
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseResourceDlg : BaseDialog, WidgetView {

    /**
     * Created on the first bindDisposable and set back to null on detach, so a later bind starts a
     * fresh container.
     */
    private var mCompositeDisposable: CompositeDisposable? = null
    protected var mDialogBindData: DialogBindData? = null

    /**
     * 网络请求调用完毕，界面显示的回调
     */
    protected var mCallBack: CallBack? = null
    protected var mDetails: ComponentDataEntity.ComponentData.Details? = null
    protected var mPresenter: WidgetPresenter? = null
    protected lateinit var mGson: Gson
    protected lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        init(context)
    }

    /**
     * Shared by both constructors, so every instance has mContext, mGson and mPresenter set before
     * any subclass constructor body runs.
     */
    private fun init(context: Context) {
        mContext = context
        mGson = Gson()
        mPresenter = WidgetPresenter(this)
    }

    /**
     * 根据初始化数据结构ComponentsInfoBean，加载组件的数据
     *
     * @Param resId 组件ResId
     */
    abstract fun loadModuleDataByApi(pageCode: String?, resId: String?, callback: CallBack?)

    /**
     * 预览模式的网络请求
     */
    abstract fun loadModuleDataByApiPreview(pageCode: String?, resId: String?, preResId: String?, unitId: String?, callback: CallBack?)

    /**
     * 检查数据是否为空
     *
     * @param response 得到的数据对象
     * @return 是否为空。true/数据为空 false/数据有效
     */
    protected fun checkNullSafe(response: ContentPutInfoByResourceIdResponse?): Boolean {
        // Precondition: response must be non-null, because !! throws before the lock is taken on
        // the response object itself.
        synchronized(response!!) {
            var isNullEmpty = true
            if (null != response.data &&
                    null != response.data!!.contentPutInfoDTO) {
                // The result stays true when data or contentPutInfoDTO is null; otherwise it is
                // whatever EmptyUtil.isEmpty reports for componentJsonData.
                isNullEmpty = EmptyUtil.isEmpty(response.data!!.contentPutInfoDTO!!.componentJsonData)
            }
            return isNullEmpty
        }
    }

    interface CallBack {
        /**
         * 网络请求调用完毕，界面显示
         */
        fun onShow()
    }

    override fun showToast(toast: String) {
        ToastUtils.show(toast)
    }

    override fun showLoading(text: CharSequence) {}
    override fun showLoading() {}
    override fun hideLoading() {}
    override fun bindDisposable(disposable: Disposable) {
        if (mCompositeDisposable == null) mCompositeDisposable = CompositeDisposable()
        mCompositeDisposable!!.add(disposable)
    }

    override fun contentByResIdFail() {}
    override fun contentByResIdSuccNoLogin(response: ContentPutInfoByResourceIdResponse?) {}
    override fun initViews() {}
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.dispose()
            mCompositeDisposable = null
        }
        if (mPresenter != null) {
            // mPresenter is null from here on, so subclass code must null-check it before loading
            // again.
            mPresenter!!.onDestroy()
            mPresenter = null
        }
    }
}
