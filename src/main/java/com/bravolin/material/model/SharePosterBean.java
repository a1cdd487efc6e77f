/*
 * Response envelope whose data is a SharePosterDetail carrying a poster's name, price, price
 * label, QR code and share id.
 */
package com.bravolin.material.model;

import com.bravolin.material.model.base.MaterialBaseBean;

import java.io.Serializable;
import java.util.List;

public class SharePosterBean extends MaterialBaseBean<SharePosterBean.SharePosterDetail> {
    public static class SharePosterDetail implements Serializable {
        private String name;
        /**
         * Kept as text, so no numeric formatting or rounding happens here.
         */
        private String price;
        private String priceTitle;
        private String qrcode;
        private String shareUniqueId;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getPriceTitle() {
            return priceTitle;
        }

        public String getQrcode() {
            return qrcode;
        }

        public String getShareUniqueId() {
            return shareUniqueId;
        }

        /**
         * qrcode and shareUniqueId are the only fields with setters, so callers can overwrite them
         * after the response is read; name, price and priceTitle stay as received.
         */
        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public void setShareUniqueId(String shareUniqueId) {
            this.shareUniqueId = shareUniqueId;
        }
    }
}
