/*
 * Provides RxJava transformers that a login response stream can apply to enrich a successful
 * response (code 0) before it reaches the subscriber. syncUserInfo only copies fields already
 * present in the response. The other transformers make blocking Retrofit calls with Call.execute
 * inside map, on whatever thread the stream is running on, to attach a TJ level, domain tokens or
 * gray tags. requestDomainTokenAndGrayTag chains two maps, so the level request finishes before
 * the token and tag requests start. Failures of the token and tag calls are printed and swallowed,
 * so the response is still emitted, possibly without that data.
 */
package com.bravolin.user.utils;

import com.bravolin.base.bean.DomainTokenInfo;
import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.user.api.UserModuleApiService;
import com.bravolin.user.bean.FetchDomainTokenReq;
import com.bravolin.user.bean.GetTJLevelResp;
import com.bravolin.user.bean.resp.FetchDomainTokenResp;
import com.bravolin.user.bean.resp.FetchGrayTagResp;
import com.bravolin.user.bean.resp.LoginResponse;
import com.bravolin.user.bean.resp.LoginSuccessResp;
import com.dalverix.library.core.util.ACGDeviceUtils;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.hostconfig.HostConfigManager;
import com.dalverix.library.hostconfig.config.ServerUtil;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.entity.WrapperRespEntity;
import com.blankj.utilcode.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class RxJavaUtils {

    public interface IFetchDomainCallback {
        void success(List<DomainTokenInfo> accessTokenList);
    }

    /**
     * Mutates the response's nested userInfo in place and returns the same wrapper, so later
     * operators and the subscriber see the updated bean; it makes no network call.
     */
    public static <T extends LoginSuccessResp> ObservableTransformer<WrapperRespEntity<T>, WrapperRespEntity<T>> syncUserInfo() {
        // 登录成功后将等级与token信息同步到UserInfoBean
        return new ObservableTransformer<WrapperRespEntity<T>, WrapperRespEntity<T>>() {
            @Override
            public ObservableSource<WrapperRespEntity<T>> apply(Observable<WrapperRespEntity<T>> upstream) {
                return upstream.map(new Function<WrapperRespEntity<T>, WrapperRespEntity<T>>() {
                    @Override
                    public WrapperRespEntity<T> apply(WrapperRespEntity<T> result) throws Exception {
                        // A non-zero code or missing data passes the wrapper through untouched.
                        if (result.getCode() != 0 || result == null || result.data == null) {
                            return result;
                        }

                        T data = result.data;
                        UserInfoBean userInfoRef = data.userInfo;
                        if (userInfoRef != null) {
                            // The level name is only overwritten when abmLevelInfo is present,
                            // while the three token setters run even if the response values are
                            // null.
                            if (data.abmLevelInfo != null) {
                                userInfoRef.setLevel_name(data.abmLevelInfo.levelName);
                            }
                            userInfoRef.updateUserLevel(data);
                            userInfoRef.setToken(data.token);
                            userInfoRef.setRefreshToken(data.refreshToken);
                            userInfoRef.setAccessToken(data.accessToken);
                        }
                        return result;
                    }
                });
            }
        };
    }

    /**
     * Sends the response's access token as the immutableToken query value and stores the returned
     * domain token list on result.data; a null list leaves the existing list in place.
     */
    public static <T extends LoginResponse> ObservableTransformer<T, T> fetchDomainToken() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.map(new Function<T, T>() {
                    @Override
                    public T apply(T result) throws Exception {
                        if (result.getCode() != 0 || result.data == null) {
                            return result;
                        }
                        Map<String, String> queryMap = new HashMap<>();
                        queryMap.put("immutableToken", result.data.getAccessToken());
                        try {
                            // Blocking network call inside map, so the upstream must be subscribed
                            // on a background scheduler; Android rejects network I/O on the main
                            // thread.
                            List<DomainTokenInfo> domainToken = fetchDomainToken(queryMap);
                            if (domainToken != null && result.data != null) {
                                result.data.setTokenList(domainToken);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                });
            }
        };
    }

    /**
     * Passes result.data itself as the bean to fill, so the gray tags land on the response data;
     * an exception leaves the tags unset but still emits the response.
     */
    public static <T extends LoginResponse> ObservableTransformer<T, T> fetchGrayTag() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.map(new Function<T, T>() {
                    @Override
                    public T apply(T result) throws Exception {
                        if (result.getCode() != 0 || result.data == null) {
                            return result;
                        }
                        Map<String, String> queryMap = new HashMap<>();
                        queryMap.put("immutableToken", result.data.getAccessToken());
                        try {
                            fetchGrayTag(queryMap, result.data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                });
            }
        };
    }

    /**
     * Only overseas products get a TJ level; elsewhere tjLevel is left as parsed. A failed lookup
     * writes -1.
     */
    public static <T extends LoginResponse> ObservableTransformer<T, T> getTjLevel() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.map(new Function<T, T>() {
                    @Override
                    public T apply(T result) throws Exception {
                        if (result.getCode() != 0 || result.data == null) {
                            return result;
                        }
                        if (ACGAppProduct.current().isOverseas()) {
                            result.data.setTjLevel(getTjLevel(result.data.getAccessToken()));
                        }
                        return result;
                    }
                });
            }
        };
    }

    /**
     * Returns userLevelCode only when the body exists, its code is 0 and data is present; every
     * other outcome, including any exception from execute, yields -1.
     */
    private static int getTjLevel(String accessToken) {
        try {
            UserModuleApiService service = ApiClient.getInstance().create(UserModuleApiService.class);
            Map<String, String> params = new HashMap<>();
            params.put("token", accessToken);
            Call<WrapperRespEntity<GetTJLevelResp>> responseCall = service.getTJLevel(params);
            retrofit2.Response<WrapperRespEntity<GetTJLevelResp>> responseResponse = responseCall.execute();
            if (responseResponse.body() != null
                    && responseResponse.body().getCode() == 0
                    && responseResponse.body().data != null) {
                return responseResponse.body().data.userLevelCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Two chained maps run in order on one thread: the first sets the TJ level on userInfo, and
     * the second fetches domain tokens and then gray tags. All three requests are sequential and
     * blocking.
     */
    public static <T extends LoginSuccessResp> ObservableTransformer<WrapperRespEntity<T>, WrapperRespEntity<T>> requestDomainTokenAndGrayTag() {
        return new ObservableTransformer<WrapperRespEntity<T>, WrapperRespEntity<T>>() {
            @Override
            public ObservableSource<WrapperRespEntity<T>> apply(Observable<WrapperRespEntity<T>> upstream) {
                return upstream
                        .map(new Function<WrapperRespEntity<T>, WrapperRespEntity<T>>() {
                            @Override
                            public WrapperRespEntity<T> apply(WrapperRespEntity<T> result) throws Exception {
                                // Only the code is checked here, so a code-0 response is expected
                                // to carry data.
                                if (result.getCode() != 0) {
                                    return result;
                                }
                                if (ACGAppProduct.current().isOverseas() && result.data.userInfo != null) {
                                    // The level lookup uses the access token on userInfo, while
                                    // the token request below uses data.accessToken.
                                    result.data.userInfo.setTjLevel(getTjLevel(result.data.userInfo.getAccessToken()));
                                }
                                return result;
                            }
                        })
                        .map(new Function<WrapperRespEntity<T>, WrapperRespEntity<T>>() {
                            @Override
                            public WrapperRespEntity<T> apply(WrapperRespEntity<T> result) throws Exception {
                                if (result.getCode() != 0) {
                                    return result;
                                }
                                Map<String, String> queryMap = new HashMap<>();
                                // The same queryMap carries the token for both the domain-token
                                // and the gray-tag requests.
                                queryMap.put("immutableToken", result.data.accessToken);

                                try {
                                    List<DomainTokenInfo> domainToken = fetchDomainToken(queryMap);
                                    if (result.data != null && result.data.userInfo != null && domainToken != null) {
                                        result.data.userInfo.setTokenList(domainToken);
                                    }
                                    // Gray tags are requested even when the token list came back
                                    // null. Because both calls share one try, an exception from
                                    // fetchDomainToken skips this call.
                                    fetchGrayTag(queryMap, result.data.userInfo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return result;
                            }
                        });
            }
        };

    }

    /**
     * Builds the request from the device id and every H5 host value in HostConfigManager. It
     * returns the body's tokenList, or null when Retrofit gives no body, as for a non-2xx
     * response. Transport failures surface as IOException.
     */
    public static List<DomainTokenInfo> fetchDomainToken(Map<String, String> queryMap) throws IOException {
        UserModuleApiService service = ApiClient.getInstance().create(UserModuleApiService.class);
        Call<WrapperRespEntity<FetchDomainTokenResp>> responseCall = service.fetchDomainToken(
                new FetchDomainTokenReq(ACGDeviceUtils.getDeviceId(), new ArrayList<>(HostConfigManager.getInstance().getH5HostMap().values())),
                queryMap);
        retrofit2.Response<WrapperRespEntity<FetchDomainTokenResp>> domainTokenResponse = responseCall.execute();
        if (domainTokenResponse.body() != null) {
            return domainTokenResponse.body().data.tokenList;
        }
        return null;
    }

    /**
     * Same request as fetchDomainToken, but it writes the list straight onto userInfo; without a
     * body the bean is left unchanged.
     */
    public static void appendDomainTokenToUserInfo(Map<String, String> queryMap, UserInfoBean userInfo) throws IOException {
        UserModuleApiService service = ApiClient.getInstance().create(UserModuleApiService.class);
        Call<WrapperRespEntity<FetchDomainTokenResp>> responseCall = service.fetchDomainToken(
                new FetchDomainTokenReq(ACGDeviceUtils.getDeviceId(), new ArrayList<>(HostConfigManager.getInstance().getH5HostMap().values())),
                queryMap);
        retrofit2.Response<WrapperRespEntity<FetchDomainTokenResp>> domainTokenResponse = responseCall.execute();
        if (domainTokenResponse.body() != null) {
            userInfo.setTokenList(domainTokenResponse.body().data.tokenList);
        }
    }

    /**
     * Sends from, device and version as parameters, with queryMap as the token query, and copies
     * the returned tags onto userInfo.
     */
    private static void fetchGrayTag(Map<String, String> queryMap, UserInfoBean userInfo) throws IOException {
        UserModuleApiService service = ApiClient.getInstance().create(UserModuleApiService.class);
        Map<String, String> params = new HashMap<>(3);
        String from;
        // 2 为预发环境
        if (ServerUtil.getInstance().getNativeEvnType() == 2) {
            from = "ABM_PRE";
        } else {
            from = "DT";
        }
        // For example, env type 2 gives "ABM_PRE" and any other type gives "DT", unless the
        // product is an Eimele business, whose legacy from value replaces both.
        params.put("from", ACGAppProduct.current().isEimeleBiz() ? ACGAppProduct.current().getLegacyFrom() : from);
        params.put("device", "android");
        params.put("version", AppUtils.getAppVersionName());
        Call<WrapperRespEntity<FetchGrayTagResp>> responseCall = service.fetchGrayTag(params, queryMap);
        retrofit2.Response<WrapperRespEntity<FetchGrayTagResp>> domainTokenResponse = responseCall.execute();
        // Tags are written only when a body came back and a bean was supplied.
        if (domainTokenResponse.body() != null && userInfo != null) {
            userInfo.setTags(domainTokenResponse.body().data.tags);
        }
    }
}
