/*
 * Activity base that times page loading in milliseconds from onCreate. pageLoaded is taken at each
 * onResume, and contentReady and contentRender when a subclass calls the collect methods.
 * contentRender also triggers a one-time performance log upload. The upload is handed to the first
 * visible, opted-in, not-yet-uploaded BasePerformanceFragment when there is more than one
 * fragment; otherwise the activity sends it itself if it opted in and has a non-empty router. The
 * chosen fragment is locked for the activity's lifetime.
 */
package com.dalverix.library.framework.base.performance;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalverix.library.framework.base.IView;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.logcollect.plate_cloud.AliLogManager;
import com.dalverix.library.logcollect.plate_cloud.AliLogStore;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BasePerformanceActivity extends AppCompatActivity implements IView {

    private static final String TAG = "页面性能监控";
    public static final String KEYWORD = "pagePerformance";

    /**
     * Set on the activity's first own upload and not reset here, so the activity logs at most
     * once.
     */
    private boolean mIsUploadLog;

    //记录各时机
    protected long mT_0 = 0;    //in onCreate
    protected long mPageLoaded = 0; //in onResume
    protected long mContentReady = 0;   //每个实现类自己实现 在完成最上部view初始化后

    protected long mContentRender = 0;
    /**
     * Created in onCreate; subclasses append to it, and its text is sent as the query field.
     */
    protected StringBuffer mQuery;
    private List<Fragment> mFragmentList;
    private BasePerformanceFragment mTargetFrgt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQuery = new StringBuffer();
        mT_0 = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Overwritten on every resume, so returning to the screen later records a larger value.
        mPageLoaded = System.currentTimeMillis() - mT_0;
    }

    /**
     * 带前缀的router
     *
     * @return
     */
    public String getPageRouter() {
        return "";
    }

    /**
     * 填写query对应map
     *
     * @return
     */
    public String fillPageQuery() {
        return mQuery.toString();
    }

    /**
     * 是否有更多Frgt
     *
     * @return
     */
    public boolean isHasMoreFrgt() {
        boolean hasMore = false;
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            int count = fragments.size();
            // A single fragment does not count, so with exactly one fragment the activity reports
            // for itself.
            hasMore = count > 1 ? true : false;
        }
        return hasMore;
    }

    /**
     * 1、各实现类自定义发
     * 2、由Activity确认是否本类自身发日志还是frgt发日志
     */
    public void collectContentReady() {
        // Unlike the fragment version, this value is overwritten on every call.
        mContentReady = System.currentTimeMillis() - mT_0;
        findTargetFrgt();
        if (null != mTargetFrgt) {
            // Forwarded so the fragment records its own time, measured from its own clock start.
            mTargetFrgt.collectContentReady();
        }
    }

    public void collectContentRender() {
        mContentRender = System.currentTimeMillis() - mT_0;
        findTargetFrgt();
        if (null != mTargetFrgt) {
            mTargetFrgt.collectContentRender();
        }
        // Each render mark attempts an upload; the uploaded flags stop repeats.
        sendPageLog();
    }

    /**
     * 获取目标frgt
     *
     * @return
     */
    private BasePerformanceFragment findTargetFrgt() {
        //锁定后不可变更
        if (null != mTargetFrgt) {
            // Once chosen, the target stays fixed even if it later becomes hidden.
            return mTargetFrgt;
        }

        if (isHasMoreFrgt()) {
            FragmentManager fm = getSupportFragmentManager();
            mFragmentList = fm.getFragments();
            int cnt = mFragmentList.size();
            BasePerformanceFragment frgt;
            Fragment temp;
            for (int i = 0; i < cnt; i++) {
                temp = mFragmentList.get(i);
                if (temp instanceof BasePerformanceFragment) {
                    frgt = (BasePerformanceFragment) temp;
                    // Fragments are checked in the manager's order, and the first one left after
                    // these skips wins.
                    if (! frgt.isVisible()
                        || ! frgt.isNeedUploadPageLog()
                        || frgt.mIsUploadLog) {
                        continue;
                    }
                    mTargetFrgt = frgt;
                    break;
                }
            }
        }
        return mTargetFrgt;
    }

    /**
     * 日志埋点
     */
    private void sendPagePerformanceLog() {
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setKeyword(KEYWORD);
        builder.setLogType("performance");
        // All three timings are millisecond durations written as decimal strings.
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
    private void sendPageLog(){
        //先判断是否需要由frgt发
        this.findTargetFrgt();
        if (null != this.mTargetFrgt) {
            // When a fragment is the target, the activity does not send its own log even if it
            // opted in.
            this.mTargetFrgt.sendPageLog();
            return;
        }

        //由本类发
        if (this.isNeedUploadPageLog()
            && !mIsUploadLog 
            && EmptyUtil.isNotEmpty(getPageRouter())
        ) {
            Log.d(TAG, "->from activity send log>>>"
                    + getPageRouter() + ">>>pageLoaded：" + mPageLoaded + ">>>contentReady："
                    + mContentReady + ">>>contentRender：" + mContentRender + ">>>query："
                    + fillPageQuery());
            // The flag is set before sending, so a second render call does not resend.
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
        // Off by default, so nothing is uploaded from the activity unless a subclass overrides
        // this.
        return false;
    }
}
