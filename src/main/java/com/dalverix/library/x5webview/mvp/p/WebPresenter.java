/*
 * Connects the web-view share screen to WebModel: each public method starts one model request and
 * reports the outcome to the caller's WCallback through getResult or failResult. Most requests go
 * through the inherited loadNetData with an INetCallBack. The short-link request instead
 * subscribes itself, running on the io scheduler and delivering on the Android main thread.
 */
package com.dalverix.library.x5webview.mvp.p;

import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.x5webview.bean.SpecialInviteResponse;
import com.dalverix.library.x5webview.mvp.m.WebModel;
import com.dalverix.library.x5webview.mvp.v.IShareParams;
import com.dalverix.library.x5webview.mvp.v.WView;
import com.dalverix.library.x5webview.share.bean.ShareArticleInfo;
import com.dalverix.library.x5webview.share.bean.ShareConfig;
import com.dalverix.library.x5webview.share.bean.ShareQrCodeBean;
import com.dalverix.library.x5webview.share.bean.ShareQrCodeWeexBean;
import com.dalverix.library.x5webview.share.bean.ShareSpecialInfo;
import com.dalverix.library.x5webview.share.interfaces.WCallback;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class WebPresenter extends BasePresenter<WView> {
    /**
     * One model serves every request this presenter makes.
     */
    private final WebModel webModel = new WebModel();

    public WebPresenter(WView webView) {
        super(webView);
    }

    public void getSpecialShare(String specialId, WCallback<ShareSpecialInfo> callback) {
        loadNetData(webModel.getSpecialShare(specialId), new INetCallBack<ShareSpecialInfo>() {
            @Override
            public void onSuccess(ShareSpecialInfo data) {
                // Empty data is dropped silently: the callback then gets neither getResult nor
                // failResult, so a caller waiting on either never hears back.
                if (EmptyUtil.isNotEmpty(data)) {
                    if (callback != null) {
                        callback.getResult(data);
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg, ShareSpecialInfo data) {
                // A null callback is tolerated; the request still runs and its outcome is
                // discarded.
                if (callback != null) {
                    callback.failResult();
                }
            }

            @Override
            public void onNetErrorType(String errorType) {

            }
        });
    }

    public void getArticleShare(String articleId, WCallback<ShareArticleInfo> callback) {
        loadNetData(webModel.getArticleShare(articleId), new INetCallBack<ShareArticleInfo>() {
            @Override
            public void onSuccess(ShareArticleInfo data) {
                // Same empty-data rule as getSpecialShare.
                if (EmptyUtil.isNotEmpty(data)) {
                    if (callback != null) {
                        callback.getResult(data);
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg, ShareArticleInfo data) {
                if (callback != null) {
                    callback.failResult();
                }
            }

            @Override
            public void onNetErrorType(String errorType) {

            }
        });
    }

    public void getMiniProQrUrl(String apm, ShareConfig.ShareType shareType, String articleId, String pageUrl, WCallback<ShareQrCodeBean> callback) {
        loadNetData(webModel.getMiniProQrUrl(apm, shareType, articleId, pageUrl), new INetCallBack<ShareQrCodeBean>() {
            @Override
            public void onSuccess(ShareQrCodeBean data) {
                // Empty data again reaches neither callback method.
                if (EmptyUtil.isNotEmpty(data)) {
                    if (callback != null) {
                        callback.getResult(data);
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg, ShareQrCodeBean data) {
                if (callback != null) {
                    callback.failResult();
                }
            }
        });
    }

    /**
     * 获取短链地址
     *
     * @param id        话题Id
     * @param isSpecial 是否是话题分享
     * @param params    话题分享所需参数
     * @param callback  回调
     */
    public void getHttpShareShotLink(int id, boolean isSpecial, IShareParams params, final WCallback<String> callback) {
        // Unlike the other methods, callback is used without a null check, so it must be non-null.
        // A nonzero response code reaches onNext as an empty string, not onError.
        webModel.getHttpShareShotLink(id, isSpecial, params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String url) {
                        callback.getResult(url);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only errors raised after subscription arrive here. An exception while
                        // the model builds the request, such as reading user or site info, is
                        // thrown straight out of this method.
                        callback.failResult();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void getMiniProQrUrlByWeex(WCallback<ShareQrCodeWeexBean> callback) {
        loadNetData(webModel.getMiniProQrUrlByWeex(), new INetCallBack<ShareQrCodeWeexBean>() {
            @Override
            public void onSuccess(ShareQrCodeWeexBean data) {
                // Same empty-data rule as getSpecialShare.
                if (EmptyUtil.isNotEmpty(data)) {
                    if (callback != null) {
                        callback.getResult(data);
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg, ShareQrCodeWeexBean data) {
                if (callback != null) {
                    callback.failResult();
                }
            }
        });
    }

    public void getInviteParam(Map<String, String> params, WCallback<SpecialInviteResponse> callback) {
        loadNetData(webModel.getInviteParam(params), new INetCallBack<SpecialInviteResponse>() {
            @Override
            public void onSuccess(SpecialInviteResponse data) {
                // Unlike the other loadNetData calls, data is forwarded without an emptiness
                // check.
                if (callback != null) {
                    callback.getResult(data);
                }
            }

            // Failures are reported through failResult.
            @Override
            public void onFailed(String errorMsg, SpecialInviteResponse data) {
                if (callback != null) {
                    callback.failResult();
                }
            }
        });
    }
}
