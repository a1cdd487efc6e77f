/*
 * A view that receives invite data to share through shareInvite.
 */
package com.dt.abm.mvp.v;

import com.dalverix.library.framework.base.IView;
import com.dt.abm.entity.InviteResponse;

public interface InviteView extends IView {

    void shareInvite(InviteResponse.Entity result);

}
