/*
 * Builds tracking event maps for CMS components and forwards them to Cms.business; when that is
 * unset, the event is dropped. Each bury method copies its arguments into a fresh HashMap under
 * fixed keys. The KingKong and hot-picture events use fixed event ids equal to their component
 * type strings, while the others take the id from the caller. getImageComponentBuryInfo gathers
 * the same kind of fields from an image component into a BuryInfo, turning the link type code into
 * its label through linkTypeMap.
 */
package com.dalverix.library.cms.utils;

import android.text.TextUtils;

import com.dalverix.library.cms.Cms;
import com.dalverix.library.cms.bury.BuryInfo;
import com.dalverix.library.cms.model.ImageComponentBean;
import com.dalverix.library.cms.model.info.ImageComponentInfo;

import java.util.HashMap;
import java.util.Map;

public class BuryUtils {


    /**
     * Maps link type codes, given as strings, to display labels. It is a public mutable map filled
     * by an anonymous subclass initializer, and any code not listed reads as null.
     */
    public static Map<String, String> linkTypeMap = new HashMap<String, String>() {
        {
            put("0", "无跳转");
            put("1", "商品");
            put("2", "专题管理");
            put("3", "文章管理");
            put("4", "外链");
            put("5", "自定义多端");
            put("6", "锚点");
            put("7", "商品意向客户");
            put("8", "商品素材");
            put("9", "分享");
            put("100", "优惠券");
        }
    };


    /**
     * @param eventId
     * @param id        跳转id：
     * @param type      跳转类型
     * @param setType   组件类型
     * @param sort      坑位排序
     * @param groupName 坑位集合值
     * @param name      坑位名称
     * @param groupId   坑位集合id
     * @param resouceId 坑位AID
     * @param launchId  活动aid
     * @param sortId    资源件aid
     */
    public static void buryImageComponent(
            String eventId,
            String id,
            String type,
            String setType,
            String sort,
            String groupName,
            String name,
            String groupId,
            String resouceId,
            String launchId,
            String sortId
    ) {
        // Parameter and key names differ here, for example setType goes under set_type and
        // resouceId under resource_id. Null arguments are stored as null values, which HashMap
        // allows.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);
        map.put("set_type", setType);
        map.put("name", name);
        map.put("sort", sort);
        map.put("group_name", groupName);
        map.put("group_id", groupId);
        map.put("resource_id", resouceId);
        map.put("launch_id", launchId);
        map.put("sort_id", sortId);
        if (Cms.business != null) {
            Cms.business.buryComponent(eventId, map);
        }
    }

    /**
     * Tab 切换埋点
     *
     * @param eventId
     * @param type     跳转类型
     * @param setType  集合类型
     * @param sort     排序
     * @param setName  集合名称
     * @param imgUrl   图片地址
     * @param labelUrl 图片标签
     */
    public static void buryTabComponent(
            String eventId,
            String type,
            String setType,
            String sort,
            String setName,
            String imgUrl,
            String labelUrl
    ) {
        Map<String, String> map = new HashMap<>();
        map.put("set_type", setType);
        // The type argument goes under tab_type, setName under group_name and labelUrl under
        // label_name.
        map.put("tab_type", type);
        map.put("sort", sort);
        map.put("group_name", setName);
        map.put("img_url", imgUrl);
        map.put("label_name", labelUrl);
        if (Cms.business != null) {
            Cms.business.buryComponent(eventId, map);
        }

    }


    /**
     * Tab 全部埋点
     *
     * @param eventId
     * @param type     跳转类型
     * @param setType  集合类型
     * @param setName  集合名称
     */
    public static void buryTabAll(
            String eventId,
            String type,
            String setType,
            String setName
    ) {
        // A reduced tab event that carries no sort, image or label fields.
        Map<String, String> map = new HashMap<>();
        map.put("set_type", setType);
        map.put("tab_type", type);
        map.put("group_name", setName);
        if (Cms.business != null) {
            Cms.business.buryComponent(eventId, map);
        }
    }

    /**
     * Sends the same keys as buryTabComponent; the two differ only in their parameter names.
     */
    public static void buryTabLevel2Component(
            String eventId,
            String tabType,
            String setType,
            String sort,
            String groupName,
            String imgUrl,
            String labelName
    ) {
        Map<String, String> map = new HashMap<>();
        map.put("set_type", setType);
        map.put("tab_type", tabType);
        map.put("sort", sort);
        map.put("group_name", groupName);
        map.put("img_url", imgUrl);
        map.put("label_name", labelName);
        if (Cms.business != null) {
            Cms.business.buryComponent(eventId, map);
        }
    }

    /**
     * 金刚位容器埋点
     *
     * @param type
     * @param id
     * @param name
     * @param setType     集合类型
     * @param resourceId  资源位aid
     * @param sort        排序
     * @param sortId      资源件aid
     * @param launchId    活动aid
     */
    public static void buryKingKong(
            String type,
            String id,
            String name,
            String setType,
            String resourceId,
            String sort,
            String sortId,
            String launchId) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("id", id);
        map.put("name", name);
        // setType is reported under group_name and launchId under group_id.
        map.put("group_name", setType);
        // Empty or null ids are reported as -1; for example, a null sortId sends sort_id -1.
        // buryHotComponents makes no such substitution.
        map.put("resource_id", TextUtils.isEmpty(resourceId) ? "-1" : resourceId);
        map.put("sort", sort);
        map.put("sort_id", TextUtils.isEmpty(sortId) ? "-1" : sortId);
        map.put("group_id", TextUtils.isEmpty(launchId) ? "-1" : launchId);
        if (Cms.business != null) {
            Cms.business.buryComponent("access-marketing-hotplace", map);
        }
    }

    public static void buryHotComponents(
            String type,
            String id,
            String name,
            String setType,
            String resourceId,
            String sort,
            String sortId,
            String launchId
    ) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("id", id);
        map.put("name", name);
        map.put("group_name", setType);
        map.put("resource_id", resourceId);
        map.put("sort", sort);
        map.put("sort_id", sortId);
        map.put("group_id", launchId);
        if (Cms.business != null) {
            Cms.business.buryComponent("access-marketing-picture", map);
        }
    }

    public static String getLinkTypeName(String code) {
        // An empty or null code gives an empty string, while a code missing from linkTypeMap gives
        // null.
        if(TextUtils.isEmpty(code)){
            return "";
        }
        return linkTypeMap.get(code);
    }

    public static BuryInfo getImageComponentBuryInfo(ImageComponentBean componentBean, ImageComponentInfo info, int position) {
        // Returns null when there is no info or no details, so callers have to check the result
        // before using it.
        if (info == null || info.getDetailsBean() == null) return null;
        ImageComponentBean.DetailsBean detailsBean = info.getDetailsBean();
        // A missing jump config gives an empty jump id rather than null.
        String jumpId = detailsBean.getJumpConfig() == null ? "" : detailsBean.getJumpConfig().getUrl();
        String linkType = getLinkTypeName(detailsBean.linkType);
        String imgType = componentBean.layoutType;
        // The sort is the caller's position as text, for example position 2 becomes "2".
        String imgSort = String.valueOf(position);
        String groupName = componentBean.remark == null ? "" : componentBean.remark;
        String resourceIdName = detailsBean.title == null ? "" : detailsBean.title;
        // The component's containerId is sent as the resource id, converted to text.
        String resourceId = String.valueOf(componentBean.containerId);
        String launchId = detailsBean.getNiceId();
        String sortId = detailsBean.getNicheLineId();
        String pitPositionId = detailsBean.getPitPositionId();

        // The argument order has to match the BuryInfo constructor; resourceIdName, the detail
        // title, comes before imgSort.
        return new BuryInfo(
                jumpId
                , linkType
                , imgType
                , resourceIdName
                , imgSort
                , groupName
                , resourceId
                , launchId
                , sortId
                , pitPositionId
        );
    }
}
