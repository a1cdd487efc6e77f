package com.dalverix.library.cloud.callback;

import com.dalverix.library.cloud.bean.CloudFileBean;

import java.util.List;

/**
 * Progress (0-100) of a batch upload, then the files that went up and those that failed.
 */
public interface CloudCallBack {
    void progress(int progress);

    void finish(List<CloudFileBean> success, List<CloudFileBean> fail);
}
