package com.bravolin.base.callback;

import com.bravolin.base.bean.GoodShareMergeData;

/**
 * 发圈素材数据处理
 */
public interface PosterInfoListener {

    /**
     * 获取拼装海报底图
     */
    void callBack(GoodShareMergeData mSelectBean);

    /**
     * 获取拼装海报底图失败
     */
    void errBack();
}
