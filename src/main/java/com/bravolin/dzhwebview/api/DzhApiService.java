/*
 * Retrofit service with one parameterless GET that emits the Xiamen bank account balance as an
 * RxJava Observable, sent with a Domain-Name header of gate.
 */
package com.bravolin.dzhwebview.api;

import com.bravolin.dzhwebview.bean.XiaMenAccountBalanceBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface DzhApiService {

    /**
     * 获取厦门银行总账信息
     */
    @GET("brace-business/account/queryDetail")
    @Headers({
            "Domain-Name: gate"
    })
    Observable<XiaMenAccountBalanceBean> queryXiaMenAccountBalance();
}
