package com.dalverix.library.oss;

/**
 * Credentials and addresses of the private OSS bucket that OSSManager uploads to (empty until the app
 * fills them in; OSSManager builds no client while they are empty).
 */
public class OSSPrivateConfigManager {

    public static volatile OSSPrivateConfigManager instance = new OSSPrivateConfigManager();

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

    public static OSSPrivateConfigManager getInstance() {
        if (instance == null) {
            synchronized (OSSPrivateConfigManager.class) {
                if (instance == null) {
                    instance = new OSSPrivateConfigManager();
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
