/*
 * Declares callbacks for a comment list, for a comment that was added or failed, and for an empty
 * state; showNetErrorView is an empty default left to implementers.
 */
package com.bravolin.community.mvp.v;

import com.bravolin.community.model.CommentListResponse;
import com.bravolin.community.model.CommentResponse;
import com.dalverix.library.framework.base.IView;

public interface CommentView extends IView {
    void getCommentData(CommentListResponse.Entity response);

    void addCommentSuccess(CommentResponse.Entity response);

    void addCommentErr(CommentResponse response);

    void showEmptyView();

    default void showNetErrorView(String netErrorInfo, String netErrorCode) {

    }
}
