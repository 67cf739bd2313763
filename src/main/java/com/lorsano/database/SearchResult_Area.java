/*
 * Plain holder for one row of SEARCH_RESULT__AREA as handled by SearchResult_AreaDao. Its key is a
 * separate Long id mapped to the _id column, while sVal, sSort and isDefault are ordinary data.
 * The one-argument constructor sets only id, and the six-argument one expects values in the
 * table's column order, with id last.
 */
package com.lorsano.database;

public class SearchResult_Area {

    private String sTxt;
    private String sVal;
    private String sCountry;
    private Integer sSort;
    private Integer isDefault;
    /**
     * Stays null until the DAO's updateKeyAfterInsert fills it after an insert, unless it is set
     * beforehand.
     */
    private Long id;

    public SearchResult_Area() {
    }

    public SearchResult_Area(Long id) {
        this.id = id;
    }

    public SearchResult_Area(String sTxt, String sVal, String sCountry, Integer sSort, Integer isDefault, Long id) {
        this.sTxt = sTxt;
        this.sVal = sVal;
        this.sCountry = sCountry;
        this.sSort = sSort;
        this.isDefault = isDefault;
        this.id = id;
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

    public String getSCountry() {
        return sCountry;
    }

    public void setSCountry(String sCountry) {
        this.sCountry = sCountry;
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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
