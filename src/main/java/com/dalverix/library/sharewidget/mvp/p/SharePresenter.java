/*
 * Wraps two ShareModel requests, a short-link request and a save-original request, and reduces
 * each response to one string passed to a CallBack. Both go through BasePresenter's loadNetData,
 * and both turn a missing, empty or failed result into "".
 */
package com.dalverix.library.sharewidget.mvp.p;

import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.IView;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.sharewidget.bean.resp.ShortLinkBean;
import com.dalverix.library.sharewidget.bean.resp.ShotSaveOriginBean;
import com.dalverix.library.sharewidget.mvp.m.ShareModel;

public class SharePresenter extends BasePresenter<IView> {

    /**
     * Receives the result string. It gets "" on any failure, so a non-empty value is the only sign
     * of success.
     */
    public interface CallBack {
        void onApiResult(String url);
    }

    /**
     * One model per presenter, created with it and shared by both requests.
     */
    private ShareModel mModel = new ShareModel();

    public SharePresenter(IView v) {
        super(v);
    }

    /**
     * 获取短链接
     */
    public void generateShortLink(String url, CallBack callBack) {
        // The callback runs once for every outcome. A success without a non-empty short link
        // passes "", and so does a failure.
        loadNetData(mModel.generateShortLink(url), new INetCallBack<ShortLinkBean>() {
            @Override
            public void onSuccess(ShortLinkBean bean) {
                // The checks run left to right, so getData() is called only on a non-null bean and
                // getWeChatMiniShortLink() only on non-null data.
                if (bean != null && bean.getData() != null &&
                        EmptyUtil.isNotEmpty(bean.getData().getWeChatMiniShortLink())) {
                    callBack.onApiResult(bean.getData().getWeChatMiniShortLink());
                } else {
                    callBack.onApiResult("");
                }
            }

            @Override
            public void onFailed(String errorMsg, ShortLinkBean errorBean) {
                callBack.onApiResult("");
            }
        });
    }

    /**
     * 保存原图
     */
    public void saveOrigin(String url, CallBack callBack) {
        // Same contract as generateShortLink: a non-empty data string from the response is passed
        // on as is, and anything else becomes "".
        loadNetData(mModel.shotSaveOrigin(url), new INetCallBack<ShotSaveOriginBean>() {
            @Override
            public void onSuccess(ShotSaveOriginBean bean) {
                if (bean != null && EmptyUtil.isNotEmpty(bean.getData())) {
                    callBack.onApiResult(bean.getData());
                } else {
                    callBack.onApiResult("");
                }
            }

            @Override
            public void onFailed(String errorMsg, ShotSaveOriginBean errorBean) {
                callBack.onApiResult("");
            }
        });
    }
}
