/*
 * Version-check response: an int code, a message and a DataBean holding the stable app version,
 * update flags, package and patch links, and weex, H5 and gray-config URLs. DataBean fields are
 * private and read through getters; most also have setters, but patchMd5 and tags have getters
 * only. Nothing validates or converts values, so unset ints read 0 and unset references read null.
 */
package com.dt.abm.model;

public class VersionBean {

    /**
     * code and msg are returned as stored; this class checks no success value.
     */
    private int code;
    private String msg;
    /**
     * Null until set; read getData() with a null check before reaching any version field.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Version record whose flags are plain ints, so 0 is both the default and an ordinary value
     * and cannot be told apart from a missing one.
     */
    public static class DataBean {
        private int id;
        private int stableAppVersionId;
        /**
         * The int stableAppVersion and the String stableAppVersionName are stored independently;
         * neither is computed from the other.
         */
        private int stableAppVersion;
        private String stableAppVersionName;
        /**
         * isForceUpdate is an int, not a boolean, so callers compare it with a number; this class
         * defines no meaning for its values.
         */
        private int isForceUpdate;
        private int upgrade;//是否提示升级
        private String apkUrl;
        /**
         * patchUrl and patchMd5 belong together, but only patchUrl can be set through this class.
         */
        private String patchUrl;
        private String patchMd5;
        private String memo;
        /**
         * Weex and H5 each have a version string and a file URL; weexLocal is a separate int.
         */
        private String weexVersion;
        private String weexFileUrl;
        private int weexLocal;
        private String h5Version;
        private String h5FileUrl;
        private String grayJsonUrl;
        private String tags;
        private String buttonValue;
        /**
         * icon is typed Object, so a caller must check its runtime type before casting.
         */
        private Object icon;
        /**
         * pointRate is an int, so it cannot hold a fractional value.
         */
        private int pointRate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStableAppVersionId() {
            return stableAppVersionId;
        }

        public void setStableAppVersionId(int stableAppVersionId) {
            this.stableAppVersionId = stableAppVersionId;
        }

        public int getStableAppVersion() {
            return stableAppVersion;
        }

        public void setStableAppVersion(int stableAppVersion) {
            this.stableAppVersion = stableAppVersion;
        }

        public String getStableAppVersionName() {
            return stableAppVersionName;
        }

        public void setStableAppVersionName(String stableAppVersionName) {
            this.stableAppVersionName = stableAppVersionName;
        }

        public int getIsForceUpdate() {
            return isForceUpdate;
        }

        public void setIsForceUpdate(int isForceUpdate) {
            this.isForceUpdate = isForceUpdate;
        }

        public int getUpgrade() {
            return upgrade;
        }

        public void setUpgrade(int upgrade) {
            this.upgrade = upgrade;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        public String getPatchUrl() {
            return patchUrl;
        }

        public String getPatchMd5() {
            return patchMd5;
        }

        public void setPatchUrl(String patchUrl) {
            this.patchUrl = patchUrl;
        }


        public Object getIcon() {
            return icon;
        }

        public void setIcon(Object icon) {
            this.icon = icon;
        }

        public String getButtonValue() {
            return buttonValue;
        }

        public void setButtonValue(String buttonValue) {
            this.buttonValue = buttonValue;
        }

        public String getWeexVersion() {
            return weexVersion;
        }

        public void setWeexVersion(String weexVersion) {
            this.weexVersion = weexVersion;
        }

        public String getWeexFileUrl() {
            return weexFileUrl;
        }

        public void setWeexFileUrl(String weexFileUrl) {
            this.weexFileUrl = weexFileUrl;
        }

        public String getH5Version() {
            return h5Version;
        }

        public void setH5Version(String h5Version) {
            this.h5Version = h5Version;
        }

        public String getH5FileUrl() {
            return h5FileUrl;
        }

        public void setH5FileUrl(String h5FileUrl) {
            this.h5FileUrl = h5FileUrl;
        }

        public int getWeexLocal() {
            return weexLocal;
        }

        public void setWeexLocal(int weexLocal) {
            this.weexLocal = weexLocal;
        }

        public int getPointRate() {
            return pointRate;
        }

        public void setPointRate(int pointRate) {
            this.pointRate = pointRate;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        /**
         * Getter only: tags has no setter, so code can read it but cannot assign it through this
         * class.
         */
        public String getTags() {
            return tags;
        }

        public String getGrayJsonUrl() {
            return grayJsonUrl;
        }

        public void setGrayJsonUrl(String grayJsonUrl) {
            this.grayJsonUrl = grayJsonUrl;
        }
    }
}
