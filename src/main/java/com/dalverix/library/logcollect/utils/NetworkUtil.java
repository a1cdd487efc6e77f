/*
 * Reads the device's current network state through Android's ConnectivityManager and
 * TelephonyManager and the Java NetworkInterface list, and reduces it to short strings or
 * booleans. Each Context-based method fetches its system services itself on every call and keeps
 * no state, so the methods can be called in any order. The string methods share one shape: a
 * missing Context, service or active network falls through to the fallback "未知", and only a
 * recognised network type gets a label. The boolean checks return false on any missing piece or
 * caught exception instead of throwing.
 */
package com.dalverix.library.logcollect.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

/**
 * 网络工具类
 */
public class NetworkUtil {


    /**
     * 获取运营商名称
     *
     * @param context
     * @return
     */
    public static String getCarrierName(Context context) {
        // Every guard below returns the same fallback string, so a caller cannot tell which step
        // failed.
        if (context == null) {
            return "未知";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "未知";
        }
        // This value is only null-checked; the name returned below comes from the
        // TelephonyManager, not from the network info.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return "未知";
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "未知";
        }
        // getNetworkOperatorName gives the name of the network currently registered on; an empty
        // result also becomes the fallback.
        String operatorName = telephonyManager.getNetworkOperatorName();
        if (TextUtils.isEmpty(operatorName)) {
            return "未知";
        }
        return operatorName;
    }

    /**
     * 获取网络类型
     *
     * @param context
     * @return
     */
    public static String getNetType(Context context) {
        if (context == null) {
            return "未知";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "未知";
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return "未知";
        }
        // The type picks the branch: VPN, Wi-Fi and mobile get labels, and any other type falls to
        // the final else.
        int type = networkInfo.getType();
        // A missing TelephonyManager ends the call with the fallback before the type is examined,
        // whichever network is active.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "未知";
        }
        if (type == ConnectivityManager.TYPE_VPN) {
            return "vpn";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // The mobile subtype maps to a generation label; the bare literals 11, 12, 15 and 20
            // are matched as raw subtype values alongside the named constants, and any subtype not
            // listed returns the fallback.
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case 11:
                    //手机网络2G
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case 12:
                case 15:
                    //手机网络3G
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    //手机网络4G
                    return "4G";
                case 20:
                    //手机网络5G
                    return "5G";
                default:
                    return "未知";

            }
        } else {
            return "未知";
        }
    }

    /**
     * 获取网络类型
     *
     * @param context
     * @return
     */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return "未知";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "未知";
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return "未知";
        }
        int type = networkInfo.getType();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "未知";
        }
        // Unlike getNetType there is no VPN branch and no case for 20, so a VPN network or that
        // subtype yields the fallback.
        if (type == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case 11:
                    //手机网络2G
                    String operatorName2g = telephonyManager.getSimOperatorName();

                    // The SIM operator name gets a dash separator only when non-empty, so a name
                    // "Acme" gives "Acme-2G" while an empty name gives just "2G".
                    if (!TextUtils.isEmpty(operatorName2g)) {
                        operatorName2g = operatorName2g + "-";
                    }
                    operatorName2g = operatorName2g + "2G";

                    return operatorName2g;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case 12:
                case 15:
                    //手机网络3G
                    String operatorName3g = telephonyManager.getSimOperatorName();


                    // Same prefixing as the 2G branch, e.g. "Acme-3G" or plain "3G".
                    if (!TextUtils.isEmpty(operatorName3g)) {
                        operatorName3g = operatorName3g + "-";
                    }
                    operatorName3g = operatorName3g + "3G";

                    return operatorName3g;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    //手机网络4G
                    String operatorName4g = telephonyManager.getSimOperatorName();

                    // Same prefixing again, e.g. "Acme-4G" or plain "4G".
                    if (!TextUtils.isEmpty(operatorName4g)) {
                        operatorName4g = operatorName4g + "-";
                    }
                    operatorName4g = operatorName4g + "4G";

                    return operatorName4g;
                // Subtypes outside the three lists return the fallback without any operator name.
                default:
                    return "未知";

            }
        } else {
            return "未知";
        }
    }

    /**
     * 获取是否在Vpn网络
     *
     * @return
     */
    public static boolean isNetworkInVpn() {
        boolean isVpn = false;
        try {
            // Walks every network interface on the device and treats one named tun0, tun1 or ppp0
            // as a VPN, returning at the first match.
            List<NetworkInterface> list = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : list) {
                // Logs the name and display name of each interface visited, up to and including
                // the matching one.
                Log.d("网络接口名称", networkInterface.getName() + ">>>" + networkInterface.getDisplayName());
                if ("tun0".equals(networkInterface.getName()) || "tun1".equals(networkInterface.getName())
                        || "ppp0".equals(networkInterface.getName())) {
                    return true;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when no interface matched or listing threw a SocketException; isVpn is never
        // changed, so this is false.
        return isVpn;
    }

    /**
     * 检查是否有VPN代理
     *
     * @return
     */
    public static boolean checkVpn(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            // Queries the VPN network type directly rather than the active network; the result is
            // that network's isConnected state.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
            if (networkInfo == null) {
                return false;
            }
            return networkInfo.isConnected();

        } catch (Exception e) {
            // Any exception from the lookup is printed and turned into the final false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检查网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            if (context != null) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (null == mConnectivityManager) {
                    return false;
                }
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    // Reports isAvailable of the active network; a null Context, service or active
                    // network, or any exception, ends at the final false.
                    return mNetworkInfo.isAvailable();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
