/*
 * Implements every IBusiness method with a neutral default, so a host can subclass it and override
 * only what it needs. The defaults give no time gap, no tracking, no navigation and a blank task
 * row.
 */
package com.dalverix.library.cms.bridge;

import android.content.Context;
import android.view.ViewGroup;

import com.dalverix.library.cms.adapter.holder.CMSBaseViewHolder;
import com.dalverix.library.cms.adapter.holder.EmptyViewHolder;
import com.dalverix.library.cms.bury.BuryInfo;
import com.dalverix.library.cms.model.info.JumpConfigInfo;

import java.util.List;
import java.util.Map;

/**
 * IBusiness的默认空实现
 *
 */
public class IvAbstractBusiness implements IBusiness {

    /**
     * 获取服务器时间和本地时间的差值
     */
    @Override
    public long getServerAndLocalGap() {
        // A zero gap means server time is taken to equal local time.
        return 0L;
    }

    /**
     * 埋点的具体组装和采集放在业务层方法自行处理，cms组件丢出eventid
     * 一次性埋点
     */
    @Override
    public void buryComponent(String eventId, Map<String, String> map) {

    }

    /**
     * 曝光埋点，支持批量传递
     */
    @Override
    public void buryExpComponent(String eventId, List<BuryInfo> list) {
    }

    /**
     * 供业务层定义统一的一个工具方法
     */
    @Override
    public void business() {
        
    }

    /**
     * 跳转地址的拼装放在业务层处理，cms载体通过对象返回
     *
     * @param baseActivity
     * @param buss         业务类型
     * @param jumpConfigInfo
     * @param className
     */
    @Override
    public void jump(Context baseActivity, String buss, JumpConfigInfo jumpConfigInfo, String className){
    }

    @Override
    public CMSBaseViewHolder getCmsTaskViewHolder(ViewGroup parent) {
        // Creates a new blank holder on every call, so the task row renders nothing until a
        // subclass overrides this.
        return EmptyViewHolder.newInstance(parent);
    }
}
