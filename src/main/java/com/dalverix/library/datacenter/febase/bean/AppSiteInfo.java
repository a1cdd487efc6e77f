/*
 * Gson model of the current site settings (channel, currency, language, tenant) plus helpers that
 * interpret the language and the channel. The constructor presets tenantCode from
 * TenantAndChannelUtils. Gson uses this no-arg constructor, so JSON that lacks tenantCode keeps
 * the preset value.
 */
package com.dalverix.library.datacenter.febase.bean;

import android.text.TextUtils;

import com.dalverix.library.datacenter.febase.utils.TenantAndChannelUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * 网站配置信息类
 */
public class AppSiteInfo {

    @SerializedName("channel")
    public String channel;// 网站渠道

    @SerializedName("currency")
    public String currency;// 网站货币

    @SerializedName("symbol")
    public String symbol;// 货币符号

    @SerializedName("currencyName")
    public String currencyName;// 网站货币名称

    @SerializedName("lang")
    public String lang;// 语言

    @SerializedName("tenantCode")
    public String tenantCode;//网站租户

    @SerializedName("isDefaultValue")
    public boolean isDefaultValue; // 是否是默认数据

    public AppSiteInfo() {
        tenantCode = TenantAndChannelUtils.getTenantStr();
    }

    /**
     * 返回网站是否是中国站点
     *
     * @return
     */
    public boolean isChinaSite() {

        // An empty lang counts as the China site whatever the channel is; otherwise only the exact
        // channel "VTN" does, so lang "en" with channel "ABM" returns false.
        if (TextUtils.isEmpty(lang)) {
            return true;
        }

        if (TextUtils.equals("VTN", channel)) {
            return true;
        }

        return false;
    }

    /**
     * 当前语言是否是中文
     *
     * @return
     */
    public boolean isChineseLanguage() {
        if (TextUtils.isEmpty(lang)) {
            return false;
        }
        // Substring match, so "zh-CN" and "zh-TW" both pass, as does any tag containing "zh"
        // anywhere.
        return lang.contains("zh");
    }

    /**
     * 当前语言是否是越南语
     *
     * @return
     */
    public boolean isVietnamLanguage() {
        if (TextUtils.isEmpty(lang)) {
            return false;
        }
        // Same substring rule as isChineseLanguage, so "vi-VN" passes.
        return lang.contains("vi");
    }

    /**
     * 将网站配置里面的语言转换成应用内的Locale
     *
     * @return
     */
    public Locale convertLangToLocale() {
        // An empty lang maps to Locale.CHINA, consistent with isChinaSite treating it as the China
        // site.
        if (TextUtils.isEmpty(lang)) {
            return Locale.CHINA;
        }
        // forLanguageTag expects hyphenated tags: "zh-CN" gives Chinese (China), while an
        // underscore form such as "zh_CN" is not a valid tag and does not produce that locale.
        return Locale.forLanguageTag(lang);
    }

}
