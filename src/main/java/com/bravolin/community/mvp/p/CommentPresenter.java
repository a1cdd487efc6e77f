/*
 * Loads a page of comments for a feed and posts new comments, passing the results to CommentView.
 * Both methods go through the inherited loadNetData. The list request also carries a unique errId
 * so a network failure can be shown with that id.
 */
package com.bravolin.community.mvp.p;

import com.bravolin.community.model.CommentListResponse;
import com.bravolin.community.model.CommentResponse;
import com.bravolin.community.mvp.m.CommentModel;
import com.bravolin.community.mvp.v.CommentView;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;

import io.reactivex.Observable;

public class CommentPresenter extends BasePresenter<CommentView> {

    private CommentModel model = new CommentModel();

    public CommentPresenter(CommentView view) {
        super(view);
    }

    /**
     * 获取评论数据
     */
    public void requestCommentData(String feedId, int pageNum, int pageSize, String lastId) {
        // The id is taken once per call and captured by the callback, so the error view shows the
        // id that was sent with this request.
        String errId = CommParamManager.getInstance().getUniqueId();
        // pageNum, pageSize and lastId go straight to the model; the presenter does no paging
        // arithmetic itself.
        Observable<CommentListResponse> observable = model.getCommentData(errId, feedId, pageNum, pageSize, lastId);
        loadNetData(observable, new INetCallBack<CommentListResponse>() {
            @Override
            public void onSuccess(CommentListResponse result) {
                if (getView() != null) {
                    getView().getCommentData(result.data);
                }
            }

            @Override
            public void onFailed(String msg, CommentListResponse result) {
                // A failure shows the message as a toast and also switches the view to its empty
                // state.
                if (getView() != null) {
                    getView().showToast(msg);
                    getView().showEmptyView();
                }
            }

            @Override
            public void onNetErrorType(String errorCode) {
                if (getView() != null) {
                    getView().showNetErrorView(errId, errorCode);
                }
            }
        });
    }


    /**
     * 添加评论
     */
    public void addComment(String feedId, String comment) {
        // Loading is shown before posting. On success the view receives the created comment; on
        // failure it gets a toast and then the raw failure response through addCommentErr.
        getView().showLoading();
        Observable<CommentResponse> observable = model.addComment(feedId, comment);
        loadNetData(observable, new INetCallBack<CommentResponse>() {
            @Override
            public void onSuccess(CommentResponse result) {
                if (getView() != null) {
                    getView().addCommentSuccess(result.data);
                }
            }

            @Override
            public void onFailed(String msg, CommentResponse result) {
                if (getView() != null) {
                    getView().showToast(msg);
                    getView().addCommentErr(result);

                }
            }
        });
    }
}
