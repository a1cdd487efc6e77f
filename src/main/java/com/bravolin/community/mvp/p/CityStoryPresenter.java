/*
 * Drives the city story screen: country and region pickers, a paged list of area essays, comment
 * likes and new comments. Each request comes from a model and its result goes back to
 * CityStoryView. Most methods route their Observable through the inherited loadNetData with an
 * INetCallBack. requestCountry instead wires its own RxJava chain around a BaseSubscriber so it
 * can hide the loading indicator itself. Like and comment failures carry the caller's list
 * position back unchanged, and use -1 as the code when no response body exists.
 */
package com.bravolin.community.mvp.p;

import com.bravolin.community.model.AreaEssayResponse;
import com.bravolin.community.model.CityResponse;
import com.bravolin.community.model.CommentResponse;
import com.bravolin.community.model.RegionResponse;
import com.bravolin.community.mvp.m.CityStoryModel;
import com.bravolin.community.mvp.m.CommentModel;
import com.bravolin.community.mvp.m.EssayModel;
import com.bravolin.community.mvp.v.CityStoryView;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.base.impl.BaseSubscriber;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.network.base.entity.BaseRespEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CityStoryPresenter extends BasePresenter<CityStoryView> {

    /**
     * Source of country and region data.
     */
    private CityStoryModel cityStoryModel = new CityStoryModel();
    /**
     * Source of area essay pages.
     */
    private EssayModel essayModel = new EssayModel();
    /**
     * Sends comment likes and new comments.
     */
    private CommentModel commentModel = new CommentModel();

    public CityStoryPresenter(CityStoryView view) {
        super(view);
    }

    /**
     * Builds its own subscription instead of using loadNetData. Network work and disposal run on
     * the io scheduler, and callbacks are delivered on the Android main thread so the view can be
     * touched directly.
     */
    public void requestCountry() {
        getView().showLoading();
        Observable<RegionResponse> observable = cityStoryModel.getCountry();
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<RegionResponse>(new INetCallBack<RegionResponse>() {
                    @Override
                    public void onSuccess(RegionResponse response) {
                        if (getView() != null) {
                            getView().getCountry(response.data);
                        }
                    }

                    @Override
                    public void onFailed(String msg, RegionResponse response) {
                        if (getView() != null) {
                            getView().showToast(msg);
                        }
                    }
                }) {
                    // Passes the Disposable to bindDispose after the base class has handled it,
                    // which ties this subscription to the presenter's disposal handling.
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        bindDispose(d);
                    }

                    // super.onNext runs first, so BaseSubscriber handles the result before the
                    // loading indicator is hidden. hideLoading runs for every emitted response,
                    // success or failure.
                    @Override
                    public void onNext(RegionResponse result) {
                        super.onNext(result);
                        if (getView() != null)
                            getView().hideLoading();
                    }

                    // The error path also hides the indicator, so both the value path and the
                    // error path clear the loading state.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (getView() != null)
                            getView().hideLoading();
                    }
                });
    }

    /**
     * Same region lookup as in AnniversaryPresenter, but here the view is checked before empty
     * data is skipped.
     */
    public void requestRegion(String code) {
        getView().showLoading();
        Observable<CityResponse> observable = cityStoryModel.getRegion(code);
        loadNetData(observable, new INetCallBack<CityResponse>() {
            @Override
            public void onSuccess(CityResponse response) {
                if (getView() != null) {
                    if (EmptyUtil.isNotEmpty(response.data)) {
                        getView().getRegion(response.data.children);
                    }
                }
            }

            @Override
            public void onFailed(String msg, CityResponse result) {
                if (getView() != null)
                    getView().showToast(msg);
            }
        });
    }

    /**
     * Passes a fixed 1 as the third model argument, ahead of the paging values. TeamStoryPresenter
     * calls the same model method with 2 in that slot. pageIndex and pageSize go through
     * unchanged.
     */
    public void requestAreaEssayData(String param, String key, int pageIndex, int pageSize) {
        Observable<AreaEssayResponse> observable = essayModel.getAreaEssayData(param, key, 1, pageIndex, pageSize);
        loadNetData(observable, new INetCallBack<AreaEssayResponse>() {

            @Override
            public void onSuccess(AreaEssayResponse result) {
                if (getView() != null)
                    getView().getAreaEssayData(result.data);
            }

            @Override
            public void onFailed(String msg, AreaEssayResponse result) {
                // On failure only the message reaches the view, not the response object.
                if (getView() != null)
                    getView().getAreaEssayDataErr(msg);
            }
        });
    }

    /**
     * Sends a like or unlike for one comment. Success needs no view update, so only failures are
     * reported, together with the position the caller passed in.
     */
    public void changeCommentLick(String commentId, int position, boolean isLike) {
        Observable<BaseRespEntity> observable = commentModel.changeCommentLick(commentId, isLike);
        loadNetData(observable, new INetCallBack<BaseRespEntity>() {
            @Override
            public void onSuccess(BaseRespEntity result) {

            }

            @Override
            public void onFailed(String msg, BaseRespEntity result) {
                if (getView() != null) {
                    // When the failure carries a response, its server code is passed on; otherwise
                    // -1 is passed as the code. For example, a response with code 1001 gives
                    // changeLikeErr(1001, msg, position).
                    if (result != null) {
                        getView().changeLikeErr(result.getCode(), msg, position);
                    } else {
                        getView().changeLikeErr(-1, msg, position);
                    }
                }
            }
        });
    }

    /**
     * Shows loading, then posts the comment to the essay. On success the view gets the created
     * comment data together with the caller's position.
     */
    public void addComment(String essayId, String content, int position) {
        getView().showLoading();
        Observable<CommentResponse> observable = commentModel.addComment(essayId, content);
        loadNetData(observable, new INetCallBack<CommentResponse>() {
            @Override
            public void onSuccess(CommentResponse result) {
                if (getView() != null) {
                    getView().addCommentSuccess(result.data, position);
                }
            }

            @Override
            public void onFailed(String msg, CommentResponse result) {
                if (getView() != null) {
                    if (result != null) {
                        // Failure follows the same rule as likes: the server code if a response
                        // exists, otherwise -1, always with the message and position.
                        getView().addCommentErr(result.getCode(), msg, position);
                    } else {
                        getView().addCommentErr(-1, msg, position);
                    }
                }
            }
        });
    }
}
