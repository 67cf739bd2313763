/*
 * Plain data object for one stored login record, holding a nullable Long id, account, token and
 * login time; UserInfoDao reads and writes it through these getters and setters and through the
 * four-argument constructor.
 */
package com.lorsano.database;

/**
 * Entity mapped to table USER_INFO.
 */
public class UserInfo {

    /**
     * Stays null until the row is inserted, after which UserInfoDao sets it to the row id that
     * SQLite assigned.
     */
    private Long id;
    private String account;
    private String token;
    private Long loginTime;

    public UserInfo() {
    }

    public UserInfo(Long id) {
        this.id = id;
    }

    public UserInfo(Long id, String account, String token, Long loginTime) {
        this.id = id;
        this.account = account;
        this.token = token;
        this.loginTime = loginTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Long loginTime) {
        this.loginTime = loginTime;
    }

}
