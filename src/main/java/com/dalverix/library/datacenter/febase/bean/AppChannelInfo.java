/*
 * Gson data model for one entry of the channel list that AppSiteUtils and DataCenterManager load
 * and store as a JSON array. Each @SerializedName maps a JSON field, and the nested static classes
 * model the language, currency and receipt-country arrays. The unannotated isSelected field is
 * still serialized by Gson under its own name, so selection state is kept when a list is saved.
 */
package com.dalverix.library.datacenter.febase.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 网站渠道信息列表
 */
public class AppChannelInfo {

    @SerializedName("id")
    public String id;
    @SerializedName("accessLangList")
    public List<AccessLangListDTO> accessLangList;
    @SerializedName("currencyList")
    public List<CurrencyListDTO> currencyList;
    @SerializedName("areaFlag")
    public String areaFlag;
    @SerializedName("areaName")
    public String areaName;
    @SerializedName("plateChannelCode")
    public String plateChannelCode;
    @SerializedName("plateChannelName")
    public String plateChannelName;
    @SerializedName("receiptCountryList")
    public List<ReceiptCountryListDTO> receiptCountryList;

    //是否选中
    public boolean isSelected;

    /**
     * One element of accessLangList; theDefault stays false when the JSON omits it.
     */
    public static class AccessLangListDTO {
        @SerializedName("accessLangCode")
        public String accessLangCode;
        @SerializedName("accessLangName")
        public String accessLangName;

        @SerializedName("theDefault")
        public boolean theDefault;
    }

    /**
     * One element of currencyList, carrying the code, display name, symbol and symbol placement
     * used when formatting amounts.
     */
    public static class CurrencyListDTO {
        @SerializedName("currencyCode")
        public String currencyCode;
        @SerializedName("currencyName")
        public String currencyName;
        @SerializedName("currencySymbol")
        public String currencySymbol;
        //订单货币金额符号位置（货币代码前缀/后缀）
        @SerializedName("symbolPosition")
        public String symbolPosition;
    }

    /**
     * One element of receiptCountryList, pairing a country code with its display name.
     */
    public static class ReceiptCountryListDTO {
        @SerializedName("receiptCountryCode")
        public String receiptCountryCode;
        @SerializedName("receiptCountryName")
        public String receiptCountryName;
    }
}
