/*
 * Requests share-invite data from the model, either plain or for a given id, and passes it to the
 * InviteView. Both methods handle results the same way: on success the response data goes to
 * shareInvite, and on failure the view gets null and then a toast with the message.
 */
package com.dt.abm.mvp.p;

import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dt.abm.entity.InviteResponse;
import com.dt.abm.mvp.m.InviteModel;
import com.dt.abm.mvp.v.InviteView;

public class InvitePresenter extends BasePresenter<InviteView> {

    private InviteModel inviteModel = new InviteModel();

    public InvitePresenter(InviteView view) {
        super(view);
    }

    //推荐分享
    public void shareInvite() {
        loadNetData(inviteModel.shareInvite(), new INetCallBack<InviteResponse>() {
            @Override
            public void onSuccess(InviteResponse inviteResponse) {
                getView().shareInvite(inviteResponse.data);
            }

            @Override
            public void onFailed(String msg, InviteResponse inviteResponse) {
                // The view receives null before the toast, so shareInvite has to accept null.
                getView().shareInvite(null);
                getView().showToast(msg);
            }
        });
    }

    //推荐分享
    public void shareInviteNew(long iceabmId) {
        // Same handling as shareInvite; only the request differs, because it carries the given id.
        loadNetData(inviteModel.shareInviteNew(iceabmId), new INetCallBack<InviteResponse>() {
            @Override
            public void onSuccess(InviteResponse inviteResponse) {
                getView().shareInvite(inviteResponse.data);
            }

            @Override
            public void onFailed(String msg, InviteResponse inviteResponse) {
                getView().shareInvite(null);
                getView().showToast(msg);
            }
        });
    }

}
