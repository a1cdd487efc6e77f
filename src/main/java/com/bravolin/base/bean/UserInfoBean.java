package com.bravolin.base.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.dalverix.library.network.utils.TokenUtils;

import java.util.List;

/**
 * The logged-in account as the server sends it in a login response ("userInfo") and as UserSp
 * stores it in its account list. token is the legacy token; accessToken/refreshToken are the
 * version 3 tokens, tokenList holds the per-H5-domain tokens.
 */
public class UserInfoBean {
    private int id;
    private int idCode;
    public String name;
    private String nickName;
    private String mobile;
    private String heading;
    private String headImg;
    private String inviteCode;
    private String verify;
    private String level_name;
    private int brandProviderLevel;
    private int menuLevel;
    private int tjLevel;
    private String channel;
    private String tags;

    private String token;
    private String accessToken;
    private String refreshToken;
    private List<DomainTokenInfo> tokenList;

    private boolean selectedUser;
    private boolean invalidToken;
    /**
     * Set once the home page's one-key upgrade dialog has been dismissed: it is not offered again.
     */
    private boolean showOneKey;

    /**
     * Cached answer of isUseToken3Logic; cleared by resetUseToken3LogicStatus after the tokens
     * change. Not stored.
     */
    private transient Boolean useToken3Logic;

    public int getId() {
        return id;
    }

    public int getIdCode() {
        return idCode;
    }

    public void setIdCode(int idCode) {
        this.idCode = idCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public int getBrandProviderLevel() {
        return brandProviderLevel;
    }

    public void setBrandProviderLevel(int brandProviderLevel) {
        this.brandProviderLevel = brandProviderLevel;
    }

    /**
     * The level the server's menu (tab) configuration is filtered by.
     */
    public int getMenuUserLevel() {
        return menuLevel;
    }

    public void setMenuLevel(int menuLevel) {
        this.menuLevel = menuLevel;
    }

    public int getTjLevel() {
        return tjLevel;
    }

    public void setTjLevel(int tjLevel) {
        this.tjLevel = tjLevel;
    }

    /**
     * Takes the VTN level reported by a login or user-detail response.
     */
    public void updateUserLevel(IUserLevel userLevel) {
        if (userLevel != null) {
            brandProviderLevel = userLevel.getVTNLevel();
        }
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * The main area channel this account chose; "" when none was chosen yet.
     */
    public String getCurrentSelectedChannel() {
        return channel == null ? "" : channel;
    }

    public boolean isSelectedChannel() {
        return !TextUtils.isEmpty(channel);
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * The token the app sends: the version 3 access token for accounts on the token3 logic, else
     * the legacy token.
     */
    public String getToken() {
        return isUseToken3Logic() ? accessToken : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The legacy token, whatever logic the account is on.
     */
    public String getOldToken() {
        return token;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public List<DomainTokenInfo> getTokenList() {
        return tokenList;
    }

    public void setTokenList(List<DomainTokenInfo> tokenList) {
        this.tokenList = tokenList;
    }

    public boolean isSelectedUser() {
        return selectedUser;
    }

    public void setSelectedUser(boolean selectedUser) {
        this.selectedUser = selectedUser;
    }

    public boolean isInvalidToken() {
        return invalidToken;
    }

    public boolean isShowOneKey() {
        return showOneKey;
    }

    public void setShowOneKey(boolean showOneKey) {
        this.showOneKey = showOneKey;
    }

    public void setInvalidToken(boolean invalidToken) {
        this.invalidToken = invalidToken;
    }

    /**
     * True when the account holds a version "3.0" access token.
     */
    public boolean isUseToken3Logic() {
        if (useToken3Logic == null) {
            useToken3Logic = !TextUtils.isEmpty(accessToken)
                    && TextUtils.equals(TokenUtils.getTokenVersion(accessToken), "3.0");
        }
        return useToken3Logic;
    }

    public void resetUseToken3LogicStatus() {
        useToken3Logic = null;
    }

    /**
     * An account still on the legacy token must have it upgraded to version 3.
     */
    public boolean isNeedUpgradeTokenVersion() {
        return !isUseToken3Logic();
    }

    public String getAccessTokenByH5Url(String h5Url) {
        DomainTokenInfo info = findDomainToken(h5Url);
        return info == null ? "" : info.accessToken;
    }

    public String getRefreshTokenByH5Url(String h5Url) {
        DomainTokenInfo info = findDomainToken(h5Url);
        return info == null ? "" : info.refreshToken;
    }

    /**
     * The valid domain token whose domain has the same host as h5Url.
     */
    private DomainTokenInfo findDomainToken(String h5Url) {
        if (TextUtils.isEmpty(h5Url) || tokenList == null) {
            return null;
        }
        String host = Uri.parse(h5Url).getHost();
        for (DomainTokenInfo info : tokenList) {
            if (info == null || info.isInvalid() || TextUtils.isEmpty(info.getDomain())) {
                continue;
            }
            String domain = info.getDomain();
            String domainHost = domain.contains("://") ? Uri.parse(domain).getHost() : domain;
            if (host == null ? h5Url.startsWith(domain) : TextUtils.equals(host, domainHost)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Two beans are the same account when their idCode matches.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof UserInfoBean && ((UserInfoBean) o).idCode == idCode;
    }

    @Override
    public int hashCode() {
        return idCode;
    }
}
