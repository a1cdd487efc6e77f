/*
 * Data holder for a grade alert response. The top-level object wraps a DataBean that says whether
 * to alert, which level and name to show, where to jump, a growth amount and an upgrade type
 * string. DataBean also holds a list of Right entries, each with a local flag, a resource id, an
 * icon string, a title and content text. GradeType only collects two string constants.
 */
package com.bravolin.home.model.response;

import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.util.List;

public class GrowthGradeAlertResponse extends BaseRespEntity {

    /**
     * Null until setData is called, so callers reading getData must handle null.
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
         * Primitive fields default to false and 0 when never set, so a missing value reads the
         * same as an explicit false or zero.
         */
        private boolean needAlert;
        private int targetLevel;
        private String levelName;
        private String jumpLink;
        private String jumpTitle;
        private long growth;
        private String upGradeType;
        /**
         * The setter keeps the given list reference and the getter returns it as is, so changes
         * made through either side are shared. It stays null until set.
         */
        private List<Right> rights;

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

        public String getJumpTitle() {
            return jumpTitle;
        }

        public void setJumpTitle(String jumpTitle) {
            this.jumpTitle = jumpTitle;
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

        public List<Right> getRights() {
            return rights;
        }

        public void setRights(List<Right> rights) {
            this.rights = rights;
        }

        /**
         * The only constructor sets the local flag, resource id, title and content. icon stays
         * null unless setIcon is called, and there is no no-argument constructor.
         */
        public static class Right {
            /**
             * The accessors for this field are isLocal and setLocal, so bean-style tools that
             * derive names from accessors see a property called local rather than isLocal.
             */
            private boolean isLocal;
            private int localResId;
            private String icon;
            private String title;
            private String content;

            public Right(boolean isLocal, int localResId, String title, String content) {
                this.isLocal = isLocal;
                this.localResId = localResId;
                this.title = title;
                this.content = content;
            }

            public boolean isLocal() {
                return isLocal;
            }

            public void setLocal(boolean local) {
                isLocal = local;
            }

            public int getLocalResId() {
                return localResId;
            }

            public void setLocalResId(int localResId) {
                this.localResId = localResId;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }

    /**
     * Fields in an interface are implicitly public, static and final, so these are constants
     * reached as GradeType.RECHARGE and GradeType.GROWTH.
     */
    public interface GradeType {
        String RECHARGE = "RECHARGE";
        String GROWTH = "GROWTH";
    }
}
