/*
 * Drives a team story screen: a team list, paged area essays, comment likes and new comments. Each
 * request comes from one of three models and is reported to TeamStoryView. Every method goes
 * through the inherited loadNetData with an INetCallBack and checks that a view is attached inside
 * each callback. Like and comment callbacks return the caller's list position unchanged, and
 * failures pass the server code or -1 when no response is available.
 */
package com.bravolin.community.mvp.p;

import com.bravolin.community.model.AreaEssayResponse;
import com.bravolin.community.model.CommentResponse;
import com.bravolin.community.model.TeamResponse;
import com.bravolin.community.mvp.m.CommentModel;
import com.bravolin.community.mvp.m.EssayModel;
import com.bravolin.community.mvp.m.TeamStoryModel;
import com.bravolin.community.mvp.v.TeamStoryView;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.network.base.entity.BaseRespEntity;

import io.reactivex.Observable;

public class TeamStoryPresenter extends BasePresenter<TeamStoryView> {

    /**
     * The same model type as CityStoryPresenter uses, but here the area essay call passes 2
     * instead of 1 as its third argument.
     */
    private EssayModel essayModel = new EssayModel();
    /**
     * Provides the team list through getSecList.
     */
    private TeamStoryModel teamStoryModel = new TeamStoryModel();
    private CommentModel commentModel = new CommentModel();


    public TeamStoryPresenter(TeamStoryView view) {
        super(view);
    }

    /**
     * Shows loading and loads the team list; a failure is reported only as a toast.
     */
    public void requestTeam() {
        getView().showLoading();
        Observable<TeamResponse> observable = teamStoryModel.getSecList();
        loadNetData(observable, new INetCallBack<TeamResponse>() {
            @Override
            public void onSuccess(TeamResponse response) {
                if (getView() != null)
                    getView().getTeamData(response.data);
            }

            @Override
            public void onFailed(String msg, TeamResponse result) {
                if (getView() != null)
                    getView().showToast(msg);
            }
        });
    }

    /**
     * Same request shape as the city version, with 2 fixed as the third model argument and pageNum
     * and pageSize passed through.
     */
    public void requestAreaEssayData(String param, String key, int pageNum, int pageSize) {
        Observable<AreaEssayResponse> observable = essayModel.getAreaEssayData(param, key, 2, pageNum, pageSize);
        loadNetData(observable, new INetCallBack<AreaEssayResponse>() {
            @Override
            public void onSuccess(AreaEssayResponse result) {
                if (getView() != null)
                    getView().getAreaEssayData(result.data);
            }

            @Override
            public void onFailed(String msg, AreaEssayResponse result) {
                if (getView() != null)
                    getView().getAreaEssayDataErr(msg);
            }
        });
    }

    /**
     * Likes or unlikes a comment. The success callback is empty, so only failures reach the view.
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
                    // For example, a failure response with code 1001 becomes changeLikeErr(1001,
                    // msg, position); a missing response becomes changeLikeErr(-1, msg, position).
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
     * Posts a comment with loading shown first. Success gives the view the created data plus the
     * position.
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
                    // Uses the same code choice as for likes: the server code when a response
                    // exists, -1 otherwise.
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
