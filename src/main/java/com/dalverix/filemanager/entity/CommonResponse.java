package com.dalverix.filemanager.entity;

import com.dalverix.library.network.base.entity.BaseRespEntity;

/**
 * The answer of collect/confirm and collect/cancel (data: whether it was done); the preview also
 * posts one on EventBus to tell the lists that a file's collect state changed.
 */
public class CommonResponse extends BaseRespEntity {

    private boolean data;
    private transient boolean isCollect;
    private transient String fileId;
    private transient int position;

    public CommonResponse(boolean isCollect, String fileId, int position) {
        this.isCollect = isCollect;
        this.fileId = fileId;
        this.position = position;
    }

    public boolean isData() {
        return data;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public String getFileId() {
        return fileId;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "CommonResponse{isCollect=" + isCollect + ", fileId='" + fileId + "', position=" + position + "}";
    }
}
