/*
 * Models the medal dialog check. The base response wraps a DataBean whose getters expose the alert
 * flag, type, achievement rate, two titles, a jump link and a nested medal list. There are no
 * setters, so only deserialization fills the fields. Primitives read false or 0 when a key is
 * absent, and objects read null.
 */
package com.bravolin.home.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.util.List;

/**
 * 勋章弹窗 (abmapp/madel/getAlert): whether a medal dialog is due, its kind (0 none, 1 progress,
 * 2 newly lit medals), the progress rate and the medals it shows.
 */
public class MedalAlertResponse extends BaseRespEntity {

    /**
     * Null when the reply has no data, so check it before reading any DataBean getter.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A missing needAlert reads false.
         */
        private boolean needAlert;
        /**
         * A primitive int, so a missing type reads 0, the value the class comment gives for no
         * dialog.
         */
        private int type;
        private int achievementRate;
        private String topTitle;
        private String title;
        private String jumpLink;
        /**
         * The medals sit one level deeper, at getObtainedMadelListVO().getList(), and either step
         * may return null.
         */
        private ObtainedMadelListVOBean obtainedMadelListVO;

        public boolean isNeedAlert() {
            return needAlert;
        }

        public int getType() {
            return type;
        }

        public int getAchievementRate() {
            return achievementRate;
        }

        public String getTopTitle() {
            return topTitle;
        }

        public String getTitle() {
            return title;
        }

        public String getJumpLink() {
            return jumpLink;
        }

        public ObtainedMadelListVOBean getObtainedMadelListVO() {
            return obtainedMadelListVO;
        }

        public static class ObtainedMadelListVOBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            /**
             * Carries the same three fields as ShowMedalBean, but read-only, whereas ShowMedalBean
             * has setters.
             */
            public static class ListBean {
                private String image;
                private String jumpUrl;
                private String title;

                public String getImage() {
                    return image;
                }

                public String getJumpUrl() {
                    return jumpUrl;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
