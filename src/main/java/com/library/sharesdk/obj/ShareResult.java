/*
 * The outcome passed to ShareResultCallBack. It carries a success flag, the content that was
 * shared, a FailType when the share fails, and optional return data from the target, such as
 * ShareQRCodeData. It is Parcelable so it can travel between Android components. The parcel order
 * differs from the field declaration order, and the Parcel constructor follows the parcel order.
 */
package com.library.sharesdk.obj;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description:分享结果
 */
public class ShareResult implements Parcelable {

    private boolean isShareSuccess;//是否分享成功
    private ShareContent shareContent;//分享的Content
    private FailType failType;//分享失败的信息
    private ShareData shareBackData;//分享返回数据


/*==========================  Getter/Setter ===============================*/

    public ShareData getShareBackData() {
        return shareBackData;
    }

    public void setShareBackData(ShareData shareBackData) {
        this.shareBackData = shareBackData;
    }

    public FailType getFailType() {
        return failType;
    }

    public void setFailType(FailType failType) {
        this.failType = failType;
    }

    public ShareContent getShareContent() {
        return shareContent;
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    public boolean isShareSuccess() {
        return isShareSuccess;
    }

    public void setShareSuccess(boolean shareSuccess) {
        isShareSuccess = shareSuccess;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is content, success byte, back data, then fail type. Any change to this
        // order must be mirrored in the Parcel constructor, or later fields decode wrongly.
        dest.writeParcelable(this.shareContent, flags);
        // The boolean is written as 1 or 0, and on reading any non-zero byte counts as true.
        dest.writeByte(this.isShareSuccess ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.shareBackData, flags);
        // A null fail type is written as -1 and anything else as its ordinal, so both sides need
        // the same FailType order. For example, 1 reads back as ACTION_ERROR.
        dest.writeInt(this.failType == null ? -1 : this.failType.ordinal());
    }

    public ShareResult() {
    }

    protected ShareResult(Parcel in) {
        this.shareContent = in.readParcelable(ShareContent.class.getClassLoader());
        this.isShareSuccess = in.readByte() != 0;
        // ShareData's class loader is passed, and the concrete subclass is rebuilt by its own
        // CREATOR.
        this.shareBackData = in.readParcelable(ShareData.class.getClassLoader());
        int tmpFailType = in.readInt();
        this.failType = tmpFailType == -1 ? null : FailType.values()[tmpFailType];
    }

    public static final Creator<ShareResult> CREATOR = new Creator<ShareResult>() {
        @Override
        public ShareResult createFromParcel(Parcel source) {
            return new ShareResult(source);
        }

        @Override
        public ShareResult[] newArray(int size) {
            return new ShareResult[size];
        }
    };

    /**
     * description:分享失败的详细类型
     */
    public enum FailType {
        PARAMETER_ERROR,//参数有问题
        ACTION_ERROR,//分享处理过程中出错了
        WEIXIN_NOT_INSTALL,//微信未安装或者未检测到
    }

}
