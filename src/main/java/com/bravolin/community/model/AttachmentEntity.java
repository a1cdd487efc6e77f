/*
 * Describes one attachment of a published item, its file URLs, size and image dimensions, and
 * serves it to the image preview through IThumbViewInfo. The constructor's type decides how
 * getThumbnailFileUrl builds the thumbnail address, and that result is cached on first use. The
 * class writes itself to and rebuilds itself from a Parcel, so it can be passed between Android
 * components.
 */
package com.bravolin.community.model;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalverix.library.atlaspreview.enitity.IThumbViewInfo;
import com.dalverix.library.cloud.manager.CloudTransManager;
import com.dalverix.library.framework.utils.EmptyUtil;

public class AttachmentEntity implements IThumbViewInfo {
    /**
     * attachmentId : string
     * materialId : string
     * fileType : 0
     * fileUrl : string
     * filePreviewUrl : string
     * fileSize : string
     */

    public String attachmentId;
    public String materialId;
    public int fileType;
    public String fileUrl;
    public String filePreviewUrl;

    /**
     * 质料大小
     */
    public String fileSize;

    /**
     * 图片的宽度
     */
    public int width;
    /**
     * 图片的高度
     */
    public int height;

    /**
     * Set only by the constructor or by the Parcel; it is never changed later and only picks the
     * thumbnail rule.
     */
    private int type;

    /**
     * 素材类型
     */
    public AttachmentEntity(int type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        return fileUrl;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    @Override
    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Lazily filled cache that getThumbnailFileUrl reuses on later calls.
     */
    private String thumbnailFileUrl;


    /**
     * 缩略图地址，类型 1 直接使用原地址，其余类型经云转换拼接
     */
    public String getThumbnailFileUrl() {
        // The address is recomputed whenever the cache is null or empty. If fileUrl is itself
        // empty, the cache stays empty, so each later call tries again.
        if (TextUtils.isEmpty(thumbnailFileUrl)) {
            // For example, type 1 with fileUrl "a.jpg" caches "a.jpg" unchanged; any other type
            // passes a non-empty URL through CloudTransManager.urlSplicing.
            if (type == 1) {
                thumbnailFileUrl = fileUrl;
            } else {
                thumbnailFileUrl = EmptyUtil.isNotEmpty(fileUrl) ? CloudTransManager.getInstance().urlSplicing(fileUrl) : fileUrl;
            }
        }

        return thumbnailFileUrl;
    }


    private Rect bounds;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written in a fixed order, and the Parcel constructor must read them in
        // exactly this order; adding a field means changing both places together.
        dest.writeString(this.attachmentId);
        dest.writeString(this.materialId);
        dest.writeInt(this.fileType);
        dest.writeString(this.fileUrl);
        dest.writeString(this.filePreviewUrl);
        dest.writeString(this.fileSize);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.type);
        dest.writeParcelable(this.bounds, flags);
    }

    /**
     * thumbnailFileUrl is not in the Parcel. A rebuilt copy recomputes its thumbnail from type and
     * fileUrl.
     */
    protected AttachmentEntity(Parcel in) {
        this.attachmentId = in.readString();
        this.materialId = in.readString();
        this.fileType = in.readInt();
        this.fileUrl = in.readString();
        this.filePreviewUrl = in.readString();
        this.fileSize = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.type = in.readInt();
        // Rect is itself Parcelable, so it is read with its own class loader and may come back
        // null.
        this.bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    /**
     * Android uses this creator to rebuild instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<AttachmentEntity> CREATOR = new Parcelable.Creator<AttachmentEntity>() {
        @Override
        public AttachmentEntity createFromParcel(Parcel source) {
            return new AttachmentEntity(source);
        }

        @Override
        public AttachmentEntity[] newArray(int size) {
            return new AttachmentEntity[size];
        }
    };
}
