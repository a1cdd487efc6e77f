/*
 * Maps a user's summary figures: years and days joined, customer and member counts, profile, video
 * and jump links.
 */
package com.bravolin.community.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

public class SummaryResponse extends BaseRespEntity{

    public Entity data;

    public static class Entity {

        /**
         * joinedYears and joinedDays are ints, while joinedTotalDays arrives as a string.
         */
        public int joinedYears;
        public int joinedDays;
        public int servedCustomerNum;
        public int servedMemberNum;
        public int expandCustomerNum;
        public String headImage;
        public String nickName;
        public String joinedTotalDays;
        public String videoUrl;
        public String personalJumpLink;
        public String topicJumpLink;
        public String pageShowKey;

        @Override
        public String toString() {
            return "Entity{" +
                    "joinedYears=" + joinedYears +
                    ", joinedDays=" + joinedDays +
                    ", servedCustomerNum=" + servedCustomerNum +
                    ", servedMemberNum=" + servedMemberNum +
                    ", expandCustomerNum=" + expandCustomerNum +
                    ", headImage='" + headImage + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", joinedTotalDays='" + joinedTotalDays + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", personalJumpLink='" + personalJumpLink + '\'' +
                    ", topicJumpLink='" + topicJumpLink + '\'' +
                    ", pageShowKey='" + pageShowKey + '\'' +
                    '}';
        }
    }
}
