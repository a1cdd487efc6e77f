/*
 * Wraps a base response whose data field holds the file list.
 */
package com.dalverix.filemanager.entity;

import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.util.List;

public class FileResponse extends BaseRespEntity {
    public List<FileEntity> data;

}
