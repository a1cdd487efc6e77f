/*
 * Loads a live room's member value and its info by live id and type, and passes each result to the
 * OnAirStudioView. The two requests are independent. Only the info request reports failure, with
 * its message, while a failed member request is ignored.
 */
package com.dt.abm.mvp.p;

import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.network.base.entity.BaseIntResp;
import com.dt.abm.model.LiveBean;
import com.dt.abm.mvp.m.OnAirStudioModel;
import com.dt.abm.mvp.v.OnAirStudioView;

public class OnAirStudioPresenter extends BasePresenter<OnAirStudioView> {

    private OnAirStudioModel mModel = new OnAirStudioModel();

    public OnAirStudioPresenter(OnAirStudioView iView) {
        super(iView);
    }

    public void getLiveMember(String liveId, int type) {
        loadNetData(mModel.getLiveMember(liveId, type), new INetCallBack<BaseIntResp>() {
            @Override
            public void onSuccess(BaseIntResp baseIntResp) {
                // The int payload of the response goes straight to the view.
                getView().getLiveMemberSuccess(baseIntResp.getData());
            }

            @Override
            public void onFailed(String msg, BaseIntResp baseIntResp) {
            }
        });
    }

    public void getLiveInfo(String liveId, int type) {
        loadNetData(mModel.getLiveInfo(liveId, type), new INetCallBack<LiveBean>() {
            @Override
            public void onSuccess(LiveBean liveBean) {
                // Only the inner data of the LiveBean is forwarded, not the wrapper.
                getView().getLiveInfoSuccess(liveBean.getData());
            }

            @Override
            public void onFailed(String msg, LiveBean liveBean) {
                getView().getLiveInfoFail(msg);
            }
        });
    }
}
