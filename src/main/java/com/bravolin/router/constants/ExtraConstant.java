/*
 * Shared key strings for the current page, the old page and the user id.
 */
package com.bravolin.router.constants;

public interface ExtraConstant {
    String CURR_PAGE = "currPage";
    String OLD_PAGE = "oldPage";
    String USER_ID = "userId";
}
