/*
 * Holds a BLE device's name and RSSI and makes it Parcelable, so it can be passed between Android
 * components; the parcel constructor and writeToParcel must keep the same field order.
 */
package com.quariria.key.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QuaririaBleDevice implements Parcelable {

    private String bleName;
    private int bleRssi;

    public String getBleName() {
        return this.bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public int getBleRssi() {
        return this.bleRssi;
    }

    public void setBleRssi(int bleRssi) {
        this.bleRssi = bleRssi;
    }

    public QuaririaBleDevice() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, the name string and then the RSSI
     * int. Changing one without the other corrupts unparceled objects.
     */
    protected QuaririaBleDevice(Parcel in) {
        this.bleName = in.readString();
        this.bleRssi = in.readInt();
    }

    public static final Creator<QuaririaBleDevice> CREATOR = new Creator<QuaririaBleDevice>() {
        @Override
        public QuaririaBleDevice createFromParcel(Parcel in) {
            return new QuaririaBleDevice(in);
        }

        @Override
        public QuaririaBleDevice[] newArray(int size) {
            return new QuaririaBleDevice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bleName);
        dest.writeInt(this.bleRssi);
    }
}
