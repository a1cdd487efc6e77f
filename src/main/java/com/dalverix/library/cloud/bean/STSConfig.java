package com.dalverix.library.cloud.bean;

/**
 * Temporary upload credentials for one bucket: key, secret and security token, the storage
 * endpoint, the bucket, the domain its files are read from (bucketDomain + key = the file's url)
 * and the folder new keys go under.
 */
public class STSConfig {
    private String accessKeyId;
    private String accessKeySecret;
    private String stsToken;
    private String endPoint;
    private String bucket;
    private String bucketDomain;
    private String folder;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getStsToken() {
        return stsToken;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getBucketDomain() {
        return bucketDomain;
    }

    public String getFolder() {
        return folder;
    }
}
