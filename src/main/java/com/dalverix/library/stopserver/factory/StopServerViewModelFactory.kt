package com.dalverix.library.stopserver.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalverix.library.framework.base.IView

class StopServerViewModelFactory private constructor(private val mView: IView) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Every ViewModel built here needs a public constructor that takes exactly one IView.
        return modelClass.getConstructor(IView::class.java).newInstance(mView)
    }

    companion object {
        private var sInstance: StopServerViewModelFactory? = null
        fun getInstance(view: IView): StopServerViewModelFactory {
            // The factory is rebuilt whenever a different view is passed, so it always holds
            // the view of the latest caller.
            if (sInstance == null || sInstance?.mView !== view) {
                sInstance = StopServerViewModelFactory(view)
            }
            return sInstance as StopServerViewModelFactory
        }
    }
}
