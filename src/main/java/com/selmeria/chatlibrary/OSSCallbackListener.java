/*
 * Callback contract for a batch of OSSFileBean items: it reports integer progress, the failures on
 * error, and both outcome lists at the end.
 */
package com.selmeria.chatlibrary;

import com.selmeria.chatlibrary.bean.OSSFileBean;

import java.util.ArrayList;

public interface OSSCallbackListener {

    void onError(ArrayList<OSSFileBean> failed);

    /**
     * @param success 成功的
     * @param failed  失败的
     */
    void onFinish(ArrayList<OSSFileBean> success, ArrayList<OSSFileBean> failed);

    void onProgress(int progress);
}
