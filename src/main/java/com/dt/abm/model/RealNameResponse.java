/*
 * Callers test getData for null to tell verified users from unverified ones before reading the
 * name, card number, bank number and user type.
 */
package com.dt.abm.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

/**
 * The user's real-name record: no data means the user has not been verified yet.
 */
public class RealNameResponse extends BaseRespEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String realName;
        private String cardNo;
        private String bankNo;
        /**
         * The user type is kept as a string and is not parsed into a number.
         */
        private String userType;

        public String getRealName() {
            return realName;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getBankNo() {
            return bankNo;
        }

        public String getUserType() {
            return userType;
        }
    }
}
