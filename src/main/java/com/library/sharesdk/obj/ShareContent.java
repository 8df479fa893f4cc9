/*
 * Holds what is to be shared (target type, text, description, link and a bitmap) as a mutable bean
 * that can cross Android Parcel boundaries. Any field may be null. writeToParcel and the Parcel
 * constructor must stay in step, and Android calls CREATOR to rebuild instances.
 */
package com.library.sharesdk.obj;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.library.sharesdk.share.IShareMaker;

/**
 * description:分享数据实体类
 */
public class ShareContent implements Parcelable {
    /** 分享到的目标平台 */
    private IShareMaker.MakerType makerType;
    /** 分享数据的内容 */
    private String content;
    /** 描述 */
    private String description;
    /** 链接地址 */
    private String linkUrl;
    /** 图片 */
    private Bitmap icon;

    public IShareMaker.MakerType getMakerType() {
        return makerType;
    }

    public void setMakerType(IShareMaker.MakerType makerType) {
        this.makerType = makerType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }


    @Override
    public int describeContents() {
        // Zero is returned because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is makerType, content, description, linkUrl, icon. The Parcel constructor
        // must read in exactly this order. A null type is written as -1.
        dest.writeInt(this.makerType == null ? -1 : this.makerType.ordinal());
        dest.writeString(this.content);
        dest.writeString(this.description);
        dest.writeString(this.linkUrl);
        dest.writeParcelable(this.icon, flags);
    }

    /**
     * No-arg constructor for callers that fill the fields through setters.
     */
    public ShareContent() {
    }

    protected ShareContent(Parcel in) {
        int tmpMakerType = in.readInt();
        // The target type travels as an ordinal, so writer and reader must share the same
        // MakerType constant order. For example, 2 reads back as QR_CODE and -1 reads back as
        // null. An out-of-range value throws ArrayIndexOutOfBoundsException.
        this.makerType = tmpMakerType == -1 ? null : IShareMaker.MakerType.values()[tmpMakerType];
        this.content = in.readString();
        this.description = in.readString();
        this.linkUrl = in.readString();
        // The icon is read with Bitmap's class loader, and a null icon written by writeParcelable
        // reads back as null.
        this.icon = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShareContent> CREATOR = new Parcelable.Creator<ShareContent>() {
        @Override
        public ShareContent createFromParcel(Parcel source) {
            return new ShareContent(source);
        }

        @Override
        public ShareContent[] newArray(int size) {
            return new ShareContent[size];
        }
    };
}
