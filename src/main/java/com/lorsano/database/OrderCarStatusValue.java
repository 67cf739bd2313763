/*
 * Plain entity for an order status option: a Long key sVal plus display text, sort position and
 * default flag. It is the entity that DaoSession registers with OrderCarStatusValueDao. Its fields
 * use boxed types, so each one can be null. The setters store values as given, with no checks.
 */
package com.lorsano.database;

@SuppressWarnings("ALL")
public class OrderCarStatusValue {

    private Long sVal;
    private String sTxt;
    private Integer sSort;
    private Integer isDefault;

    public OrderCarStatusValue() {
    }

    /**
     * Sets only the key; text, sort and default stay null until their setters are called.
     */
    public OrderCarStatusValue(Long sVal) {
        this.sVal = sVal;
    }

    /**
     * Fills every column at once, in table order: key, text, sort position, default flag.
     */
    public OrderCarStatusValue(Long sVal, String sTxt, Integer sSort, Integer isDefault) {
        this.sVal = sVal;
        this.sTxt = sTxt;
        this.sSort = sSort;
        this.isDefault = isDefault;
    }

    public Long getSVal() {
        return sVal;
    }

    public void setSVal(Long sVal) {
        this.sVal = sVal;
    }

    public String getSTxt() {
        return sTxt;
    }

    public void setSTxt(String sTxt) {
        this.sTxt = sTxt;
    }

    public Integer getSSort() {
        return sSort;
    }

    public void setSSort(Integer sSort) {
        this.sSort = sSort;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }
    
}
