/*
 * Parcelable base for share results: it writes no fields and reads none back, so a parcelled
 * ShareData comes back as an empty new instance.
 */
package com.library.sharesdk.obj;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the data a share hands back; it carries nothing of its own.
 */
public class ShareData implements Parcelable {
    public ShareData() {
    }

    protected ShareData(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a ShareData through the protected constructor, which reads nothing from the parcel.
     */
    public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {
        @Override
        public ShareData createFromParcel(Parcel source) {
            return new ShareData(source);
        }

        @Override
        public ShareData[] newArray(int size) {
            return new ShareData[size];
        }
    };
}
