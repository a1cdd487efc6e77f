/*
 * Holds one essay in a feed: its ids, title, intro, attachments, region, publisher profile and
 * publish time. It also embeds the comment preview (ItemComment) and like summary (LikeData) for
 * that essay.
 */
package com.bravolin.community.model;

import java.util.List;

/**
 * @description: essay list entity
 **/
public class EssayEntity {

    /**
     * id
     */
    public long id;
    /**
     * Carries both a numeric id and the string contentId, so code must choose the right one for
     * each call.
     */
    public String contentId;
    /**
     * commentModuleData
     */
    public ItemComment commentModuleData;

    /**
     * likeModuleData
     */
    public LikeData likeModuleData;

    /**
     * title
     */
    public String title;
    /**
     * attachment
     */
    public List<AttachmentEntity> attachmentList;
    /**
     * content
     */
    public String contentIntro;

    /**
     * 大区code
     */
    public String secCode;
    /**
     * 大区名称
     */
    public String secName;
    /**
     * 地区code
     */
    public String regionCode;
    /**
     * 地区名称
     */
    public String regionName;

    /**
     * publishTime
     */
    public long publishTime;
    public int contentType;
    /**
     * 原因
     */
    public String reason;

    public int publisherType;

    /**
     * userId
     */
    public long userId;
    public String nickname;
    public long userRegTime;
    public String headImage;
    public String idCode;

    /**
     * isExpand and isShowCheckAll start false on every new instance.
     */
    public boolean isExpand = false;
    public boolean isShowCheckAll = false;
}
