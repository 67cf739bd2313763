/*
 * Holds one car's nine string fields behind read-only getters. It writes them into a Parcel and
 * reads them back, so the car can travel between activities as an Intent extra; OrderPagerActivity
 * reads it from the "carInfo" extra.
 */
package com.lorsano.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One car of a search result, filled by Gson from the reply's "car" array (field names as the
 * server sends them) and handed to CarTypeListActivity as a Parcelable.
 */
public class CarInfoBean implements Parcelable {
    private String id;//车辆ID
    private String name;//车型名称
    private String desc;//车型描述
    private String pic;//图片URL
    private String priceName;//价格名称
    private String currency;//零售价币种
    private String price;//零售价
    private String agent_cur;//代理价币种
    private String agent_price;//代理价

    /**
     * Every field starts null, so a getter returns null for any key the source lacked.
     */
    public CarInfoBean() {

    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getPic() {
        return pic;
    }

    public String getPriceName() {
        return priceName;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPrice() {
        return price;
    }

    public String getAgent_cur() {
        return agent_cur;
    }

    public String getAgent_price() {
        return agent_price;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the same nine strings in this order.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.pic);
        dest.writeString(this.priceName);
        dest.writeString(this.currency);
        dest.writeString(this.price);
        dest.writeString(this.agent_cur);
        dest.writeString(this.agent_price);
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them. Since all nine are
     * strings, swapping two reads, such as price and agent_price, would quietly swap their values.
     */
    protected CarInfoBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.pic = in.readString();
        this.priceName = in.readString();
        this.currency = in.readString();
        this.price = in.readString();
        this.agent_cur = in.readString();
        this.agent_price = in.readString();
    }

    /**
     * Android looks up this field by name when unparcelling, for example in
     * getParcelableExtra("carInfo"), so it must stay public, static and named CREATOR.
     */
    public static final Creator<CarInfoBean> CREATOR = new Creator<CarInfoBean>() {
        @Override
        public CarInfoBean createFromParcel(Parcel source) {
            return new CarInfoBean(source);
        }

        @Override
        public CarInfoBean[] newArray(int size) {
            // Returns an array of nulls for the Parcel to fill.
            return new CarInfoBean[size];
        }
    };
}
