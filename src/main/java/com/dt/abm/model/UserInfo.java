package com.dt.abm.model;

/**
 * The accounts the Weex pages keep in storage under "account" (a JSON array of UserInfoData): the live
 * room finds the signed-in one by its token.
 */
public class UserInfo {

    public static class UserInfoData {
        private int id;
        private String token;
        private String invite_code;
        private String nickname;
        private String name;
        private String headimg;
        private int verify;
        private String mobile;
        private String level_name;
        private int status;

        public int getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public String getNickname() {
            return nickname;
        }

        public String getName() {
            return name;
        }

        public String getHeadimg() {
            return headimg;
        }

        public int getVerify() {
            return verify;
        }

        public String getMobile() {
            return mobile;
        }

        public String getLevel_name() {
            return level_name;
        }

        public int getStatus() {
            return status;
        }
    }
}
