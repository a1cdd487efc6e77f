/*
 * Supplies the token storage hooks for BaseNetwork9901Interceptor: reading the current access and
 * refresh tokens, and saving a refreshed pair. The refreshed pair is saved to whichever stored
 * account owns the new access token.
 */
package com.dt.abm.interceptor;

import android.text.TextUtils;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.dalverix.library.network.base.entity.RefreshTokenResp;
import com.dalverix.library.network.interceptor.BaseNetwork9901Interceptor;
import com.dalverix.library.network.utils.TokenUtils;

public class Network9901Interceptor extends BaseNetwork9901Interceptor {
  @Override
  public void updateUserToken(RefreshTokenResp refreshTokenResp) {
    // The owner is identified by the id code inside the new access token, not by the current
    // session.
    String accountIdCode = TokenUtils.getIdCodeFromToken(refreshTokenResp.accessToken);
    if (TextUtils.equals(accountIdCode,
        String.valueOf(SPFactory.createUserSP().getIdCode()))) {
      // Matching id code: the tokens of the current user are replaced.
      SPFactory.createUserSP()
          .updateCurrentUserToken(refreshTokenResp.accessToken, refreshTokenResp.refreshToken);
    } else {
      // Otherwise the tokens are written onto the stored account with that id code, so a refresh
      // for another saved account leaves the current user alone.
      UserInfoBean userInfoBeanFromIdCode = SPFactory.createUserSP().getUserInfoFromIdCode(accountIdCode);
      userInfoBeanFromIdCode.setAccessToken(refreshTokenResp.accessToken);
      userInfoBeanFromIdCode.setRefreshToken(refreshTokenResp.refreshToken);
      SPFactory.createUserSP().updateAccountInfo(userInfoBeanFromIdCode);
    }
  }

  @Override
  public String getToken() {
    return SPFactory.createUserSP().getToken();
  }

  @Override
  public String getRefreshToken() {
    return SPFactory.createUserSP().getRefreshToken();
  }
}
