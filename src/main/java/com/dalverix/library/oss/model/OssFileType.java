package com.dalverix.library.oss.model;

/**
 * Category of a file to upload; VIDEO_THUMB is kept apart from VIDEO.
 */
public enum OssFileType {
    IMAGE, VIDEO, VIDEO_THUMB, OTHER
}
