/*
 * Page route handler that ignores the jump string and logs out through the account provider found
 * by the router.
 */
package com.bravolin.user.router;

import com.bravolin.router.RouterHelper;
import com.bravolin.router.provider.IAccountProvider;
import com.dalverix.library.router.page.ICommonPageProvider;

public class AccountLogoutPageProvider extends ICommonPageProvider {
	@Override
	public void doJump(String jumpString) {
		RouterHelper.getInstance().findRouterServer(IAccountProvider.class).logout();
	}
}
