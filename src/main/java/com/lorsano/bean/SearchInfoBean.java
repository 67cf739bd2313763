/*
 * Carries one car rental search's criteria between Android components as a Parcelable. Each
 * criterion is kept as a request value (the _param fields), and several also have a display text
 * (the _Txt fields). writeToParcel writes all twenty strings in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR is the hook the platform calls to
 * rebuild instances from a Parcel. A new field has to be added at the same position in both
 * methods; otherwise every later field is read into the wrong slot.
 */
package com.lorsano.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchInfoBean implements Parcelable {
    public String batchid;//BatchID	批次ID
    public String str_country_param;//国家sVal
    public String str_getCarPlace_param;//接车地点
    public String str_getCar_placeType_param;//接车地点类型
    public String str_returnCar_placeType_param;//还车地点类型
    public String str_returnCarPlace_param;//还车地点
    public String str_getCarDate_param;//接车日期
    public String str_returnCarDate_param;//还车日期
    public String str_getCarTime_param;//接车时间
    public String str_returnCarTime_param;//还车时间
    public String str_package_param;//套餐sVal
    public String str_packageType_param;//套餐方式
    public String str_age_param;//驾驶员年龄
    public String str_country_Txt;//国家sTxt
    public String str_getCarPlaceTxt;
    public String str_returnCarPlaceTxt;
    public String str_package_Txt;
    public String str_age_Txt;
    public String str_getCarDateTime_Txt;
    public String str_returnCarDateTime_Txt;

    /**
     * Leaves every field null; Parcel.writeString accepts null and readString returns it, so unset
     * fields survive a round trip as null.
     */
    public SearchInfoBean(){

    }

    @Override
    public int describeContents() {
        // Returns 0 because the contents hold only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: it must match the read order in the Parcel constructor
        // field for field.
        dest.writeString(this.batchid);
        dest.writeString(this.str_country_param);
        dest.writeString(this.str_getCarPlace_param);
        dest.writeString(this.str_getCar_placeType_param);
        dest.writeString(this.str_returnCar_placeType_param);
        dest.writeString(this.str_returnCarPlace_param);
        dest.writeString(this.str_getCarDate_param);
        dest.writeString(this.str_returnCarDate_param);
        dest.writeString(this.str_getCarTime_param);
        dest.writeString(this.str_returnCarTime_param);
        dest.writeString(this.str_package_param);
        dest.writeString(this.str_packageType_param);
        dest.writeString(this.str_age_param);
        dest.writeString(this.str_country_Txt);
        dest.writeString(this.str_getCarPlaceTxt);
        dest.writeString(this.str_returnCarPlaceTxt);
        dest.writeString(this.str_package_Txt);
        dest.writeString(this.str_age_Txt);
        dest.writeString(this.str_getCarDateTime_Txt);
        dest.writeString(this.str_returnCarDateTime_Txt);
    }

    /**
     * Reads the twenty strings in exactly the order writeToParcel wrote them; reordering either
     * side silently swaps values between fields.
     */
    protected SearchInfoBean(Parcel in) {
        this.batchid = in.readString();
        this.str_country_param = in.readString();
        this.str_getCarPlace_param = in.readString();
        this.str_getCar_placeType_param = in.readString();
        this.str_returnCar_placeType_param = in.readString();
        this.str_returnCarPlace_param = in.readString();
        this.str_getCarDate_param = in.readString();
        this.str_returnCarDate_param = in.readString();
        this.str_getCarTime_param = in.readString();
        this.str_returnCarTime_param = in.readString();
        this.str_package_param = in.readString();
        this.str_packageType_param = in.readString();
        this.str_age_param = in.readString();
        this.str_country_Txt = in.readString();
        this.str_getCarPlaceTxt = in.readString();
        this.str_returnCarPlaceTxt = in.readString();
        this.str_package_Txt = in.readString();
        this.str_age_Txt = in.readString();
        this.str_getCarDateTime_Txt = in.readString();
        this.str_returnCarDateTime_Txt = in.readString();
    }

    /**
     * Parcelable unmarshalling looks up this public static final field by the name CREATOR, so its
     * name and modifiers must stay as they are.
     */
    public static final Creator<SearchInfoBean> CREATOR = new Creator<SearchInfoBean>() {
        @Override
        public SearchInfoBean createFromParcel(Parcel source) {
            return new SearchInfoBean(source);
        }

        @Override
        public SearchInfoBean[] newArray(int size) {
            // The returned array is filled with nulls; the platform fills in the elements.
            return new SearchInfoBean[size];
        }
    };
}
