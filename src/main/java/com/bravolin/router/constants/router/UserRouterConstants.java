/*
 * Route path of the login page, in ARouter's /group/path form.
 */
package com.bravolin.router.constants.router;

public interface UserRouterConstants {
    /**
     * 登录
     */
    String LOGIN_ACT = "/login/login";
}
