/*
 * Declares the like and comment callbacks shared by story views; each carries the list position it
 * applies to, and failures add a status code and message.
 */
package com.bravolin.community.mvp.v;

import com.bravolin.community.model.CommentResponse;
import com.dalverix.library.framework.base.IView;

/**
 * 故事父接口
 */

public interface IStoryView extends IView {

    void changeLikeSuccess(boolean liked, int position);

    void changeLikeErr(int statusCode, String err, int position);

    void addCommentSuccess(CommentResponse.Entity response, int position);

    void addCommentErr(int statusCode, String err, int position);
}
