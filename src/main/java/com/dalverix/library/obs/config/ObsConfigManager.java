/*
 * Process-wide holder for upload settings: access key id and secret, endpoint, region, bucket and
 * host. getInstance creates the instance lazily and setInstance can swap it. Its fields stay null
 * until set, either through the setters or directly, since they are public.
 */
package com.dalverix.library.obs.config;

/**
 * @Description: config
 */
public class ObsConfigManager {

    public static volatile ObsConfigManager instance;

    //ak id
    public String accessKeyId;

    //ak secret
    public String accessKeySecret;

    //上传地址
    public String endpoint;

    //区域
    public String region;

    //桶名字
    public String bucket;

    //上传域名
    public String host;

    /**
     * Double-checked locking on the volatile field makes concurrent first calls share one
     * instance.
     */
    public static ObsConfigManager getInstance() {
        if (instance == null) {
            synchronized (ObsConfigManager.class) {//同步
                if (instance == null) {
                    instance = new ObsConfigManager();
                }
            }
        }
        return instance;
    }


    /**
     * Replaces the shared instance; passing null makes the next getInstance create a fresh one
     * with every field null.
     */
    public static void setInstance(ObsConfigManager instance) {
        ObsConfigManager.instance = instance;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getHost() {
        return host;
    }

    public String getRegion() {
        return region;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
