/*
 * Builds the request parameter maps for comment loading, posting and liking, then hands them to
 * CommentApiService. Each call makes a fresh HashMap, so no state is shared between calls.
 */
package com.bravolin.community.mvp.m;

import com.bravolin.community.api.CommentApiService;
import com.bravolin.community.model.CommentListResponse;
import com.bravolin.community.model.CommentResponse;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;
import com.dalverix.library.network.base.entity.BaseRespEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class CommentModel extends BaseModel {

    CommentApiService commentApiService = ApiClient.getInstance().create(CommentApiService.class);

    /**
     * Numbers are sent as text, for example pageNum 2 and pageSize 20 become "2" and "20".
     */
    public Observable<CommentListResponse> getCommentData(String secCode, String materialId, int pageNum, int pageSize, String id) {
        Map<String,String> params = new HashMap<>();
        params.put("contentId", materialId);
        params.put("pageSize",""+pageSize);
        params.put("pageNum",""+pageNum);
        // Page 1 is sent without id; on any other page the id is added, and a null id becomes the
        // text "null".
        if(pageNum!=1){
            params.put("id",""+id);
        }
        return commentApiService.getCommentData(secCode,params);
    }

    public Observable<CommentResponse> addComment(String materialId, String comment) {
        Map<String,String> params = new HashMap<>();
        params.put("contentId", materialId);
        params.put("comment",comment);
        return commentApiService.addComment(params);
    }

    /**
     * isLike true sends operation "1" and false sends "2".
     */
    public Observable<BaseRespEntity> changeCommentLick(String materialId,boolean isLike) {
        Map<String,String> params = new HashMap<>();
        params.put("contentId", materialId);
        //操作类型 1-新增点赞，2-取消点赞
        params.put("operation",isLike?"1":"2");
        return commentApiService.changeCommentLike(params);
    }
}
