/*
 * Loads paged essays and handles comment likes and new comments on them, reporting to EssayView.
 * Each method sends one model request through the inherited loadNetData. Like and comment calls
 * carry the caller's list position back to the view. Their failures pass the server code, or -1
 * when no response is available.
 */
package com.bravolin.community.mvp.p;

import com.bravolin.community.model.CommentResponse;
import com.bravolin.community.model.EssayResponse;
import com.bravolin.community.mvp.m.CommentModel;
import com.bravolin.community.mvp.m.EssayModel;
import com.bravolin.community.mvp.v.EssayView;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.network.base.entity.BaseRespEntity;

import io.reactivex.Observable;

public class EssayPresenter extends BasePresenter<EssayView> {

    /**
     * Source of essay pages.
     */
    private EssayModel model = new EssayModel();
    /**
     * Sends likes and new comments.
     */
    private CommentModel commentModel = new CommentModel();

    public EssayPresenter(EssayView view) {
        super(view);
    }

    /**
     * Parameters go to getEssayData in the same order. Failures reach the view only as a message
     * through getEssayDataErr.
     */
    public void requestEssayData(String param, String areaAwareValue, int pageIndex, int pageSize) {
        Observable<EssayResponse> observable = model.getEssayData(param, areaAwareValue, pageIndex, pageSize);
        loadNetData(observable, new INetCallBack<EssayResponse>() {
            @Override
            public void onSuccess(EssayResponse result) {
                if (getView() != null)
                    getView().getEssayData(result.data);
            }

            @Override
            public void onFailed(String msg, EssayResponse result) {
                if (getView() != null)
                    getView().getEssayDataErr(msg);
            }
        });
    }

    /**
     * The success callback does nothing; only a failure is reported, with the caller's position.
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
                    // For example, a failure response with code 500 produces changeLikeErr(500,
                    // msg, position), and a failure with no response produces changeLikeErr(-1,
                    // msg, position).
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
     * Shows loading, then reports the created comment with the position on success. On failure it
     * reports the server code, or -1, with the message and position.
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
                        getView().addCommentErr(result.getCode(), msg, position);
                    } else {
                        getView().addCommentErr(-1, msg, position);
                    }
                }
            }
        });
    }
}
