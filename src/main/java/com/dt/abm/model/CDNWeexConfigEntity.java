package com.dt.abm.model;

/**
 * desc   :  cdn下载实体类
 */
public class CDNWeexConfigEntity {

    /**
     * 模块名称
     */
    public String module_id;

    /**
     * 下载URL
     */
    public String source_url;

    /**
     * md5信息
     */
    public String md5;
}
