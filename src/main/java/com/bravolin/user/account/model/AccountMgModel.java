/*
 * Wraps the account API calls and, for the token paths, updates the passed UserInfoBean inside
 * RxJava map steps. upgradeTokenVersion sends the bean's current token as the immutableToken
 * header and takes the first upgrade result. If domain tokens can then be fetched with the new
 * access token, it writes the access, refresh and domain tokens into the bean without storing
 * them. refreshDomainToken sends the same header, stores the new access and refresh tokens, then
 * fetches and stores domain tokens. Each step passes a response with a non-zero code through
 * untouched, and the domain token fetches block on the thread that runs the map.
 */
package com.bravolin.user.account.model;

import com.bravolin.base.bean.DomainTokenInfo;
import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.user.account.api.AccountApiService;
import com.bravolin.user.bean.UpgradeTokenInfo;
import com.bravolin.user.bean.UpgradeTokenVersionReq;
import com.bravolin.user.bean.resp.UpgradeTokenVersionResp;
import com.bravolin.user.utils.RxJavaUtils;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.api.TokenChangeInterface;
import com.dalverix.library.network.base.BaseModel;
import com.dalverix.library.network.base.entity.RefreshTokenReq;
import com.dalverix.library.network.base.entity.RefreshTokenResp;
import com.dalverix.library.network.base.entity.WrapperRespEntity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountMgModel extends BaseModel {

    /**
     * Both service proxies are created once per model instance from the shared ApiClient.
     */
    private AccountApiService accountApiService = ApiClient.getInstance().create(AccountApiService.class);
    private TokenChangeInterface tokenChangeInterface = ApiClient.getInstance().create(TokenChangeInterface.class);

    /**
     * Passes the token straight to getUserInfo and returns the raw string stream.
     */
    public Observable<String> AreaDataRequest(String token) {
        return accountApiService.getUserInfo(token);
    }

    /**
     * The bean changes in place only when both the upgrade and the domain fetch succeed; the
     * caller still receives the original response and must check its code.
     */
    public Observable<WrapperRespEntity<UpgradeTokenVersionResp>> upgradeTokenVersion(UpgradeTokenVersionReq req, final UserInfoBean userInfoBean) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("immutableToken", userInfoBean.getToken());
        //发起升级token
        return accountApiService.upgradeToken(req, headerMap)
                .map(new Function<WrapperRespEntity<UpgradeTokenVersionResp>, WrapperRespEntity<UpgradeTokenVersionResp>>() {
                    @Override
                    public WrapperRespEntity<UpgradeTokenVersionResp> apply(WrapperRespEntity<UpgradeTokenVersionResp> resp) throws Exception {
                        // A non-zero code, missing data or an empty result list returns the
                        // response as-is, so the bean keeps its old tokens.
                        if (resp.getCode() != 0
                                || resp.data == null
                                || resp.data.tokenResultList == null
                                || resp.data.tokenResultList.isEmpty()) {
                            //直接返回失败
                            return resp;
                        }
                        // Only the first entry of tokenResultList is used; any further entries are
                        // ignored.
                        UpgradeTokenInfo info = resp.data.tokenResultList.get(0);
                        //用新token获取域名token
                        Map<String, String> headerMapReq = new HashMap<>();
                        headerMapReq.put("immutableToken", info.accessToken);
                        // A null result leaves the bean unchanged while the response is still
                        // returned, and an exception here turns into an error on the stream.
                        List<DomainTokenInfo> domainTokenInfos = RxJavaUtils.fetchDomainToken(headerMapReq);
                        if (domainTokenInfos != null) {
                            // Nothing on this path calls updateAccountInfo, so storing the
                            // upgraded bean is left to the caller.
                            userInfoBean.setAccessToken(info.accessToken);
                            userInfoBean.setRefreshToken(info.refreshToken);
                            userInfoBean.setTokenList(domainTokenInfos);
                        }
                        return resp;
                    }
                });
    }


    /**
     * Two chained maps run in order: the first saves the new access and refresh tokens, and the
     * second uses the new access token to fetch domain tokens.
     */
    public Observable<WrapperRespEntity<RefreshTokenResp>> refreshDomainToken(RefreshTokenReq req, final UserInfoBean userInfoBean) {
        //用老的token刷新token
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("immutableToken", userInfoBean.getToken());

        return tokenChangeInterface.asyncRefreshToken(req, headerMap)
                //1:更新数据
                .map(new Function<WrapperRespEntity<RefreshTokenResp>, WrapperRespEntity<RefreshTokenResp>>() {
                    @Override
                    public WrapperRespEntity<RefreshTokenResp> apply(WrapperRespEntity<RefreshTokenResp> resp) throws Exception {
                        // The early return keeps resp.data from being read on a failed response.
                        if (resp.getCode() != 0) {
                            return resp;
                        }
                        updateRefreshToken(resp, userInfoBean);
                        return resp;
                    }
                })
                //2:获取domainToken
                .map(new Function<WrapperRespEntity<RefreshTokenResp>, WrapperRespEntity<RefreshTokenResp>>() {
                    @Override
                    public WrapperRespEntity<RefreshTokenResp> apply(WrapperRespEntity<RefreshTokenResp> resp) throws Exception {
                        if (resp.getCode() != 0) {
                            return resp;
                        }
                        fetchH5Token(resp, userInfoBean);
                        return resp;
                    }
                });
    }

    /**
     * Expects resp.data to be non-null once the code is 0. Writes the whole bean through
     * updateAccountInfo, so the stored account record carries the new tokens.
     */
    private void updateRefreshToken(WrapperRespEntity<RefreshTokenResp> resp, UserInfoBean userInfoBean) {
        userInfoBean.setRefreshToken(resp.data.refreshToken);
        userInfoBean.setAccessToken(resp.data.accessToken);
        //数据进行存储
        SPFactory.createUserSP().updateAccountInfo(userInfoBean);
    }


    /**
     * The header carries the freshly refreshed access token, not the old token used for the
     * refresh call.
     */
    private void fetchH5Token(WrapperRespEntity<RefreshTokenResp> resp, UserInfoBean userInfoBean) {
        Map<String, String> headerMapReq = new HashMap<>();
        headerMapReq.put("immutableToken", resp.data.accessToken);
        try {
            List<DomainTokenInfo> domainTokenInfos = RxJavaUtils.fetchDomainToken(headerMapReq);
            // A null result keeps the previous domain token list; the tokens saved by
            // updateRefreshToken stay stored either way.
            if (domainTokenInfos != null) {
                userInfoBean.setTokenList(domainTokenInfos);
                //数据进行存储
                SPFactory.createUserSP().updateAccountInfo(userInfoBean);
            }
        } catch (Exception e) {
            // Any failure, including one from updateAccountInfo, becomes an
            // IllegalArgumentException with a fixed message, and the original cause is dropped.
            // The map then delivers it to the subscriber as an error.
            throw new IllegalArgumentException("获取域名token失败");
        }
    }
}
