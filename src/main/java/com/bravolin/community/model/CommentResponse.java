/*
 * Maps the server's reply after a comment is posted: the comment text, its time, the poster's
 * profile and the new comment's id in commendId.
 */
package com.bravolin.community.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

/**
 * 评论返回数据
 */
public class CommentResponse extends BaseRespEntity {
    public Entity data;
    public static class Entity {
        public String comment;
        public long commentTime;
        public String nickname;
        public long userRegTime;
        public String headImage;
        //评论 id
        public String commendId;
    }
}
