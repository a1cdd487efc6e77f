/*
 * Holds the fields shared by CMS components: Gson fills them from JSON, and the class travels as
 * an Android Parcelable. Hook methods give subclasses their entry points: preProcessCMSData before
 * the item enters the list, isNeedLoadResourceData and parseResourceToDetail for downloaded
 * resources, and getItemType and getItemHeight for layout. Visibility is decided by isMatchByLevel
 * against a user level and by isShowComponent, which by default hides components with niche
 * promotion enabled. Equality, hashing and parceling all cover the same eleven fields and leave
 * out pageCode, the niche fields and remark.
 */
package com.dalverix.library.cms.component.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalverix.library.cms.component.constants.CmsConstants;
import com.dalverix.library.cms.model.NicheInfo;
import com.dalverix.library.cms.model.resource.RespResourceItemInfo;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class BaseCMSComponentBean implements Parcelable {

    /**
     * 版本号
     */
    @SerializedName("version")
    public String version;
    /**
     * 组件类型
     */
    @SerializedName("type")
    public String type;
    /**
     * 类别
     */
    @SerializedName("group")
    public String group;
    /**
     * 组件名
     */
    @SerializedName("name")
    public String name;
    /**
     * 组件id
     */
    @SerializedName("id")
    public String id;
    /**
     * 是否是8级用户可见组件
     * 0 否
     * 1 是
     */
    @SerializedName("role")
    public String role;

    /**
     * 容器id
     */
    @SerializedName("containerId")
    public long containerId;

    /**
     * 组件id
     */
    @SerializedName("componentId")
    public long componentId;

    /**
     * 内容id
     */
    @SerializedName("contentId")
    public String contentId;

    /**
     * 用户级别限制 数组内容表示可以看到
     */
    @SerializedName("level")
    private List<String> level;

    /**
     * 模板样式
     */
    @SerializedName("layoutType")
    public String layoutType;

    /**
     * 页面标识
     */
    public String pageCode;

    /**
     * 是否启用赛道推广标识
     */
    @SerializedName("nicheEnable")
    protected boolean nicheEnable;
    /**
     * 赛道推广类
     */
    @SerializedName("nicheInfo")
    public NicheInfo nicheInfo;

    /**
     * 备注 用于 埋点用
     */
    @SerializedName("remark")
    public String remark;

    /**
     * 初始化数据 组件填充到recycler前 做一些初始化动作
     */
    public void preProcessCMSData() {

    }

    /**
     * 解析下载好的数据为组件样式数据
     */
    public void parseResourceToDetail(List<RespResourceItemInfo> resourceInfoList) {

    }

    /**
     * Full screen width in pixels from ScreenUtils; subclasses may override it to size against
     * another width.
     */
    protected int getComponentWidth() {
        return ScreenUtils.getScreenWidth();
    }

    /**
     * Defaults to false, meaning the base component has no resources to load.
     */
    public boolean isNeedLoadResourceData() {
        return false;
    }

    /**
     * Defaults to the empty layout code 10001, paired with the zero height from getItemHeight, for
     * any component that does not override it.
     */
    public int getItemType() {
        return CmsConstants.CmsItemType.CMS_ITEM_TYPE_EMPTY;
    }

    public int getItemHeight() {
        return 0;
    }

    /**
     * 赛道列表
     */
    public List<NicheInfo.SubNicheInfo> getNicheList() {
        // A missing nicheInfo yields an immutable empty list, so callers can iterate without a
        // null check.
        if (nicheInfo == null) return Collections.emptyList();
        return nicheInfo.getNicheList();
    }

    /**
     * 返回用户可见level
     */
    public List<String> getLevel() {
        // A null level, as when the JSON omits the array, becomes an immutable empty list; a
        // non-null list is returned as is, so changes through it alter this bean.
        return level == null ? Collections.emptyList() : level;
    }

    public boolean isMatchByLevel(int level) {
        // Role "1" passes at any level; otherwise the level is compared as its decimal string,
        // e.g. level 8 becomes "8" and matches only if the list holds "8". An absent list matches
        // nothing.
        return TextUtils.equals("1", role) || getLevel().contains(String.valueOf(level));
    }

    /**
     * 业务可以重写此方法，判断组件是否显示
     */
    public boolean isShowComponent() {
        // Visible only while nicheEnable is false; a component with niche promotion enabled stays
        // hidden unless a subclass overrides this.
        return !nicheEnable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a base instance or
        // another subclass, even with equal fields.
        if (o == null || getClass() != o.getClass()) return false;
        BaseCMSComponentBean bean = (BaseCMSComponentBean) o;
        return containerId == bean.containerId && componentId == bean.componentId && Objects.equals(version, bean.version) && Objects.equals(type, bean.type) && Objects.equals(group, bean.group) && Objects.equals(name, bean.name) && Objects.equals(id, bean.id) && Objects.equals(role, bean.role) && Objects.equals(contentId, bean.contentId) && Objects.equals(level, bean.level) && Objects.equals(layoutType, bean.layoutType);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields compared in equals, so equal beans get equal hash codes.
        return Objects.hash(version, type, group, name, id, role, containerId, componentId, contentId, level, layoutType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the read order: readFromParcel and the Parcel constructor must read these
        // fields in this exact sequence, or values land in the wrong fields.
        dest.writeString(this.version);
        dest.writeString(this.type);
        dest.writeString(this.group);
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.role);
        dest.writeLong(this.containerId);
        dest.writeLong(this.componentId);
        dest.writeString(this.contentId);
        // A null list is written as null and read back as null by createStringArrayList, which
        // getLevel then turns into an empty list.
        dest.writeStringList(this.level);
        dest.writeString(this.layoutType);
    }

    /**
     * Refills an existing bean in the same order as the constructor below; fields that are not
     * parcelled keep their current values.
     */
    public void readFromParcel(Parcel source) {
        this.version = source.readString();
        this.type = source.readString();
        this.group = source.readString();
        this.name = source.readString();
        this.id = source.readString();
        this.role = source.readString();
        this.containerId = source.readLong();
        this.componentId = source.readLong();
        this.contentId = source.readString();
        this.level = source.createStringArrayList();
        this.layoutType = source.readString();
    }

    public BaseCMSComponentBean() {
    }

    protected BaseCMSComponentBean(Parcel in) {
        this.version = in.readString();
        this.type = in.readString();
        this.group = in.readString();
        this.name = in.readString();
        this.id = in.readString();
        this.role = in.readString();
        this.containerId = in.readLong();
        this.componentId = in.readLong();
        this.contentId = in.readString();
        this.level = in.createStringArrayList();
        this.layoutType = in.readString();
    }

    /**
     * Builds a plain BaseCMSComponentBean through the protected constructor.
     */
    public static final Creator<BaseCMSComponentBean> CREATOR = new Creator<BaseCMSComponentBean>() {
        @Override
        public BaseCMSComponentBean createFromParcel(Parcel source) {
            return new BaseCMSComponentBean(source);
        }

        @Override
        public BaseCMSComponentBean[] newArray(int size) {
            return new BaseCMSComponentBean[size];
        }
    };
}
