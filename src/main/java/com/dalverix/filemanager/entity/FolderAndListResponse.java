package com.dalverix.filemanager.entity;

import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.util.List;

/**
 * A page of folder/list or collect/list: data.list holds the rows of the requested page.
 */
public class FolderAndListResponse extends BaseRespEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<FolderBean> list;

        public List<FolderBean> getList() {
            return list;
        }
    }
}
