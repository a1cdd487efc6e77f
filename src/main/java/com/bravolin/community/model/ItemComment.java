/*
 * Holds the comment preview embedded in an essay: a short list of comments, a total count and the
 * region.
 */
package com.bravolin.community.model;

import java.util.List;

public class ItemComment {
    public List<Entity> commentList;
    //总数
    public int total;
    public String regionCode;
    public String regionName;
    public static class Entity {
        public String headImage;
        public String nickname;
        public String idCode;
        public String comment;
        /**
         * commentTime is text here, unlike the numeric timestamp in CommentListResponse.
         */
        public String commentTime;
    }
}
