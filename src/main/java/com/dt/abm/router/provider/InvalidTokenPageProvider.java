/*
 * When invoked, asks LibBaseManager to show its account-modified dialog. From that dialog's
 * callback it logs the user out through the IAccountProvider found via RouterHelper; the url
 * argument is not used.
 */
package com.dt.abm.router.provider;

import android.app.Dialog;

import com.bravolin.base.LibBaseManager;
import com.bravolin.router.RouterHelper;
import com.bravolin.router.provider.IAccountProvider;
import com.dalverix.library.router.page.ICommonPageProvider;

public class InvalidTokenPageProvider extends ICommonPageProvider {

    @Override
    public void doJump(String url) {
        LibBaseManager.getInstance().accountModifyDlg((Dialog dialog) -> {
            // The account provider is looked up when the callback fires, not when doJump runs.
            IAccountProvider iAccountProvider = RouterHelper.getInstance().findRouterServer(IAccountProvider.class);
            iAccountProvider.logout();
        });

    }
}
