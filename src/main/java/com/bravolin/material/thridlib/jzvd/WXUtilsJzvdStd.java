/*
 * A JzvdStd player whose only change is the Wi-Fi check. On a non-Wi-Fi network with the shared
 * "newProcess" preference true, it shows a data-usage toast instead of a dialog and clears the
 * preference.
 */
package com.bravolin.material.thridlib.jzvd;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

import com.bravolin.cache.sp.SPFactory;
import com.dalverix.library.framework.utils.NetWorkUtil;
import com.dalverix.library.toast.ToastUtils;

public class WXUtilsJzvdStd extends JzvdStd {
    public WXUtilsJzvdStd(Context context) {
        super(context);
    }

    public WXUtilsJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showWifiDialog() {
        try {
            // Any error from the network or preference lookups is printed and ignored.
            if (NetWorkUtil.getAPNType(getContext()) != NetWorkUtil.NetType.WIFI && SPFactory.createOtherSP().getBoolValue("newProcess")) {
                ToastUtils.show("当前为非Wi-Fi环境，请注意流量消耗");
                SPFactory.createOtherSP().saveBoolValue("newProcess",false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
