/*
 * Plain data object for one SEARCH_RESULT__PACKAGE row: seven String and Integer fields plus a
 * Long id, read and written through getters and setters. SearchResult_PackageDao builds it with
 * the eight-argument constructor and copies the database row id into id.
 */
package com.lorsano.database;

/**
 * Entity mapped to table SEARCH_RESULT__PACKAGE.
 */
public class SearchResult_Package {

    private String sTxt;
    private String sVal;
    private String sCountry;
    private String sMin;
    private Integer sSort;
    private Integer dfDays;
    private String contents;
    /**
     * id is the primary key; it stays null until the DAO's updateKeyAfterInsert stores the SQLite
     * row id after an insert.
     */
    private Long id;

    public SearchResult_Package() {
    }

    public SearchResult_Package(Long id) {
        this.id = id;
    }

    /**
     * The parameter order follows the table's column order, with id last, because the DAO's
     * readEntity passes cursor columns 0 to 7 in that sequence.
     */
    public SearchResult_Package(String sTxt, String sVal, String sCountry, String sMin, Integer sSort, Integer dfDays, String contents, Long id) {
        this.sTxt = sTxt;
        this.sVal = sVal;
        this.sCountry = sCountry;
        this.sMin = sMin;
        this.sSort = sSort;
        this.dfDays = dfDays;
        this.contents = contents;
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

    public String getSMin() {
        return sMin;
    }

    public void setSMin(String sMin) {
        this.sMin = sMin;
    }

    public Integer getSSort() {
        return sSort;
    }

    public void setSSort(Integer sSort) {
        this.sSort = sSort;
    }

    public Integer getDfDays() {
        return dfDays;
    }

    public void setDfDays(Integer dfDays) {
        this.dfDays = dfDays;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
