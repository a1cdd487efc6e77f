/*
 * Drives the home screen's network work: real-name info, a force-blank flag, the bottom tab menu,
 * the user level, push client id binding, company-subordinate status and per-domain tokens for H5
 * pages. Most public methods send one model request through loadNetData and forward the result to
 * the HomeView. bindCID and fetchDomainToken instead only log or update the stored user. The two
 * level fields hold the last known tj and menu levels, so checkLevel can tell the view whether
 * either one changed. verifyH5HostHasToken picks the H5 hosts that lack a valid token and hands
 * them to fetchDomainToken, which merges the new tokens with the valid local ones and saves the
 * user.
 */
package com.dt.abm.mvp.p;

import android.content.Context;
import android.text.TextUtils;

import com.bravolin.base.bean.DomainTokenInfo;
import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.lib_user.UserSp;
import com.bravolin.home.model.IsCompanySubordinateResponse;
import com.bravolin.home.mvp.m.InviteCodeModel;
import com.bravolin.user.bean.FetchDomainTokenReq;
import com.bravolin.user.bean.resp.FetchDomainTokenResp;
import com.dalverix.library.core.util.ACGDeviceUtils;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.hostconfig.HostConfigManager;
import com.dalverix.library.mq.utils.CommonMsgUtils;
import com.dalverix.library.network.base.entity.BaseRespEntity;
import com.dalverix.library.network.base.entity.WrapperRespEntity;
import com.dalverix.library.network.utils.TokenUtils;
import com.dalverix.library.tabbar.bean.TabMenuBean;
import com.dt.abm.entity.ABMTabBean;
import com.dt.abm.entity.UserLevelResp;
import com.dt.abm.getui.GTNotificationMessage;
import com.dt.abm.model.ForceBlankResponse;
import com.dt.abm.model.RealNameResponse;
import com.dt.abm.mvp.m.HomeModel;
import com.dt.abm.mvp.m.UserModel;
import com.dt.abm.mvp.v.HomeView;
import com.dt.abm.utils.MQUtils;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomePresenter extends BasePresenter<HomeView> {
    private static final String TAG = "HomePresenter";
    private HomeModel homeModel = new HomeModel();
    private UserModel userModel = new UserModel();
    //是否是公司的下级
    private InviteCodeModel inviteCodeModel = new InviteCodeModel();
    /**
     * Last known tj level, seeded in the constructor from the stored user and refreshed after each
     * successful checkLevel. It is compared with the server value to detect a change.
     */
    private int lastTJLevelValue;
    /**
     * Last known menu level, read through getMenuUserLevel, with the same lifecycle as the tj
     * level field.
     */
    private int lastABMLevelValue;

    public HomePresenter(HomeView view) {
        super(view);
        // With no stored user both level fields stay 0, so the first checkLevel reports a change
        // whenever the server returns a non-zero level.
        UserInfoBean infoBean = SPFactory.createUserSP().getCurrentUser();
        if (infoBean != null) {
            lastTJLevelValue = infoBean.getTjLevel();
            lastABMLevelValue = infoBean.getMenuUserLevel();
        }
    }

    //实名信息
    public void getInfo() {
        loadNetData(homeModel.getInfo(), new INetCallBack<RealNameResponse>() {
            @Override
            public void onSuccess(RealNameResponse realNameResponse) {
                getView().getInfo(realNameResponse);
            }

            @Override
            public void onFailed(String msg, RealNameResponse realNameResponse) {
                // A failure reaches the view as null, so the view has to treat null as no
                // real-name data.
                getView().getInfo(null);
            }
        });
    }

    //是否屏显
    public void isForceBlank() {
        loadNetData(homeModel.isForceBlank(), new INetCallBack<ForceBlankResponse>() {
            @Override
            public void onSuccess(ForceBlankResponse forceBlankResponse) {
                getView().isForceBlank(forceBlankResponse);
            }

            @Override
            public void onFailed(String msg, ForceBlankResponse forceBlankResponse) {
                // As with getInfo, a failure reaches the view as null.
                getView().isForceBlank(null);
            }
        });
    }

    //获取底tab状态
    public void getMenu() {
        loadNetData(homeModel.getOSSAPPMenu(), new INetCallBack<TabMenuBean<ABMTabBean>>() {
            @Override
            public void onSuccess(TabMenuBean<ABMTabBean> bean) {
                List<ABMTabBean> data = bean.getData();
                if (getView() != null) {
                    // An empty tab list shows the empty menu view, and getMenuSuccess is not
                    // called.
                    if (EmptyUtil.isEmpty(data)) {
                        getView().showEmptyMenuView();
                        return;
                    }

                    getView().getMenuSuccess(data);
                }
            }

            @Override
            public void onNetErrorType(String message) {
                showErrView(message);
            }

            @Override
            public void onFailed(String msg, TabMenuBean<ABMTabBean> abmTabBeanTabMenuBean) {

            }
        });
    }

    /**
     * The null check covers the case where getView() returns no view when the error arrives.
     */
    private void showErrView(String message) {
        if (getView() != null) {
            getView().showNetErrorView(message);
        }
    }

    //获取等级
    public void checkLevel() {
        loadNetData(userModel.getUserLevel(), new INetCallBack<WrapperRespEntity<UserLevelResp>>() {
            @Override
            public void onSuccess(WrapperRespEntity<UserLevelResp> entity) {
                // Nothing is stored or reported unless both the response and its data are present.
                if (entity != null && entity.data != null) {
                    UserSp userSp = SPFactory.createUserSP();
                    UserInfoBean userInfo = userSp.getCurrentUser();

                    //更新发送menuLeve到手机并保留
                    if (userInfo != null && userInfo.getIdCode() > 0) {
                        userInfo.setMenuLevel(entity.data.getUserLevel());
                        userInfo.setLevel_name(entity.data == null ? "" : entity.data.levelName);
                        //更新tjLevel
                        userInfo.setTjLevel(entity.data.getTjLevel());
                        //设置给mq的用户信息 ，userInfo
                        CommonMsgUtils.sendRefreshUserInfoToMQ(MQUtils.convertUserInfoBeanBeanToMap(SPFactory.createUserSP().getCurrentUser()));
                        userSp.setCurrentUser(userInfo);
                    }
                    //保留之前的menu相关数据
                    if (getView() != null) {
                        // Reports true when either server level differs from its last known value.
                        // For example, a last tj of 2 and a server tj of 3 gives true even if the
                        // menu level is unchanged.
                        getView().respLevel(lastTJLevelValue != entity.data.getTjLevel() || lastABMLevelValue != entity.data.getUserLevel());
                    }
                    // The baselines are copied from the user object, not from the response. When
                    // the user was not updated above (id code 0 or less), they take the stored
                    // values instead.
                    if (userInfo != null) {
                        lastTJLevelValue = userInfo.getTjLevel();
                        lastABMLevelValue = userInfo.getMenuUserLevel();
                    }
                }
            }

            @Override
            public void onFailed(String msg, WrapperRespEntity<UserLevelResp> userLevelRespWrapper) {

            }
        });
    }

    //绑定CID
    public void bindCID(Context c) {
        // The client id cached by the notification handler is preferred, and the push SDK is asked
        // only when that id is empty.
        String CID = GTNotificationMessage.getInstance().getCid();
        if (EmptyUtil.isEmpty(CID)) {
            CID = PushManager.getInstance().getClientid(c);
        }

        LogUtils.d(TAG, "CID = " + CID);
        // No request is sent when neither source has an id, and the outcome is only logged.
        if (EmptyUtil.isNotEmpty(CID)) {
            loadNetData(homeModel.bindCID(CID), new INetCallBack<BaseRespEntity>() {
                @Override
                public void onSuccess(BaseRespEntity baseRespEntity) {
                    LogUtils.d(TAG, "CID->绑定成功");
                }

                @Override
                public void onFailed(String msg, BaseRespEntity baseRespEntity) {
                    LogUtils.d(TAG, "CID->绑定失败");
                }
            });
        }
    }

    //是否是公司的子级
    public void isCompanySubordinate() {
        loadNetData(inviteCodeModel.isCompanySubordinate(), new INetCallBack<IsCompanySubordinateResponse>() {
            @Override
            public void onSuccess(IsCompanySubordinateResponse response) {
                // A null response counts as not subordinate, and failures are not passed to the
                // view.
                getView().isCompanySubordinate(response != null && response.getData());
            }

            @Override
            public void onFailed(String msg, IsCompanySubordinateResponse response) {

            }
        });
    }

    /**
     * 判断h5的host 是否包含token
     */
    public void verifyH5HostHasToken() {
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        if (userInfoBean != null) {
            // The check runs only when the access token reports version "3.0"; any other version
            // does nothing.
            if (TextUtils.equals(TokenUtils.getTokenVersion(userInfoBean.getAccessToken()), "3.0")) {
                //包含key和host的map
                Map<String, String> h5HostMap = HostConfigManager.getInstance().getH5HostMap();
                List<DomainTokenInfo> tokenList = userInfoBean.getTokenList();
                List<String> fetchDomainList = new ArrayList<>();
                // Collects each configured H5 host that has no matching valid entry in the stored
                // token list. For example, hosts a and b with only a valid token for a gives [b].
                for (String host : h5HostMap.values()) {
                    boolean isInvalidOrExit = isContainDomainInTokenList(tokenList, host);
                    if (!isInvalidOrExit) {
                        fetchDomainList.add(host);
                    }
                }
                //发起请求
                if (!fetchDomainList.isEmpty()) {
                    fetchDomainToken(fetchDomainList);
                }
            }

        }
    }

    /**
     * 跨域获取token
     */
    public void fetchDomainToken(List<String> domainList) {
        // The request carries the device id together with the hosts to fetch.
        FetchDomainTokenReq req = new FetchDomainTokenReq(ACGDeviceUtils.getDeviceId(), domainList);
        loadNetData(userModel.fetchDomainToken(req), new INetCallBack<WrapperRespEntity<FetchDomainTokenResp>>() {
            @Override
            public void onSuccess(WrapperRespEntity<FetchDomainTokenResp> entity) {
                // The response is ignored unless the server returned at least one token.
                if (entity != null && entity.data != null && entity.data.tokenList != null && !entity.data.tokenList.isEmpty()) {
                    List<DomainTokenInfo> newTokenList = entity.data.tokenList;
                    //更新本地
                    UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
                    // Without a stored user there is nothing to merge into or save.
                    if (userInfoBean == null) {
                        return;
                    }
                    //本地有
                    List<DomainTokenInfo> localList = userInfoBean.getTokenList() == null ? new ArrayList<>() : userInfoBean.getTokenList();
                    //只比较第一个
                    if (TextUtils.equals(TokenUtils.getIdCodeFromToken(newTokenList.get(0).accessToken), String.valueOf(userInfoBean.getIdCode()))) {
                        //添加本地没有失效的token
                        for (DomainTokenInfo domainTokenInfo : localList) {
                            if (!domainTokenInfo.isInvalid()) {
                                newTokenList.add(domainTokenInfo);
                            }
                        }
                        userInfoBean.setTokenList(newTokenList);
                        SPFactory.createUserSP().setCurrentUser(userInfoBean);
                    }
                }
            }

            @Override
            public void onFailed(String msg, WrapperRespEntity<FetchDomainTokenResp> entity) {

            }
        });

    }

    /**
     * 判断这个host是否有token存在
     */
    private boolean isContainDomainInTokenList(List<DomainTokenInfo> tokenList, String fetchHost) {
        // A null list means no host has a token, so the caller fetches every host.
        if (tokenList == null) {
            return false;
        }
        boolean isContainDomain = false;
        for (DomainTokenInfo tokenInfo : tokenList) {
            // True when an entry matches the host and is not invalid.
            if (TextUtils.equals(tokenInfo.getDomain(), fetchHost) && !tokenInfo.isInvalid()) {
                isContainDomain = true;
                break;
            }
        }
        return isContainDomain;
    }
}
