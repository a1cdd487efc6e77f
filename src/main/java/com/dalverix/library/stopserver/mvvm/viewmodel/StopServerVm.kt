/*
 * Fetches the stop-server configuration through StopServerModel via loadNetData, handing a
 * non-null result to the callback's succ and any failure to fail.
 */
package com.dalverix.library.stopserver.mvvm.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dalverix.library.framework.base.callback.INetCallBack
import com.dalverix.library.stopserver.callback.StatusApiCallBack
import com.dalverix.library.stopserver.mvvm.data.StopServerBean
import com.dalverix.library.stopserver.mvvm.model.StopServerModel
import com.dalverix.library.stopserver.service.base.BaseViewModel

class StopServerVm : BaseViewModel() {
    var stopServerBean = MutableLiveData<StopServerBean>()
    private var stopServerModel: StopServerModel? = null

    init {
        // The model is created here, during construction, so the non-null assertion in
        // doStopServerConfig holds for every call.
        if (stopServerModel == null) {
            stopServerModel = StopServerModel()
        }
    }

    fun doStopServerConfig(callBack: StatusApiCallBack) {
        loadNetData(stopServerModel!!.getStopServerConfig(), object : INetCallBack<StopServerBean> {
            override fun onSuccess(response: StopServerBean?) {
                // A successful but null response reaches neither succ nor fail, so the caller then
                // gets no callback at all.
                response?.let {
                    callBack.succ(it)
                    Log.d("STOP_SERVER", "onSuccess = $it")
                }
            }

            override fun onFailed(errorMsg: String?, response: StopServerBean?) {
                Log.d("STOP_SERVER", "errorMsg = $errorMsg")
                // fail takes no arguments, so errorMsg only reaches the log.
                callBack.fail()
            }

        })
    }

}
