/*
 * Parcelable holder for one map point as two doubles, so it can travel in an Intent or Bundle;
 * writeToParcel and the Parcel constructor must keep the same field order, and CREATOR is how
 * Android rebuilds the object on the receiving side.
 */
package com.lorsano.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A map point handed to MapShowActivity. Longitude comes first, as in the constructor.
 */
public class LocationInfo implements Parcelable {
    private double lng;//经度
    private double lat;//纬度

    public LocationInfo(double lng, double lat) {
        this.lng = lng;
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Longitude is written before latitude and the Parcel constructor reads them back in that
        // same order, so changing the order on only one side swaps the coordinates.
        dest.writeDouble(this.lng);
        dest.writeDouble(this.lat);
    }

    protected LocationInfo(Parcel in) {
        this.lng = in.readDouble();
        this.lat = in.readDouble();
    }

    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel source) {
            return new LocationInfo(source);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };
}
