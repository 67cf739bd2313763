/*
 * Plain holder for one row of SEARCH_RESULT__COUNTRY as handled by SearchResult_CountryDao, where
 * sSort is the Long primary key and sVal is plain text. The one-argument constructor sets only
 * that key, and the five-argument one takes values in the table's column order, with desc last.
 */
package com.lorsano.database;

public class SearchResult_Country {

    private String sTxt;
    private String sVal;
    private Long sSort;
    private Integer isDefault;
    /**
     * Stored in a column named DESC, an SQL keyword, which works only because the DAO quotes
     * identifiers.
     */
    private String desc;

    public SearchResult_Country() {
    }

    public SearchResult_Country(Long sSort) {
        this.sSort = sSort;
    }

    public SearchResult_Country(String sTxt, String sVal, Long sSort, Integer isDefault, String desc) {
        this.sTxt = sTxt;
        this.sVal = sVal;
        this.sSort = sSort;
        this.isDefault = isDefault;
        this.desc = desc;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
