/*
 * Exposes the account-balance query as an RxJava Observable. The constructor builds the service
 * proxy from the shared ApiClient, and the query method returns that service's Observable for a
 * presenter to subscribe to.
 */
package com.bravolin.dzhwebview.mvp.m;

import com.bravolin.dzhwebview.api.DzhApiService;
import com.bravolin.dzhwebview.bean.XiaMenAccountBalanceBean;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;

import io.reactivex.Observable;

public class XiaMenAccountBalanceModel extends BaseModel {
    private DzhApiService mService;
    public XiaMenAccountBalanceModel(){
        if (mService == null){
            mService = ApiClient.getInstance().create(DzhApiService.class);
        }
    }
    public Observable<XiaMenAccountBalanceBean> queryXiaMenAccountBalance(){
        return mService.queryXiaMenAccountBalance();
    }
}
