/*
 * Holds the invite share request's answer, with the base response fields coming from
 * BaseRespEntity and the payload sitting in data, which offers getters only.
 */
package com.dt.abm.entity;

import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.util.List;

/**
 * The invite share: its text, QR code, the inviter's name and avatar and the poster pictures.
 */
public class InviteResponse extends BaseRespEntity {

    /**
     * A plain reference that stays null if the response brings no payload, so readers check it
     * before calling the getters.
     */
    public Entity data;

    public static class Entity {
        private String shareContent;
        private String inviteQrCodeUrl;
        private String nickname;
        private String adUrl;
        /**
         * A list of poster picture urls, kept apart from the single adUrl; either one may be null
         * if the response leaves it out.
         */
        private List<String> adUrls;
        private String headImage;
        private String apm;
        private String shareUniqueId;

        public String getShareContent() {
            return shareContent;
        }

        public String getInviteQrCodeUrl() {
            return inviteQrCodeUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAdUrl() {
            return adUrl;
        }

        public List<String> getAdUrls() {
            return adUrls;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getApm() {
            return apm;
        }

        public String getShareUniqueId() {
            return shareUniqueId;
        }
    }
}
