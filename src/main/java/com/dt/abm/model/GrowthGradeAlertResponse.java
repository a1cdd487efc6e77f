/*
 * Response model for a growth-level alert. It adds to the BaseRespEntity fields a data object
 * saying whether to alert, the target level as a number and as a name, the growth needed, the
 * upgrade type and a jump link. GradeType holds the two string constants for the upgrade type.
 */
package com.dt.abm.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

public class GrowthGradeAlertResponse extends BaseRespEntity {
    /**
     * Null when the response has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * needAlert : true ，//是否需要提醒，true：有新的成长值等级，首次更新；false：没有新的成长值等级，不需要再次提醒
         * jumpLink : ,//弹框跳转链接
         * levelName : ,//成长值等级名称，例如 白银
         * growth : ,//等级所需成长值
         * targetLevel://成长等级对应的整数等级
         * */
        private boolean needAlert;
        /**
         * A primitive, so it reads 0 when absent, and needAlert reads false.
         */
        private int targetLevel;
        private String levelName;
        /**
         * A long, so growth values beyond the int range fit.
         */
        private long growth;
        /**
         * Kept as a String rather than an enum, so a type outside GradeType is kept as it came.
         */
        private String upGradeType;
        private String jumpLink;
        /**
         * RECHARGE 累计充值金额到达XXXX时，升级VX
         * GROWTH	累计成长值达到XXXX时，升级VX
         */

        public boolean isNeedAlert() {
            return needAlert;
        }

        public void setNeedAlert(boolean needAlert) {
            this.needAlert = needAlert;
        }

        public int getTargetLevel() {
            return targetLevel;
        }

        public void setTargetLevel(int targetLevel) {
            this.targetLevel = targetLevel;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getJumpLink() {
            return jumpLink;
        }

        public void setJumpLink(String jumpLink) {
            this.jumpLink = jumpLink;
        }

        public long getGrowth() {
            return growth;
        }

        public void setGrowth(long growth) {
            this.growth = growth;
        }

        public String getUpGradeType() {
            return upGradeType;
        }

        public void setUpGradeType(String upGradeType) {
            this.upGradeType = upGradeType;
        }
    }

    //升级类型
    public interface GradeType {
        /**
         * Interface fields are implicitly public static final, so these work as shared constants.
         */
        String RECHARGE = "RECHARGE";
        String GROWTH = "GROWTH";
    }
}
