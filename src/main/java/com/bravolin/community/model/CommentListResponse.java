/*
 * Maps one page of comments on a content item, with its paging numbers and each commenter's name,
 * avatar and times.
 */
package com.bravolin.community.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.util.List;

/**
 * 评论返回数据
 */
public class CommentListResponse extends BaseRespEntity {
    public Entity data;

    public static class Entity {
        //当前页
        public int pageNum;
        //页大小
        public int pageSize;
        //总条数
        public long total;

        public List<CommentData> list;
    }

    public static class CommentData {
        public String id;
        //账号 id
        public String idCode;
        //评论正文
        public String comment;
        /**
         * commentTime and userRegTime are numeric timestamps here, whereas ItemComment holds
         * commentTime as text.
         */
        public long commentTime;
        //用户昵称
        public String nickname;
        //注册时间 时间戳
        public long userRegTime;
        //用户头像
        public String headImage;
    }
}
