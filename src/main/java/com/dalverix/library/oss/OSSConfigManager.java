package com.dalverix.library.oss;

/**
 * Credentials and addresses of the public OSS bucket that OSSManager uploads to (empty until the app
 * fills them in; OSSManager builds no client while they are empty).
 */
public class OSSConfigManager {

    public static volatile OSSConfigManager instance = new OSSConfigManager();

    //ak id
    public String accessKeyId;

    //ak secret
    public String accessKeySecret;

    //上传地址
    public String endpoint;

    //桶名字
    public String bucket;

    //访问域名
    public String host;

    public static OSSConfigManager getInstance() {
        if (instance == null) {
            synchronized (OSSConfigManager.class) {
                if (instance == null) {
                    instance = new OSSConfigManager();
                }
            }
        }
        return instance;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getHost() {
        return host;
    }
}
