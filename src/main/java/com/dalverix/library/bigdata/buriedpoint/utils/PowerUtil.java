/*
 * Reads the battery capacity property through BatteryManager and returns it with a percent sign,
 * so a level of 87 gives "87%".
 */
package com.dalverix.library.bigdata.buriedpoint.utils;

import android.content.Context;
import android.os.BatteryManager;

public final class PowerUtil {
    public static String getPowerPercent(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) + "%";
    }
}
