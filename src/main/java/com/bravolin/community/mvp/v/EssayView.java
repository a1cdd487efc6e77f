/*
 * Declares callbacks for essay data and its load error, and for like toggles and added comments,
 * whose results carry the list position they apply to, failures adding a status code.
 */
package com.bravolin.community.mvp.v;

import com.bravolin.community.model.CommentResponse;
import com.bravolin.community.model.EssayResponse;
import com.dalverix.library.framework.base.IView;

public interface EssayView extends IView {

    void getEssayData(EssayResponse.Entity response);

    void getEssayDataErr(String err);

    void changeLikeSuccess(boolean liked, int position);

    void changeLikeErr(int statusCode, String err, int position);

    void addCommentSuccess(CommentResponse.Entity response, int position);

    void addCommentErr(int statusCode, String err, int position);
}
