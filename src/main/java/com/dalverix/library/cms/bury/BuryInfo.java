package com.dalverix.library.cms.bury;

/**
 * What one exposed CMS item reports with the exposure buried point; each instance becomes the
 * business part of one exposure record.
 */
public class BuryInfo {
    /** the item's id or jump target */
    public String id;
    /** the kind of link or content */
    public String type;
    /** the item's position in its component */
    public String sort;
    /** the item's title */
    public String name;
    /** the component's remark */
    public String group_name;
    /** the component (container) id */
    public String group_id;
    /** the image layout of an image component */
    public String img_type;
    /** the niche launch id */
    public String launch_id;
    /** the niche line id */
    public String sort_id;
    /** the pit position id */
    public String pit_position_id;

    public BuryInfo(String id, String type, String sort, String name, String groupName, String groupId) {
        this.id = id;
        this.type = type;
        this.sort = sort;
        this.name = name;
        this.group_name = groupName;
        this.group_id = groupId;
    }

    public BuryInfo(String id, String type, String imgType, String name, String sort, String groupName,
                    String groupId, String launchId, String sortId, String pitPositionId) {
        this(id, type, sort, name, groupName, groupId);
        this.img_type = imgType;
        this.launch_id = launchId;
        this.sort_id = sortId;
        this.pit_position_id = pitPositionId;
    }
}
