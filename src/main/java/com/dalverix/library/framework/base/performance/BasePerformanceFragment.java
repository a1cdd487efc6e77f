/*
 * Fragment counterpart that times page loading from its own clock start. The clock is set in
 * onCreate and reset whenever the fragment is made user-visible, so paged fragments are timed from
 * when they are shown. contentReady and contentRender keep their first positive measurement.
 * sendPageLog uploads once when opted in and the router is non-empty, whether called from
 * collectContentRender here or by the hosting performance activity.
 */
package com.dalverix.library.framework.base.performance;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.dalverix.library.framework.base.IView;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.logcollect.plate_cloud.AliLogManager;
import com.dalverix.library.logcollect.plate_cloud.AliLogStore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BasePerformanceFragment extends Fragment implements IView {

    private static final String TAG = "页面性能监控";
    public static final String KEYWORD = "pagePerformance";

    protected long mT_0 = 0;    //clock start anchor

    protected long mPageLoaded = 0;

    //初始化
    protected long mContentReady = 0;   //keywords=异步内容获取完成且装填完成
    //每个实现类自己实现 在完成最上部view初始化后
    //若没有多个异步子组件，可置为与contentReady一致

    protected long mContentRender = 0;  //keywords=用户无法感知首屏产品状态
    //eg:部分产品有扫过动画，部分有简单模块组装动画，部分有大模块组装动画等

    protected StringBuffer mQuery;

    /**
     * Protected so the hosting activity, in the same package, can skip fragments that already
     * uploaded.
     */
    protected boolean mIsUploadLog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQuery = new StringBuffer();
        mT_0 = System.currentTimeMillis();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Restarts timing when a pager shows this fragment.
            mT_0 = System.currentTimeMillis();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Measured from the last clock reset, not necessarily from onCreate.
        mPageLoaded = System.currentTimeMillis() - mT_0;
    }

    protected void weexRender(){
        // Lets subclasses that render later overwrite pageLoaded at that moment.
        mPageLoaded = System.currentTimeMillis() - mT_0;
    }

    /**
     * 路由标志，目前用于区别是哪个frgt
     * @return
     */
    public String getPageRouter(){
        return "";
    }

    /**
     * 填写query对应map
     *
     * @return
     */
    public String fillPageQuery(){
        return mQuery.toString();
    }

    /**
     * 各实现类自己发
     */
    public void collectContentReady(){
        long t = System.currentTimeMillis();
        // Values below 1 count as unset. For example, a first call at 350 ms stores 350 and later
        // calls are ignored, while a 0 ms result would be retaken on the next call.
        if (this.mContentReady < 1) {
            this.mContentReady = t - this.mT_0;
        }
    }

    public void collectContentRender(){
        long t = System.currentTimeMillis();
        if (this.mContentRender < 1) {
            this.mContentRender = t - this.mT_0;
        }
        // The activity may also call sendPageLog directly; the flag below keeps the upload to one.
        sendPageLog();
    }

    /**
     * 日志埋点
     */
    private void sendPagePerformanceLog(){
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setKeyword(KEYWORD);
        builder.setLogType("performance");
        Map<String, String> map = new ConcurrentHashMap<>();
        map.put("pageUrl", getPageRouter());
        map.put("query", fillPageQuery());
        map.put("pageLoaded", String.valueOf(mPageLoaded));
        map.put("contentReady", String.valueOf(mContentReady));
        map.put("contentRender", String.valueOf(mContentRender));
        builder.setOther(map);
        AliLogManager.sendLogI(builder);
    }

    /**
     * 发日志
     */
    public void sendPageLog(){
        if(!mIsUploadLog
           && this.isNeedUploadPageLog()
           && EmptyUtil.isNotEmpty(getPageRouter())
        ){
            Log.d(TAG, "->from fragment send log>>>"
                  + getPageRouter()
                  + ">>>pageLoaded：" + mPageLoaded
                  + ">>>contentReady：" + mContentReady
                  + ">>>contentRender：" + mContentRender
                  + ">>>query：" + fillPageQuery());

            // Set before sending and not reset here, so this fragment uploads at most once.
            mIsUploadLog = true;
            sendPagePerformanceLog();
        }
    }

    /**
     * 子类覆写发日志开关
     *
     * @return
     */
    public boolean isNeedUploadPageLog(){
        // Off by default; subclasses must override this to upload.
        return false;
    }
}
