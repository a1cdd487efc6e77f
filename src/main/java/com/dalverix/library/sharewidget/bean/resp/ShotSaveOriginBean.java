package com.dalverix.library.sharewidget.bean.resp;

import com.dalverix.library.network.base.entity.BaseRespEntity;

/**
 * Answer of the save-origin request: the short link kept for the original url.
 */
public class ShotSaveOriginBean extends BaseRespEntity {

    private String data;

    public String getData() {
        return data;
    }
}
