/*
 * Categories that a file to be uploaded can fall into.
 */
package com.dalverix.library.obs;

/**
 * 上传文件类型
 */
public enum ObsFileType {

    IMAGE,

    VIDEO,

    VIDEO_THUMB,

    OTHER
}
