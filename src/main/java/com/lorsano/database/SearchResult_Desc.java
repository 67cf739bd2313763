/*
 * Plain holder of three values with no behaviour beyond access. The one-argument constructor sets
 * only sVal and leaves sSort and sTxt null, while the three-argument one sets all three in
 * declaration order.
 */
package com.lorsano.database;

public class SearchResult_Desc {

    private Long sVal;
    private Integer sSort;
    private String sTxt;

    public SearchResult_Desc() {
    }

    public SearchResult_Desc(Long sVal) {
        this.sVal = sVal;
    }

    public SearchResult_Desc(Long sVal, Integer sSort, String sTxt) {
        this.sVal = sVal;
        this.sSort = sSort;
        this.sTxt = sTxt;
    }

    public Long getSVal() {
        return sVal;
    }

    public void setSVal(Long sVal) {
        this.sVal = sVal;
    }

    public Integer getSSort() {
        return sSort;
    }

    public void setSSort(Integer sSort) {
        this.sSort = sSort;
    }

    public String getSTxt() {
        return sTxt;
    }

    public void setSTxt(String sTxt) {
        this.sTxt = sTxt;
    }
}
