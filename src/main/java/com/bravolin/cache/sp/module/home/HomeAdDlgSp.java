/*
 * Tracks which numeric niche line ids have already shown a home ad dialog, using one
 * comma-separated id list per storage key. The key is built from the site channel, the user's id
 * code and today's date, so each user gets a fresh empty list every calendar day.
 * isContainsNicheLineId reads the list for the current key and setNicheLineIdToSp appends to it,
 * and both rebuild the key on each call.
 */
package com.bravolin.cache.sp.module.home;

import android.content.SharedPreferences;

import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.lib_user.UserSp;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.framework.base.sp.BaseSharedPreferences;
import com.dalverix.library.framework.utils.DateUtil;
import com.dalverix.library.framework.utils.EmptyUtil;

public class HomeAdDlgSp extends BaseSharedPreferences {

    public HomeAdDlgSp(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    /**
     * 该版块是否弹出过广告
     */
    public boolean isContainsNicheLineId(String id) {
        try {
            if (EmptyUtil.isEmpty(id)) {
                return false;
            }
            if (Integer.valueOf(id) < 1) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        String lineIdString = getHomeAdDlgNicheLineIds(generateADId());
        if (EmptyUtil.isEmpty(lineIdString)) {
            return false;
        }

        // Wrapping both sides in commas keeps partial numbers from matching: with "12,3" stored,
        // ",12,3," does not contain ",2,", so id "2" is reported as not shown.
        return ("," + lineIdString + ",").contains("," + id + ",");
    }

    private String getHomeAdDlgNicheLineIds(String adId) {
        if (EmptyUtil.isEmpty(adId)) {
            return "";
        }
        return getValue(adId);
    }

    /**
     * Reads the date on every call, so a list written before midnight is not found after it.
     */
    private String generateADId(){
        UserSp userSp = SPFactory.createUserSP();
        String channel = DataCenterManager.getInstance().getAppSiteInfo().channel;
        // Resulting key example: channel "abc", id code "42" on 2020-01-05 gives
        // "abc_42_2020-01-05".
        String date = DateUtil.getDate("yyyy-MM-dd");
        return channel + "_" + userSp.getIdCode() + "_" + date;
    }

    /**
     * 设置每个板块广告弹窗
     */
    public void setNicheLineIdToSp(String nicheLineId) {
        try {
            if (EmptyUtil.isEmpty(nicheLineId)) {
                return;
            }
            if (Integer.valueOf(nicheLineId) < 1) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        String adId = generateADId();
        String lineIdString = getHomeAdDlgNicheLineIds(adId);
        StringBuffer stringBuffer = new StringBuffer(lineIdString);
        if (EmptyUtil.isNotEmpty(lineIdString)) {
            if (("," + lineIdString + ",").contains("," + nicheLineId + ",")) {
                return;
            }
            // A separator is added only when the list already has ids: storing 5 into "" gives
            // "5", then storing 7 gives "5,7".
            stringBuffer.append(",");
        }
        saveValue(adId,stringBuffer.append(nicheLineId).toString());
    }
}
