/*
 * Mixes two kinds of state in one Serializable bean. One kind is the fields the endpoints serve,
 * exposed through getters and a few setters. The other is per-card display state (contentSpan,
 * showCheckAll, expanded, selectPosition) that only the app sets. setContentIntro(Context, String)
 * fills the text, its span and the showCheckAll flag together, while getContentSpan rebuilds only
 * the span on first use when it is missing. Nested beans describe attachments, goods, tags and the
 * associated subject.
 */
package com.bravolin.material.model;

import android.content.Context;
import android.text.SpannableString;

import com.bravolin.material.utils.Utils;

import java.io.Serializable;
import java.util.List;

/**
 * One material (feed card) as the material endpoints serve it, plus the card's local display
 * state (expanded text, selected image).
 */
public class MaterialBean implements Serializable {
    /**
     * Boxed, so getId can return null when the field is absent.
     */
    private Long id;
    private long materialId;
    private Long userId;
    /**
     * Also boxed, but getIdCode maps null to 0 rather than returning it.
     */
    private Long idCode;
    private long accountId;
    private long accountRelBrandId;
    private long accountRelTagId;
    private int publisherType;
    private String nickName;
    private String headPicUrl;
    private long createTime;
    private long publishTimeStart;
    private int toTopNo;
    private int contentType;
    private String contentIntro;
    private String reason;
    private String apm;
    /**
     * An int flag rather than a boolean, read and written as served.
     */
    private int isCollect;
    private int isShare;
    private int shareCountTotal;
    private int downloadCountTotal;
    private int newMaterialNum;
    private int associateType;
    private String associateExtraType;
    private AssociateInfo associateInfo;
    private List<AttachmentVoListBean> attachmentVoList;
    private List<GoodsListBean> goodsList;
    private List<TagVOSBean> tagVOS;
    private List<MaterialImgBean> imageUrls;

    /**
     * Java serialisation skips transient fields, so after a round trip this is null and
     * getContentSpan rebuilds it.
     */
    private transient CharSequence contentSpan;
    /**
     * Not transient, so it survives serialisation; it is computed only in setContentIntro(Context,
     * String).
     */
    private boolean showCheckAll;
    private boolean expanded;
    /**
     * Index of the card's chosen image, 0 by default.
     */
    private int selectPosition;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMaterialId() {
        return materialId;
    }

    /**
     * Takes an int, which is widened into the long field.
     */
    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public long getIdCode() {
        return idCode == null ? 0 : idCode;
    }

    public void setIdCode(Long idCode) {
        this.idCode = idCode;
    }

    public long getAccountId() {
        return accountId;
    }

    public long getAccountRelBrandId() {
        return accountRelBrandId;
    }

    public long getAccountRelTagId() {
        return accountRelTagId;
    }

    public int getPublisherType() {
        return publisherType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPublishTimeStart(long publishTimeStart) {
        this.publishTimeStart = publishTimeStart;
    }

    public int getToTopNo() {
        return toTopNo;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContentIntro() {
        return contentIntro;
    }

    /**
     * Stores the text, the span the card shows, and whether it runs past the collapsed lines (so
     * the card offers "全文").
     */
    public void setContentIntro(Context context, String contentIntro) {
        this.contentIntro = contentIntro;
        // Null text becomes an empty span, so the card never gets a null.
        this.contentSpan = new SpannableString(contentIntro == null ? "" : contentIntro);
        // Short-circuits: Utils runs only for non-empty text, and null or "" gives false without
        // touching the context.
        this.showCheckAll = contentIntro != null && !contentIntro.isEmpty()
                && Utils.calculateShowCheckAllText(context, contentIntro);
    }

    /**
     * The card text; a bean read from JSON gets it from contentIntro on first use.
     */
    public CharSequence getContentSpan() {
        // Rebuilds only the span, not showCheckAll, which stays false for a bean never passed
        // through setContentIntro(Context, String).
        if (contentSpan == null) {
            contentSpan = new SpannableString(contentIntro == null ? "" : contentIntro);
        }
        return contentSpan;
    }

    public boolean isShowCheckAll() {
        return showCheckAll;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public String getReason() {
        return reason;
    }

    public String getApm() {
        return apm;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public int getShareCountTotal() {
        return shareCountTotal;
    }

    public void setShareCountTotal(int shareCountTotal) {
        this.shareCountTotal = shareCountTotal;
    }

    public int getDownloadCountTotal() {
        return downloadCountTotal;
    }

    public int getNewMaterialNum() {
        return newMaterialNum;
    }

    public int getAssociateType() {
        return associateType;
    }

    public String getAssociateExtraType() {
        return associateExtraType;
    }

    public AssociateInfo getAssociateInfo() {
        return associateInfo;
    }

    /**
     * Returns the list itself, possibly null; changing it changes this bean.
     */
    public List<AttachmentVoListBean> getAttachmentVoList() {
        return attachmentVoList;
    }

    public void setAttachmentVoList(List<AttachmentVoListBean> attachmentVoList) {
        this.attachmentVoList = attachmentVoList;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public List<TagVOSBean> getTagVOS() {
        return tagVOS;
    }

    public List<MaterialImgBean> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<MaterialImgBean> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * Width and height read 0 when the response omits them.
     */
    public static class AttachmentVoListBean implements Serializable {
        private String filePreviewUrl;
        private String fileUrl;
        private int height;
        private int width;

        public String getFilePreviewUrl() {
            return filePreviewUrl;
        }

        public void setFilePreviewUrl(String filePreviewUrl) {
            this.filePreviewUrl = filePreviewUrl;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    public static class GoodsListBean implements Serializable {
        /**
         * Public and without accessors, so callers read and write it directly.
         */
        public String pointValue;

        private String blackCardPrice;
        private long goodsId;
        private String mainPicUrl;
        private String title;

        public String getBlackCardPrice() {
            return blackCardPrice;
        }

        public long getGoodsId() {
            return goodsId;
        }

        public String getMainPicUrl() {
            return mainPicUrl;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * A tag shown on the card: its id, name and jump url.
     */
    public static class TagVOSBean implements Serializable {
        private String jumpUrl;
        private String name;
        private long tagId;

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getName() {
            return name;
        }

        public long getTagId() {
            return tagId;
        }
    }

    /**
     * The associated subject: its id, title, image and jump url.
     */
    public static class AssociateInfo implements Serializable {
        private String jumpUrl;
        private long subjectId;
        private String subjectImg;
        private String title;

        public String getJumpUrl() {
            return jumpUrl;
        }

        public long getSubjectId() {
            return subjectId;
        }

        public String getSubjectImg() {
            return subjectImg;
        }

        public String getTitle() {
            return title;
        }
    }
}
