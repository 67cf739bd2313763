/*
 * Plain data object for one SEARCH_RESULT__PICK_TIME row, with getters and setters for its four
 * fields; SearchResult_PickTimeDao fills it from cursor rows and binds it into statements.
 */
package com.lorsano.database;

/**
 * Entity mapped to table SEARCH_RESULT__PICK_TIME.
 */
public class SearchResult_PickTime {

    private String sTxt;
    private String sVal;
    /**
     * sSort is a Long because the DAO uses it as the primary key, so an insert that leaves it null
     * fills it with the SQLite row id.
     */
    private Long sSort;
    private Integer isDefault;

    public SearchResult_PickTime() {
    }

    public SearchResult_PickTime(Long sSort) {
        this.sSort = sSort;
    }

    public SearchResult_PickTime(String sTxt, String sVal, Long sSort, Integer isDefault) {
        this.sTxt = sTxt;
        this.sVal = sVal;
        this.sSort = sSort;
        this.isDefault = isDefault;
    }

    public String getSTxt() {
        return sTxt;
    }

    public void setSTxt(String sTxt) {
        this.sTxt = sTxt;
    }

    public String getSVal() {
        return sVal;
    }

    public void setSVal(String sVal) {
        this.sVal = sVal;
    }

    public Long getSSort() {
        return sSort;
    }

    public void setSSort(Long sSort) {
        this.sSort = sSort;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

}
