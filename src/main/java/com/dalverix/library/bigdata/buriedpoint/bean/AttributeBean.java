/*
 * Holds the parts of one tracking record: event, page, business data, user, device, time, medium,
 * network and extra data. Records are assembled through the nested Builder, which keeps only
 * non-null values (non-empty for medium) and hands itself to the private constructor in create.
 * After creation the plain setters can still replace any field, including with null.
 */
package com.dalverix.library.bigdata.buriedpoint.bean;

import com.dalverix.library.bigdata.buriedpoint.bean.common.DeviceBean;
import com.dalverix.library.bigdata.buriedpoint.bean.common.NetworkBean;
import com.dalverix.library.bigdata.buriedpoint.bean.common.TimeBean;
import com.dalverix.library.framework.utils.EmptyUtil;

/**
 * @Description : App埋点参数基类
 */
public class AttributeBean {
    /**
     * 事件信息
     */
    private EventBean event;

    /**
     * 页面信息
     */
    private PageBean page;

    /**
     * 业务数据信息
     */
    private Object business;

    /**
     * 用户信息
     */
    private BpUserBean user;

    /**
     * 设备信息
     */
    private DeviceBean device;

    /**
     * 时间信息
     */
    private TimeBean time;

    /**
     * 参数来源渠道
     */
    private String medium;

    /**
     * 网络信息
     */
    private NetworkBean network;

    /**
     * 其它的一些数据,根据业务来决定
     */
    private Object other;

    /**
     * Copies each builder field as it stands; a field the builder never received stays null here,
     * because the builder filters out null arguments rather than storing defaults.
     */
    private AttributeBean(Builder builder) {
        this.event = builder.event;
        this.page = builder.page;
        this.user = builder.user;
        this.time = builder.time;
        this.device = builder.device;
        this.medium = builder.medium;
        this.network = builder.network;
        this.business = builder.business;
        this.other = builder.other;
    }

    public EventBean getEvent() {
        return event;
    }

    public void setEvent(EventBean event) {
        this.event = event;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public BpUserBean getUser() {
        return user;
    }

    public void setUser(BpUserBean user) {
        this.user = user;
    }

    public TimeBean getTime() {
        return time;
    }

    public void setTime(TimeBean time) {
        this.time = time;
    }

    public DeviceBean getDevice() {
        return device;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public void setNetwork(NetworkBean networkBean) {
        this.network = networkBean;
    }

    public NetworkBean getNetwork() {
        return network;
    }

    public Object getBusiness() {
        return business;
    }

    public void setBusiness(Object business) {
        this.business = business;
    }

    public Object getOther() {
        return other;
    }

    public void setOther(Object other) {
        this.other = other;
    }

    @Override
    public String toString() {
        return "AttributeBean{" +
                "event='" + (event != null ? event.toString() : "") + '\'' +
                ", business='" + (business != null ? business.toString() : "") + '\'' +
                ", device='" + (device != null ? device.toString() : "") + '\'' +
                ", time='" + (time != null ? time.toString() : "") + '\'' +
                ", user='" + (user != null ? user.toString() : "") + '\'' +
                ", network='" + (network != null ? network.toString() : "") + '\'' +
                ", page='" + (page != null ? page.toString() : "") + '\'' +
                '}';
    }

    /**
     * Builder setters return the same builder for chaining, and a later non-null call for a field
     * replaces the earlier value.
     */
    public static class Builder {
        private EventBean event;
        private PageBean page;
        private BpUserBean user;
        private TimeBean time;
        private DeviceBean device;
        private String medium;
        private NetworkBean network;
        private Object business;
        private Object other;

        public Builder setEvent(EventBean event) {
            // A null argument leaves the field as it was, so setEvent(e).setEvent(null) still
            // keeps e; the other object setters follow the same rule.
            if (event != null) {
                this.event = event;
            }
            return this;
        }

        public Builder setPage(PageBean page) {
            if (page != null) {
                this.page = page;
            }
            return this;
        }

        public Builder setUser(BpUserBean user) {
            if (user != null) {
                this.user = user;
            }
            return this;
        }

        public Builder setTime(TimeBean time) {
            if (time != null) {
                this.time = time;
            }
            return this;
        }

        public Builder setDevice(DeviceBean device) {
            if (device != null) {
                this.device = device;
            }
            return this;
        }

        public Builder setMedium(String medium) {
            // Medium is checked with EmptyUtil.isNotEmpty instead of a null check, so an empty
            // string is ignored as well as null.
            if (EmptyUtil.isNotEmpty(medium)) {
                this.medium = medium;
            }
            return this;
        }

        public Builder setNetwork(NetworkBean networkBean) {
            if (networkBean != null) {
                this.network = networkBean;
            }
            return this;
        }

        /**
         * Business and other accept any Object; the builder only checks for null, not for type.
         */
        public Builder setBusiness(Object business) {
            if (business != null) {
                this.business = business;
            }
            return this;
        }

        public Builder setOther(Object other) {
            if (other != null) {
                this.other = other;
            }
            return this;
        }

        /**
         * Each call builds a new AttributeBean from the builder's current values, so one builder
         * can produce several records that hold references to the same field objects.
         */
        public AttributeBean create() {
            return new AttributeBean(this);
        }
    }

}
