/*
 * Callbacks for a permission view: policy manager data, separate customer and spreader flags, and
 * both switch states reported together once setting them succeeds.
 */
package com.dt.abm.mvp.v;

import com.dalverix.library.framework.base.IView;
import com.dt.abm.entity.PolicyManagerResponse;

public interface PermissionMsgView extends IView {

    void policyManagerResult(PolicyManagerResponse.Entity entity);

    void setSpreader(boolean isSpreader);

    void setCustomer(boolean isCustomer);

    void setSwitchStatusSuccess(boolean customerIsCheck, boolean spreaderIsCheck);
}
