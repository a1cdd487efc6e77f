/*
 * Holds an essay's like state: whether the user liked it, the count and the users who liked it.
 */
package com.bravolin.community.model;

import java.util.List;

/**
 * @description: 点赞entity
 **/
public class LikeData {
    public boolean isLike;
    public int contentLikeCount;
    public List<Entity> contentUserLikeData;

    /**
     * changeEntity and hasAnim are plain fields with no logic attached; hasAnim starts false.
     */
    public Entity changeEntity;//变化entity
    public boolean hasAnim = false;//是否已经执行动画

    public static class Entity {
        public String headImage;
        public String idCode;
        public String nickName;
        /**
         * userRegTime is a string here, while other models store it as a long.
         */
        public String userRegTime;
    }
}
