/*
 * Holds a decoded order-list response: a top-level status envelope made of a code, a success flag,
 * a short code, a message and an untyped exception detail, wrapping a list of orders. Each order
 * carries one shipping block and a list of goods lines. The classes only store values; nothing
 * here parses, validates or computes anything. Every field is boxed or a reference, so any of them
 * may be null until set, and money amounts stay as text.
 */
package com.selmeria.chatlibrary.bean;

import java.util.List;

public class ResOrderBean {

    /**
     * Boxed Integer, so it is null when never set; compare it with equals, because == on two
     * Integer objects compares references and fails for values outside the small cached range.
     */
    private Integer code;
    /**
     * Typed Object, so it may hold a string or any other decoded structure; check the runtime type
     * with instanceof before casting.
     */
    private Object msg;
    /**
     * Untyped like msg; no code in this class reads or interprets it.
     */
    private Object exDefinition;
    /**
     * Boxed Boolean read through isSuccess; when never set it is null, and using it directly in an
     * if test unboxes it and throws NullPointerException.
     */
    private Boolean success;
    private Integer shortCode;
    /**
     * The setter stores the caller's list and the getter returns that same reference with no copy,
     * so changes made through either side show up in the bean; it can be null rather than empty.
     */
    private List<DataBean> data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public Object getExDefinition() {
        return exDefinition;
    }

    public void setExDefinition(Object exDefinition) {
        this.exDefinition = exDefinition;
    }

    /**
     * Returns the stored wrapper, not a primitive; Boolean.TRUE.equals(isSuccess()) treats null as
     * false without the risk of unboxing.
     */
    public Boolean isSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Integer getShortCode() {
        return shortCode;
    }

    public void setShortCode(Integer shortCode) {
        this.shortCode = shortCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One order. Static nested, so it can be created without a ResOrderBean instance. Field names
     * keep their underscore form and each accessor mirrors it exactly, for example
     * getShipping_info and setShipping_info.
     */
    public static class DataBean {

        private Integer id;
        private String sn;
        private Integer status;
        /**
         * Money kept as text, like shipping_fee, tariff_fee and goods_amount; turn it into a
         * number, for example with new BigDecimal(amount), before doing arithmetic. That
         * constructor throws NumberFormatException on non-numeric text, and it also throws on
         * null.
         */
        private String amount;
        /**
         * A single nested shipping block per order; it is null when absent, so check it before
         * reading any address field.
         */
        private ShippingInfoBean shipping_info;
        /**
         * Untyped, like presale_time; use an instanceof check before any cast.
         */
        private Object group;
        /**
         * Held as one String; any splitting into separate values is left to the caller.
         */
        private String b_order_ids;
        /**
         * This Integer code and the others in this class, such as order_type,
         * cancel_button_status, is_billing, customs_status and upgrade_level, are stored as given,
         * with no range check and no mapping to names.
         */
        private Integer sale_after;
        private Integer order_type;
        private String depot_name;
        private Integer depot_id;
        private String shipping_fee;
        private String tariff_fee;
        private String tariff_name;
        /**
         * Timestamp kept as raw text; no parsing, format check or time zone handling is applied
         * here.
         */
        private String created_at;
        /**
         * Not derived from the goods prices; the class never recomputes it, so it can disagree
         * with the sum of the line items.
         */
        private String goods_amount;
        /**
         * Stored separately from goods, so nothing keeps it equal to goods.size(); for example, a
         * value of 3 can sit beside a list holding 2 entries.
         */
        private Integer goods_count;
        private Integer cancel_button_status;
        private Integer is_billing;
        private Object presale_time;
        /**
         * Display text set independently of status; the two are never cross-checked, and the same
         * holds for customs_status_name and customs_status.
         */
        private String status_name;
        private String customs_status_name;
        private Integer customs_status;
        private String customs_reason;
        private Integer upgrade_level;
        /**
         * Boxed Boolean, so isCan_modify_shipping_info() may return null, and unboxing that result
         * directly throws.
         */
        private Boolean can_modify_shipping_info;
        private List<GoodsBean> goods;
        /**
         * Wildcard element type, so elements read back as Object, and only null can be added
         * through this reference.
         */
        private List<?> gifts;
        /**
         * Same wildcard typing as gifts, with the same limits on reading and adding.
         */
        private List<?> exchanges;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public ShippingInfoBean getShipping_info() {
            return shipping_info;
        }

        public void setShipping_info(ShippingInfoBean shipping_info) {
            this.shipping_info = shipping_info;
        }

        public Object getGroup() {
            return group;
        }

        public void setGroup(Object group) {
            this.group = group;
        }

        public String getB_order_ids() {
            return b_order_ids;
        }

        public void setB_order_ids(String b_order_ids) {
            this.b_order_ids = b_order_ids;
        }

        public Integer getSale_after() {
            return sale_after;
        }

        public void setSale_after(Integer sale_after) {
            this.sale_after = sale_after;
        }

        public Integer getOrder_type() {
            return order_type;
        }

        public void setOrder_type(Integer order_type) {
            this.order_type = order_type;
        }

        public String getDepot_name() {
            return depot_name;
        }

        public void setDepot_name(String depot_name) {
            this.depot_name = depot_name;
        }

        public Integer getDepot_id() {
            return depot_id;
        }

        public void setDepot_id(Integer depot_id) {
            this.depot_id = depot_id;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }

        public void setShipping_fee(String shipping_fee) {
            this.shipping_fee = shipping_fee;
        }

        public String getTariff_fee() {
            return tariff_fee;
        }

        public void setTariff_fee(String tariff_fee) {
            this.tariff_fee = tariff_fee;
        }

        public String getTariff_name() {
            return tariff_name;
        }

        public void setTariff_name(String tariff_name) {
            this.tariff_name = tariff_name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public void setGoods_amount(String goods_amount) {
            this.goods_amount = goods_amount;
        }

        public Integer getGoods_count() {
            return goods_count;
        }

        public void setGoods_count(Integer goods_count) {
            this.goods_count = goods_count;
        }

        public Integer getCancel_button_status() {
            return cancel_button_status;
        }

        public void setCancel_button_status(Integer cancel_button_status) {
            this.cancel_button_status = cancel_button_status;
        }

        public Integer getIs_billing() {
            return is_billing;
        }

        public void setIs_billing(Integer is_billing) {
            this.is_billing = is_billing;
        }

        public Object getPresale_time() {
            return presale_time;
        }

        public void setPresale_time(Object presale_time) {
            this.presale_time = presale_time;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public String getCustoms_status_name() {
            return customs_status_name;
        }

        public void setCustoms_status_name(String customs_status_name) {
            this.customs_status_name = customs_status_name;
        }

        public Integer getCustoms_status() {
            return customs_status;
        }

        public void setCustoms_status(Integer customs_status) {
            this.customs_status = customs_status;
        }

        public String getCustoms_reason() {
            return customs_reason;
        }

        public void setCustoms_reason(String customs_reason) {
            this.customs_reason = customs_reason;
        }

        public Integer getUpgrade_level() {
            return upgrade_level;
        }

        public void setUpgrade_level(Integer upgrade_level) {
            this.upgrade_level = upgrade_level;
        }

        public Boolean isCan_modify_shipping_info() {
            return can_modify_shipping_info;
        }

        public void setCan_modify_shipping_info(Boolean can_modify_shipping_info) {
            this.can_modify_shipping_info = can_modify_shipping_info;
        }

        /**
         * Returns the stored list itself, so adding or removing items through it changes this
         * order's goods.
         */
        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        public List<?> getGifts() {
            return gifts;
        }

        /**
         * Accepts a list of any element type, for example a List<String>; the element type is lost
         * once it is stored.
         */
        public void setGifts(List<?> gifts) {
            this.gifts = gifts;
        }

        public List<?> getExchanges() {
            return exchanges;
        }

        public void setExchanges(List<?> exchanges) {
            this.exchanges = exchanges;
        }

        /**
         * Shipping address of one order, static nested in DataBean. Text names sit beside numeric
         * ids, such as province with province_id and country with country_id, and nothing checks
         * that each pair matches.
         */
        public static class ShippingInfoBean {

            private String shipping_address;
            private String shipping_name;
            /**
             * Kept as text, so leading zeros and a leading plus sign survive, which a numeric type
             * would drop.
             */
            private String shipping_mobile;
            private String shipping_province;
            private Integer shipping_province_id;
            private String shipping_city;
            private String shipping_district;
            private String shipping_country;
            private Integer shipping_country_id;
            /**
             * Text for the same reason as the mobile number: a postal code with leading zeros
             * would lose them as a number.
             */
            private String shipping_zip_code;

            public String getShipping_address() {
                return shipping_address;
            }

            public void setShipping_address(String shipping_address) {
                this.shipping_address = shipping_address;
            }

            public String getShipping_name() {
                return shipping_name;
            }

            public void setShipping_name(String shipping_name) {
                this.shipping_name = shipping_name;
            }

            public String getShipping_mobile() {
                return shipping_mobile;
            }

            public void setShipping_mobile(String shipping_mobile) {
                this.shipping_mobile = shipping_mobile;
            }

            public String getShipping_province() {
                return shipping_province;
            }

            public void setShipping_province(String shipping_province) {
                this.shipping_province = shipping_province;
            }

            public Integer getShipping_province_id() {
                return shipping_province_id;
            }

            public void setShipping_province_id(Integer shipping_province_id) {
                this.shipping_province_id = shipping_province_id;
            }

            public String getShipping_city() {
                return shipping_city;
            }

            public void setShipping_city(String shipping_city) {
                this.shipping_city = shipping_city;
            }

            public String getShipping_district() {
                return shipping_district;
            }

            public void setShipping_district(String shipping_district) {
                this.shipping_district = shipping_district;
            }

            public String getShipping_country() {
                return shipping_country;
            }

            public void setShipping_country(String shipping_country) {
                this.shipping_country = shipping_country;
            }

            public Integer getShipping_country_id() {
                return shipping_country_id;
            }

            public void setShipping_country_id(Integer shipping_country_id) {
                this.shipping_country_id = shipping_country_id;
            }

            public String getShipping_zip_code() {
                return shipping_zip_code;
            }

            public void setShipping_zip_code(String shipping_zip_code) {
                this.shipping_zip_code = shipping_zip_code;
            }
        }

        /**
         * One line item inside an order's goods list; it can be created without a DataBean
         * instance.
         */
        public static class GoodsBean {

            private Integer id;
            private String image;
            /**
             * Text amount, like in_price and market_price; parse it before any arithmetic, and
             * nothing here multiplies it by goods_count.
             */
            private String price;
            private String specification;
            /**
             * Typed Object here, while the order's own gifts field is a List<?>; the two are
             * unrelated fields with different types.
             */
            private Object gifts;
            private String goods_name;
            private Integer goods_count;
            /**
             * Set independently of goods_count and sub_goods; the class never checks either one
             * against the other.
             */
            private Integer sub_goods_count;
            private Integer sale_after;
            /**
             * Integer flag rather than Boolean, like is_exchange; test it with equals against the
             * expected value, since it may be null.
             */
            private Integer is_gift;
            private Integer is_exchange;
            private String in_price;
            private String market_price;
            /**
             * Untyped, so the caller must check what it holds before casting.
             */
            private Object sub_goods;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSpecification() {
                return specification;
            }

            public void setSpecification(String specification) {
                this.specification = specification;
            }

            public Object getGifts() {
                return gifts;
            }

            public void setGifts(Object gifts) {
                this.gifts = gifts;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public Integer getGoods_count() {
                return goods_count;
            }

            public void setGoods_count(Integer goods_count) {
                this.goods_count = goods_count;
            }

            public Integer getSub_goods_count() {
                return sub_goods_count;
            }

            public void setSub_goods_count(Integer sub_goods_count) {
                this.sub_goods_count = sub_goods_count;
            }

            public Integer getSale_after() {
                return sale_after;
            }

            public void setSale_after(Integer sale_after) {
                this.sale_after = sale_after;
            }

            public Integer getIs_gift() {
                return is_gift;
            }

            public void setIs_gift(Integer is_gift) {
                this.is_gift = is_gift;
            }

            public Integer getIs_exchange() {
                return is_exchange;
            }

            public void setIs_exchange(Integer is_exchange) {
                this.is_exchange = is_exchange;
            }

            public String getIn_price() {
                return in_price;
            }

            public void setIn_price(String in_price) {
                this.in_price = in_price;
            }

            public String getMarket_price() {
                return market_price;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }

            public Object getSub_goods() {
                return sub_goods;
            }

            public void setSub_goods(Object sub_goods) {
                this.sub_goods = sub_goods;
            }
        }
    }
}
