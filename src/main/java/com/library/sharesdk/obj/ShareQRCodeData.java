/*
 * Return data for QR-code sharing. Depending on which constructor was used, it holds either the
 * generated bitmap or the name of the file it was stored under, and the other field stays null
 * until it is set. The superclass ShareData writes its fields to the Parcel first, then this class
 * appends the bitmap and then the file name.
 */
package com.library.sharesdk.obj;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * description:二维码分享返回数据
 */
public class ShareQRCodeData extends ShareData implements Parcelable {
    /**
     * 二维码图片
     */
    private Bitmap qrCodeBitmap;
    private String fileName;//存储的文件名称


/*====================== Constructor ======================*/
    public ShareQRCodeData(Bitmap bitmap){
        this.qrCodeBitmap=bitmap;
    }

    public ShareQRCodeData(String fileName){
        this.fileName=fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Bitmap getQrCodeBitmap() {
        return qrCodeBitmap;
    }

    public void setQrCodeBitmap(Bitmap qrCodeBitmap) {
        this.qrCodeBitmap = qrCodeBitmap;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first. The Parcel constructor calls super(in) before reading its
        // own fields, so the two sides stay aligned.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.qrCodeBitmap, flags);
        dest.writeString(this.fileName);
    }

    protected ShareQRCodeData(Parcel in) {
        super(in);
        this.qrCodeBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        // The file name is read after the bitmap, matching the write order. Swapping these reads
        // would misread both fields.
        this.fileName=in.readString();
    }

    /**
     * Android finds this CREATOR through the concrete class name that writeParcelable records. As
     * a result, a ShareQRCodeData stored as a ShareResult's back data comes back as this subclass.
     */
    public static final Creator<ShareQRCodeData> CREATOR = new Creator<ShareQRCodeData>() {
        @Override
        public ShareQRCodeData createFromParcel(Parcel source) {
            return new ShareQRCodeData(source);
        }

        @Override
        public ShareQRCodeData[] newArray(int size) {
            return new ShareQRCodeData[size];
        }
    };
}
