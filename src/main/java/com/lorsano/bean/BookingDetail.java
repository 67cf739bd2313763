/*
 * Holds one booking's details as public string fields plus six Info groups, each with a title, a
 * description and a list of Data entries. Every value is kept as a string, including coordinates,
 * times and prices, so any arithmetic or date handling has to parse the field first. Info and Data
 * are inner (non-static) classes, so creating one directly needs an enclosing BookingDetail
 * instance. They expose getters only and have package-private fields, so outside this package
 * their values are read-only.
 */
package com.lorsano.bean;

import java.util.List;

public class BookingDetail {

    public String refNum;
    public String name;
    public String sname;
    public String lname;
    public String orderStat;
    public String pickName;
    public String desc;
    public String typeName;
    public String brandRefNum;
    public String brandBookingName;
    public String priceName;
    public String contractName;
    public String createAt;
    public String age;
    public String pickArea;
    public String dropArea;
    public String pic;
    /**
     * Six fixed Info slots instead of a list; each stays null until something assigns it.
     */
    public Info info0;
    public Info info1;
    public Info info2;
    public Info info3;
    public Info info4;
    public Info info5;


    @SuppressWarnings("unused")
    public class Info{
        String title;
        String desc;
        List<Data> data;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public List<Data> getData() {
            return data;
        }
    }

    @SuppressWarnings("unused")
    public class Data{
        String isMulti;
        String sParam;
        String sVal;
        String sTxt;

        public String getsTxt() {
            return sTxt;
        }

        public String getsVal() {
            return sVal;
        }

        public String getsParam() {
            return sParam;
        }

        public String getIsMulti() {
            return isMulti;
        }
    }

    /**
     * Agent currency and price sit beside the plain currency and price further down, and both
     * pairs are strings.
     */
    public String agent_cur;
    public String agent_price;
    public String cancelDead;
    public String cancelAt;

    public String currency;

    public String payAt;
    public String payDead;
    public String dropAddrCode;
    public String dropAddrName;
    public String dropCnyCode;
    public String dropCnyName;
    public String dropLat;
    public String dropLng;
    public String dropName;
    public String dropTime;
    public String email;

    public String opers;

    public String price;

    public String pickAddrCode;
    public String pickAddrName;
    public String pickCnyCode;
    public String pickCnyName;
    public String pickLat;
    public String pickLng;

    public String pickTime;

    /**
     * Voucher address kept as text; nothing here checks its format.
     */
    public String voucherURL;
}
