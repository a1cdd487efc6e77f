/*
 * Route handler for the change-phone path: it starts the flow's change-account activity from the
 * current top activity.
 */
package com.bravolin.user.router;

import android.app.Activity;
import android.content.Intent;

import com.bravolin.user.product.UserProductFlowProvider;
import com.dalverix.library.router.page.ICommonPageProvider;
import com.blankj.utilcode.util.ActivityUtils;

public class ChangePhoneProvider extends ICommonPageProvider {
	public static final String ROUTER_PATH_CHANGE_PHONE = "/accountManagement/changePhone";
	@Override
	public void doJump(String jumpString) {
		Activity activity = ActivityUtils.getTopActivity();
		// Without a live top activity there is nothing to start from, so the jump is dropped
		// silently.
		if (!ActivityUtils.isActivityAlive(activity)) {
			return;
		}
		// The target activity comes from UserProductFlowProvider, so changing the flow changes
		// where this route lands.
		activity.startActivity(new Intent(activity,
				UserProductFlowProvider.get().getChangeAccountActivity()));
	}
}
