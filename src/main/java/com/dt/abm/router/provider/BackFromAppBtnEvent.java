/*
 * Sends a tracking event for a back-to-app entry, either as a click or as an exposure. It sends
 * nothing unless a jump URL is stored in SPUtils preferences under EXTRA_JUMP_TO_ABM_URL. Both
 * public record methods go through recordEvent. That method builds the same event, page and
 * params, and the two cases differ only in which BPEventManager send method it calls.
 */
package com.dt.abm.router.provider;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.manager.BPEventManager;
import com.dalverix.library.framework.router.IBackFromAppBtnEvent;
import com.blankj.utilcode.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class BackFromAppBtnEvent implements IBackFromAppBtnEvent {
    /**
     * recordEvent reads this preferences key; nothing in this class writes it.
     */
    public static final String EXTRA_JUMP_TO_ABM_URL = "EXTRA_JUMP_TO_ABM_URL";

    @Override
    public void init(Context context) {

    }

    @Override
    public void recordClkEvent() {
        recordEvent(false);
    }

    @Override
    public void recordExpEvent() {
        recordEvent(true);
    }

    /**
     * isExposure picks the send call. The two send methods take params and pageBean in different
     * argument positions, so keep their order as written.
     */
    private void recordEvent(boolean isExposure) {
        String jumpUrl = SPUtils.getInstance().getString(EXTRA_JUMP_TO_ABM_URL);
        // With no stored URL, neither a click nor an exposure is sent.
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        EventBean eventBean = new EventBean();
        eventBean.setEvent_id("abm_000556");
        eventBean.setEvent_name("返回VTN入口");
        PageBean pageBean = new PageBean();
        pageBean.setPage_id("abm_product_materialdetail");
        pageBean.setPage_name("商品素材页");
        Map<String, String> params = new HashMap<String, String>();
        params.put("jump_url", jumpUrl);
        if (isExposure) {
            BPEventManager.getInstance().sendExposureEvent(eventBean, params, null, pageBean);
        } else {
            BPEventManager.getInstance().sendClkEvent(eventBean, pageBean, params, null);
        }
    }
}
