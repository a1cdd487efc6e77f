package com.dalverix.library.cloud.enums;

/**
 * What an uploaded file is, as callers of CloudTransManager see it.
 */
public enum CloudFileType {
    IMAGE, VIDEO
}
