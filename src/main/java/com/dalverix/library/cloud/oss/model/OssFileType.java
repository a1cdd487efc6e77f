/*
 * Enumerates four file kinds: image, video, video thumbnail and other.
 */
package com.dalverix.library.cloud.oss.model;

public enum OssFileType {
    IMAGE,VIDEO,VIDEO_THUMB,OTHER
}
