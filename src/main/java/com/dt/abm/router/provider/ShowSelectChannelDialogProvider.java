/*
 * Shows a channel-selection dialog, but only when TenantAndChannelUtils.isWLZTenant() is true.
 * doJump zips three requests (channel list, user region and sign status) on the io scheduler into
 * a BusinessChannelWrapper. On the main thread it then shows SelectChannelDialog over the top
 * activity if signing is finished. Channel and region fetches recover from errors, but a failed
 * sign-status request ends the zip with nothing shown. The url's "from" query parameter decides
 * whether the dialog is queued through DialogManager or shown at once.
 */
package com.dt.abm.router.provider;

import android.app.Activity;
import android.net.Uri;

import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.datacenter.febase.bean.AppChannelInfo;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.datacenter.febase.utils.TenantAndChannelUtils;
import com.dalverix.library.dialoglevel.dialoglevel.DialogManager;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.entity.WrapperRespEntity;
import com.dalverix.library.router.page.ICommonPageProvider;
import com.dt.abm.entity.BusinessChannelWrapper;
import com.dt.abm.entity.SignStatusResp;
import com.dt.abm.entity.UserRegionInfo;
import com.dt.abm.policy.PolicyService;
import com.dt.abm.ui.dialog.SelectChannelDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class ShowSelectChannelDialogProvider extends ICommonPageProvider {
    public static final String FROM_PAGE_MAIN_ACTIVITY = "mainActivity";
    /**
     * Created once in the constructor and used for all three requests.
     */
    private PolicyService mApi;

    public ShowSelectChannelDialogProvider() {
        mApi = ApiClient.getInstance().create(PolicyService.class);
    }

    @Override
    public void doJump(final String url) {
        if (!TenantAndChannelUtils.isWLZTenant()) {
            return;
        }
        // zip emits only after each of the three sources has emitted. An error from any source
        // without a fallback skips onNext, so no dialog appears.
        Observable.zip(getChannelInfo(), getRegionInfo(), mApi.getSignStatus(),
                new Function3<List<AppChannelInfo>, UserRegionInfo, WrapperRespEntity<SignStatusResp>, BusinessChannelWrapper>() {
                    @Override
                    public BusinessChannelWrapper apply(List<AppChannelInfo> channelInfos, UserRegionInfo userRegionInfo, WrapperRespEntity<SignStatusResp> signStatusRespWrapperRespEntity) throws Exception {
                        // userRegionInfo may be the empty UserRegionInfo from getRegionInfo's
                        // fallback, so country then holds that object's default.
                        return new BusinessChannelWrapper(channelInfos, userRegionInfo.country, signStatusRespWrapperRespEntity.data);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BusinessChannelWrapper>() {

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BusinessChannelWrapper wrapper) {
                        // If signing is not finished, the result is dropped silently.
                        if (wrapper.finishSign) {
                            Activity topActivity = UIStackHelper.getInstance().getStackTopActivity(Collections.emptyList());
                            // The activity may have closed while the requests ran, so a missing or
                            // destroyed one ends here.
                            if (topActivity == null || topActivity.isDestroyed()) {
                                return;
                            }
                            SelectChannelDialog selectChannelDialog = new SelectChannelDialog(topActivity, wrapper.chanlelList, wrapper.country, wrapper.needChooseMainArea);
                            if (isFromMainActivity(url)) {
                                DialogManager.showDelay(95, 0, selectChannelDialog, topActivity, null);
                            } else {
                                selectChannelDialog.show();
                            }
                        }
                    }
                });
    }

    /**
     * Returns true only when the "from" query parameter equals FROM_PAGE_MAIN_ACTIVITY. Parse or
     * query failures, such as a null url or a non-hierarchical URI, are caught and give false.
     */
    private boolean isFromMainActivity(String url) {
        try {
            return FROM_PAGE_MAIN_ACTIVITY.equals(Uri.parse(url).getQueryParameter("from"));
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Unwraps the region response's data. Any error, including the NullPointerException RxJava 2
     * raises when map returns null, becomes a new empty UserRegionInfo, so the zip still gets a
     * value.
     */
    private Observable<UserRegionInfo> getRegionInfo() {
        return mApi.getRegionInfo().map(new Function<WrapperRespEntity<UserRegionInfo>, UserRegionInfo>() {
            @Override
            public UserRegionInfo apply(WrapperRespEntity<UserRegionInfo> regionInfoWrapperRespEntity) throws Exception {
                return regionInfoWrapperRespEntity.data;
            }
        }).onErrorReturn(new Function<Throwable, UserRegionInfo>() {
            @Override
            public UserRegionInfo apply(Throwable throwable) throws Exception {
                return new UserRegionInfo();
            }
        });
    }

    // 获取渠道信息
    private Observable<List<AppChannelInfo>> getChannelInfo() {
        // The current product's tenant code selects which channel list the server returns.
        String code = ACGAppProduct.current().getTenantCode();
        return mApi.getChannelInfo(code).map(new Function<WrapperRespEntity<List<AppChannelInfo>>, List<AppChannelInfo>>() {

            @Override
            public List<AppChannelInfo> apply(WrapperRespEntity<List<AppChannelInfo>> listWrapperRespEntity) throws Exception {
                // Only a code-0 response refreshes the cache. Data is returned whatever the code,
                // so a nonzero response still feeds the zip.
                if (listWrapperRespEntity.getCode() == 0) {
                    DataCenterManager.getInstance().saveAppChannelList(listWrapperRespEntity.data);  //缓存一份
                }
                return listWrapperRespEntity.data;
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<AppChannelInfo>>>() {
            @Override
            public ObservableSource<? extends List<AppChannelInfo>> apply(Throwable throwable) throws Exception {
                // On a request error, the list last saved by saveAppChannelList is emitted
                // instead.
                return Observable.just(DataCenterManager.getInstance().getAppChannelList());
            }
        });
    }
}
