/*
 * Response returned by MaterialHomePageModel.getHomePageInfo: the envelope inherited from
 * BaseRespEntity plus one data object describing a user's profile. That object nests two
 * statistics beans, one with material counts and one with collect counts, and each is reached only
 * through its getter on UserInfoEntity. All classes here are mutable holders whose getters return
 * exactly what the setters stored, with no copying, defaults or checks.
 */
package com.bravolin.material.model.homepage;

import com.dalverix.library.network.base.entity.BaseRespEntity;

public class HomepageUserInfoBean extends BaseRespEntity {

    /**
     * Null until set, so callers must check it before reading profile fields.
     */
    private UserInfoEntity data;

    public UserInfoEntity getData() {
        return data;
    }

    public void setData(UserInfoEntity data) {
        this.data = data;
    }

    /**
     * Profile payload; its primitive fields read 0 when never set, so an absent number cannot be
     * told apart from a real 0.
     */
    public static class UserInfoEntity {

        /**
         * Stored separately from id below; nothing here ties the two values together.
         */
        private long accountId;
        private String nickName;
        private String mobile;
        private String headPicUrl;
        private String intro;
        /**
         * A plain int stored and returned as given; no set of valid values is defined in this
         * class.
         */
        private int publisherType;
        private long id;
        /**
         * Both statistics references are null until set, so chained calls such as
         * getMaterialStatisticsVO().getVideoNum() need a null check first.
         */
        private MaterialStatisticsVOBean materialStatisticsVO;
        private CollectStatisticsVOBean collectStatisticsVO;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getAccountId() {
            return accountId;
        }

        public void setAccountId(long accountId) {
            this.accountId = accountId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public void setHeadPicUrl(String headPicUrl) {
            this.headPicUrl = headPicUrl;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public int getPublisherType() {
            return publisherType;
        }

        public void setPublisherType(int publisherType) {
            this.publisherType = publisherType;
        }

        public MaterialStatisticsVOBean getMaterialStatisticsVO() {
            return materialStatisticsVO;
        }

        public void setMaterialStatisticsVO(MaterialStatisticsVOBean materialStatisticsVO) {
            this.materialStatisticsVO = materialStatisticsVO;
        }

        public CollectStatisticsVOBean getCollectStatisticsVO() {
            return collectStatisticsVO;
        }

        public void setCollectStatisticsVO(CollectStatisticsVOBean collectStatisticsVO) {
            this.collectStatisticsVO = collectStatisticsVO;
        }

        /**
         * Material counts; its videoNum is independent of the one in CollectStatisticsVOBean.
         */
        public static class MaterialStatisticsVOBean {

            private int publishedNum;
            private int videoNum;
            private int rejectedNum;

            public int getPublishedNum() {
                return publishedNum;
            }

            public void setPublishedNum(int publishedNum) {
                this.publishedNum = publishedNum;
            }

            public int getVideoNum() {
                return videoNum;
            }

            public void setVideoNum(int videoNum) {
                this.videoNum = videoNum;
            }

            public int getRejectedNum() {
                return rejectedNum;
            }

            public void setRejectedNum(int rejectedNum) {
                this.rejectedNum = rejectedNum;
            }

        }

        /**
         * Collect counts; no relation between collectNum, allMaterialNum and videoNum is computed
         * or enforced here.
         */
        public static class CollectStatisticsVOBean {

            private int collectNum;
            private int allMaterialNum;
            private int videoNum;

            public int getCollectNum() {
                return collectNum;
            }

            public void setCollectNum(int collectNum) {
                this.collectNum = collectNum;
            }

            public int getAllMaterialNum() {
                return allMaterialNum;
            }

            public void setAllMaterialNum(int allMaterialNum) {
                this.allMaterialNum = allMaterialNum;
            }

            public int getVideoNum() {
                return videoNum;
            }

            public void setVideoNum(int videoNum) {
                this.videoNum = videoNum;
            }
        }

    }

}
