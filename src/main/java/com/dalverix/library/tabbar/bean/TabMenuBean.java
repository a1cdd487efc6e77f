/*
 * Gson models for the tab bar menu response: a list of tab items plus a bar background image. Each
 * item holds per-language titles and icons, colors, target URLs and badge flags. The language
 * getters ask DataCenterManager for the current app language on every call, so the same item gives
 * different text after a language switch. NoTouchRlv changes the badge fields in place after
 * parsing and finds items through their combined URL string.
 */
package com.dalverix.library.tabbar.bean;

import android.text.TextUtils;

import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.network.base.entity.BaseRespEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class TabMenuBean<T extends TabMenuBean.DataBean> extends BaseRespEntity implements Serializable {
    @SerializedName("data")
    private List<T> data;

    @SerializedName("tabBarBackgroundImage")
    public String tabBarBackgroundImage;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }



    public static class DataBean implements Serializable {

        @SerializedName("title")
        private String title;

        @SerializedName("viTitle")
        private String viTitle;

        @SerializedName("enTitle")
        private String enTitle;

        //android 独有
        @SerializedName("unselected_image_android")
        private String unselectedImageAndroid;
        @SerializedName("selected_image_android")
        private String selectedImageAndroid;
        @SerializedName("selected_image_android_vi")
        private String selectedImageAndroidVi;
        @SerializedName("selected_image_android_en")
        private String selectedImageAndroidEn;


        @SerializedName("member_level")
        public String memberLevel;
        @SerializedName("status")
        public boolean status;
        @SerializedName("unselected_image_android_vi")
        private String unselectedImageAndroidVi;
        @SerializedName("unselected_image_android_en")
        private String unselectedImageAndroidEn;
        @SerializedName("unselected_color")
        public String unselectedColor;
        @SerializedName("selected_color")
        public String selectedColor;
        /**
         * Numeric badge flag, set true together with msgNum when a style "3" badge arrives. It is
         * part of equals and hashCode, so after that the item no longer equals a freshly parsed
         * copy.
         */
        @SerializedName("is_red")
        public boolean isRed;
        /**
         * Dot badge flag, set true by a style "1" badge. It is not used by equals or hashCode.
         */
        @SerializedName("isShowRed")
        public boolean isShowRed = false; // 红点控制，默认为false
        @SerializedName("msg_num")
        public String msgNum;
        @SerializedName("url")
        public String url;
        @SerializedName("gray_url")
        public String grayUrl;
        @SerializedName("native_url")
        public String nativeUrl;// 原生地址
        @SerializedName("is_visitor_login")
        public boolean isVisitorLogin;//未登录的时候，是否需要登录
        @SerializedName("tj_level")
        public String tj_level;//代理级别
        @SerializedName("isShowTop")
        public boolean isShowTop;// top 按钮是否展示；
        @SerializedName("isTop")
        public boolean isTop;// 是否为用户上方最后一个icon按钮
        @SerializedName("top_title")
        private String topTitle;
        @SerializedName("top_image_android")
        public String topImageAndroid;

        // 自定义角标主动设置给对象值
        public String dotColor;
        /**
         * Stays 0 until a style "3" badge arrives, then takes the message fontSize, which is 9
         * when the message omits it.
         */
        public int msgFontSizeFormatSP; // 角标文字数字格式，目前仅支持sp，整型
        /**
         * Numeric badges copy the message dotColor here, while dot badges copy it into dotColor
         * instead.
         */
        public String customTextColor;

        /**
         * Any nativeUrl starting with "http" qualifies, including "https"; a null or empty value
         * gives false.
         */
        public boolean isUseWebContainerLoad() {
            if (TextUtils.isEmpty(nativeUrl)) {
                return false;
            }
            return nativeUrl.startsWith("http");
        }


        /**
         * Never returns null: a missing native URL comes back as "", so callers can compare or
         * concatenate without a null check.
         */
        public String getNativeUrl() {
            if (TextUtils.isEmpty(nativeUrl)) {
                return "";
            }
            return nativeUrl;
        }

        public String getUrl() {
            return url;
        }



        //*************** 多语言 icon start ***************
        public String getTitle() {
            // 中文简体
            if (DataCenterManager.getInstance().getAppSiteInfo().isChineseLanguage()) {
                return title;
            }
            // 越南语
            else if (DataCenterManager.getInstance().getAppSiteInfo().isVietnamLanguage()) {
                // Vietnamese has no fallback, so a missing viTitle returns null.
                return viTitle;
            }
            // 英文/暹罗
            else {
                // English and other languages fall back to the Chinese title when enTitle is null
                // or empty.
                if (TextUtils.isEmpty(enTitle)) {
                    return title;
                }
                return enTitle;
            }
        }


        /**
         * Joins url, grayUrl and nativeUrl with no separator, skipping null or empty parts;
         * NoTouchRlv matches a badge path with contains() on this string, so a path found in any
         * of the three picks this tab. Example: url "home", grayUrl empty, nativeUrl "native/home"
         * gives "homenative/home".
         */
        public String getCombineUrl() {

                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(url)) {
                    sb.append(url);
                }
                if (!TextUtils.isEmpty(grayUrl)) {
                    sb.append(grayUrl);
                }
                if (!TextUtils.isEmpty(nativeUrl)) {
                    sb.append(nativeUrl);
                }
                return sb.toString();
        }

        /**
         * Unlike getTitle, icons have no fallback, so an item that lacks the icon for the current
         * language returns null.
         */
        public String getUnselectedImage() {
            // 中文简体
            if (DataCenterManager.getInstance().getAppSiteInfo().isChineseLanguage()) {
                return unselectedImageAndroid;
            }
            // 越南语
            else if (DataCenterManager.getInstance().getAppSiteInfo().isVietnamLanguage()) {
                return unselectedImageAndroidVi;
            }
            // 英文/暹罗
            else {
                return unselectedImageAndroidEn;
            }
        }

        /**
         * Same language rule as getUnselectedImage, applied to the selected icons.
         */
        public String getSelectedImage() {
            // 中文简体
            if (DataCenterManager.getInstance().getAppSiteInfo().isChineseLanguage()) {
                return selectedImageAndroid;
            }
            // 越南语
            else if (DataCenterManager.getInstance().getAppSiteInfo().isVietnamLanguage()) {
                return selectedImageAndroidVi;
            }
            // 英文/暹罗
            else {
                return selectedImageAndroidEn;
            }
        }

        /**
         * Only Chinese reads topTitle from the response; the other languages return fixed literals
         * and ignore it.
         */
        public String getTopTitle() {
            // 中文简体
            if (DataCenterManager.getInstance().getAppSiteInfo().isChineseLanguage()) {
                return topTitle;
            }
            // 越南语
            else if (DataCenterManager.getInstance().getAppSiteInfo().isVietnamLanguage()) {
                return "L\u00ean \u0111\u1ea7u";
            }
            // 英文/暹罗
            else {
                return "Top";
            }
        }
        //*************** 多语言 icon end ***************


        @Override
        public String toString() {
            return "TabMenuBean{" +
                    ", title='" + title + '\'' +
                    ", unselected_image_android='" + unselectedImageAndroid + '\'' +
                    ", selected_image_android='" + selectedImageAndroid + '\'' +
                    ", member_level='" + memberLevel + '\'' +
                    ", unselected_color='" + unselectedColor + '\'' +
                    ", selected_color='" + selectedColor + '\'' +
                    ", is_red='" + isRed + '\'' +
                    ", msg_num='" + msgNum + '\'' +
                    ", url='" + url + '\'' +
                    ", isShowRed=" + isShowRed +
                    ", native_url='" + nativeUrl + '\'' +
                    ", isTop='" + isTop + '\'' +
                    ", top_title='" + topTitle + '\'' +
                    ", top_image_android='" + topImageAndroid + '\'' +
                    '}';
        }

        /**
         * Compares only the title, the Chinese icons, memberLevel, isRed and the three URLs, and
         * ignores language variants, colors and the other badge fields. Because it checks
         * getClass(), a subclass instance never equals a plain DataBean.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DataBean databean = (DataBean) o;
            return isRed == databean.isRed && Objects.equals(title, databean.title) && Objects.equals(unselectedImageAndroid, databean.unselectedImageAndroid) && Objects.equals(selectedImageAndroid, databean.selectedImageAndroid) && Objects.equals(memberLevel, databean.memberLevel) && Objects.equals(url, databean.url) && Objects.equals(grayUrl, databean.grayUrl) && Objects.equals(nativeUrl, databean.nativeUrl);
        }

        @Override
        public int hashCode() {
            // Hashes the same eight fields that equals compares, so equal items share a hash;
            // setting isRed changes the hash.
            return Objects.hash(title, unselectedImageAndroid, selectedImageAndroid, memberLevel,
                    isRed, url, grayUrl, nativeUrl);
        }
    }
}
