/*
 * Plain holder for one row of SEARCH_RESULT__AGE as handled by SearchResult_AgeDao, where sSort
 * rather than sVal is the Long primary key. The one-argument constructor sets only that key, and
 * the four-argument one takes values in the table's column order, not in field declaration order.
 */
package com.lorsano.database;

public class SearchResult_Age {

    private Long sSort;
    private String sTxt;
    private String sVal;
    private Integer isDefault;

    public SearchResult_Age() {
    }

    public SearchResult_Age(Long sSort) {
        this.sSort = sSort;
    }

    public SearchResult_Age(String sTxt, String sVal, Long sSort, Integer isDefault) {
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
